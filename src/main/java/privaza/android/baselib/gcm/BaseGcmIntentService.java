/*
 * Receives Google Cloud Messaging pushes handed over by GCMBroadcastReceiver, filters them by
 * message type, and passes regular messages to a subclass's onMessage. On each intent it reads the
 * private preferences file named after the package. When that file's "notification" flag is true,
 * or absent, the push extras are copied into a JSONObject, and onMessage gets that object plus the
 * "call" and "share" extras. Send errors, deleted-message notices and intents with empty extras
 * are dropped. Each call ends with completeWakefulIntent, which releases the wake lock taken by
 * the receiver's startWakefulService.
 */
package privaza.android.baselib.gcm;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONObject;

public  abstract class BaseGcmIntentService extends IntentService {


    /**
     * Subclasses get the built JSON, the "call" extra as additional and the "share" extra as
     * shareurl; both are empty strings when the push lacks them.
     */
    protected abstract void onMessage(JSONObject result,String additional,String shareurl);
	public BaseGcmIntentService() {
		// IntentService uses this name for its worker thread.
		super("GcmIntentService");

	}

    private SharedPreferences preferences; 



	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging
				.getInstance(this);

         preferences	= getSharedPreferences(this.getPackageName(), Activity.MODE_PRIVATE);
		// The message type is read from the intent received by the BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			
			/**
			 * Filter messages based on message type; only regular messages are handled.
			 */
			if ("send_error"
					.equals(messageType)) {
				// send errors are ignored
			} else if ("deleted_messages"
					.equals(messageType)) {
				// deleted messages are ignored
			} else if ("gcm"
					.equals(messageType)) {
				

                if(preferences.getBoolean("notification", true)){
				// handle push messages here

				JSONObject value = new JSONObject() ;

				try{
                    if(extras.containsKey("feature_id")) {
                        value.put("feature_id", extras.getString("feature_id"));
                    }
                    if(extras.containsKey("app_feature_id")) {
                        value.put("app_feature_id", extras.getString("app_feature_id"));
                    }
                    if(extras.containsKey("trigger_id")) {
                        value.put("trigger_id", extras.getString("trigger_id"));
                    }
                    if(extras.containsKey("title")) {
                        value.put("title", extras.getString("title"));
                    }
					value.put("message", extras.getString("message"));
				}catch(Exception e ){

				}

                    String share = extras.containsKey("share")?extras.getString("share"):"";

                    String call =  extras.containsKey("call")?extras.getString("call"):"";





					onMessage(value,call,share);


				Log.i("GCMBaseIntentService",
						"Received: " + extras.toString());
			}
		    }
		}
		// Release the wake lock held for this intent.
		GCMBroadcastReceiver.completeWakefulIntent(intent);
	}


}
