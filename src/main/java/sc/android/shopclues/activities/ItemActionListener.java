/*
 * Defines a callback for an action on a list item, receiving the view, its position and a boolean
 * flag.
 */
package sc.android.shopclues.activities;

import android.view.View;

public interface ItemActionListener {
	void onItemAction(View view, int position, boolean flag);
}
