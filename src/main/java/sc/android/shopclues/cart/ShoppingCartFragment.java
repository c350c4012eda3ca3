/*
 * Shows the shopping cart: onCreateView inflates the page and a separate footer, wires up
 * listeners and sends the first request through the host activity's service with sendRequest. Each
 * request carries a Messenger wrapping an ActivityMessageHandler bound to this fragment, and the
 * package-visible handle* methods take the reply Messages, branching on the "TAG" and
 * "REQUEST_STATUS" entries of their data Bundle. Cart rows and order charges are always read back
 * from the SessionStore singleton rather than from the reply, so the store must be updated before
 * a reply is handled. The coupon fields, isRefreshing and the focused position and quantity are
 * state shared between the request methods and the handlers that answer them.
 */
package sc.android.shopclues.cart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.OrderCharge;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;
import privaza.android.baselib.util.ItemLookup;
import privaza.android.baselib.util.SessionStore;
import sc.android.shopclues.MainMenuTypeThree;
import sc.android.shopclues.R;
import sc.android.shopclues.activities.BaseActivity;
import sc.android.shopclues.activities.LoginActivity;
import sc.android.shopclues.activities.MainActivityContainer;
import sc.android.shopclues.activities.MyAddressesActivity;
import sc.android.shopclues.support.AppHelper;
import sc.android.shopclues.support.EventHandler;

/**
 * Implements the Cart view
 */
public class ShoppingCartFragment extends BaseFragment {

    /**
     * Read from the "page_position" argument in onCreateView; -1 until then.
     */
    private int pagePosition = -1;
    /**
     * Package-visible and created in onCreateView, so it is still null before the view has been
     * built.
     */
    RemoveItemClickListener removeItemListener = null;

    EditItemClickListener editItemListener = null;
    private PlaceOrderClickListener placeOrderListener = null;

    /**
     * Replaced with a fresh adapter on every populateCart call; the delete branch of
     * handleCartUpdate notifies it, so populateCart must have run at least once before an item can
     * be removed.
     */
    private CartAdapter cartItemsAdapter = null;
    private RecyclerView cartRecyclerView = null;
    private View cartPageView = null;
    /**
     * Inflated on its own and handed to CartAdapter; the coupon and price-details views are looked
     * up on it, not on cartPageView, so they can be wired before the adapter attaches it.
     */
    private View footerView = null;
    private LayoutInflater layoutInflater = null;
    private LinearLayout orderDetailsLayout;
    private RelativeLayout favoriteView;
    ProgressBar progressBar;
    /**
     * The value of the "login" result extra that onActivityResult treats as a successful login.
     */
    private final int loginSuccessCode = 10;

    /**
     * SessionStore singleton that is the source of cart items for populating, removing, updating
     * and summarising.
     */
    private SessionStore cartManager;
    EventHandler host;
    AppHelper priceFormatter;
    ItemLookup productManager;

    private RelativeLayout couponView;
    RelativeLayout enterCouponView;
    RelativeLayout appliedCouponView;
    EditText couponEditText;
    TextView applyCouponTextView;
    TextView couponStatusTextView;
    private TextView appliedCouponCodeTextView;
    private TextView appliedCouponTitleTextView;
    private TextView couponSuccessTextView;
    private TextView couponFailedTextView;

    private CheckBox appliedCouponCheckBox;
    private GridLayoutManager layoutManager;
    /**
     * Reply channel passed with every sendRequest call, so service answers come back to this
     * fragment's handler.
     */
    private Messenger messenger;

    /**
     * Holds items reported by a failed sync, taken from a reply Bundle, a login result or
     * setCartItems; several methods declare a local of the same name that shadows it.
     */
    ArrayList<CartItem> cartItems;

    private RelativeLayout placeOrderLayout;
    private RelativeLayout emptyCartLayout;

    private RelativeLayout itemRupeesLayout;
    private RelativeLayout priceDetailsLayout;

    private final int retryLimit = 2;

    private RelativeLayout errorScreenView;
    private TextView errorDescriptionTextView;
    private Button retryButton;

    float initialTotal = 0.0f;
    /**
     * Recomputed by displayOrderDetails and then forwarded as the "payment_amount" extra and as
     * the analytics value when an order is placed.
     */
    float totalPayable = 0.0f;
    float discountTotal = 0.0f;

    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * one.
     */
    private static boolean couponFailed = true;

    /**
     * Set by refreshCart and cleared when a list reply arrives (or any cart reply arrives while
     * detached); while true, further refreshCart calls send nothing.
     */
    private boolean isRefreshing = false;

    /**
     * Last coupon state from a details reply, kept so updateCouponViews can be fed and
     * onSaveInstanceState can store it.
     */
    private String couponStatus;
    private boolean couponDidReceiveResponse;
    private String couponCode;
    private String successStatus;
    private String failureStatus;
    private String couponMessage;

    /**
     * -1 means no row is being edited; both are reset after a successful quantity update, and
     * focusedQuantity is the value written back when an edit is rejected.
     */
    int focusedQuantity = -1;
    int focusedPosition = -1;

    public ShoppingCartFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DebugLog.log("cartfragmentdebug", "onCreateView");

        // The host activity must implement EventHandler, or this cast throws.
        host = (EventHandler) getActivity();

