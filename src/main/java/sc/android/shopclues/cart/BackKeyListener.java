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
            // Only back key down (key code 4, action 0) is consumed. Back key up and all other
            // keys pass through.
            if (event.getAction() != 0 || keyCode != 4) {
                return false;
            }
            return true;
        }
    }
