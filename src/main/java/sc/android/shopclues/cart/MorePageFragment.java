/*
 * Shows one feature page in a WebView, driven by a JSON string passed in the fragment arguments
 * under feature_details. onCreateView inflates the layout and binds the progress bar and web view.
 * It then takes the first of the body, body_html or url keys found in elements_json and either
 * renders that HTML inline or loads the URL with JavaScript on. Any parse or lookup failure goes
 * to a crash report instead of being thrown.
 */
package sc.android.shopclues.cart;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.json.JSONObject;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

public class MorePageFragment extends Fragment implements View.OnClickListener{


	private View rootView;
	private WebView webView;
	private JSONObject featureJson;
	private ProgressBar progressBar;

	public MorePageFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.more_sub_page, container, false);
			// Without this flag onCreateOptionsMenu is not called, and that method is what empties
			// the menu for this page.
			setHasOptionsMenu(true);
			bindViews();
			Bundle bundle = getArguments();
			try {
				// A missing arguments bundle or a missing key makes this line or the JSONObject
				// constructor throw, and control lands in the catch.
				String json = bundle.getString("feature_details");
				featureJson = new JSONObject(json);
				Log.d("morepagewebview", featureJson.toString());
				JSONObject elementsJson = featureJson.getJSONObject("elements_json");
				// The keys are tried in this order, so body wins over body_html and url; when none
				// is present the progress bar stays visible.
				if (elementsJson.has("body")) {
					String body = elementsJson.getString("body");
					loadHtmlBody(body);

				} else if (elementsJson.has("body_html")) {
					String body = elementsJson.getString("body_html");
					loadHtmlBody(body);

				} else if (elementsJson.has("url")) {
					String url = elementsJson.getString("url");
					webView.getSettings().setJavaScriptEnabled(true);
					webView.loadUrl(url);
					progressBar.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				new CrashReportTask(getActivity(), e,
						getResources().getString(R.string.app_id),
						getResources().getString(R.string.api_key),
						getClass().getSimpleName()).execute();
			}

			return rootView;
		}

	@SuppressLint("NewApi")
	private void bindViews() {
		progressBar = (ProgressBar) rootView.findViewById(R.id.more_sub_page_progressBar);
		webView = (WebView) rootView.findViewById(R.id.more_page_webview);
	}

	private void loadHtmlBody(String body) {
		// Input that lacks the exact html/body opening gets a full document wrapper; otherwise
		// only the styled paragraph is placed around it. For example, "Hi" becomes a full html
		// document whose styled paragraph holds Hi followed by a line break.
		if (!body.contains("<html><body>")) {
			body = "<html><body><p align=\"justify\" ><font color=\"black\"><span style=\"font-family:Helvetica; font-size: 15; line-height:1.5\">"
					+ body + "<br/></span></p></body></html>";
		} else {
			body = "<p align=\"justify\" ><font color=\"black\"><span style=\"font-family:Helvetica; font-size: 15; line-height:1.5\">"
					+ body + "<br/></span></p>";
		}
		webView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears all items, including any the host activity added, so this page shows an empty
		// options menu.
		menu.clear();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {
		
	}

}
