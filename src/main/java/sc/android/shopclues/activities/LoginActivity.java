/*
 * Collects a username and password, checks that neither is empty, and sends them through
 * sendToService with replyMessenger so that the reply comes back to this screen. A successful
 * login with cart items stored in SessionStore sends a second, cart-sync request before closing. A
 * login with no stored items closes at once. A failed login whose error map reports an OTP SMS
 * opens OTPActivity, and that result resubmits the login once READ_PHONE_STATE is held. The caller
 * reads the outcome from the "login" extra (10, 4 or 3), and paymentAmount is passed back with it.
 * Registration results (request 202) and guest-login results (request 203) can also close the
 * screen.
 */
package sc.android.shopclues.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.design.widget.TextInputLayout;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ecommerce.privaza.shopclues.common.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.util.AppFunctions;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.SessionStore;
import sc.android.shopclues.R;
import sc.android.shopclues.support.AppHelper;

public class LoginActivity extends BaseActivity {
    AppHelper appHelper;
    private AppFunctions analyticsTracker;
    private ProgressDialog progressDialog = null;
    /**
     * Starts at 0. handleLoginResponse sets it to loginSuccessCode or loginFailureCode, and the
     * list branch of handleSyncResponse reads it to pick the result code.
     */
    private int loginStatus = 0;
    /**
     * 10 is the "login" value that callers such as LoginOptionActivity treat as success, and
     * onActivityResult compares the "register" extra against the same literal.
     */
    private final int loginSuccessCode = 10, loginFailureCode = 2;
    private EditText usernameField, passwordField;
    String readPhonePermission = Manifest.permission.READ_PHONE_STATE;
    /**
     * Passed to appHelper.requestPermission and matched in onRequestPermissionsResult. Any other
     * request code there leaves pending actions unrun.
     */
    private final int permissionRequestCode = 1;
    private Utility utility;
    /**
     * Read from the launching intent and copied unchanged into every result intent this screen
     * sets, and into the OTPActivity intent, so the amount survives each hop.
     */
    float paymentAmount;
    /**
     * Handed to each sendToService call through sendRequest, so that service replies are delivered
     * to a LoginMessageHandler built around this activity.
     */
    private Messenger replyMessenger;

    /***
     * Used to store a pending event that is initiated after the
     * permission is granted.
     */
    int pendingActionId = -1;
    /***
     * Message text received with the last login response.
     */
    private String responseMessage = "";
    TextView forgotPasswordView;
    private TextInputLayout usernameInputLayout, passwordInputLayout;