        // getArguments() must be non-null; a missing "page_position" key reads as 0.
        pagePosition = getArguments().getInt("page_position");
        layoutInflater = inflater;
        // Inflated without a parent; this view is what onCreateView returns.
        cartPageView = layoutInflater.inflate(R.layout.shopping_cart_page, null);
        productManager = ItemLookup.getInstance(activity);

        //Error Screen
        errorScreenView = (RelativeLayout) cartPageView.findViewById(R.id.error_screen_view);
        errorDescriptionTextView = (TextView) cartPageView.findViewById(R.id.error_screen_description);

        retryButton = (Button) cartPageView.findViewById(R.id.error_screen_retry_btn);
        retryButton.setOnClickListener(new RetryClickListener(ShoppingCartFragment.this));

        // cartRecyclerView is still null at this point, so the footer is inflated with no parent
        // and attachToRoot false; it becomes part of the list only through CartAdapter.
        footerView = inflater.inflate(R.layout.shopping_cart_footer, cartRecyclerView, false);
        favoriteView = (RelativeLayout) footerView.findViewById(R.id.shopping_cart_faviorite_view);
        orderDetailsLayout = (LinearLayout) footerView.findViewById(R.id.shopping_cat_order_details_items_LinearLayout);

        favoriteView.setOnClickListener(favoriteClickListener);

        progressBar = (ProgressBar) cartPageView.findViewById(R.id.cart_progressBar);
        // Keeps the spinner drawn above the list that is looked up just after it in the same
        // parent.
        progressBar.bringToFront();
        cartRecyclerView = (RecyclerView) cartPageView.findViewById(R.id.layout_shopping_cart_items);

        // A one-column grid, so rows stack vertically like a plain list.
        layoutManager = new GridLayoutManager(activity, 1);
        cartRecyclerView.setLayoutManager(layoutManager);
        // Declares that adapter changes never resize the RecyclerView itself, letting it skip a
        // relayout on item changes.
        cartRecyclerView.setHasFixedSize(true);

        priceFormatter = AppHelper.getInstance(activity);
        cartManager = SessionStore.getInstance(activity);
        messenger = new Messenger(new ActivityMessageHandler(ShoppingCartFragment.this));
        couponView = (RelativeLayout) footerView.findViewById(R.id.shopping_cart_coupon_view);

        enterCouponView = (RelativeLayout) footerView.findViewById(R.id.shopping_cart_enter_coupon_view);
        appliedCouponView = (RelativeLayout) footerView.findViewById(R.id.shopping_cart_applied_coupon_view);
        appliedCouponCheckBox = (CheckBox) footerView.findViewById(R.id.shopping_cart_applied_coupon_code_chkbox);
        // Tapping the checked box of an applied coupon hands control to ClearCouponClickListener.
        appliedCouponCheckBox.setOnClickListener(new ClearCouponClickListener(ShoppingCartFragment.this));

        couponEditText = (EditText) footerView.findViewById(R.id.shopping_apply_coupon_et);
        couponEditText.setOnEditorActionListener(new CouponEditorActionListener(ShoppingCartFragment.this));
        priceDetailsLayout = (RelativeLayout) footerView.findViewById(R.id.layout_price_details);

        emptyCartLayout = (RelativeLayout) cartPageView.findViewById(R.id.shopping_cart_page_empty_RelativeLayout);
        itemRupeesLayout = (RelativeLayout) cartPageView.findViewById(R.id.layout_item_rupees);
        placeOrderLayout = (RelativeLayout) cartPageView.findViewById(R.id.layout_place_order);

        couponEditText.addTextChangedListener(new CouponTextWatcher(ShoppingCartFragment.this));

        applyCouponTextView = (TextView) footerView.findViewById(R.id.shopping_apply_coupon_tv);
        applyCouponTextView.setOnClickListener(applyCouponClickListener);

        couponStatusTextView = (TextView) footerView.findViewById(R.id.shopping_cart_coupon_code_status_tv);

        appliedCouponCodeTextView = (TextView) footerView.findViewById(R.id.shopping_cart_applied_coupon_code_tv);
        appliedCouponTitleTextView = (TextView) footerView.findViewById(R.id.shopping_cart_applied_coupon_code_title_tv);
        couponSuccessTextView = (TextView) footerView.findViewById(R.id.shopping_cart_applied_coupon_code_success_status_tv);
        couponFailedTextView = (TextView) footerView.findViewById(R.id.shopping_cart_applied_coupon_code_failed_status_tv);

        removeItemListener = new RemoveItemClickListener(ShoppingCartFragment.this);
        editItemListener = new EditItemClickListener(ShoppingCartFragment.this);
        placeOrderListener = new PlaceOrderClickListener(ShoppingCartFragment.this);

        // Only when hosted by MainActivityContainer is the container told to refresh this
        // fragment; any exception is sent to CrashReportTask instead of failing view creation.
        try {
            if (getActivity().getClass().getSimpleName().equalsIgnoreCase("MainActivityContainer")) {
                ((MainActivityContainer) getActivity()).refreshFragment(this);
            }
        } catch (Exception e) {
            new CrashReportTask(activity, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }

        // First request of the fragment's life, tagged with the cart string; the reply is handled
        // by whichever handler the message handler routes request 34 to.
        Bundle cartBundle = new Bundle();
        cartBundle.putString("TAG", getResources().getString(R.string.cart));
        sendRequest(34, cartBundle);

        // The footer is not part of this view tree directly; it appears only once populateCart
        // gives CartAdapter a non-empty list.
        return cartPageView;
    }

