/*
 * Dismisses the dialog on any button and, if an intent was given, finishes the host activity and
 * starts that intent in its place; with a null intent it only dismisses.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;
import android.content.Intent;

class IntentDialogClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final Intent intent;

    IntentDialogClickListener(BaseActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (intent != null) {
            activity.finish();
            activity.startActivity(intent);
        }
    }
}
