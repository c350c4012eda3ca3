/*
 * Sends the cart screen's current item list for syncing when the dialog button is clicked. The
 * request uses code 9, the sync TAG, and send_order_details set to false.
 */
package sc.android.shopclues.cart;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class SyncDialogClickListener implements DialogInterface.OnClickListener {
    final ShoppingCartFragment cartScreen;

    SyncDialogClickListener(ShoppingCartFragment cartScreen) {
        this.cartScreen = cartScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // A null or empty item list sends nothing and leaves the progress bar untouched.
            if (cartScreen.cartItems != null && cartScreen.cartItems.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("TAG", cartScreen.getString(R.string.tag_sync));
                // The list itself is stored as a Serializable under the key read from the list
                // string resource.
                bundle.putSerializable(cartScreen.getString(R.string.list), cartScreen.cartItems);
                bundle.putBoolean("send_order_details", false);
                // ActivityMessageHandler routes code 9 to handleCartUpdate. The progress bar shows
                // only after the request is sent.
                cartScreen.sendRequest(9, bundle);
                cartScreen.progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            new CrashReportTask(cartScreen.activity, ex, cartScreen.getResources().getString(R.string.app_id), cartScreen.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

    }
}
