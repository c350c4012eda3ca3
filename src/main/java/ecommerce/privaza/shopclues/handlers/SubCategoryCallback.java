/*
 * Handles the sub-category fetch result for SubCategoryHandler. A successful body is parsed as
 * JSON; status 403 registers a SubCategoryRetryCallback with the client authorizer so the fetch is
 * repeated, and any other status passes the parsed object to handleResponse. A failed request is
 * answered with the handler's failure reply.
 */
package ecommerce.privaza.shopclues.handlers;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class SubCategoryCallback implements TaskCallback {
	/**
	 * Package-visible so SubCategoryRetryCallback can reach the handler through owner.owner.
	 */
	SubCategoryHandler owner;

	SubCategoryCallback(SubCategoryHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onTaskCompleted(Object result) {
	}

	@Override
	public void onTaskStarted() {
	}

	@Override
	public void onTaskSuccess(Object result) {
		String data = (String) result;
		Log.i("Shopclues", "Success to get the Subcategories");
		try {
			// A body that is not JSON, or that lacks "status", ends in a crash report, and the
			// caller gets a failure reply.
			JSONObject response = new JSONObject(data);
			int status = response.getInt("status");
			try {
				if(status == 403) {
					// authorization expired: refresh it, then fetch again
					ClientAuthorizer authorizer = ClientAuthorizer.getInstance(owner.context);
					authorizer.registerCallback(new SubCategoryRetryCallback(this));
				}
				else {
					owner.handleResponse(response);
				}
			} catch (Exception e) {
				new CrashReportTask(owner.context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
			}
			
		} catch (JSONException e) {
			new CrashReportTask(owner.context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
			owner.sendFailure(data);
		}
	}

	@Override
	public void onTaskFailed(Object result) {
		String data = (String) result;
		Log.i("Shopclues", "Failed to get the Subcategories");
		owner.sendFailure(data.toString());
	}
}
