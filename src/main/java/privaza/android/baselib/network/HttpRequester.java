/*
 * A single shared helper for HTTP calls, with three paths. get and post use Apache HttpClient and
 * return the body text; request and requestWithHeaders use HttpURLConnection and return an
 * HttpResponse with status and body; performRequest queues a Volley JsonBodyRequest whose results
 * reach a TaskCallback through listeners. The instance keeps the first Context passed in, plus two
 * lazily created Volley queues: one for DELETE and one for every other method. Unexpected
 * exceptions are sent to CrashReportTask instead of being thrown, and the blocking methods do
 * their network I/O on the calling thread.
 */
package privaza.android.baselib.network;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import privaza.android.baselib.StringResources;
import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.model.HttpResponse;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;

public class HttpRequester {

	private String tag = "HttpConnectRequest";
	/**
	 * Created by the first getInstance call; the Context passed on any later call is ignored.
	 */
	private static HttpRequester instance = null;
	private String versionHeader = "Code-Version";
	/**
	 * Package-visible so the response listeners can report crashes with the same context.
	 */
	static Context appContext = null;
	/**
	 * Volley queue for every method code except 3 (DELETE), created on first use by
	 * performRequest.
	 */
	private RequestQueue defaultQueue = null;
	private RequestQueue deleteQueue = null;

	private HttpRequester() {

	}

	/**
	 * The null check is not synchronized; the first caller's context becomes the stored
	 * appContext.
	 */
	public static HttpRequester getInstance(Context context) {
		if (instance == null) {
			appContext = context;
			instance = new HttpRequester();
		}
		return instance;
	}

	public String get(String url, List<NameValuePair> params, String ApiKey,
			String AppId) {
		HttpClient client;
		// Starts as "" and is left that way if an exception occurs before the body is read.
		String httpresposneString = "";
		try {
			BasicHttpParams httpParameters;
			// Set the timeout in milliseconds until a connection is
			// established.
			int timeoutConnection = 25000;

			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which
			// is
			// the timeout for waiting for data.
			int timeoutSocket = 25000;
			httpParameters = new BasicHttpParams();
			HttpConnectionParams
					.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			client = new DefaultHttpClient(httpParameters);
			if (params != null) {
				// Params are form-encoded as UTF-8 and appended as a query string, e.g. a=1 and
				// b="x y" become ?a=1&b=x+y.
				url += "?" + URLEncodedUtils.format(params, "utf-8");
			}

			DebugLog.log("appdebug", "GET");
			DebugLog.log("appdebug", "Url " + url);
			if (params != null) {
				for (NameValuePair param : params) {
					DebugLog.log("appdebug", param.getName() + " "
							+ param.getValue());
				}
			}
			HttpGet request = new HttpGet(url);
			request.setHeader("Api-Key", ApiKey);
			request.setHeader("App-Id", AppId);
			request.setHeader("Platform", "ANDROID");
			// Each request carries the Api-Key, App-Id, Platform and Code-Version headers; the
			// last comes from AppState.dataStore.
			request.setHeader(versionHeader, AppState.dataStore.getCodeVersion());
			if (client != null) {
				org.apache.http.HttpResponse response = client.execute(request);
				InputStream inputStream = response.getEntity().getContent();
				httpresposneString = readStream(inputStream);
				if (httpresposneString.contains("Undefined index:")) {

				} else {

				}

			} else {
				httpresposneString = null;
			}
		} catch (Exception e) {
			new CrashReportTask(appContext, e, AppId, ApiKey, "").execute();
		}
		return httpresposneString;
	}

	public String post(String url, List<NameValuePair> params, String ApiKey,
			String AppId) {
		HttpClient client;
		// Returns the body text; an unknown host or refused connection returns "" without a crash
		// report, and any other exception is reported and also returns "".
		String httpresposneString = "";
		try {
			if (params != null) {
				DebugLog.log("appdebug", "POST");
				DebugLog.log("appdebug", "Url " + url);
				for (NameValuePair param : params) {
					DebugLog.log("appdebug", param.getName() + " "
							+ param.getValue());
				}
			}
			client = new DefaultHttpClient();
			HttpPost request = new HttpPost(url);
			request.setHeader("Api-Key", ApiKey);
			request.setHeader("App-Id", AppId);
			request.setHeader("Platform", "ANDROID");
			request.setHeader(versionHeader, AppState.dataStore.getCodeVersion());
			// The params are sent as a UTF-8 form-encoded body.
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			org.apache.http.HttpResponse response = client.execute(request);
			InputStream inputStream = response.getEntity().getContent();
			httpresposneString = readStream(inputStream);

		} catch (UnknownHostException e) {

		} catch (HttpHostConnectException e) {

		} catch (Exception e) {
			new CrashReportTask(appContext, e, AppId, ApiKey, "").execute();
			httpresposneString = "";
		}
		return httpresposneString;
	}

