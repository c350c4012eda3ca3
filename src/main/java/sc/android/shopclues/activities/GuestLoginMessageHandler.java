/*
 * Routes reply messages to the guest login screen by the TAG string in their data: the init tag
 * goes to handleFormResponse, and any other tag to handleLoginResponse.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import sc.android.shopclues.R;

@SuppressLint("HandlerLeak")
class GuestLoginMessageHandler extends Handler {

    final GuestLoginActivity activity;

    GuestLoginMessageHandler(final GuestLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();

        // Messages with no data or no TAG are dropped; the tag match ignores case.
        if (data != null
                && data.containsKey("TAG")) {
            if (data.getString("TAG").equalsIgnoreCase(activity.getResources().getString(R.string.init))) {
                activity.handleFormResponse(msg);
            } else {
                activity.handleLoginResponse(msg);
            }
        }
    }
}
