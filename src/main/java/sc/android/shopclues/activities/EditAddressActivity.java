/*
 * Collects an address in a form and either creates a new Address or updates the one passed in the
 * intent, sending it to the bound service through sendRequest with this activity's Messenger as
 * the reply target. Replies are Messages whose data bundle carries a "TAG" string and a
 * "REQUEST_STATUS" flag. handleResponse branches on that TAG to fill the country, state and city
 * spinners or to finish after an add or update, and handlePincodeResponse checks the entered
 * pincode against a returned list. Edit mode is decided only when the service connects, and the
 * form is filled only when a states reply arrives. Each spinner shows a placeholder at position 0,
 * so list index i sits at spinner position i + 1.
 */
package sc.android.shopclues.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.LocationItem;
import privaza.android.baselib.network.CrashReportConfig;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.AppFunctions;
import sc.android.shopclues.R;

/**
 * class will be used for adding or updating address.
 */
public class EditAddressActivity extends BaseActivity {
    /**
     * countryEditText is hidden in initViews but is still what validateForm reads as the country.
     */
    private EditText nameEditText, lastNameEditText, emailEditText, mobileEditText, addressEditText,
	    cityEditText, stateEditText, countryEditText, pincodeEditText;

    private EditText addressLine2EditText, localityEditText;

    private Button submitButton, verifyButton;

    private Spinner countrySpinner, stateSpinner, citySpinner;

    /**
     * Passed as the reply target with every request in sendRequest; it stays null until the end of
     * onCreate.
     */
    private Messenger messenger;

    private AppFunctions utils;

    private CrashReportConfig networkChecker;

    /**
     * Replaced wholesale by each matching service reply; spinners built from them put a
     * placeholder first, so an item's spinner position is its list index plus one.
     */
    ArrayList<LocationItem> countryList, stateList, cityList, pincodeList;

    /**
     * Shown before the pincode, add and update requests, and closed by cancel() at the start of
     * both response handlers.
     */
    ProgressDialog progressDialog = null;

    /**
     * Compared case-insensitively with the selected country in verifyPincode, and used as the
     * country of a new address when the hidden country field is empty.
     */
    private String defaultCountry = "India";

    /**
     * Set only on new addresses in saveAddress; an edited address keeps its own email.
     */
    private String guestEmail = "";

    // If address is being edited this will be true else false;
    private boolean editMode = false;

    // #editing address, in editMode, will not be null
    private Address editingAddress = null;

    /**
     * Click listener of the button. and will be intialised in the constructor.
     */
    private View.OnClickListener clickListener;

    /**
     * constructor intialises the click listener.
     */
    public EditAddressActivity() {
	// The listener keeps a reference to this activity and is attached to both the submit and
	// verify buttons in initViews.
	this.clickListener = new EditAddressButtonListener(this);
    }

    /***
     * sets up the views, the progress dialog and the messenger for service responses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_edit_address);
	Bundle bundle = getIntent().getExtras();
	if (bundle != null) {
	    // If extras exist but lack this key, Bundle.getString returns null, which replaces the
	    // empty default.
	    guestEmail = bundle.getString(getResources().getString(R.string.guest_email));
	}

	// Starting with empty lists lets verifyPincode and validateForm check sizes before any reply
	// arrives; an empty countryList makes verifyPincode fall back to the default country.
	countryList = new ArrayList<LocationItem>();
	stateList = new ArrayList<LocationItem>();
	cityList = new ArrayList<LocationItem>();
	pincodeList = new ArrayList<LocationItem>();

	utils =  AppFunctions.getInstance(this);

	progressDialog = new ProgressDialog(this);
	// Not cancelable, so a back press does not close it.
	progressDialog.setCancelable(false);

	// Must be set before initViews, which checks connectivity through it.
	networkChecker = CrashReportConfig.getInstance(getApplicationContext());

	initViews();

	setTitle(getString(R.string.title_add_address));

	// Created after initViews.
	messenger = new Messenger(new EditAddressHandler(this));

	// Runs whatever initViews chose, so the country and city spinners are always hidden once
	// onCreate returns.
	showCityOnlyLayout();
    }
    
    /**
     * reports this screen as viewed.
     */
    @Override
    protected void onResume() {
	super.onResume();
	// Reported on every resume, not only on first creation.
	utils.sendScreenViewed(getString(R.string.add_or_edit_address_screen));
    }

