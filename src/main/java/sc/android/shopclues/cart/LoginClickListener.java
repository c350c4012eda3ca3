package sc.android.shopclues.cart;

import android.content.Intent;
import android.view.View;

import sc.android.shopclues.R;
import sc.android.shopclues.activities.LoginOptionActivity;

class LoginClickListener implements View.OnClickListener {

    final MoreFragment fragment;
    LoginClickListener(MoreFragment moreFragment) {
        fragment = moreFragment;
    }

    /**
     * Preview builds always get the preview logout dialog. Otherwise, logged-in users confirm
     * logout and everyone else opens the login options for result 201.
     */
    public void onClick(View view) {
        if (fragment.isPreview) {
            fragment.showLogoutDialog();
        } else {
            if (fragment.isLoggedIn) {
                fragment.showLogoutConfirmDialog();
            } else {
                Intent intent = new Intent(fragment.activity,LoginOptionActivity.class);
                fragment.startActivityForResult(intent, 201);
                        fragment.getActivity().overridePendingTransition(
                                R.anim.shopify_right_in,
                                R.anim.shopify_left_out);
            }
        }
    }

}
