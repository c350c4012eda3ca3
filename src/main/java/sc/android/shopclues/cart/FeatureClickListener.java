/*
 * Routes a click on the category screen's banner according to the banner's type. A category banner
 * starts ProductActivity with the banner id, title and category, if there is one. A product banner
 * starts ProductDetailsActivity with a request built from the banner. A webview banner with a
 * non-empty url starts MainActivityContainer with a feature_details JSON carrying the url and app
 * details. Types are matched case-insensitively against string resources, and an unmatched type
 * does nothing.
 */
package sc.android.shopclues.cart;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;
import sc.android.shopclues.activities.MainActivityContainer;
import sc.android.shopclues.activities.ProductActivity;
import sc.android.shopclues.activities.ProductDetailsActivity;

class FeatureClickListener implements View.OnClickListener {
    final CategoryFragment productScreen;

    FeatureClickListener(CategoryFragment productScreen) {
        this.productScreen = productScreen;
    }

    @Override
    public void onClick(View arg0) {
        try {
            // banners is read on each click, so the banner held at click time decides the route.
            if (productScreen.banners.getType().equalsIgnoreCase(productScreen.getString(R.string.category))) {

                Category category = productScreen.banners.getCategory();
                Intent intent = new Intent(arg0.getContext(), ProductActivity.class);
                intent.putExtra("ID", productScreen.banners.getId());
                intent.putExtra(productScreen.getString(R.string.title), productScreen.banners.getTitle());
                // The category extra is added only when present, so the receiving screen may get
                // it missing.
                if (category != null)
                    intent.putExtra(productScreen.getString(R.string.categorymodel), category);
                productScreen.startActivity(intent);
            } else if (productScreen.banners.getType().equalsIgnoreCase(productScreen.getString(R.string.product))) {
                try {
                    Intent productIntent = new Intent(productScreen.activity, ProductDetailsActivity.class);
                    productIntent.putExtra("TAG", productScreen.appSettings.buildRequest(productScreen.banners));
                    // ID 0 is passed alongside the built TAG request, the same pairing
                    // WishListItemClickListener uses.
                    productIntent.putExtra("ID", 0);
                    productScreen.startActivity(productIntent);

                } catch (Exception e) {
                    new CrashReportTask(productScreen.activity, e, productScreen.getResources().getString(R.string.app_id), productScreen.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                }
            } else if (productScreen.banners.getType().equalsIgnoreCase(productScreen.getString(R.string.webview))) {
                try {
                    // An empty url skips the launch silently.
                    if (!TextUtils.isEmpty(productScreen.banners.getUrl())) {
                        JSONObject featureDetailsJSON = new JSONObject();
                        featureDetailsJSON.put("feature_name", productScreen.banners.getTitle());
                        featureDetailsJSON.put("container_id", "4");
                        featureDetailsJSON.put("app_details", productScreen.appSettings.buildAppJson());
                        JSONObject elementsJSON = new JSONObject();
                        elementsJSON.put("webview_url", productScreen.banners.getUrl());
                        // The url sits in a nested elements_json object, not at the top level of
                        // feature_details.
                        featureDetailsJSON.put("elements_json", elementsJSON);
                        Intent contentIntent = new Intent(productScreen.activity, MainActivityContainer.class);
                        contentIntent.putExtra("feature_details", featureDetailsJSON.toString());
                        productScreen.startActivity(contentIntent);
                    }
                } catch (Exception e) {
                    new CrashReportTask(productScreen.getActivity(), e, productScreen.getResources().getString(R.string.app_id), productScreen.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                }
            }
        } catch (Exception ex) {
            // The outer catch covers failures in the type checks themselves, such as a null type;
            // each inner branch reports its own launch failures.
            new CrashReportTask(productScreen.getActivity(), ex, productScreen.getResources().getString(R.string.app_id), productScreen.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

    }

}
