package sc.android.shopclues.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dismisses the dialog and, if an intent is set, finishes the activity and starts the intent.
 */
class PromptOpenIntentListener implements DialogInterface.OnClickListener {
    
    final BaseActivity activity;
    
    final Intent intent;
    
    PromptOpenIntentListener(BaseActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Only a non-null intent closes the activity; the dialog itself is dismissed in every
        // case.
        if (intent != null) {
            activity.finish();
            activity.startActivity(intent);
        }
    }
}
