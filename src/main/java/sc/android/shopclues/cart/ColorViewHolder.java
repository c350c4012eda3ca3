/*
 * Caches a row's swatch, label and checkbox so recycled rows reuse them without findViewById.
 */
package sc.android.shopclues.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

class ColorViewHolder {

	final ColorFilterAdapter adapter;

	ColorViewHolder(ColorFilterAdapter adapter) {
		this.adapter = adapter;
	}

	View swatch;
	TextView label;
	CheckBox checkBox;
}
