package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Receives replies for the payment options screen and passes only code 26 to the activity's
 * handleResponse. Every other code returns at once, without Handler's default handling.
 */
@SuppressLint("HandlerLeak")
class PaymentOptionsHandler extends Handler
{

    final PaymentOptionsActivity activity;

    PaymentOptionsHandler(PaymentOptionsActivity paymentoptionsactivity)
    {
        activity = paymentoptionsactivity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;
        case 26: 
            activity.handleResponse(message);
            break;
        }
    }
}
