/*
 * Requests the forgot-password flow again. The keyboard is set hidden first in every case. With a
 * connection it shows the progress dialog and sends request 39 built from the launching intent's
 * extras, and a reply with code 39 reaches OtpHandler; without one it only shows the
 * check_internet toast.
 */
package sc.android.shopclues.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import sc.android.shopclues.R;

/**
 * Click listener for the "forgot password" action in the OTP screen; re-requests the
 * forgot-password flow for the entered user input.
 */
class OtpResendClickListener implements View.OnClickListener {

    private final OTPActivity activity;

    OtpResendClickListener(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (activity.connectivity.isNetworkAvailable()) {
            activity.progressDialog.setTitle(activity.getResources().getString(R.string.loading));
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
            activity.progressDialog.show();
            // Reuses the launching intent's extras bundle: the user_input value is read into the
            // activity's userInput, written back under the same key, and TAG is added before
            // sending.
            Bundle info = activity.getIntent().getExtras();
            activity.userInput = info.getString(activity.getResources().getString(R.string.user_input));
            info.putString(activity.getResources().getString(R.string.user_input), activity.userInput);
            info.putString("TAG", activity.getResources().getString(R.string.forgot_password));
            // 39: forgot-password request
            activity.sendRequest(39, info);
        } else {
            activity.showToast(activity.getResources().getString(R.string.check_internet));
        }
    }
}
