/*
 * Lists the values of one Filter category for FilterActivity2, one row each, with a label, a
 * checkbox and a radio button. The category's input type decides which control is visible, and
 * both controls are checked to match the value's selected flag. Taps on either control or on the
 * row itself all call the activity's toggleValue through per-row listeners.
 */
package sc.android.shopclues.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import privaza.android.baselib.model.Filter;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

public class FilterValuesAdapter extends BaseAdapter {

	final FilterActivity2 activity;
	Filter category;

	public FilterValuesAdapter(FilterActivity2 activity, Filter category) {
		this.activity = activity;
		this.category = category;
	}

	@Override
	public int getCount() {
		// A category with no values list shows zero rows.
		return category.getValues() != null ? category.getValues().size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final LayoutInflater inflater = activity.getLayoutInflater();
		ValuesViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.filter_2_category_values_item, null);
			viewHolder = new ValuesViewHolder(this);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.filter2_category_values_item_select_cb);
			viewHolder.radioButton = (RadioButton) convertView
					.findViewById(R.id.filter2_category_values_item_select_rb);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.filter2_category_values_item_text_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ValuesViewHolder) convertView.getTag();
		}

		// Binding errors, such as a position past the end of the values list, are reported, and
		// the row is still returned.
		try {
			viewHolder.textView.setText(category.getValues()
					.get(position).getValue());
			// Both controls mirror isSelected, so whichever one the input type shows is correct.
			viewHolder.checkBox.setChecked(category.getValues().get(
					position).isSelected());
			viewHolder.radioButton.setChecked(category
					.getValues().get(position).isSelected());
		} catch (Exception e) {
			new CrashReportTask(activity, e,
					activity.getResources().getString(R.string.app_id),
					activity.getResources().getString(R.string.api_key),
					getClass().getSimpleName()).execute();
		}
		// Only an input type equal to the id_radio string shows the radio button; INVISIBLE keeps
		// the hidden control's space.
		if (category.getInputType().equals(
				activity.getString(R.string.id_radio))) {
			viewHolder.radioButton.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.radioButton.setVisibility(View.INVISIBLE);
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}
		// Listeners are replaced on every bind because a recycled row may now show a different
		// position; each new listener captures the current position and holder.
		viewHolder.radioButton.setOnClickListener(new ValueRadioClickListener(this, position, viewHolder));
		viewHolder.checkBox.setOnClickListener(new ValueCheckBoxClickListener(this, position, viewHolder));
		
		convertView.setOnClickListener(new ValueRowClickListener(this, position, viewHolder));

		return convertView;
	}//end of getView

}//end of class
