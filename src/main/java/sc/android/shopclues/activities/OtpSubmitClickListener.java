package sc.android.shopclues.activities;

import android.view.View;

class OtpSubmitClickListener implements View.OnClickListener {

    private final OTPActivity activity;

    OtpSubmitClickListener(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same submission path as the keyboard Done action in OtpEditorActionListener.
        activity.verifyOtp();
    }
}
