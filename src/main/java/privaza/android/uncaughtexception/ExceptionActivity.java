/*
 * Shows an untitled error screen that ignores the back key and touches outside the window. It
 * copies the error, app_id, deviceInfo and firmware extras into package-visible fields, and hands
 * the activity to a ButtonClickListener on its button.
 */
package privaza.android.uncaughtexception;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

public   class ExceptionActivity extends Activity {





    @SuppressLint("NewApi") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

            setFinishOnTouchOutside(false);

        setContentView(LayoutIds.exception_handle);


        Intent intent = getIntent();
        error= intent.getStringExtra("error");
        appId = intent.getStringExtra("app_id");
        deviceInfo = intent.getStringExtra("deviceInfo");
        firmware = intent.getStringExtra("firmware");



        Button button = (Button) findViewById(ErrorIds.button);

        button.setOnClickListener(new ButtonClickListener(this));

    }


    @Override
    public void onBackPressed() {

        // Do nothing


    }

    String error;

    String appId;

    String deviceInfo;

    String firmware;




}
