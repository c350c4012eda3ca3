/*
 * Opens the product's size chart in WebViewTitleActivity when the chart JSON marks its content as
 * html, using the first data entry's url and the product title. Other content types, or an empty
 * string, do nothing.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class ProductInfoClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductInfoClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            String infoJson = this.activity.product.getSizeChart();
            if (!TextUtils.isEmpty(infoJson)) {
                JSONObject infoDetails = new JSONObject(infoJson);
                // optString returns an empty string for a missing key, so a chart without
                // content_type is ignored rather than throwing.
                if (infoDetails.optString("content_type").equals("html")) {
                    // A missing data array, an empty array or a missing url throws JSONException,
                    // which the catch reports.
                    String infoUrl = infoDetails.getJSONArray("data").getJSONObject(0).getString("url");
                    Intent intent = new Intent(this.activity, WebViewTitleActivity.class);
                    intent.putExtra("url", infoUrl);
                    intent.putExtra("title", this.activity.product.getTitle());
                    this.activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            CrashReportTask crashReportTask = new CrashReportTask(this.activity, e,
                    this.activity.getResources().getString(R.string.app_id),
                    this.activity.getResources().getString(R.string.api_key),
                    this.activity.getClass().getSimpleName()
            );
            crashReportTask.execute();
        }
    }
}
