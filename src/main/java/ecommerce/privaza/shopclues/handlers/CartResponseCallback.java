/*
 * Adapts HttpRequester callbacks for a cart fetch: a successful body goes as text to
 * handleCartResponse, and a failure message is cast to String and passed to sendFailure. Start and
 * completion are ignored.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.DebugLog;

class CartResponseCallback implements TaskCallback {

    final CartRequest cartRequest;

    CartResponseCallback(CartRequest cartRequest) {
        this.cartRequest = cartRequest;
    }

    @Override
    public void onTaskStarted() {

    }

    @Override
    public void onTaskSuccess(Object data) {

        cartRequest.handleCartResponse(data.toString());

    }

    @Override
    public void onTaskCompleted(Object result) {

    }

    @Override
    public void onTaskFailed(Object msg) {
        DebugLog.log("getcartdebug","onTaskFailed");
        DebugLog.log("getcartdebug",(String)msg);
        cartRequest.sendFailure((String) msg);
    }
}
