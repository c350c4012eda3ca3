/*
 * Opens ExchangeOrderActivity from the order details screen; the intent is built from the
 * application context and carries no extras.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

class OrderDetailsExchangeClickListener implements View.OnClickListener {

    private final MyOrdersDetailsActivity activity;

    OrderDetailsExchangeClickListener(MyOrdersDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent exchangeOrder = new Intent(v.getContext()
                .getApplicationContext(), ExchangeOrderActivity.class);
        activity.startActivity(exchangeOrder);
    }
}
