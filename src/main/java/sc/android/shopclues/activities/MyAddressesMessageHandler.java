/*
 * Routes reply messages for the addresses screen by their what code: 22 to handleResponse, 38 to
 * handlePlaceOrderResponse, 31 to handleValidateResponse; other codes are left unhandled.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class MyAddressesMessageHandler extends Handler {

    final MyAddressesActivity activity;

    MyAddressesMessageHandler(final MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 22 is the code DeleteAddressConfirmListener sends, and 38 the one
            // AddressSelectClickListener sends.
            case 22:
                activity.handleResponse(msg);
                break;

            case 38:
                activity.handlePlaceOrderResponse(msg);
                break;
            case 31:
                activity.handleValidateResponse(msg);
                break;

            default:
                break;
        }
    }
}
