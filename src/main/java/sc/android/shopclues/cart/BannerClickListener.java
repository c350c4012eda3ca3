/*
 * Handles taps on a home banner: the tapped view's tag gives an index into
 * fragment.popularProducts, and the type of that BannerItem is compared, ignoring case, with type
 * strings from resources. Category and sub-category banners log an analytics event and open
 * ProductActivity with the id, title and category. Product banners open ProductDetailsActivity
 * with a request built by configStore. Web-view banners with a usable URL open
 * MainActivityContainer with a JSON feature description. A tag of -1 or a null list shows a toast
 * instead.
 */
package sc.android.shopclues.cart;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import privaza.android.baselib.model.BannerItem;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;
import sc.android.shopclues.activities.MainActivityContainer;
import sc.android.shopclues.activities.ProductActivity;
import sc.android.shopclues.activities.ProductDetailsActivity;

/**
 * This class implements OnClickListener and starts desired action according to the type of the banner
 * (category/sub category/product/web view)
 */

class BannerClickListener implements View.OnClickListener {
    /**
     * Owning fragment, read at click time, so each tap sees its current popularProducts, helpers
     * and resources.
     */
    final HomeFragment fragment;

    BannerClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold a number as text; a non-numeric tag makes parseInt throw, and nothing
        // in this method catches that.
        int index = Integer.parseInt(v.getTag()
                .toString());
        // Only -1 and a null list lead to the toast; any other index goes straight to get(), so
        // the tag must lie within the list.
        if (index != -1 && fragment.popularProducts != null) {
            // The list must hold a BannerItem at this index for the cast to succeed.
            BannerItem product = (BannerItem) fragment.popularProducts.get(index);
            String productId = product.getId();
            // bannerType holds the banner type, so labels read id_type_cIdid, e.g.
            // "12_category_cId12".
            String bannerType = product.getType();
            // A type that matches none of the four branches does nothing at all, and no toast is
            // shown.
            if (product.getType().equalsIgnoreCase(fragment.getString(R.string.category))) {
                try {
                    fragment.preferenceHelper.sendEventIfEnabled(fragment.getString(R.string.category_home),
                            fragment.getString(R.string.action_banner_click),
                            productId + "_" + bannerType + "_cId" + productId
                            , 1L);
                } catch (Exception e) {
                    // An analytics failure is only printed, so the activity below still opens.
                    e.printStackTrace();
                }
                // ID carries the banner id; the title and category keys come from string
                // resources, so the receiving screen has to read them with the same resources.
                Intent intent = new Intent(v
                        .getContext(), ProductActivity.class);
                intent.putExtra("ID", ((BannerItem) fragment.popularProducts.get(index))
                        .getId());
                intent.putExtra(fragment.getString(R.string.title), ((BannerItem) fragment.popularProducts.get(index))
                        .getTitle());
                intent.putExtra(fragment.getString(R.string.categorymodel), product.getCategory());
                fragment.startActivity(intent);
                // The slide transition is applied after startActivity and needs the fragment to be
                // attached, because getActivity() is dereferenced.
                fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in,
                        R.anim.shopify_left_out);
            } else if (product.getType().equalsIgnoreCase(fragment.getString(R.string.sub_categories))) {
                try {
                    fragment.preferenceHelper.sendEventIfEnabled(fragment.getString(R.string.category_home),
                            fragment.getString(R.string
                                    .action_banner_click),
                            productId + "_" + bannerType + "_cId" + productId, 1L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(v
                        .getContext(), ProductActivity.class);
                intent.putExtra("ID", ((BannerItem) fragment.popularProducts.get(index))
                        .getId());
                intent.putExtra(fragment.getString(R.string.title), ((BannerItem) fragment.popularProducts.get(index))
                        .getTitle());
                intent.putExtra(fragment.getString(R.string.categorymodel), product.getCategory());
                fragment.startActivity(intent);
                fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in,
                        R.anim.shopify_left_out);
            } else if (product.getType().equalsIgnoreCase(fragment.getString((R.string.product)))) {
                // Tracking and navigation share one try here. Any failure, including one in
                // configStore.buildRequest, skips the screen and is reported instead.
                try {
                    // The built request's id becomes the label suffix; e.g. banner id "7", type t
                    // and built id "99" give "7_t_pId99".
                    String productTag = fragment.configStore.buildRequest(product).getId();
                    fragment.preferenceHelper.sendEventIfEnabled(fragment.getString(R.string.category_home),
                            fragment.getString(R.string.action_banner_click), productId + "_" + bannerType + "_pId" + productTag, 1L);
                    Intent intent = new Intent(fragment.activity, ProductDetailsActivity.class);
                    // buildRequest runs again here, and this second result is what
                    // ProductDetailsActivity receives under TAG; ID is fixed at 0.
                    intent.putExtra("TAG", fragment.configStore.buildRequest(product));
                    intent.putExtra("ID", 0);
                    fragment.startActivity(intent);
                } catch (Exception e) {
                    // Failures are reported through CrashReportTask with the app id and API key
                    // from resources and this class's simple name, not printed.
                    new CrashReportTask(fragment.activity, e, fragment.getResources().getString(R.string.app_id),
                            fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();

                }
            } else if (product.getType().equalsIgnoreCase(fragment.getString(R.string.webview))) {
                try {
                    // The literal text "null", in any case, counts as a missing URL; then nothing
                    // is logged and nothing opens.
                    if (!TextUtils.isEmpty(product.getUrl()) && !product.getUrl().equalsIgnoreCase("null")) {

                        try {
                            String webUrl = product.getUrl();
                            // With an empty banner id, the label drops the id prefix and becomes
                            // type_url instead of id_type_url.
                            if (!TextUtils.isEmpty(productId)) {
                                fragment.preferenceHelper.sendEventIfEnabled(fragment.getString(R.string.category_home),
                                        fragment
                                                .getString(R.string.action_banner_click),
                                        productId + "_" + bannerType + "_" + webUrl
                                        , 1L);
                            } else {
                                fragment.preferenceHelper.sendEventIfEnabled(fragment.getString(R.string.category_home),
                                        fragment
                                                .getString(R.string.action_banner_click), bannerType + "_"
                                                + webUrl
                                        , 1L);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The container screen gets a JSON string with feature_name, a single
                        // space when the title is empty, container_id "4", app_details from
                        // configStore.buildAppJson() and elements_json holding webview_url.
                        JSONObject featureDetail = new JSONObject();
                        if (!TextUtils.isEmpty(product.getTitle()))
                            featureDetail.put("feature_name", product.getTitle());
                        else featureDetail.put("feature_name", " "); //dummy text
                        featureDetail.put("container_id", "4");
                        featureDetail.put("app_details", fragment.configStore.buildAppJson());
                        JSONObject elementsJson = new JSONObject();
                        elementsJson.put("webview_url", product.getUrl());
                        featureDetail.put("elements_json", elementsJson);
                        Intent intent = new Intent(fragment.activity, MainActivityContainer.class);
                        intent.putExtra("feature_details", featureDetail.toString());
                        fragment.startActivity(intent);
                    }
                } catch (Exception e) {
                    new CrashReportTask(fragment.getActivity(), e, fragment.getResources().getString(R.string.app_id),
                            fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();

                }

            }
        } else {
            // Reached only when the tag is -1 or popularProducts is null.
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.product_not_available), Toast.LENGTH_SHORT).show();
        }
    }
}
