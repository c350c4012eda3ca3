/*
 * Lets the keyboard's Done action submit the login: it hides the soft keyboard, runs submitLogin
 * if the permission check with code 1 passes, and reports the action handled.
 */
package sc.android.shopclues.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    LoginEditorActionListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Other actions return false so the default editor handling still applies; Done returns
        // true even when the check fails.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            if (activity.appHelper.requestPermission(activity, activity.readPhonePermission, 1)) {
                activity.submitLogin();
            }
            handled = true;
        }
        return handled;
    }
}
