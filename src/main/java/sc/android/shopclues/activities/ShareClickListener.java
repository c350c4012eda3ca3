/*
 * Shares a product from the list through the system chooser and then records a share event. The
 * tapped icon's tag holds the adapter position set in ProductAdapter, which indexes
 * activity.products; any failure, including a stale position, is reported through CrashReportTask.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.model.ProductInfo;
import sc.android.shopclues.R;

class ShareClickListener implements View.OnClickListener {
    final ProductAdapter adapter;

    ShareClickListener(ProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            int position = ((Integer) view.getTag()).intValue();
            ProductInfo product = this.adapter.activity.products.get(position);
            // The text holds the app name and the product title, then the product URL after a
            // blank line.
            final String shareTheMessage = "Check out what I have found on the " +
                    this.adapter.activity.getString(R.string.app_name) + ". \nI think you will like the " + product.getTitle() + ".\n\n" + product.getUrl();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareTheMessage);
            Intent intent = Intent.createChooser(
                    shareIntent,
                    "Sharing " + product.getTitle() + " via " + this.adapter.activity.getString(R.string.app_name));
            this.adapter.activity.startActivity(intent);


            // The event is sent as soon as the chooser starts, whether or not the user goes on to
            // share; its value is always 1.
            this.adapter.activity.themeHelper.sendEventIfEnabled(
                    this.adapter.activity.getResources().getString(R.string.shopclue_Engagement_share),
                    this.adapter.activity.getResources().getString(R.string.action_product_shared),
                    AppState.dataStore.getCurrencyCode(), 1L
            );

        } catch (Exception e) {
            CrashReportTask crashReportTask = new CrashReportTask(this.adapter.activity, e,
                    this.adapter.activity.getResources().getString(R.string.app_id),
                    this.adapter.activity.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()
            );
            crashReportTask.execute();
        }

    }
}
