/*
 * Builds a guest sign-in form at run time from a JSON field list returned by a background service,
 * collects what the user types, checks it and passes the guest's email on to the address screen.
 * Once the service connects, request 38 goes out through sendRequest together with this activity's
 * messenger, and handleFormResponse and handleLoginResponse read the reply Messages. loadForm
 * rebuilds formFields and the layout side by side and tags each view with its FormField.
 * Per-position text watchers get this activity and their index. validateAndProceed reads
 * formFields, marks errors on views found by that tag and starts MyAddressesActivity, whose
 * add-address result onActivityResult passes back to the caller.
 */
package sc.android.shopclues.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.FormField;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

public class GuestLoginActivity extends BaseActivity {

    /**
     * Container that loadForm empties and refills with one view per recognised field;
     * validateAndProceed searches it by FormField tag to find a field's view.
     */
    private LinearLayout registerDetailsLayout;
    /**
     * One FormField per entry of the last loaded form, in JSON order, so index i is the position
     * handed to the create helpers and their text watchers.
     */
    ArrayList<FormField> formFields;
    private LayoutInflater layoutInflater;
    /**
     * Put under the "guest_login" extra of the result intent when a login reply reports success.
     */
    private final int loginSuccessCode = 10;
    /**
     * Passed with every request so that replies come back to this activity's handler.
     */
    private Messenger messenger;
    /**
     * Taken from the "payment_amount" extra (0 when absent), forwarded to MyAddressesActivity and
     * reported, truncated to a long, as the analytics event value.
     */
    private float paymentAmount;
    /**
     * Set in initViews from the "isFromPlaceOrder" extra, false when the intent lacks it.
     */
    private boolean fromPlaceOrder = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_login);
        formFields = new ArrayList<>();
        layoutInflater = getLayoutInflater();
        // Must run after setContentView, because initViews looks up views with findViewById.
        initViews();
        // sendRequest sends this field with every request, so it has to be set before the first
        // request goes out.
        messenger = new Messenger(new GuestLoginMessageHandler(GuestLoginActivity.this));
        paymentAmount = getIntent().getFloatExtra("payment_amount", 0);
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // getBooleanExtra gives false when the extra is missing, so the field keeps its
            // default either way.
            fromPlaceOrder = intent.getBooleanExtra("isFromPlaceOrder", false);
        }

        // The proceed button's GuestLoginButtonListener receives this activity, not any one field.
        registerDetailsLayout = (LinearLayout) findViewById(R.id.layout_register_details);
        ((Button) findViewById(R.id.btn_proceed)).setOnClickListener(new GuestLoginButtonListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
        // The request bundle carries only a "TAG" entry holding the init string resource; code 38
        // is the request code handed to sendToService.
        Bundle bundle = new Bundle();
        bundle.putSerializable("TAG", getResources().getString(R.string.init));
        sendRequest(38, bundle);
    }

    /**
     * Sends the request along with this activity's messenger.
     */
    public void sendRequest(int reqCode, Bundle bundle) {
        sendToService(reqCode, bundle, messenger);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, so coming back from the address screen counts as a second
        // view.
        themeHelper.sendScreenViewed(getString(R.string.guest_login_screen));
    }

    //handling the response
    void handleLoginResponse(Message msg) {
        // Status and message are read independently: a successful reply finishes with RESULT_OK
        // and guest_login = 10, and any non-empty message is still toasted.
        Bundle response = msg.getData();
        boolean requestStatus = response.getBoolean("REQUEST_STATUS");
        String errorMsg = response.getString(getResources().getString(R.string.message));
        if (requestStatus) {
            Intent i = new Intent();
            i.putExtra("guest_login", loginSuccessCode);
            setResult(RESULT_OK, i);
            finish();
        }
        if (!TextUtils.isEmpty(errorMsg))
            showToast(errorMsg);

    }

    void handleFormResponse(Message msg) {
        Bundle response = msg.getData();
        // On success the string under the list key must be a JSON object holding a "form" array; a
        // missing key or bad JSON is reported through CrashReportTask and the current form stays
        // on screen.
        if (response.getBoolean("REQUEST_STATUS")) {
            String form = response.getString(getString(R.string.list));
            try {
                JSONObject jsonObject = new JSONObject(form);
                JSONArray jsonArray = jsonObject.getJSONArray("form");
                loadForm(jsonArray);
            } catch (Exception e) {
                new CrashReportTask(GuestLoginActivity.this, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
            }
        } else {
            try {
                // On a failed status only the message is shown; reading or showing it is guarded
                // by its own report-and-continue catch.
                String errorMsg = response.getString(getResources().getString(R.string.message));
                showToast(errorMsg);
            } catch (Exception e) {
                new CrashReportTask(GuestLoginActivity.this, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
            }
        }
    }

    //form has the required values and fields of register form
    private void loadForm(JSONArray form) {
        // formFields and the layout are rebuilt together. validateAndProceed finds the view for
        // formFields.get(i) through the FormField tag set on it below.
        formFields.clear();
        // A failure to clear the layout is reported, and the loop below still runs and appends to
        // whatever views remain.
        try {
            registerDetailsLayout.removeAllViews();
        } catch (Exception e) {
            new CrashReportTask(GuestLoginActivity.this, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
        // Each entry has its own try, so an entry lacking "input_type" or "label", or with a
        // mistyped value, is reported and the loop moves on to the next one.
        for (int i = 0; i < form.length(); i++) {
            try {
                View child = null;
                FormField formField = new FormField();
                JSONObject eacField = form.getJSONObject(i);
                String inputType = eacField.getString("input_type");
                String label = eacField.getString("label");
                // Optional keys left out keep the FormField's own defaults; getBoolean and getInt
                // throw when the value has the wrong type, which sends the entry to the catch
                // below.
                if (eacField.has("required"))
                    formField.setRequired(eacField.getBoolean("required"));
                if (eacField.has("id"))
                    formField.setId(eacField.getString("id"));
                if (eacField.has("min"))
                    formField.setMin(eacField.getString("min"));
                if (eacField.has("max"))
                    formField.setMax(eacField.getString("max"));
                if (eacField.has("dependent_on"))
                    formField.setDependentOn(eacField.getInt("dependent_on"));
                formField.setLabel(label);
                formField.setInputType(inputType);
                // Add to list
                formFields.add(formField);

                // An input type with no case here (for example "time") leaves child null: its
                // FormField is still in formFields and is checked by validateAndProceed, but
                // nothing is added to the layout.
                switch (inputType) {
                    case "text":
                        // text, email, mobile_no, number, password and confirm_password all share
                        // createEditTextView, which picks the keyboard from the input type.
                        child = createEditTextView(i);
                        break;
                    case "email":
                        child = createEditTextView(i);
                        break;

                    case "material_email":
                        // The three material_ types use createMaterialEditTextView, whose
                        // TextInputLayout is where validateAndProceed shows inline email errors.
                        child = createMaterialEditTextView(i);
                        break;


                    case "mobile_no":
                        child = createEditTextView(i);
                        break;
                    case "submit":
                        child = createSubmitButton(i);
                        break;
                    case "midtext":
                        child = createMidTextView(i);
                        break;
                    case "number":
                        child = createEditTextView(i);
                        break;
                    case "password":
                        child = createEditTextView(i);
                        break;

                    case "material_password":

                        child = createMaterialEditTextView(i);

                        break;
                    case "confirm_password":
                        child = createEditTextView(i);
                        break;

                    case "material_confirm_password":

                        child = createMaterialEditTextView(i);

                        break;
                }

                if (child != null) {
                    // The tag is the FormField object itself; validateAndProceed finds this view
                    // again with findViewWithTag(formFields.get(i)).
                    child.setTag(formField);
                    if (!inputType.equals("time"))
                        registerDetailsLayout.addView(child);
                }


            } catch (Exception e) {
                new CrashReportTask(GuestLoginActivity.this, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
            }
        }
    }

    //midtext form
    private View createMidTextView(int position) {
        View fieldView = layoutInflater.inflate(R.layout.ui_midtext, null);
        EditText mEditText = (EditText) fieldView.findViewById(R.id.ui_midText);
        mEditText.setHint(formFields.get(position).getLabel());
        if (formFields.get(position).getInputType().equalsIgnoreCase("mobile_no")) {
            mEditText.setInputType(InputType.TYPE_CLASS_PHONE);

        } else if (formFields.get(position).getInputType().equalsIgnoreCase("email")) {
            mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        } else if (formFields.get(position).getInputType().equalsIgnoreCase("number")) {
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

        }
        // The watcher receives this activity and the field's index in formFields.
        mEditText.addTextChangedListener(new GuestMidTextWatcher(this, position));
        return fieldView;
    }

    private View createEditTextView(int position) {
        View fieldView = layoutInflater.inflate(R.layout.ui_edittext, null);

        EditText mEditText = (EditText) fieldView.findViewById(R.id.ui_editText);
        // The label becomes the hint, so the box shows the field name until the user types.
        mEditText.setHint(formFields.get(position).getLabel());


        switch (formFields.get(position).getId()) {
            case "email":
                if (!TextUtils.isEmpty(""))
                {
                    mEditText.setText("");
                    formFields.get(position).setValue("");
                }

                break;
            case "name":
                if (!TextUtils.isEmpty(""))
                {
                    mEditText.setText("");
                    formFields.get(position).setValue("");
                }

                break;
            case "mobile_no":
                if (!TextUtils.isEmpty(""))
                {
                    mEditText.setText("");
                    formFields.get(position).setValue("");
                }

                break;
            case "password":
                if (!TextUtils.isEmpty(""))
                {
                    mEditText.setText("");
                    formFields.get(position).setValue("");
                }


                break;
            default:
                break;
        }

        // Keyboard per type: mobile_no gets a phone pad, password and confirm_password are masked,
        // email turns off suggestions, number gets a numeric pad; those four also get textStyle
        // and the hint colour, while plain "text" keeps the layout's defaults.
        if (formFields.get(position).getInputType().equalsIgnoreCase("mobile_no")) {
            mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            mEditText.setTextAppearance(this, R.style.textStyle);
            mEditText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formFields.get(position).getInputType().equalsIgnoreCase("password") ||
                formFields.get(position).getInputType().equalsIgnoreCase("confirm_password")) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEditText.setTextAppearance(this, R.style.textStyle);
            mEditText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formFields.get(position).getInputType().equalsIgnoreCase("email")) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mEditText.setTextAppearance(this, R.style.textStyle);
            mEditText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formFields.get(position).getInputType().equalsIgnoreCase("number")) {
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditText.setTextAppearance(this, R.style.textStyle);
            mEditText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }

        // GuestEditTextWatcher is given the index of this field in formFields.
        mEditText.addTextChangedListener(new GuestEditTextWatcher(this, position));

        return fieldView;
    }

    /**
     * Button from the form definition with its label capitalised. It has its own listener,
     * separate from btn_proceed, which is wired in initViews.
     */
    private View createSubmitButton(int position) {
        View fieldView = layoutInflater.inflate(R.layout.ui_button, null);
        Button mButton = (Button) fieldView.findViewById(R.id.ui_button);
        // The button text is the form label run through themeHelper.capitalize.
        mButton.setText(themeHelper.capitalize(formFields.get(position).getLabel()));
        mButton.setOnClickListener(new GuestLoginNoOpClickListener(this));
        return fieldView;
    }

    private View createMaterialEditTextView(int position) {
        View fieldView = layoutInflater.inflate(R.layout.ui_material_edittext, null);
        TextInputLayout textInputLayout = (TextInputLayout) fieldView.findViewById(R.id.ui_Material_EditText_TextInputLayout);
        EditText mEditText = (EditText) fieldView.findViewById(R.id.ui_Material_EditText_EditText);
        // The hint is set on the TextInputLayout, the same wrapper on which validateAndProceed
        // later sets errors.
        textInputLayout.setHint(formFields.get(position).getLabel());


        switch (formFields.get(position).getId()) {
            case "email":
                if (!TextUtils.isEmpty(""))
                {
                    mEditText.setText("");
                    formFields.get(position).setValue("");
                }

                break;
            case "name":
                if (!TextUtils.isEmpty(""))
                {
                    mEditText.setText("");
                    formFields.get(position).setValue("");
                }

                break;
            case "mobile_no":
                if (!TextUtils.isEmpty(""))
                {
                    mEditText.setText("");
                    formFields.get(position).setValue("");
                }

                break;
            case "password":
                if (!TextUtils.isEmpty(""))
                {
                    mEditText.setText("");
                    formFields.get(position).setValue("");
                }


                break;
            default:
                break;
        }

        // Same keyboard rules as createEditTextView, with material_password and
        // material_confirm_password masked like passwords and material_email treated as email.
        if (formFields.get(position).getInputType().equalsIgnoreCase("mobile_no")) {
            mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            mEditText.setTextAppearance(this, R.style.textStyle);
            mEditText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formFields.get(position).getInputType().equalsIgnoreCase("password") ||
                formFields.get(position).getInputType().equalsIgnoreCase("confirm_password") ||
                formFields.get(position).getInputType().equalsIgnoreCase("material_password") ||
                formFields.get(position).getInputType().equalsIgnoreCase("material_confirm_password")) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEditText.setTextAppearance(this, R.style.textStyle);
            mEditText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formFields.get(position).getInputType().equalsIgnoreCase("email") ||
                formFields.get(position).getInputType().equalsIgnoreCase("material_email")) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mEditText.setTextAppearance(this, R.style.textStyle);
            mEditText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formFields.get(position).getInputType().equalsIgnoreCase("number")) {
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditText.setTextAppearance(this, R.style.textStyle);
            mEditText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }

        // GuestMaterialTextWatcher receives this activity and the field's index in formFields.
        mEditText.addTextChangedListener(new GuestMaterialTextWatcher(this, position));

        return fieldView;
    }


    /**
     * Walks formFields in order and stops at the first problem; optional fields are never checked.
     * An empty required material_email gets an inline error and no toast, any other empty required
     * field gets the toast "Please enter <label>", and a filled material_email failing
     * Patterns.EMAIL_ADDRESS gets an inline error; e.g. value "abc" fails, so the error is set,
     * isEnabled and focusedView go false and nothing is toasted.
     */
    final void validateAndProceed() {
        try {
            boolean isEnabled = true;
            boolean focusedView = true;
            View focusedTemp = null;
            String error_msg = "";
            for (int i = 0; i < formFields.size(); i++) {
                TextInputLayout textInputLayout = null;
                // Required means value must be non-empty; the value is the one held on the
                // FormField, not read back from the view.
                if ((formFields.get(i).isRequired() && TextUtils.isEmpty(formFields.get(i).getValue()))) {
                    isEnabled = false;
                    if (formFields.get(i).getInputType().equals("material_email")) {
                        // The view is found by its FormField tag, not by its position in the layout.
                        focusedTemp = registerDetailsLayout.findViewWithTag(formFields.get(i));
                        textInputLayout = (TextInputLayout) focusedTemp.findViewById(R.id.ui_Material_EditText_TextInputLayout);
                        textInputLayout.setError(getString(R.string.please_enter_email));
                        focusedView = false;
                    } else {
                        error_msg = "Please enter " + formFields.get(i).getLabel();
                    }

                    break;
                } else if ((formFields.get(i).isRequired() && !TextUtils.isEmpty(formFields.get(i).getValue()))) {
                    boolean flag = false;
                    switch (formFields.get(i).getInputType()) {


                        case "material_email":

                            textInputLayout = (TextInputLayout) registerDetailsLayout.findViewWithTag(formFields.get(i)).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                            if (!TextUtils.isEmpty(formFields.get(i).getValue())) {
                                if (!Patterns.EMAIL_ADDRESS.matcher(formFields.get(i).getValue()).matches()) {

                                    textInputLayout.setError(getString(R.string.please_enter_valid_email));
                                    focusedView = false;
                                    isEnabled = false;
                                    flag = true;
                                    // This break only leaves the switch; the flag check after it
                                    // is what ends the field loop.
                                    break;
                                } else {
                                    // A valid address clears an error left by an earlier attempt.
                                    textInputLayout.setError("");
                                }
                            }

                            break;


                    }
                    if (flag) {
                        error_msg = "Please enter ";


                        break;
                    }
                }
            }


            if (isEnabled) {
                // The first field's value is sent as the guest email, so the form's first entry is
                // expected to be the email field.
                String email = formFields.get(0).getValue();

                Intent myAddressIntent = new Intent(GuestLoginActivity.this, MyAddressesActivity.class);
                myAddressIntent.putExtra("is_guest_login", true);
                myAddressIntent.putExtra(getResources().getString(R.string.guest_email), email);
                myAddressIntent.putExtra("payment_amount", paymentAmount);
                // RESULT_PLACE_ORDER is the request code onActivityResult matches when the address
                // screen returns.
                startActivityForResult(myAddressIntent, MyAddressesActivity.RESULT_PLACE_ORDER);
                try {


                    // Its own try, so an analytics failure cannot undo the navigation already
                    // started; the value is paymentAmount cut to a long, e.g. 499.99 becomes 499.
                    themeHelper.sendAppEvent(getString(R.string.platform_place_order),
                            getString(R.string.action_place_order),
                            AppState.dataStore.getAppName() + "_" + getString(R.string.ga_currency),
                            (long) paymentAmount,
                            "order_placed_payment_pending_click");

                } catch (Exception e) {
                    new CrashReportTask(GuestLoginActivity.this, e, getResources().getString(R.string.app_id),
                            getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                }
            } else if (focusedView) {
                // A toast is shown only when no inline TextInputLayout error was set for the
                // failing field.
                showToast(error_msg);
            }
        } catch (Exception e) {
            new CrashReportTask(GuestLoginActivity.this, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only an address_status equal to REQUEST_ADD_ADDRESS is passed up, with RESULT_OK and
            // the same code under tag_guest_status; any other result leaves this screen open.
            if (requestCode == MyAddressesActivity.RESULT_PLACE_ORDER) {
                // When the address screen returns no data, data.hasExtra throws and the empty
                // catch leaves this screen open.
                if (data.hasExtra(getString(R.string.address_status))) {
                    if (data.getIntExtra(getString(R.string.address_status), 0) == MyAddressesActivity.REQUEST_ADD_ADDRESS) {
                        Intent intent = new Intent();
                        intent.putExtra(getString(R.string.tag_guest_status), MyAddressesActivity.REQUEST_ADD_ADDRESS);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out animation is applied after the default back handling finishes the
        // activity.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }
}
