/*
 * Handles a tap on the call control of ContactUsActivity. It stores a dash-free number on the
 * activity, then either requests CALL_PHONE or calls callNumber when the permission is granted.
 */
package sc.android.shopclues.activities;

import android.view.View;

class ContactUsCallClickListener implements View.OnClickListener {

    final ContactUsActivity activity;

    ContactUsCallClickListener(ContactUsActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        // Every dash is removed, so "12-34-56" becomes "123456".
        activity.dialNumber = activity.displayedNumber.replaceAll("-", "");
        // When this check is non-zero, CALL_PHONE is requested with request code 1; otherwise
        // callNumber runs.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, "android.permission.CALL_PHONE") != 0) {

            android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CALL_PHONE"}, 1);


        } else {
            activity.callNumber();
        }
    }
}
