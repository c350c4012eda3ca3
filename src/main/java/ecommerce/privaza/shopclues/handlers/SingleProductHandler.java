/*
 * Fetches one product's details from the server and answers the caller through a Messenger.
 * fetchSingleProduct requests the product's id with an authorization header, and
 * SingleProductCallback passes the body to handleResponse or calls sendFailure. handleResponse
 * treats status 403 as expired authorization and registers RetryFetchCallback so the fetch runs
 * again. Otherwise it sends a failure when the data object has a "message", or builds a
 * ProductInfo and sends it. Every reply uses the same what code and a REQUEST_STATUS flag.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ecommerce.privaza.shopclues.StringResourceIds;
import ecommerce.privaza.shopclues.cart.ProductParser;
import ecommerce.privaza.shopclues.common.Utility;

import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;

import java.util.HashMap;

/**
 * 
 * Class to handle all the activities related to fetching of single product
 * description 
 *
 */

public class SingleProductHandler {
	
	private Messenger replyMessenger = null;
	private ProductInfo product = null;
	private Utility utility = null;
	private final int what;
	/**
	 * Package-visible so RetryFetchCallback can use it for its crash reports.
	 */
	Context context = null;
	
	/**
	 * Constructor for the class, Initializes the required variables
	 * 
	 *
	 * @param what
	 */
	public SingleProductHandler(int what, Messenger replyTo, Context contxt, ProductInfo product) {
		this.what = what;
		this.replyMessenger = replyTo;
		this.context = contxt;
		this.product = product;
		utility = Utility.getInstance(context);
	}
	
	public void fetchSingleProduct() {
		DebugLog.log("singleproductdebug", "Called Fetch Single Product Details");
		// The product id is appended directly to the single-product path.
		String url = utility.getSingleProductSubURL() + product.getId();
		HashMap<String, String> headerParams = buildHeaders();
		HttpRequester httpRequester  = HttpRequester.getInstance(context);
		// No query params or body are sent; the answer arrives on SingleProductCallback.
		httpRequester.performRequest(0, url, headerParams, null, null, new SingleProductCallback(this));
	}
	
	private HashMap<String, String> buildHeaders() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Authorization", utility.getClient_access_token());
		return params;
	}

	/**
	 * The failure reply carries only REQUEST_STATUS false, so the caller cannot tell a server
	 * error from a parse error.
	 */
	final void sendFailure() {
		try {
			Message msg = Message.obtain(null, what);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", false);
			msg.setData(data);
			this.replyMessenger.send(msg);
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
		}
	}
	
	final void handleResponse(String response) {
		try {
		DebugLog.log("singleproductdebug", response);
		ProductParser parser = new ProductParser(context);
		
		JsonParser jsonParser = new JsonParser();
		JsonObject resObj = jsonParser.parse(response).getAsJsonObject();
		
		try {
			// A missing "status" or "data" key throws into the crash report below, and the caller
			// gets a failure reply.
			if(resObj.get("status").getAsInt() == 403) {
				// authorization expired: refresh it, then fetch again
				ClientAuthorizer authorizer = ClientAuthorizer.getInstance(context);
				// No reply is sent on this path; the caller hears back only when the retried fetch
				// finishes or the retry fails.
				authorizer.registerCallback(new RetryFetchCallback(this));
			}
			else {
				JsonObject productObj = resObj.get("data").getAsJsonObject();
				if(productObj.has("message")) {
					sendFailure();
				}
				else {
					ProductInfo aProduct = parser.buildProduct(productObj, false);
					Message msg = Message.obtain(null, what);
					Bundle data = new Bundle();
					data.putBoolean("REQUEST_STATUS", true);
					// The parsed product is stored under the list string as its key.
					data.putSerializable(context.getString(StringResourceIds.list), aProduct);
					msg.setData(data);
					replyMessenger.send(msg);
				}
			}
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
			sendFailure();
		}
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
			sendFailure();
		}
	}

}
