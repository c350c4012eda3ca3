/*
 * Pushes a list of cart items to the server one at a time as add requests, then posts one sync
 * result through the Messenger. startSync sends the first item; CartSyncCallback handles each
 * reply, records failed items, sends the next item and calls checkCompletion. The position field
 * is a cursor shared with CartSyncCallback and changed by both. The run ends when position equals
 * items.size(): success if failedItems is empty, otherwise failure with the failed items attached.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.privaza.shopclues.StringResourceIds;
import ecommerce.privaza.shopclues.common.TaskStatusPositionCallback;
import ecommerce.privaza.shopclues.common.Utility;

import java.util.ArrayList;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;

public class CartSync {

    Context context=null;
    ArrayList<CartItem> items;
    private Messenger messenger = null;
    private boolean forcesync;
    /**
     * Starts at -1 so the first increment in startSync points at index 0. With 3 items: startSync
     * gives 0, reply 0 gives 1 and sends item 1, reply 1 gives 2, reply 2 gives 3, equal to the
     * size, so the result is posted.
     */
    int position=-1;
    private Utility utility;
    /**
     * Shared by every request in the run; CartSyncCallback reuses it when sending each next item.
     */
    TaskStatusPositionCallback statusCallback=new CartSyncCallback(this);
    ArrayList<CartItem> failedItems;


    /**
     * The list is kept by reference and read by index from CartSyncCallback, so it must not change
     * during a sync.
     */
    public CartSync(Context context, Messenger input, ArrayList<CartItem> items, boolean forcesync) {
        this.context = context;
        this.messenger = input;
        this.forcesync = forcesync;
        utility = Utility.getInstance(this.context);
        failedItems = new ArrayList<>();
        this.items = items;
    }

    public void startSync() {
        try {
            DebugLog.log("synccartdebug", "Called SyncCart");
           // A null or empty list posts success at once and sends no request.
           if ((items != null) && (items.size() > 0)) {
               position++;
               // send request only if some items found in cart list to sync.
               DebugLog.log("syncdebug", "Sending request for sync cart items list");
               // Calling startSync again advances position once more and sends the item at the
               // next index.
               CartItem item = items.get(position);
               AddToCartRequest request = new AddToCartRequest(context, item,
                       item.getQuantity(), context.getString(StringResourceIds.add), position,statusCallback);
               request.sendRequest();
           } else {
               // pass a response to client that there are no items in cart to sync.
               DebugLog.log("syncdebug", "Sending request for sync cart items list not found");
               sendSuccess("");
           }
        } catch (Exception e) {
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }


    /**
     * The message argument is passed on, but sendSuccess and sendFailure ignore it and use string
     * resources instead; any position other than items.size() only logs.
     */
    final void checkCompletion(int position, String message){
        try {
            DebugLog.log("syncdebug", "Checking is queue completed at position " + position);
            if (position == items.size()) {
                // end of queue
                if ((failedItems != null) && (failedItems.size() > 0)) {
                    DebugLog.log("syncdebug", "Positions found in failed_positions array list");
                    DebugLog.log("syncdebug", "Giving response to ui failed to sync");
                    sendFailure(message);
                } else {
                    DebugLog.log("syncdebug", "No Positions found in failed_positions array list");
                    DebugLog.log("syncdebug", "Giving response to ui sync succeeded");
                    sendSuccess(message);
                }
            }else {
                DebugLog.log("syncdebug","Still there are items to process");
            }
        }catch (Exception e){
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }

    /**
     * REQUEST_STATUS true, "TAG" from tag_sync, and the success text under the key named by the
     * message resource.
     */
    private void sendSuccess(String response) {
        try {
            Message message = Message.obtain(null, 9);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            bundle.putString("TAG", context.getString(StringResourceIds.tag_sync));
            bundle.putString(context.getString(StringResourceIds.message), context.getString(StringResourceIds.shopclues_sync_succeeded));
            message.setData(bundle);
            messenger.send(message);
        }catch (Exception e){
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Same layout as sendSuccess with REQUEST_STATUS false; failed items are attached as a
     * Serializable ArrayList under the list resource key.
     */
    private void sendFailure(String response) {
        try {
            Message message = Message.obtain(null, 9);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            bundle.putString("TAG", context.getString(StringResourceIds.tag_sync));
            bundle.putString(context.getString(StringResourceIds.message), context.getString(StringResourceIds.shopclues_sync_failed));
            if ((failedItems != null) && (failedItems.size() > 0)) {
                bundle.putSerializable(context.getString(StringResourceIds.list), failedItems);
            }
            message.setData(bundle);
            messenger.send(message);
        }catch (Exception e){
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }
}
