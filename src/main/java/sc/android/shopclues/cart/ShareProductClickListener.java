/*
 * Shares one favourite product as plain text. The row index comes from the clicked view's tag, the
 * product is taken from the fragment's favourites list, and a chooser titled with the product and
 * app name is opened. sendEventIfEnabled is then called with the share category, the
 * product-shared action, the currency code and a count of 1.
 */
package sc.android.shopclues.cart;

import android.content.Intent;
import android.view.View;

import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.WishListItem;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class ShareProductClickListener implements View.OnClickListener {

    final ProfilePageFragment owner;

    ShareProductClickListener(ProfilePageFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // A null or non-Integer tag, an out-of-range index or a null favourites list throws inside
        // this block, and the catch turns it into a crash report.
        try {
            int position = (Integer) view.getTag();
            WishListItem selectedItem = owner.favourites.get(position);
            ProductInfo product = selectedItem.getProduct();
            // The text names the app, then adds product.getTitle() and, after a blank line, product.getUrl().
            String message = "Check out what I have found on the " + owner.getString(R.string.app_name) + ". \n"
                    + "I think you will like the " + product.getTitle() + ".\n\n"
                    + product.getUrl();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
            // For a product titled Lamp, the chooser title reads "Sharing Lamp via" followed by
            // the app name.
            owner.startActivity(Intent.createChooser(sharingIntent, "Sharing "
                    + product.getTitle() + " via " + owner.getString(R.string.app_name)));
            owner.preferenceHelper
                    .sendEventIfEnabled(owner.getResources().getString(R.string.shopclue_Engagement_share),
                            owner.getResources().getString(R.string.action_product_shared),
                            AppState.dataStore.getCurrencyCode(), 1L);
        } catch (Exception e) {
            new CrashReportTask(owner.activity, e,
                    owner.getResources().getString(R.string.app_id),
                    owner.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }
    }
}
