/*
 * Retry handler on the product screen that hides the error view. With a network it shows the
 * progress image, reloads products and requests sort options (code 12). Without one it hides the
 * progress and shows the no-internet message.
 */
package sc.android.shopclues.activities;

import android.os.Bundle;
import android.view.View;

import sc.android.shopclues.R;

class ProductRetryClickListener
    implements android.view.View.OnClickListener
{

    final ProductActivity activity;

        ProductRetryClickListener(ProductActivity productactivity)
        {
            activity = productactivity;
        }

        public void onClick(View view)
        {
                activity.errorScreen.setVisibility(View.GONE);
                if(activity.sessionHelper.isNetworkAvailable())
                {
                    activity.imageProgress.setVisibility(View.VISIBLE);
                    activity.loadProducts();
                    // Each retry sends both requests, so products and sort options are fetched
                    // again together.
                    activity.sendRequest(12, new Bundle());
                } else
                {
                    activity.imageProgress.setVisibility(View.GONE);
                    activity.showError(activity.getString(R.string.check_internet));
                }
        }
}
