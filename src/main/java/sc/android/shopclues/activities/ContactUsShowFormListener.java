/*
 * Retry action for the contact page: it shows the progress bar, hides the error view and resends
 * request 21. ContactUsHandler hides the bar when the reply arrives.
 */
package sc.android.shopclues.activities;

import android.view.View;

class ContactUsShowFormListener implements View.OnClickListener {

    final ContactUsActivity activity;

    ContactUsShowFormListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // refresh the page
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.GONE);
        activity.sendToService(21, null);
    }
}