    //Populate the Cart
    private void populateCart() {
        // Builds a new adapter over the store's current items each time instead of updating the
        // old one, passing the footer so coupon and price views travel with the list; an empty
        // store switches to the empty-cart layout.
        DebugLog.log("cartfragmentdebug", "Called Populate Cart");
        ArrayList<CartItem> cartItems = cartManager.getCartItems();
        DebugLog.log("cartfragmentdebug", "Cart Items " + cartItems.size());
        if (cartItems != null && cartItems.size() > 0) {
            cartItemsAdapter = new CartAdapter(this, activity, footerView, cartItems);
            cartRecyclerView.setAdapter(cartItemsAdapter);
            cartRecyclerView.setVisibility(View.VISIBLE);

        } else {
            showEmptyCart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the menu flagged a position and the selected feature is the cart;
        // clearing featureId here and hasMenuPosition in refreshCart makes this a one-time trigger
        // per menu selection.
        if (MainMenuTypeThree.hasMenuPosition && MainMenuTypeThree.featureId.equalsIgnoreCase(getActivity().getResources().getString(R.string.config_shop_cart))) {
            refreshCart();
            MainMenuTypeThree.featureId = "";
        }
    }

    /**
     * Rebuilds the charge rows and totals from the store; nothing changes when the cart is empty,
     * since that case is shown by showEmptyCart through populateCart.
     */
    private void displayOrderDetails() {
        DebugLog.log("cartfragmentdebug", "Displaying Order details");
        SessionStore cartInstance = SessionStore.getInstance(activity);
        ArrayList<CartItem> cartItems = cartInstance.getCartItems();

        ArrayList<OrderCharge> orderItems = cartInstance.getOrderCharges();

        if (cartItems != null && cartItems.size() > 0) {

            orderDetailsLayout.removeAllViews();
            // Totals restart at zero on every call, and removeAllViews above drops old rows, so
            // repeated replies never double-count. Example: subtotal 500 (addition), discount 50
            // (not addition), shipping 0 (addition) gives 500 - 50 + 0 = 450.
            totalPayable = 0;
            for (int i = 0; i < orderItems.size(); i++) {

                OrderCharge order = orderItems.get(i);
                View itemView = layoutInflater.inflate(R.layout.order_details_item, null);
                TextView orderItemNameTextView = (TextView) (itemView).findViewById(R.id.order_details_item_name_textview);
                TextView orderItemValueTextView = (TextView) (itemView).findViewById(R.id.order_details_item_value_textview);
                String orderName = order.getName();
                float orderValue = order.getAmount();
                orderItemNameTextView.setText(orderName);
                // Shipping is matched by name against the string resource, ignoring case, and only
                // an amount of exactly 0 gets the green free label; any other charge shows its
                // formatted amount.
                if (orderName.equalsIgnoreCase(getString(R.string.shipping_charges)) && orderValue == 0) {
                    orderItemValueTextView.setText(getString(R.string.label_free));
                    orderItemValueTextView.setTextColor(getResources().getColor(R.color.green));
                } else {
                    // "%.02f" renders two decimals before currency formatting, e.g. 12.5 becomes
                    // "12.50".
                    orderItemValueTextView.setText(priceFormatter.formatCurrency(String.format("%.02f", order.getAmount())));
                }

                // Charges flagged as additions raise the total, the rest are deducted
                if (order.isAddition()) {
                    totalPayable += order.getAmount();
                } else {
                    totalPayable -= order.getAmount();
                }
                orderDetailsLayout.addView(itemView);
            }

            TextView editTotalValueTextView = (TextView) footerView.findViewById(R.id.txt_edit_total_value);
            editTotalValueTextView.setText(priceFormatter.formatCurrency(String.format("%.02f", totalPayable)));

            TextView itemCountTextView = (TextView) cartPageView.findViewById(R.id.txtview_item_count);
            TextView totalTextView = (TextView) cartPageView.findViewById(R.id.txtview_total);

            // Counts units, not rows: two rows with quantities 2 and 3 show "Items (5)".
            ArrayList<CartItem> allItems = cartInstance.getCartItems();
            int itemCount = 0;
            for (int i = 0; i < allItems.size(); i++) {
                itemCount += allItems.get(i).getQuantity();
            }

            String total = "Total: ";
            itemCountTextView.setText("Items (" + String.valueOf(itemCount) + ")");
            totalTextView.setText(total + priceFormatter.formatCurrency(String.format("%.02f", totalPayable)));

            Button btnPlaceOrder = (Button) cartPageView.findViewById(R.id.btn_place_order);
            // The place-order listener is attached here, so the button acts only after order
            // details have been displayed at least once.
            btnPlaceOrder.setOnClickListener(placeOrderListener);
            itemRupeesLayout.setVisibility(View.VISIBLE);
            priceDetailsLayout.setVisibility(View.VISIBLE);
            placeOrderLayout.setVisibility(View.VISIBLE);

            emptyCartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the request silently when the fragment is detached; otherwise the host must be a
     * BaseActivity, and the reply comes back through messenger.
     */
    public void sendRequest(int what, Bundle params) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).sendToService(what, params, messenger);
        }
    }

