package sc.android.shopclues.cart;

import android.view.KeyEvent;
import android.view.View;

    class BackKeyListener implements View.OnKeyListener {
final CheckoutWebViewFragment fragment;
    BackKeyListener(CheckoutWebViewFragment checkoutWebViewFragment) {
        this.fragment = checkoutWebViewFragment;
    }

        // Swallows the back key while back navigation is disabled.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only back key down is consumed. Back key up and all other
            // keys pass through.
            if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            return true;
        }
    }
