/*
 * Downloads the list of states from a JSON file under the saved base URL and replies to the caller
 * through a Messenger. fetchStates sends the request with a StateListCallback, which calls
 * sendSuccess or sendFailure. sendSuccess parses the array into active LocationItems and sends
 * them keyed by the handler's tag, together with the raw response; sendFailure sends the raw error
 * text. Both replies carry the same what code, REQUEST_STATUS and TAG.
 */
package ecommerce.privaza.shopclues.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import privaza.android.baselib.model.LocationItem;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.AppFunctions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Class to handle the activities related to the Fetching of the state list
 * From the Server
 * 
 */
public class StateListHandler {
	
	private Messenger replyMessenger = null;
	private Context context = null;
	/**
	 * Serves as the TAG value and also as the Bundle key under which the parsed state list is
	 * stored.
	 */
	private String tag = "";
	private int what = 0;
	
	
	public StateListHandler(int what, Messenger replyTo, Context contxt, String tag) {
		this.replyMessenger = replyTo;
		this.context = contxt;
		this.tag = tag;
		this.what = what;
	}
	
	public void fetchStates() {
		AppFunctions functions = null;
		functions = AppFunctions.getInstance(context);
		
		String regID = functions.getRegistrationId();
		String macID = functions.getMacId();
		
		String mainUrl = context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE)
				.getString("base_url", "");
		// With no saved base URL, no request is made and the caller gets no reply at all.
		if(!TextUtils.isEmpty(mainUrl)) {
			String url = mainUrl+"res/states.IN.json";
			HashMap<String, String> headerParams = new HashMap<String, String>();
			HashMap<String,String> params = new HashMap<String, String>();
			
			HttpRequester httpRequester = HttpRequester.getInstance(context);
			httpRequester.performRequest(0, url, headerParams, params, null, new StateListCallback(this));
		}
	}
	
	public void sendFailure(String response) {
		try {
			Log.d("OnFailure", response);
			Message m = Message.obtain(null, what);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", false);
			data.putString("TAG", this.tag);
			data.putString("RESPONSE", response);
			m.setData(data);
			this.replyMessenger.send(m);
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
		}
	}
	
	public void sendSuccess(String response) {
		try {
			Log.d("InitResponse", response);
			// An empty response sends nothing, so the caller gets no reply in that case.
			if(!TextUtils.isEmpty(response)) {
				Message m = Message.obtain(null, what);
				Bundle data = new Bundle();
				data.putBoolean("REQUEST_STATUS", true);
				data.putString("TAG", this.tag);
				data.putSerializable(this.tag, parseStates(response));
				data.putString("RESPONSE", response);
				m.setData(data);
				this.replyMessenger.send(m);
			}
		} catch (Exception e) {
			new CrashReportTask(context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
		}
	}
	
	/**
	 * Keeps only entries whose "status" is "A" in any case; a missing id, state_code or state
	 * field is simply left unset. A malformed array stops parsing and returns the items collected
	 * so far: if the third entry is not an object, only the active states among the first two are
	 * returned.
	 */
	private ArrayList<LocationItem> parseStates(String response) {
		ArrayList<LocationItem> states = new ArrayList<LocationItem>();
		try {
			JSONArray array = new JSONArray(response);
			for(int i=0; i<array.length(); i++) {
				JSONObject state = array.getJSONObject(i);
				LocationItem stateObj = new LocationItem();
				boolean status_flag = false;
				if(state.has("status") && state.getString("status").equalsIgnoreCase("A")) {
					status_flag = true;
				}
				else {
					status_flag = false;
				}
				
				if(status_flag) {
					if(state.has("id")) {
						stateObj.setId(state.getString("id"));
					}
					if(state.has("state_code")) {
						stateObj.setCode(state.getString("state_code"));
					}
					if(state.has("state")) {
						stateObj.setName(state.getString("state"));
					}
					states.add(stateObj);
				}
			}
		} catch (Exception e) {
		}
		
		return states;
	}

}
