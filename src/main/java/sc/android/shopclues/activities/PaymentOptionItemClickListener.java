/*
 * Makes the tapped row the adapter's selected option and redraws the list. It then replaces the
 * screen's extraItems with that option's charges and calls renderTotals so the totals include
 * them. Any exception goes to CrashReportTask rather than propagating.
 */
package sc.android.shopclues.activities;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import privaza.android.baselib.model.OrderCharge;
import privaza.android.baselib.model.PaymentOption;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

/**
 * Click listener for items in the payment options list; selects the clicked option and
 * refreshes the screen with its charge items.
 */
class PaymentOptionItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    private final PaymentOptionsActivity activity;

    PaymentOptionItemClickListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.paymentAdapter.selectedPosition = position;
            activity.paymentAdapter.notifyDataSetChanged();
            // Read back through selectedPosition, which was just set to position, so this is the
            // tapped row's option.
            PaymentOption option = activity.paymentAdapter.items.get(activity.paymentAdapter.selectedPosition);
            // Clearing first keeps charges from earlier choices from piling up; for example,
            // switching from an option with 2 charges to one with 1 leaves a single extra item.
            activity.extraItems.clear();
            ArrayList<OrderCharge> charges = option.getCharges();
            for (int x = 0; x < charges.size(); x++) {
                activity.extraItems.add(charges.get(x));
            }
            activity.renderTotals();
        } catch (Exception e) {
            new CrashReportTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
