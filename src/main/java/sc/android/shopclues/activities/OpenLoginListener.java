/*
 * Opens LoginActivity from the login options screen for a result under request code 201, using the
 * application context for the intent.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

class OpenLoginListener implements View.OnClickListener {

    final LoginOptionActivity activity;

    OpenLoginListener(final LoginOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
        activity.startActivityForResult(i, 201);
    }
}
