/*
 * Waits on client re-authorization after a 403 cart reply. When authorization completes, the cart
 * is requested again through fetchCart, and a failure is forwarded to sendFailure.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.AppState;

class CartRetryCallback implements TaskCallback {

    final CartRequest cartRequest;

    CartRetryCallback(CartRequest cartRequest) {
        this.cartRequest = cartRequest;
    }

    @Override
    public void onTaskStarted() {

    }

    @Override
    public void onTaskSuccess(Object data) {
    }

    @Override
    public void onTaskCompleted(Object result) {
        // The retry runs from onTaskCompleted, not onTaskSuccess. An exception from it is
        // crash-reported rather than thrown back to the authorizer.
        try {
            cartRequest.fetchCart();
        }
        catch (Exception e)
        {
            CrashReportTask crashRptObj = new CrashReportTask(cartRequest.context, e, AppState.dataStore.getAppId(), "", this.getClass().getSimpleName());
            crashRptObj.execute();
        }
    }

    @Override
    public void onTaskFailed(Object result) {
        cartRequest.sendFailure((String) result);
    }
}
