/*
 * Handler for product listing replies that forwards each known code to the matching
 * ProductActivity method.
 */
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
        // Reply codes: 12 sort options, 34 filter visibility, 33 filter list, 5 products (also sort
        // results), 10 wishlist. Other codes go to Handler's default.
        switch(message.what)
        {
        default:
            super.handleMessage(message);
            break;
        // Code 12 is also the request that ProductRetryClickListener sends on retry.
        case 12: 
            activity.handleSortOptions(message);
            break;
        case 34: 
            activity.handleFilterVisibility(message);
            break;
        case 33: 
            activity.handleFilterResult(message);
            break;
        // A re-sorted list also returns under code 5, because ProductSortDialogListener sends its
        // request with that code.
        case 5: 
            activity.handleProductsResponse(message);
            break;
        case 10: 
            activity.handleAdapterResult(message);
            break;
        }
    }
}
