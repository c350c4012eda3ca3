/*
 * Fetches the children of one category and replies to the caller through a Messenger.
 * fetchSubCategories requests the category URL with the category id appended and hands a
 * SubCategoryCallback to the requester, which calls handleResponse with the parsed JSON or calls
 * sendFailure. handleResponse turns each entry of "data" into a Category, stores a non-empty list
 * on the parent category, and replies with the list keyed by the category_list string and tagged
 * with the parent's id.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import ecommerce.privaza.shopclues.StringResourceIds;
import ecommerce.privaza.shopclues.common.Utility;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Class to handle all the activities related to the fetching of sub-categories
 * for the shop by category
 *
 */
public class SubCategoryHandler {
	
	private Messenger replyMessenger = null;
	private Category category = null;
	/**
	 * Package-visible so the callbacks can use it for the authorizer and crash reports.
	 */
	Context context = null;
	private Utility utility = null;

	private int what = 0;
	
	public SubCategoryHandler(int what, Messenger replyTo, Context contxt, Category category) {
		this.what = what;
		this.category = category;
		this.replyMessenger = replyTo;
		this.context = contxt;
		utility = Utility.getInstance(context);
	}
	
	public void fetchSubCategories() {
		String url = utility.getCategoryURL(false) + category.getId();
		HashMap<String, String> headerParams = buildHeaders();
		HttpRequester httpRequester = HttpRequester.getInstance(context);
		HashMap<String,String> params = new HashMap<String, String>();
		httpRequester.performRequest(0, url, headerParams, params, null, new SubCategoryCallback(this));
		
	}
	
	private HashMap<String, String> buildHeaders() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Authorization", utility.getClient_access_token());
		params.put("Content-Type", "application/json");
		return params;
	}

	/**
	 * The error text is not forwarded; the reply carries only REQUEST_STATUS false.
	 */
	public void sendFailure(String error) {
		Log.i("Shopclues", "Failed to get the custom collection");
		Message m = Message.obtain(null, what);
		Bundle data = new Bundle();
		data.putBoolean("REQUEST_STATUS", false);
		m.setData(data);
		try {
			replyMessenger.send(m);
		} catch (RemoteException e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
		}
	}
	
	public void handleResponse(JSONObject response) {
		try {
		Log.d("appdebug", "SubCategoryHandler response \n"+response);
		JSONArray dataArray = response.getJSONArray("data");
		
		ArrayList<Category> subcategories = new ArrayList<Category>();
		
		for(int i = 0; i < dataArray.length(); i++) {
			Category subcate = new Category();
			JSONObject catObj = dataArray.getJSONObject(i);
			// Each field read with getString is required; one missing key ends the loop in the
			// crash report below, and no reply is sent.
			String id = catObj.getString("category_id");
			String cateName = catObj.getString("category");
			String is_leaf_category = catObj.getString("is_leaf_category");
			String has_children = catObj.getString("has_options");
			// leaf categories get "-1" as they have no sub-categories
			if(is_leaf_category.equalsIgnoreCase("N")) {
				subcate.setSubCategoryId(id);
			}
			else {
				subcate.setSubCategoryId("-1");
			}
			subcate.setId(id);
			subcate.setName(cateName);
			subcate.setSubCategory(true);
			// The position is the index in the server's array, so the third entry gets 2.
			subcate.setPosition(i);
			subcategories.add(subcate);
		}
		// An empty list leaves the parent's existing sub-categories unchanged, but the reply below
		// still sends the empty list.
		if(subcategories.size() > 0){
			this.category.setSubCategories(subcategories);
		}
		Message m = Message.obtain(null, what);
		Bundle data = new Bundle();
		// TAG carries the parent category's id, so the caller can match the reply to the category
		// it asked about.
		data.putString("TAG", this.category.getId());
		data.putBoolean("REQUEST_STATUS", true);
		data.putSerializable(context.getResources().getString(StringResourceIds.category_list), subcategories);
		m.setData(data);
		replyMessenger.send(m);
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
		}
	}

}
