/*
 * Opens ExchangeOrderActivity from the my-orders screen using an application-context intent that
 * carries no extras.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

class OrdersExchangeClickListener implements View.OnClickListener {

    private final MyOrdersActivity activity;

    OrdersExchangeClickListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent exchangeOrder = new Intent(v.getContext()
                .getApplicationContext(), ExchangeOrderActivity.class);
        activity.startActivity(exchangeOrder);
    }
}
