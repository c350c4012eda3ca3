/*
 * Runs one GET for a prepared URL and access token off the main thread, then routes the
 * HttpResponse into the owning ProductLoader. doInBackground calls HttpRequester with the stored
 * URL and token. onPostExecute then runs on the UI thread and hands the result to handleResponse,
 * which picks onSuccess or onFailure by status code.
 */
package ecommerce.privaza.shopclues.handlers;

import android.os.AsyncTask;
import android.util.Log;

import privaza.android.baselib.model.HttpResponse;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class ProductFetchTask extends AsyncTask {
    final ProductLoader owner;

    String url;
    String accessToken;

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchInBackground((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object response) {
        handleResponse((HttpResponse) response);
    }

    public ProductFetchTask(ProductLoader owner, String url, String accessToken)
    {
        this.owner = owner;
        this.url = url;
        this.accessToken = accessToken;
    }

    protected HttpResponse fetchInBackground(String... params) {
        return HttpRequester.getInstance(owner.context).request(url, "", "GET", accessToken, null);
    }


    /**
     * Mapping: a null response or status 400 and up becomes onFailure, and any lower status passes
     * the body to onSuccess.
     */
    protected void handleResponse(HttpResponse response) {
        super.onPostExecute(response);
        try {
            if (response != null) {
                Log.d("appdebug", "Product response \n" + response.getResponseBody());
                // 408 is tested before the general 400-and-up branch so a timeout carries a
                // readable reason. Other errors pass an empty reason, which sendFailure replaces
                // with the product_fetch_fail text unless the loader is top selling and falls back
                // instead.
                if (response.getStatusCode() == 408) {
                    owner.onFailure("Unable to load Products.");
                } else if (response.getStatusCode() >= 400) {
                    owner.onFailure("");
                } else {
                    owner.onSuccess(response.getResponseBody());
                }
            } else {
                owner.onFailure("");
            }
        } catch (Exception e) {
            new CrashReportTask(owner.context, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute(new String[0]);
        }
    }
}
