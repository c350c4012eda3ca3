/*
 * Caches a value row's checkbox, radio button and label so that recycled rows and their click
 * listeners can reuse them.
 */
package sc.android.shopclues.activities;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

class ValuesViewHolder {
	final FilterValuesAdapter adapter;
	
	CheckBox checkBox;
	RadioButton radioButton;
	TextView textView;

	ValuesViewHolder(FilterValuesAdapter adapter) {this.adapter = adapter;}
}
