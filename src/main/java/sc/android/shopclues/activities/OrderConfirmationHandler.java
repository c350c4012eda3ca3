package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Runs on the creating thread's looper and hands codes 26 and 27 to the activity. Any
 * other code is ignored.
 */
@SuppressLint("HandlerLeak")
class OrderConfirmationHandler extends Handler {

    private final OrderConfirmationActivity activity;

    OrderConfirmationHandler(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Replies from the service, keyed by request code
        switch (msg.what) {
            case 26:
                activity.handleListResponse(msg);
                break;
            case 27:
                activity.handlePoresponse(msg);
                break;
        }
    }
}
