/*
 * Tapping a category row shows that category's values and moves the highlight to the tapped row;
 * any exception goes to CrashReportTask.
 */
package sc.android.shopclues.activities;

import android.view.View;
import android.widget.AdapterView;

import privaza.android.baselib.model.Filter;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class FilterCategoryItemClickListener implements
		AdapterView.OnItemClickListener {

	final FilterActivity2 activity;
	
	FilterCategoryItemClickListener(FilterActivity2 activity) { this.activity = activity; }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {
			
			Filter category = activity.items.get(position);
			// A new values adapter is stored on the activity on every tap.
			activity.valuesAdapter = new FilterValuesAdapter(
					activity, category);
			activity.valuesListView.setAdapter(activity.valuesAdapter);

			// This is set before notifyDataSetChanged so the rebind highlights the new row.
			activity.selectedIndex = position;
			
			activity.categoryAdapter.notifyDataSetChanged();
			
		} catch (Exception ex) {
			 new CrashReportTask(activity, ex,activity.getResources()
		        		.getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

}//end of class