    /**
     * Acts only on replies tagged with the logged-in string. A logged-in user with a network
     * connection gets the keyboard hidden, the spinner shown and the typed coupon applied; a user
     * who is not logged in is sent to LoginActivity with request code 303, whose result
     * onActivityResult uses to apply the coupon afterwards.
     */
    void handleLoginResult(Message msg) {
        try {
            Bundle loginBundle = msg.getData();
            boolean isLoginSuccessful = loginBundle.getBoolean("REQUEST_STATUS");
            if (loginBundle.containsKey("TAG") && loginBundle.getString("TAG").equalsIgnoreCase(getString(R.string.is_user_loged_in))) {
                if (loginBundle.getBoolean(getString(R.string.is_user_loged_in))) {
                    if (networkHelper.isNetworkAvailable()) {
                        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(couponEditText.getWindowToken(), 0);
                        progressBar.setVisibility(View.VISIBLE);
                        applyCoupon(couponEditText.getText().toString().trim());
                    } else {
                        showMessage(getString(R.string.check_internet));
                    }

                } else {
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    loginIntent.putExtra("is_guest_login", true);
                    loginIntent.putExtra("payment_amount", totalPayable);
                    startActivityForResult(loginIntent, 303);
                    getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                }
            }

        } catch (Exception e) {
            new CrashReportTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }
    }

    /**
     * Sends request 35 with the apply tag and the code; the spinner shown by the caller is hidden
     * in handleCouponResponse.
     */
    private void applyCoupon(String couponCode) {
        Bundle couponBundle = new Bundle();
        couponBundle.putString("TAG", getString(R.string.tag_apply));
        couponBundle.putString(getString(R.string.coupon), couponCode);
        sendRequest(35, couponBundle);
    }

