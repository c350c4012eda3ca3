/*
 * Binds the fragment's brand strings to recycled filter rows and keeps each brand's checked state
 * in a set that outlives row recycling. A newly inflated row gets a BrandViewHolder as its tag, a
 * toast click listener and the shared tracker. Every call, for a new or a recycled row, then sets
 * the label, the tag and the checked state.
 */
package sc.android.shopclues.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

class BrandFilterAdapter extends ArrayAdapter<String> {

	final BrandFilterFragment fragment;

	/**
	 * Keyed by brand string, so duplicates share one state: checking one "Cat (36)" row shows
	 * every "Cat (36)" row as checked.
	 */
	private final Set<String> checkedBrands = new HashSet<String>();

	private final CompoundButton.OnCheckedChangeListener checkedTracker = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			String brand = (String) button.getTag();
			if (isChecked)
				checkedBrands.add(brand);
			else
				checkedBrands.remove(brand);
		}
	};

	public BrandFilterAdapter(BrandFilterFragment fragment, Context context) {
		super(context, sc.android.shopclues.R.layout.filter_list_row,
				fragment.brands);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrandViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = ((LayoutInflater) fragment.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(
							sc.android.shopclues.R.layout.filter_list_row,
							null);
			viewHolder = new BrandViewHolder(this);
			viewHolder.label = (TextView) convertView
					.findViewById(sc.android.shopclues.R.id.textView_filter);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(sc.android.shopclues.R.id.checkBox_filter);
			convertView.setTag(viewHolder);
			viewHolder.checkBox.setOnClickListener(new BrandCheckListener(this));
			viewHolder.checkBox.setOnCheckedChangeListener(checkedTracker);
		} else
			viewHolder = (BrandViewHolder) convertView.getTag();
		String dataItem = fragment.brands.get(position);
		viewHolder.label.setText(dataItem);
		// The tag is set before setChecked because the tracker reads it; swapping these lines
		// would add or remove the brand a recycled row showed before.
		viewHolder.checkBox.setTag(dataItem);
		viewHolder.checkBox.setChecked(checkedBrands.contains(dataItem));
		return convertView;
	}
}
