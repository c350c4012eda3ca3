/*
 * Shows a long toast with the clicked checkbox's tag followed by " selected", such as "40% off (8)
 * selected", on every click.
 */
package sc.android.shopclues.cart;

import android.view.View;
import android.widget.Toast;

class DiscountCheckListener implements View.OnClickListener {
	final DiscountFilterAdapter adapter;

	DiscountCheckListener(DiscountFilterAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View clickedView) {
		Toast.makeText(adapter.fragment.context,
				clickedView.getTag().toString() + " selected", Toast.LENGTH_LONG)
				.show();
	}
}
