/*
 * Sends a wishlist request for a tapped product in the list: it reads the row position from the
 * icon's tag, shows a toast chosen by whether the product is already among recent items, and sends
 * the product with request code 10.
 */
package sc.android.shopclues.activities;

import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.model.ProductInfo;
import sc.android.shopclues.R;

class WishlistClickListener implements View.OnClickListener {
    final ProductAdapter adapter;

    WishlistClickListener(ProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int wishlistIndex;
        // The position is stored on the activity as pendingPosition before the request goes out,
        // so it outlives this call.
        this.adapter.activity.pendingPosition = ((Integer) view.getTag()).intValue();
        ProductInfo product = this.adapter.activity.products.get(this.adapter.activity.pendingPosition);
        wishlistIndex = this.adapter.activity.cart.indexOfRecentItem(product);

        if (wishlistIndex != -1) {
            this.adapter.activity.showToast(this.adapter.activity.getResources().getString(R.string.remove_from_wishlist));
        } else {
            this.adapter.activity.showToast(this.adapter.activity.getResources().getString(R.string.adding_to_wishlist));
        }

        // The bundle is built the same way in both cases; only the toast text differs.
        Bundle bundle = new Bundle();
        bundle.putString("TAG", this.adapter.activity.getString(R.string.add));
        bundle.putSerializable(this.adapter.activity.getString(R.string.wish_list), product);
        this.adapter.activity.sendRequest(10, bundle);
    }
}