    /**
     * Handles two kinds of coupon reply: one tagged with the coupon string ends the spinner and
     * shows the server message on failure; one tagged as details stores every coupon field and
     * redraws the coupon section. A reply that arrives while detached only hides the spinner.
     */
    void handleCouponResponse(Message msg) {
        try {
            if (isAdded()) {
                Bundle couponBundle = msg.getData();
                boolean status = couponBundle.getBoolean("REQUEST_STATUS");
                boolean removeCoupon = couponBundle.getBoolean("remove_coupon_code");
                if (couponBundle.containsKey("TAG")) {
                    String tag = couponBundle.getString("TAG");
                    if (tag.equalsIgnoreCase(getString(R.string.coupon))) {
                        progressBar.setVisibility(View.GONE);
                        if (!status) {
                            showMessage(couponBundle.getString(getString(R.string.message)));
                        }

                    } else if (tag.equalsIgnoreCase(getString(R.string.tag_details))) {
                        couponDidReceiveResponse = status;
                        couponStatus = couponBundle.getString(getString(R.string.status));
                        couponCode = couponBundle.getString("couponCode");
                        successStatus = couponBundle.getString("success_status");
                        failureStatus = couponBundle.getString("failure_status");
                        couponMessage = couponBundle.getString(getString(R.string.message));
                        updateCouponViews(couponStatus, couponDidReceiveResponse, couponCode, successStatus, failureStatus, couponMessage, removeCoupon);
                    }
                }
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            new CrashReportTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }
    }

    /**
     * didReceiveResponse picks which of the two coupon panels shows. status must be non-null,
     * because switching on a null String throws and lands in the catch.
     */
    private void updateCouponViews(String status, boolean didReceiveResponse, String couponCode, String successStatus, String failureStatus, String message, boolean removeCoupon) {
        try {
            if (didReceiveResponse) {
                enterCouponView.setVisibility(View.GONE);
                appliedCouponView.setVisibility(View.VISIBLE);
                appliedCouponCheckBox.setChecked(true);
                // An empty code leaves the previous text in both fields rather than blanking them.
                if (!TextUtils.isEmpty(couponCode)) {
                    appliedCouponCodeTextView.setText(couponCode);
                    couponEditText.setText(couponCode);

                }

                // "success" shows only the green line, "partial_success" shows a green success
                // line and an orange failure line, and any other status hides both.
                switch (status) {
                    case "success": {
                        couponSuccessTextView.setVisibility(View.VISIBLE);
                        couponFailedTextView.setVisibility(View.GONE);
                        couponSuccessTextView.setTextColor(getResources().getColor(R.color.green));
                        couponSuccessTextView.setText(successStatus);

                        break;
                    }

                    case "partial_success": {
                        couponSuccessTextView.setVisibility(View.VISIBLE);
                        couponFailedTextView.setVisibility(View.VISIBLE);

                        couponSuccessTextView.setTextColor(getResources().getColor(R.color.green));
                        couponSuccessTextView.setText(successStatus);
                        couponFailedTextView.setTextColor(getResources().getColor(R.color.orange_color));
                        couponFailedTextView.setText(failureStatus);
                        break;
                    }
                    default: {
                        couponSuccessTextView.setVisibility(View.GONE);
                        couponFailedTextView.setVisibility(View.GONE);
                        break;
                    }
                }
            } else {
                appliedCouponView.setVisibility(View.GONE);
                enterCouponView.setVisibility(View.VISIBLE);
                // Only "status_coupon_fail" changes the entry panel; other statuses leave the
                // status line as it was.
                switch (status) {
                    case "status_coupon_fail": {
                        couponStatusTextView.setVisibility(View.VISIBLE);

                        couponFailed = false;
                        // With an empty message the status line is still made visible and keeps
                        // whatever text it showed before.
                        if (!TextUtils.isEmpty(message)) {
                            couponStatusTextView.setText(message);

                        } else {
                            if (!couponFailed) {
                                couponStatusTextView.setVisibility(View.VISIBLE);
                            }
                        }
                        // When the server asks for removal, both the typed code and the applied
                        // code are cleared so no stale code can be re-sent.
                        if (removeCoupon) {
                            couponEditText.setText("");
                            appliedCouponCodeTextView.setText("");

                        }
                        break;

                    }

                    default: {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            new CrashReportTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }

    }

    /**
     * Shows or hides the whole coupon section from the boolean stored under the coupon key; a
     * failed request leaves the current visibility unchanged.
     */
    void handleCouponVisibility(Message msg) {
        try {
            Bundle couponBundle = msg.getData();
            boolean requestStatus = couponBundle.getBoolean("REQUEST_STATUS");
            if (requestStatus) {
                if (couponBundle.getBoolean(getString(R.string.coupon))) {
                    couponView.setVisibility(View.VISIBLE);
                } else {
                    couponView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            new CrashReportTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }

    }

    /**
     * Stores the six coupon fields under "coupon_"-prefixed keys; failures are reported instead of
     * thrown.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putString("coupon_status", couponStatus);
            outState.putBoolean("coupon_didReceiveResponse", couponDidReceiveResponse);
            outState.putString("coupon_couponCode", couponCode);
            outState.putString("coupon_success_status", successStatus);
            outState.putString("coupon_failure_status", failureStatus);
            outState.putString("coupon_message", couponMessage);

        } catch (Exception e) {
            new CrashReportTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugLog.log("cartfragmentdebug", "onActivityCreated");
    }

    /**
     * Dispatches cart replies by tag: update, delete, sync and list. When the fragment is not
     * attached, only isRefreshing is cleared, so a later refreshCart can still send a request.
     */
    void handleCartUpdate(Message msg) {
        try {
            if (isAdded()) {
                Bundle bundle = msg.getData();
                boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
                if (bundle.containsKey("TAG")) {
                    String tag = bundle.getString("TAG");
                    // After an update, the server's text is shown if present; on success the focus
                    // is reset and request 27 is sent with the list tag, and in every case the
                    // rows are rebuilt from the store.
                    if (tag.equalsIgnoreCase(getString(R.string.update))) {
                        if (bundle.containsKey(getString(R.string.update)))
                            showMessage(bundle.getString(getString(R.string.update)));
                        if (requestStatus) {
                            focusedPosition = -1;
                            focusedQuantity = -1;
                            Bundle cartBundle = new Bundle();
                            cartBundle.putString("TAG", getResources().getString(R.string.list));
                            sendRequest(27, cartBundle);
                        }

                        populateCart();
                        progressBar.setVisibility(View.GONE);
                    } else if (tag.equalsIgnoreCase(getString(R.string.delete))) {
                        if (requestStatus) {
                            if (bundle.containsKey(getString(R.string.tag_position))) {
                                int position = bundle.getInt(getString(R.string.tag_position));
                                DebugLog.log("cartfragmentdebug", "Notifying Remove position " + position);
                                ArrayList<CartItem> cartItems = cartManager.getCartItems();
                                // The store is already empty, so populateCart switches to the
                                // empty-cart layout rather than notifying an adapter.
                                if (cartItems.size() == 0) {
                                    populateCart();
                                } else {
                                    // The first call animates the removal; the second rebinds
                                    // every row so later positions shift down, e.g. removing
                                    // position 1 of 3 moves the old row 2 to position 1.
                                    cartItemsAdapter.notifyItemRemoved(position);
                                    cartItemsAdapter.notifyDataSetChanged();
                                    Bundle cartBundle = new Bundle();
                                    cartBundle.putString("TAG", getResources().getString(R.string.list));
                                    sendRequest(27, cartBundle);
                                }
                            }
                        } else {
                            if (bundle.containsKey(getString(R.string.delete))) {
                                Bundle cartBundle = new Bundle();
                                cartBundle.putString("TAG", getResources().getString(R.string.list));
                                sendRequest(27, cartBundle);
                                showMessage(bundle.getString(getString(R.string.delete)));
                            }

                        }
                        progressBar.setVisibility(View.GONE);

                    } else if (tag.equalsIgnoreCase(getString(R.string.tag_sync))) {
                        if (requestStatus) {
                            // The synced items are on the server now, so the cart is fetched again.
                            refreshCart();
                        } else {
                            if (bundle.containsKey(getString(R.string.list))) {
                                // The failed items travel as a Serializable list under the list
                                // key and are kept in the field before the dialog shows them.
                                cartItems = (ArrayList<CartItem>) bundle.getSerializable(getString(R.string.list));
                                if (cartItems != null && cartItems.size() > 0) {
                                    showSyncFailedDialog(cartItems);
                                }
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                    } else if (tag.equalsIgnoreCase(getString(R.string.list))) {
                        // A list reply ends the refresh guarded by isRefreshing and rebuilds the
                        // rows whether or not it succeeded.
                        progressBar.setVisibility(View.GONE);
                        isRefreshing = false;
                        errorScreenView.setVisibility(View.GONE);
                        if (requestStatus) {
                            populateCart();
                        } else {
                            populateCart();
                            // When the reply carries a message, the error screen replaces the
                            // list, totals, place-order bar and empty-cart layout; the retry
                            // button on it uses RetryClickListener.
                            if (bundle.containsKey(getString(R.string.message))) {
                                errorScreenView.setVisibility(View.VISIBLE);
                                errorDescriptionTextView.setText(bundle.getString(getString(R.string.message)));
                                itemRupeesLayout.setVisibility(View.GONE);
                                cartRecyclerView.setVisibility(View.GONE);
                                placeOrderLayout.setVisibility(View.GONE);
                                emptyCartLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                isRefreshing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            new CrashReportTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }
    }

    /**
     * Acts only on successful replies tagged with the list string; a missing "TAG" throws inside
     * the try and is reported.
     */
    void handleOrderDetailsResponse(Message msg) {
        try {
            if (isAdded()) {
                Bundle bundle = msg.getData();
                boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
                if (requestStatus) {
                    if (bundle.getString("TAG").equalsIgnoreCase(getString(R.string.list))) {
                        displayOrderDetails();
                    }
                }
            }
        } catch (Exception e) {
            new CrashReportTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }
    }

    /**
     * Hiding the page detaches the adapter; this can run before onCreateView, hence the null
     * check, and refreshCart or populateCart attach a new adapter later.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLog.log("cartfragmentdebug", "setUserVisibleHint");
        if (!isVisibleToUser) {
            try {
                if (cartRecyclerView != null) {
                    cartRecyclerView.setAdapter(null);
                }
            } catch (Exception e) {
                if (isAdded()) {
                    new CrashReportTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                            getClass().getSimpleName()).execute();
                }
            }
        }
    }

    /**
     * Clears the menu flag so onResume does not refresh again, then does nothing if a refresh is
     * already pending.
     */
    public void refreshCart() {
        if (MainMenuTypeThree.hasMenuPosition) {
            MainMenuTypeThree.hasMenuPosition = false;
        }
        if (!isRefreshing) {
            errorScreenView.setVisibility(View.GONE);
            isRefreshing = true;
            try {
                if (cartRecyclerView != null) {
                    // Detaching the adapter drops the old rows while the spinner shows and the
                    // list reply is awaited.
                    cartRecyclerView.setAdapter(null);
                }
            } catch (Exception e) {
                new CrashReportTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                        getClass().getSimpleName()).execute();
            }
            progressBar.setVisibility(View.VISIBLE);
            Bundle cartBundle = new Bundle();
            cartBundle.putBoolean("send_order_details", true);
            cartBundle.putString("TAG", getString(R.string.list));
            // Request 9 with "send_order_details" true and the list tag.
            sendRequest(9, cartBundle);
        }

    }

    /**
     * Acts only on successful replies whose "ID" equals the view-type string; the boolean under
     * "TAG" then picks between opening checkout in MainActivityContainer and the address or login
     * screens.
     */
    void handlePlaceOrderResponse(Message msg) {

        boolean isUserLogged = false;

        try {
            Bundle bundle = msg.getData();
            boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
            if (requestStatus && bundle.getString("ID").equalsIgnoreCase(getString(R.string.get_view_type))) {
                boolean viewType = bundle.getBoolean("TAG");
                if (viewType) {
                    // Open checkout
                    try {
                        buildCartSummary();
                        // The container is told which feature to open through a JSON string naming
                        // "Checkout" with container id "1".
                        JSONObject feature = new JSONObject();
                        feature.put("feature_name", "Checkout");
                        feature.put("container_id", "1");

                        Intent intent = new Intent(getActivity().getApplicationContext(), MainActivityContainer.class);
                        intent.putExtra("feature_details", feature.toString());
                        intent.putExtra("payment_amount", totalPayable);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

                        try {
                            // The analytics value truncates the total to a whole number, e.g.
                            // 499.99 is sent as 499.
                            preferenceHelper.sendAppEvent(getString(R.string.platform_place_order), getString(R.string.action_place_order),
                                    AppState.dataStore.getCurrencyCode() + "_" + getString(R.string.ga_currency), (long) totalPayable, "order_placed_payment_pending_click");

                        } catch (Exception e) {
                            new CrashReportTask(activity, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                                    getClass().getSimpleName()).execute();
                        }
                    } catch (Exception e) {
                        new CrashReportTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                                getClass().getSimpleName()).execute();
                    }

                } else {
                    // A missing logged-in key counts as not logged in, which sends the user to
                    // LoginActivity with request code 201.
                    if (bundle.containsKey(getString(R.string.is_user_loged_in))) {
                        isUserLogged = bundle.getBoolean(getString(R.string.is_user_loged_in));
                    }
                    if (isUserLogged) {
                        buildCartSummary();
                        Intent addressesIntent = new Intent(getContext(), MyAddressesActivity.class);
                        addressesIntent.putExtra("payment_amount", totalPayable);
                        // The result for this request code arrives in the address branch of
                        // onActivityResult.
                        startActivityForResult(addressesIntent, MyAddressesActivity.RESULT_PLACE_ORDER);
                        getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                        try {
                            preferenceHelper.sendAppEvent(getString(R.string.platform_place_order), getString(R.string.action_place_order),
                                    AppState.dataStore.getCurrencyCode() + "_" + getString(R.string.ga_currency), (long) totalPayable, "order_placed_payment_pending_click");

                        } catch (Exception e) {
                            new CrashReportTask(activity, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                                    getClass().getSimpleName()).execute();
                        }
                    } else {
                        Intent loginIntent = new Intent(activity, LoginActivity.class);
                        loginIntent.putExtra("isFromPlaceOrder", true);
                        loginIntent.putExtra("is_guest_login", true);
                        loginIntent.putExtra("payment_amount", totalPayable);
                        startActivityForResult(loginIntent, 201);
                        getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

                    }
                }
            }
        } catch (Exception e) {
            new CrashReportTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }
    }


    /**
     * Joins every cart row as title_p_price_q_quantity with "_" between rows, e.g. items A (100,
     * qty 2) and B (50, qty 1) give "A_p_<100.0 formatted>_q_2_B_p_<50.0 formatted>_q_1".
     */
    private void buildCartSummary() {
        ArrayList<CartItem> cartList = cartManager.getCartItems();
        String cartSummary = "";
        for (int i = 0; i < cartList.size(); i++) {
            CartItem eachItem = cartList.get(i);
            String itemId = eachItem.getProduct().getId();
            String itemTitle = eachItem.getProduct().getTitle();
            // The variant is picked by the row's variant index, which must be within the product's
            // variant list.
            ProductVariant itemVariant = eachItem.getProduct().getVariants().get(eachItem.getVariantIndex());
            float itemPrice = itemVariant.getPrice();
            if (itemPrice <= 0.0) {
                itemPrice = itemVariant.getPrice();
            }
            String price = priceFormatter.formatCurrency(itemPrice + "");
            int quantity = eachItem.getQuantity();
            if (i == 0) {
                cartSummary += itemTitle + "_p_" + price + "_q_" + quantity;
            } else {
                cartSummary += "_" + itemTitle + "_p_" + price + "_q_" + quantity;
            }
        }
    }

    /**
     * Public entry for handing in items that failed to sync; a non-empty list opens the retry
     * dialog, and exceptions are only printed.
     */
    public void setCartItems(ArrayList<CartItem> cartItems) {
        try {
            this.cartItems = cartItems;
            if (this.cartItems != null && this.cartItems.size() > 0) {
                showSyncFailedDialog(cartItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results without data are ignored; request code 201 comes from the place-order login and 303
     * from the coupon login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (data != null) {
                if (requestCode == 201) {
                    int loginStatus = data.getIntExtra("login", 0);
                    // A non-success login with status 3 that returns a list extra shows those
                    // items in the sync-failed dialog.
                    if (loginStatus != loginSuccessCode) {
                        if (loginStatus == 3) {
                            if (data.hasExtra(getString(R.string.list))) {
                                cartItems = (ArrayList<CartItem>) data.getSerializableExtra(getString(R.string.list));
                                if (cartItems != null && cartItems.size() > 0) {
                                    showSyncFailedDialog(cartItems);
                                }
                            }
                        }
                    }
                } else if (requestCode == 303) {
                    int loginStatus = data.getIntExtra("login", 0);
                    // After a successful login started from the coupon flow (10, or 4 once the
                    // guest cart is synced), the code still in the edit text is applied.
                    if (loginStatus == loginSuccessCode || loginStatus == 4) {
                        applyCoupon(couponEditText.getText().toString().trim());
                    }
                } else if (requestCode == MyAddressesActivity.RESULT_PLACE_ORDER) {
                    if (data.hasExtra(getString(R.string.address_status))) {
                        int reasonType = data.getIntExtra(getString(R.string.address_status), 0);
                        if (reasonType == MyAddressesActivity.REQUEST_ADD_ADDRESS) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            new CrashReportTask(activity, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }
    }

    /**
     * Hides the list, totals, price details and place-order bar and shows only the empty-cart
     * layout.
     */
    void showEmptyCart() {
        DebugLog.log("cartfragmentdebug", "Showing Cart Empty View ");
        itemRupeesLayout.setVisibility(View.GONE);
        cartRecyclerView.setVisibility(View.GONE);
        priceDetailsLayout.setVisibility(View.GONE);
        placeOrderLayout.setVisibility(View.GONE);
        emptyCartLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Looks up the item at the adapter position in the store and sends request 9 with the delete
     * tag; an out-of-range position throws and is reported. The reply is handled in the delete
     * branch of handleCartUpdate.
     */
    public void removeCartItem(int position) {
        try {
            DebugLog.log("cartfragmentdebug", "UI Sending request to remove " + position);
            ArrayList<CartItem> cartItems = cartManager.getCartItems();
            CartItem cartItem = cartItems.get(position);
            progressBar.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putBoolean("send_order_details", true);
            bundle.putString("TAG", getString(R.string.delete));
            bundle.putSerializable(getString(R.string.cart_item), cartItem);
            sendRequest(9, bundle);

        } catch (Exception e) {
            new CrashReportTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }

    }

    /**
     * Asks before removing; Yes hands the position to RemoveItemDialogListener, and Cancel goes to
     * RemoveItemCancelListener.
     */
    void confirmRemoveItem(final int position) {
        android.support.v7.app.AlertDialog.Builder removeItem;
        removeItem = new android.support.v7.app.AlertDialog.Builder(getActivity());
        removeItem.setTitle(R.string.should_remove_item_cart)
                .setPositiveButton(getString(R.string.yes_button), new RemoveItemDialogListener(ShoppingCartFragment.this, position))
                .setNegativeButton(getResources().getString(R.string.cancel), new RemoveItemCancelListener(ShoppingCartFragment.this));

        removeItem.create().show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.log("cartfragmentdebug", "cart view destroyed");
    }

    /**
     * When a row is focused and the new quantity differs from the stored one, the change is
     * submitted for the focused row, e.g. focusedPosition 2, focusedQuantity 1 and quantity 3 call
     * updateCartQuantity(2, 3).
     */
    private void clearPreviousFocus(int position, int quantity) {
        try {
            if (focusedPosition != -1 && focusedQuantity != quantity) {
                updateCartQuantity(focusedPosition, quantity);
                DebugLog.log("cartfragmentdebug", "Cleared Previous Focus position and quantity");
            }
        } catch (Exception e) {
            new CrashReportTask(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }

    }

    /**
     * A new quantity is accepted only when online; for a tracked variant it must also lie within
     * 1..stock, while an untracked or unfound variant accepts any value. Example: tracked stock 5
     * accepts 3 but rejects 6 and 0.
     */
    public void updateCartQuantity(int position, int quantity) {
        DebugLog.log("cartfragmentdebug", "Called Update Cart Position : " + position + " Quantity : " + quantity);
        ArrayList<CartItem> cartItems = SessionStore.getInstance(activity).getCartItems();
        CartItem eachItem = cartItems.get(position);
        ProductInfo item = eachItem.getProduct();
        ProductVariant itemVariant = ItemLookup.getInstance(getContext()).findVariantById(item, eachItem.getVariantId());
        // An unfound variant gives a stock of 0, which the rejection toast would show.
        int maxQuantity = itemVariant == null ? 0 : itemVariant.getQuantity();
        boolean isInternetAvailable = networkHelper.isNetworkAvailable();
        boolean isQuantityAvailable;
        if (isInternetAvailable) {
            if (itemVariant != null && itemVariant.isTracked()) {
                if (quantity > maxQuantity || quantity == 0) {
                    isQuantityAvailable = false;
                } else {
                    isQuantityAvailable = true;
                }
            } else {
                isQuantityAvailable = true;
            }
        } else {
            isQuantityAvailable = false;
        }


        // The row must currently be laid out, because findViewByPosition returns null for rows
        // that are off screen.
        View updateView = cartRecyclerView.getLayoutManager().findViewByPosition(position);
        EditText quantityEt = (EditText) updateView.findViewById(R.id.cart_item_quantity_et);

        if (isQuantityAvailable) {
            quantityEt.setBackgroundResource(R.drawable.rectangle_1_border_corner_radius);
            progressBar.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putString("TAG", getString(R.string.update));
            // The old quantity is put under "ID" before setQuantity changes the stored item, so
            // the request carries both the previous and the new value.
            bundle.putInt("ID", eachItem.getQuantity());
            eachItem.setQuantity(quantity);
            bundle.putBoolean("send_order_details", true);
            bundle.putSerializable(getString(R.string.cart_item), eachItem);
            sendRequest(9, bundle);
        } else {
            // A rejected edit restores the last focused quantity, marks the field red and shakes
            // the row.
            quantityEt.setText(String.valueOf(focusedQuantity));
            quantityEt.setSelection(quantityEt.getText().length());
            quantityEt.setBackgroundResource(R.drawable.rectangle_1_border_corner_radius_red);
            Animation shake = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.shake);
            updateView.setAnimation(shake);
            // The stock toast shows only for a non-zero quantity while online, so a rejected 0 or
            // an offline edit does not mention stock.
            if (quantity != 0 && networkHelper.isNetworkAvailable()) {
                showToastWithDuration("Sorry! We currently have only " + maxQuantity + " pieces of " + item.getTitle() + " available.", Toast.LENGTH_LONG);
            }

            if (!networkHelper.isNetworkAvailable()) {
                showMessage(getString(R.string.check_internet));
            }

        }

    }


    /**
     * Builds a non-cancelable dialog listing the failed items; Retry goes to
     * SyncDialogClickListener and Cancel to EmptyDialogListener.
     */
    private void showSyncFailedDialog(List<CartItem> cartItems) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_sync_failed, null);
        ListView syncFailedItemsView = (ListView) dialogView.findViewById(R.id.sync_failed_items_listview);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNegativeButton("Cancel", new EmptyDialogListener(ShoppingCartFragment.this));

        dialogBuilder.setPositiveButton("Retry", new SyncDialogClickListener(ShoppingCartFragment.this));
        android.app.AlertDialog syncFailedDialog = dialogBuilder.create();
        syncFailedDialog.show();
        // The adapter is set after show() on the ListView already taken from dialogView, so the
        // list fills the dialog that is already visible.
        SyncFailedAdapter syncFailedAdapter = new SyncFailedAdapter(ShoppingCartFragment.this, cartItems);
        syncFailedItemsView.setAdapter(syncFailedAdapter);
    }

    /**
     * Field initializers run when the fragment is constructed, so these listeners already exist
     * when onCreateView attaches them.
     */
    View.OnClickListener applyCouponClickListener = new ApplyCouponClickListener(ShoppingCartFragment.this);

    View.OnClickListener favoriteClickListener = new FavouriteClickListener(ShoppingCartFragment.this);

}
