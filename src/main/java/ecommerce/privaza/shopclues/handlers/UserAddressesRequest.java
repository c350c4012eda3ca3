package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.privaza.shopclues.StringResourceIds;
import ecommerce.privaza.shopclues.common.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;

public class UserAddressesRequest {

	// The Messenger which will receive the results of this API call
	private Messenger replyMessenger = null; // for delivering the result

	// Application Context of Android Runtime
	Context context = null; // Activity context

	// ID of the Message sent back to the caller
	private int what;

	// Utility object used to resolve URLs and access tokens
	private Utility utility;

	// User ID
	private String userId;
	
	/**
	 * Creates a request for fetching the user's shipping addresses.<br>
	 * Will use the messenger provided to inform the caller about the result
	 * 
	 * @param what
	 * @param replyMessenger
	 * @param context
	 * @param userId
	 */
	public UserAddressesRequest(int what, Messenger replyMessenger,
			Context context, String userId) {
		super();
		this.what = what;
		this.replyMessenger = replyMessenger;
		this.context = context;
		this.utility = Utility.getInstance(this.context);
		this.userId = userId;
	}

	public void fetchAddresses() {
		
		// Resolving the authorization token for this user
		String accessToken = utility.getUserAccessToken();

		// Resolving the user address fetching URL
		String targetUrl = utility.getUserAddressURL();

		// Building up the request headers
		HashMap<String, String> requestHeaders = buildAuthHeaders(accessToken);

		// Submitting this request to the HttpRequester
		HttpRequester.getInstance(context).performRequest(
				0, // Request Method
				targetUrl, // Target URI
				requestHeaders, // Request Headers
				null,
				null, // Request Body
				new AddressesResultListener(this)); // Callback listener
	}

	private HashMap<String, String> buildAuthHeaders(String accessToken) {
		HashMap<String, String> requestHeaders = new HashMap<String, String>();
		requestHeaders.put("Authorization", accessToken);
		return requestHeaders;
	}

	/**
	 * Will be called when the HTTP request fails
	 * 
	 * @param response
	 */
	final void handleFailure(String response) {
		DebugLog.log("useraddresseshandlerdebug", "onFailure");
		DebugLog.log("useraddresseshandlerdebug", response);
		Message msg = Message.obtain(null, what);
		Bundle bundle = new Bundle();

		bundle.putBoolean("REQUEST_STATUS", false);
		bundle.putString("TAG", context.getResources().getString(StringResourceIds.get_address_api_call));
		
		try {
			// Extract the error message received from the server
			String errorMessage = "";
			try {
				errorMessage = new JSONObject(response).getJSONArray("messages").getString(0);
			} catch (Exception e) {
				errorMessage = context.getResources().getString(StringResourceIds.failure_response_get_payment_message);
			}
			bundle.putString(
					context.getString(StringResourceIds.message),
					errorMessage
					);
			msg.setData(bundle);
			
			// calling the reply messenger to notify the caller about the result of
			// this request
			replyMessenger.send(msg);
		} catch (Exception e1) {
			new CrashReportTask(context, e1, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Will be called when the HTTP Request succeeds
	 * 
	 * @param response
	 */
	final void handleSuccess(String response) {
		try {
			DebugLog.log("useraddresseshandlerdebug", "onSuccess");
			DebugLog.log("useraddresseshandlerdebug", response);

			JSONObject json = new JSONObject(response);

			// Extracting code and status information from the response
			int code = (json.has("code")) ?
					json.getInt("code"):0;
			String status = (json.has("status")) ?
					json.getString("status"):"";

					if (status.equalsIgnoreCase("403")) {
						TokenManager.getInstance(context).addCallback(new AddressesAuthRetryListener(this));
					}else{

						// Create the Message object to be sent back to the caller
						Message msg = Message.obtain(null, what);
						Bundle bundle = new Bundle();
						bundle.putString("TAG",context.getResources().getString(StringResourceIds.get_address_api_call));
						if(code == 200 && status.equalsIgnoreCase("1")){
							ArrayList<Address> addresses = parseAddressList(response);
							bundle.putBoolean("REQUEST_STATUS", true);
							bundle.putSerializable(
									context.getResources().getString(StringResourceIds.list), 
									addresses);
						}else{			
							bundle.putBoolean("REQUEST_STATUS", false);	
						}
						msg.setData(bundle);

						// calling the reply messenger to notify the caller about the
						// result of this request
						replyMessenger.send(msg);
					}

		} catch (Exception e) {
			e.printStackTrace();
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
			handleFailure(response);
		}

	}
	
	/**
	 * This function will parse the address list from the response String from HTTP request
	 * 
	 * @param response
	 * @return
	 */
	private ArrayList<Address> parseAddressList(String response) {
		
		try {
			ArrayList<Address> addressList = new ArrayList<Address>();
			JSONObject jsonResponse = new JSONObject(response);
			if(jsonResponse.isNull("data")){
				return null;
			}else{
				jsonResponse = jsonResponse.getJSONObject("data");
				if(jsonResponse.isNull("shipping_address")){
					return null;
				}else{
					
					JSONArray addresses = jsonResponse.getJSONArray("shipping_address");
					for(int i=0; i < addresses.length(); i++){
						Address address = new Address();
						jsonResponse = addresses.getJSONObject(i);
						address.setPincode(jsonResponse.getString("s_zipcode"));
						address.setFirstName(jsonResponse.getString("s_firstname"));
						address.setLastName(jsonResponse.getString("s_lastname"));
						address.setAddressLine1(jsonResponse.getString("s_address"));
						address.setAddressLine2(jsonResponse.getString("s_address_2"));
						address.setPhone(jsonResponse.getString("s_phone"));
						address.setCity(jsonResponse.getString("s_city"));
						address.setState(jsonResponse.getString("s_state"));
						address.setUserId(userId);
						address.setSelected(false);
						address.setDefaultShipping(false);
						
						if(jsonResponse.isNull("latest_order_address")){
							address.setLatestOrderAddress("0");
						}else{
							address.setLatestOrderAddress(jsonResponse.getString("latest_order_address"));
						}
						
						if(jsonResponse.isNull("order_id")){
							address.setOrderId("-1");
						}else{
							address.setOrderId(jsonResponse.getString("order_id"));
						}
						addressList.add(address);
					}
				}
			}
			return addressList;
		} catch (Exception e) {
			e.printStackTrace();
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
		}
		return null;
	}
}
