/*
 * Requests a payment page URL for a placed order and reports the outcome to a Messenger.
 * startPayment calls requestPaymentUrl, which reads the order response, guest flag and email from
 * the construction Bundle, builds a JSON body and posts it through postPaymentOrder with the
 * Authorization header. handlePaymentResponse and sendErrorResponse turn replies into messages
 * carrying the request's TAG and a REQUEST_STATUS flag. On a 403 it sends nothing and registers a
 * CompletionListener with ClientAuthorizer instead.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.privaza.shopclues.R;
import ecommerce.privaza.shopclues.common.Utility;

import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;

public class PaymentUrlRequest {

    private int what;
    private Messenger messenger = null;
    Context context = null;
    private Utility utility;
    /**
     * Bundle from the caller. It supplies the TAG echoed in every reply, plus the order response,
     * guest flag and guest email read by requestPaymentUrl.
     */
    private Bundle requestData;

    public PaymentUrlRequest(int what, Messenger messenger, Context context, Bundle data) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        this.requestData = data;
        utility = Utility.getInstance(this.context);
    }

    public void startPayment() {
        requestPaymentUrl();
    }

    /**
     * Turns a failed body into a failure reply using the first string of its messages array; for
     * example, {"messages": ["Card declined"]} gives Card declined. A body that is not JSON, or
     * lacks that array, falls back to the generic payment-failure string.
     */
    public void sendErrorResponse(String s) {
        try {
            DebugLog.log("getpaymenthandlerdebug","onSuccess");
            DebugLog.log("getpaymenthandlerdebug",s);
            Message message = Message.obtain(null, this.what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            bundle.putString("TAG", requestData.getString("TAG"));
            String errorMessage;
            try {
                JSONObject jObject = new JSONObject(s);

                JSONArray jArray = jObject.getJSONArray("messages");
                errorMessage = jArray.getString(0);
            } catch (Exception e) {
                errorMessage = context.getResources().getString(R.string.failure_response_get_payment_message);
            }

            bundle.putString(context.getString(R.string.message), errorMessage);
            message.setData(bundle);
            messenger.send(message);
        } catch (Exception e) {
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    public void handlePaymentResponse(String s) {
        try {
            DebugLog.log("getpaymenthandlerdebug","onSuccess");
            DebugLog.log("getpaymenthandlerdebug",s);
            Message message = Message.obtain(null, this.what);
            Bundle bundle = new Bundle();
            // The request's TAG comes back, so the payment mode screen can route the reply.
            bundle.putString("TAG", requestData.getString("TAG"));
            JSONObject obj;

            obj = new JSONObject(s);

            // A missing or null code or status stays 0, which sends the reply down the failure
            // branch.
            int code = 0;
            int status = 0;

            if (!obj.isNull("code")) {
                code = obj.getInt("code");
            }

            if (!obj.isNull("status")) {
                status = obj.getInt("status");
            }

            // The reply is withheld here; no message is sent from this call when code is 403.
            if (code == 403) {

                ClientAuthorizer clientAuthorizer = ClientAuthorizer.getInstance(context);
                clientAuthorizer.registerCallback(new CompletionListener(this));
                return;
            } else {

                // Success needs both code 200 and status 1; for example, code 200 with status 0
                // takes the failure branch.
                if (code == 200 && status == 1) {
                    if (obj.has("data")) {

                        JSONObject dataObj = obj.getJSONObject("data");

                        try {
                            // A malformed payment_url is passed on as the error message
                            URL url = new URL(dataObj.getString("payment_url"));
                            // On success the URL is stored under the get_url key, and the view
                            // type is set to that same key's text.
                            bundle.putBoolean("REQUEST_STATUS", true);
                            bundle.putString(context.getResources().getString(R.string.get_url), dataObj.getString("payment_url"));
                            bundle.putString(context.getResources().getString(R.string.get_view_type), context.getResources().getString(R.string.get_url));
                        } catch (Exception e) {
                            bundle.putBoolean("REQUEST_STATUS", false);
                            // If payment_url itself is missing, this getString throws as well, so
                            // the outer catch reports it and no reply is sent.
                            bundle.putString(context.getResources().getString(R.string.message), dataObj.getString("payment_url"));
                        }

                    } else {
                        // A success code without data still fails, with no message text.
                        bundle.putBoolean("REQUEST_STATUS", false);
                    }
                } else {


                    // The error text is read from data.message.error. If data lacks those keys,
                    // the reply still reports failure, with no message text.
                    if (obj.has("data")) {

                        JSONObject dataObj = obj.getJSONObject("data");
                        JSONObject messageObj = dataObj.optJSONObject("message");
                        if (messageObj != null && messageObj.has("error")) {
                            bundle.putString(context.getResources().getString(R.string.message), messageObj.getString("error"));
                        }

                    }
                    bundle.putBoolean("REQUEST_STATUS", false);
                }
            }
            message.setData(bundle);
            messenger.send(message);
        } catch (Exception e) {

            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Builds the JSON body from the placed-order response in requestData and posts it. Exceptions
     * are only crash-reported, so a failure here sends no reply to messenger.
     */
    public void requestPaymentUrl() {
        try {
            String urlGetPayment = utility.getURLGetPayment();
            try {
                String guestEmail = requestData.getString(context.getResources().getString(R.string.guest_email));
                String responseOrder = requestData.getString(context.getResources().getString(R.string.gl_place_order_response));
                boolean isGuestLogin = requestData.getBoolean(context.getResources().getString(R.string.is_guest_login));

                JSONObject jsonResponseOrder = new JSONObject(responseOrder);

                String orderId = "";

                // order_id stays empty when the order response has no data object; a data object
                // without Order_id throws and ends in the catch.
                if(jsonResponseOrder.has("data")) {
                    JSONObject dataObj = jsonResponseOrder.getJSONObject("data");
                     orderId = dataObj.getString("Order_id");
                }

                JSONObject paramsObject;

                paramsObject = new JSONObject();
                paramsObject.put("order_id", orderId);

                // Guests are identified by the email in requestData, and signed-in users by the
                // stored user email.
                if (isGuestLogin) {
                    paramsObject.put("email", guestEmail);
                } else {
                    String userEmail = utility.getUserEmail();
                    paramsObject.put("email", userEmail);
                }

                // Each return URL ends with the named string resource set to success or fail,
                // after the success=true or success=false flag.
                String successKey = context.getResources().getString(R.string.payment_success) + "=success";
                String failKey = context.getResources().getString(R.string.payment_failure) + "=fail";

                paramsObject.put("returnurl_success", "index.php?dispatch=payment_complete.php&success=true&" + successKey);
                paramsObject.put("returnurl_fail", "index.php?dispatch=payment_complete.php&success=false&" + failKey);

                String userDetailsString = paramsObject.toString();

                postPaymentOrder(urlGetPayment, paramsObject);

            } catch (Exception e) {
                new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", this.getClass().getSimpleName()).execute();
            }
        } catch (Exception e) {
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Sends obj as a JSON text body with the Authorization header; the reply goes to a
     * ResultListener built on this request.
     */
    private void postPaymentOrder(String url, JSONObject obj) {

        HashMap<String, String> headerParams;
        headerParams = buildAuthHeaders();

        String body = obj.toString();
        HttpRequester.getInstance(context).performRequest(1, url, headerParams, null, body, new ResultListener(this));

    }

    private HashMap<String, String> buildAuthHeaders() {

        HashMap<String, String> tokenHeader = new HashMap();
        tokenHeader.put("Authorization", utility.getClient_access_token());
        return tokenHeader;
    }

}
