/*
 * Shows a long toast with the clicked checkbox's tag plus " selected"; the color adapter sets that
 * tag to the row's color label.
 */
package sc.android.shopclues.cart;

import android.view.View;
import android.widget.Toast;

class ColorCheckListener implements View.OnClickListener {

	final ColorFilterAdapter adapter;

	ColorCheckListener(ColorFilterAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View clickedView) {
		Toast.makeText(adapter.fragment.context,
				clickedView.getTag().toString() + " selected", Toast.LENGTH_LONG)
				.show();
	}
}
