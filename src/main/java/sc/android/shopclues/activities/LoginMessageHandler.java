/*
 * Dispatches reply messages to the login screen by their what code: 8 goes to handleLoginResponse,
 * 9 to handleSyncResponse, and any other code is ignored.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class LoginMessageHandler extends Handler {

    final LoginActivity activity;

    LoginMessageHandler(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                activity.handleLoginResponse(msg);
                break;

            // RegisterMessageHandler also routes 9 to a sync handler.
            case 9:
                activity.handleSyncResponse(msg);
                break;

            default:
                break;
        }
    }
}
