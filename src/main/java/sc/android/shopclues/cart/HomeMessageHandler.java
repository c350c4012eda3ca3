/*
 * Routes messages for the home fragment by their what code, each to one fragment handler method.
 * Codes 5 and 18 both go to handleProductListMessage, which receives the code so it can tell them
 * apart. Unknown codes fall through to Handler's default handling. With the no-argument Handler
 * constructor, messages run on the Looper of the thread that created the handler.
 */
package sc.android.shopclues.cart;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import privaza.android.baselib.util.DebugLog;

@SuppressLint("HandlerLeak")
class HomeMessageHandler extends Handler {
    final HomeFragment fragment;

    HomeMessageHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                fragment.handleFeaturedMessage(message);
                break;
            case 3:
                fragment.handlePopularMessage(message);
                break;
            case 5:
                DebugLog.log("homefragmentdebug", "ALL_PRODUCT_REQUEST");
                fragment.handleProductListMessage(message, 5);
                break;
            case 10:
                fragment.handleItemMessage(message);
                break;
            case 18:
                DebugLog.log("homefragmentdebug", "HOME_FEATURED_PRODUCT_REQUEST");
                fragment.handleProductListMessage(message, 18);
                break;
            case 29:
                fragment.handleConfigMessage(message);
                break;
            default:
                super.handleMessage(message);
                break;
        }
    }

}
