/*
 * Receives messages for ForgotPasswordActivity and passes only type 39 to its handleResponse, on
 * the handler's thread; every other type is ignored.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ForgotPasswordHandler extends Handler {

	final ForgotPasswordActivity activity;
	
	ForgotPasswordHandler(ForgotPasswordActivity activity) {this.activity = activity;}
	
	@Override
	public void handleMessage(Message msg) {

		int type = msg.what;

		switch (type) {

		case 39:
			activity.handleResponse(msg);
			break;

		default:
			break;
		}
	}//end of handleMessage
	
}//end of class
