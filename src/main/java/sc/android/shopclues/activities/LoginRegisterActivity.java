/*
 * Runs a registration screen whose fields come from a service reply rather than the layout.
 * onServiceConnected asks for the form definition, handleResponse routes the reply to
 * handleInitResponse, and buildForm turns its JSON "form" array into views, each tagged with its
 * FormField. Submission runs validateAndRegister, which reads values from the shared formFields
 * list and sends them with the register tag. A successful register reply either syncs a non-empty
 * session cart first or goes straight to OTPActivity, and a "SUCCESS" result from that screen
 * closes this activity with RESULT_OK.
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
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.SessionStore;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.FormField;
import sc.android.shopclues.R;

/**
 * Every service request goes out through sendRequest with the same messenger, and replies are
 * handled by tag in handleResponse and handleSyncResponse.
 */
public class LoginRegisterActivity extends BaseActivity {
    /**
     * Returned to the caller under the "register" extra once the OTP step reports success, e.g.
     * {"register": 10} with RESULT_OK.
     */
    private final int registerResultCode = 10;
    private final int requestCodeLimit = 2;
    /**
     * Shared by the register request and the cart sync request, so it is shown and dismissed at
     * several points in the flow.
     */
    private ProgressDialog progressDialog = null;
    private LayoutInflater layoutInflater;
    /**
     * Filled in only while validateAndRegister accepts a field; they stay "" when no field of the
     * matching type passed.
     */
    private String mobileNumber = "", emailAddress = "";
    /**
     * Handed with every request in sendRequest, and wraps a RegisterMessageHandler bound to this
     * activity.
     */
    private Messenger messenger;
    private LinearLayout formContainer;
    /**
     * Position i in this list matches position i in the JSON form array and the index given to
     * each view's text watcher. This list is also what the register request sends. It is
     * package-private, so any class in this package can read or change it.
     */
    ArrayList<FormField> formFields;


