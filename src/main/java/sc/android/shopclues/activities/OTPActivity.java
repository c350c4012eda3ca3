/*
 * Collects a one-time code and sends it to the bound service with what code 39 and the otp_verify
 * tag, reusing the launching intent's extras as the request bundle. The reply is handled in
 * handleOtpResponse. When opened from login or registration, a success result goes straight back
 * to the caller, and the back button and toolbar navigation are disabled so the user must verify
 * or skip. Otherwise a successful verification opens ResetPasswordActivity for request code 2, and
 * onActivityResult passes its "reset" value of 10 back to the caller as "OTP".
 */
package sc.android.shopclues.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import privaza.android.baselib.network.CrashReportConfig;
import privaza.android.baselib.util.CrashReportTask;

import sc.android.shopclues.R;

public class OTPActivity extends BaseActivity {
    private EditText otpInput;
    private TextInputLayout otpInputLayout;

    private Messenger messenger;

    private TextView verifyButton, skipButton, resendButton;
    private RelativeLayout resendLayout;
    CrashReportConfig connectivity;

    /**
     * Read from the extras when the code is verified and forwarded to ResetPasswordActivity.
     */
    String userInput;
    private String password;
    /**
     * Defaults to an empty string, so the equalsIgnoreCase checks work when the tag extra is
     * absent.
     */
    String applyTag = "";
    ProgressDialog progressDialog = null;

    /**
     * Sets up the OTP screen. The skip button is only shown when the screen
     * was opened from login or registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        connectivity = CrashReportConfig.getInstance(getApplicationContext());

        messenger = new Messenger(new OtpHandler(this));
        // Not cancelable, so the user waits for the reply; handleOtpResponse closes it.
        progressDialog = new ProgressDialog(OTPActivity.this);
        progressDialog.setCancelable(false);

        /* binding and initializing views: */
        verifyButton = (TextView) findViewById(R.id.btn_verify);
        resendLayout = (RelativeLayout) findViewById(R.id.ll_resend_otp);
        otpInputLayout = (TextInputLayout) findViewById(R.id.otp_TextInputLayout);
        otpInput = (EditText) findViewById(R.id.editTxt_edit_otp);
        skipButton = (TextView) findViewById(R.id.btn_skip);
        resendButton = (TextView) findViewById(R.id.btnTryAgain);
        Bundle bundle2 = getIntent().getExtras();
        if (bundle2.containsKey(getString(R.string.password)))
            password = bundle2.getString(getString(R.string.password));

        if (bundle2.containsKey(getString(R.string.tag_apply)))
            applyTag = bundle2.getString(getString(R.string.tag_apply), "");

        // Skip shows only for the login and registration flows, the same flows in which back
        // navigation is blocked.
        if (applyTag.equalsIgnoreCase("from_login") || applyTag.equalsIgnoreCase("from_register"))
            skipButton.setVisibility(View.VISIBLE);
        else
            skipButton.setVisibility(View.GONE);

        otpInput.setOnEditorActionListener(new OtpEditorActionListener(this));
        verifyButton.setOnClickListener(new OtpSubmitClickListener(this));
        resendButton.setOnClickListener(new OtpResendClickListener(this));
        skipButton.setOnClickListener(new OtpDoneClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        themeHelper.sendScreenViewed(getString(R.string.otp_screen));
    }

    final void verifyOtp() {

        // The code is trimmed, so an entry of only spaces counts as empty and shows the error text
        // instead.
        final String otp = otpInput.getText().toString().trim();
        if (!TextUtils.isEmpty(otp)) {
            otpInputLayout.setError("");
            // The launching intent's extras bundle is reused, so everything the screen was opened
            // with travels with the code and the TAG.
            final Bundle bundle1 = getIntent().getExtras();
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            if (connectivity.isNetworkAvailable()) {
                progressDialog.setTitle(getResources().getString(R.string.loading));
                progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
                progressDialog.show();
                // userInput is saved in the field here because the reset-password screen needs it
                // after the reply.
                userInput = bundle1.getString(getResources().getString(R.string.user_input));
                bundle1.putString(getResources().getString(R.string.user_input), userInput);
                bundle1.putString(getResources().getString(R.string.user_input_value), otp);
                bundle1.putString("TAG", getResources().getString(R.string.otp_verify));

                sendRequest(39, bundle1);
            } else {
                showToast(getResources().getString(R.string.check_internet));
            }
        } else {
            otpInputLayout.setError(getString(R.string.please_enter_otp));
        }
    }


