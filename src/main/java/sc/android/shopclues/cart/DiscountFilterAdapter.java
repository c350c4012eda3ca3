/*
 * Binds the fragment's discount labels to filter rows. A row is inflated only when no recycled
 * view is offered. Its label and checkbox are then cached in a DiscountViewHolder stored as the
 * row's tag, and the checkbox gets a DiscountCheckListener. Each call sets the label and the
 * checkbox tag from discounts at that position.
 */
package sc.android.shopclues.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

class DiscountFilterAdapter extends ArrayAdapter<String> {

	final DiscountFilterFragment fragment;

	public DiscountFilterAdapter(DiscountFilterFragment fragment,
			Context context) {
		super(context, sc.android.shopclues.R.layout.filter_list_row,
				fragment.discounts);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscountViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = ((LayoutInflater) fragment.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(
							sc.android.shopclues.R.layout.filter_list_row,
							null);
			viewHolder = new DiscountViewHolder(this);
			viewHolder.label = (TextView) convertView
					.findViewById(sc.android.shopclues.R.id.textView_filter);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(sc.android.shopclues.R.id.checkBox_filter);
			convertView.setTag(viewHolder);
			viewHolder.checkBox
					.setOnClickListener(new DiscountCheckListener(this));
		} else
			viewHolder = (DiscountViewHolder) convertView.getTag();
		String dataItem = fragment.discounts.get(position);
		viewHolder.label.setText(dataItem);
		// Setting the tag again matters for recycled rows: without it, a click would toast the
		// discount the row showed before.
		viewHolder.checkBox.setTag(dataItem);
		return convertView;
	}
}
