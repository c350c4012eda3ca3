/*
 * Opens the screen for a tapped banner in the category fragment's featured list, finding the item
 * by the index stored in the clicked view's tag. The item's type string is compared, ignoring
 * case, against string resources to choose the target. Category and sub-category items open the
 * product list screen. Product items open the details screen with a request built by the
 * fragment's config store. Web-view items open the container activity with a feature JSON.
 * Failures in the product and web-view branches are sent as crash reports instead of being thrown.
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

class CategoryClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    CategoryClickListener(BannerPagerAdapter bannerAdapter)
    {
        adapter = bannerAdapter;
    }

    public void onClick(View view)
    {
        int i;
        // The tag must hold a decimal integer, because parseInt throws on any other text; -1 marks
        // a banner with nothing to open.
        i = Integer.parseInt(view.getTag().toString());
        // Both cases show a short "not available" toast and open nothing.
        if(i == -1 || adapter.fragment.featuredProducts == null)
        {
            Toast.makeText(adapter.fragment.getActivity(), adapter.fragment.getString(R.string.product_not_available), Toast.LENGTH_SHORT).show();
            return;
        }
        // The index is used directly, so it must lie within the size of featuredProducts.
        BannerItem item = (BannerItem)adapter.fragment.featuredProducts.get(i);
        if(item.getType().equalsIgnoreCase(adapter.fragment.getString(R.string.category)))
        {
            Intent intent1 = new Intent(view.getContext(), ProductActivity.class);
            intent1.putExtra("ID", item.getId());
            intent1.putExtra(adapter.fragment.getString(R.string.title), item.getTitle());
            intent1.putExtra(adapter.fragment.getString(R.string.categorymodel), item.getCategory());
            adapter.fragment.startActivity(intent1);
            return;
        }
        // Sub-category items open the same screen with the same three extras as category items.
        if(item.getType().equalsIgnoreCase(adapter.fragment.getString(R.string.sub_categories)))
        {
            Intent intent = new Intent(view.getContext(), ProductActivity.class);
            intent.putExtra("ID", item.getId());
            intent.putExtra(adapter.fragment.getString(R.string.title), item.getTitle());
            intent.putExtra(adapter.fragment.getString(R.string.categorymodel), item.getCategory());
            adapter.fragment.startActivity(intent);
            return;
        }
        if(item.getType().equalsIgnoreCase(adapter.fragment.getString(R.string.product)))
        {
            try
            {
                Intent intent2 = new Intent(adapter.fragment.activity, ProductDetailsActivity.class);
                // The built request goes under "TAG" and "ID" is fixed at 0, so the details screen
                // is driven by the request rather than by an id.
                intent2.putExtra("TAG", adapter.fragment.configStore.buildRequest(item));
                intent2.putExtra("ID", 0);
                adapter.fragment.startActivity(intent2);
                return;
            }
            catch(Exception exception1)
            {
                (new CrashReportTask(adapter.fragment.activity, exception1, adapter.fragment.getResources().getString(R.string.app_id), adapter.fragment.getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
                // Any exception while building or starting the intent is reported in the
                // background with the app id, API key and this class's simple name, and the click
                // ends there.
                return;
            }
        }
        // This is the last type checked: an item whose type matches none of the four resources
        // falls through every branch and the click does nothing.
        if(item.getType().equalsIgnoreCase(adapter.fragment.getString(R.string.webview)))
        {
            try
            {
                // A URL that is empty, or the literal text "null" in any case, opens nothing.
                if(!TextUtils.isEmpty(item.getUrl()) && !item.getUrl().equalsIgnoreCase("null"))
                {
                    JSONObject featureDetails = new JSONObject();
                    // An empty title falls back to a single space, so feature_name is always
                    // present.
                    if(!TextUtils.isEmpty(item.getTitle()))
                        featureDetails.put("feature_name", item.getTitle());
                    else
                        featureDetails.put("feature_name", " ");
                    featureDetails.put("container_id", "4");
                    featureDetails.put("app_details", adapter.fragment.configStore.buildAppJson());
                    JSONObject elementsJson = new JSONObject();
                    elementsJson.put("webview_url", item.getUrl());
                    featureDetails.put("elements_json", elementsJson);
                    Intent intent3 = new Intent(adapter.fragment.activity, MainActivityContainer.class);
                    intent3.putExtra("feature_details", featureDetails.toString());
                    adapter.fragment.startActivity(intent3);
                    return;
                }
            }
            catch(Exception exception)
            {
                (new CrashReportTask(adapter.fragment.getActivity(), exception, adapter.fragment.getResources().getString(R.string.app_id), adapter.fragment.getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
            }
        }
    }
}
