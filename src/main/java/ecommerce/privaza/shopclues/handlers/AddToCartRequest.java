/*
 * Sends one add-to-cart or update-cart request and reports the outcome to a
 * TaskStatusPositionCallback. sendRequest picks the URL from the action, builds a JSON body and
 * hands it to HttpRequester, with a ResponseRelay for updates and a CartRequestListener otherwise.
 * Those listeners are expected to call back into reportSuccess or reportFailure, which forward to
 * the callback together with the stored position. Any exception while building the request is sent
 * as a crash report and then becomes a failure with an empty reason.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;

import ecommerce.privaza.shopclues.StringResourceIds;
import ecommerce.privaza.shopclues.common.TaskStatusPositionCallback;
import ecommerce.privaza.shopclues.common.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;
import privaza.android.baselib.util.ItemLookup;

public class AddToCartRequest {
	
	
	private Context context = null;

	private Utility utility;

	private CartItem cartItem;
	
	/**
	 * Sent as "amount" only on the add path; the update path takes the amount from
	 * cartItem.getQuantity() instead.
	 */
	int quantity;

	private String action;
	
	private TaskStatusPositionCallback callback ;
	/**
	 * Returned unchanged with every callback so the caller can match the result to the row that
	 * started it.
	 */
	private int position;
	
	public AddToCartRequest(Context context, CartItem cartItem,
			int quantity, String action, int position , TaskStatusPositionCallback callback) {
		super();
		this.context = context;
		utility = Utility.getInstance(context);
		this.cartItem = cartItem;
		this.quantity = quantity;
		this.action = action;
		this.position = position;
		this.callback = callback;
	}

	public void sendRequest() {
		
		// Resolving the target URL depending on whether the cart item is being
		// updated or added
		String targetURL = utility.getCartURL(action);

		// Building up the request headers
		HashMap<String, String> requestHeaders = buildAuthHeaders();

		// Building up the request body from the cartItem object
		JSONObject requestObject = new JSONObject();
		// Stays empty on the update path, which still sends it as "product_options".
		JSONObject options = new JSONObject();
		
		try {
			// The comparison ignores case against the update string resource; any other action,
			// add included, takes the else branch.
			if(action.equalsIgnoreCase(context.getResources().getString(StringResourceIds.update))){
				
				HashMap<String, String> jsonHeaders = new HashMap<String, String>();
				jsonHeaders.put("Authorization", utility.getClient_access_token());
				jsonHeaders.put("Content-Type","application/json");
				// With a null cartItem the body is just "{}", but the request is still sent.
				if(cartItem != null){
					requestObject.put("user_id", String.valueOf(utility.getUserID()));
					requestObject.put("product_id", cartItem.getProduct().getId());
					requestObject.put("amount", cartItem.getQuantity());
					requestObject.put("cart_id", cartItem.getCartId());
					requestObject.put("product_options", options);
				}
				HttpRequester.getInstance(context).performRequest(
						2, 
						targetURL, 
						jsonHeaders, 
						null, 
						requestObject.toString(),
						new ResponseRelay(this));
			}else{
				if(cartItem != null){
					ProductInfo product = cartItem.getProduct();
					// Any exception from the variant lookup or its options lands in the catch
					// below and ends as reportFailure("").
					ArrayList<ProductOption> selectedOptions =ItemLookup.getInstance(context).findVariantById(product, cartItem.getVariantId()).getSelectedOptions();
					
					// Building up the selected options
					for (int i = 0; i < selectedOptions.size(); i++) {
						// Each option maps its name to its title, e.g. Size/M gives {"Size":"M"};
						// a repeated name overwrites the earlier entry.
						options.put(selectedOptions.get(i).getName(), selectedOptions.get(i).getTitle());
					}
					requestObject.put("user_id", String.valueOf(utility.getUserID()));
					requestObject.put("product_id", product.getId());
					requestObject.put("amount", quantity);
					requestObject.put("options", options);
				}
				HttpRequester.getInstance(context).performRequest(
						1, 
						targetURL, 
						requestHeaders, 
						null, 
						requestObject.toString(),
						new CartRequestListener(this));
			}
		} catch (Exception e) {
			System.out.print("Exception:::" + e.getMessage());
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
			reportFailure("");
		}
	}

	private HashMap<String,String> buildAuthHeaders() {
		HashMap<String, String> headers = new HashMap<String,String>();
		headers.put("Authorization", utility.getClient_access_token());
		return headers;
	}

	/**
	 * A null callback is skipped, and an exception thrown by the callback is only sent as a crash
	 * report.
	 */
	final void reportFailure(String reason){
		try {
			DebugLog.log("addtocartdebug", reason);
			if(callback != null)callback.onTaskFailed(reason, position);
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
		}
	}

	final void reportSuccess(String message){
		try {
			DebugLog.log("addtocartdebug", message);
			if(callback != null)callback.onTaskSuccess(message, position);
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
			// If onTaskSuccess throws, the callback also receives a failure for the same position.
			reportFailure("");
		}
	}
}
