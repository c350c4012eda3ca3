/*
 * Retries loading the cart on click. It refreshes only when the network helper reports a
 * connection, so a click while offline does nothing, and any exception is sent to CrashReportTask.
 */
package sc.android.shopclues.cart;

import android.view.View;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class RetryClickListener implements View.OnClickListener {
    final ShoppingCartFragment cartScreen;

    RetryClickListener(ShoppingCartFragment cartScreen) {
        this.cartScreen = cartScreen;
    }

    @Override
    public void onClick(View arg0) {
        try {
            if (cartScreen.networkHelper.isNetworkAvailable()) {
                cartScreen.refreshCart();
            }
        } catch (Exception ex) {
            new CrashReportTask(cartScreen.getActivity(), ex, cartScreen.getResources().getString(R.string.app_id), cartScreen.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
