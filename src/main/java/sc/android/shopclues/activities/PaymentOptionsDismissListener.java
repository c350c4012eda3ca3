/*
 * Dialog button listener whose click takes no action, so the dialog's own handling is the button's
 * only effect.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class PaymentOptionsDismissListener implements DialogInterface.OnClickListener
{
    final PaymentOptionsActivity activity;

        PaymentOptionsDismissListener(PaymentOptionsActivity paymentoptionsactivity)
        {
            activity = paymentoptionsactivity;
        }

        public void onClick(DialogInterface dialogInterface, int i)
        {
        }
}
