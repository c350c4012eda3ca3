package sc.android.shopclues.cart;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sc.android.shopclues.activities.ThankYouActivity;

/**
 * Checks if the successful URL is encountered. if yes, redirects to payment
 * status activity, where further parsing of the URL is done accordingly.
 */
class PaymentWebViewClient extends WebViewClient {

	final CheckoutWebViewFragment owner;

	PaymentWebViewClient(CheckoutWebViewFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Checked before the tel: and mailto: prefixes, so a success URL wins whatever its scheme.
		if (CheckoutWebViewFragment.isSuccessUrl(owner, url)) {
			Intent thankYouPageIntent = new Intent(owner.getActivity(),
					ThankYouActivity.class);
			thankYouPageIntent.putExtra("url", url);
			thankYouPageIntent.putExtra("payment_amount",
					owner.paymentAmount);
			/**
			 * Close the activity before opening the thank you page.
			 */
			owner.getActivity().finish();
			owner.startActivity(thankYouPageIntent);
			return true;
		} else if (url.startsWith("tel:")) {
			Intent callIntent = new Intent("android.intent.action.DIAL",
					Uri.parse(url));
			owner.startActivity(callIntent);
			return true;
		} else if (url.startsWith("mailto:")) {
			Intent sendTo = new Intent("android.intent.action.VIEW");
			sendTo.setData(Uri.parse(url));
			owner.startActivity(sendTo);
			return true;
		}
		// The success, tel: and mailto: branches return true; for any other URL the WebView
		// loads it itself.
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Hide progress bar and show the web view once the page load is
		// finished.
		owner.progressBar.setVisibility(View.GONE);
		// Runs after every finished page, so repeated calls just reapply the same visibility.
		owner.webView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Do not load pages whose certificate could not be verified.
		handler.cancel();
	}
}
