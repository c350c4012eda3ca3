package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.privaza.shopclues.StringResourceIds;
import ecommerce.privaza.shopclues.common.Utility;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;

public class LoginRequest {

	// The Messenger which will receive the results of this API call
	private Messenger replyMessenger = null; // for delivering the result

	// Application Context of Android Runtime
	Context context = null; // Activity context

	// ID of the Message sent back to the caller
	private int what;
	private Utility utility;

	String userLogin, password;

	/**
	 * Creates a user login request with the provided user login and password
	 * details.<br>
	 * Will use the messenger provided to inform the caller about the result
	 * 
	 * @param what
	 * @param replyMessenger
	 * @param context
	 * @param login
	 * @param password
	 */
	public LoginRequest(int what, Messenger replyMessenger, Context context,
			String login, String password) {
		super();
		this.what = what;
		this.replyMessenger = replyMessenger;
		this.context = context;
		this.userLogin = login;
		this.password = password;
		this.utility = Utility.getInstance(this.context);
	}

	public void postLogin(String targetURL, JSONObject loginDetail) {
		DebugLog.log("logindegug", "Sending Login Request");

		// Login requests are authorized with the client access token
		HashMap<String, String> headers = buildAuthHeaders();

		HttpRequester.getInstance(context)
				.performRequest(1, 
						targetURL,
						headers, 
						null, 
						loginDetail.toString(),
						new LoginResultListener(this));
	}

	private HashMap<String, String> buildAuthHeaders() {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", utility.getClient_access_token());
		return headers;
	}

	/**
	 * Sends the login request with the user login and the hashed password.
	 */
	public void login() {
		try {
			String targetURL = utility.getLoginUserURL();
			try {
				// The password is sent as an MD5 hash
				String userPassword = utility.computeMD5(password);
				String IMEI = utility.getIMEI();
				JSONObject userDetail = new JSONObject();
				userDetail.put("key", utility.getSCAppKey());
				userDetail.put("user_login", userLogin);
				userDetail.put("password", userPassword);
				userDetail.put("imei", IMEI);
				postLogin(targetURL, userDetail);
			} catch (Exception e) {
				new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
			}

		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Will be called when the HTTP request fails
	 * 
	 * @param response
	 */
	public void handleLoginFailure(String response) {
		try{
			DebugLog.log("logindegug", "Login Request failed");
			DebugLog.log("logindegug", response);
			Message msg = Message.obtain(null, what);
			Bundle bundle = new Bundle();
			String err_msg = "";
			boolean phoneNotVerifie = false;
			try{
				JSONObject err_obj = new JSONObject(response);
				if(err_obj.has("message")){
					
					err_msg = err_obj.getString("message");
				
					if(err_msg.equalsIgnoreCase("phone_not_verified")){
						if(err_obj.getJSONObject("extra").getJSONObject("otp_status").getString("status").equalsIgnoreCase("success")){
							phoneNotVerifie = true;
						}
					}
				}
				if(err_obj.has("error_description")){
					err_msg = err_obj.getString("error_description");
				}
			}
			catch(Exception e){
				err_msg = context.getResources().getString(StringResourceIds.zepo_login_fail);
			}
			if(phoneNotVerifie){
				bundle.putString(context.getResources()
						.getString(StringResourceIds.message)
						, "otp_sent");
			}else{
				bundle.putString(context.getResources()
						.getString(StringResourceIds.message)
						, err_msg);
			}
			bundle.putBoolean("REQUEST_STATUS", false);

			// Constructing the message
			msg.setData(bundle);

			// calling the reply messenger to notify the caller about the result
			// of this request
			replyMessenger.send(msg);
		}catch(Exception e){
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Will be called when the HTTP Request succeeds
	 * 
	 * @param response
	 */
	public void handleLoginSuccess(String response) {
		try {
			DebugLog.log("logindegug", "Login Request success");
			DebugLog.log("logindegug", response);

			// Building up the message containing the result back to the caller
			Message resultMessage = Message.obtain(null, what);
			Bundle resultBundle = new Bundle();
			DebugLog.log("User details", response);

			JSONObject userDetails = new JSONObject(response);
			int statusCode = userDetails.getInt("code");
			String message = userDetails.getString("message");
			String status = userDetails.getString("status");
			if (status.equalsIgnoreCase("403")) {
				ClientAuthorizer.getInstance(context).registerCallback(new LoginAuthRetryListener(this));
			}else{


				if(status.equalsIgnoreCase("success")){
					if(userDetails.has("data")){
						Utility utils = Utility.getInstance(context);
						userDetails = userDetails.getJSONObject("data");
						String user_id = userDetails.optString("user_id");
						String userEmail = userDetails.optString("email");
						String usertype = userDetails.optString("user_type");
						String userPhone = userDetails.optString("phone");
						String phoneVerifie = userDetails.optString("p_verify");
						String firstname = userDetails.optString("firstname");
						String lastname = userDetails.optString("lastname");
						String companyId = userDetails.optString("company_id");
						String logginUsing = userDetails.optString("loggedin_using");
						utils.storeUserDetails(
								user_id, 
								"", 
								userEmail, 
								"", 
								"", 
								usertype, 
								"", 
								"", 
								userPhone, 
								firstname, 
								lastname, 
								phoneVerifie);
						resultBundle.putString(context.getResources().getString(StringResourceIds.message), message);					
						resultBundle.putBoolean("REQUEST_STATUS", true);	
						UserAuthorizer.getInstance(context,userEmail,password).registerCallback(null);
						resultBundle.putString(context.getResources().getString(StringResourceIds.message), message);					
						resultBundle.putBoolean("REQUEST_STATUS", true);
					}else{
						resultBundle.putString(context.getResources().getString(StringResourceIds.message), message);					
						resultBundle.putBoolean("REQUEST_STATUS", true);
					}
				}else{
					
					HashMap<String, String> keyValueList = new HashMap<String, String>();
					
					if(!userDetails.isNull("extra")){
						userDetails = userDetails.getJSONObject("extra");
						if(!userDetails.isNull("errors")){
							JSONArray errorArray = userDetails.getJSONArray("errors");
							message = "";
							for (int i = 0; i < errorArray.length(); i++) {
								if(i!=0){
									message += System.getProperty("line.separator");
								}
								JSONObject jsonobject = errorArray.getJSONObject(i);
								message += (i+1)+". "+jsonobject.getString("message");
								keyValueList.put(jsonobject.getString("key"), jsonobject.getString("value"));
							}
						}
					}
					// Passing along the field errors
					resultBundle.putSerializable(context.getResources().getString(StringResourceIds.errorsHashMap), keyValueList);
					// Passing along the messages
					resultBundle.putString(context.getResources().getString(StringResourceIds.message), message);

					// Passing along the status of the request
					resultBundle.putBoolean("REQUEST_STATUS", false);
				}
				
				// Constructing the message
				resultMessage.setData(resultBundle);

				// calling the reply messenger to notify the caller about the result
				// of this request
				replyMessenger.send(resultMessage);
			}
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
			handleLoginFailure("");
		}

	}
}
