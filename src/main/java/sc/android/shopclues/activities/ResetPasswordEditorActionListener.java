/*
 * Editor action listener for the reset password field that submits the new password when the
 * keyboard's Done key is pressed.
 */
package sc.android.shopclues.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class ResetPasswordEditorActionListener implements TextView.OnEditorActionListener
{
    final ResetPasswordActivity activity;

    ResetPasswordEditorActionListener(ResetPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;

        // Only the Done action hides the keyboard and calls submitNewPassword. Other actions return
        // false, so default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before submitting, using the window token of the field that
            // raised the action and no extra flags.
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            activity.submitNewPassword();
            // Returning true consumes the Done action so no default handling follows.
            handled = true;
        }
        return handled;
    }
}
