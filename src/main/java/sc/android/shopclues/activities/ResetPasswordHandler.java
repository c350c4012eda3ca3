/*
 * Handler that passes messages with code 39 to the reset password activity's handleResponse.
 * Messages with any other code are dropped without calling the base Handler.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ResetPasswordHandler extends Handler
{
    final ResetPasswordActivity activity;

    ResetPasswordHandler(ResetPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 39:
            {
                activity.handleResponse(msg);
                break;
            }
        }
    }
}
