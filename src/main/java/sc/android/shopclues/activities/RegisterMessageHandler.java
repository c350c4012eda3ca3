package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class RegisterMessageHandler extends Handler {

    final LoginRegisterActivity activity;

    RegisterMessageHandler(final LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // what 9 is the cart sync reply and 20 the init or register reply, told apart by TAG;
        // others are dropped. The login handler uses 9 for sync too.
        switch (msg.what) {
            case 9:
                activity.handleSyncResponse(msg);
                break;

            case 20:
                activity.handleResponse(msg);
                break;
            default:
                break;
        }
    }
}
