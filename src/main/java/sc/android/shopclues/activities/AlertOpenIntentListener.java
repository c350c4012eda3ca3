package sc.android.shopclues.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dismisses the dialog and, if an intent is set, finishes the activity and starts the intent.
 */
class AlertOpenIntentListener implements DialogInterface.OnClickListener {
    
    final BaseActivity activity;
    
    final Intent intent;
    
    AlertOpenIntentListener(BaseActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null intent leaves the activity open. Otherwise it is finished and the intent is
        // started, so Back does not return here.
        if (intent != null) {
            activity.finish();
            activity.startActivity(intent);
        }
    }
}
