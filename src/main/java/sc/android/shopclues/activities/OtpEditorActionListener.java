/*
 * Lets the keyboard's Done action submit the OTP: it hides the soft keyboard for the field's
 * window, then calls verifyOtp.
 */
package sc.android.shopclues.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class OtpEditorActionListener implements TextView.OnEditorActionListener {

    private final OTPActivity activity;

    OtpEditorActionListener(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            activity.verifyOtp();
            // True marks the action as consumed; any other action returns false, so the field's
            // default handling still runs.
            return true;
        }
        return false;
    }
}
