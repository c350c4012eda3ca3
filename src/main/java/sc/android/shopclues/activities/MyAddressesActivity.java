/*
 * Shows the user's saved addresses in a list, lets them add, remove and pick one, and drives
 * checkout from the picked address. Every data operation is a Bundle sent with what code 22
 * through sendRequest, keyed by a "TAG" string, with the Messenger built in onCreate passed along
 * each time. The three handle methods read the reply's TAG and REQUEST_STATUS to decide what to
 * do. Once the service connects, the config flags are requested. Signed-in users then sync
 * addresses from the server before the list is loaded, while guests load the list directly. The
 * adapter's addresses and selectedPosition are the shared state that ties the list to cart
 * validation and order placement, and the transparent overlay blocks input while a request is
 * pending.
 */
package sc.android.shopclues.activities;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecommerce.privaza.shopclues.common.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.network.CrashReportConfig;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.SessionStore;

import sc.android.shopclues.R;

public class MyAddressesActivity extends BaseActivity{

    /* ============================================================================================ *
     *                                           Members                                            *
     * ============================================================================================ */

    public static int REQUEST_EDIT_ADDRESS = 10;
    public static int REQUEST_ADD_ADDRESS = 11;
    /**
     * Result code returned to the caller when the place-order reply reports an invalid cart and
     * the user taps the view-cart button.
     */
    public static int RESULT_PLACE_ORDER = 304;
    private RelativeLayout addAddressView;
    private ProgressBar progressBar;
    private TextView noDataView;
    private ListView addressListView;
    private Button confirmButton;
    /**
     * Its addresses list and selectedPosition are read by the confirm button, the validation reply
     * and the place-order reply, so the selection made in the list decides which address is
     * submitted.
     */
    AddressAdapter addressAdapter;
    /* Services: */
    private Messenger messenger;

    /* Flags: */
    private boolean serviceBound = false;
    /**
     * Set from the config reply; both fall back to true when the config request fails.
     */
    private boolean editAvailable, removeAvailable;

    CrashReportConfig connectivity;
    /**
     * Guest email from the launching extras, or the utility's user ID for signed-in users; sent
     * under the guest_email key with list, sync, delete and drop_table requests.
     */
    String userEmail = "";
    boolean guestLogin = false;
    private Utility utility;
    /**
     * Read from the "payment_amount" extra, defaulting to 0. It is forwarded to
     * OrderConfirmationActivity and cast to long for analytics, so 499.99 is reported as 499.
     */
    private float paymentAmount;
    /**
     * Full-screen overlay shown while a request is pending; the empty click listener makes it
     * consume taps so the views beneath cannot be used.
     */
    RelativeLayout transparentView;

