/*
 * Shows the web page named by the "url" extra under a title bar showing the "title" extra, with a
 * black-tinted close icon handled by WebViewCloseListener. The WebView runs JavaScript, allows
 * pinch zoom, and sends page events to WebViewTitleClient.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

public class WebViewTitleActivity extends android.support.v7.app.AppCompatActivity {

	private TextView titleView;
	private ImageView closeView;
	WebView webView;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_title);
		initViews();
	}

	/**
	 * To initialize views
	 */
	private void initViews() {
		// Any failure during setup is reported and the remaining steps are skipped, so the page
		// may not load.
		try {
			closeView = (ImageView) findViewById(R.id.webview_close_iv);
			closeView.setColorFilter(Color.parseColor("#000000"));
			closeView.setOnClickListener(new WebViewCloseListener(this));
			titleView = (TextView) findViewById(R.id.webview_title_name_tv);

			progressBar = (ProgressBar) findViewById(R.id.webview_progressBar);

			webView = (WebView) findViewById(R.id.webview_webview);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			// A scale of 1 with a wide viewport starts the page at the smallest zoom, showing its
			// full width.
			webView.setInitialScale(1);
			webView.getSettings().setUseWideViewPort(true);

			// setDisplayZoomControls exists only from Honeycomb on; it hides the on-screen zoom
			// buttons while pinch zoom stays enabled.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.getSettings().setDisplayZoomControls(false);
			}
			webView.setWebViewClient(new WebViewTitleClient(this));

			final Intent intent = getIntent();
			String url = intent.getStringExtra("url");
			webView.loadUrl(url);

			String title = intent.getStringExtra("title");
			titleView.setText(title);
		} catch (Exception e) {

			 new CrashReportTask(this, e,getResources()
	        		.getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_webview_title, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		return super.onOptionsItemSelected(item);
	}
}
