/*
 * Moves the CartSync queue forward on each reply. It advances the shared cursor, marks a failed
 * item by setting an availability message on its ProductInfo and adding it to failedItems, sends
 * the request for the next item, and asks CartSync whether the run is done. The position argument
 * is the index the reply belongs to and picks the item to mark; cartSync.position is the next
 * index to send.
 */
package ecommerce.privaza.shopclues.handlers;

import ecommerce.privaza.shopclues.StringResourceIds;
import ecommerce.privaza.shopclues.common.TaskStatusPositionCallback;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;

class CartSyncCallback implements TaskStatusPositionCallback{
    final CartSync cartSync;
    CartSyncCallback(CartSync cartSync) {
        this.cartSync = cartSync;
    }

    @Override
    public void onTaskSuccess(Object response, int position) {
        try {
            // Incremented first so it names the next item to send and equals items.size() after
            // the last reply.
            cartSync.position++;
            // success completion
            DebugLog.log("syncdebug", "Response success came for " + position);
            DebugLog.log("syncdebug", "Current queue position " + cartSync.position);

            try {
                JSONObject mJsonOb = new JSONObject((String) response);

                // A reply that arrives on the success path with status 401 still counts as a
                // failed item; the server's message is used if present, otherwise the fallback
                // resource text.
                if (mJsonOb.getInt("status") == 401) {
                    // cart item failed
                    CartItem cartItem = cartSync.items.get(position);
                    ProductInfo info = cartItem.getProduct();
                    ArrayList<String> temp_msg = new ArrayList<>();
                    if (mJsonOb.has("message")) {
                        temp_msg.add(mJsonOb.getString("message"));
                    }else {
                        temp_msg.add(cartSync.context.getString(StringResourceIds.shopclues_sync_failed_item_msg));
                    }
                    info.setAvailabilityMessages(temp_msg);
                    cartSync.failedItems.add(cartItem);
                }
                    // The next request is sent before checkCompletion; after the last item
                    // position equals the size, so nothing is sent and checkCompletion posts the
                    // result.
                    if (cartSync.items.size() > cartSync.position){
                        // start sending request again for next product in cart
                        CartItem item = cartSync.items.get(cartSync.position);
                        AddToCartRequest request = new AddToCartRequest(cartSync.context, item,
                                item.getQuantity(), cartSync.context.getString(StringResourceIds.add),cartSync.position, cartSync.statusCallback);
                        request.sendRequest();
                    }

            } catch (Exception e) {
                // A parse error is reported here and the next request is not sent from this path.
                new CrashReportTask(cartSync.context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
            }
            // Outside the inner try, so the completion check runs even when the reply could not be
            // parsed.
            cartSync.checkCompletion(cartSync.position, (String)response);
        } catch (Exception e) {
            new CrashReportTask(cartSync.context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onTaskFailed(Object response, int position) {
        try {
            cartSync.position++;
            // failure completion
            DebugLog.log("syncdebug", "Response failed came for " + position);
            DebugLog.log("syncdebug", "Current queue position " + cartSync.position);

            CartItem cartItem = cartSync.items.get(position);
            ProductInfo info = cartItem.getProduct();
            ArrayList<String> temp_msg = new ArrayList<>();
            temp_msg.add(cartSync.context.getString(StringResourceIds.shopclues_sync_failed_item_msg));
            info.setAvailabilityMessages(temp_msg);
            cartSync.failedItems.add(cartItem);
            // Here completion is checked before the next request is sent; on the last item the
            // size is no longer greater than the position, so no further request follows.
            cartSync.checkCompletion(cartSync.position, (String)response);

            if (cartSync.items.size() > cartSync.position){
                // start sending request again for next product in cart
                CartItem item = cartSync.items.get(cartSync.position);
                AddToCartRequest request = new AddToCartRequest(cartSync.context, item,
                        item.getQuantity(), cartSync.context.getString(StringResourceIds.add),cartSync.position, cartSync.statusCallback);
                request.sendRequest();
            }
        }catch (Exception e){
            new CrashReportTask(cartSync.context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }
}
