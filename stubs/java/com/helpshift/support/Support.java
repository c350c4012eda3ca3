// Stand-in for the Helpshift SDK's Support screens (Helpshift is not served): the conversation and
// the FAQs each open a plain dialog saying that support chat is not available here.
package com.helpshift.support;

import android.app.Activity;
import android.app.AlertDialog;

public class Support {

    public static void showConversation(Activity activity) {
        showUnavailable(activity);
    }

    public static void showFAQs(Activity activity) {
        showUnavailable(activity);
    }

    private static void showUnavailable(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Support chat is not available here.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
