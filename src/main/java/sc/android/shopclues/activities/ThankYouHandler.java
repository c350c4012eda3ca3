/*
 * Routes replies for ThankYouActivity by message code: 28 to handleResponse and 17 to
 * handleTrackOrderResponse. Any other code is dropped without calling the default Handler
 * behavior.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Handles messages for ThankYouActivity.
 */

@SuppressLint("HandlerLeak")
class ThankYouHandler extends Handler {
    
    final ThankYouActivity activity;
    
    ThankYouHandler(ThankYouActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 28:
                activity.handleResponse(msg);
                break;
            case 17:
                activity.handleTrackOrderResponse(msg);
                break;
            default:
                break;
        }
    }
}
