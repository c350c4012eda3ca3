/*
 * Sends a coupon code for the signed-in user to the cart service and turns the server's answer
 * into two Android messages for the caller. apply builds the request from values held by Utility,
 * and both the success and the failure callback pass the raw reply to onReply. onReply reads the
 * status and message, then sends both messages through the Messenger given at construction.
 * Nothing happens until apply is called. If building or sending the request throws, a crash report
 * is sent and no reply message goes out.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.privaza.shopclues.R;
import ecommerce.privaza.shopclues.common.Utility;

import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

/**
 * Applies a coupon code to the signed-in user's cart on the server. The outcome goes back on
 * code 35 twice: first the details that drive the coupon views, then the coupon tag that stops
 * the spinner and shows a failure message.
 */
public class CouponRequest {

    /**
     * Receives both reply messages; a failure while sending is caught in onReply and
     * crash-reported.
     */
    private final Messenger replyTo;
    private final Context context;
    private final String couponCode;

    public CouponRequest(Messenger replyTo, Context context, String couponCode) {
        this.replyTo = replyTo;
        this.context = context;
        this.couponCode = couponCode;
    }

    /**
     * onTaskStarted and onTaskCompleted do nothing, so onReply runs only from onTaskSuccess or
     * onTaskFailed.
     */
    public void apply() {
        try {
            Utility utility = Utility.getInstance(context);
            HashMap<String, String> headers = new HashMap<String, String>();
            // The client access token from Utility is sent as the Authorization header value.
            headers.put("Authorization", utility.getClient_access_token());
            JSONObject body = new JSONObject();
            body.put("user_id", utility.getUserID());
            body.put("coupon_code", couponCode);
            // The endpoint is the cart URL built for the update string resource with "/coupon"
            // appended.
            HttpRequester.getInstance(context).performRequest(1,
                    utility.getCartURL(context.getString(R.string.update)) + "/coupon",
                    headers, null, body.toString(), new TaskCallback() {

                        @Override
                        public void onTaskStarted() {
                        }

                        @Override
                        public void onTaskSuccess(Object result) {
                            onReply((String) result);
                        }

                        @Override
                        public void onTaskCompleted(Object result) {
                        }

                        @Override
                        public void onTaskFailed(Object result) {
                            // A failure goes through the same parsing, so an error body that
                            // carries status and message is still reported with the server's text.
                            onReply((String) result);
                        }
                    });
        } catch (Exception e) {
            // On this path no message reaches replyTo.
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Status 1 means the coupon was applied; any other reply, or one that can't be read, is a
     * failure with the server's message.
     */
    final void onReply(String result) {
        // These defaults survive a null or non-JSON reply: not applied, with the connection-check
        // message.
        boolean applied = false;
        String message = context.getString(R.string.check_internet);
        try {
            JSONObject json = new JSONObject(result);
            // optInt gives 0 for a missing status, so a reply without one counts as a failure;
            // {"status":1,"message":"Applied"} sets applied true and message "Applied".
            applied = json.optInt("status") == 1;
            // A present message replaces the default on success as well as on failure.
            message = json.optString("message", message);
        } catch (Exception e) {
            // not JSON: the connection message stands
        }
        // Both sends share one try, so if the first send throws, the second is skipped.
        try {
            Bundle details = new Bundle();
            details.putString("TAG", context.getString(R.string.tag_details));
            details.putBoolean("REQUEST_STATUS", applied);
            // The status value is "success" when applied, otherwise "status_coupon_fail".
            details.putString(context.getString(R.string.status), applied ? "success" : "status_coupon_fail");
            details.putString("couponCode", couponCode);
            // The same message is stored under "success_status" and under the message resource
            // key.
            details.putString("success_status", message);
            details.putString(context.getString(R.string.message), message);
            // A new Message is obtained for each send rather than reusing the one already handed
            // to the Messenger.
            Message m = Message.obtain(null, 35);
            m.setData(details);
            replyTo.send(m);

            Bundle coupon = new Bundle();
            coupon.putString("TAG", context.getString(R.string.coupon));
            coupon.putBoolean("REQUEST_STATUS", applied);
            coupon.putString(context.getString(R.string.message), message);
            m = Message.obtain(null, 35);
            m.setData(coupon);
            replyTo.send(m);
        } catch (Exception e) {
            new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }
}
