/*
 * Starts a wishlist change for a grid product. The tag gives its index, the recent-items lookup
 * picks the progress message, and request 10 is sent with the product. The request is the same
 * whether the product is present or not; here only the progress text differs.
 */
package sc.android.shopclues.cart;

import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.model.ProductInfo;
import sc.android.shopclues.R;

/**
 * This class implements click listener for Wishlist button.
 *
 */

class WishlistClickListener implements View.OnClickListener {
    final ProductGridAdapter adapter;

    WishlistClickListener(ProductGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The index is also kept in fragment.selectedPosition; a tag that is not an Integer fails
        // this cast.
        this.adapter.fragment.selectedPosition =
                (Integer) v.getTag();
        ProductInfo product = this.adapter.fragment.
                products.get(this.adapter.fragment
                .selectedPosition);

        int itemPos = this.adapter.fragment.dataStore.indexOfRecentItem(product);
        // -1 means absent, the same test ProductGridAdapter uses to choose the wishlisted bitmap.
        boolean itemExists = itemPos != -1;
        if (itemExists) {
            String msg =
                    this.adapter.fragment.getResources().getString(R.string.remove_from_wishlist);
            this.adapter.fragment.showProgressDialog(msg);
        } else {
            String msg =
                    this.adapter.fragment
                            .getResources().getString(R.string.adding_to_wishlist);
            this.adapter.fragment.showProgressDialog(msg);
        }

        Bundle bundle = new Bundle();
        bundle.putString(
                "TAG",
                this.adapter.fragment
                        .getString(R.string.add));
        // The product's bundle key is itself a string resource, so the receiver must read it with
        // that same resource.
        bundle.putSerializable(
                this.adapter.fragment
                        .getString(R.string.wish_list),
                product);
        this.adapter.fragment.sendRequest(10, bundle);
    }
}
