/*
 * Opens LoginRegisterActivity from the login options screen for a result under request code 202;
 * the outcome returns to LoginOptionActivity's result handling.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

class OpenRegisterListener implements View.OnClickListener {

    final LoginOptionActivity activity;

    OpenRegisterListener(final LoginOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity.getApplicationContext(), LoginRegisterActivity.class);
        activity.startActivityForResult(i, 202);
    }
}
