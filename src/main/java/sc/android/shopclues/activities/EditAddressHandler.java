/*
 * Routes service replies for EditAddressActivity. Code 22, used by the country and state requests,
 * goes to handleResponse. Code 25 goes to handlePincodeResponse. Other codes are ignored.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class EditAddressHandler extends Handler {
    final EditAddressActivity activity;

    EditAddressHandler(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 22:
                activity.handleResponse(msg);
                break;
            case 25:
                activity.handlePincodeResponse(msg);
                break;
        }

    }

}
