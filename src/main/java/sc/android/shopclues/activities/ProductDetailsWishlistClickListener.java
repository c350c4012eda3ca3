/*
 * Wishlist button listener that shows a toast chosen by the activity's exists flag, then sends the
 * product in a bundle as a request with code 10.
 */
package sc.android.shopclues.activities;

import android.os.Bundle;
import android.view.View;

import sc.android.shopclues.R;

class ProductDetailsWishlistClickListener implements View.OnClickListener
{
    final ProductDetailsActivity activity;

    ProductDetailsWishlistClickListener(ProductDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (!activity.exists) {
            activity.showToast(activity.getResources().getString(R.string.adding_to_wishlist));
        } else {
            activity.showToast(activity.getResources().getString(R.string.remove_from_wishlist));
        }

        // The bundle's TAG value and the product key come from string resources, and the same
        // bundle is sent whether the item exists or not.
        Bundle bundle = new Bundle();
        bundle.putString("TAG", activity.getString(R.string.add));

        bundle.putSerializable(activity.getString(R.string.wish_list), activity.product);

        activity.requestData(10, bundle);
    }
}
