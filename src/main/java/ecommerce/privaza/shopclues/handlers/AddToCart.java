/*
 * Sends one add or update cart request for a single item and turns its outcome into a Bundle
 * posted through a Messenger with message code 9. sendRequest builds an AddToCartRequest wired to
 * an AddToCartCallback, which routes the reply to onSuccess or onFailure. A 403 status registers
 * an AddToCartListener with ClientAuthorizer, and that listener calls sendRequest again once a
 * token is stored, so one instance may send the same request more than once. On failure the local
 * database and SessionStore are adjusted: an added item is removed, and an updated item is
 * rewritten with the quantity field.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.privaza.shopclues.StringResourceIds;
import ecommerce.privaza.shopclues.common.TaskStatusPositionCallback;
import ecommerce.privaza.shopclues.common.Utility;
import ecommerce.privaza.shopclues.database.DatabaseHelper;

import org.json.JSONObject;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.util.AppFunctions;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;
import privaza.android.baselib.util.ItemLookup;
import privaza.android.baselib.util.SessionStore;

public class AddToCart {
    private Messenger messenger = null;
    Context context = null;

    private String action;
    private CartItem item;
    private String resultMessage;
    private int quantity;

    /**
     * Built at field initialisation with this instance, so every request sent by this object
     * reports back to its onSuccess and onFailure.
     */
    TaskStatusPositionCallback callback = new AddToCartCallback(this);

    private Utility utility;

    /**
     * The action is compared case-insensitively with the add and update string resources; any
     * other value still sends the request, but neither local branch in onFailure runs for it.
     */
    public AddToCart(Messenger messenger, Context context, CartItem item,
                     String resultMessage, int quantity, boolean forcesync, String action) {
        super();
        this.messenger = messenger;
        this.context = context;
        this.utility = Utility.getInstance(this.context);
        this.item = item;
        this.resultMessage = resultMessage;
        this.quantity = quantity;
        this.action = action;
    }

    public void sendRequest() {
        try {
            // A null item skips the request, but the log check below still runs, so action must be
            // non-null even then.
            if (item != null) {
                AddToCartRequest request = new AddToCartRequest(context, item,
                        quantity, action, 0,callback);
                request.sendRequest();
            }
            // Only logging; the request has already been sent above.
            if (action.equalsIgnoreCase(context.getResources().getString(StringResourceIds.update))) {
                DebugLog.log("addtocartdebug", "Sending Update Cart Request");
            } else {
                DebugLog.log("addtocartdebug", "Sending Add to Cart Request");
            }
        } catch (Exception e) {
            // Errors are reported, not rethrown, so the Messenger receives no message when sending
            // fails here.
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }

    /**
     * The result is either a JSON body with a "message" field or an empty string; onSuccess passes
     * "" for replies without data and after exceptions.
     */
    final void onFailure(String result) {
        try {
            DebugLog.log("addtocartdebug", "onFailure");
            DebugLog.log("addtocartdebug", result);

            String message;
            // An empty or non-JSON result, or one without "message", throws here and falls back to
            // the update or add failure string chosen by action.
            try {
                JSONObject json = new JSONObject(result);
                message = json.getString("message");
            } catch (Exception e) {
                if (action.equalsIgnoreCase(context.getResources().getString(StringResourceIds.update))) {
                    message = context.getResources().getString(StringResourceIds.update_to_fail);
                } else {
                    message = context.getResources().getString(StringResourceIds.add_to_fail);
                }
            }

            Bundle bundle = new Bundle();
            SessionStore sessionStore = SessionStore.getInstance(context);
            DatabaseHelper db = new DatabaseHelper(context);

            // The item is removed from the database and session only if SessionStore finds it; the
            // "ID" key lets the receiver drop that row, and it is absent when the item is not
            // found.
            if (action.equalsIgnoreCase(context.getResources().getString(StringResourceIds.add))) {
                int id = sessionStore.indexOfCartItem(item);
                if (id != -1) {
                    // remove the item locally from the db and session
                    db.removeFromCart(item);
                    sessionStore.removeCartItem(id);
                    DebugLog.log("appdebug", "RemoveFromCart Locally");

                    // send message to remove from UI
                    bundle.putInt("ID", id);
                }

            } else if (action.equalsIgnoreCase(context.getResources().getString(StringResourceIds.update))) {
                // The local copy and the session entry both take the quantity field, so the
                // database and SessionStore agree after a failed update.
                db.updateCartQuantity(item, quantity);
                item.setQuantity(quantity);
                sessionStore.saveCartItem(item);
                DebugLog.log("appdebug", "Update cart item Locally on failure");
            }
            // The bundle holds "TAG" set to the action, the text stored under a key equal to the
            // action string itself, and REQUEST_STATUS false.
            Message m = Message.obtain(null, 9);
            bundle.putString("TAG", action);
            bundle.putString(action, message);
            bundle.putBoolean("REQUEST_STATUS", false);
            m.setData(bundle);
            messenger.send(m);



        } catch (Exception e) {
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Status defaults to 401, so a reply with a missing or null "status" takes the 401 branch
     * below.
     */
    final void onSuccess(String result) {
        try {
            DebugLog.log("addtocartdebug", "onSuccess");
            DebugLog.log("addtocartdebug", result);

            JSONObject json;
            int status = 401;
            Message m = Message.obtain(null, 9);
            Bundle b = new Bundle();
            json = new JSONObject(result);

            if (!json.isNull("status")) {
                status = json.getInt("status");
            }

            b.putString("TAG", action);
            // The item is serialised into the bundle here, but the bundle is sent only from the
            // data branch.
            b.putSerializable(context.getResources().getString(StringResourceIds.cart_item), item);

            // No message is sent now; the receiver hears back after ClientAuthorizer notifies the
            // listener and the request is re-sent or fails.
            if (status == 403) {
                // request for authorisation
                ClientAuthorizer client = ClientAuthorizer.getInstance(context);
                TaskCallback clientlistener = new AddToCartListener(this);
                client.registerCallback(clientlistener);
            } else if (status == 401) {
                // merchant response that there was error processing the request
                // display message for status 401 coming from merchant
                if (json.has("message")) {
                    // The whole body is passed on, so onFailure shows the server's message; a 401
                    // body without "message" sends nothing.
                    onFailure(result);
                }
            } else if (!json.isNull("data")) {
                // success
                boolean itemFound = true;
                // For update, "data" must be a JSON object; otherwise REQUEST_STATUS is false with
                // the no_quantity text. For add, the constructor's resultMessage is sent with
                // true.
                if (action.equalsIgnoreCase(context.getResources().getString(StringResourceIds.update))) {
                    try {
                        json = json.getJSONObject("data");
                        // Uses the item's own quantity: with a quantity of 3 the text is the
                        // update_successful string, a space and "3".
                        resultMessage = context.getString(StringResourceIds.update_successful)+ " " + item.getQuantity();
                    } catch (Exception e) {
                        resultMessage = context.getString(StringResourceIds.no_quantity);
                        itemFound = false;
                    }
                }

                try{
                  AppFunctions.getInstance(context).formatCurrency(String.valueOf(ItemLookup.getInstance(context).findVariantById(item.getProduct(), item.getVariantId()).getPrice()));
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                b.putString(action, resultMessage);
                b.putBoolean("REQUEST_STATUS", itemFound);
                m.setData(b);
                messenger.send(m);
                }else {
                // Any status other than 401 or 403 with null "data" goes to onFailure with "",
                // which falls back to the add or update failure text.
                onFailure("");
            }
        } catch (Exception e) {
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();

            // Invalid JSON or any other error is reported, then onFailure("") still gives the
            // receiver a failure message.
            onFailure("");
        }
    }


}
