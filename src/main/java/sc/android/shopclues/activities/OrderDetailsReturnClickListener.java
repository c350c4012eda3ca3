/*
 * Opens ReturnOrderActivity from the order details screen; the intent is built from the
 * application context and carries no extras.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

class OrderDetailsReturnClickListener implements View.OnClickListener {

    private final MyOrdersDetailsActivity activity;

    OrderDetailsReturnClickListener(MyOrdersDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent returnOrder = new Intent(v.getContext()
                .getApplicationContext(), ReturnOrderActivity.class);
        activity.startActivity(returnOrder);
    }
}
