package sc.android.shopclues.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dismisses the dialog and, if an intent is set, finishes the activity and starts the intent.
 */
class ConfirmOpenIntentListener implements DialogInterface.OnClickListener {
    
    final BaseActivity activity;
    
    final Intent intent;
    
    ConfirmOpenIntentListener(BaseActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null intent only closes the dialog. Otherwise the activity finishes as the intent
        // starts, so Back does not return to it.
        if (intent != null) {
            activity.finish();
            activity.startActivity(intent);
        }
    }
}
