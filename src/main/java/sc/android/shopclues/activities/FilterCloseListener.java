/*
 * Closes FilterActivity by calling finish when the view it is attached to is clicked.
 */
package sc.android.shopclues.activities;

import android.view.View;

class FilterCloseListener implements View.OnClickListener {
    final FilterActivity activity;

    FilterCloseListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
