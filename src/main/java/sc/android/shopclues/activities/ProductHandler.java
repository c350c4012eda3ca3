package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ProductHandler extends Handler
{

    final ProductActivity activity;

    ProductHandler(ProductActivity productactivity)
    {
        activity = productactivity;
    }

    public void handleMessage(Message message)
    {
        // Reply codes: 12 refresh, 34 wishlist, 33 cart, 5 products (also sort results), 10
        // search. Other codes go to Handler's default.
        switch(message.what)
        {
        default:
            super.handleMessage(message);
            break;
        case 12: 
            activity.handleRefreshResponse(message);
            break;
        case 34: 
            activity.handleWishlistResponse(message);
            break;
        case 33: 
            activity.handleCartResponse(message);
            break;
        case 5: 
            activity.handleProductsResponse(message);
            break;
        case 10: 
            activity.handleSearchResponse(message);
            break;
        }
    }
}
