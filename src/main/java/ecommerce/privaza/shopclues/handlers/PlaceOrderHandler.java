/*
 * Places an order for the current cart and reports the outcome to a Messenger. placeOrder reads
 * the guest flag, guest email and address from the request bundle, pairs them with the cart items
 * held by SessionStore, and posts the JSON body with the client access token as Authorization.
 * PlaceOrderResultListener then routes the reply text to handleSuccess or handleFailure. A string
 * status of "403" hands control to ClientAuthorizer through RetryPlaceOrderListener, whose
 * completion calls retry, so the request is rebuilt from the cart as it is at that moment. Other
 * replies are answered with a Message carrying what, while failures during building are only
 * crash-reported.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.privaza.shopclues.StringResourceIds;
import ecommerce.privaza.shopclues.common.Utility;
import ecommerce.privaza.shopclues.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;
import privaza.android.baselib.util.SessionStore;

public class PlaceOrderHandler {
    private Messenger messenger = null;
    Context context = null;
    /**
     * Copied into every reply Message as its what code, so the receiver can match replies to this
     * request.
     */
    private int what;
    /**
     * Read again in handleSuccess to find the address, so it must still hold the same entries when
     * the reply arrives.
     */
    private Bundle requestBundle;
    private Utility utility;
    private SessionStore cartManager;

    public PlaceOrderHandler(int what,Messenger messenger, Context context, Bundle b) {
        super();
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        this.requestBundle = b;
        // The Utility instance is taken once here and used for the URL, the user id and the access
        // token in every request this handler sends.
        utility = Utility.getInstance(context);
    }

    //retry
    public void retry(){
        // Rebuilds the body from scratch instead of resending the old one, so the cart and token
        // are read again after re-authorization.
        placeOrder();
    }


    /**
     * Builds the order JSON (userinfo, cart, address, payment) and posts it; nothing is sent to
     * the Messenger from here, only from the reply handlers.
     */
    public void placeOrder() {
        try {
            String URL_object_guest_login_placeorder = utility
                    .getURLGuestLoginPlaceOrder();

            try {
                // Bundle keys are resource strings, so the caller must store its values under
                // those same texts.
                String guest_email = requestBundle.getString(
                        context.getResources().getString(StringResourceIds.guest_email));

                // A missing address leaves this null; the first getter call below then throws, the
                // inner catch reports it, and no request or reply Message is sent.
                Address address = (Address) requestBundle
                        .getSerializable(context.getResources().getString(
                                StringResourceIds.add));
                boolean is_guest_login = requestBundle.getBoolean(context.getResources()
                        .getString(StringResourceIds.is_guest_login));
                JSONObject postOrderCartRequest = new JSONObject();
                JSONObject userInfoList = new JSONObject();
                // Guests are identified by email and signed-in users by user_id; the body never
                // carries both.
                if (is_guest_login) {
                    userInfoList.put("email", guest_email);
                } else {
                    userInfoList.put("user_id",utility.getUserID());
                }
                postOrderCartRequest.put("userinfo", userInfoList);
                JSONObject productsObject = new JSONObject();
                JSONArray prodListObject = new JSONArray();
                cartManager = SessionStore.getInstance(context);
                ArrayList<CartItem> cartItems = cartManager.getCartItems();
                // Each cart item becomes one product entry, for example a cart holding product 12
                // with quantity 2 gives [{"product_id":12,"amount":2}]; an empty cart still sends
                // an empty products array.
                for (int i = 0; i < cartItems.size(); i++) {
                    JSONObject productInfoObject = new JSONObject();
                    CartItem cartItem = cartItems.get(i);
                    productInfoObject.put("product_id", cartItem.getProduct().getId());
                    productInfoObject.put("amount", cartItem.getQuantity());
                    prodListObject.put(productInfoObject);
                }
                productsObject.put("products", prodListObject);
                postOrderCartRequest.put("cart", productsObject);

                JSONObject addressObject = new JSONObject();
                JSONObject billingAddressObject = new JSONObject();
                JSONObject shippingAddressObject = new JSONObject();
                // Billing and shipping are filled from the same Address, so the two objects always
                // carry identical fields.
                billingAddressObject.put("firstname", address.getFirstName());
                billingAddressObject.put("lastname", address.getLastName());
                billingAddressObject.put("address", address.getAddressLine1());
                billingAddressObject.put("address_2", address.getAddressLine2());
                billingAddressObject.put("city", address.getCity());
                billingAddressObject.put("state", address.getState());
                billingAddressObject.put("zipcode", address.getPincode());
                billingAddressObject.put("phone", address.getPhone());
                shippingAddressObject.put("firstname", address.getFirstName());
                shippingAddressObject.put("lastname", address.getLastName());
                shippingAddressObject.put("address", address.getAddressLine1());
                shippingAddressObject.put("address_2", address.getAddressLine2());
                shippingAddressObject.put("city", address.getCity());
                shippingAddressObject.put("state", address.getState());
                shippingAddressObject.put("zipcode", address.getPincode());
                shippingAddressObject.put("phone", address.getPhone());
                addressObject.put("billing", billingAddressObject);
                addressObject.put("shipping", shippingAddressObject);
                postOrderCartRequest.put("address", addressObject);

                JSONObject paymentMethodObj = new JSONObject();
                // Fixed payment values are sent as strings, not numbers.
                paymentMethodObj.put("payment_option_id", "1");
                paymentMethodObj.put("payment_id", "1");
                postOrderCartRequest.put("payment", paymentMethodObj);
                String enphex_post_order_cart_request = postOrderCartRequest
                        .toString();
                enphex_post_order_cart_request.toString();


                sendRequest(URL_object_guest_login_placeorder, postOrderCartRequest);

            } catch (Exception e) {
                // Covers failures while reading the bundle or building the JSON; the user gets no
                // reply Message in this case.
                new CrashReportTask(context, e, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
            }

        } catch (Exception e) {
            // Covers a failure while fetching the URL before any body is built.
            new CrashReportTask(context, e, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
        }

    }

    private void sendRequest(String URL_object_guest_login_placeorder, JSONObject jsonObject) {
        HashMap<String,String> headers = buildHeaders();
        // The result listener keeps a reference to this handler so the reply reaches handleSuccess
        // or handleFailure.
        HttpRequester.getInstance(context).performRequest(1,URL_object_guest_login_placeorder,headers, null,jsonObject.toString(), new PlaceOrderResultListener(this));
    }

    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // The token is read at send time, so a retry after re-authorization picks up the new one.
        headers.put("Authorization", utility.getClient_access_token());
        return headers;
    }

    /**
     * Reports a failed order: REQUEST_STATUS false plus a message for the user.
     */
    public void handleFailure(String error) {
        DebugLog.log("placeorderhandlerdebug", "onFailure");
        DebugLog.log("placeorderhandlerdebug", error);

        // Message.obtain reuses a pooled Message when one is free, and what tells the receiver
        // which request this reply belongs to.
        Message msg = Message.obtain(null, what);
        Bundle bundle = new Bundle();
        bundle.putBoolean("REQUEST_STATUS", false);
        // The TAG uses the register resource string, the same text RegisterHandler sets.
        bundle.putString("TAG", context.getString(StringResourceIds.register));
        try {

            String errorMessage;
            // first server message, or the default text when the response has none
            try {
                errorMessage = new JSONObject(error).getJSONArray("messages").getString(0);
            } catch (Exception e) {
                errorMessage = context.getResources().getString(StringResourceIds.failure_response_place_order_message);
            }
            bundle.putString(context.getString(StringResourceIds.message), errorMessage);
            msg.setData(bundle);
            // send throws if the receiving side is gone; the outer catch turns that into a crash
            // report and nothing else.
            messenger.send(msg);

        }
        catch (Exception e){
            new CrashReportTask(context, e, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();

        }


    }

    /**
     * Interprets the server reply; a string status of "403" triggers re-authorization, and other
     * replies produce one Message whose REQUEST_STATUS is true only for code 200 with data whose
     * status is 1.
     */
    public void handleSuccess(String s) {
        try {
            DebugLog
                    .log("placeorderhandlerdebug", "onSuccess");

            DebugLog.log("placeorderhandlerdebug", s);
            Message msg = Message.obtain(null, what);
            Bundle bundle = new Bundle();
            JSONObject response = new JSONObject(s);
            int code = 0;
            // A missing or null code stays 0, which falls through to the REQUEST_STATUS false
            // branch.
            if (!response.isNull("code"))
                code = response.getInt("code");
            String status = "";
            // Only a string status is read here, so a numeric 403 is not treated as an
            // authorization failure.
            if (!response.isNull("status")
                    && response.get("status") instanceof String)
                status = response.getString("status");
            // Returns without sending a Message; the outcome arrives later through retry or the
            // retry listener's failure path.
            if (status.equalsIgnoreCase("403")) {
                ClientAuthorizer.getInstance(context).registerCallback(new RetryPlaceOrderListener(this));
                return;
            } else {
                if (code == 200) {
                    if (response.has("data")) {

                        // fetch the data attribute and parse the
                        // returned data.
                        int orderStatus = response.getInt("status");
                        // The same status field is now read as an int; a non-numeric value makes
                        // getInt throw, which ends in the catch below and is reported through
                        // handleFailure.
                        bundle.putInt(context.getResources().getString(
                                StringResourceIds.status), orderStatus);
                        // On status 1 a signed-in user's address is removed from the local
                        // database with a billing flag of 1 or 0 taken from isDefaultBilling, and
                        // the order response is stored.
                        if (orderStatus == 1) {
                            DatabaseHelper databaseHelper = new DatabaseHelper(context);
                            Address address = (Address) requestBundle.getSerializable(context.getResources()
                                    .getString(StringResourceIds.add));
                            Utility utility = Utility.getInstance(context);
                            if (utility.IsUserLoggedIn()) {
                                int isBilling = 0;
                                if (address.isDefaultBilling()) {
                                    isBilling = 1;
                                } else {
                                    isBilling = 0;
                                }
                                databaseHelper.deleteRemovableAddress(address.getId(), address.getUserId(), isBilling);
                            }
                            JSONObject dataObject = response.getJSONObject("data");
                            // data must hold a Message string; if it is missing, getString throws
                            // and the reply goes through handleFailure instead of success.
                            String message = dataObject.getString("Message");
                            bundle.putBoolean("REQUEST_STATUS", true);
                            // Saves the full response text for later screens to read.
                            utility.setOrderResponse(response.toString());
                            bundle.putString(context.getResources().getString(
                                    StringResourceIds.message), message);

                        } else {
                            bundle.putBoolean("REQUEST_STATUS", false);
                        }
                        // The full response is attached whenever data is present, whether or not
                        // the order status was 1.
                        bundle.putString(context.getResources().getString(
                                StringResourceIds.gl_place_order_response),
                                response.toString());

                    } else {
                        bundle.putBoolean("REQUEST_STATUS", false);
                    }

                } else {
                    bundle.putBoolean("REQUEST_STATUS", false);
                }
            }
            msg.setData(bundle);
            messenger.send(msg);

        } catch (Exception e) {

            new CrashReportTask(context, e, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
            // Passes the raw reply to handleFailure, which shows its first "messages" entry or the
            // default text.
            handleFailure(s);
        }
    }
}
