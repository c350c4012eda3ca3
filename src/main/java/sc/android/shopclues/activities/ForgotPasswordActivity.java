/*
 * Takes an email or mobile number and, when it is non-empty and the network is available, shows a
 * blocking progress dialog and sends the input to the service through sendToService with this
 * activity's messenger. handleResponse reads the reply bundle, closes the dialog and shows the
 * message. On a "success" status it also opens OTPActivity with the user input, using request code
 * 1. onActivityResult finishes this screen when that activity returns an OTP extra of 10, so the
 * flow runs request, reply, OTP screen, then result.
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

public class ForgotPasswordActivity extends BaseActivity {
    /**
     * used to communicate with service
     */
    private Messenger messenger;
    private EditText emailOrMobileInput;
    private TextInputLayout inputLayout;

    private TextView resetButton;

    /**
     * Used only to check network availability before sending.
     */
    private CrashReportConfig connectionHelper;
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);

        connectionHelper = CrashReportConfig.getInstance(getApplicationContext());
        messenger = new Messenger(new ForgotPasswordHandler(this));
        // Not cancelable, so the user cannot dismiss it while the request runs; handleResponse is
        // what closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        emailOrMobileInput = (EditText) findViewById(R.id.editTxt_userinput);
        emailOrMobileInput.setOnEditorActionListener(new ForgotPasswordEditorActionListener(this));
        inputLayout = (TextInputLayout) findViewById(R.id.userinput_TextInputLayout);
        resetButton = (TextView) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(new ForgotPasswordClickListener(this));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        themeHelper.sendScreenViewed(getString(R.string.title_activity_forgot_password));
    }


    final void requestPasswordReset() {

        // Trimmed first, so input made only of spaces counts as empty and shows the error instead
        // of being sent.
        String userInput = emailOrMobileInput.getText().toString().trim();

        if (!TextUtils.isEmpty(userInput)) {
            // Hides the keyboard so it does not cover the progress dialog.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            //see if internte is present set error message if not.
            inputLayout.setError("");

            if (connectionHelper.isNetworkAvailable()) {
                progressDialog.setTitle(getResources().getString(R.string.loading));
                progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
                progressDialog.show();

                Bundle bundle = new Bundle();
                // handleResponse reads this same user_input key from the reply and passes it on to
                // OTPActivity.
                bundle.putString(getResources().getString(R.string.user_input), userInput);
                bundle.putString("TAG", getResources().getString(R.string.forgot_password));

                // Goes through sendRequest, which adds this activity's messenger to the request.
                sendRequest(39, bundle);

            } else {
                showToast(getResources().getString(R.string.check_internet));

            }
        } else {

            inputLayout.setError(getString(R.string.please_enter_mobile_or_email));
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the transition used when OTPActivity is opened.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }




    /**
     * handles messages from service
     *
     * @param msg
     */
    void handleResponse(Message msg) {
        try {
            // Dismissed first, so the dialog closes on every reply, including failures.
            progressDialog.cancel();
            Bundle bundle = msg.getData();
            // getBoolean returns false when the key is missing, so a reply without this flag takes
            // the failure path and only shows the message.
            boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
            String message = bundle.getString(getString(R.string.message));
            if (requestStatus) {

                String status = bundle.getString(getString(R.string.status));
                // A reply whose status string is missing throws here; the catch below reports it
                // and no toast is shown.
                if (status.equalsIgnoreCase("success")) {


                    showToast(message);
                    String userInput = bundle.getString(getResources().getString(R.string.user_input));

                    Intent otp = new Intent(this, OTPActivity.class);
                    otp.putExtra(getResources().getString(R.string.user_input), userInput);
                    // Request code 1 is the value onActivityResult checks for.
                    startActivityForResult(otp, 1);
                    overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

                } else {
                    showToast(message);
                }

            } else {
                showToast(message);
            }


        }catch (Exception e) {
            new CrashReportTask(this,
                    e,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            //check if the request code is same as what is passed  here it is 1
            if (requestCode == 1) {
                if (data != null) {
                    // Defaults to 0 when the extra is missing, so only an explicit value of 10
                    // closes this screen; any other result leaves it open.
                    int otp = data.getIntExtra("OTP", 0);
                    if (otp == 10) {
                        finish();
                    }
                }
            }
        }catch (Exception e) {
            new CrashReportTask(this,
                    e,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }
    }

    /*
    * sends request to servics with provided action and bundle data
    * */
    public void sendRequest(int action, Bundle bundle) {
        // Keeps the messenger private while letting callers choose the action and payload.
        sendToService(action, bundle, messenger);
    }


}
