/*
 * Registered with ClientAuthorizer after a 403 reply. onTaskCompleted fires once a client token is
 * stored and re-sends the same AddToCart request; onTaskFailed forwards to AddToCart.onFailure,
 * which gets "" from ClientAuthorizer and uses its fallback text.
 */
package ecommerce.privaza.shopclues.handlers;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class AddToCartListener implements TaskCallback{
    final AddToCart addToCart;

    AddToCartListener(AddToCart addToCart) {
        this.addToCart = addToCart;
    }

    @Override
    public void onTaskStarted() {
        // make no handler
    }

    @Override
    public void onTaskSuccess(Object response) {
        // make no handler
    }

    @Override
    public void onTaskCompleted(Object response) {
        try {
            addToCart.sendRequest();
        }catch (Exception e){
            // The crash report uses the AddToCart object's context because this listener holds
            // none of its own.
            new CrashReportTask(addToCart.context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onTaskFailed(Object response) {
        addToCart.onFailure((String)response);
    }
}
