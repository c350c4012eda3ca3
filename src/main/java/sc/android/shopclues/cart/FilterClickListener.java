/*
 * Shows a long toast made of the clicked view's tag text followed by " selected", using the
 * fragment context reached through the adapter.
 */
package sc.android.shopclues.cart;

import android.view.View;
import android.widget.Toast;

class FilterClickListener implements View.OnClickListener {

    final FilterAdapter adapter;

    FilterClickListener(FilterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(adapter.fragment.context, v.getTag().toString() + " selected", Toast.LENGTH_LONG).show();
    }
}