    /* ============================================================================================ *
     *                                        Life Cycle Methods                                    *
     * ============================================================================================ */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_addresses);
            paymentAmount = getIntent().getFloatExtra("payment_amount", 0);
            transparentView = (RelativeLayout) findViewById(R.id.transparent_view);
            transparentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swallows clicks while the overlay is shown
                }
            });
            // Starts hidden; syncAddresses, the delete confirmation and a successful add reply
            // show it, and each handle method hides it again.
            transparentView.setVisibility(View.GONE);
            utility = Utility.getInstance(this);

            // Guest values come from the extras under string-resource keys; when absent,
            // guestLogin stays false and userEmail stays empty.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                guestLogin = bundle.getBoolean(getResources().getString(R.string.is_guest_login), false);
                userEmail = bundle.getString(getResources().getString(R.string.guest_email), "");
            }

            // For signed-in users any email passed in the extras is replaced by the user ID held
            // by the utility.
            if (!guestLogin)
                userEmail = utility.getUserID();

            // Built once; the same Messenger is handed to sendToService with every request this
            // screen makes.
            messenger = new Messenger(new MyAddressesMessageHandler(this));
            connectivity = CrashReportConfig.getInstance(getApplicationContext());

            /* binding and initializing views: */
            progressBar = (ProgressBar) findViewById(R.id.myaddresses_progressbar);
            confirmButton = (Button) findViewById(R.id.my_addresses_confirm_button);
            noDataView = (TextView) findViewById(R.id.listview_no_data_available_textview);
            addressListView = (ListView) findViewById(R.id.myaddresses_listview);
            // The adapter starts empty and is filled only when a list or drop_table reply arrives.
            ArrayList<Address> adds = new ArrayList<>();
            addressAdapter = new AddressAdapter(this, this, adds);
            addressListView.setAdapter(addressAdapter);
            addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the adapter's selection moves; notifyDataSetChanged redraws the rows so
                    // the new choice shows. The selection is not saved anywhere else until an
                    // order path reads it.
                    addressAdapter.selectedPosition = position;
                    addressAdapter.notifyDataSetChanged();
                }
            });

            /* Adding click listeners: */
            addAddressView = (RelativeLayout) findViewById(R.id.my_addresses_add_address_view);

            // The listener is a field initializer, so it already exists when onCreate runs.
            addAddressView.setOnClickListener(addAddressClickListener);
            // Validation runs only when at least one address is loaded; the later replies read
            // addresses.get(selectedPosition), which needs a non-empty list.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Check if cart is valid before proceeding
                    if (addressAdapter.addresses != null && addressAdapter.addresses.size() != 0)
                        MyAddressesActivity.this.validate(MyAddressesActivity.this);
                    else
                        showToast("Please enter an address to continue!");
                }
            });
    }

    /**
     * This Method is used to update the views with the specified state
     *
     * @param state 1 shows the progress bar, 2 the address list, 3 the empty view
     */
    public void showState(int state) {
        // All three views are hidden first so at most one shows afterwards; a state other than 1,
        // 2 or 3 leaves all three hidden. Failures are reported through CrashReportTask instead of
        // being thrown.
        try{
            progressBar.setVisibility(View.GONE);
            addressListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            if (state == 1) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (state == 2) {
                addressListView.setVisibility(View.VISIBLE);
            } else if (state == 3) {
                noDataView.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            new CrashReportTask(MyAddressesActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the reverse slide applies to the finishing transition.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    /* ============================================================================================ *
     *                                    Custom Messaging Methods                                  *
     * ============================================================================================ */

    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
        // Lets onResume know it may send requests; before the connection, the first load is left
        // to this method.
        serviceBound = true;
        // Online: request the config flags first, then either the stored list for guests or a
        // server sync for signed-in users. Offline: only the list request is sent, so whatever the
        // service already holds is shown, along with a toast.
        if (connectivity.isNetworkAvailable()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", getResources().getString(R.string.config));
            sendRequest(22, bundle);
            if (guestLogin)
                requestAddressList();
            else
                syncAddresses();
        } else {
            requestAddressList();
            showToast("Please Check Your Internet Connection.");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // When serviceBound is still false, as on the first start, nothing is sent here and
            // onServiceConnected does the first load. Later resumes reload, which is how an
            // address added in EditAddressActivity appears.
            if (serviceBound) {
                if (guestLogin)
                    requestAddressList();
                else
                    syncAddresses();
            }
        }catch (Exception e){
            new CrashReportTask(MyAddressesActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }
        themeHelper.sendScreenViewed(getString(R.string.my_address_screen));
    }

    /**
     * This Method is used for sending a request to the bound service.
     *
     * @param what request code
     * @param b    Bundle data
     */
    public void sendRequest(int what, Bundle b) {
        sendToService(what, b, messenger);
    }

    /**
     * This Method is used to handle the cart validation response and either opens the order
     * confirmation or returns the validated items to the caller.
     *
     * @param msg received message
     */
    void handleValidateResponse(Message msg) {
        try{
            // The overlay is cleared before the tag is checked. Replies with another tag, or a
            // failed validate reply, change nothing else.
            transparentView.setVisibility(View.GONE);
            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            String tag = data.getString("TAG");

            if (tag.equalsIgnoreCase(getString(R.string.validate))) {
                if (status) {
                    String validationMessage = data.getString(getString(R.string.cartValid));// true or false
                    // The cartValid value is compared as the string "true"; any other value,
                    // including null, takes the else branch.
                    if ("true".equals(validationMessage)) {
                        // A valid cart places the order for the selected address; its reply opens
                        // the order confirmation.
                        new AddressSelectClickListener(this).onClick(confirmButton);
                    } else {
                        // Invalid cart: the validated item list and the selected address are
                        // stored in SessionStore and returned to the caller with RESULT_OK. For
                        // example, with selectedPosition 1 the second loaded address is sent back
                        // under the add key.
                        Intent intj = new Intent();
                        ArrayList listItem = (ArrayList) data.getSerializable(getResources().getString(R.string.list));
                        intj.putExtra(getResources().getString(R.string.validate_list), listItem);
                        SessionStore.getInstance(MyAddressesActivity.this).setListItems(listItem);
                        Address address = addressAdapter.addresses.get(addressAdapter.selectedPosition);
                        SessionStore.setSelectedAddress(address);
                        intj.putExtra(getString(R.string.cartValid), validationMessage);
                        intj.putExtra(getResources().getString(R.string.add), address);
                        setResult(RESULT_OK, intj);
                        finish();
                    }
                }
            }
        }catch (Exception e){
            new CrashReportTask(MyAddressesActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
            showState(3);
        }
    }

    /**
     * This Method is used to handle the service responses for the address list, the config,
     * adding, deleting and syncing addresses.
     *
     * @param msg received message
     */
    void handleResponse(Message msg) {
        try{
            // Hiding the overlay here ends every wait started by syncAddresses, a delete, or the
            // reload after a successful add.
            transparentView.setVisibility(View.GONE);
            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            String tag = data.getString("TAG");
            if (tag.equalsIgnoreCase(getString(R.string.list))) {
                if (status) {
                    ArrayList<Address> addressList = (ArrayList<Address>) data.getSerializable(getResources().getString(R.string.list));
                    // The reply also carries the position to select; getInt returns 0 when the key
                    // is missing.
                    addressAdapter.selectedPosition = data.getInt(getResources().getString(R.string.tag_position));
                    // A null list is treated as empty, so it shows the empty view rather than
                    // failing in setAddresses.
                    if (addressList == null)
                        addressList = new ArrayList<>();

                    addressAdapter.setAddresses(addressList);
                    if (addressList.size() > 0) {
                        showState(2);
                    } else {
                        showState(3);
                    }
                } else {
                    showState(3);
                }
            } else if (tag.equalsIgnoreCase(getString(R.string.config))) {
                if (status) {
                    // The config arrives as a JSON string, and each flag is read as a boolean
                    // under its string-resource key.
                    String result = data.getString(getString(R.string.config));
                    JSONObject jsonObject = new JSONObject(result);
                    editAvailable = jsonObject.getBoolean(getString(R.string.my_address_edit_avail));
                    removeAvailable = jsonObject.getBoolean(getString(R.string.my_address_remove_avail));
                } else {
                    editAvailable = true;
                    removeAvailable = true;
                }
            } else if (tag.equalsIgnoreCase(getString(R.string.add))) {
                String message = data.getString(getString(R.string.add));
                // On success the overlay is shown again and stays until the reloaded list's reply
                // clears it; on failure only the service's message is shown.
                if (status) {
                    transparentView.setVisibility(View.VISIBLE);
                    requestAddressList();
                } else
                    showToast(message);
            } else if (tag.equalsIgnoreCase(getString(R.string.delete))) {
                // A delete reply shows its message and reloads the list whatever REQUEST_STATUS
                // says.
                transparentView.setVisibility(View.GONE);
                String message = data.getString(getString(R.string.delete));
                showToast(message);
                requestAddressList();
            } else if (tag.equalsIgnoreCase(getString(R.string.get_address_api_call))) {
                // A non-empty server list is sent back to the service under the drop_table tag
                // together with the user's email, and the reply to that request fills the screen.
                // An empty or failed sync falls back to a plain list request.
                if (status) {
                    ArrayList<Address> addressList = (ArrayList<Address>) data.getSerializable(getResources().getString(R.string.list));
                    if (addressList != null && addressList.size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("TAG", getString(R.string.drop_table));
                        bundle.putString(getResources().getString(R.string.guest_email), userEmail);
                        bundle.putSerializable(getString(R.string.add), addressList);
                        sendRequest(22, bundle);
                    } else {
                        requestAddressList();
                    }
                } else {
                    requestAddressList();
                }
            } else if (tag.equalsIgnoreCase(getString(R.string.drop_table))) {
                // Filled the same way as the list branch. A failed drop_table reply leaves the
                // screen as it was, apart from the overlay hidden above.
                if (status) {
                    ArrayList<Address> addressList = (ArrayList<Address>) data.getSerializable(getResources().getString(R.string.list));
                    addressAdapter.selectedPosition = data.getInt(getResources().getString(R.string.tag_position), 0);

                    if (addressList == null)
                        addressList = new ArrayList<>();

                    addressAdapter.setAddresses(addressList);
                    if (addressList.size() > 0) {
                        showState(2);
                    } else {
                        showState(3);
                    }
                }
            }
        }catch (Exception e){
            new CrashReportTask(MyAddressesActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
            showState(3);
        }
    }

    /**
     * This Method is used to handle the place order API response.
     *
     * @param msg received message
     */
    final void handlePlaceOrderResponse(Message msg) {
        try{
            // Below API 17 the whole reply is ignored. isDestroyed keeps a reply that arrives
            // after the activity is gone from starting an activity or showing a dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !isDestroyed()) {
                transparentView.setVisibility(View.GONE);
                Bundle b = msg.getData();
                boolean requestStatus = b.getBoolean("REQUEST_STATUS");

                String response = b.getString(getResources().getString(R.string.gl_place_order_response));
                if (requestStatus) {/*SUCCESS*/
                    String msgCode = b.getString(getResources().getString(R.string.message));
                    // Success opens the confirmation screen with the selected address, the amount,
                    // the raw response and the guest flag; this screen stays in the back stack.
                    Intent intent = new Intent(MyAddressesActivity.this, OrderConfirmationActivity.class);
                    intent.putExtra(getString(R.string.add), addressAdapter.addresses.get(addressAdapter.selectedPosition));
                    intent.putExtra("payment_amount", paymentAmount);
                    intent.putExtra(getString(R.string.gl_place_order_response), response);
                    intent.putExtra(getString(R.string.is_guest_login), guestLogin);
                    startActivity(intent);
                    overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    // The analytics call has its own try, so a failure there is reported without
                    // reaching the outer catch, which would switch to the empty view.
                    try {
                        themeHelper.sendAppEvent(getString(R.string.platform_place_order),
                                getString(R.string.action_select_address),
                                AppState.dataStore.getCurrencyCode() + "_" + getString(R.string.ga_currency),
                                (long) paymentAmount, "select_address_payment_pending");
                    }catch (Exception e){
                        new CrashReportTask(MyAddressesActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
                    }
                } else {
                    try {
                        // The failure response is parsed as {"data":{"message":...}}. When
                        // "message" is an object it holds validity flags; otherwise it is shown as
                        // text. If "data" or "message" is missing, no dialog appears.
                        String msg1 = "";
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject object = new JSONObject(response);
                            if (object.has("data")) {
                                JSONObject dataObject = object.getJSONObject("data");
                                if (dataObject.has("message")) {
                                    if (dataObject.get("message") instanceof JSONObject) {
                                        JSONObject messageObject = dataObject.getJSONObject("message");
                                        // A missing flag counts as false. The flags are checked in
                                        // the order user, cart, address and only the first false
                                        // one gets a dialog. For example, user true, cart false
                                        // and address false shows the cart dialog. When all three
                                        // are true, nothing is shown.
                                        boolean isUserValid = messageObject.has("isUserValid") ? messageObject.getBoolean("isUserValid") : false;
                                        boolean isAddressValid = messageObject.has("isAddressValid") ? messageObject.getBoolean("isAddressValid") : false;
                                        boolean isCartValid = messageObject.has("isCartValid") ? messageObject.getBoolean("isCartValid") : false;
                                        String positiveButtonString, alertMessageString;
                                        // Guests and signed-in users get different text and button
                                        // labels, but the same handler runs for both: it logs the
                                        // event and calls logoutLocally.
                                        if (!isUserValid) {
                                            if (guestLogin) {
                                                alertMessageString = getString(R.string.place_order_fail_guest);
                                                positiveButtonString = "OK";
                                            } else {
                                                alertMessageString = getString(R.string.place_order_fail_login);
                                                positiveButtonString = getString(R.string.logout);
                                            }

                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                                            builder1.setMessage(alertMessageString)
                                                    .setCancelable(false);
                                            builder1.setPositiveButton(positiveButtonString, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    themeHelper.sendAppEvent(getString(R.string.platform_place_order),
                                                            getString(R.string.action_select_address),
                                                            getString(R.string.ga_login),
                                                            (long) paymentAmount, getString(R.string.ga_label_login_failed));

                                                    Utility.getInstance(MyAddressesActivity.this).logoutLocally();
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder1.create().show();
                                        } else if (!isCartValid) {
                                            alertMessageString = getString(R.string.place_order_fail_cart);
                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                                            builder1.setMessage(alertMessageString)
                                                    .setCancelable(false);
                                            builder1.setPositiveButton(getString(R.string.view_cart), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent();
                                                    // Hands RESULT_PLACE_ORDER back to the caller and
                                                    // closes this screen so the caller can show the
                                                    // cart.
                                                    setResult(RESULT_PLACE_ORDER, intent);
                                                    finish();
                                                    overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder1.create().show();
                                        } else if (!isAddressValid) {
                                            // The address message comes from message_address when
                                            // the server sends it, otherwise from msg1.
                                            alertMessageString = messageObject.has("message_address")? messageObject.getString("message_address"): msg1;
                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                                            builder1.setMessage(alertMessageString)
                                                    .setCancelable(false);
                                            builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder1.create().show();
                                        }
                                    } else {
                                        String otherAlertMsg = dataObject.getString("message");
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                                        builder1.setMessage(otherAlertMsg)
                                                .setCancelable(false);
                                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                themeHelper.sendAppEvent(getString(R.string.platform_place_order),
                                                        getString(R.string.action_select_address),
                                                        getString(R.string.ga_alert_msg),
                                                        (long) paymentAmount, getString(R.string.ga_label_fill_failed));

                                                dialog.dismiss();
                                            }
                                        });
                                        builder1.create().show();
                                    }
                                }
                            }
                        } else {
                            // An empty response body gets the generic payment-failure dialog; the
                            // catch below shows the same dialog when the JSON cannot be parsed.
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                            builder1.setMessage(getString(R.string.failure_response_get_payment_message))
                                    .setCancelable(false);
                            builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder1.create().show();
                        }
                    } catch (Exception e) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                        builder1.setMessage(getString(R.string.failure_response_get_payment_message))
                                .setCancelable(false);
                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder1.create().show();
                    }
                }
            }
        }catch (Exception e){
            new CrashReportTask(MyAddressesActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
            showState(3);
        }
        // Runs after the try/catch on every call, including on devices below API 17.
        transparentView.setBackgroundColor(Color.WHITE);
    }

    /**
     * This Method is used for..
     * ..getting confirmation from the user before removing a address
     *
     * @param address address object to be removed
     */
    void confirmRemoveAddress(final Address address) {
        // Yes shows the overlay and sends a delete request carrying the address and the user's
        // email; the delete reply then reloads the list. Cancel only closes the dialog.
        AlertDialog.Builder alertBox = new AlertDialog.Builder(MyAddressesActivity.this);
        alertBox.setTitle(R.string.should_remove_address).setPositiveButton(getString(R.string.yes_button), (dialog, which) -> {
                    transparentView.setVisibility(View.VISIBLE);
                    Bundle b = new Bundle();
                    b.putString("TAG", getResources().getString(R.string.delete));
                    b.putString(getResources().getString(R.string.guest_email), userEmail);
                    b.putSerializable(getString(R.string.delete), address);
                    sendRequest(22, b);
                })
                .setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                });
        alertBox.create().show();
    }

    /**
     * This Method is used to request the saved address list for the current user.
     */
    private void requestAddressList() {
        // No overlay is shown for a plain list request. The String values are stored with
        // putSerializable, which getString on the reply side still reads as strings.
        Bundle b = new Bundle();
        b.putSerializable(getResources().getString(R.string.guest_email), userEmail);
        b.putSerializable("TAG", getResources().getString(R.string.list));
        sendRequest(22, b);
    }

    /**
     * This Method is used to request the addresses through the address API call while the
     * overlay blocks input.
     */
    private void syncAddresses() {
        // The overlay blocks input until the sync reply, or the drop_table or list request that
        // follows it, is handled.
        transparentView.setVisibility(View.VISIBLE);
        Bundle b = new Bundle();
        b.putSerializable("TAG", getResources().getString(R.string.get_address_api_call));
        b.putString(getResources().getString(R.string.guest_email), userEmail);
        sendRequest(22, b);
    }

    /**
     * EditAddressActivity opens in add mode (no "TAG" address) and is not started for a result.
     * The new address appears because onResume reloads the list.
     */
    View.OnClickListener addAddressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MyAddressesActivity.this, EditAddressActivity.class);
            // Add mode is passed under ADDRESS_ADD_MODE, together with the same userEmail and
            // guestLogin this screen uses for its own requests.
            intent.putExtra(AppConstants.ADDRESS_ADD_MODE, AppConstants.ADD_MODE);
            intent.putExtra(getResources().getString(R.string.guest_email), userEmail);
            intent.putExtra(getResources().getString(R.string.is_guest_login), guestLogin);
            startActivity(intent);
            overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        }
    };

}
