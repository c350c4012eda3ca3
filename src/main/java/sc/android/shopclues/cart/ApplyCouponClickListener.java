/*
 * Starts the coupon-apply flow on click. If the trimmed coupon text is non-empty, it sends request
 * code 8 with a TAG bundle, which ActivityMessageHandler routes to handleLoginResult.
 */
package sc.android.shopclues.cart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import sc.android.shopclues.R;

class ApplyCouponClickListener implements View.OnClickListener {
    final ShoppingCartFragment cartScreen;

    ApplyCouponClickListener(ShoppingCartFragment cartScreen) {
        this.cartScreen = cartScreen;
    }

    @Override
    public void onClick(View arg0) {
        // Whitespace-only input is ignored.
        if (!TextUtils.isEmpty(cartScreen.couponEditText.getText().toString().trim())) {
            Bundle bundle = new Bundle();
            bundle.putString("TAG", cartScreen.getString(R.string.is_user_loged_in));
            cartScreen.sendRequest(8, bundle);
        }
    }
}