    /**
     * called if the back button is pressed of the phone.
     */
    @Override
    public void onBackPressed() {
	super.onBackPressed();
	// The same exit animation is played after a successful add or update.
	overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    /**
     * reads the address to edit, if any, once the service is connected.
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
	try {
	    // The "TAG" extra holds the Address to edit; without it editingAddress stays null and the
	    // screen stays in add mode. An extra of another type throws ClassCastException, which is
	    // reported below and also leaves add mode.
	    editingAddress = (Address) getIntent().getSerializableExtra("TAG");
	    if (editingAddress != null) {
		setTitle(getString(R.string.title_edit_address));
		editMode = true;
	    }
	} catch (Exception e) {
	    new CrashReportTask(this, e, getResources().getString(R.string.app_id),
		    getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();

	}
    }

    /**
     * method will initialize all the views of the layout and set up the spinners
     * and the button listeners.
     */
    private void initViews() {
	nameEditText = (EditText) findViewById(R.id.editaddressactivity_name_edittext);
	emailEditText = (EditText) findViewById(R.id.editaddressactivity_email_edittext);
	mobileEditText = (EditText) findViewById(R.id.editaddressactivity_mobile_edittext);
	addressEditText = (EditText) findViewById(R.id.editaddressactivity_addresses_edittext);
	localityEditText = (EditText) findViewById(R.id.editaddressactivity_locality_edittext);
	countryEditText = (EditText) findViewById(R.id.editaddressactivity_country_edittext);
	// Hidden, yet validateForm still reads the country from it.
	countryEditText.setVisibility(View.GONE);
	cityEditText = (EditText) findViewById(R.id.editaddressactivity_city_edittext);
	stateEditText = (EditText) findViewById(R.id.editaddressactivity_state_edittext);
	pincodeEditText = (EditText) findViewById(R.id.editaddressactivity_pincode_edittext);
	submitButton = (Button) findViewById(R.id.editaddressactivity_submit_button);
	verifyButton = (Button) findViewById(R.id.editaddressactivity_verify_button);
	citySpinner = (Spinner) findViewById(R.id.editaddressactivity_city_spinner);
	stateSpinner = (Spinner) findViewById(R.id.editaddressactivity_state_spinner);
	countrySpinner = (Spinner) findViewById(R.id.editaddressactivity_country_spinner);
	lastNameEditText = (EditText) findViewById(R.id.editaddressactivity_last_name_edittext);
	addressLine2EditText = (EditText) findViewById(R.id.editaddressactivity_addresses2_edittext);

	// With a connection, the spinners get placeholder items and listeners; without one, only the
	// city text layout is shown and the spinners stay unset.
	if (networkChecker.isNetworkAvailable()) {
	    setSpinnerPlaceholders();
	    setSpinnerListeners();
	} else {
	    showCityOnlyLayout();
	}
	// Both buttons share one listener object, created in the constructor.
	submitButton.setOnClickListener(clickListener);
	verifyButton.setOnClickListener(clickListener);
    }

    /**
     * method fills each spinner with its placeholder item.
     */
    private void setSpinnerPlaceholders() {
	// Each spinner gets a one-item list holding just its placeholder; validateForm later compares
	// the selected state text with please_select_state to detect that no state was chosen.
	ArrayList<String> temp = new ArrayList<String>();
	temp.add(getString(R.string.please_select_city));
	setSpinnerItems(citySpinner, temp);

	temp = new ArrayList<String>();
	temp.add(getString(R.string.please_select_state));
	setSpinnerItems(stateSpinner, temp);

	temp = new ArrayList<String>();
	temp.add(getString(R.string.please_select_country));
	setSpinnerItems(countrySpinner, temp);
    }

    private void setSpinnerListeners() {
	// Each listener is built with a reference to this activity.
	countrySpinner.setOnTouchListener(new CountrySpinnerTouchListener(this));

	countrySpinner.setOnItemSelectedListener(new CountrySpinnerSelectedListener(this));

	stateSpinner.setOnItemSelectedListener(new StateLoadSelectedListener(this));
    }
    
    /**
     * function used for verifying the pincode.
     */
    final void verifyPincode() {
	// Whitespace-only input also counts as empty here, so no request is sent.
	if (isEmpty(pincodeEditText)) {
	    showToast("Please enter pincode");
	    return;
	}

	// With no country list the store's default country applies. For any other country nothing is
	// sent and no message is shown.
	if (countryList.isEmpty()
		|| countrySpinner.getSelectedItem().toString().equalsIgnoreCase(defaultCountry)) {
	    // Only the message is set, so the dialog keeps whatever title saveAddress last gave it.
	    progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
	    progressDialog.show();
	    Bundle bundle = new Bundle();
	    // handlePincodeResponse routes the reply by matching this TAG against the same pincode
	    // string.
	    bundle.putSerializable("TAG", getResources().getString(R.string.pincode));
	    sendRequest(25, bundle);
	}
    }
    
    /**
     * this function fills the form with the address being edited.
     */
    private void populateForm(final Address selectedAddress) {
	nameEditText.setText(selectedAddress.getFirstName());
	lastNameEditText.setText(selectedAddress.getLastName());
	mobileEditText.setText(selectedAddress.getPhone());
	addressEditText.setText(selectedAddress.getAddressLine1());
	addressLine2EditText.setText(selectedAddress.getAddressLine2());
	pincodeEditText.setText(selectedAddress.getPincode());

	// A state list with one entry or fewer, or a hidden spinner, sends the state to the text field
	// instead. Codes are matched case-insensitively; a code at stateList index 2 selects spinner
	// position 3, and no match leaves the selection unchanged.
	if (stateSpinner.getVisibility() == View.VISIBLE && stateList.size() > 1) {
	    for (int i = 0; i < stateList.size(); i++) {
		if (stateList.get(i).getCode().equalsIgnoreCase(selectedAddress.getState())) {
		    stateSpinner.setSelection(i + 1);
		    break;
		}

	    }
	} else {
	    stateSpinner.setVisibility(View.GONE);
	    stateEditText.setVisibility(View.VISIBLE);
	    stateEditText.setText(selectedAddress.getState());

	}
	// The city always goes into the text field; the city spinner selection is not touched, and
	// email and country are not filled.
	cityEditText.setText(selectedAddress.getCity());

    }

    /**
     * will be used for binding the spinner with data, by creating an adapter.
     */
    private void setSpinnerItems(Spinner spinner, ArrayList<String> items) {
	// A null list is ignored and the spinner keeps its current adapter.
	if (items != null) {
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
		    android.R.layout.simple_spinner_item, items);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner.setAdapter(adapter);
	}
    }
    
