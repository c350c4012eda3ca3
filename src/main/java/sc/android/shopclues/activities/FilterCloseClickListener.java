/*
 * A close tap finishes FilterActivity directly; this listener sets no result.
 */
package sc.android.shopclues.activities;

import android.view.View;

class FilterCloseClickListener implements View.OnClickListener {

	final FilterActivity activity;
	
	FilterCloseClickListener(FilterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
