/*
 * Shares a grid product as plain text through the system chooser and then logs a share event. The
 * tapped view's tag is the product's index in fragment.products, set by ProductGridAdapter at bind
 * time. Any exception, including from a missing tag, goes to CrashReportTask instead of
 * propagating.
 */
package sc.android.shopclues.cart;

import android.content.Intent;
import android.view.View;

import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class ShareClickListener implements View.OnClickListener {
    final ProductGridAdapter adapter;

    ShareClickListener(ProductGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            // A null tag makes the unboxing throw NullPointerException, which the catch below
            // reports.
            int selectedPosition = (Integer) view.getTag();
            ProductInfo product = adapter.fragment.products.get(selectedPosition);
            String message = "Check out what I have found on the " + adapter.fragment.getString(R
                    .string.app_name) + ". " + "\n" + "I think you will like the " + product.getTitle() + "." + "\n\n" + product
                    .getUrl();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, message);
            adapter.fragment.startActivity(Intent.createChooser
                    (share, "Sharing "
                            + product.getTitle()
                            + " via "
                            + adapter.fragment
                            .getString(R.string.app_name)));

            // The event runs only after the chooser has started, and its label is the currency
            // code from AppState.dataStore.
            adapter.fragment.preferenceHelper.sendEventIfEnabled(adapter.fragment.getResources().getString(R
                            .string.shopclue_Engagement_share),
                    adapter.fragment.getResources().getString(R
                            .string.action_product_shared), AppState.dataStore.getCurrencyCode
                            (),
                    1L);
        } catch (Exception e) {
            new CrashReportTask(adapter.fragment.activity, e, adapter.fragment.getResources().getString(R.string.app_id),
                    adapter.fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
