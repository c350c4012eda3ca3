/*
 * Routes CategoryFragment's service replies by message code: 4 goes to the categories handler and
 * 19 to the banner handler. After every message, including unknown codes, the fragment refreshes
 * its error state.
 */
package sc.android.shopclues.cart;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint({"HandlerLeak"})
    class MessageHandler extends Handler {
   final CategoryFragment fragment;
MessageHandler(CategoryFragment categoryFragment) {
    this.fragment = categoryFragment;
}
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    this.fragment.handleCategoriesMessage(msg);
                    break;
               case 19:
                    this.fragment.handleBannerMessage(msg);
                    break;
            }
            this.fragment.updateErrorState();
        }
    }
