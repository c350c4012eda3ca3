/*
 * Opens the details screen for one product like ProductDetailsOpener, with the product under
 * "TAG", 0 under "ID" and a scale-up from the clicked view, but catches any exception instead of
 * letting it escape the click.
 */
package sc.android.shopclues.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.model.ProductInfo;
import sc.android.shopclues.R;

class SafeProductDetailsOpener implements View.OnClickListener {
    final SearchProductAdapter adapter;
    final ProductInfo product;

    SafeProductDetailsOpener(SearchProductAdapter adapter, ProductInfo product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent detailsIntent = new Intent(adapter.activity, ProductDetailsActivity.class);
            detailsIntent.putExtra("TAG", product);
            detailsIntent.putExtra("ID", 0);
            Bundle bundle = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight()).toBundle();
            adapter.activity.startActivity(detailsIntent, bundle);
        } catch (Exception ex) {
            // The report is built from the app_id and api_key string resources and this class's
            // simple name, and runs through execute().
            new CrashReportTask(adapter.activity, ex, adapter.activity.getResources().getString(R.string.app_id), adapter.activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }
}
