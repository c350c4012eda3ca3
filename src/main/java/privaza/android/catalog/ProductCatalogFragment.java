package privaza.android.catalog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

/**
 * Shows the web page named by elements_json.webview_url in the "feature_details" argument (a home
 * banner or category item of web view type, or an order's tracking page). It leaves the host's
 * options menu as it is, so the container can show its cart action.
 */
public class ProductCatalogFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Links and redirects stay in this view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        // A missing argument or bad JSON is reported, and the empty view is still returned.
        try {
            JSONObject featureDetails = new JSONObject(getArguments().getString("feature_details"));
            webView.loadUrl(featureDetails.getJSONObject("elements_json").getString("webview_url"));
        } catch (Exception e) {
            new CrashReportTask(getActivity(), e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
        return webView;
    }
}
