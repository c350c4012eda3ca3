/*
 * Fetches the user's cart from the server and rebuilds the local copy in DatabaseHelper and
 * SessionStore, then tells a Messenger how it went. fetchCart sends the request, and
 * CartResponseCallback routes the body to handleCartResponse or a failure to sendFailure. A status
 * of 403 registers a CartRetryCallback with ClientAuthorizer, which calls fetchCart again after
 * re-authorization, so that attempt produces the reply. Each reply uses the same what code, a TAG
 * and a REQUEST_STATUS boolean.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ecommerce.privaza.shopclues.R;
import ecommerce.privaza.shopclues.cart.ProductParser;
import ecommerce.privaza.shopclues.cart.CartSummarySender;
import ecommerce.privaza.shopclues.database.DatabaseHelper;
import ecommerce.privaza.shopclues.common.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;
import privaza.android.baselib.util.JsonValueReader;
import privaza.android.baselib.util.SessionStore;

public class CartRequest {


    /**
     * Message code put on every reply sent to messenger.
     */
    private int what;
    private Messenger messenger = null;
    /**
     * Package-private so CartRetryCallback can pass it to its crash reports.
     */
    Context context = null;
    private Utility utility;
    /**
     * When true, a successful fetch with a data object also sends a cart summary through the same
     * messenger before the list reply.
     */
    private boolean shouldRefresh;

    public CartRequest(int what, Messenger messenger, Context context, boolean shouldRefresh) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        utility = Utility.getInstance(this.context);
        this.shouldRefresh = shouldRefresh;

    }

    /**
     * The request carries user_id as a query parameter and the client access token as the
     * Authorization header; the response goes to CartResponseCallback, which calls back into
     * handleCartResponse or sendFailure.
     */
    public void fetchCart() {
        DebugLog.log("getcartdebug","Sending Get Cart Request");
        String urlString;
        HashMap<String, String> headerParams;
        String baseCartUrl = utility.getCartURL(context.getResources().getString(R.string.getcart));
        String userID = utility.getUserID();
        String params = "?user_id=" + userID;

        urlString = baseCartUrl + params;
        headerParams = buildAuthHeaders();

        HttpRequester.getInstance(context).performRequest(0, urlString, headerParams, null, null, new CartResponseCallback(this));
    }

    private HashMap<String, String> buildAuthHeaders() {
        HashMap<String, String> tokenHeader = new HashMap();
        tokenHeader.put("Authorization", utility.getClient_access_token());
        return tokenHeader;
    }

    /**
     * Replies with REQUEST_STATUS false and the fixed cart-failure text under the message key. An
     * exception while sending is reported through CrashReportTask and not rethrown.
     */
    final void sendFailure(String msg) {

        try {
            Message message = Message.obtain(null, this.what);
            Bundle bundle = new Bundle();
            bundle.putString("TAG", context.getString(R.string.list));
            bundle.putString(context.getString(R.string.message), context.getString(R.string.msg_cart_failure));
            bundle.putBoolean("REQUEST_STATUS", false);
            message.setData(bundle);
            messenger.send(message);
        } catch (Exception e) {
            CrashReportTask crashRptObj = new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", this.getClass().getSimpleName());
            crashRptObj.execute();
        }


    }

    /**
     * Parses the cart JSON. The status field picks the path: 403 sends no reply yet and waits for
     * re-authorization, and any other value treats the body as the cart.
     */
    final void handleCartResponse(String s) {
        try {
            DebugLog.log("getcartdebug","onSuccess");
            DebugLog.log("getcartdebug",s);
            Message message = Message.obtain(null, this.what);
            Bundle bundle = new Bundle();
            bundle.putString("TAG", context.getResources().getString(R.string.list));
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(s).getAsJsonObject();

            JsonValueReader jsonValueReader = JsonValueReader.getInstance();

            // The value from readLong is narrowed to int, and 403 is the only value checked.
            int code = (int) jsonValueReader.readLong(jsonObject.get("status"));

            if (code == 403) {

                // Re-authorize the client, then request the cart again
                ClientAuthorizer clientAuthorizer = ClientAuthorizer.getInstance(context);
                // The caller's reply comes later, from the second fetchCart that CartRetryCallback
                // starts once authorization completes.
                clientAuthorizer.registerCallback(new CartRetryCallback(this));

            } else {

                ProductParser productParser = new ProductParser(context);

                JsonElement dataElement = jsonObject.get("data");

                // A data object means a cart is present; otherwise the else branch treats the cart
                // as empty but still reports success.
                if (jsonValueReader.isObjectValue(dataElement)) {

                    DatabaseHelper dbHelper = new DatabaseHelper(context);
                    // Both stores are cleared before they are refilled, so items removed on the
                    // server, and items from other merchants, disappear locally.
                    dbHelper.clearCart();

                    SessionStore sessionStore = SessionStore.getInstance(context);
                    sessionStore.clearCartItems();

                    JsonObject data = dataElement.getAsJsonObject();

                    JsonElement cart_products = data.get("cart_products");

                    if (jsonValueReader.isObjectValue(cart_products)) {

                        JsonObject cartProductsObject = cart_products.getAsJsonObject();

                        Set<Map.Entry<String, JsonElement>> entrySet = cartProductsObject.entrySet();

                        // Each key of cart_products is the cart id. For example, {"123":
                        // {"company_id": "5", "amount": 2}} with merchant ID "5" gives a CartItem
                        // with id 123 and quantity 2, added to both stores.
                        for (Map.Entry<String, JsonElement> entry : entrySet) {

                            String key = entry.getKey();
                            JsonElement productElement = cartProductsObject.get(key);
                            JsonObject prodDetailsObject = productElement.getAsJsonObject();


                            // Errors are caught per product, so one malformed entry is reported
                            // and skipped while the rest of the cart still loads.
                            try {

                                // Only keep products sold by this merchant
                                if(jsonValueReader.readString(prodDetailsObject.get("company_id")).equalsIgnoreCase(utility.getMerchantID())) {
                                    CartItem cartItem = new CartItem();
                                    cartItem.setCartId(key);

                                    int quantity = (int) jsonValueReader.readLong(prodDetailsObject.get("amount"));
                                    cartItem.setQuantity(quantity);
                                    ProductInfo productInfo = productParser.buildProduct(prodDetailsObject, true);
                                    cartItem.setProduct(productInfo);
                                    if (productInfo.getVariants() != null && productInfo.getVariants().size() > 0) {

                                        // Only the first variant's id is recorded on the cart
                                        // item.
                                        cartItem.setVariantId(productInfo.getVariants().get(0).getId());
                                    }

                                    dbHelper.addToCart(cartItem, quantity);
                                    sessionStore.addCartItem(cartItem);

                                }

                            }

                            catch (Exception e)
                            {
                                CrashReportTask crashRptObj = new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", this.getClass().getSimpleName());
                                crashRptObj.execute();
                            }

                        }

                    }

                    if (shouldRefresh) {
                        CartSummarySender sender = new CartSummarySender(context);
                        sender.sendCartSummary(messenger);
                    }

                    sessionStore.setItemsLoading(true);

                    bundle.putBoolean("REQUEST_STATUS", true);
                    message.setData(bundle);
                    messenger.send(message);

                } else {
                    // Covers a missing, null or non-object data value: the local cart is emptied
                    // and REQUEST_STATUS is still true.
                    DatabaseHelper dbHelper = new DatabaseHelper(context);
                    dbHelper.clearCart();
                    SessionStore sessionStore = SessionStore.getInstance(context);
                    sessionStore.clearCartItems();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    message.setData(bundle);
                    messenger.send(message);
                }

            }
        } catch (Exception e) {
            CrashReportTask crashRptObj = new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", this.getClass().getSimpleName());
            crashRptObj.execute();
            // A body that is not JSON, or any other exception above, ends with a failure reply
            // after the crash report.
            sendFailure("");
        }
    }
}