    /**
     * function is used for submitting the form when the button is clicked.
     */
    final void submitForm() {
	// Only validates; saving follows from validateForm when every check passes.
	validateForm();
    }
    
    /**
     * validation for the form are done in this function.
     * Validation for phone are also done.
     */
    private void validateForm() {
	boolean isStateDropdown = true;
	// The same rule as populateForm: a hidden spinner or a list of at most one state switches the
	// UI to the state text field before checking.
	if (stateSpinner.getVisibility() != View.VISIBLE || stateList.size() <= 1) {
	    isStateDropdown = false;
	    stateSpinner.setVisibility(View.GONE);
	    stateEditText.setVisibility(View.VISIBLE);
	}

	// Checks run in order and only the first failure shows a toast; nothing is sent until all
	// pass.
	if (isEmpty(nameEditText)) {
	    showToast(getString(R.string.please_enter_first_name));
	} else if (isEmpty(lastNameEditText)) {
	    showToast(getString(R.string.please_enter_last_name));
	} else if (isEmpty(mobileEditText)) {
	    showToast(getString(R.string.please_enter_mobile_number));
	} else if (!utils.isValidPhoneNumber(mobileEditText.getText().toString())) {
	    showToast(getString(R.string.please_enter_valid_mobile) + "");
	} else if (isEmpty(addressEditText)) {
	    showToast(getString(R.string.please_enter_address) + "");
	} else if (isStateDropdown && stateSpinner.getSelectedItem().toString()
		.equals(getString(R.string.please_select_state))) {
	    showToast(getString(R.string.please_select_state));

	} else if (!isStateDropdown && isEmpty(stateEditText)) {
	    showToast(getString(R.string.please_enter_state_address) + "");
	} else if (isEmpty(cityEditText)) {
	    showToast(getString(R.string.please_enter_city_address) + "");

	} else if (isEmpty(pincodeEditText)) {
	    showToast(getString(R.string.please_enter_pincode) + "");
	} else {
	    String name = nameEditText.getText().toString();
	    String lName = lastNameEditText.getText().toString();
	    String mobile = mobileEditText.getText().toString();
	    String address = addressEditText.getText().toString();
	    String address2 = addressLine2EditText.getText().toString();
	    // The country is read from the text field hidden in initViews, not from the country
	    // spinner. When it is empty, the edited address's country or the default country is used.
	    String country = !isEmpty(countryEditText) ? countryEditText.getText().toString()
		    : (editMode ? editingAddress.getCountry() : defaultCountry);
	    String state = stateEditText.getText().toString();
	    if (isStateDropdown) {
		// Position 3 maps to stateList index 2, whose code is sent; position 0 gives -1 and keeps
		// the text field value. The size check guards a list shorter than the adapter.
		int index = (stateSpinner.getSelectedItemPosition() - 1);
		if (index != -1 && stateList.size() > index) {
		    state = stateList.get(index).getCode();
		}
	    }
	    String pincode = pincodeEditText.getText().toString();
	    String city = cityEditText.getText().toString();

	    // lName and address2 come last, matching the parameter order of saveAddress.
	    saveAddress(name, mobile, address, country, state, city, pincode, lName, address2);
	}
    }
    
