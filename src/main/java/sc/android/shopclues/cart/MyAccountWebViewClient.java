/*
 * Once the account web view finishes loading a page, this hides the fragment's account progress
 * bar and shows the web view; every later page load repeats the same swap.
 */
package sc.android.shopclues.cart;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyAccountWebViewClient extends WebViewClient{

    final ProfilePageFragment owner;

    MyAccountWebViewClient(ProfilePageFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        owner.myAccountProgress.setVisibility(View.GONE);
        owner.myAccountWebView.setVisibility(View.VISIBLE);
    }
}
