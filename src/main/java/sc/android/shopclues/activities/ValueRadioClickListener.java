/*
 * A radio-button tap on a value row passes the bound position, the adapter's category and both of
 * the row's controls to the activity's toggleValue; failures go to CrashReportTask.
 */
package sc.android.shopclues.activities;

import android.view.View;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class ValueRadioClickListener implements View.OnClickListener {
	
	final FilterValuesAdapter adapter;
	final int position;
	final ValuesViewHolder holder;
	
	ValueRadioClickListener(FilterValuesAdapter adapter, int position, ValuesViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		try {
			// This is the same call the checkbox and row listeners make, so toggleValue alone
			// decides what a radio tap does to the category.
			adapter.activity.toggleValue(position,
                       adapter.category, holder.checkBox, holder.radioButton);
		} catch (Exception e) {
			 new CrashReportTask(adapter.activity, e,adapter.activity.getResources()
		        		.getString(R.string.app_id), adapter.activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
		
	}

}//end of class
