/*
 * Switches the my-orders screen to its second tab: it hides the orders layout, shows the returns
 * layout, colours the returns tab with title_background_color and resets the orders tab to
 * defaultTextColor.
 */
package sc.android.shopclues.activities;

import android.view.View;

import sc.android.shopclues.R;

class OrdersSecondTabListener implements View.OnClickListener {

    private final MyOrdersActivity activity;

    OrdersSecondTabListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.ordersLayout.setVisibility(View.GONE);
        activity.returnsLayout.setVisibility(View.VISIBLE);
        activity.returnsTab.setTextColor(activity.getResources().getColor(R.color.title_background_color));
        activity.ordersTab.setTextColor(activity.defaultTextColor);
    }
}
