package sc.android.shopclues.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import sc.android.shopclues.R;

/**
 * "Try Again" on the product fetch failure dialog: requests the product details again (code 6),
 * whose reply goes to handleProductResponse.
 */
class RetryFetchClickListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    RetryFetchClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.transparentView.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putSerializable(activity.getString(R.string.list), activity.product);
        activity.requestData(6, bundle);
    }
}