    /**
     * replyMessenger and progressDialog are both created here. They must exist before submitLogin
     * or any response handler runs, because those methods use them without null checks in the
     * request path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        appHelper = AppHelper.getInstance(this);
        utility = Utility.getInstance(this);
        initViews();
        // Defaults to 0 when the caller passes no amount.
        paymentAmount = getIntent().getFloatExtra("payment_amount", 0);
        replyMessenger = new Messenger(new LoginMessageHandler(this));
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be dismissed by the user, so it stays up from submitLogin until a
        // response handler dismisses or cancels it.
        progressDialog.setCancelable(false);
        analyticsTracker = AppFunctions.getInstance(this);

    }

    /**
     * Nothing is requested when the service connects. Requests go out only from submitLogin and
     * the login reply handler.
     */
    @Override
    protected void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    }

    /***
     * Looks up the views of the screen and attaches their listeners.
     */
    private void initViews() {
        forgotPasswordView = (TextView) findViewById(R.id.txtView_forgot_password);
        usernameInputLayout = (TextInputLayout) findViewById(R.id.login_username_TextInputLayout);
        passwordInputLayout = (TextInputLayout) findViewById(R.id.login_password_TextInputLayout);
        // The underline flag is ORed into the existing paint flags, so the other flags are kept.
        forgotPasswordView.setPaintFlags(forgotPasswordView.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        usernameField = (EditText) findViewById(R.id.editTxt_edit_username);
        passwordField = (EditText) findViewById(R.id.editTxt_password);
        passwordField.setHintTextColor(getResources().getColor(R.color.hint_color));
        TextView loginBtn = (TextView) findViewById(R.id.btn_login);
        TextView registerBtn = (TextView) findViewById(R.id.btnRegister_ActivityLogin);
        // Each listener is given this activity instance. submitLogin, openRegister and
        // openForgotPassword are package-visible or final methods that such listeners can call.
        loginBtn.setOnClickListener(new LoginButtonClickListener(LoginActivity.this, loginBtn));
        passwordField.setOnEditorActionListener(new LoginEditorActionListener(LoginActivity.this));
        registerBtn.setOnClickListener(new RegisterButtonClickListener(LoginActivity.this,
                registerBtn));
        forgotPasswordView.setOnClickListener(new ForgotPasswordLinkListener(LoginActivity.this));

        TextView btnGuestLogin = (TextView) findViewById(R.id.btnGuestLogin);
        // The guest button is hidden unless the caller passes is_guest_login as true. Its listener
        // is still attached below, but a GONE view cannot be clicked.
        boolean isGuestLogin = getIntent().getBooleanExtra("is_guest_login", false);

        if (!isGuestLogin) {
            btnGuestLogin.setVisibility(View.GONE);
        }

        btnGuestLogin.setOnClickListener(new GuestLoginLaunchListener(LoginActivity.this));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Screen viewed event
        analyticsTracker.sendScreenViewed(getString(R.string.login_screen));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    /**
     * Values are trimmed first, so input of only spaces counts as empty. An empty username is
     * reported first. The password error appears only once a username is present, and clearing the
     * username error there stops a stale message from staying on screen.
     */
    void submitLogin() {
        // Check for required fields and send the login request to the service.
        /*
         * Get the entered values from the view and put them into the bundle,
         * which is then sent across to the service.
         */
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();

        if (username.isEmpty()) {
            usernameInputLayout.setError(getString(R.string.please_enter_email));
        } else if (password.isEmpty()) {
            usernameInputLayout.setError("");
            passwordInputLayout.setError(getString(R.string.please_enter_password));
        } else {
            // Nothing is null or empty in this case

            progressDialog.setTitle(getResources().getString(R.string.verify_login));
            progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
            progressDialog.show();
            usernameInputLayout.setError("");
            passwordInputLayout.setError("");
            responseMessage = "";
            // Creating data bundle
            Bundle loginDetailsBundle = new Bundle();
            // The bundle keys are resource strings, so the receiving side must look up the values
            // under the same strings.
            loginDetailsBundle.putString(getResources().getString(R.string.email), username);
            loginDetailsBundle.putString(getResources().getString(R.string.password), password);

            // Event id 8 carries the login, and handleLoginResponse later sends event id 9 for the
            // cart sync. Both go through sendRequest so that they share replyMessenger.
            sendRequest(8, loginDetailsBundle);
            usernameInputLayout.setErrorEnabled(false);
            passwordInputLayout.setErrorEnabled(false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        try {
            if (data != null) {
                // Request 202 comes from openRegister. A "register" value of 10 closes this screen
                // with the same success result as a normal login, so callers need not tell the two
                // apart.
                if (requestCode == 202) {
                    if (data.getIntExtra("register", 0) == 10) {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Intent i = new Intent();
                        i.putExtra("login", loginSuccessCode);
                        i.putExtra("payment_amount", paymentAmount);
                        setResult(Activity.RESULT_OK, i);
                        finish();
                    }

                } else if (requestCode == 1) {
                    // After OTP success the login is resubmitted, but only once READ_PHONE_STATE
                    // is held. Otherwise submitLogin runs from onRequestPermissionsResult, and only
                    // if pendingActionId is the login button id.
                    if (data.getStringExtra("otp_request").equalsIgnoreCase("SUCCESS")) {
                        if (appHelper.requestPermission(LoginActivity.this, readPhonePermission,
                                permissionRequestCode)) {
                            submitLogin();
                        }
                    }
                } else if (requestCode == 203) {
                    // will get back from guest login ...
                    if (data.hasExtra(getString(R.string.tag_guest_status))) {
                        int guest_status = data.getIntExtra(getString(R.string.tag_guest_status),
                                0);// status

                        if (guest_status == MyAddressesActivity.REQUEST_ADD_ADDRESS) {
                            finish();
                        }
                    }

                }

            }
        } catch (Exception ex) {
            // Any exception raised while reading these results is sent as a crash report instead
            // of propagating out of the callback.
            new CrashReportTask(LoginActivity.this, ex,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();

        }
    }

    /***
     * Handles the reply of the service to a login request.
     */
    void handleLoginResponse(Message msg) {
        try {
            Bundle requestBundle = msg.getData();
            boolean requestStatus = requestBundle.getBoolean("REQUEST_STATUS");
            responseMessage = requestBundle.getString(this.getString(R.string.message));

            if (requestStatus) {
                SessionStore sessionStore = SessionStore.getInstance(LoginActivity.this);
                // On success, stored cart items decide whether the screen closes now. For example,
                // with 2 stored items the dialog title changes and event 9 is sent, and
                // handleSyncResponse later closes the screen with "login" 4 or 3. With 0 items the
                // screen closes here with 10.
                ArrayList<CartItem> items = sessionStore.getCartItems();
                if (items.size() > 0) {
                    progressDialog.setTitle(getString(R.string.dialog_title_sync_cart));
                    Bundle cartSyncBundle = new Bundle();
                    cartSyncBundle.putString("TAG", getString(R.string.tag_sync));
                    cartSyncBundle.putSerializable(getString(R.string.list), items);
                    // The sync bundle is tagged with tag_sync, which is the branch of
                    // handleSyncResponse that sets the result and closes the screen.
                    cartSyncBundle.putBoolean("send_order_details", false);
                    sendRequest(9, cartSyncBundle);

                } else {

                    // The result is set before finish so that the caller receives it with
                    // RESULT_OK.
                    loginStatus = loginSuccessCode;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Intent i = new Intent();
                    i.putExtra("login", loginSuccessCode);
                    i.putExtra("payment_amount", paymentAmount);
                    setResult(Activity.RESULT_OK, i);

                    Toast.makeText(getApplicationContext(), responseMessage, Toast.LENGTH_SHORT)
                            .show();
                    LoginActivity.this.finish();
                    overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
                }

            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();

                }

                // The OTP path runs only when the error map exists, holds "otp_sms", and that
                // value equals "success" ignoring case. A null map or any other value shows
                // responseMessage in an alert instead.
                HashMap<String, String> failureResponse = (HashMap<String, String>) requestBundle
                        .getSerializable(this.getString(R.string.errorsHashMap));
                boolean otpSuccess = failureResponse != null && failureResponse.containsKey("otp_sms") && failureResponse
                        .get("otp_sms").equalsIgnoreCase("success");
                if (otpSuccess) {
                    // Move to the OTP Activity
                    Intent restartIntent = new Intent(LoginActivity.this, OTPActivity.class);
                    // The trimmed credentials and the amount go to OTPActivity. Its result returns
                    // as request code 1 in onActivityResult, which can resubmit the login.
                    restartIntent.putExtra(getResources().getString(R.string.tag_apply),
                            "from_login");
                    restartIntent.putExtra(getResources().getString(R.string.password), passwordField
                            .getText().toString().trim());
                    restartIntent.putExtra(getResources().getString(R.string.user_input),
                            usernameField.getText().toString().trim());
                    restartIntent.putExtra("payment_amount", paymentAmount);
                    startActivityForResult(restartIntent, 1);
                    overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    showToast(getString(R.string.otp_message));
                } else {
                    // Show an alert
                    showAlertDialog(1, responseMessage, "Ok", null, null,
                            null, null);
                }

                // Both failure paths record loginFailureCode. A later list-tagged sync reply then
                // reports 2 to the caller instead of 10.
                loginStatus = loginFailureCode;
            }
        } catch (Exception ex) {
            new CrashReportTask(LoginActivity.this, ex,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();

        }
    }

    /***
     * Handles the reply of the service to a cart sync request.
     */
    void handleSyncResponse(Message msg) {
        try {
            Bundle requestBundle = msg.getData();
            boolean requestStatus = requestBundle.getBoolean("REQUEST_STATUS");

            if (requestBundle.containsKey("TAG")) {
                String TAG = requestBundle.getString("TAG");
                if (TAG.equalsIgnoreCase(getString(R.string.merge))) {

                } else if (TAG.equalsIgnoreCase(getString(R.string.tag_sync))) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // This reads the same REQUEST_STATUS key as requestStatus above. A missing key
                    // counts as a failed sync and gives result 3.
                    boolean syncSucceeded = requestBundle.getBoolean("REQUEST_STATUS");
                    String error_msg = requestBundle.getString(this.getString(R.string.message));

                    Intent i = new Intent();
                    if (syncSucceeded) {
                        i.putExtra("login", 4);
                    } else {
                        i.putExtra("login", 3);

                        // On a failed sync, the service's cart list is passed on to the caller
                        // when present. Without it, result 3 carries no list.
                        if (requestBundle.containsKey(getString(R.string.list))) {
                            ArrayList<CartItem> item = (ArrayList<CartItem>) requestBundle
                                    .getSerializable(getString(R.string.list));
                            i.putExtra(getString(R.string.list), item);
                        }

                    }
                    i.putExtra("payment_amount", paymentAmount);
                    setResult(Activity.RESULT_OK, i);
                    LoginActivity.this.finish();

                } else if (TAG.equalsIgnoreCase(getString(R.string.list))) {
                    if (progressDialog != null)
                        progressDialog.cancel();

                    Intent i = new Intent();
                    if (loginStatus == loginSuccessCode) {
                        i.putExtra("login", loginSuccessCode);
                    } else {
                        i.putExtra("login", loginFailureCode);
                    }
                    i.putExtra("payment_amount", paymentAmount);
                    setResult(Activity.RESULT_OK, i);

                    // The toast shows the message saved from the last login reply, not any message
                    // from this sync reply.
                    Toast.makeText(getApplicationContext(), responseMessage, Toast.LENGTH_SHORT)
                            .show();
                    LoginActivity.this.finish();
                }
            }

        } catch (Exception ex) {
            new CrashReportTask(LoginActivity.this, ex,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();

        }
    }

    /**
     * Every request from this screen goes through here, so all replies reach the same
     * replyMessenger.
     */
    public void sendRequest(int eventId, Bundle data) {
        sendToService(eventId, data, replyMessenger);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        boolean permissionStatus = false;
        // Only permissionRequestCode is handled. Any other code leaves
        // permissionStatus false, so no pending action runs.
        switch (requestCode) {
            case permissionRequestCode:
                // An empty grantResults array is treated as a denial. On a grant, the device IMEI
                // is stored in Utility before any pending action runs.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // We can proceed with reading the device
                    String imeiNumber = appHelper.getDeviceImei();
                    utility.setIMEINumber(imeiNumber);
                    permissionStatus = true;
                } else {
                    // On denial, the stored IMEI is cleared and a toast explains why, and
                    // pendingActionId is not acted on.
                    utility.setIMEINumber("");
                    showToast("Please grant the permission to read device state.");
                }
                break;
        }
        // A pending action runs only after a grant, and it runs only when pendingActionId matches
        // the login, register or forgot-password view id. The initial value of -1 matches none of
        // them.
        if (permissionStatus) {
            // Permission is given
            if (pendingActionId == R.id.btn_login) {
                submitLogin();
            } else if (pendingActionId == R.id.btnRegister_ActivityLogin) {
                openRegister();

            } else if (pendingActionId == R.id.txtView_forgot_password) {
                openForgotPassword();
            }

        }

    }

    /**
     * CLEAR_TOP is set, and the registration outcome returns as request 202, which
     * onActivityResult checks for "register" == 10.
     */
    final void openRegister() {
        Intent login = new Intent(getApplicationContext(), LoginRegisterActivity.class);
        login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(login, 202);
        overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }

    /**
     * Started without a request code, so nothing from the forgot-password screen reaches
     * onActivityResult.
     */
    final void openForgotPassword() {
        Intent forgetPassIntent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
        startActivity(forgetPassIntent);
        overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }

}
