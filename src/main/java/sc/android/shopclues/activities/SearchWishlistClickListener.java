/*
 * Handles a tap on a grid row's heart icon: it records the row's position from the view tag in the
 * activity's selectedIndex, looks up that product, and shows a remove or add toast depending on
 * whether indexOfRecentItem finds it. It then asks the activity to send request 10. The bundle
 * carries the add string under "TAG" and the product as a Serializable under the wish_list string
 * key, whichever toast was shown. Failures are reported through CrashReportTask.
 */
package sc.android.shopclues.activities;

import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.model.ProductInfo;
import sc.android.shopclues.R;

class SearchWishlistClickListener implements View.OnClickListener {

    final SearchProductAdapter adapter;

    SearchWishlistClickListener(SearchProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            // selectedIndex is set before the lookup, so it changes even if a later step throws.
            adapter.activity.selectedIndex = ((Integer) view.getTag()).intValue();
            ProductInfo infoData = this.adapter.products.get(adapter.activity.selectedIndex);
            // -1 means the product is not on the wish list yet
            int index = this.adapter.activity.dataLoader.indexOfRecentItem(infoData);
            if (index != -1) {
                adapter.activity.showToast(this.adapter.activity.getResources().getString(R.string.remove_from_wishlist));
            } else {
                adapter.activity.showToast(this.adapter.activity.getResources().getString(R.string.adding_to_wishlist));
            }
            Bundle bundle = new Bundle();
            bundle.putString("TAG", this.adapter.activity.getString(R.string.add));
            bundle.putSerializable(this.adapter.activity.getString(R.string.wish_list), infoData);
            this.adapter.activity.sendRequest(10, bundle);
        } catch (Exception ec) {
            new CrashReportTask(this.adapter.activity, ec, this.adapter.activity.getResources().getString(R.string.app_id), this.adapter.activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }
}
