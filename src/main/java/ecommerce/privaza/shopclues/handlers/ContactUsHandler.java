/*
 * Fetches contact details and sends them to a client Messenger as a small JSON string.
 * loadContactUs issues the request with ContactUsCallback, which calls handleResponse or
 * sendFailure. handleResponse joins the available name, company, URL and email fields into one
 * address text and keeps the contact number separately. Replies carry REQUEST_STATUS, and on
 * success the JSON text goes under the key TAG; no broadcast is sent, unlike the category flow.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import ecommerce.privaza.shopclues.StringResourceIds;
import ecommerce.privaza.shopclues.common.Utility;

import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;
import privaza.android.baselib.network.HttpRequester;

public class ContactUsHandler {
    /**
     * The what code placed on every reply Message.
     */
    private int messageWhat;
    private Messenger replyTo = null;
    Context context = null;
    private Utility utility;

    public ContactUsHandler(int _messageWhat, Messenger _replyTo,
                            Context _context) {
        this.messageWhat = _messageWhat;
        this.replyTo = _replyTo;
        this.context = _context;
        utility = Utility.getInstance(this.context);
    }

    public void loadContactUs() {
        // Method 0 with empty params and a null body; ContactUsRetryCallback calls this method
        // again after a 403.
        String url = utility.getContactUsInfo();
        HashMap<String, String> headers = buildHeaders();
        HashMap<String, String> params = new HashMap<>();
        HttpRequester httpRequester = HttpRequester.getInstance(context);
        httpRequester.performRequest(0, url, headers, params,
                null, new ContactUsCallback(this));

    }

    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization",
                utility.getClient_access_token());
        headers.put("Content-Type", "application/json");
        return headers;

    }

    public void sendFailure(String response) {
        // The response argument is not used; the receiver sees only REQUEST_STATUS false.
        DebugLog.log("DemoStore", "Failed to get the contact us response");
        Message msg = Message.obtain(null, messageWhat);
        Bundle bundle = new Bundle();
        bundle.putBoolean("REQUEST_STATUS", false);
        msg.setData(bundle);
        try {
            replyTo.send(msg);
        } catch (RemoteException e) {
            (new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
                    getClass().getSimpleName())).execute();
        }
    }

    public void handleResponse(JSONObject jsonResponse) {
        try {
            JSONObject data = jsonResponse.getJSONObject("data");
            // Fields are appended in a fixed order, each after a newline; for example, companyName
            // and email alone give a text that starts with a newline, because firstname is absent.
            String contactUsAddess = "", contactNumber = "";
            if (data.has("firstname")) {
                contactUsAddess = data.getString("firstname");
            }
            if (data.has("companyName")) {
                contactUsAddess = contactUsAddess + "\n"
                        + data.getString("companyName");
            }
            if (data.has("companyUrl")) {
                contactUsAddess = contactUsAddess + "\n"
                        + data.getString("companyUrl");
            }
            if (data.has("email")) {
                contactUsAddess = contactUsAddess + "\n"
                        + data.getString("email");
            }
            if (data.has("contactNumber")) {
                contactNumber = data.getString("contactNumber");
            }
            // these two values are read but not passed on
            if (data.has("notificationContactEmail")) {
                data.getString("notificationContactEmail");
            }
            if (data.has("userLogInEmail")) {
                data.getString("userLogInEmail");
            }
            JSONObject contactUsData = new JSONObject();
            // Empty parts are left out, so the JSON can be {} when data has none of these fields,
            // and that still counts as success.
            if (!TextUtils.isEmpty(contactUsAddess)) {
                // Keys come from string resources, so the receiver must use the same resources to
                // read them.
                contactUsData.put(context.getResources().getString(
                        StringResourceIds.contact_address), contactUsAddess);
            }
            if (!TextUtils.isEmpty(contactNumber)) {
                contactUsData.put(context.getResources().getString(
                        StringResourceIds.contact_number), contactNumber);
            }
            Message msg = Message.obtain(null, messageWhat);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            // TAG holds the serialized JSON here, whereas PasswordHandler puts the action under
            // TAG.
            bundle.putString("TAG", contactUsData.toString());
            msg.setData(bundle);
            replyTo.send(msg);
        } catch (Exception e) {
            (new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
                    getClass().getSimpleName())).execute();
            // A missing data object, a wrong field type or a send error all become a failure
            // reply.
            sendFailure(e.getMessage());
        }
    }
}
