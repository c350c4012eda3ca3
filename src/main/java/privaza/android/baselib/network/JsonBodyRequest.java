/*
 * Volley string request that sends a caller-supplied body and headers; the response still arrives
 * as a String through the listener.
 */
package privaza.android.baselib.network;

import android.text.TextUtils;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import privaza.android.baselib.util.DebugLog;

class JsonBodyRequest extends StringRequest {
	final String body;
	final Map params;
	final HashMap headers;

	final HttpRequester handler;

	JsonBodyRequest(HttpRequester handler, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map params, String body, HashMap headers) {
		super(method, url, listener, errorListener);
		this.handler = handler;
		this.params = params;
		this.body = body;
		this.headers = headers;

	}



	/**
	 * Params take precedence over body: params {"a":"1"} with body "x" sends {"a":"1"}. With both
	 * empty, the body is zero bytes. The bytes use the platform default charset.
	 */
	@Override
	public byte[] getBody() {
		String content = "";
		if (params != null && !params.isEmpty()) {
			content = (new JSONObject(params)).toString();
		} else if(!TextUtils.isEmpty(body)){
			content  = body;
		}
		 DebugLog.log("appdebug", "Body "+content);
		return content.getBytes();

	}

	@Override
	public Map<String, String> getHeaders() {
		// Returns a fresh copy each time; headers must be non-null for putAll.
		HashMap headerParams = new HashMap();
		headerParams.putAll(headers);
		DebugLog.log("appdebug", "Header "+new JSONObject(headerParams).toString());
		return headerParams;

	}
}
