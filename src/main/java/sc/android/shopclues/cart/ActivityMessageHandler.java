/*
 * Dispatches messages arriving on this handler's thread to the cart screen. The message's what
 * code picks one of six handler methods on the ShoppingCartFragment given at construction, and the
 * whole Message is passed along unchanged.
 */
package sc.android.shopclues.cart;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Passes each message to the cart screen method for its message code.
 */
@SuppressLint("HandlerLeak")
class ActivityMessageHandler extends Handler {
    final ShoppingCartFragment cartScreen;
    ActivityMessageHandler(ShoppingCartFragment cartScreen){
        this.cartScreen = cartScreen;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes other than 8, 9, 16, 27, 34 and 35 fall to default and are dropped with no effect.
        switch (msg.what) {
            case 8:
                cartScreen.handleLoginResult(msg);
                break;
            case 9:
                cartScreen.handleCartUpdate(msg);
                break;
            case 16:
                cartScreen.handlePlaceOrderResponse(msg);
                break;
            case 27:
                cartScreen.handleOrderDetailsResponse(msg);
                break;
            case 34:
                cartScreen.handleCouponVisibility(msg);
                break;
            case 35:
                cartScreen.handleCouponResponse(msg);
                break;
            default:
                break;
        }
    }
}
