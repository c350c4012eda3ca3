/*
 * Switches the my-orders screen to its first tab: it shows the orders layout, hides the returns
 * layout, colours the orders tab with title_background_color and resets the returns tab to
 * defaultTextColor.
 */
package sc.android.shopclues.activities;

import android.view.View;

import sc.android.shopclues.R;

class OrdersFirstTabListener implements View.OnClickListener {

    private final MyOrdersActivity activity;

    OrdersFirstTabListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.ordersLayout.setVisibility(View.VISIBLE);
        activity.returnsLayout.setVisibility(View.GONE);
        activity.ordersTab.setTextColor(activity.getResources().getColor(R.color.title_background_color));
        activity.returnsTab.setTextColor(activity.defaultTextColor);
    }
}
