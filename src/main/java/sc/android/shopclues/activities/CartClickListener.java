/*
 * Opens the shopping cart from the product details screen by launching MainActivityContainer with
 * a JSON description of the feature to show, passed as the string extra feature_details.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class CartClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    CartClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // JSONObject.put declares JSONException, so building the payload sits inside the try;
        // failures are reported, not rethrown.
        try {
            JSONObject featureDetails = new JSONObject();
            featureDetails.put("feature_name", this.activity.getString(R.string.title_shopping_cart));
            // container_id is written as the string "2", not as a number.
            featureDetails.put("container_id", "2");

            Intent myIntent = new Intent(this.activity.getApplicationContext(), MainActivityContainer.class);
            myIntent.putExtra("feature_details", featureDetails.toString());
            this.activity.startActivity(myIntent);
        } catch (Exception e) {
            new CrashReportTask(this.activity, e,
                    this.activity.getResources().getString(R.string.app_id),
                    this.activity.getResources().getString(R.string.api_key),
                    this.activity.getClass().getSimpleName()
            ).execute();
        }
    }

}
