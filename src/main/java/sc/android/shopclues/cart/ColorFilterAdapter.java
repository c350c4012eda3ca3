/*
 * Binds the fragment's color labels to filter rows and reuses row views through a ColorViewHolder
 * kept as each row's tag. Only a freshly inflated row looks up its views, makes the color swatch
 * visible and gets a click listener. Every call then sets the label and the checkbox tag for its
 * position.
 */
package sc.android.shopclues.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

class ColorFilterAdapter extends ArrayAdapter<String> {

	final ColorFilterFragment fragment;

	public ColorFilterAdapter(ColorFilterFragment fragment, Context context) {
		super(context, sc.android.shopclues.R.layout.filter_list_row,
				fragment.colorNames);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColorViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = ((LayoutInflater) fragment.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(
							sc.android.shopclues.R.layout.filter_list_row,
							null);
			viewHolder = new ColorViewHolder(this);
			viewHolder.label = (TextView) convertView
					.findViewById(sc.android.shopclues.R.id.textView_filter);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(sc.android.shopclues.R.id.checkBox_filter);
			viewHolder.swatch = convertView
					.findViewById(sc.android.shopclues.R.id.view_color);
			convertView.setTag(viewHolder);
			// Recycled rows keep the swatch visible, because each of them first went through this
			// inflate branch.
			viewHolder.swatch.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setOnClickListener(new ColorCheckListener(this));
		} else
			viewHolder = (ColorViewHolder) convertView.getTag();
		String dataItem = this.fragment.colorNames.get(position);
		viewHolder.label.setText(dataItem);
		// ColorCheckListener reads this tag to name the color in its toast.
		viewHolder.checkBox.setTag(dataItem);
		return convertView;
	}
}
