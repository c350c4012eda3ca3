/*
 * Feeds the category column of FilterActivity2 from the activity's items list, one row per Filter.
 * Each row shows the category name and a count badge that is visible only when some of the
 * category's values are selected. The row at the activity's selectedIndex is drawn green on white,
 * and the other rows are gray. The adapter reads items, selectedIndex and categoryListView from
 * the activity instead of keeping copies, so changes made there appear after notifyDataSetChanged
 * or refreshItem.
 */
package sc.android.shopclues.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import privaza.android.baselib.model.Filter;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

public class FilterCategoryAdapter extends BaseAdapter {

	final FilterActivity2 activity;
	
	public FilterCategoryAdapter(FilterActivity2 activity) { this.activity = activity; }
	
	@Override
	public int getCount() {
		// The row count follows activity.items directly, so that list must not change size without
		// the adapter being notified.
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Redraws one row in place. The ListView child index is the position minus the first visible
	 * position, and that child is passed to getView as convertView, so its holder's views are
	 * rebound without a full notifyDataSetChanged. For example, with row 3 first on screen,
	 * position 5 maps to child 2. Any failure goes to CrashReportTask.
	 */
	final void refreshItem(int position) {
		try {
			final int firstListItemPosition = activity.categoryListView
					.getFirstVisiblePosition();
			final View view = activity.categoryListView
					.getChildAt(position - firstListItemPosition);
			activity.categoryListView.getAdapter().getView(position, view,
					activity.categoryListView);
		} catch (Exception e) {
			 new CrashReportTask(activity, e,activity.getResources()
		        		.getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final LayoutInflater inflater = activity.getLayoutInflater();
		CategoryViewHolder viewHolder = null;

		// A row is inflated only when there is nothing to recycle. The holder is stored as the
		// view's tag so that later binds reuse the views already looked up.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.filter_2_category_item,
					null);
			viewHolder = new CategoryViewHolder(this);
			viewHolder.countView = (TextView) convertView
					.findViewById(R.id.filter2_category_item_count_tv);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.filter2_category_item_text_tv);
			viewHolder.shadowView = (TextView) convertView
					.findViewById(R.id.filter2_category_shadow_item_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CategoryViewHolder) convertView.getTag();
		}

		final Filter category = activity.items.get(position);
		// INVISIBLE rather than GONE keeps the badge's space in the row's layout.
		if (category.getSelectedCount() > 0) {
			viewHolder.countView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.countView.setVisibility(View.INVISIBLE);
		}
		viewHolder.textView.setText(category.getName());

		// A drawable and the gray color are fetched on every bind, then tinted per branch with
		// SRC_ATOP, which recolors the border and keeps its shape.
		final Drawable drawable = activity.getResources().getDrawable(
				R.drawable.black_circle_border);
		final int grayColor = activity.getResources().getColor(R.color.gray_icon);

		// Both branches set the background, shadow, text colors and badge, so a recycled row never
		// keeps the look of the row it showed before.
		if (activity.selectedIndex == position) {
			
			drawable.setColorFilter(activity.getResources().getColor(R.color.blackish_green),
					PorterDuff.Mode.SRC_ATOP);
			convertView.setBackgroundColor(Color.WHITE);
			viewHolder.shadowView.setVisibility(View.GONE);
			viewHolder.textView.setTextColor(activity.getResources().getColor(R.color.blackish_green));
			viewHolder.countView.setTextColor(activity.getResources().getColor(R.color.blackish_green));
			
			viewHolder.countView.setBackground(drawable);
		} else {
			viewHolder.shadowView.setVisibility(View.VISIBLE);
			drawable.setColorFilter(grayColor,
					PorterDuff.Mode.SRC_ATOP);
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.list_divider_gray_color));
			viewHolder.textView.setTextColor(grayColor);
			viewHolder.countView.setTextColor(grayColor);

			viewHolder.countView.setBackground(drawable);
		}
		return convertView;
	}

}//end of class
