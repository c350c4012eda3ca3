/*
 * Sends a DELETE request that has a body by opening the HttpURLConnection directly, writing the
 * body, then building Volley's HttpResponse from the status, the header fields and the response
 * stream; every other request goes to the superclass unchanged.
 */
package privaza.android.baselib.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Volley's HurlStack, except that a DELETE request also sends its body (HurlStack drops it).
 * HttpURLConnection accepts a DELETE body from API 20, hence HttpRequester's version check.
 */
class DefaultHttpStack extends HurlStack {

	@Override
	public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		byte[] body = request.getBody();
		// Non-DELETE methods, and a DELETE whose body is null or zero-length, take the normal
		// path.
		if (request.getMethod() != Request.Method.DELETE || body == null || body.length == 0) {
			return super.executeRequest(request, additionalHeaders);
		}
		HttpURLConnection connection = createConnection(new URL(request.getUrl()));
		connection.setConnectTimeout(request.getTimeoutMs());
		connection.setReadTimeout(request.getTimeoutMs());
		for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
			connection.setRequestProperty(header.getKey(), header.getValue());
		}
		// Set after the additional headers, so on a duplicate name the request's own value
		// replaces it.
		for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
			connection.setRequestProperty(header.getKey(), header.getValue());
		}
		connection.setRequestMethod("DELETE");
		connection.setDoOutput(true);
		// Set last, so it overrides any Content-Type given in either header map.
		connection.setRequestProperty("Content-Type", request.getBodyContentType());
		OutputStream out = connection.getOutputStream();
		try {
			out.write(body);
			out.close();
		} catch (IOException e) {
			connection.disconnect();
			throw e;
		}

		int status = connection.getResponseCode();
		List<Header> headers = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
			// The status line appears under a null key and is skipped.
			if (field.getKey() != null) {
				for (String value : field.getValue()) {
					headers.add(new Header(field.getKey(), value));
				}
			}
		}
		// From status 400 up, getInputStream would throw, so the error stream is read instead.
		InputStream content = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		return new HttpResponse(status, headers, connection.getContentLength(), content);
	}
}
