/*
 * Opens the details screen for one list product, passing it under "TAG" and 0 under "ID", with the
 * new screen scaling up from the tapped row.
 */
package sc.android.shopclues.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.model.ProductInfo;

class ScaleUpProductClickListener implements View.OnClickListener {
    final ProductAdapter adapter;
    final ProductInfo product;

    ScaleUpProductClickListener(ProductAdapter adapter, ProductInfo product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, ProductDetailsActivity.class);
        intent.putExtra("TAG", this.product);
        intent.putExtra("ID", 0);
        // The start rectangle covers the whole tapped view, from its top-left corner to its full
        // width and height.
        Bundle optionsBundle = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
        this.adapter.context.startActivity(intent, optionsBundle);
    }
}
