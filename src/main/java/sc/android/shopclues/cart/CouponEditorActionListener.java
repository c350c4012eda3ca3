/*
 * Lets the keyboard's Done action submit the coupon, using the same code-8 request and TAG bundle
 * that ApplyCouponClickListener sends on a button click.
 */
package sc.android.shopclues.cart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import sc.android.shopclues.R;

class CouponEditorActionListener implements TextView.OnEditorActionListener{
    final ShoppingCartFragment cartScreen;

    CouponEditorActionListener(ShoppingCartFragment cartScreen){
        this.cartScreen = cartScreen;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true only for Done tells the editor that the action was consumed. Other action
        // ids return false, so default handling still runs.
        boolean isEditorSearchPerformed = false;
        // The KeyEvent is ignored; only the action id matters.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            isEditorSearchPerformed = true;
            // Blank or whitespace-only input sends nothing. ActivityMessageHandler routes code 8
            // to handleLoginResult.
            if (!TextUtils.isEmpty(cartScreen.couponEditText.getText().toString().trim())) {
                Bundle bundle = new Bundle();
                bundle.putString("TAG", cartScreen.getString(R.string.is_user_loged_in));
                cartScreen.sendRequest(8, bundle);
            }
        }
        return isEditorSearchPerformed;
    }
}
