/*
 * Receives service replies on the looper of the thread that created it and passes request 39's
 * reply to the OTP screen's handleOtpResponse; any other code is dropped.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class OtpHandler extends Handler {

    private final OTPActivity activity;

    OtpHandler(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 39: reply to the forgot-password request
            case 39:
                activity.handleOtpResponse(msg);
                break;
        }
    }
}
