/*
 * Starts the forgot-password flow from the login screen once the requestPermission check with
 * request code 1 passes.
 */
package sc.android.shopclues.activities;

import android.view.View;

class ForgotPasswordLinkListener implements View.OnClickListener {

    final LoginActivity activity;

    ForgotPasswordLinkListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // pendingActionId is set even when the check fails and openForgotPassword does not run
        // here.
        activity.pendingActionId = activity.forgotPasswordView.getId();
        // openForgotPassword runs only when requestPermission returns true.
        if (activity.appHelper.requestPermission(activity, activity.readPhonePermission, 1)) {
            activity.openForgotPassword();
        }
    }
}
