/*
 * Opens the details screen for the product captured at bind time, passing it under the "TAG" extra
 * with 0 under "ID"; exceptions here are not caught.
 */
package sc.android.shopclues.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.model.ProductInfo;

class ProductDetailsOpener implements View.OnClickListener {
    final SearchProductAdapter adapter;
    final ProductInfo product;

    ProductDetailsOpener(SearchProductAdapter adapter, ProductInfo product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        Intent detailsIntent = new Intent(adapter.activity, ProductDetailsActivity.class);
        detailsIntent.putExtra("TAG", product);
        detailsIntent.putExtra("ID", 0);
        // The scale-up starts from a rectangle covering the whole clicked view.
        Bundle bundle = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight()).toBundle();
        adapter.activity.startActivity(detailsIntent, bundle);
    }
}
