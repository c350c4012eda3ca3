/*
 * Presents three choices, each wired to its own listener: continue as guest, log in, or register.
 * It closes itself when a login (request 201) or a registration (request 202) reports success in
 * onActivityResult. When opened with the isFromPlaceOrder extra set to true, it also returns
 * "login" = 10 to its caller before closing. Otherwise it closes without setting a result.
 */
package sc.android.shopclues.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.widget.Button;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

public class LoginOptionActivity extends BaseActivity {

    private Button btnContinueAsGuest = null;
    private Button btnLogin = null;
    private Button btnRegister = null;
    /**
     * Read once in onCreate from the launching intent. It decides only whether onActivityResult
     * sets a result before finishing.
     */
    private boolean isFromPlaceOrder = false; // flag for login from placeorder
    // or not
    private OpenGuestCheckoutListener guestCheckoutListener = null;

    private final int loginSuccessCode = 10,
            loginFailureCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_option);

        Intent isPlaceOrderIntent = getIntent();
        // A missing extra leaves the flag false.
        if (isPlaceOrderIntent != null) {
            isFromPlaceOrder = isPlaceOrderIntent
                    .getBooleanExtra("isFromPlaceOrder", false);
        }

        // Assigning the objects of buttons
        btnContinueAsGuest = (Button) findViewById(R.id.btn_continue_as_a_guest);

        // The listener is kept in a field, while the login and register listeners are created
        // inline. Each listener receives this activity.
        guestCheckoutListener = new OpenGuestCheckoutListener(LoginOptionActivity.this);
        btnContinueAsGuest.setOnClickListener(guestCheckoutListener);

        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new OpenLoginListener(LoginOptionActivity.this));

        btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(new OpenRegisterListener(LoginOptionActivity.this));

    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        try {
            // Code 201 reads the outcome from "login" and 202 from "register"; both treat 10 as
            // success, and a login also 4 (logged in, guest cart synced). Any other value leaves
            // the screen open.
            if (data == null) {
                return;
            }
            if (requestCode == 201) {
                Intent i = new Intent();
                int result = data.getIntExtra("login", 0);
                if (result == loginSuccessCode || result == 4) {
                    // 4 and 10 from a login, and 10 from a registration, all reach the caller as
                    // "login" = 10. For example, a login with a synced guest cart returns 4 here,
                    // and the caller still sees 10. When isFromPlaceOrder is false, the screen
                    // closes with no result.
                    if (isFromPlaceOrder) {
                        i.putExtra("login", 10);
                        setResult(Activity.RESULT_OK, i);
                    }
                    LoginOptionActivity.this.finish();
                }

            } else if (requestCode == 202) {
                Intent i = new Intent();
                int result = data.getIntExtra("register", 0);
                if (result == 10) {
                    if (isFromPlaceOrder) {
                        i.putExtra("login", 10);
                        setResult(Activity.RESULT_OK, i);
                    }
                    LoginOptionActivity.this.finish();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Exceptions are printed and also sent as a crash report, so the callback never
            // throws.
            new CrashReportTask(LoginOptionActivity.this, ex,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();

        }
    }

}
