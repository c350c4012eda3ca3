/*
 * Hides the title screen's progress bar and shows its web view once a page finishes loading.
 */
package sc.android.shopclues.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewTitleClient extends WebViewClient {

	final WebViewTitleActivity activity;

	WebViewTitleClient(WebViewTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Both views are read from the activity's fields, so they must be set before any page
		// loads.
		activity.progressBar.setVisibility(View.GONE);
		activity.webView.setVisibility(View.VISIBLE);
	}
}
