/*
 * Opens MyOrdersDetailsActivity from the my-orders list using an application-context intent that
 * carries no extras.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

class OrdersDetailsClickListener implements View.OnClickListener {

    private final MyOrdersActivity activity;

    OrdersDetailsClickListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent myOrdersDetails = new Intent(v.getContext()
                .getApplicationContext(), MyOrdersDetailsActivity.class);
        activity.startActivity(myOrdersDetails);
    }
}
