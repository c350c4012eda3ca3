/*
 * Opens the registration flow from the login screen after the requestPermission check with code 1
 * passes.
 */
package sc.android.shopclues.activities;

import android.view.View;
import android.widget.TextView;

class RegisterButtonClickListener implements View.OnClickListener {

    final LoginActivity activity;
    final TextView view;

    RegisterButtonClickListener(final LoginActivity activity, final TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The stored view's id is recorded before the check, so pendingActionId is set even when
        // openRegister does not run.
        activity.pendingActionId = this.view.getId();
        // openRegister runs only when requestPermission returns true.
        if (activity.appHelper.requestPermission(activity, activity.readPhonePermission, 1)) {
            activity.openRegister();
        }
    }
}
