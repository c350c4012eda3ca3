package sc.android.shopclues.activities;

import android.view.View;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class ResetPasswordClickListener implements View.OnClickListener
{
    final ResetPasswordActivity activity;

    ResetPasswordClickListener(ResetPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {

        // Any exception from submitNewPassword is sent as a crash report instead of propagating from the
        // click.
        try{
            activity.submitNewPassword();
        }catch (Exception e){

            new CrashReportTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key),activity.getClass().getSimpleName()).execute();

        }
    }
}
