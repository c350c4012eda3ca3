/*
 * Dialog click handler that shows the activity's progress dialog and sends request 26 carrying the
 * chosen PaymentOption. PaymentOptionsHandler routes reply 26 to the activity's handleResponse.
 * Any exception is reported through CrashReportTask instead of being thrown.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import sc.android.shopclues.R;

import privaza.android.baselib.model.PaymentOption;
import privaza.android.baselib.util.CrashReportTask;

class PaymentOptionLoadClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final PaymentOptionsActivity activity;
    /**
     * The option sent with the request is fixed at construction, so each listener instance serves
     * exactly one option.
     */
    final PaymentOption viewTypeItem;

        PaymentOptionLoadClickListener(PaymentOptionsActivity paymentoptionsactivity, PaymentOption paymentOption)
        {
            activity = paymentoptionsactivity;
            viewTypeItem = paymentOption;
        }

        public void onClick(DialogInterface dialoginterface, int which)
        {
            try
            {
                activity.progressDialog.setTitle("Loading..");
                activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
                activity.progressDialog.show();
                Bundle bundle = new Bundle();
                // The same string resource is both the bundle key for the option and the "TAG"
                // value, so the key and the tag always match.
                bundle.putSerializable(activity.getResources().getString(R.string.get_view_type), viewTypeItem);
                bundle.putString("TAG", activity.getResources().getString(R.string.get_view_type));
                activity.sendRequest(26, bundle);
            }
            catch (Exception exception)
            {
                new CrashReportTask(activity, exception, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
            }
        }
}
