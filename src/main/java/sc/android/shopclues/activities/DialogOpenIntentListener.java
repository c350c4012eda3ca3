package sc.android.shopclues.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dismisses the dialog and, if an intent is set, finishes the activity and starts the intent.
 */
class DialogOpenIntentListener implements DialogInterface.OnClickListener {
    
    final BaseActivity activity;
    
    final Intent intent;
    
    DialogOpenIntentListener(BaseActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With no intent the click only dismisses the dialog. With one, this activity finishes so
        // Back skips it.
        if (intent != null) {
            activity.finish();
            activity.startActivity(intent);
        }
    }
}
