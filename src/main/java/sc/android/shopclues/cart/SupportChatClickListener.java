/*
 * Opens the Helpshift support conversation for the more-page fragment's activity when the support
 * chat row is tapped.
 */
package sc.android.shopclues.cart;

import android.view.View;

import com.helpshift.support.Support;

class SupportChatClickListener implements View.OnClickListener {

    final MoreFragment fragment;

    SupportChatClickListener(MoreFragment moreFragment) {
        fragment = moreFragment;
    }

    public void onClick(View view) {
        Support.showConversation(fragment.getActivity());
            }

        }
