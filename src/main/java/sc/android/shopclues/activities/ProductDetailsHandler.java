/*
 * Handler that routes messages to the product details activity by their what code. Codes 6, 9, 10
 * and 32 each go to one handler method, and any other code goes to the base Handler.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * It holds the activity by a strong reference, and the lint warning about handler leaks is
 * suppressed.
 */
@SuppressLint("HandlerLeak")
class ProductDetailsHandler extends Handler {

    final ProductDetailsActivity activity;

    ProductDetailsHandler(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 6: {
                activity.handleProductResponse(msg);
                break;
            }
            case 9: {
                activity.handleCartResult(msg);
                break;
            }
            case 10: {
                activity.handleWishlistResult(msg);
                break;
            }
            case 32: {
                activity.handleConfigMessage(msg);
                break;
            }
            default: {
                super.handleMessage(msg);
                break;
            }
        }
    }
}
