/*
 * Collects a new password twice, checks it locally, and if it passes, sends it as action 39 to the
 * background service through sendToService. The request also carries the mode, email and phone
 * read from the launching intent's extras. Replies go to a Messenger built around a
 * ResetPasswordHandler, and handleResponse turns a reply Message into UI. handleResponse closes
 * the non-cancelable dialog that submitNewPassword opened. Then it either finishes with RESULT_OK
 * and a "reset" extra of 10, or shows the reply's message and may open LoginActivity.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import privaza.android.baselib.network.CrashReportConfig;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

public class ResetPasswordActivity extends BaseActivity {

    private TextInputLayout passwordLayout, confirmPasswordLayout;
    private EditText passwordEdit, confirmPasswordEdit;
    private TextView verifyButton;

    /**
     * Only handleResponse closes this dialog, because setCancelable(false) in onCreate stops back
     * presses and outside touches from dismissing it.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Sent with every request as the reply-to target, so the service's answer reaches this
     * activity's handler.
     */
    private Messenger messenger;

    private CrashReportConfig networkChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        // Used here only for the isNetworkAvailable check before a request is sent.
        networkChecker = CrashReportConfig.getInstance(getApplicationContext());
        messenger = new Messenger(new ResetPasswordHandler(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        passwordLayout = (TextInputLayout) findViewById(R.id.password_TextInputLayout);
        confirmPasswordLayout = (TextInputLayout) findViewById(R.id.confirm_password_TextInputLayout);
        passwordEdit = (EditText) findViewById(R.id.editTxt_edit_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.editTxt_confirm_password);
        verifyButton = (TextView) findViewById(R.id.btn_verify);

        verifyButton.setOnClickListener(new ResetPasswordClickListener(this));

        confirmPasswordEdit.setOnEditorActionListener(new ResetPasswordEditorActionListener(this));
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {

    }

    /**
     * The checks run in order and stop at the first failure, and both fields are trimmed first.
     * For example, "  abcde " becomes "abcde", which has 5 characters and gets the short-password
     * error. An error on the confirm field clears any earlier error on the password field by
     * setting it to "".
     */
    final void submitNewPassword() {
        String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            passwordLayout.setError(getString(R.string.please_enter_password));
        } else if (password.length() < 6) {
            passwordLayout.setError(getString(R.string.short_password_msg));
        } else if (TextUtils.isEmpty(confirmPassword)) {
            // The password field passed its checks, so any error still shown on it is removed.
            passwordLayout.setError("");
            confirmPasswordLayout.setError(getString(R.string.please_enter_confirm_password));
        }
        else if (!password.equals(confirmPassword)) {
            passwordLayout.setError("");
            confirmPasswordLayout.setError(getString(R.string.unmatch_password_msg));
        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            passwordLayout.setError("");
            confirmPasswordLayout.setError("");
            // When offline, the only feedback is a toast; no request is sent and no dialog is
            // shown.
            if (networkChecker.isNetworkAvailable()) {
                progressDialog
                        .setTitle(getResources().getString(R.string.loading));
                progressDialog.setMessage(getResources().getString(
                        R.string.please_wait_msg));
                progressDialog.show();

                // The launching intent's own extras bundle is reused as the request payload. The
                // mode, email and phone values are read and written back under the same keys, so
                // they keep their values. The password is added under user_input_value, and
                // reset_Password is added as TAG.
                Bundle requestData = getIntent().getExtras();
                String mode = requestData.getString(getResources().getString(R.string.user_input));
                String email = requestData.getString(getResources().getString(R.string.user_email));
                String phone = requestData.getString(getResources().getString(R.string.user_id));
                requestData.putString(getResources().getString(R.string.user_input), mode);
                requestData.putString(getResources().getString(R.string.user_input_value), password);
                requestData.putString(getResources().getString(R.string.user_email), email);
                requestData.putString(getResources().getString(R.string.user_id), phone);
                requestData.putString("TAG", getResources().getString(R.string.reset_Password));
                sendRequest(39, requestData);
            } else {
                showToast(getResources().getString(R.string.check_internet));
            }
        }
    }

    /**
     * The dialog is cancelled before parsing, so it closes even when the reply throws. Success
     * needs both REQUEST_STATUS true and a status equal to "success", ignoring case. Any other
     * reply only shows its message. Any exception while reading the reply is sent to
     * CrashReportTask instead of reaching the caller.
     */
    void handleResponse(Message msg) {

        progressDialog.cancel();
        try {
            Bundle responseData = msg.getData();
            boolean isSuccess = responseData.getBoolean("REQUEST_STATUS");
            String description = responseData.getString(getString(R.string.message));
            if (isSuccess) {

                String status = responseData.getString(getString(R.string.status));
                if (status.equalsIgnoreCase("success")) {
                    showToast(description);
                    Intent intent = new Intent();
                    // The caller gets this extra back in its activity result together with
                    // RESULT_OK.
                    intent.putExtra("reset", 10);
                    setResult(RESULT_OK, intent);
                    overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    finish();
                } else {
                    showToast(description);
                }
            } else {
                showToast(description);
                // A failed request opens the login screen unless its message equals
                // forgot_fail_response, ignoring case. In that branch this activity is not
                // finished, so it stays on the back stack.
                if (!description.equalsIgnoreCase(getString(R.string.forgot_fail_response))) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                }
            }
        } catch (Exception e) {
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        themeHelper.sendScreenViewed(getString(R.string.reset_screen));
    }

    /**
     * A thin wrapper that always adds this activity's messenger, so callers only choose the action
     * and payload.
     */
    public void sendRequest(int action, Bundle data) {

        sendToService(action, data, messenger);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the forward slide animation when leaving with back.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

}