	/**
	 * Joins lines with no separators, so line breaks in the body are dropped; an IOException
	 * mid-read returns what was read so far.
	 */
	public String readStream(InputStream in) {
		BufferedReader reader = null;
		StringBuffer response = new StringBuffer("");
		try {
			reader = new BufferedReader(new InputStreamReader(in));
			String line = "";
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return response.toString();
	}

	public HttpResponse request(String url, String contentType,
			String request_method, String authorization, String data) {

		DebugLog.log("appdebug", "request_type " + request_method);
		DebugLog.log("appdebug", "URL " + url);
		if (!TextUtils.isEmpty(data)) {
			DebugLog.log("appdebug", "Data " + data);
		}
		if (!TextUtils.isEmpty(authorization)) {
			DebugLog.log("appdebug", "Authorization header set");
		}

		HttpResponse httpresponse = null;
		HttpURLConnection connection = null;
		DataOutputStream wr = null;
		try {
			// Returns status and body; a socket timeout gives status 408 with an empty body, and
			// any other exception is reported and gives null.
			httpresponse = new HttpResponse();
			URL url_link = new URL(url);
			connection = (HttpURLConnection) url_link
					.openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// Output is enabled for every method except GET so a body can be written.
			if (!request_method.equalsIgnoreCase("GET"))
				connection.setDoOutput(true);
			if (!TextUtils.isEmpty(contentType)) {
				connection.setRequestProperty("Content-Type", contentType);
			}

			if (!TextUtils.isEmpty(authorization)) {
				connection.setRequestProperty("Authorization", authorization);
			}
			connection.setRequestMethod(request_method);
			if (!TextUtils.isEmpty(data)) {
				wr = new DataOutputStream(connection.getOutputStream());

				// writeBytes keeps only the low eight bits of each char; a CRLF CRLF pair is
				// appended after the data.
				wr.writeBytes(data + "\r\n\r\n");
			}
			int response_code = connection.getResponseCode();
			DebugLog.log("appdebug", "response_code " + response_code);
			httpresponse.setStatusCode(response_code);

			// For status 400 and above the body comes from the error stream, which may be null, in
			// which case the body is "".
			InputStream responseStream = response_code >= 400 ? connection.getErrorStream()
					: connection.getInputStream();
			String response_string = responseStream != null ? readStream(responseStream) : "";
			httpresponse.setResponseBody(response_string);

			if (wr != null) {
				wr.flush();
				wr.close();
			}
		} catch (java.net.SocketTimeoutException e) {
			DebugLog.log("appdebug", "SocketTimeout");
			httpresponse = new HttpResponse();
			httpresponse.setStatusCode(408);
			httpresponse.setResponseBody("");
		} catch (Exception e) {
			new CrashReportTask(appContext, e, AppState.dataStore.getAppId(), "",
					getClass().getSimpleName()).execute();
			httpresponse = null;
		} finally {
			// Runs on success and on every exception, closing the body stream and disconnecting.
			release(wr, connection);
		}

		return httpresponse;
	}

	/**
	 * Like request, but with 7-second timeouts, output enabled except for GET, and extra headers. headers
	 * must be non-null with non-null values.
	 */
	public HttpResponse requestWithHeaders(String url, String contentType,
			String request_method, String authorization, String data,
			ContentValues headers) {

		DebugLog.log("appdebug", "request_type " + request_method);
		DebugLog.log("appdebug", "URL " + url);
		if (!TextUtils.isEmpty(data)) {
			DebugLog.log("appdebug", "Data " + data);
		}
		if (!TextUtils.isEmpty(authorization)) {
			DebugLog.log("appdebug", "Authorization header set");
		}

		HttpResponse httpresponse = null;
		HttpURLConnection connection = null;
		DataOutputStream wr = null;
		try {
			httpresponse = new HttpResponse();
			URL url_link = new URL(url);
			connection = (HttpURLConnection) url_link
					.openConnection();
			// Same flow as request, but with 7-second timeouts instead of 15.
			connection.setConnectTimeout(7000);
			connection.setReadTimeout(7000);
			if (!request_method.equalsIgnoreCase("GET"))
				connection.setDoOutput(true);
			if (!TextUtils.isEmpty(contentType)) {
				connection.setRequestProperty("Content-Type", contentType);
			}

			if (!TextUtils.isEmpty(authorization)) {
				connection.setRequestProperty("Authorization", authorization);
			}
			connection.setRequestMethod(request_method);
			// Added with addRequestProperty after Content-Type and Authorization, so a matching
			// key adds a value instead of replacing it.
			for (String key : headers.keySet()) {
				connection.addRequestProperty(key, headers.get(key).toString());
			}
			if (!TextUtils.isEmpty(data)) {
				wr = new DataOutputStream(connection.getOutputStream());

				wr.writeBytes(data + "\r\n\r\n");
			}
			int response_code = connection.getResponseCode();
			DebugLog.log("appdebug", "response_code " + response_code);
			httpresponse.setStatusCode(response_code);

			InputStream responseStream = response_code >= 400 ? connection.getErrorStream()
					: connection.getInputStream();
			String response_string = responseStream != null ? readStream(responseStream) : "";
			httpresponse.setResponseBody(response_string);

			if (wr != null) {
				wr.flush();
				wr.close();
			}
		} catch (java.net.SocketTimeoutException e) {
			DebugLog.log("appdebug", "SocketTimeout");
			httpresponse = new HttpResponse();
			httpresponse.setStatusCode(408);
			httpresponse.setResponseBody("");
		} catch (Exception e) {
			new CrashReportTask(appContext, e, AppState.dataStore.getAppId(), "",
					getClass().getSimpleName()).execute();
			httpresponse = null;
		} finally {
			release(wr, connection);
		}

		return httpresponse;
	}

	/** Closes the request body stream, if one was opened, and the connection. */
	private static void release(DataOutputStream wr, HttpURLConnection connection) {
		if (wr != null) {
			try {
				wr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Disconnecting releases the connection once the response has been read or the request has
		// failed.
		if (connection != null) {
			connection.disconnect();
		}
	}

	public void performRequest(int method, String url,
			final HashMap<String, String> headers,
			final Map<String, String> params, String requestBody,
			final TaskCallback callback) {
		DebugLog.log("appdebug", url);
		// Method codes 0 to 3 are logged as GET, POST, PUT and DELETE; only code 3 is treated
		// specially below.
		switch (method) {
		case 0:
			DebugLog.log("appdebug", "GET");
			break;
		case 1:
			DebugLog.log("appdebug", "POST");
			break;
		case 2:
			DebugLog.log("appdebug", "PUT");
			break;
		case 3:
			DebugLog.log("appdebug", "DELETE");
			break;
		}
		HttpStack stack = null;
		// DELETE requests pick the stack by platform version
		if (method == 3) {
			// Above API level 19 a DefaultHttpStack is used, from 9 through 19 a HurlStack, and
			// below 9 an HttpClientStack.
			if (android.os.Build.VERSION.SDK_INT > 19) {
				stack = new DefaultHttpStack();
			} else if (android.os.Build.VERSION.SDK_INT >= 9
					&& android.os.Build.VERSION.SDK_INT <= 19) {
				stack = new HurlStack();
			} else {
				stack = new com.android.volley.toolbox.HttpClientStack(AndroidHttpClient.newInstance("Android"));
			}

		} else {
			stack = new DefaultHttpStack();
		}
		// The stack built above is used only when this queue does not yet exist; once created, a
		// queue keeps its first stack and later stacks are discarded.
		RequestQueue queue = method == 3 ? deleteQueue : defaultQueue;
		if (queue == null) {
			queue = Volley.newRequestQueue(appContext, stack);
			if (method == 3) {
				deleteQueue = queue;
			} else {
				defaultQueue = queue;
			}
		}

		// Success goes through StringResponseListener and errors through ResponseListener, both
		// reporting to the same callback.
		StringRequest strReq = new JsonBodyRequest(this, method, url, new StringResponseListener(
				this, callback), new ResponseListener(this, callback), params,
				requestBody, headers);
		// Volley DefaultRetryPolicy arguments: initial timeout 0 ms, one retry, backoff multiplier
		// 1.
		strReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(0, 1, 1.0F));
		queue.add(strReq);

	}

	public String getErrorMessage(Context context, VolleyError error) {
		String msg = "";
		Resources res = context.getResources();
		// Timeout, NoConnectionError and other NetworkError cases all return the check_internet
		// string; any other error returns "".
		if (error instanceof TimeoutError) {
			msg = res.getString(StringResources.check_internet);
		} else if (error instanceof com.android.volley.NoConnectionError) {
			if (error.getCause() instanceof UnknownHostException
					|| error.getCause() instanceof EOFException) {
				msg = res.getString(StringResources.check_internet);
			} else if (error.getCause().toString()
					.contains("Network is unreachable")) {
				msg = res.getString(StringResources.check_internet);
			} else {
				msg = res.getString(StringResources.check_internet);
			}

		} else if (error instanceof com.android.volley.NetworkError) {
			msg = res.getString(StringResources.check_internet);
		} else {
			msg = "";
		}
		return msg;
	}
}