    /**
     * Sets up the layout, views, dialog and messenger; the form itself is built later, once the
     * init reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);

        // Created before any view so buildForm and the validators always have a list to work with,
        // even an empty one.
        formFields = new ArrayList<>();
        layoutInflater = getLayoutInflater();
        initViews();

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a register or sync request is still
        // pending.
        progressDialog.setCancelable(false);
        messenger = new Messenger(new RegisterMessageHandler(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the register screen name each time the activity comes to the foreground, not
        // only on first creation.
        themeHelper.sendScreenName(getString(R.string.register_screen));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the custom left/right slide replaces the default exit
        // transition.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);

    }

    /**
     * Build form from form list
     *
     * @param jsonArray
     */
    private void buildForm(JSONArray jsonArray) {
        // Both the list and the container are emptied first, so a second init reply replaces the
        // form instead of appending to it and shifting the indexes.
        formFields.clear();
        formContainer.removeAllViews();

        // Each entry has its own try block, so a bad entry is reported through CrashReportTask and
        // skipped while the rest still build.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {

                View view = null;
                FormField field = new FormField();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // "input_type" and "label" are read with getString, which throws when a key is
                // absent. An entry missing either one is skipped before it reaches formFields.
                String fieldInputType = jsonObject.getString("input_type");

                String fieldLabel = jsonObject.getString("label");
                // "required", "id", "min", "max" and "dependent_on" are all optional keys.
                // dependent_on is the index of another entry in this same array; confirm-password
                // checks read that entry's value.
                if (jsonObject.has("required")) {
                    field.setRequired(jsonObject.getBoolean("required"));
                }

                if (jsonObject.has("id")) {
                    String fieldId = jsonObject.getString("id");
                    field.setId(fieldId);
                }
                if (jsonObject.has("min")) {
                    String min = jsonObject.getString("min");
                    field.setMin(min);
                }
                if (jsonObject.has("max")) {
                    String max = jsonObject.getString("max");
                    field.setMax(max);
                }

                if (jsonObject.has("dependent_on")) {
                    int dependentField = jsonObject.getInt("dependent_on");
                    field.setDependentOn(dependentField);
                }
                field.setLabel(fieldLabel);
                field.setInputType(fieldInputType);
                // The field is added before its view is built, because each create method reads
                // formFields.get(i). That lookup lines up with JSON position i only while every
                // earlier entry has also reached this line.
                formFields.add(field);
                // The type picks a builder: plain types ("text", "email", "mobile_no", "number",
                // "password", "confirm_password") get createEditTextView, "material_*" types get
                // createMaterialEditTextView, "submit" a button and "midtext" the mid-text view.
                switch (fieldInputType) {
                    case "text": {
                        view = createEditTextView(i);
                        break;
                    }

                    case "email": {
                        view = createEditTextView(i);
                        break;
                    }
                    case "material_email":
                        view = createMaterialEditTextView(i);
                        break;
                    case "mobile_no": {
                        view = createEditTextView(i);
                        break;
                    }

                    case "submit": {
                        view = createButtonView(i);
                        break;
                    }

                    case "midtext": {
                        view = createMidTextView(i);
                        break;
                    }

                    case "number": {
                        view = createEditTextView(i);
                        break;
                    }


                    case "password": {
                        view = createEditTextView(i);
                        break;
                    }
                    case "material_password":
                    case "material_phone":
                    case "material_first_name":
                    case "material_last_name":
                        view = createMaterialEditTextView(i);
                        break;
                    case "confirm_password": {
                        view = createEditTextView(i);
                        break;
                    }
                    case "material_confirm_password":
                        view = createMaterialEditTextView(i);
                        break;
                    // An unknown type gets no view, but its FormField stays in formFields, so it
                    // is still validated and sent with the register request.
                    default: {
                        break;
                    }
                }

                if (view != null) {
                    // The tag is how validateAndRegister later finds this view again, through
                    // formContainer.findViewWithTag(field).
                    view.setTag(field);
                    if (!fieldInputType.equals("time")) {
                        formContainer.addView(view);
                    }
                }
            } catch (Exception e) {
                // Reports the failure with the current app id and no key, then moves on to the
                // next array entry.
                new CrashReportTask(this, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
            }
        }
    }


    /**
     * create the mid text view as the type of view
     *
     * @param index
     * @return view as per type
     */
    private View createMidTextView(int index) {
        // Inflated without a parent, and added to formContainer later by buildForm.
        View view = layoutInflater.inflate(R.layout.ui_midtext, null);
        EditText mid_text = view.findViewById(R.id.ui_midText);
        mid_text.setHint(formFields.get(index).getLabel());
        // The keyboard is chosen from the field's input type: "mobile_no" gives a phone pad,
        // "email" the email variation and "number" digits only. Any other type keeps the layout's
        // default.
        if (formFields.get(index).getInputType().equalsIgnoreCase("mobile_no")) {
            mid_text.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (formFields.get(index).getInputType().equalsIgnoreCase("email")) {
            mid_text.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (formFields.get(index).getInputType().equalsIgnoreCase("number")) {
            mid_text.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The watcher gets this activity and the field's list index.
        mid_text.addTextChangedListener(new RegisterMidTextWatcher(this, index));
        return view;
    }

    /**
     * Creating the edit text view
     *
     * @param i
     * @return view
     */
    private View createEditTextView(int i) {
        String strDefaultEmail = "";
        String strDefaultName = "";
        String strDefaultMobileNo = "";
        String strDefaultPassword = "";
        View view = layoutInflater.inflate(R.layout.ui_edittext, null);
        EditText editText = view.findViewById(R.id.ui_editText);
        // The label doubles as the hint, since these plain inputs have no separate label view.
        editText.setHint(formFields.get(i).getLabel());
        switch (formFields.get(i).getId()) {
            case "email":
                if (!TextUtils.isEmpty(strDefaultEmail)) {
                    editText.setText(strDefaultEmail);
                    formFields.get(i).setValue(strDefaultEmail);
                }
                break;
            case "name":
                if (!TextUtils.isEmpty(strDefaultName)) {
                    editText.setText(strDefaultName);
                    formFields.get(i).setValue(strDefaultName);
                }
                break;
            case "mobile_no":
                if (!TextUtils.isEmpty(strDefaultMobileNo)) {
                    editText.setText(strDefaultMobileNo);
                    formFields.get(i).setValue(strDefaultMobileNo);
                }
                break;
            case "password":
                if (!TextUtils.isEmpty(strDefaultPassword)) {
                    editText.setText(strDefaultPassword);
                    formFields.get(i).setValue(strDefaultPassword);
                }
                break;
        }


        // Each recognized type sets the keyboard and applies the shared text style and hint
        // colour. Other types, such as "text", keep the layout defaults.
        if (formFields.get(i).getInputType().equalsIgnoreCase("mobile_no")) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formFields.get(i).getInputType().equalsIgnoreCase("password") || formFields.get(i).getInputType().equalsIgnoreCase("confirm_password")) {
            // TYPE_TEXT_VARIATION_PASSWORD masks the typed characters. "password" and
            // "confirm_password" both take this branch.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formFields.get(i).getInputType().equalsIgnoreCase("email")) {
            // TYPE_TEXT_FLAG_NO_SUGGESTIONS keeps the keyboard from offering word corrections
            // while an address is typed.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formFields.get(i).getInputType().equalsIgnoreCase("number")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }
        // The watcher is keyed by index i, so it points at the right FormField only while the list
        // order matches the JSON order.
        editText.addTextChangedListener(new RegisterEditTextWatcher(this, i));
        return view;
    }


    /**
     * creating the button view
     *
     * @param i
     * @return View
     */
    private View createButtonView(int i) {
        View view = layoutInflater.inflate(R.layout.ui_button, null);
        Button button = view.findViewById(R.id.ui_button);
        // The label goes through themeHelper.capitalize before it is used as the button text.
        button.setText(themeHelper.capitalize(formFields.get(i).getLabel()));
        button.setOnClickListener(new RegisterNoOpClickListener(this));
        return view;
    }

    /**
     * creating material edit text view
     *
     * @param position
     * @return View
     */
    private View createMaterialEditTextView(int position) {
        // The label is set on the TextInputLayout rather than the EditText, and the same layout is
        // where validateAndRegister later shows inline errors for this field.
        View materialView = layoutInflater.inflate(R.layout.ui_material_edittext, null);
        TextInputLayout textInputLayout = materialView.findViewById(R.id.ui_Material_EditText_TextInputLayout);
        EditText editText = materialView.findViewById(R.id.ui_Material_EditText_EditText);
        textInputLayout.setHint(formFields.get(position).getLabel());
        String strDefaultEmail = "";
        String strDefaultName = "";
        String strDefaultMobileNo = "";
        String strDefaultPassword = "";
        switch (formFields.get(position).getId()) {
            case "email":
                if (!TextUtils.isEmpty(strDefaultEmail)) {
                    editText.setText(strDefaultEmail);
                    formFields.get(position).setValue(strDefaultEmail);
                }
                break;
            case "name":
                if (!TextUtils.isEmpty(strDefaultName)) {
                    editText.setText(strDefaultName);
                    formFields.get(position).setValue(strDefaultName);
                }
                break;
            case "mobile_no":
                if (!TextUtils.isEmpty(strDefaultMobileNo)) {
                    editText.setText(strDefaultMobileNo);
                    formFields.get(position).setValue(strDefaultMobileNo);
                }
                break;
            case "password":
                if (!TextUtils.isEmpty(strDefaultPassword)) {
                    editText.setText(strDefaultPassword);
                    formFields.get(position).setValue(strDefaultPassword);
                }
                break;
        }


        // "material_phone" gets the phone keypad; the other material types are matched in the
        // branches below.
        if (formFields.get(position).getInputType().equalsIgnoreCase("material_phone")) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formFields.get(position).getInputType().equalsIgnoreCase("password") || formFields.get(position).getInputType().equalsIgnoreCase("confirm_password") || formFields.get(position).getInputType().equalsIgnoreCase("material_password") || formFields.get(position).getInputType().equalsIgnoreCase("material_confirm_password")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formFields.get(position).getInputType().equalsIgnoreCase("email") || formFields.get(position).getInputType().equalsIgnoreCase("material_email")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formFields.get(position).getInputType().equalsIgnoreCase("number")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formFields.get(position).getInputType().equalsIgnoreCase("material_first_name") || formFields.get(position).getInputType().equalsIgnoreCase("material_last_name")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }
        // Each material type has its own watcher class, built with this activity and the field's
        // list index.
        editText.addTextChangedListener(new RegisterMaterialTextWatcher(this, position));
        return materialView;
    }

    // binds the form container and the register button
    private void initViews() {
        // The form container starts empty; buildForm fills it once the init reply arrives.
        formContainer = findViewById(R.id.layout_register_details);
        TextView btn_register = findViewById(R.id.btn_register);
        // This register button sits outside the built form, so it stays put when buildForm clears
        // and rebuilds the container.
        btn_register.setOnClickListener(new RegisterSubmitClickListener(this));
    }


    /**
     * Validates the registration form and sends the register request to the service
     */

    final void validateAndRegister() {
        // Checks fields in list order and stops at the first required field that is empty or badly
        // formatted; errors in optional fields do not stop the loop. Success sends the register
        // request, while failure shows either inline errors or a single toast.
        try {
            String message = "";
            // Set only by format errors in required fields, and makes the loop end right after
            // that field.
            boolean formatErrorFound = false;
            // Cleared whenever an error is shown inline on a TextInputLayout, which suppresses the
            // toast so the message is not shown twice.
            boolean isValDialog = true;
            boolean isValidated = true;
            // message is reset to "Please enter " for each field, so only the last field that set
            // it decides the toast text.
            for (int item = 0; item < formFields.size(); item++) {
                message = "Please enter ";
                // A required field with no value: material types mark their own TextInputLayout,
                // and any other type builds a message such as "Please enter " + "Email".
                if (formFields.get(item).isRequired() && TextUtils.isEmpty(formFields.get(item).getValue())) {
                    if (formFields.get(item).getInputType().equals("material_email")) {
                        // The error view is found through the FormField tag set on it in buildForm.
                        TextInputLayout textInputLayout = formContainer.findViewWithTag(formFields.get(item)).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                        textInputLayout.setError(getString(R.string.please_enter_email));
                        textInputLayout.setErrorEnabled(true);
                        isValidated = false;
                        isValDialog = false;
                    } else if (formFields.get(item).getInputType().equals("material_password")) {
                        TextInputLayout textInputLayout = formContainer.findViewWithTag(formFields.get(item)).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                        textInputLayout.setError(getString(R.string.please_enter_password));
                        textInputLayout.setErrorEnabled(true);
                        isValidated = false;
                        isValDialog = false;
                    } else if (formFields.get(item).getInputType().equals("material_confirm_password")) {
                        TextInputLayout textInputLayout = formContainer.findViewWithTag(formFields.get(item)).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                        textInputLayout.setError(getString(R.string.please_enter_confirm_password));
                        textInputLayout.setErrorEnabled(true);
                        isValidated = false;
                        isValDialog = false;
                    } else if (formFields.get(item).getInputType().equals("material_phone")) {
                        TextInputLayout textInputLayout = formContainer.findViewWithTag(formFields.get(item)).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                        textInputLayout.setError(getString(R.string.please_enter_phone));
                        textInputLayout.setErrorEnabled(true);
                        isValidated = false;
                        isValDialog = false;
                    } else if (formFields.get(item).getInputType().equals("material_first_name")) {
                        TextInputLayout textInputLayout = formContainer.findViewWithTag(formFields.get(item)).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                        textInputLayout.setError(getString(R.string.please_enter_first_name));
                        textInputLayout.setErrorEnabled(true);
                        isValidated = false;
                        isValDialog = false;
                    } else if (formFields.get(item).getInputType().equals("material_last_name")) {
                        TextInputLayout textInputLayout = formContainer.findViewWithTag(formFields.get(item)).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                        textInputLayout.setError(getString(R.string.please_enter_last_name));
                        textInputLayout.setErrorEnabled(true);
                        isValidated = false;
                        isValDialog = false;
                    } else {
                        // Plain fields have no inline error, so the text is only collected here
                        // and shown as a toast after the loop.
                        message += formFields.get(item).getLabel();
                        isValidated = false;
                    }
                    // Exits the whole for loop, not a switch, so only the first missing required
                    // field is reported.
                    break;
                } else if (formFields.get(item).isRequired() && !TextUtils.isEmpty(formFields.get(item).getValue())) {
                    switch (formFields.get(item).getInputType()) {
                        case "material_email": {
                            TextInputLayout textInputLayout = formContainer.findViewWithTag(formFields.get(item)).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                            if (!TextUtils.isEmpty(formFields.get(item).getValue()) && !Patterns.EMAIL_ADDRESS.matcher(formFields.get(item).getValue()).matches()) {
                                textInputLayout.setError(getString(R.string.please_enter_valid_email));
                                textInputLayout.setErrorEnabled(true);
                                isValDialog = false;
                                isValidated = false;
                                formatErrorFound = true;
                                break;
                            } else {
                                textInputLayout.setError("");
                                // Clearing the error drops any message left over from an earlier
                                // attempt before the address is kept.
                                emailAddress = formFields.get(item).getValue();
                            }
                            break;
                        }
                        case "email":
                            if (!TextUtils.isEmpty(formFields.get(item).getValue()) && !Patterns.EMAIL_ADDRESS.matcher(formFields.get(item).getValue()).matches()) {
                                message = getString(R.string.please_enter_valid_email);
                                isValidated = false;
                                formatErrorFound = true;
                                break;
                            }
                            break;
                        case "material_phone": {
                            TextInputLayout textInputLayout = formContainer.findViewWithTag(formFields.get(item)).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                            // The value is known to be non-empty here, so in practice only
                            // isGlobalPhoneNumber decides this branch.
                            if (TextUtils.isEmpty(formFields.get(item).getValue()) || PhoneNumberUtils.isGlobalPhoneNumber(formFields.get(item).getValue())) {
                                // Accepts 10 to 13 characters: "9876543210" (10) passes and
                                // "+919876543210" (13) passes, while 9 or 14 characters show the
                                // mobile error.
                                if (formFields.get(item).getValue().length() > 13 || formFields.get(item).getValue().length() < 10) {
                                    textInputLayout.setError(getString(R.string.please_enter_valid_mobile_no));
                                    textInputLayout.setErrorEnabled(true);
                                    isValDialog = false;
                                    isValidated = false;
                                    formatErrorFound = true;
                                    break;
                                } else {
                                    textInputLayout.setError("");
                                    // Kept for the OTP screen, which handleRegisterResponse and
                                    // handleSyncResponse open with this number.
                                    mobileNumber = formFields.get(item).getValue();
                                }
                            } else {
                                textInputLayout.setError(getString(R.string.please_enter_valid_mobile_no));
                                textInputLayout.setErrorEnabled(true);
                                isValDialog = false;
                                isValidated = false;
                                formatErrorFound = true;
                            }
                            break;
                        }
                        case "mobile_no":
                            if (TextUtils.isEmpty(formFields.get(item).getValue()) || PhoneNumberUtils.isGlobalPhoneNumber(formFields.get(item).getValue())) {
                                // Uses the same 10-to-13 length rule as material_phone, but the
                                // error goes into the toast message instead of an inline error.
                                if (formFields.get(item).getValue().length() > 13 || formFields.get(item).getValue().length() < 10) {
                                    message = getString(R.string.please_enter_valid_mobile_no);
                                    isValidated = false;
                                    formatErrorFound = true;
                                    break;
                                } else {
                                    mobileNumber = formFields.get(item).getValue();
                                }
                            } else {
                                message = getString(R.string.please_enter_valid_mobile_no);
                                isValidated = false;
                                formatErrorFound = true;
                                break;
                            }
                            break;
                        case "password":
                            // A password needs at least 6 characters; "abc12" (5) fails and
                            // "abc123" (6) passes.
                            if (!TextUtils.isEmpty(formFields.get(item).getValue()) && formFields.get(item).getValue().length() < 6) {
                                message = getString(R.string.short_password_msg);
                                isValidated = false;
                                formatErrorFound = true;
                                break;
                            }
                            break;
                        case "confirm_password":
                            if (!TextUtils.isEmpty(formFields.get(item).getValue())) {
                                try {
                                    // dependent_on is a list index; with dependent_on = 2 the
                                    // value is compared against formFields.get(2). An out-of-range
                                    // index throws and is reported rather than treated as a
                                    // mismatch.
                                    int dependedOnField = formFields.get(item).getDependentOn();
                                    String dependedValue = formFields.get(dependedOnField).getValue();
                                    // Both values are trimmed first, so "secret1 " and "secret1"
                                    // count as a match.
                                    if (!formFields.get(item).getValue().trim().equals(dependedValue.trim())) {
                                        message = getString(R.string.unmatch_password_msg);
                                        isValidated = false;
                                        formatErrorFound = true;
                                    } else {
                                        // A match resets message, so the text from an earlier
                                        // field does not show if a later field fails.
                                        message = "Please enter ";
                                    }
                                } catch (Exception e) {
                                    new CrashReportTask(this, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
                                }
                            }
                            break;
                        case "material_password": {
                            TextInputLayout textInputLayout = formContainer.findViewWithTag(formFields.get(item)).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                            if (!TextUtils.isEmpty(formFields.get(item).getValue()) && formFields.get(item).getValue().length() < 6) {
                                textInputLayout.setError(getString(R.string.short_password_msg));
                                textInputLayout.setErrorEnabled(true);
                                isValDialog = false;
                                isValidated = false;
                                formatErrorFound = true;
                                break;
                            } else {
                                textInputLayout.setError("");
                            }
                            break;
                        }
                        case "material_confirm_password": {
                            TextInputLayout textInputLayout = formContainer.findViewWithTag(formFields.get(item)).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                            // Same dependent_on comparison as confirm_password, but a mismatch is
                            // shown inline and also ends the loop through formatErrorFound.
                            if (!TextUtils.isEmpty(formFields.get(item).getValue())) {
                                try {
                                    int dependedOnField = formFields.get(item).getDependentOn();
                                    String dependedValue = formFields.get(dependedOnField).getValue();
                                    if (!formFields.get(item).getValue().trim().equals(dependedValue.trim())) {
                                        textInputLayout.setError(getString(R.string.unmatch_password_msg));
                                        textInputLayout.setErrorEnabled(true);
                                        isValDialog = false;
                                        isValidated = false;
                                        formatErrorFound = true;
                                        break;
                                    } else {
                                        textInputLayout.setError("");
                                    }

                                } catch (Exception e) {
                                    new CrashReportTask(this, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
                                }
                            }
                            break;
                        }
                        case "material_first_name":
                        case "material_last_name": {
                            TextInputLayout textInputLayout = formContainer.findViewWithTag(formFields.get(item)).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                            // Name fields get no format check; any non-empty value clears the
                            // previous inline error.
                            textInputLayout.setError("");
                            break;
                        }
                    }
                } else {
                    // optional fields are only checked when they hold a value
                    switch (formFields.get(item).getInputType()) {
                        case "mobile_no":
                            // An optional number is checked only when it is non-empty, with the
                            // same phone-format and 10-to-13 length rules as required fields.
                            if (!TextUtils.isEmpty(formFields.get(item).getValue()) && (!PhoneNumberUtils.isGlobalPhoneNumber(formFields.get(item).getValue())
                                    || formFields.get(item).getValue().length() > 13 || formFields.get(item).getValue().length() < 10)) {
                                message = getString(R.string.please_enter_valid_mobile_no);
                                isValidated = false;
                            }
                            break;
                        case "email":
                            if (!TextUtils.isEmpty(formFields.get(item).getValue()) && !Patterns.EMAIL_ADDRESS.matcher(formFields.get(item).getValue()).matches()) {
                                message = getString(R.string.please_enter_valid_email);
                                isValidated = false;
                            }
                            break;
                        case "password":
                            if (!TextUtils.isEmpty(formFields.get(item).getValue()) && formFields.get(item).getValue().length() < 6) {
                                message = getString(R.string.short_password_msg);
                                isValidated = false;
                            }
                            break;
                        case "confirm_password":
                            if (!TextUtils.isEmpty(formFields.get(item).getValue())) {
                                try {
                                    int dependedOnField = formFields.get(item).getDependentOn();
                                    String dependedValue = formFields.get(dependedOnField).getValue();
                                    // Length is tested first, so a short confirm value reports the
                                    // short-password message even if it also differs from its
                                    // dependent field.
                                    if (formFields.get(item).getValue().length() < 6) {
                                        message = getString(R.string.short_password_msg);
                                        isValidated = false;
                                    } else if (!formFields.get(item).getValue().trim().equals(dependedValue.trim())) {
                                        message = getString(R.string.unmatch_password_msg);
                                        isValidated = false;
                                    }
                                } catch (Exception e) {
                                    new CrashReportTask(this, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
                                }
                            }
                            break;
                    }
                }

                // Only required-field format errors set this flag; an invalid optional field lets
                // later fields still be checked.
                if (formatErrorFound) {
                    break;
                }
            }
            // isValidated is true only when no branch above rejected a field.
            if (isValidated) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
                progressDialog.show();
                Bundle bundle = new Bundle();
                // The register tag is how handleResponse later routes the reply to
                // handleRegisterResponse.
                bundle.putSerializable("TAG", getResources().getString(R.string.register));
                bundle.putSerializable(getResources().getString(R.string.list), formFields);
                // Action 20 carries both the init and register requests; the bundle's TAG tells
                // them apart.
                sendRequest(20, bundle);
            } else {
                // show the validation message
                if (isValDialog)
                    showToast(message);
            }
        } catch (Exception e) {
            new CrashReportTask(this, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Handle service response
     *
     * @param message
     */
    void handleResponse(Message message) {

        try {
            // Only messages that carry a TAG are handled; others are ignored, and any exception
            // here is only printed.
            Bundle msg_data = message.getData();
            if (msg_data != null) {
                if (msg_data.containsKey("TAG")) {
                    String action = msg_data.getString("TAG");
                    // Tags are compared without regard to case against the init and register
                    // string resources; any other tag falls through with no action.
                    if (action.equalsIgnoreCase(getResources().getString(R.string.init))) {
                        handleInitResponse(message);
                    } else if (action.equalsIgnoreCase(getResources().getString(R.string.register))) {
                        handleRegisterResponse(message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * service INIT response handling
     *
     * @param message
     */
    private void handleInitResponse(Message message) {
        Bundle bundle = message.getData();
        // Bundle.getBoolean returns false when REQUEST_STATUS is absent, so a reply without it
        // takes the failure branch.
        boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");

        if (isSuccess) {
            // Expects a JSON object string whose "form" key holds the field array, e.g.
            // {"form":[{"input_type":"material_email","label":"Email","id":"email","required":true}]}.
            String formString = bundle.getString(getString(R.string.list));
            JSONObject responseJson;
            JSONArray jsonArray;
            try {
                responseJson = new JSONObject(formString);
                jsonArray = responseJson.getJSONArray("form");
                buildForm(jsonArray);
            } catch (Exception e) {
                new CrashReportTask(this, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
            }
        } else {
            try {
                // The failure text comes from the bundle's message key and is shown as a toast.
                String error = bundle.getString(getResources().getString(R.string.message));
                showToast(error);
            } catch (Exception e) {
                new CrashReportTask(this, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
            }
        }

    }

    /**
     * Service REGISTER response handling
     *
     * @param message
     */
    private void handleRegisterResponse(Message message) {
        // Dismisses the dialog shown by validateAndRegister before either outcome is handled.
        if (progressDialog != null)
            progressDialog.dismiss();

        Bundle bundle = message.getData();
        boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");
        // Read before the status check, but only used by the failure alert.
        String error = bundle.getString(getResources().getString(R.string.message));

        if (isSuccess) {
            showToast(getResources().getString(R.string.registration_successful));
            //registration successful go for sync cart and afterwards start the OTP Activity
            ArrayList<CartItem> cartList = SessionStore.getInstance(this).getCartItems();
            // A non-empty session cart is synced first (action 9). The OTP screen then opens from
            // handleSyncResponse instead of here.
            if (cartList.size() > 0) {
                progressDialog.setMessage(getString(R.string.dialog_title_sync_cart));
                Bundle bundle1 = new Bundle();
                bundle1.putString("TAG", getString(R.string.tag_sync));
                bundle1.putSerializable(getString(R.string.list), cartList);
                bundle1.putBoolean("send_order_details", false);
                sendRequest(9, bundle1);
                progressDialog.show();
            } else {
                // Request code 1 ties this launch to the check in onActivityResult.
                Intent otpIntent = new Intent(this, OTPActivity.class);
                otpIntent.putExtra(getString(R.string.tag_apply), "from_register");
                // mobileNumber is only assigned when a required material_phone or mobile_no field
                // passes validation in validateAndRegister.
                otpIntent.putExtra(getString(R.string.user_input), mobileNumber);
                startActivityForResult(otpIntent, 1);
                overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            }
        } else
            showAlertDialog(1, error, "Ok", null, null, null, null);
    }

    /*
   populating the message to sendToService
    */
    public void sendRequest(int action, Bundle bundle) {
        // Every request from this activity goes through here, so all of them carry the same
        // messenger.
        sendToService(action, bundle, messenger);
    }

    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
        //send request to fetch login/register form
        Bundle bundle = new Bundle();
        // The init tag routes the reply to handleInitResponse, which builds the form.
        bundle.putSerializable("TAG", getResources().getString(R.string.init));
        sendRequest(20, bundle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, so a cancelled OTP screen leaves this activity open.
        if (data != null) {
            if (requestCode == 1) {
                try {
                    // getStringExtra returns null when the extra is absent; the call below then
                    // throws, and the exception is reported instead of crashing.
                    String string = data.getStringExtra("otp_request");
                    if (string.equalsIgnoreCase("SUCCESS")) {
                        Intent intent = new Intent();
                        // The caller receives RESULT_OK along with this activity's register code
                        // before this screen closes.
                        intent.putExtra("register", registerResultCode);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    new CrashReportTask(this, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
                }
            }
        }
    }

    /**
     * Handles the cart sync reply; any reply tagged with the sync tag opens the OTP screen,
     * whatever its REQUEST_STATUS.
     */
    void handleSyncResponse(Message message) {
        try {

            Bundle bundle = message.getData();
            boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");
            if (bundle.containsKey("TAG")) {
                String action = bundle.getString("TAG");
                if (action.equalsIgnoreCase(getString(R.string.tag_sync))) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Same launch as the empty-cart path in handleRegisterResponse, so both paths
                    // end at OTPActivity with request code 1 and the validated mobile number.
                    Intent otpIntent = new Intent(this, OTPActivity.class);
                    otpIntent.putExtra(getString(R.string.tag_apply), "from_register");
                    otpIntent.putExtra(getString(R.string.user_input), mobileNumber);
                    startActivityForResult(otpIntent, 1);
                    overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

                }
            }

        } catch (Exception e) {
            new CrashReportTask(this, e, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

    }
}
