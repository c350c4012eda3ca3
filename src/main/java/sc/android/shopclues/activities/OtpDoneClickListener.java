/*
 * Ends the OTP screen with RESULT_OK and an otp_request extra of SUCCESS only when applyTag is
 * from_login or from_register, compared ignoring case; any other tag makes the click do nothing.
 */
package sc.android.shopclues.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class OtpDoneClickListener implements View.OnClickListener {

    private final OTPActivity activity;

    OtpDoneClickListener(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.applyTag.equalsIgnoreCase("from_login") || activity.applyTag.equalsIgnoreCase("from_register")) {
            Intent data = new Intent();
            data.putExtra("otp_request", "SUCCESS");
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
