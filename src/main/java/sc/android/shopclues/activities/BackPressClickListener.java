/*
 * Routes a tap on the bound view to the activity's onBackPressed(), the same method the system
 * back key triggers.
 */
package sc.android.shopclues.activities;

import android.view.View;

class BackPressClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackPressClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
