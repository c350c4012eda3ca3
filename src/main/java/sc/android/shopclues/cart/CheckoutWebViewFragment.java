/*
 * Shows a checkout page in a WebView and gets its setup from a service through
 * BaseActivity.sendToService. Replies come back through a Messenger to handleResponse.
 * onCreateView builds the WebView and sends a config request. It then loads the page, either from
 * the webview_url in the feature_details argument or by asking the service for the URL, and
 * finally requests the callback URL list. Replies are matched by ID: get_url loads the page,
 * call_back replaces successUrls, and config can turn off back navigation.
 */
package sc.android.shopclues.cart;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;
import sc.android.shopclues.activities.BaseActivity;

public class CheckoutWebViewFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    WebView webView;
    ProgressBar progressBar;
    /**
     * Read from the payment_amount argument, and 0 when the argument is absent.
     */
    float paymentAmount;
    /**
     * Starts empty in initWebView and is replaced by the call_back reply. Until that reply
     * arrives, no URL matches.
     */
    private ArrayList<String> successUrls;
    private JSONObject featureDetails;
    private Messenger messenger;
    /**
     * Stays true unless the config reply sets checkout_backpress to false. When it is false,
     * setupBackNavigation removes the toolbar navigation icon and swallows the back key.
     */
    private boolean checkoutBackPress = true;

    // Entry points for the result handler and the web view client.
    static void deliverResponse(CheckoutWebViewFragment fragment, Message message) {
        fragment.handleResponse(message);
    }

    static boolean isSuccessUrl(CheckoutWebViewFragment fragment, String url) {
        return fragment.matchesSuccessUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.webview_1_layout, container, false);
        this.preferenceHelper.sendScreenName(getString(R.string.checkout_webview_screen));
        setHasOptionsMenu(true);
        // The Messenger must exist before any sendRequest call, because it is the reply target
        // handed to the service.
        this.messenger = new Messenger(new PaymentResultHandler(this));
        // initWebView must run before the argument handling below, which loads into webView.
        initWebView();

        Bundle bundle = getArguments();
        try {
            Bundle configBundle = new Bundle();
            configBundle.putString("ID",getString(R.string.config));
            // Every request uses request type 16 and is told apart only by its ID string.
            // handleResponse compares that ID against the same string resources.
            sendRequest(16,configBundle);

            // Missing arguments or bad feature JSON throw here and are sent to CrashReportTask.
            // The config request has already gone out, but the call_back request below is skipped
            // and no page loads.
            String featureJson = bundle.getString("feature_details");
            this.paymentAmount = bundle.getFloat("payment_amount", 0f);
            this.featureDetails = new JSONObject(featureJson);
            String webViewUrl;
            if (this.featureDetails.has("elements_json")) {
                JSONObject elementsJson = this.featureDetails.getJSONObject("elements_json");
                if (elementsJson.has("webview_url")) {
                    webViewUrl = elementsJson.getString("webview_url");
                    // When elements_json has the key named by the param string, its value is
                    // itself a JSON object string. Each entry becomes key=value, URL-encoded in
                    // UTF-8 and joined with &. For example, {"a":1,"b":"x y"} gives a=1&b=x+y, in
                    // the JSONObject's iteration order.
                    if (elementsJson.has(getString(R.string.param))) {
                        String params = elementsJson.getString(getString(R.string.param));
                        JSONObject paramTamperedJson = new JSONObject(params);
                        Iterator<String> keys = paramTamperedJson.keys();
                        String finalParamTampered = "";
                        while (keys.hasNext()) {
                            String key = keys.next();
                            Object value = paramTamperedJson.get(key);
                            if (!TextUtils.isEmpty(finalParamTampered)) {
                                finalParamTampered = finalParamTampered + "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8");
                            } else {
                                finalParamTampered = finalParamTampered + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8");
                            }
                        }
                        // The joined string is converted to bytes by EncodingUtils and posted as
                        // the body to webview_url. Without the param key, the URL is simply
                        // loaded.
                        this.webView.postUrl(webViewUrl, EncodingUtils.getBytes(finalParamTampered, "BASE64"));
                    } else {
                        this.webView.loadUrl(webViewUrl);
                    }
                } else {
                    // Without a webview_url, the page URL is requested from the service and loaded
                    // when the get_url reply arrives.
                    Bundle getUrlBundle = new Bundle();
                    getUrlBundle.putString("ID", getString(R.string.get_url));
                    sendRequest(16,getUrlBundle);
                }
            } else {
                Bundle getUrlBundle = new Bundle();
                getUrlBundle.putString("ID",getString(R.string.get_url));
                sendRequest(16, getUrlBundle);
            }

            Bundle callBackBundle = new Bundle();
            callBackBundle.putString("ID",getString(R.string.call_back));
            sendRequest(16, callBackBundle);
        } catch (Exception e) {
            new CrashReportTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute(new String[0]);
        }
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the current back setting on each resume. The config reply applies it again when
        // it changes the setting.
        setupBackNavigation();
    }

    public void sendRequest(int requestType, Bundle requestData) {
        // With no attached activity, the request is dropped. The cast requires the host activity
        // to be a BaseActivity.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).sendToService(requestType,requestData,this.messenger);
        }
    }

    private void handleResponse(Message message) {
        try {
            Bundle bundle = message.getData();
            // Replies without a true REQUEST_STATUS are ignored. A null ID throws and is reported
            // by the catch below.
            if (bundle.getBoolean("REQUEST_STATUS")) {
                String id = bundle.getString("ID");
                if (id.equalsIgnoreCase(getString(R.string.get_url))) {
                    String url = bundle.getString("TAG");
                    this.webView.loadUrl(url);
                } else if (id.equalsIgnoreCase(getString(R.string.call_back))) {
                    // The reply's payload is stored under the same key as its ID.
                    this.successUrls = (ArrayList) bundle.getSerializable(id);
                } else if (id.equalsIgnoreCase(getString(R.string.config))) {
                    String configParam = (String) bundle.getSerializable(id);
                    JSONObject configJson = new JSONObject(configParam);
                    if (configJson.has("checkout_backpress")) {
                         checkoutBackPress = configJson.getBoolean("checkout_backpress");
                        // Applied at once, because the reply can arrive after onResume has already
                        // run setupBackNavigation with the default of true.
                        setupBackNavigation();
                    }
                }
            }
        } catch (Exception e) {
            new CrashReportTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute(new String[0]);
        }
    }

    /**
     * Does nothing while checkoutBackPress is true. Nothing here restores the icon or the key
     * listener once they are removed.
     */
    private void setupBackNavigation() {
       try{
        if(!checkoutBackPress) {
            Toolbar toolbar = (Toolbar)activity.findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(null);
            // The root view must be focusable in touch mode and hold focus to receive key events;
            // otherwise BackKeyListener would not see the back key.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener(this));
        }
    } catch (Exception e) {
           new CrashReportTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute(new String[0]);
    }



    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears every menu item, so checkout shows no options menu entries.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint({"NewApi"})
    private void initWebView() {
        this.successUrls = new ArrayList();
        this.webView = (WebView) this.rootView.findViewById(R.id.webview_1_webview);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.webview_1_progressBar);
        // JavaScript and DOM storage are turned on for the checkout page. Zoom gestures and
        // built-in zoom are turned off.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.webView.getSettings().setDisplayZoomControls(true);
        }
        this.webView.setWebViewClient(new PaymentWebViewClient(this));
    }

    /**
     * A substring test: true when any stored entry occurs anywhere in the URL, so a stored
     * "order_done" matches every URL containing it. An empty list gives false.
     */
    private boolean matchesSuccessUrl(String url) {
        boolean urlFound = false;
        int i = 0;
        while (i < this.successUrls.size()) {
            if (url.contains(this.successUrls.get(i))) {
                urlFound = true;
                break;
            }
            i++;
        }
        return urlFound;
    }

    @Override
    public void onClick(View view) {
    }
}
