/*
 * Registers a new account from five form fields and reports the outcome to a Messenger. register
 * maps the fields to a JSON body, keeps the email and password, and posts the body with the client
 * access token as Authorization. RegisterResultListener routes the reply to handleSuccess or
 * handleFailure. A "403" status hands control to ClientAuthorizer through RetryRegisterListener,
 * whose completion calls retry. On success the returned user details are stored, and
 * UserAuthorizer is started with the returned email and the kept password. Other replies end in a
 * Message carrying what.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import ecommerce.privaza.shopclues.StringResourceIds;
import ecommerce.privaza.shopclues.common.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.FormField;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;

public class RegisterHandler {
    /**
     * Read by position only: first name, last name, email, phone, password, in that order.
     */
    ArrayList<FormField> userFields;
    Context context = null;
    private Utility utility;
    /**
     * Set in register and kept until the reply, because handleSuccess uses password to start
     * UserAuthorizer.
     */
    private String email, password;
    private int what;
    private Messenger messenger = null;

    public RegisterHandler(int what, Messenger messenger, Context context,
                           ArrayList<FormField> fields) {
        super();
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        userFields = fields;
        utility = Utility.getInstance(context);
    }

    // retries registration once the client authorizer has completed
    public void retry(){
        register();
    }


    // builds and posts the registration request
    public void register() {
        try {
            String URL_object_register_user = utility.getURLRegister();
            try {

                // Fewer than five fields makes get throw; the inner catch reports it and no
                // request or reply Message is sent.
                String firstName = userFields.get(0).getValue();
                String lastName = userFields.get(1).getValue();
                email = userFields.get(2).getValue();
                String phone = userFields.get(3).getValue();
                password = userFields.get(4).getValue();
                // Only the value returned by computeMD5 goes into the body; the plain password
                // stays in the field.
                String md5password = utility.computeMD5(password);
                String imeiNumber = utility.getIMEI();
                JSONObject postData = new JSONObject();
                postData.put("key", utility.getSCAppKey());
                postData.put("email", email);
                postData.put("phone", phone);
                postData.put("password", md5password);
                postData.put("firstname", firstName);
                postData.put("lastname", lastName);
                postData.put("imei", imeiNumber);
                postData.put("register_with_password", "1");

                // The listener created in sendRequest sends the reply back to this handler.
                sendRequest(URL_object_register_user,postData);

            } catch (Exception e) {
                new CrashReportTask(context, e, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();

            }

        } catch (Exception e) {
            new CrashReportTask(context, e, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
        }

    }

    private void sendRequest(String URL_object_register_user, final JSONObject object) {
        HashMap<String,String> headers = buildHeaders();
        HttpRequester.getInstance(context).performRequest(1,URL_object_register_user,headers, null,object.toString(), new RegisterResultListener(this));
    }

    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", utility.getClient_access_token());
        return headers;
    }

    public void handleFailure(String error) {

        DebugLog.log("registerhandler", "onFailure"
        );
        DebugLog.log("registerhandler", error
        );

        // Logged in addition to DebugLog, so this line appears even when debug logging is off.
        Log.i("sc", "Failed to register");
        Message msg = Message.obtain(null, what);
        Bundle bundle = new Bundle();
        // Failure replies always carry REQUEST_STATUS false and the register TAG.
        bundle.putBoolean("REQUEST_STATUS", false);
        bundle.putString("TAG", context.getString(StringResourceIds.register));

        try{
            String errorMessage;
            // first server message, or the default text when the response has none
            try {
                errorMessage = new JSONObject(error).getJSONArray("messages").getString(0);
            } catch (Exception e) {
                errorMessage = context.getResources().getString(StringResourceIds.sc_register_fail);
            }
            bundle.putString(context.getString(StringResourceIds.message), errorMessage);
            msg.setData(bundle);
            // send throws if the receiver is gone; the catch below reports it and no other action
            // follows.
            messenger.send(msg);

        }
        catch (Exception e){
            new CrashReportTask(context, e, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();

        }

    }

    /**
     * Needs code, message and status in the reply; if any is missing, getInt or getString throws,
     * and the reply goes through handleFailure.
     */
    public void handleSuccess(String s){
        try {

            DebugLog.log("registerhandler", "onSuccess");

            DebugLog.log("registerhandler", s);

            Message msg = Message.obtain(null, what);
            Bundle bundle = new Bundle();
            JSONObject response = new JSONObject(s);
            int code = response.getInt("code");
            String message = response.getString("message");
            String status = response.getString("status");
            bundle.putString("TAG", context.getString(StringResourceIds.register));
            // No Message is sent on 403; the outcome comes later through retry or through the
            // retry listener's failure path.
            if (status.equalsIgnoreCase("403")) {
                ClientAuthorizer.getInstance(context).registerCallback(new RetryRegisterListener(this));
            }
            else {

                if (code == 200) {
                    // Success needs both code 200 and status "success"; any other status with code
                    // 200 goes to the failure branch below.
                    if (status.equalsIgnoreCase("success")) {
                        // SUCCESS CASE
                        if(response.has("data") == false){
                            // A success status without data is still reported as a failure, with
                            // the server's message.
                            bundle.putBoolean("REQUEST_STATUS", false);

                        }else{
                            bundle.putBoolean("REQUEST_STATUS", true);

                            // fetch the data attribute and parse the
                            // returned data.
                            JSONObject dataObject = response.getJSONObject("data");
                            String user_id = dataObject.getString("user_id");
                            String email = dataObject.getString("email");
                            String mobileNumber = dataObject.getString("phone");
                            String first_name = dataObject.getString("firstname");
                            String last_name = dataObject.getString("lastname");
                            String userType = dataObject.getString("user_type");
                            String pVerify = dataObject.optString("p_verify");
                            // Stores the returned user, so the local profile reflects what the
                            // server saved rather than what was typed.
                            utility.storeUserDetails(user_id,"", email, "", "",
                                    userType, "", "", mobileNumber,
                                    first_name, last_name, pVerify);
                            // email here is the local value from data, which hides the field,
                            // while password is the field kept from register; a null callback
                            // means no result is reported back here.
                            UserAuthorizer.getInstance(context, email, password).
                                    registerCallback(null);

                        }

                    } else {
                        // FAILURE CASE

                        if(response.isNull("extra") == false){
                            // When extra.errors exists, the server message is replaced by a
                            // numbered list, for example errors "A" and "B" give "1. A", a line
                            // separator, then "2. B"; without it the top-level message is kept.
                            JSONObject extraObject = response.getJSONObject("extra");
                            if(extraObject.isNull("errors") == false){
                                    JSONArray errorsArray = extraObject.getJSONArray("errors");
                                    message = "";
                                    for(int i=0;i<errorsArray.length();i++){
                                        if(i!=0) {
                                            message += System.getProperty("line.separator");
                                        }
                                        message += (i+1)+". "+errorsArray.getJSONObject(i).getString("message");
                                    }
                            }
                        }

                        bundle.putBoolean("REQUEST_STATUS", false);
                    }
                } else {
                    bundle.putBoolean("REQUEST_STATUS", false);
                }

                // The message key is filled on every non-403 path, so the receiver always has text
                // to show.
                bundle.putString(context.getResources().getString(
                        StringResourceIds.message), message);
                msg.setData(bundle);
                messenger.send(msg);
            }
        } catch (Exception e) {

            new CrashReportTask(context, e, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
            // Passes the raw reply to handleFailure, which shows its first "messages" entry or the
            // default register failure text.
            handleFailure(s);
        }
    }



}
