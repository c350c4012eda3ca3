/*
 * Shows the Helpshift FAQ screen for the more-page fragment's activity when the FAQ row is tapped.
 */
package sc.android.shopclues.cart;

import android.view.View;

import com.helpshift.support.Support;

class HelpClickListener implements View.OnClickListener {

    final MoreFragment fragment;

    HelpClickListener(MoreFragment morefragment) {
        fragment = morefragment;
    }

    public void onClick(View view) {
       Support.showFAQs(fragment.getActivity());
           }

}
