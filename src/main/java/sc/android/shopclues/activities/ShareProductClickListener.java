/*
 * Shares the product as plain text through the system chooser, then records a share event with the
 * store's currency code and a value of 1.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

import privaza.android.baselib.util.AppState;
import sc.android.shopclues.R;

class ShareProductClickListener implements View.OnClickListener
{
    final ProductDetailsActivity activity;

    ShareProductClickListener(ProductDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The text joins the app name, the product title and the product URL, with the URL after a
        // blank line.
        String shareBody = "Check out what I have found on the " + activity.getString(R.string.app_name) +
                ". \nI think you will like the " + activity.product.getTitle() + "." +
                "\n\n" + activity.product.getUrl();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        activity.startActivity(Intent.createChooser(sharingIntent,
                "Sharing " + activity.product.getTitle() + " via " + activity.getString(R.string.app_name)));

        // The event is sent as soon as the chooser starts, whether or not the user completes the
        // share.
        activity.themeHelper.sendEventIfEnabled(activity.getResources().getString(R.string.shopclue_Engagement_share), activity.getResources().getString(R.string.action_product_shared), AppState.dataStore.getCurrencyCode(), 1L);
    }
}
