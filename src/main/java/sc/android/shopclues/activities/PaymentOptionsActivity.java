/*
 * Lets the user pick a payment mode for the placed order and acts on the mode chosen. initViews
 * takes the address and charges from the extras that OrderConfirmationActivity's continue button
 * sets, then fills the address block, cart quantity and totals. When the service connects and the
 * network is up, command 26 loads the payment modes into the adapter. Confirming a mode sends
 * GET_PAYMENT_OPTIONS_REQUEST, and its reply opens a thank-you screen, a web checkout page or bank
 * deposit details. handleResponse routes both kinds of reply by their TAG, and each failure offers
 * a retry that reloads the mode list.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.SessionStore;
import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.OrderCharge;
import privaza.android.baselib.model.PaymentOption;
import privaza.android.baselib.network.CrashReportConfig;
import sc.android.shopclues.R;
import sc.android.shopclues.support.AppHelper;
import sc.android.shopclues.view.CustomListView;

public class PaymentOptionsActivity extends BaseActivity {

    /**
     * Not cancelable, so the user waits for the mode list; handleResponse cancels it at the start
     * of every reply.
     */
    ProgressDialog progressDialog = null;

    private CustomListView paymentModeList;
    private Messenger messenger;

    /**
     * Charges beyond the order's own. It starts empty here, and renderTotals draws and counts them
     * after orderItems.
     */
    ArrayList<OrderCharge> extraItems;

    private SessionStore cartManager;
    private ArrayList<CartItem> cartItems = null;
    private TextView paymentAmountText;
    private TextView itemCountText;
    private TextView finalTotalText;
    private AppHelper appConfig;

    private LinearLayout itemsContainer;
    private ArrayList<OrderCharge> orderItems;


    private TextView deliveryToText;
    private TextView deliveryAddressText;

    private TextView cityText;
    private TextView stateText;
    private TextView countryText;
    private TextView mobileNumberText;

    private Button payNowButton;

    PaymentOptionsAdapter paymentAdapter;
    /**
     * Used here only for the network check in onServiceConnected.
     */
    CrashReportConfig connectionChecker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_options);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    private void initViews(){

        messenger = new Messenger(new ShopifyResponseHandler());
        appConfig = AppHelper.getInstance(this);
        // Layout elements
        itemsContainer = (LinearLayout) findViewById(R.id.payment_options_order_details_items_LinearLayout);
        orderItems = new ArrayList<OrderCharge>();
        extraItems = new ArrayList<>();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        setTitle(getString(R.string.title_payment_mode));

        connectionChecker = CrashReportConfig.getInstance(getApplicationContext());
        paymentAmountText = (TextView)findViewById(R.id.payment_amount_textview);
        itemCountText = (TextView)findViewById(R.id.item_count_textview);
        finalTotalText = (TextView)findViewById(R.id.order_final_total_value_textview);

        deliveryToText = (TextView)findViewById(R.id.delivery_to_textview);
        deliveryAddressText = (TextView)findViewById(R.id.delivery_to_address_textview);

        cityText = (TextView)findViewById(R.id.address_city_textview);
        stateText = (TextView)findViewById(R.id.address_state_textview);
        countryText = (TextView)findViewById(R.id.address_country_textview);

        mobileNumberText = (TextView)findViewById(R.id.mobile_number_value_textview);

        paymentModeList = (CustomListView)findViewById(R.id.layout_payment_mode_listview);

        payNowButton = (Button)findViewById(R.id.pay_now_button);


        ArrayList<PaymentOption>  li = new ArrayList<PaymentOption>();
        // The adapter starts with an empty list and is filled through setItems when the mode list
        // arrives.
        paymentAdapter = new PaymentOptionsAdapter(this,PaymentOptionsActivity.this,li);

        paymentModeList.setAdapter(paymentAdapter);


        Intent intent = getIntent();
        try {
            // All the binding is in one try, so if the address extra is missing, the call on it
            // throws and the listeners, count and totals are never set up; the exception is
            // reported.
            if (intent != null){

                Address address = (Address)intent.getSerializableExtra(getString(R.string.add));

                // Replaces the empty list created above; if the extra is absent, orderItems
                // becomes null and renderTotals throws inside this try.
                orderItems = (ArrayList<OrderCharge>)intent.getSerializableExtra(getString(R.string.list));

                deliveryToText.setText(address.getFirstName()+" "+address.getLastName());//name + surname
                // An empty second line is left out; otherwise the two are joined with a comma, so
                // "12 Main St" and "Flat 4" become "12 Main St, Flat 4".
                if(address.getAddressLine2().isEmpty()) {
                    deliveryAddressText.setText(address.getAddressLine1());
                }else{
                    deliveryAddressText.setText(address.getAddressLine1()+", "+address.getAddressLine2());    // addressLine1 + addressLine2
                }
                cityText.setText(address.getCity());    // City
                stateText.setText(address.getState());   //State
                // Country and pincode share one label, separated by a space.
                countryText.setText(address.getCountry()+" "+address.getPincode());    //Country + pincode
                mobileNumberText.setText(address.getPhone());    //mobile number


                // binding data
                setListeners();
                showItemCount();
                renderTotals();
            }
        }catch (Exception e){
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();

        }
    }


    /**
     * Sums cart quantities as the summary screen does, but an empty or null cart leaves the label
     * unchanged here instead of hiding it. The inner try skips one bad item; the outer try covers
     * the rest.
     */
    private void showItemCount() {
        cartManager = SessionStore.getInstance(this);
        cartItems = cartManager.getCartItems();

        try {
            if (cartItems != null && cartItems.size() > 0) {
                int qty = 0;
                for (int i = 0; i < cartItems.size(); i++) {
                    try {
                        qty += cartItems.get(i).getQuantity();
                    } catch (Exception e) {
                        new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                    }
                }

                itemCountText.setText(String.valueOf(qty)+" Items");
            }
        }
        catch (Exception e){
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }


    }



    /**
     * Clears the rows first, so each call rebuilds them instead of appending. It sums orderItems
     * and then extraItems with the same sign rule: an order totalling 490 plus a 30 extra addition
     * shows 520.00. The same figure goes to the final total and the payment amount labels.
     */
    final void renderTotals() {
        itemsContainer.removeAllViews();
        LayoutInflater vi = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        float totalCost = 0.0F;

        for (int index=0; index<orderItems.size(); index++) {
            OrderCharge item = orderItems.get(index);
            View orderDetailItem = vi.inflate(R.layout.order_details_item, null);
            TextView name = (TextView)orderDetailItem.findViewById(R.id.order_details_item_name_textview);
            TextView value = (TextView)orderDetailItem.findViewById(R.id.order_details_item_value_textview);
            name.setText(item.getName());
            value.setText(appConfig.formatCurrency(String.format("%.02f", item.getAmount())));
            if(item.isAddition())
                totalCost +=item.getAmount();
            else
                totalCost -=item.getAmount();
            itemsContainer.addView(orderDetailItem);
        }

        for (int index=0; index<extraItems.size(); index++) {
            OrderCharge item = extraItems.get(index);
            View orderDetailItem = vi.inflate(R.layout.order_details_item, null);
            TextView name = (TextView)orderDetailItem.findViewById(R.id.order_details_item_name_textview);
            TextView value = (TextView)orderDetailItem.findViewById(R.id.order_details_item_value_textview);
            name.setText(item.getName());
            value.setText(appConfig.formatCurrency(String.format("%.02f", item.getAmount())));
            if(item.isAddition())
                totalCost +=item.getAmount();
            else
                totalCost -=item.getAmount();
            itemsContainer.addView(orderDetailItem);
        }


        // Final total
        finalTotalText.setText(appConfig.formatCurrency(String.format("%.02f", totalCost)));
        paymentAmountText.setText(appConfig.formatCurrency(String.format("%.02f", totalCost)));
    }


    private void setListeners() {

        // Tapping a row selects its mode and adds its charges to the totals. Pay Now asks for
        // confirmation of the selected mode, or asks for a selection when none is made.
        paymentModeList.setOnItemClickListener(new PaymentOptionItemClickListener(this));
        payNowButton.setOnClickListener(new PaymentOptionsPayClickListener(this));

    }


    /**
     * RETRY calls onServiceConnected with null arguments, which it does not read, so it checks the
     * network again and reloads the mode list; it does not resend a payment request. BACK closes
     * the screen.
     */
    public void showRetryDialog(String message){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(message)
                .setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onServiceConnected(null, null);

                    }
                })
                .setNegativeButton("BACK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
        AlertDialog dialog=builder.create();
        dialog.show();
    }


    /**
     * Asks for confirmation before anything is sent. Yes sends the mode's code and name, together
     * with the order response, guest flag and buyer email from this activity's intent. CANCEL only
     * dismisses the dialog.
     */
    void  confirmPaymentOption(final PaymentOption paymentMode){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String msg = "Are you sure you wish to pay via "+paymentMode.getName()+"?";
        builder.setMessage(msg)
                    .setPositiveButton(getString(R.string.yes_button), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle b = new Bundle();
                            // handleResponse takes the view-type branch for a TAG equal to this
                            // value.
                            b.putSerializable("TAG", getResources().getString(R.string.get_view_type));
                            b.putString(CommonConstants.PAYMENT_CODE, paymentMode.getCode());
                            b.putString("VALUE", paymentMode.getName());
                            // The placed order and its buyer, for the payment page of the order.
                            b.putString(getString(R.string.gl_place_order_response), getIntent().getStringExtra("order_response"));
                            b.putBoolean(getString(R.string.is_guest_login), getIntent().getBooleanExtra("isGuestLogin", false));
                            b.putString(getString(R.string.guest_email), ((Address) getIntent().getSerializableExtra(getString(R.string.add))).getEmail());
                            sendRequest(SyncParams.GET_PAYMENT_OPTIONS_REQUEST, b);
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        builder.create().show();

    }

    /**
     * Without a network it shows the retry dialog instead of sending the request; with one, the
     * progress dialog is shown until handleResponse cancels it.
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        if(connectionChecker.isNetworkAvailable()) {
            progressDialog.setTitle(getResources().getString(R.string.loading_payment_options));
            progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
            progressDialog.show();
            Bundle b = new Bundle();
            // The list TAG sends the reply to the branch that fills the adapter.
            b.putSerializable("TAG", getResources().getString(R.string.list));
            sendRequest(26, b);
        }
        else
            showRetryDialog(getResources().getString(R.string.check_internet));
    }

    @Override
    protected void onResume() {
        super.onResume();
        themeHelper.sendScreenViewed(getString(R.string.payment_option_screen));
    }

    public void sendRequest(int cmd, Bundle b) {
        sendToService(cmd, b, messenger);
    }


    @SuppressLint("HandlerLeak")
    class ShopifyResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            handleResponse(msg);
        }
    }

    /**
     * The progress dialog is cancelled before parsing, so it closes even when the reply is
     * malformed. A reply with a null TAG throws, and is reported.
     */
    void handleResponse(Message msg) {
       progressDialog.cancel();

        try {
            Bundle b = msg.getData();
            boolean success = b.getBoolean("REQUEST_STATUS");
            String tag = b.getString("TAG");
            if (tag.equalsIgnoreCase(getString(R.string.list))) {
                if (success) {

                    ArrayList<PaymentOption> li = (ArrayList<PaymentOption>) b.getSerializable(getResources().getString(R.string.list));

                    // An empty or null list keeps the adapter's current items.
                    if (li != null && li.size() > 0) {
                        paymentAdapter.setItems(li);
                    }

                }
                else {
                    showRetryDialog(getResources().getString(R.string.api_failure));
                }
            }
            else if (tag.equalsIgnoreCase(getString(R.string.get_view_type))){
                if(success){
                    String viewType = b.getString(getString(R.string.get_view_type));
                    if(viewType.equalsIgnoreCase(getString(R.string.thank_you))){

                        // The thank-you result is logged under the cash-on-delivery label with a
                        // value of 0.
                        themeHelper.sendEventIfEnabled(getString(R.string.category_payment), getString(R.string.action_payment_option),
                                getString(R.string.cash_on_delivery), 0L);

                        Intent intent = new Intent(PaymentOptionsActivity.this, ThankYouActivity.class);
                        // Finishing before the start still launches the thank-you screen, and back
                        // from it does not return here.
                        finish();
                        startActivity(intent);
                    }else if(viewType.equalsIgnoreCase(getString(R.string.get_url))){
                        try {
                            String checkoutUrl = b.getString(getString(R.string.get_url));
                            JSONObject feature = new JSONObject();
                            feature.put("feature_name", "Checkout");
                            feature.put("container_id", "1");
                            JSONObject obj = new JSONObject();
                            obj.put("webview_url", checkoutUrl);
                            if(b.containsKey(getString(R.string.param))) {
                                obj.put(getString(R.string.param), b.getString(getString(R.string.param)));
                            }
                            feature.put("elements_json", obj);
                            feature.put("app_details", appConfig.buildAppJson());
                            Intent i = new Intent(this, MainActivityContainer.class);
                            i.putExtra("feature_details", feature.toString());
                            // Unlike the thank-you branch, this screen is not finished, so it
                            // stays under the checkout page.
                            startActivity(i);
                        }catch (Exception e) {
                            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                        }
                    }else if(viewType.equalsIgnoreCase(getString(R.string.bank_deposit))) {
                        try {
                            String bankDepositDetails = b.getString(getResources().getString(R.string.param));
                            // Parsing and then re-serialising means only valid JSON is forwarded;
                            // invalid or missing details throw, nothing opens, and the error is
                            // printed and reported.
                            JSONObject object = new JSONObject(bankDepositDetails);
                            Intent i = new Intent(PaymentOptionsActivity.this, BankDepositActivity.class);
                            i.putExtra("bank_deposit_detail", object.toString());
                            startActivity(i);
                        }catch (Exception e){
                            e.printStackTrace();
                            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                        }
                    }

                }else{
                    // The server's message is shown when present, otherwise the generic failure
                    // text; either way RETRY reloads the mode list.
                    if(b.containsKey(getString(R.string.message)))
                        showRetryDialog(b.getString(getString(R.string.message)));
                    else
                        showRetryDialog(getResources().getString(R.string.api_failure));
                }
            }
        } catch (Exception e) {
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }




}