    /**
     * this will be function will be used for add or editing the address.
     */
   private void saveAddress (String name, String mobile, 
	   String address, String country, String state, String city, String pincode,
	   String lName, String address2) {
		   
		   try{
			   Bundle bundle = new Bundle();
			   // In add mode a new Address carrying the guest email is built; in edit mode the
			   // object read from the intent is changed in place, so its email and flags stay as
			   // they were.
			   if (!editMode) {
			       Address newAdress = new Address();
			       newAdress.setFirstName(name);
			       newAdress.setLastName(lName);
			       newAdress.setPhone(mobile);
			       newAdress.setAddressLine1(address);
			       newAdress.setAddressLine2(address2);
			       newAdress.setCountry(country);
			       newAdress.setState(state);
			       newAdress.setCity(city);
			       newAdress.setPincode(pincode);
			       newAdress.setEmail(guestEmail);
			       // Every new address is marked as both default billing and default shipping.
			       newAdress.setDefaultBilling(true);
			       newAdress.setDefaultShipping(true);
			       // Addresses the user adds can be edited and removed; those read from past orders
			       // cannot.
			       newAdress.setEditable(true);
			       newAdress.setRemovable(true);
			       progressDialog.setTitle(getResources()
				       .getString(R.string.adding_address));
			       progressDialog.setMessage(getResources().getString(
				       R.string.please_wait_msg));
			       // The "TAG" value names the operation and also keys the Address, so
			       // handleResponse can read the reply by the same string.
			       bundle.putString("TAG",getString(R.string.add) );
			       bundle.putSerializable(getString(R.string.add), newAdress);
		       
			   } else {
			       editingAddress.setFirstName(name);
			       editingAddress.setLastName(lName);
			       editingAddress.setPhone(mobile);
			       editingAddress.setAddressLine1(address);
			       editingAddress.setAddressLine2(address2);
			       editingAddress.setCountry(country);
			       editingAddress.setState(state);
			       editingAddress.setCity(city);
			       editingAddress.setPincode(pincode);
			       progressDialog.setTitle(getResources().getString(
				       R.string.updating_address));
			       progressDialog.setMessage(getResources().getString(
				       R.string.please_wait_msg));

			       bundle.putString("TAG", getString(R.string.update));
			       bundle.putSerializable(getString(R.string.update), editingAddress);
		       
			   }
			      // Add and update both use request code 22 and differ only in the bundle
			      // contents.
			      progressDialog.show();
			      sendRequest(22, bundle);
		   }catch(Exception e){
			   
			   // An exception thrown before the dialog is shown is reported and nothing is sent.
			   new CrashReportTask(this, e, getResources().getString(R.string.app_id),
				   getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
		   }
	   }
   
    private boolean isEmpty(EditText editText) {
	// Trimming makes a field of only spaces count as empty.
	return editText.getText().toString().trim().length() == 0;
    }
    
    /**
     * handles the pincode list response and checks the entered pincode against it.
     */
    void handlePincodeResponse(Message message) {
	// Cancelling first closes the dialog even when the TAG does not match or the request failed.
	progressDialog.cancel();
	try {
	    Bundle response = message.getData();
	    // A missing TAG makes equalsIgnoreCase throw, which the catch below reports.
	    String TAG = response.getString("TAG");
	    boolean statusCode = response.getBoolean("REQUEST_STATUS");
	    if (TAG.equalsIgnoreCase(getString(R.string.pincode))) {
		if(statusCode){
		    // A failed status or a missing list key shows nothing at all.
		    if (response.containsKey(getString(R.string.pincode))) {
			pincodeList = (ArrayList<LocationItem>) response
				.getSerializable(getString(R.string.pincode));
			String pint = pincodeEditText.getText().toString().trim();
			boolean served = false;
			for (LocationItem pincode : pincodeList) {
			    // The loop ORs every comparison and never stops early; the trimmed input must
			    // equal a name exactly. With names 110001 and 110002 and input 110002, served ends
			    // true.
			    served |= pint.equals(pincode.getName());
			}
			// Only an unmatched pincode shows a toast; a match is silent.
			if(!served){
			    showToast("Pincode is not valid");
			}
		    }
		}
	    } 
	} catch (Exception e) {
	    
	    new CrashReportTask(this, e, getResources().getString(R.string.app_id),
		    getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();

	}
	
    }

    /**
     * handles the add, update, country, state and city responses.
     */
    void handleResponse(final Message msg) {
	// Cancelling first closes the dialog whatever branch, if any, matches.
	progressDialog.cancel();
	try {
	    Bundle response = msg.getData();
	    String TAG = response.getString("TAG");
	    boolean statusCode = response.getBoolean("REQUEST_STATUS");

	    // On success the result code 100 is set, the screen finishes with the back animation; on
	    // failure the bundle's message under the same key is shown.
	    if (TAG.equalsIgnoreCase(getString(R.string.add))) {
		String message = response.getString(getString(R.string.add));
		if (statusCode) {
		    showToast(getResources().getString(R.string.success_add_address));
		    setResult(100);
		    finish();
		    overridePendingTransition(R.anim.shopify_left_in,
			    R.anim.shopify_right_out);
		} else {
		    showToast(message);
		}
	    } else if (TAG.equalsIgnoreCase(getString(R.string.countries))) {

		if (statusCode) {
		    // A success without the countries key changes nothing; an empty list falls back to the
		    // city-only layout.
		    if (response.containsKey(getString(R.string.countries))) {
			countryList = (ArrayList<LocationItem>) response
				.getSerializable(getString(R.string.countries));
			if (countryList.size() > 0) {
			    ArrayList<String> arr = new ArrayList<String>();
			    arr.add(getString(R.string.please_select_country));
			    for (int i = 0; i < countryList.size(); i++) {
				arr.add(countryList.get(i).getName());
			    }
			    setSpinnerItems(countrySpinner, arr);
			} else {
			    showCityOnlyLayout();
			}
		    }
		}else{
		    
		    // A failed countries request switches state and city to text fields and clears state,
		    // city and pincode.
		    stateSpinner.setVisibility(View.GONE);
		    citySpinner.setVisibility(View.GONE);
		    stateEditText.setText("");
		    cityEditText.setText("");
		    pincodeEditText.setText("");
		    stateEditText.setVisibility(View.VISIBLE);
		    cityEditText.setVisibility(View.VISIBLE);
		}

	    } else if (TAG.equalsIgnoreCase(getString(R.string.states))) {
		if (statusCode) {
		    // A success without the states key changes nothing; an empty list or a failed request
		    // shows the retry dialog instead.
		    if (response.containsKey(getString(R.string.states))) {
			stateList = (ArrayList<LocationItem>) response
				.getSerializable(getString(R.string.states));
			if (stateList.size() > 0) {
			    ArrayList<String> arrState = new ArrayList<String>();
			    arrState.add(getString(R.string.please_select_state));
			    for (int i = 0; i < stateList.size(); i++) {
				arrState.add(stateList.get(i).getName());
			    }
			    setSpinnerItems(stateSpinner, arrState);
			    stateSpinner.setVisibility(View.VISIBLE);
			    stateEditText.setVisibility(View.GONE);
			} else {

			    showStateLoadError();
			}
		    }
		} else {
		    showStateLoadError();
		}

		// Filling runs after every states reply, even after the error dialog, so state matching
		// uses the list just loaded.
		if (editingAddress != null) {
		    populateForm(editingAddress);
		}

	    } else if (TAG.equalsIgnoreCase(getString(R.string.cities))) {
		if (statusCode) {
		    // An empty or failed city list clears city and pincode and shows the city text field.
		    if (response.containsKey(getString(R.string.cities))) {
			cityList = (ArrayList<LocationItem>) response.getSerializable(getString(R.string.cities));
			if (cityList.size() > 0) {
			    ArrayList<String> arrCity = new ArrayList<String>();
			    arrCity.add(getString(R.string.please_select_city));
			    for (int i = 0; i < cityList.size(); i++) {
				arrCity.add(cityList.get(i).getName());
			    }
			    setSpinnerItems(citySpinner, arrCity);
			    citySpinner.setVisibility(View.VISIBLE);
			    cityEditText.setVisibility(View.GONE);
			} else {
			    cityEditText.setText("");
			    pincodeEditText.setText("");
			    citySpinner.setVisibility(View.GONE);
			    cityEditText.setVisibility(View.VISIBLE);
			}
		    }
		} else {
		    cityEditText.setText("");
		    pincodeEditText.setText("");
		    citySpinner.setVisibility(View.GONE);
		    cityEditText.setVisibility(View.VISIBLE);
		}
	    } else if (TAG.equalsIgnoreCase(getString(R.string.update))) {
		// Handled like the add branch, with its own success message and the same result code 100.
		String message = response.getString(getString(R.string.update));
		if (statusCode) {
		    showToast(getResources().getString(R.string.success_update_address));
		    setResult(100);
		    finish();
		    overridePendingTransition(R.anim.shopify_left_in,
			    R.anim.shopify_right_out);
		} else {
		    showToast(message);
		}
	    }

	} catch (Exception e) {
	    
	    new CrashReportTask(this, e, getResources().getString(R.string.app_id),
		    getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();

	}

    }

    /**
     * shows a dialog offering to retry loading the states or to close.
     */
    private void showStateLoadError() {
	android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

	// Not cancelable, so the dialog stays until one of its two buttons is pressed.
	builder.setMessage(getString(R.string.state_list_fail)).setCancelable(false);
	builder.setPositiveButton(getString(R.string.retry), new StatesLoadDialogListener(this));
	builder.setNegativeButton(getString(R.string.btn_close), new DismissFinishListener(this));

	Dialog dialogObj = builder.create();
	dialogObj.show();

    }
    
    /**
     * hides the country and city dropdowns and shows the city text field.
     */
    private void showCityOnlyLayout() {
	// The state spinner is left as it is.
	countrySpinner.setVisibility(View.GONE);
	citySpinner.setVisibility(View.GONE);
	cityEditText.setVisibility(View.VISIBLE);
    }
    
    public void sendRequest(int reqCode, Bundle bundle){
	// Every request uses this activity's messenger as the reply target.
	sendToService(reqCode, bundle, messenger);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// Inflates the shared main menu; returning true shows it.
	getMenuInflater().inflate(R.menu.main, menu);
	return true;
    }

}
