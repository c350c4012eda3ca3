/*
 * Resets the coupon area on click. It clears and hides the status text, shows the coupon entry
 * view and hides the applied-coupon view, without sending any request.
 */
package sc.android.shopclues.cart;

import android.view.View;

class ClearCouponClickListener implements View.OnClickListener {
    final ShoppingCartFragment cartScreen;

    ClearCouponClickListener(ShoppingCartFragment cartScreen) {
        this.cartScreen = cartScreen;
    }

    @Override
    public void onClick(View arg0) {
        cartScreen.couponStatusTextView.setText("");
        cartScreen.couponStatusTextView.setVisibility(View.GONE);
        cartScreen.enterCouponView.setVisibility(View.VISIBLE);
        cartScreen.appliedCouponView.setVisibility(View.GONE);
    }
}
