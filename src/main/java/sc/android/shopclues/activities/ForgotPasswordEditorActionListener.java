package sc.android.shopclues.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class ForgotPasswordEditorActionListener implements TextView.OnEditorActionListener {

	final ForgotPasswordActivity activity;
	
	ForgotPasswordEditorActionListener(ForgotPasswordActivity activity){ this.activity = activity; }
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the Done action is handled: it hides the keyboard, then runs requestPasswordReset. Other
		// actions return false and get default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// Hide the keyboard
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			activity.requestPasswordReset();
			handled = true;
		}

		return handled;
	}

}
