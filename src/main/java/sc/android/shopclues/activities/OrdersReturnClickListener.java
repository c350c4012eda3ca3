/*
 * Opens ReturnOrderActivity from the my-orders screen when a return item is clicked, using an
 * application-context intent with no extras.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

class OrdersReturnClickListener implements View.OnClickListener {

    private final MyOrdersActivity activity;

    OrdersReturnClickListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent returnOrder = new Intent(v.getContext()
                .getApplicationContext(), ReturnOrderActivity.class);
        activity.startActivity(returnOrder);
    }
}
