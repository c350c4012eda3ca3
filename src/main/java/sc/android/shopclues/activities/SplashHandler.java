/*
 * Routes replies sent to the splash activity's Messenger to the matching handler method on the
 * activity, based on the request code.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class SplashHandler extends Handler {
	final SplashActivity owner;
	SplashHandler(SplashActivity owner){this.owner=owner;}
    @Override
    public void handleMessage(Message msg) {
        // The codes match those passed to sendRequest: 1 from loadSplashData, 40 from
        // requestAnalytics, and 14 from requestInit and TokenRetryDialogListener. Any other code
        // goes to the default Handler behaviour.
        switch (msg.what) {
            case 1:
            	owner.handleInitResponse(msg);
                break;
            case 40:
            	owner.handleAnalyticsResponse(msg);
                break;
            case 14:
            	owner.handleTokenCheck(msg);
                break;
            default:
                super.handleMessage(msg);
        }

    }
}
