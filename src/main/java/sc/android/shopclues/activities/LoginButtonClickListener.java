/*
 * Submits the login form from its button, but only after the requestPermission check with code 1
 * succeeds.
 */
package sc.android.shopclues.activities;

import android.view.View;
import android.widget.TextView;

class LoginButtonClickListener implements View.OnClickListener {

    final LoginActivity activity;
    /**
     * The id of this stored view, not of the clicked one, becomes pendingActionId.
     */
    final TextView view;

    LoginButtonClickListener(final LoginActivity activity, final TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // The id is recorded before the check, so it is set even when submitLogin does not run.
        activity.pendingActionId = this.view.getId();
        // submitLogin runs only when requestPermission returns true for request code 1.
        if (activity.appHelper.requestPermission(activity, activity.readPhonePermission, 1)) {
            activity.submitLogin();
        }
    }
}
