/*
 * Shows the last order summary before payment and passes the user on to the payment choice.
 * onCreate reads the shipping address, place-order response and guest flag from the intent, wires
 * the buttons and shows the cart quantity. When the service connects, the address is shown and
 * command 27 asks for the order charges. The nested handler routes reply 27 to handleListResponse,
 * which draws the charges, totals them and stores them in SessionStore, and routes other replies
 * to handlePoresponse. orderItems is empty until that reply arrives, and the continue button hands
 * it, with the address and response, to PaymentOptionsActivity.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.SessionStore;
import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.OrderCharge;
import sc.android.shopclues.R;
import sc.android.shopclues.support.AppHelper;

public class OrderConfirmationActivity extends BaseActivity {

    private SessionStore cartManager;
    private Button continueButton = null;
    private AppHelper appConfig;

    private LinearLayout itemsContainer;
    /**
     * Charges shown in the summary. It starts empty and is replaced only by a non-empty list from
     * the service, so an early tap on continue passes an empty list.
     */
    private ArrayList<OrderCharge> orderItems;

    private ArrayList<CartItem> cartItems = null;
    private Messenger messenger;

    /**
     * Set by showAddress from the same extra key as shippingAddress, and is what
     * returnAddressToCaller hands back; it stays null until the service has connected.
     */
    private Address address;

    RelativeLayout transparentView ;


    TextView addressLine1;
    TextView addressLine2;
    TextView addressLine3;
    TextView addressLine4;
    TextView addressLine5;

    TextView mobileNumberText;

    TextView editAddressButton;

    TextView addAddressButton;

    /**
     * Place-order response from the intent, passed unchanged to the payment screen; it is an empty
     * string when the extra is absent.
     */
    String orderResponse="";
    Address shippingAddress = null;

    boolean isGuestLogin = false;
    /**
     * Read with a default of 0 and used only as the event value in handlePoresponse, where the
     * cast to long drops the fraction, so 499.99 is sent as 499.
     */
    private float paymentAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);

        paymentAmount = getIntent().getFloatExtra("payment_amount", 0);


        transparentView = (RelativeLayout) findViewById(R.id.transparent_view);

        // An empty listener makes the overlay clickable, so while it is shown it takes taps
        // instead of the views below.
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        transparentView.setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();
        if(extras!= null) {
            // The key comes from the R.string.add resource, which both activities here also use to
            // pass the address between them.
            shippingAddress = (Address) extras.getSerializable(getString(R.string.add));
           orderResponse = extras.getString(getResources().getString(R.string.gl_place_order_response), "");
            isGuestLogin = extras.getBoolean(getResources().getString(R.string.is_guest_login), false);
        }


        cartManager = SessionStore.getInstance(this);
        appConfig = AppHelper.getInstance(this);
        // Replies are delivered to the nested handler; it is created on the main thread in
        // onCreate, so it runs there and may change views.
        messenger = new Messenger(new ShopifyResponseHandler());

        // Layout elements
        itemsContainer = (LinearLayout) findViewById(R.id.order_confirmation_order_details_items_LinearLayout);
        orderItems = new ArrayList<OrderCharge>();


        addressLine1 = (TextView) findViewById(R.id.txtView_Address_line_1);
        addressLine2 = (TextView) findViewById(R.id.txtView_Address_line_2);
        addressLine3 = (TextView) findViewById(R.id.txtView_Address_line_3);
        addressLine4 = (TextView) findViewById(R.id.txtView_Address_line_4);
        addressLine5 = (TextView) findViewById(R.id.txtView_Address_line_5);
        mobileNumberText = (TextView) findViewById(R.id.txtView_mobile_number_value);
        editAddressButton = (TextView) findViewById(R.id.txtView_edit_change_address);
        editAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnAddressToCaller();
            }
        });

        addAddressButton = (TextView) findViewById(R.id.txtView_add_address);
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OrderConfirmationActivity.this, EditAddressActivity.class);
                i.putExtra("isGuestLogin",isGuestLogin);
                // A missing shipping address sends a null email rather than failing.
                i.putExtra(getString(R.string.guest_email), shippingAddress != null ? shippingAddress.getEmail() : null);
                // Request code 100 is the one onActivityResult checks before closing this screen.
                startActivityForResult(i, 100);
                overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            }
        });

        continueButton = (Button) findViewById(R.id.btn_continue_to_payment);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderConfirmationActivity.this, PaymentOptionsActivity.class);
                intent.putExtra("isGuestLogin",isGuestLogin);
                intent.putExtra("order_response", orderResponse);
                intent.putExtra(getString(R.string.add), shippingAddress);
                intent.putExtra(getString(R.string.list), orderItems);
                startActivity(intent);
                overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                // Finishing here means that going back from the payment screen does not return to
                // this summary.
                finish();
            }
        });


        TextView txtItemCount;
        txtItemCount = (TextView)findViewById(R.id.txt_item_count);

        // binding data
        cartItems = cartManager.getCartItems();
        // The count is the sum of quantities, not of lines: quantities 1 and 3 show "4 Items". A
        // getQuantity call that throws is reported and skipped, and a null or empty cart hides the
        // label.
        if (cartItems!=null && cartItems.size()>0){
            int qty=0;
            for(int i=0; i<cartItems.size();i++){
                try {
                    qty +=cartItems.get(i).getQuantity();
                }catch (Exception e){
                    new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();

                }
            }

            txtItemCount.setText(String.valueOf(qty)+" Items");
        }else {
            txtItemCount.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        themeHelper.sendScreenViewed(getString(R.string.order_confirmation_screen));

    }

    /**
     * Delegates to the base class with this activity's messenger, the one that wraps the nested
     * handler.
     */
    void sendRequest(int cmd, Bundle b) {
        sendToService(cmd, b, messenger);
    }

    /**
     * Acts only when the request succeeded and TAG matches the list resource; a null or empty list
     * leaves the current charges and display as they were. A missing TAG throws inside the try and
     * is reported.
     */
    void handleListResponse(Message msg) {
        try {
            Bundle b = msg.getData();
            boolean success = b.getBoolean("REQUEST_STATUS");
            if (success && b.getString("TAG").equalsIgnoreCase(getString(R.string.list))) {
                ArrayList<OrderCharge> items = (ArrayList<OrderCharge>) b.getSerializable(getResources().getString(R.string.list));
                if (items != null && items.size() > 0) {
                    orderItems = items;
                    renderOrderItems();
                    // Saved only after rendering succeeds, so SessionStore keeps the last charges
                    // that were shown.
                    cartManager.setOrderCharges(orderItems);
                }
            }
        } catch (Exception e) {
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Rebuilds the charge rows from orderItems, clearing them first so a repeat call does not
     * append duplicates. Additions are added and other charges are subtracted: 500 and 40 as
     * additions with a 50 discount give 490.00.
     */
    private void renderOrderItems() {
        itemsContainer.removeAllViews();
        LayoutInflater vi = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        float totalCost = 0.0F;

        for (int index=0; index<orderItems.size(); index++) {
            OrderCharge item = orderItems.get(index);
            View orderDetailItem = vi.inflate(R.layout.order_details_item, null);
            TextView name = (TextView)orderDetailItem.findViewById(R.id.order_details_item_name_textview);
            TextView value = (TextView)orderDetailItem.findViewById(R.id.order_details_item_value_textview);
            name.setText(item.getName());
            // Each amount is fixed to two decimals before formatCurrency turns it into display
            // text.
            value.setText(appConfig.formatCurrency(String.format("%.02f", item.getAmount())));
            if(item.isAddition())
                totalCost +=item.getAmount();
            else
                totalCost -=item.getAmount();
            itemsContainer.addView(orderDetailItem);
        }

        // Final total
        TextView finalTotal = (TextView)findViewById(R.id.txt_order_final_total_value);
        finalTotal.setText(appConfig.formatCurrency(String.format("%.02f", totalCost)));
    }

    /**
     * The address is shown before the list request, so a failure in showAddress is reported on its
     * own and the request is still sent.
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        try {
            showAddress(getIntent());
            Bundle b = new Bundle();
            // This TAG is the value handleListResponse checks on the reply.
            b.putString("TAG", getResources().getString(R.string.list));
            sendRequest(27, b);
        }catch (Exception e){
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();

        }
    }

    /**
     * Requests the order item list again, as on service connection.
     */
    void retry() {
        Bundle b = new Bundle();
        b.putString("TAG", getResources().getString(R.string.list));
        sendRequest(27, b);
    }

    /**
     * Reads the address from the same extra key as onCreate. If it is missing, the first setText
     * throws and is reported, and address stays null for returnAddressToCaller.
     */
    private void showAddress(Intent i){
        try {
            address = (Address) i.getSerializableExtra(getString(R.string.add));
            addressLine1.setText(address.getFirstName());
            addressLine2.setText(address.getAddressLine1());
            addressLine3.setText(address.getCity());
            addressLine4.setText(address.getState());
            addressLine5.setText("Pincode: " + address.getPincode());
            mobileNumberText.setText(address.getPhone());
        }catch (Exception e){
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The toolbar's up arrow closes the screen with the same backward animation that
        // onBackPressed uses.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    /**
     * Hands the current address back to the caller as an OK result, stores it through
     * SessionStore.setSelectedAddress, and closes with the backward animation. A null address is
     * returned as is.
     */
    final void returnAddressToCaller() {
        try{
        Intent intent = new Intent();
        intent.putExtra(getString(R.string.add),address);

        SessionStore.setSelectedAddress(address);
        setResult(RESULT_OK,intent);

        finish();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
        } catch (Exception e) {
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Every reply is handled here, and only what 27 identifies is treated as the charge list.
     */
    @SuppressLint("HandlerLeak")
    class ShopifyResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // 27 is the order item list request sent on service connection
            if (msg.what == 27) {
                handleListResponse(msg);
            } else {
                handlePoresponse(msg);
            }
        }
    }

    /**
     * Hides the overlay first so it is not left in place when parsing fails. Of the successful
     * replies, only those whose view type matches the URL resource do anything: they open the
     * checkout page in MainActivityContainer and log a pending-payment event. A failed reply shows
     * its message in a dialog that closes this screen. The white background is set after the try,
     * so it runs even when an error was reported.
     */
    void handlePoresponse(Message msg) {
        try {
            transparentView.setVisibility(View.GONE);
            Bundle b = msg.getData();
            boolean success = b.getBoolean("REQUEST_STATUS");
            String viewType = b.getString(getString(R.string.get_view_type));
            if (success) {

                if (viewType.equalsIgnoreCase(getString(R.string.get_url))) {
                    try {
                        String checkoutUrl = b.getString(getString(R.string.get_url));
                        // Builds the feature description the container reads: the name "Checkout",
                        // container "1", an elements object with the page URL and an optional
                        // param, and the app details.
                        JSONObject feature = new JSONObject();
                        feature.put("feature_name", "Checkout");
                        feature.put("container_id", "1");
                        JSONObject obj = new JSONObject();
                        obj.put("webview_url", checkoutUrl);
                        if (b.containsKey(getString(R.string.param))) {
                            obj.put(getString(R.string.param), b.getString(getString(R.string.param)));
                        }
                        feature.put("elements_json", obj);
                        feature.put("app_details", appConfig.buildAppJson());
                        Intent i = new Intent(this, MainActivityContainer.class);
                        i.putExtra("feature_details", feature.toString());
                        startActivity(i);
                        overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

                        themeHelper.sendAppEvent(getString(R.string.platform_place_order),
                                getString(R.string.order_confirmation),
                                AppState.dataStore.getCurrencyCode() + "_" + getString(R.string.ga_currency), (long) paymentAmount, "order_confirmation_payment_pending");

                    } catch (Exception e) {
                        new CrashReportTask(OrderConfirmationActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();

                    }
                }

            } else {

                showMessage(b.getString(getResources().getString(R.string.message)), true);

            }
        } catch (Exception e) {
            new CrashReportTask(OrderConfirmationActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
        transparentView.setBackgroundColor(Color.WHITE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100; a child that returns RESULT_OK, which is -1, leaves this screen
        // open.
        if(requestCode == 100 && resultCode == 100) {
            finish();
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap; when isClose is true, Ok also
     * finishes the activity.
     */
    void showMessage(String message, final boolean isClose){
        AlertDialog.Builder dialog =new AlertDialog.Builder(this);
        dialog.setMessage(message)
                .setCancelable(false);

        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(isClose)finish();
            }
        });
        dialog.create().show();
    }




}
