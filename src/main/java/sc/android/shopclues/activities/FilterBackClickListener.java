/*
 * A back tap closes FilterActivity2 through its finishWithResult rather than a plain finish.
 */
package sc.android.shopclues.activities;

import android.view.View;

class FilterBackClickListener implements View.OnClickListener {

	final FilterActivity2 activity;
	
	FilterBackClickListener(FilterActivity2 activity) {this.activity = activity;}

	@Override
	public void onClick(View v) {
		activity.finishWithResult();
	}

}//end of class
