/*
 * Keeps the app's store configuration and the signed-in user's data in two SharedPreferences
 * files, and builds service URLs from that configuration. getInstance creates one shared instance
 * and caches the first Context and the basic-details preferences file; instance methods rely on
 * those statics, so it must run first. storeEcomm fills the basic-details file from a
 * configuration JSON response, saving credentials, base addresses and each page's settings object
 * as a JSON string. The URL getters later re-parse one stored page string, read a base field and
 * append a fixed path, giving "" when the settings or field are missing. User identity, tokens and
 * the last order response live in a separate user-details file, which logoutLocally wipes.
 */
package ecommerce.privaza.shopclues.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import ecommerce.privaza.shopclues.StringResourceIds;

import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.AppState;

public class Utility {
	/**
	 * Several of these keys serve twice: storeEcomm reads the response field of the same name and
	 * saves it under that same preference key.
	 */
	public static final String auth_url = "auth_url";
	public static final String RESULTCODE = "RESULTCODE";
	public static final String STATUS = "STATUS";
	public static final String ID = "ID";
	public static final String CREATEDAT = "CREATEDAT";
	public static final String EMAIL = "EMAIL";
	public static final String PASSWORD = "PASSWORD";
	public static final String PHONE = "PHONE";
	public static final String FIRST_NAME = "FIRST_NAME";
	public static final String LAST_NAME = "LAST_NAME";
	public static final String STOREID = "STOREID";
	public static final String USERTYPE = "USERTYPE";
	public static final String CREATEDATASSTRING = "CREATEDATASSTRING";
	public static final String USERLOGIN = "USERLOGIN";
	public static final String client_secret = "client_secret";
	public static final String client_id = "client_id";
	public static final String client_access_token = "client_access_token";
	public static final String user_access_token = "user_access_token";
	public static final String refresh_token = "refresh_token";
	public static final String merchant_id = "merchant_id";
	public static final String SHOP_RESPONSE = "SHOP_RESPONSE";
	public static final String IMEI = "imei";
	public static final String SCAppKey = "sc_app_key";
	public static final String SHOPCLUES_BASIC_DETAILS = "shopclues_basic_details";
	public static final String SHOPCLUES_USER_DETAILS = "shopclues_user_details";

	public static final String storeUrl = "storeUrl";
	/**
	 * Each of these names both a sub-object under "settings" in the configuration response and the
	 * preference entry that holds it as a string; filter_json and sorting_json only name entries
	 * filled from the plp object's arrays.
	 */
	private static final String overflow_json = "overflow";
	private static final String home_json = "home";
	private static final String category_json = "category";
	private static final String pdp_json = "pdp";
	private static final String search_json = "search";
	private static final String cart_json = "cart";
	private static final String place_order_json = "place_order";
	private static final String checkout_json = "checkout";
	private static final String login_register_json = "login_register";
	private static final String user_addresses_json = "user_addresses";
	private static final String contact_json = "contact";
	private static final String filter_json = "filter_json";
	private static final String sorting_json = "sorting_json";
	private static final String account_json = "account";
	private static final String plp_json = "plp";
	public static final String ANONYMOUS_USER_ID = "ANONYMOUS_USER_ID";

	/**
	 * Set only on the first getInstance call; contexts passed later are ignored.
	 */
	private static Context myContext;

	private static Utility utility;

	/**
	 * Always the basic-details file; methods that handle user data open the user-details file into
	 * a local variable of the same name, which hides this field.
	 */
	private static SharedPreferences sharedPreferences;
	/**
	 * Serves as both the response field and the preference key for the API base address that
	 * getBaseUrl returns.
	 */
	private static final String baseUrl = "api_url";

	public static final String IS_PERMISSION_DIALOG_SHOWN = "IS_PERMISSION_DIALOG_SHOWN";

	private Utility() {
	}

	/**
	 * Lazily builds the single instance; the context from the first call is kept for the life of
	 * the process.
	 */
	public static Utility getInstance(Context con) {
		if (utility == null) {
			myContext = con;
			utility = new Utility();
			sharedPreferences = myContext.getSharedPreferences(
					SHOPCLUES_BASIC_DETAILS, Context.MODE_PRIVATE);
		}

		return utility;
	}