    void handleOtpResponse(Message msg) {
        try{
            // The progress dialog is closed before the reply is read, so it also disappears when
            // the reply fails.
            progressDialog.cancel();
            Bundle b = msg.getData();
            boolean requestStatus = b.getBoolean("REQUEST_STATUS");
            String message = b.getString(getString(R.string.message));
            if (requestStatus) {
                String status = b.getString(getString(R.string.status));
                String tag = b.getString("TAG");
                // Both REQUEST_STATUS and a status of "success", compared case-insensitively, are
                // needed; any other outcome only shows the message.
                if (status.equalsIgnoreCase("success")) {
                    showToast(message);
                    // After a forgot_password reply, only the toast is shown and the screen stays
                    // open.
                    if (!tag.equalsIgnoreCase(getString(R.string.forgot_password))) {
                        if (applyTag.equalsIgnoreCase("from_login") || applyTag.equalsIgnoreCase("from_register")) {
                            // Login and registration flows return RESULT_OK with otp_request set
                            // to SUCCESS and close this screen.
                            Intent intent = new Intent();
                            intent.putExtra("otp_request", "SUCCESS");
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {/*normal flow*/
                            String email = b.getString(getString(R.string.user_email));
                            String userId = b.getString(getString(R.string.user_id));
                            // Normal flow: the reset screen receives userInput and the user ID and
                            // email from the reply, and its result comes back to onActivityResult
                            // with request code 2.
                            Intent intent = new Intent(this, ResetPasswordActivity.class);
                            intent.putExtra(getString(R.string.user_input), userInput);
                            intent.putExtra(getString(R.string.user_id), userId);
                            intent.putExtra(getString(R.string.user_email), email);
                            startActivityForResult(intent, 2);
                            overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                        }
                    }
                }else {
                    showToast(message);
                }
            } else {
                showToast(message);
            }
        }catch (Exception e){
            new CrashReportTask(OTPActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        try{
            if (requestCode == 2) {
                if (data != null) {
                    // Only a reset value of 10 is passed upward as OTP 10 with RESULT_OK. Any
                    // other value leaves this screen open, and a null result Intent closes it
                    // without setting a result.
                    int otpValue = data.getIntExtra("reset", 0);
                    if (otpValue == 10) {
                        Intent intent = new Intent();
                        intent.putExtra("OTP", 10);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }catch (Exception e){
            new CrashReportTask(OTPActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }
    }

    /**
     * This Method is used for sending a request to the bound service.
     *
     * @param what request code
     * @param b    Bundle data
     */
    public void sendRequest(final int what, final Bundle b) {
        sendToService(what, b, messenger);
    }


    /* ============================================================================================= *
     *                                        Overridden Methods                                     *
     * ============================================================================================= */

    /**
     * Inflates the main menu.
     *
     * @param menu The options menu in which you place your items.
     * @return You must return {@code true} for the menu to be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * This is called when activity's backbutton is pressed
     */
    @Override
    public void onBackPressed() {
        // In the login and registration flows, back does nothing, so the screen can be left only
        // through verification or skip.
        if (!(applyTag.equalsIgnoreCase("from_login") || applyTag.equalsIgnoreCase("from_register"))) {
            super.onBackPressed();
            overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
        }
    }


    /* ============================================================================================= *
     *                                         Service Binder                                        *
     * ============================================================================================= */

    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The toolbar is inherited; clearing its navigation listener and icon removes the other
        // way back in these flows.
        if (applyTag.equalsIgnoreCase("from_login") || applyTag.equalsIgnoreCase("from_register")) {
            toolbar.setNavigationOnClickListener(null);
            toolbar.setNavigationIcon(null);
        }
    }
}
