/*
 * Callback for a row tap, given the view, position and long-click flag.
 */
package sc.android.shopclues.adapters;

import android.view.View;

public interface ItemClickListener {

  void onItemClick(View view, int position, boolean isLongClick);
}