	/**
	 * True only when both client id and client secret are non-empty; TextUtils.isEmpty treats null
	 * and "" alike, and both values come from storeEcomm.
	 */
	public boolean isEcomDataAvial() {
		if (!TextUtils.isEmpty(getClient_id())
				&& !TextUtils.isEmpty(getClient_secret())) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * merchant_id, client_id, client_secret, auth_url and api_url are required: getString throws
	 * JSONException when any is missing, the catch runs, commit is never reached, and nothing from
	 * this response is saved.
	 */
	public void storeEcomm(JSONObject response) {
		try {
			myContext.getSharedPreferences(myContext.getPackageName(),
					Context.MODE_PRIVATE);
			// Edits the cached basic-details file, which is where every settings-based getter
			// reads.
			Editor editor = Utility.sharedPreferences.edit();

			editor.putString(merchant_id, response.getString(merchant_id));
			editor.putString(client_id, response.getString(client_id));
			editor.putString(client_secret, response.getString(client_secret));
			editor.putString(auth_url, response.getString(auth_url));
			editor.putString(baseUrl, response.getString(baseUrl));
			// isNull is true both for an absent key and for a JSON null, so either case leaves any
			// earlier stored app key in place.
			if (!response.isNull(SCAppKey)) {
				editor.putString(SCAppKey, response.getString(SCAppKey));
				// getSCAppKey reads committed preferences, so before the commit below this logs
				// the value stored by an earlier call.
				Log.d("Debug", "SCAppKey = " + getSCAppKey());
			}

			// user settings part
			if (response.has("settings")) {
				// The settings block is optional and each page key is copied only when present,
				// but a present key whose value is not an object makes getJSONObject throw, which
				// drops the whole save.
				JSONObject settingsObj = response.getJSONObject("settings");

				// PLP page settings
				if (settingsObj.has(plp_json)) {
					JSONObject plpObj = settingsObj.getJSONObject(plp_json);
					// The whole plp object is kept; getFilterProductsSubURL and
					// getURLCategoryProductListing re-parse it.
					editor.putString(plp_json, plpObj.toString());

					// The filter and sorting arrays are also saved under their own keys so
					// getFilterJson and getSortJson can return them without parsing plp.
					if (plpObj.has("filter")) {
						JSONArray filter_array = plpObj
								.getJSONArray("filter");
						editor.putString(filter_json, filter_array.toString());
					}
					if (plpObj.has("sorting")) {
						JSONArray sorting_array = plpObj
								.getJSONArray("sorting");
						editor.putString(sorting_json, sorting_array.toString());
					}
				}

				// HOME page settings
				if (settingsObj.has(home_json)) {
					// Read by getHomeJson, getURLAllProducts and getURLBestSellingProducts.
					JSONObject homeJson = settingsObj.getJSONObject(home_json);
					editor.putString(home_json, homeJson.toString());
				}
				// category page settings
				if (settingsObj.has(category_json)) {
					JSONObject categoryJson = settingsObj
							.getJSONObject(category_json);
					editor.putString(category_json, categoryJson.toString());
				}
				// account page settings
				if (settingsObj.has(account_json)) {
					JSONObject accountJson = settingsObj
							.getJSONObject(account_json);
					editor.putString(account_json, accountJson.toString());
				}
				// cart page settings
				if (settingsObj.has(cart_json)) {
					JSONObject cartJson = settingsObj.getJSONObject(cart_json);
					editor.putString(cart_json, cartJson.toString());
				}
				// overflow page settings
				if (settingsObj.has(overflow_json)) {
					JSONObject overflowJson = settingsObj
							.getJSONObject(overflow_json);
					editor.putString(overflow_json, overflowJson.toString());
				}
				// pdp page settings
				if (settingsObj.has(pdp_json)) {
					JSONObject pdpJson = settingsObj
							.getJSONObject(pdp_json);
					editor.putString(pdp_json, pdpJson.toString());
				}
				// place_order settings
				if (settingsObj.has(place_order_json)) {
					JSONObject placeOrderJson = settingsObj
							.getJSONObject(place_order_json);
					// Read by getURLGuestLoginPlaceOrder.
					editor.putString(place_order_json, placeOrderJson.toString());
				}
				// search page settings
				if (settingsObj.has(search_json)) {
					JSONObject searchJson = settingsObj
							.getJSONObject(search_json);
					editor.putString(search_json, searchJson.toString());
				}
				// checkout page settings
				if (settingsObj.has(checkout_json)) {
					// Read by getURLGetPayment, getPaymentOptions and getURLTrackOrder.
					JSONObject checkoutJson = settingsObj
							.getJSONObject(checkout_json);
					editor.putString(checkout_json, checkoutJson.toString());
				}
				// contact page settings
				if (settingsObj.has(contact_json)) {
					JSONObject contactJson = settingsObj
							.getJSONObject(contact_json);
					editor.putString(contact_json, contactJson.toString());
				}
				// login_register settings
				if (settingsObj.has(login_register_json)) {
					JSONObject login_registerJson = settingsObj
							.getJSONObject(login_register_json);
					// Read by the login, register, forgot, verify and reset password URL getters.
					editor.putString(login_register_json,
							login_registerJson.toString());
				}
				// user_addresses json
				if (settingsObj.has(user_addresses_json)) {
					JSONObject user_addressesJson = settingsObj
							.getJSONObject(user_addresses_json);
					// Read by getUserAddressURL and getPincodeURL.
					editor.putString(user_addresses_json,
							user_addressesJson.toString());
				}
			}

			// commit writes synchronously; nothing is cleared first, so page keys absent from this
			// response keep their earlier values.
			editor.commit();
		} catch (Exception e) {
			// Failures are reported through CrashReportTask and not rethrown, so the caller gets
			// no sign that the save failed.
			new CrashReportTask(myContext, e, AppState.dataStore.getAppId(), "",
					getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Logged in means the user-details file holds a non-empty ID; only the two long
	 * storeUserDetails overloads write ID, so storing email and password alone does not count.
	 */
	public boolean IsUserLoggedIn() {

		boolean isUserLoggedIn = false;

		SharedPreferences sharedPreferences = myContext
				.getSharedPreferences(SHOPCLUES_USER_DETAILS,
						Context.MODE_PRIVATE);
		if (sharedPreferences.contains(ID)) {
			String id = sharedPreferences.getString(ID, "");
			sharedPreferences.getString(EMAIL, "");
			if (!TextUtils.isEmpty(id)) {
				isUserLoggedIn = true;
			}
		}
		return isUserLoggedIn;
	}

	/**
	 * Removes every user-details entry, including ID, tokens, refresh token, stored credentials
	 * and order response; the basic-details file, with client credentials, settings and the client
	 * token, is left as is.
	 */
	public void logoutLocally() {

		SharedPreferences sharedPreferences = myContext
				.getSharedPreferences(SHOPCLUES_USER_DETAILS,
						Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Writes only email and password, leaving ID untouched, so IsUserLoggedIn does not change.
	 */
	public void storeUserDetails(String email, String password) {
		SharedPreferences sharedPreferences = myContext
				.getSharedPreferences(SHOPCLUES_USER_DETAILS,
						Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(PASSWORD, password);
		editor.putString(EMAIL, email);
		editor.commit();
	}

	/**
	 * Returns "" when no email has been stored.
	 */
	public String getUserEmail() {
		String email = "";
		SharedPreferences sharedPreferences = myContext
				.getSharedPreferences(SHOPCLUES_USER_DETAILS,
						Context.MODE_PRIVATE);
		if (sharedPreferences.contains(EMAIL)) {
			email = sharedPreferences.getString(EMAIL, "");
		}

		return email;

	}

	public String getUserPassword() {
		String password = "";
		SharedPreferences sharedPreferences = myContext
				.getSharedPreferences(SHOPCLUES_USER_DETAILS,
						Context.MODE_PRIVATE);
		if (sharedPreferences.contains(PASSWORD)) {
			password = sharedPreferences.getString(PASSWORD, "");
		}

		return password;
	}

	/**
	 * Writes ID, so the user counts as logged in afterwards when id is non-empty; keys not named
	 * here, such as tokens and password, keep their values.
	 */
	public void storeUserDetails(String id, String created_at, String email,
			String status, String storeId, String usertype, String created_at1,
			String userlogin) {
		SharedPreferences sharedPreferences = myContext
				.getSharedPreferences(SHOPCLUES_USER_DETAILS,
						Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(ID, id);
		editor.putString(CREATEDAT, created_at);
		editor.putString(EMAIL, email);
		editor.putString(STATUS, status);
		editor.putString(STOREID, storeId);
		editor.putString(USERTYPE, usertype);
		editor.putString(CREATEDATASSTRING, created_at1);
		editor.putString(USERLOGIN, userlogin);
		editor.commit();
	}

	/**
	 * Same as the eight-value overload, plus phone and first and last name.
	 */
	public void storeUserDetails(String id, String created_at, String email,
			String status, String storeId, String usertype, String created_at1,
			String userlogin, String phone, String first_name,
			String last_name, String shopcluesUserToken) {
		SharedPreferences sharedPreferences = myContext
				.getSharedPreferences(SHOPCLUES_USER_DETAILS,
						Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(ID, id);
		editor.putString(CREATEDAT, created_at);
		editor.putString(EMAIL, email);
		editor.putString(STATUS, status);
		editor.putString(STOREID, storeId);
		editor.putString(USERTYPE, usertype);
		editor.putString(CREATEDATASSTRING, created_at1);
		editor.putString(USERLOGIN, userlogin);
		editor.putString(PHONE, phone);
		editor.putString(FIRST_NAME, first_name);
		editor.putString(LAST_NAME, last_name);
		editor.commit();
	}

	/**
	 * Parses the stored plp settings; when none were saved, new JSONObject("") throws and "" is
	 * returned. No separator is added, so a filter_base_url of "B/" yields "B/product".
	 */
	public String getFilterProductsSubURL() {
		String json = sharedPreferences.getString(plp_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			subURL = obj.getString("filter_base_url") + "product";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;
	}

	/**
	 * Reads pdp settings; a pdp_base_url of "B/" yields "B/product/", ready for a product id.
	 */
	public String getSingleProductSubURL() {
		String json = sharedPreferences.getString(pdp_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			subURL = obj.getString("pdp_base_url") + "product/";
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return subURL;

	}

	/**
	 * A fixed relative path ending in its query key, not taken from settings.
	 */
	public String getUserCartSubURL() {
		return "cart?user_id=";
	}

	/**
	 * type is compared case-insensitively with four string resources, each choosing its own base
	 * field; a type matching none returns "" without any error, and every branch appends the same
	 * "cart" path.
	 */
	public String getCartURL(String type) {
		String json = sharedPreferences.getString(cart_json, "");
		String subURL = "";

		try {
			JSONObject obj = new JSONObject(json);
			if (type.equalsIgnoreCase(myContext.getResources().getString(
					StringResourceIds.add))) {
				subURL = obj.getString("add_base_url") + "cart";
			} else if (type.equalsIgnoreCase(myContext.getResources().getString(
					StringResourceIds.update))) {
				subURL = obj.getString("update_base_url") + "cart";
			} else if (type.equalsIgnoreCase(myContext.getResources().getString(
					StringResourceIds.getcart))) {
				subURL = obj.getString("get_base_url") + "cart";
			} else if (type.equalsIgnoreCase(myContext.getResources().getString(
					StringResourceIds.delete))) {
				subURL = obj.getString("remove_base_url") + "cart";
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;

	}

	/**
	 * Uses the home settings' all_products_base_url with "product" appended.
	 */
	public String getURLAllProducts() {
		String json = sharedPreferences.getString(home_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			subURL = obj.getString("all_products_base_url") + "product";

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;
	}

	/**
	 * Built from contact settings with "merchant/getInfo" appended to contact_base_url.
	 */
	public String getContactUsInfo() {
		String json = sharedPreferences.getString(contact_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			subURL = obj.getString("contact_base_url") + "merchant/getInfo";

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;
	}

	public String getForgotPasswordURL() {
		String json = sharedPreferences.getString(login_register_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			subURL = obj.getString("forget_base_url") + "forgotpassword";

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;
	}

	public String getOTPVerificationURL() {
		String json = sharedPreferences.getString(login_register_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			subURL = obj.getString("verify_base_url") + "verifyotp";

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;
	}

	public String getResetPasswordURL() {
		String json = sharedPreferences.getString(login_register_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			subURL = obj.getString("reset_base_url") + "resetpassword";

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;
	}

	/**
	 * Another home-settings URL, separate from getURLAllProducts, ending in "product/bestselling".
	 */
	public String getURLBestSellingProducts() {
		String json = sharedPreferences.getString(home_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			subURL = obj.getString("best_selling_base_url") + "product/bestselling";

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;
	}

	/**
	 * Ends in "cid[]=", so the caller's category id is appended straight after it.
	 */
	public String getURLCategoryProductListing() {
		String json = sharedPreferences.getString(plp_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			subURL = obj.getString("product_base_url") + "product?cid[]=";

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;
	}

	/**
	 * A fixed relative path, not taken from settings.
	 */
	public String getURLCategories() {
		return "category";
	}

	/**
	 * Uses the auth address saved by storeEcomm, or the built-in default when none was saved, and
	 * appends "loginToken.php".
	 */
	public String getLoginURL() {
		String auth_url = sharedPreferences.getString(Utility.auth_url,
				"https://auth.shopclues.com/");
		auth_url = auth_url + "loginToken.php";
		return auth_url;
	}

	/**
	 * Appends "identity" to getBaseUrl with no separator.
	 */
	public String getUserDetailsURL() {
		return getBaseUrl() + "identity";
	}

	/**
	 * Falls back to a built-in default address until storeEcomm has saved api_url.
	 */
	public String getBaseUrl() {

		String url = sharedPreferences.getString(baseUrl,
				"http://developer.shopclues.com/api");
		return url;

	}

	public String getClient_id() {

		return sharedPreferences.getString(client_id, "");
	}

	public String getClient_secret() {

		return sharedPreferences.getString(client_secret, "");

	}

	/**
	 * Same auth base as getLoginURL, with "token.php".
	 */
	public String getURLAuthorization() {
		String auth_url = sharedPreferences.getString(Utility.auth_url,
				"https://auth.shopclues.com/");
		auth_url = auth_url + "token.php";
		return auth_url;
	}

	public String getHomeJson() {
		return sharedPreferences.getString(home_json, "");
	}

	public String getFilterJson() {
		return sharedPreferences.getString(filter_json, "");
	}

	public String getMerchantID() {
		return sharedPreferences.getString(merchant_id, "");
	}

	/**
	 * Returns "" when no ID is stored, the same test IsUserLoggedIn applies.
	 */
	public String getUserID() {

		String id = "";
		SharedPreferences sharedPreferences = myContext
				.getSharedPreferences(SHOPCLUES_USER_DETAILS,
						Context.MODE_PRIVATE);
		if (sharedPreferences.contains(ID)) {
			id = sharedPreferences.getString(ID, "");

		}
		return id;
	}

	/**
	 * Kept in the user-details file, so logoutLocally removes it.
	 */
	public void storeUserAccessToken(String access_token) {
		SharedPreferences sharedPreferences = myContext
				.getSharedPreferences(SHOPCLUES_USER_DETAILS,
						Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(user_access_token, access_token);
		editor.commit();
	}

	public String getUserAccessToken() {
		String usertoken = "";
		SharedPreferences sharedPreferences = myContext
				.getSharedPreferences(SHOPCLUES_USER_DETAILS,
						Context.MODE_PRIVATE);
		if (sharedPreferences.contains(user_access_token)) {
			usertoken = sharedPreferences.getString(user_access_token, "");
		}

		return usertoken;
	}

	/**
	 * Kept in the basic-details file, unlike the user token, so it survives logoutLocally.
	 */
	public void storeClientAccessToken(String access_token) {
		SharedPreferences sharedPreferences = myContext
				.getSharedPreferences(SHOPCLUES_BASIC_DETAILS,
						Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(client_access_token, access_token);
		editor.commit();
	}

	/**
	 * Opens the basic-details file by name, the same file the cached field points to.
	 */
	public String getClient_access_token() {
		String token = "";
		SharedPreferences sharedPreferences = myContext
				.getSharedPreferences(SHOPCLUES_BASIC_DETAILS,
						Context.MODE_PRIVATE);
		token = sharedPreferences.getString(client_access_token, "");

		return token;
	}

	/**
	 * Search settings' search_base_url with "search" appended.
	 */
	public String getURLSearch() {
		String json = sharedPreferences.getString(search_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			subURL = obj.getString("search_base_url") + "search";

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;
	}

	public String getSortJson() {
		return sharedPreferences.getString(sorting_json, "");
	}
	
	/**
	 * Place-order settings' place_order_base_url with "placeorder" appended.
	 */
	public String getURLGuestLoginPlaceOrder() {
		String json = sharedPreferences.getString(place_order_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			subURL = obj.getString("place_order_base_url") + "placeorder";

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;
	}
	
	
	/**
	 * Checkout settings' checkout_base_url with "Paymentservice" appended.
	 */
	public String getURLGetPayment() {
		String json = sharedPreferences.getString(checkout_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			subURL = obj.getString("checkout_base_url") + "Paymentservice";

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;
	}

	/**
	 * The payment modes of the checkout settings, each with its code and name; empty when the
	 * settings name none.
	 */
	public JSONArray getPaymentOptions() {
		// optJSONArray gives null when the key is absent or not an array, and missing or
		// unparsable checkout settings throw; all three cases return an empty array, so the result
		// is never null.
		try {
			JSONArray options = new JSONObject(sharedPreferences.getString(checkout_json, "")).optJSONArray("payment_options");
			return options == null ? new JSONArray() : options;
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/**
	 * The store's page of the given order, next to the payment pages.
	 */
	public String getURLTrackOrder(String orderId) {
		// orderId is appended as given; a checkout_base_url of "B/" and id "42" yield
		// "B/index.php?dispatch=orders.details&order_id=42".
		String json = sharedPreferences.getString(checkout_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			subURL = obj.getString("checkout_base_url") + "index.php?dispatch=orders.details&order_id=" + orderId;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;
	}

	/**
	 * Stored in the user-details file, so logoutLocally clears it.
	 */
	public static final String ORDER_RESPONSE = "order_response";

	public void setOrderResponse(String resp) {
		SharedPreferences sharedPreferences = myContext
				.getSharedPreferences(SHOPCLUES_USER_DETAILS,
						Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(ORDER_RESPONSE, resp);
		editor.commit();
	}

	/**
	 * Returns "" when nothing is stored; failures are reported through CrashReportTask instead of
	 * thrown.
	 */
	public String getOrderResponse() {
		String token = "";
		try {
			SharedPreferences sharedPreferences = myContext
					.getSharedPreferences(SHOPCLUES_USER_DETAILS,
							Context.MODE_PRIVATE);
			token = sharedPreferences.getString(ORDER_RESPONSE, "");
		} catch (Exception e) {
			new CrashReportTask(myContext, e, AppState.dataStore.getAppId(), "",
					getClass().getSimpleName()).execute();
		}
		return token;
	}

	/**
	 * Register URL, "signup" appended to register_base_url.
	 */
	public String getURLRegister() {
		String json = sharedPreferences.getString(login_register_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			subURL = obj.getString("register_base_url") + "signup";

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;
	}

	/**
	 * isRoot picks the base field; unlike the other getters the path starts with "/", and the
	 * merchant id from getMerchantID is appended, so base "B" and merchant "7" yield
	 * "B/merchant/category?mid=7", or "B/merchant/category?mid=" before storeEcomm has run.
	 */
	public String getCategoryURL(boolean isRoot) {
		String json = sharedPreferences.getString(category_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			if (isRoot) {
				subURL = obj.getString("categories_base_url")
						+ "/merchant/category?mid=" + getMerchantID();
			} else {
				subURL = obj.getString("sub_categories_base_url")
						+ "/merchant/category?mid=" + getMerchantID();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;
	}

	/**
	 * Login URL, "login" appended to login_base_url.
	 */
	public String getLoginUserURL() {
		String json = sharedPreferences.getString(login_register_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			subURL = obj.getString("login_base_url") + "login";

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;
	}
	
	/**
	 * Shares get_base_url with getPincodeURL, differing only in the appended path.
	 */
	public String getUserAddressURL() {
		String json = sharedPreferences.getString(user_addresses_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			subURL = obj.getString("get_base_url") + "useraddress";

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;
	}

	public String getPincodeURL() {
		String json = sharedPreferences.getString(user_addresses_json, "");
		String subURL = "";
		try {
			JSONObject obj = new JSONObject(json);
			subURL = obj.getString("get_base_url") + "pincodes";

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subURL;
	}
	
	/**
	 * Returns the MD5 digest as lowercase hex, two characters per byte, so 32 characters on
	 * success; text.getBytes uses the platform default charset.
	 */
	public String computeMD5(String text) {
		String checksum = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(text.getBytes());
			byte messageDigest[] = digest.digest();

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF stops a negative byte from sign-extending: byte -1 becomes
				// "ff" rather than "ffffffff".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads single digits, so byte 0x0A becomes "0a" and every byte takes exactly two
				// characters.
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			checksum = hexString.toString();
		} catch (Exception e) {
			e.printStackTrace();
			new CrashReportTask(myContext, e, AppState.dataStore.getAppId(), "",
					getClass().getSimpleName()).execute();
		}
		return checksum;
	}

	/**
	 * Kept in the user-details file, so logoutLocally removes it.
	 */
	public void storeRefreshToken(String refreshToken) {
		SharedPreferences sharedPreferences = myContext
				.getSharedPreferences(SHOPCLUES_USER_DETAILS,
						Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(refresh_token, refreshToken);
		editor.commit();
	}

	/**
	 * Same auth base and default as getLoginURL, with "refreshToken.php".
	 */
	public String getRefreshTokenURL() {
		String auth_url1 = Utility.sharedPreferences.getString(auth_url,
				"https://auth.shopclues.com/");
		auth_url1 = auth_url1 + "refreshToken.php";
		return auth_url1;
	}

	public String getRefreshToken() {

		return myContext.getSharedPreferences(SHOPCLUES_USER_DETAILS,
				Context.MODE_PRIVATE).getString(refresh_token, "");
	}

	/**
	 * Kept in the basic-details file, so it survives logoutLocally; "" until setIMEINumber runs.
	 */
	public String getIMEI() {

		return myContext.getSharedPreferences(SHOPCLUES_BASIC_DETAILS,
				Context.MODE_PRIVATE).getString(IMEI, "");

	}

	public void setIMEINumber(String IMEINumber) {
		SharedPreferences prefs = myContext.getSharedPreferences(
				SHOPCLUES_BASIC_DETAILS, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString(IMEI, IMEINumber);
		editor.commit();
	}

	public String getSCAppKey() {
		return sharedPreferences.getString(SCAppKey, "");
	}

	/**
	 * Stored in the basic-details file, so the flag outlives a logout.
	 */
	public void setIsPermissionDialogShown(boolean flag) {
		SharedPreferences prefs = myContext.getSharedPreferences(
				SHOPCLUES_BASIC_DETAILS, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean(IS_PERMISSION_DIALOG_SHOWN, flag);
		editor.commit();
	}

	/**
	 * False until setIsPermissionDialogShown has stored a value.
	 */
	public boolean isPermissionDialogShown() {
		return myContext.getSharedPreferences(
				SHOPCLUES_BASIC_DETAILS, Context.MODE_PRIVATE)
				.getBoolean(IS_PERMISSION_DIALOG_SHOWN, false);

	}
}
