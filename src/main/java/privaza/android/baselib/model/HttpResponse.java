/*
 * Pairs an HTTP status code with the response body text.
 */
package privaza.android.baselib.model;

public class HttpResponse {
    /**
     * Stays 0 and the body null until their setters run.
     */
    private int statusCode;
    private String responseBody;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }
}
