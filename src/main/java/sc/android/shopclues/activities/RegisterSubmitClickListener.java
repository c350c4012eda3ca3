/*
 * Forwards the submit click to LoginRegisterActivity.validateAndRegister; all other work for the
 * click is done there.
 */
package sc.android.shopclues.activities;

import android.view.View;

class RegisterSubmitClickListener implements View.OnClickListener {

    final LoginRegisterActivity activity;

    RegisterSubmitClickListener(final LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.validateAndRegister();
    }
}
