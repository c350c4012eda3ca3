/*
 * On a dialog click, sends the current product to the activity under the list key with
 * requestData(6) and raises the transparent overlay. Errors are passed to CrashReportTask.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class ShowListDialogListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    ShowListDialogListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Bundle dataBundle = new Bundle();
            dataBundle.putSerializable(this.activity.getString(R.string.list), this.activity.product);
            this.activity.requestData(6, dataBundle);
            // The overlay is shown only after requestData returns without throwing; if it throws,
            // the overlay is left as it was.
            this.activity.transparentView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CrashReportTask crashReportTask = new CrashReportTask(this.activity, e,
                    this.activity.getResources().getString(R.string.app_id),
                    this.activity.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()
            );
            crashReportTask.execute();
        }
    }

}
