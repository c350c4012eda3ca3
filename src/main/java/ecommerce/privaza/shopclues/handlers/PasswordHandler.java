/*
 * Runs a password recovery flow of forgot password, OTP verification and password reset, chosen by
 * the action string. sendRequest picks the URL and parameters for the action and posts them with
 * PasswordCallback. That callback calls handleSuccess or handleFailure, which build a reply Bundle
 * and send it to the client Messenger. The constructor's fields persist, so a retry after a 403
 * resends the same request. Every action test is a case-insensitive match against string
 * resources.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import ecommerce.privaza.shopclues.StringResourceIds;
import ecommerce.privaza.shopclues.common.Utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;
import privaza.android.baselib.network.HttpRequester;

public class PasswordHandler {
    private int messageWhat;
    private Messenger replyTo = null;
    Context context = null;
    private Utility utility;
    /**
     * Must equal one of the forgot_password, otp_verify or reset_Password resource strings;
     * anything else leaves the URL and params empty and gets the forgot-password failure text.
     */
    private String action;
    private String userLogin;
    /**
     * Holds the OTP for the verify step and the new password for the reset step; the forgot step
     * does not send it.
     */
    private String credential;
    private String extra;
    /**
     * Sent only with the reset step.
     */
    private String userId;

    public PasswordHandler(int _messageWhat, Messenger _replyTo,
                           Context _context, String _action, String userInput,
                           String password, String key, String userId) {
        action = _action;
        this.replyTo = _replyTo;
        messageWhat = _messageWhat;
        this.context = _context;
        userLogin = userInput;
        credential = password;
        extra = key;
        this.userId = userId;
        utility = Utility.getInstance(context);
    }

    public void sendRequest() {
        String url = "";
        HashMap<String, String> params = new HashMap<>();
        if (action.equalsIgnoreCase(context
                .getString(StringResourceIds.forgot_password))) {
            url = utility.getForgotPasswordURL();
            // Forgot password sends only the login.
            params.put("user_login", userLogin);
        } else if (action.equalsIgnoreCase(context
                .getString(StringResourceIds.otp_verify))) {
            url = utility.getOTPVerificationURL();
            // OTP verification also sends the app key from Utility alongside the login and the
            // OTP.
            params.put("key", utility.getSCAppKey());
            params.put("user_login", userLogin);
            params.put("otp", credential);
        } else if (action.equalsIgnoreCase(context
                .getString(StringResourceIds.reset_Password))) {
            url = utility.getResetPasswordURL();
            params.put("user_id", userId);
            params.put("user_login", userLogin);
            // The new password is sent as its lowercase hex MD5 digest.
            params.put("password", md5(
                    credential));

        }
        HashMap<String, String> headers = buildHeaders();
        HttpRequester httpRequester = HttpRequester.getInstance(context);
        // Method code 1 with an empty string body; the data travels in params.
        httpRequester.performRequest(1, url, headers, params,
                "", new PasswordCallback(this));
    }

    public void handleSuccess(String response) {

        DebugLog.log("DemoStore", "Success to send OTP");
        try {
            Message msg = Message.obtain(null, messageWhat);
            JSONObject jsonResponse = new JSONObject(response);
            boolean requestStatus = true;
            String userMessage = "";
            Bundle bundle = new Bundle();
            // A missing status throws, and the catch falls back to handleFailure.
            String status = jsonResponse.getString("status");
            if (jsonResponse.has("message")) {
                userMessage = jsonResponse.getString("message");
            }
            // Only the text success, in any case, counts as success; every other value builds an
            // error reply with REQUEST_STATUS false.
            if (status.equalsIgnoreCase("success")) {
                // A success without data keeps the top-level message and adds no extra entries.
                if (!jsonResponse.isNull("data")) {
                    JSONObject data = jsonResponse.getJSONObject("data");
                    if (action.equalsIgnoreCase(context
                            .getString(StringResourceIds.forgot_password))) {
                        // misc_data messages replace the top-level message as a numbered list; two
                        // entries A and B give "1. A", a line separator, then "2. B".
                        if (!data.isNull("misc_data")) {
                            JSONArray dataJSONArray = data
                                    .getJSONArray("misc_data");
                            userMessage = "";
                            for (int i = 0; i < dataJSONArray.length(); i++) {
                                if (i != 0) {
                                    userMessage += System
                                            .getProperty("line.separator");
                                }
                                userMessage += (i + 1)
                                        + ". "
                                        + dataJSONArray.getJSONObject(i)
                                        .getString("message");

                            }

                        }
                        // The login is returned under the user_input resource key.
                        bundle.putString(context.getResources().getString(
                                        StringResourceIds.user_input),
                                userLogin);

                    } else if (action.equalsIgnoreCase(context
                            .getString(StringResourceIds.otp_verify))) {
                        // OTP success must include user_id and email; if either is missing,
                        // getString throws and the reply becomes the failure message.
                        bundle.putString(context.getResources().getString(
                                        StringResourceIds.user_id),
                                data.getString("user_id"));
                        bundle.putString(context.getResources().getString(
                                        StringResourceIds.user_email),
                                data.getString("email"));

                    } else if (action.equalsIgnoreCase(context
                            .getString(StringResourceIds.reset_Password))) {
                        // no process
                    }
                }
            } else {
                // extra must be a JSON object; a string or array extra is skipped and the
                // top-level message stays.
                if (!jsonResponse.isNull("extra")
                        && jsonResponse.get("extra") instanceof JSONObject) {
                    JSONObject data = jsonResponse.getJSONObject("extra");
                    if (!data.isNull("errors")) {
                        // Errors are numbered the same way as misc_data and replace the top-level
                        // message.
                        JSONArray dataJSONArray = data.getJSONArray("errors");
                        userMessage = "";
                        for (int i = 0; i < dataJSONArray.length(); i++) {
                            if (i != 0) {
                                userMessage += System
                                        .getProperty("line.separator");
                            }
                            userMessage += (i + 1)
                                    + ". "
                                    + dataJSONArray.getJSONObject(i)
                                    .getString("message");

                        }
                    }
                }
                requestStatus = false; // fail response
            }
            // The raw status text is sent in both outcomes, next to the message, the action under
            // TAG and the flag.
            bundle.putString(context.getString(StringResourceIds.status),
                    status);
            bundle.putString(context.getString(StringResourceIds.message),
                    userMessage);
            bundle.putString("TAG", action);
            bundle.putBoolean("REQUEST_STATUS", requestStatus);
            msg.setData(bundle);
            replyTo.send(msg);

        } catch (Exception e) {
            (new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
                    getClass().getSimpleName())).execute();
            // The caught exception may come from send itself, in which case handleFailure tries to
            // send again.
            handleFailure(response);
        }
    }

    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization",
                utility.getClient_access_token());
        return headers;

    }

    /**
     * The response argument is ignored; the message is a fixed resource text chosen by action,
     * with the forgot-password text used for an unknown action.
     */
    public void handleFailure(String response) {

        try {
            Message msg = Message.obtain(null, messageWhat);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            if (action.equalsIgnoreCase(context
                    .getString(StringResourceIds.forgot_password))) {
                bundle.putString(context
                                .getString(StringResourceIds.message),
                        context.getString(StringResourceIds.forgot_fail_response));

            } else if (action.equalsIgnoreCase(context
                    .getString(StringResourceIds.otp_verify))) {
                bundle.putString(context
                                .getString(StringResourceIds.message),
                        context.getString(StringResourceIds.otp_failed_message));
            } else if (action.equalsIgnoreCase(context
                    .getString(StringResourceIds.reset_Password))) {
                bundle.putString(context
                                .getString(StringResourceIds.message),
                        context.getString(StringResourceIds.reset_failed_message));
            } else {
                bundle.putString(context
                                .getString(StringResourceIds.message),
                        context.getString(StringResourceIds.forgot_fail_response));
            }
            msg.setData(bundle);
            replyTo.send(msg);
        } catch (RemoteException e) {
            (new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
                    getClass().getSimpleName())).execute();
        }
    }

    /**
     * Hashes the default-charset bytes of s and writes each of the 16 digest bytes as two
     * lowercase hex digits, 32 characters in all; it returns an empty string if MD5 is
     * unavailable, and a null s throws NullPointerException.
     */
    public String md5(String s) {
        StringBuffer hashtext = new StringBuffer();
        try {
            MessageDigest m;

            m = MessageDigest.getInstance("MD5");
            m.update(s.getBytes());
            byte[] digest = m.digest();

            for (int i = 0; i < digest.length; ++i) {
                // Masking with 0xFF keeps a negative byte positive, so -1 gives ff rather than
                // ffffffff; the loop pads values below 16, so 0x0a becomes 0a.
                String h = Integer.toHexString(0xFF & digest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hashtext.append(h);
            }

            return hashtext.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            (new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
                    getClass().getSimpleName())).execute();
        }
        return "";
    }
}
