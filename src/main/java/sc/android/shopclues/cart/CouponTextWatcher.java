/*
 * Restyles the cart's apply-coupon button as the coupon field changes: onTextChanged picks the
 * light or strong background and text colour by whether any text is present, and the other two
 * callbacks do nothing.
 */
package sc.android.shopclues.cart;

import android.text.Editable;
import android.text.TextWatcher;

import sc.android.shopclues.R;

class CouponTextWatcher implements TextWatcher {
    final ShoppingCartFragment cartScreen;

    CouponTextWatcher(ShoppingCartFragment cartScreen) {
        this.cartScreen = cartScreen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The light style is shown only when the coupon text is empty; otherwise the
        // strong style is shown.
        if (s.length() == 0) {
            // s holds the field's whole text after the edit, so whitespace-only input counts as
            // present here, even though the apply click and the Done key trim it before sending.
            cartScreen.applyCouponTextView.setBackgroundResource(R.drawable.selected_rectangle_light_border);
            cartScreen.applyCouponTextView.setTextColor(cartScreen.getResources().getColor(R.color.title_light_background));
        } else {
            cartScreen.applyCouponTextView.setBackgroundResource(R.drawable.selected_rectangle_border);
            cartScreen.applyCouponTextView.setTextColor(cartScreen.getResources().getColor(R.color.title_background_color));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
