/*
 * Caches a discount row's label and checkbox so recycled rows skip findViewById.
 */
package sc.android.shopclues.cart;

import android.widget.CheckBox;
import android.widget.TextView;

class DiscountViewHolder {

	final DiscountFilterAdapter adapter;

	DiscountViewHolder(DiscountFilterAdapter adapter) {
		this.adapter = adapter;
	}

	TextView label;
	CheckBox checkBox;
}
