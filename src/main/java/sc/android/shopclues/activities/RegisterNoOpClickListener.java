/*
 * Click handler for the registration screen with an empty body, so clicks on its view have no
 * effect.
 */
package sc.android.shopclues.activities;

import android.view.View;

class RegisterNoOpClickListener implements View.OnClickListener {

    final LoginRegisterActivity activity;

    RegisterNoOpClickListener(final LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

    }
}
