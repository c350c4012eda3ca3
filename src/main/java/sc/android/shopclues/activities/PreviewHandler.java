/*
 * Routes replies for the preview screen to their handlers: code 14 to handleAccessTokenResponse,
 * 40 to handleAnalyticsResponse, and 1 to handleAppDetailsResponse. Any other code goes to
 * Handler's default handleMessage.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class PreviewHandler extends Handler
{

    final PreviewMainActivity activity;

    PreviewHandler(PreviewMainActivity previewmainactivity)
    {
        activity = previewmainactivity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            super.handleMessage(message);
            break;
        case 14: 
            activity.handleAccessTokenResponse(message);
            break;
        case 40: 
            activity.handleAnalyticsResponse(message);
            break;
        case 1: 
            activity.handleAppDetailsResponse(message);
            break;
        }
    }
}
