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
        // what 9 is the register reply and 20 the init reply; others are dropped. The login
        // handler uses 9 for sync.
        switch (msg.what) {
            case 9:
                activity.handleRegisterResponse(msg);
                break;

            case 20:
                activity.handleInitResponse(msg);
                break;
            default:
                break;
        }
    }
}
