/*
 * An item-click listener that redraws, in place, the category row whose index equals the clicked
 * position, using the category adapter's refreshItem; failures go to CrashReportTask.
 */
package sc.android.shopclues.activities;

import android.view.View;
import android.widget.AdapterView;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class FilterValueRefreshClickListener implements
		AdapterView.OnItemClickListener {

	final FilterActivity2 activity;
	
	FilterValueRefreshClickListener(FilterActivity2 activity) {this.activity = activity;}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {
			
			 // The clicked position is passed on unchanged as a category row index.
			 activity.categoryAdapter.refreshItem(position);
		} catch (Exception e) {
			  new CrashReportTask(activity, e,activity.getResources()
		        		.getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}

	}// end of onItemClick

}// end of class
