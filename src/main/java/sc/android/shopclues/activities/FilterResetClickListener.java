package sc.android.shopclues.activities;

import android.view.View;

class FilterResetClickListener implements View.OnClickListener {

	final FilterActivity2 activity;
	
	FilterResetClickListener(FilterActivity2 activity) {this.activity = activity;}

	@Override
	public void onClick(View v) {
		// Reset runs the activity's clearAllSelections rather than clearing values here.
		activity.clearAllSelections();
	}

}//end of class
