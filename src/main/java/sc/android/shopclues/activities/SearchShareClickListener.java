/*
 * Shares the tapped product as plain text: it reads the product's position from the view tag set
 * by the adapter, builds a message from the app name, product title and product URL, and opens the
 * system chooser. It then sends a share analytics event with the currency code from
 * AppState.dataStore and the value 1. Any exception, such as a missing or non-Integer tag or an
 * out-of-range position, is caught and reported through CrashReportTask.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.model.ProductInfo;
import sc.android.shopclues.R;

class SearchShareClickListener implements View.OnClickListener {
    final SearchProductAdapter adapter;

    SearchShareClickListener(SearchProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            int position = (Integer) view.getTag();
            ProductInfo infoData = this.adapter.products.get(position);
            String shareBody = "Check out what I have found on the " + this.adapter.activity.getString(R.string.app_name) + ". \nI think you will like the " + infoData.getTitle() + ".\n\n" + infoData.getUrl();
            Intent sharingIntent = new Intent("android.intent.action.SEND");
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra("android.intent.extra.TEXT", shareBody);
            this.adapter.activity.startActivity(Intent.createChooser(sharingIntent, "Sharing " + infoData.getTitle() + " via " + this.adapter.activity.getString(R.string.app_name)));
            // The event is sent only after the chooser starts, so a failure there skips it.
            this.adapter.activity.sessionManager.sendEventIfEnabled(this.adapter.activity.getResources().getString(R.string.shopclue_Engagement_share), this.adapter.activity.getResources().getString(R.string.action_product_shared), AppState.dataStore.getCurrencyCode(), 1L);
        } catch (Exception ec) {
            new CrashReportTask(this.adapter.activity, ec, this.adapter.activity.getResources().getString(R.string.app_id), this.adapter.activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }
}
