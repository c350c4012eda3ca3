/*
 * A Done tap returns the filter items with RESULT_OK when something is selected and the network is
 * up. Offline, it shows a toast and the screen stays open. With nothing selected, it finishes with
 * RESULT_CANCELED.
 */
package sc.android.shopclues.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import sc.android.shopclues.R;

class FilterDoneClickListener implements View.OnClickListener {

	final FilterActivity2 activity;
	
	FilterDoneClickListener(FilterActivity2 activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		if(activity.hasAnySelection()) {
            
			if(activity.sessionHelper.isNetworkAvailable()){
				
				
				Intent intent = new Intent();
				// The whole items list is returned under the list key, not only the selected
				// values.
				intent.putExtra(activity.getString(R.string.list), activity.items);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				
				activity.showToast(activity.getString(R.string.check_internet));
				
			}

		} else {
			Intent intent = new Intent();
			activity.setResult(Activity.RESULT_CANCELED, intent);

			activity.finish();
		}
	}

}//end of class
