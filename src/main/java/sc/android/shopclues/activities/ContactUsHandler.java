/*
 * Handles replies for ContactUsActivity. Code 21, the code the refresh runnable and the retry
 * listener send, shows the contact details and then hides the progress bar. Other codes go to the
 * default Handler behavior.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

@SuppressLint("HandlerLeak")
class ContactUsHandler extends Handler {

    final ContactUsActivity activity;

    ContactUsHandler(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 21:
                activity.showContactDetails(msg);
                activity.progressBar.setVisibility(View.GONE);
                break;
            default:
                super.handleMessage(msg);
                break;
        }

    }

}
