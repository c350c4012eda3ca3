/*
 * Opens ReturnOrderActivity from a return button on the my-orders screen using an
 * application-context intent with no extras.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

class OrdersReturnButtonListener implements View.OnClickListener {

    private final MyOrdersActivity activity;

    OrdersReturnButtonListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent returnOrder = new Intent(v.getContext()
                .getApplicationContext(), ReturnOrderActivity.class);
        activity.startActivity(returnOrder);
    }
}
