/*
 * Loads the category tree over HTTP and delivers it to a client Messenger. The caller builds a
 * handler with the reply message code, the target Messenger, a Context and an optional parent id,
 * then calls loadCategories. CategoryCallback routes the raw response into handleResponse or
 * sendFailure. handleResponse turns the data object into sorted parent Categories with sorted
 * sub-categories, hands them to SessionStore, sends them in a Bundle and broadcasts
 * CATEGORY_BROADCAST, and both reply paths set REQUEST_STATUS.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import ecommerce.privaza.shopclues.StringResourceIds;
import ecommerce.privaza.shopclues.common.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.SessionStore;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.network.HttpRequester;

public class CategoryHandler {
    /**
     * Optional id appended to the category URL; null requests the URL without a suffix.
     */
    private String categoryId;
    /**
     * The what code stamped on every reply Message, letting the receiver match the reply to this
     * request.
     */
    private int messageWhat;
    private Messenger replyTo = null;
    /**
     * Package-visible so the callbacks can pass it to crash reports and ClientAuthorizer.
     */
    Context context = null;
    private Utility utility;

    public CategoryHandler(int _messageWhat, Messenger _replyTo,
                           Context _context, String _categoryId) {
        this.messageWhat = _messageWhat;
        this.categoryId = _categoryId;
        this.replyTo = _replyTo;
        this.context = _context;
        utility = Utility.getInstance(this.context);
    }

    public void loadCategories() {
        String url;
        // With id 12, the URL becomes the category base URL followed directly by 12; no separator
        // is added here.
        if (categoryId != null) {
            url = utility.getCategoryURL(true) + this.categoryId;
        } else {
            url = utility.getCategoryURL(true);
        }
        HashMap<String, String> headers = buildHeaders();
        HashMap<String, String> params = new HashMap<>();
        HttpRequester httpRequester = HttpRequester.getInstance(context);
        // Method code 0 with empty params and a null body; the response arrives later through
        // CategoryCallback.
        httpRequester.performRequest(0, url, headers, params,
                null, new CategoryCallback(this));
    }

    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization",
                utility.getClient_access_token());
        headers.put("Content-Type", "application/json");
        return headers;

    }

    /**
     * The response text is never placed in the message, so the receiver sees only REQUEST_STATUS
     * false.
     */
    public void sendFailure(String response) {
        Log.i("DemoStore", "Failed to get the custom collection");
        Message msg = Message.obtain(null, messageWhat);
        Bundle bundle = new Bundle();
        bundle.putBoolean("REQUEST_STATUS", false);
        msg.setData(bundle);
        try {
            // If send throws, the broadcast below is skipped and only a crash report is filed.
            replyTo.send(msg);
            Intent i = new Intent("CATEGORY_BROADCAST");
            context.sendBroadcast(i);
        } catch (Exception e) {
            (new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
                    getClass().getSimpleName())).execute();
        }
    }

    public void handleResponse(JSONObject response) {
        try {
            Log.d("appdebug", "CategoryHandler response \n" + response);
            JSONObject dataObjects = response.getJSONObject("data");
            // names() returns null for an empty data object, so an empty result throws on the next
            // line and becomes a failure reply rather than an empty list.
            JSONArray parentCateIds = dataObjects.names();
            List<String> parentCateIdArray = new ArrayList<String>();
            for (int i = 0; i < parentCateIds.length(); i++) {
                parentCateIdArray.add(parentCateIds.getString(i));
            }
            // Parent keys sort as strings, so keys 10, 2 and 9 stay in the order 10, 2, 9.
            Collections.sort(parentCateIdArray);
            ArrayList<Category> categories = new ArrayList<Category>();
            for (int i = 0; i < parentCateIdArray.size(); i++) {
                Category cat = new Category();
                String parentCateId = parentCateIdArray.get(i);
                cat.setId(parentCateId);
                // The parent key serves as id, name and sub-category id alike, since the response
                // carries no separate parent name.
                cat.setName(parentCateId);
                cat.setSubCategoryId(parentCateId);
                JSONObject childs = dataObjects.getJSONObject(parentCateId);
                // Child keys are parsed as integers, so children sort numerically (2 before 10),
                // unlike the parent keys; a non-numeric key throws and fails the whole load.
                JSONArray categoryArray = childs.names();
                List<Integer> categoryIndexs = new ArrayList<Integer>();
                for (int j = 0; j < categoryArray.length(); j++) {
                    categoryIndexs.add((Integer) categoryArray.getInt(j));
                }
                Collections.sort(categoryIndexs);
                ArrayList<Category> subCategories = new ArrayList<Category>();
                for (int j = 0; j < categoryIndexs.size(); j++) {
                    Category subCategory = new Category();
                    // Each sorted integer is turned back into its key string, so a key written as
                    // 01 becomes 1 and the lookup throws.
                    JSONObject childCategory = childs.getJSONObject(String
                            .valueOf(categoryIndexs.get(j)));
                    String categoryId = childCategory.getString("cat_id");
                    String categoryName = childCategory.getString("cat_name");
                    subCategory.setId(categoryId);
                    subCategory.setName(categoryName);
                    // Leaves get sub-category id -1 and the sub-category flag; their position is
                    // the index after sorting, starting at 0.
                    subCategory.setSubCategoryId("-1");
                    subCategory.setSubCategory(true);
                    subCategory.setPosition(j);
                    subCategories.add(subCategory);
                }
                cat.setSubCategories(subCategories);
                categories.add(cat);
            }
            SessionStore sessionStore = SessionStore.getInstance(context);
            if (categories.size() > 0) {
                sessionStore.addCategories(categories);
            }
            Message msg = Message.obtain(null, messageWhat);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            // The list is stored under a key read from string resources, so the receiver must read
            // it with the same resource.
            bundle.putSerializable(context.getResources().getString(
                            StringResourceIds.category_list), categories);
            msg.setData(bundle);
            replyTo.send(msg);
            Intent i = new Intent("CATEGORY_BROADCAST");
            context.sendBroadcast(i);
        } catch (Exception e) {
            (new CrashReportTask(context, e, AppState.dataStore.getAppId(), "",
                    getClass().getSimpleName())).execute();
            // Any parse or send error becomes a failure reply; if send itself failed, sendFailure
            // meets the same error and only files a crash report.
            sendFailure(e.getMessage());
        }
    }
}
