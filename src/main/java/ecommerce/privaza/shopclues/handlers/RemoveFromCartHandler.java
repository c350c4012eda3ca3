/*
 * Sends a cart-item delete request to the server and reports the outcome through the messenger
 * attached to the incoming request. removeFromCart builds a JSON body with the user and cart ids,
 * adds authorization headers, and hands a RemoveFromCartCallback to the HTTP requester, which
 * later calls onRemoveSuccess or onRemoveFailed. On success the item leaves the session store and
 * local database, an analytics event is sent, and a positive reply carries the item's former
 * position. On failure the item is put back locally if it is absent, and a negative reply carries
 * the server's message or a default text.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.privaza.shopclues.StringResourceIds;
import ecommerce.privaza.shopclues.common.Utility;
import ecommerce.privaza.shopclues.database.DatabaseHelper;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;
import privaza.android.baselib.util.ItemLookup;
import privaza.android.baselib.util.AppFunctions;
import privaza.android.baselib.util.SessionStore;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 * Class to handle all the activities related to removing items from the cart
 * 
 */
public class RemoveFromCartHandler {
	
	/**
	 * Every reply from this handler goes to this messenger, taken from the incoming request.
	 */
	private Messenger replyTo= null;
	private Context context = null;
	private Utility utility = null;
	/**
	 * Message code used on both the success and the failure reply.
	 */
	private int what = 0;
	private CartItem cartItem = null;
	private boolean sendOrderDetails = false;
	private Message request = null;
	
	/**
	 * Constructor for the class, Initializes the required variables
	 * 
	 *
	 * @param what
	 */
	public RemoveFromCartHandler(int what, Message request, Context contxt, CartItem cartItem, boolean sendOrderDetails) {
		this.what = what;
		this.request = request;
		// The request must carry a replyTo messenger; if it is null, each later send throws into
		// the crash report and the caller gets no reply.
		this.replyTo = request.replyTo;
		this.context = contxt;
		this.utility = Utility.getInstance(context);
		this.cartItem = cartItem;
		this.sendOrderDetails = sendOrderDetails;
	}
	
	public void removeFromCart() {
		try {
			DebugLog.log("removedebug", "Sending Remove Cart Request");
			HttpRequester httpRequester = HttpRequester.getInstance(context);
			String user_id = utility.getUserID();
			// construct url
			String url = utility.getCartURL(context.getResources().getString(StringResourceIds.delete));
			// The user id travels twice: as a query parameter here and inside the JSON body.
			url += "?user_id="+user_id;
			
			// Stays empty if building the JSON body throws; the request is still sent with this
			// empty body.
			String request = "";
			
			try {
				JSONObject object = new JSONObject();
				object.put("user_id", user_id);
				object.put("cart_id", cartItem.getCartId());
				request = object.toString();
			} catch (Exception e) {
				new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
			}
			
			HashMap<String, String> headerParams = buildHeaders();
			// The callback routes the server's answer back into onRemoveSuccess or onRemoveFailed
			// on this same handler.
			httpRequester.performRequest(3, url, headerParams, null, request, new RemoveFromCartCallback(this));
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
			// Any exception while preparing the request is reported and treated as a failure with
			// no server message, so onRemoveFailed falls back to its default text.
			onRemoveFailed("");
		}
		
	}
	
	private HashMap<String, String> buildHeaders() {
		HashMap<String, String> headerParams = new  HashMap<String, String>();
		headerParams.put("Authorization", utility.getClient_access_token());
		headerParams.put("Content-Type", "application/json");
		return headerParams;
	}
	
	public void onRemoveFailed(String response) {
		try {
		DebugLog.log("removedebug", "Failed to Remove From Cart");
		DebugLog.log("removedebug", response);
		
		String message = "";
		// Uses the server's "messages" field when the response is JSON with that key; any parse
		// error or missing key gives the default removal-failure string instead.
		try {
			JSONObject object = new JSONObject(response);
			message = object.getString("messages");
		} catch (Exception e) {
			message = context.getResources().getString(StringResourceIds.zepo_remove_cart_product_fail);
		}
		
		SessionStore sessionStore = SessionStore.getInstance(context);
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		
		
		int pos = sessionStore.indexOfCartItem(cartItem);
		
		// A position of -1 means the item is no longer in the session store, so it is added back
		// to both the database and the session store with its own quantity, keeping the local cart
		// matching the failed server removal.
		if(pos == -1) {
			// item is not existed
			dbHelper.addToCart(cartItem, cartItem.getQuantity());
			sessionStore.saveCartItem(cartItem);
		}
		// Failure reply: REQUEST_STATUS false, TAG set to the delete string, and the message
		// stored under that same string as key.
		Message msg = Message.obtain(null, what);
		Bundle data = new Bundle();
		data.putBoolean("REQUEST_STATUS", false);
		data.putString("TAG", context.getResources().getString(StringResourceIds.delete));
		data.putString(context.getResources().getString(StringResourceIds.delete), message);
		data.putBoolean("REQUEST_STATUS", false);
		msg.setData(data);
		replyTo.send(msg);
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
		}
	}
	
	public void onRemoveSuccess(String response) {
		try {
		DebugLog.log("removehandlerdebug", "remove cart success");
		DebugLog.log("removehandlerdebug", response);
		
		SessionStore sessionStore = SessionStore.getInstance(context);
		
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		
		// The position is looked up before removal because it is the value sent back to the
		// caller.
		int pos = sessionStore.indexOfCartItem(cartItem);
		
		// When the item is not in the session store, nothing is removed locally and no reply is
		// sent.
		if(pos != -1) {
			
			dbHelper.removeFromCart(cartItem);
			sessionStore.removeCartItem(pos);
			
			
			try {
				AppFunctions fun = AppFunctions.getInstance(context);
				
				// Errors in the analytics block are caught here, so they never stop the success
				// reply below.
				ProductVariant variant = ItemLookup.getInstance(context).
						findVariantById(cartItem.getProduct(), cartItem.getVariantId());
				
				String item_value = fun.formatCurrency(String.valueOf(variant.getPrice()));
				String item_id =  (cartItem.getProduct().getId()+"_"+item_value+"_"+variant.getId());
				try {
					fun.sendAppEvent("Place Orders", context.getString(StringResourceIds.action_remove_from_cart),
							(AppState.dataStore.getCurrencyCode()
									+"_"+context.getString(StringResourceIds.ga_currency)), 1, 
									"product_removed_from_cart_click");
				} catch (Exception e) {
					new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			DebugLog.log("removehandlerdebug", "RemoveFromCart Locally");
			DebugLog.log("removehandlerdebug", "Sending Position from library "+pos);
			// Success reply: REQUEST_STATUS true, TAG set to the delete string, and the removed
			// item's former position under the tag_position key.
			Message msg = Message.obtain(null, what);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", true);
			data.putString("TAG", context.getResources().getString(StringResourceIds.delete));
			data.putInt(context.getString(StringResourceIds.tag_position), pos);
			data.putBoolean("REQUEST_STATUS", true);
			msg.setData(data);
			replyTo.send(msg);
		}
		// The response is parsed only after the reply, so a non-JSON body just produces a crash
		// report and does not change what was sent.
		JSONObject object = new JSONObject(response);
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
		}
	}

}
