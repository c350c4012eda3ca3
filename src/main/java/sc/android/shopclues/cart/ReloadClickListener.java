/*
 * Retry button handler: with a network it shows the spinner, hides the error view, sends requests
 * 2, 3 and 29 again, and clears productTag and the product list before requesting products again.
 * Without a network it keeps the error view visible with a check-internet message.
 */
package sc.android.shopclues.cart;

import android.view.View;

import sc.android.shopclues.R;

/**
 * This class implements on OnCickListener that executes code when the reload button is clicked
 */

class ReloadClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    ReloadClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.networkHelper.isNetworkAvailable()) {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.errorView.setVisibility(View.GONE);
            fragment.sendRequest(2, null);
            fragment.sendRequest(3, null);
            fragment.productTag = "";
            if (fragment.products != null) fragment.products.clear();
            fragment.requestProducts(true);
            fragment.sendRequest(29, null);
        } else {
            fragment.errorView.setVisibility(View.VISIBLE);
            fragment.errorText.setText(fragment.getResources().getString(R.string.check_internet));
        }
    }
}
