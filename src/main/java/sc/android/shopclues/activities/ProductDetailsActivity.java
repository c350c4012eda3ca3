/*
 * Shows one product's detail screen, with images, title, prices, option chips, stock, wishlist and
 * cart buttons, and fills it in from messages sent back by a background service. onCreate takes
 * the serialized product from the launching intent and looks up views. onServiceConnected then
 * sends a config request, plus a full product request when the passed product is incomplete,
 * through requestData with replyMessenger attached. When those replies reach handleConfigMessage
 * or handleProductResponse, each runs initProductState and then refreshAllSections. The screen's
 * state lives in the shared fields product, selectedId, the options selection array and
 * productVariant.
 */
package sc.android.shopclues.activities;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import ecommerce.privaza.shopclues.common.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.customView.FlowLayoutParams;
import privaza.android.baselib.customView.PlobalScrollView;
import privaza.android.baselib.customView.ScrollViewListener;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.ItemLookup;
import privaza.android.baselib.util.AppFunctions;
import privaza.android.baselib.util.SessionStore;
import sc.android.shopclues.R;
import sc.android.shopclues.support.AppHelper;

/**
 * Activity that also receives scroll callbacks from the custom scroll view, which drive the
 * show/hide logic of the bottom action bar.
 */
public class ProductDetailsActivity extends BaseActivity implements ScrollViewListener {


    /**
     * Singleton store read for the cart item count (badge) and for whether this product is among
     * the recent/wishlist items.
     */
    private SessionStore cartManager = null;
    private ImageView wishIconView = null;
    private ImageView extraIconView = null;


    private ImageView bottomWishlistImage, wishlistImage;
    private TextView txtMrp, txtOfferPrice, txtDiscount;
    private RelativeLayout rlytShippingCharge;
    private TextView txtShippingValue;

    private ViewPager mViewPager = null;
    private PageIndicator viewPagerIndicator = null;
    private ProductImagePagerAdapter adapter = null;
    private Messenger replyMessenger = null;
    private LinearLayout selectedOptionsLayout = null;
    private TextView bottomAddToCart, mAddToCart;
    private LinearLayout bottomShareCartLayout, mShareCartLayout;
    private PlobalScrollView mScrollView = null;
    /**
     * The product currently shown; replaced wholesale when a successful product response arrives.
     */
    ProductInfo product = null;
    private View sizeChartLine = null;
    RelativeLayout transparentView;
    private AppHelper priceHelper = null;
    /**
     * Option definitions of the product, in order; index i here lines up with index i of the
     * options selection array.
     */
    ArrayList<ProductOption> productOptions;

    /**
     * Set at the end of handleProductResponse, whatever the outcome; until then, scroll events do
     * not touch the bottom bar.
     */
    private boolean isProductRetrived = false;

    private Context appContext = null;

    ImageView image = null;
    int selectedIndex = 0;
    /**
     * Chosen value title for each option index; an empty string marks an option with nothing
     * chosen yet.
     */
    String[] options;
    private int selectedTextColor;

    private int imagePosition = 0;


    /**
     * One animator loaded once and retargeted at whichever add-to-cart button must flip.
     */
    private AnimatorSet flipAnimator;

    private ItemLookup variantLookup;


    /**
     * Config flags filled by handleConfigMessage; updatePriceViews hides the shipping row and the
     * more-info section when they are false.
     */
    private boolean hasShippingCharges = false;
    private boolean isMore = false;

    private View lineShipping;

    LinearLayout linearlayoutIndicator;

    private Bitmap wishIcon = null;
    private Bitmap wishIconPressed = null;

    private ProductDetailsWishlistClickListener wishListener = null;

    private AddToCartClickListener addToCartListener = null;
    private ShareProductClickListener shareProductListener = null;

    private TextView sizeChartDetailTextView;

    /**
     * Id of the variant the screen currently shows; an empty string means no variant is resolved.
     */
    private String selectedId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);


        // recieve data which has been passed from main activity and product fetch method
        try {
            Intent intent = getIntent();

            if (intent != null) {
                // getSerializableExtra returns null when the extra is absent, so the getTitle call
                // below then throws and the catch block reports it instead of setting a title.
                product = (ProductInfo) intent.getSerializableExtra("TAG");


                setTitle(product.getTitle());
            }

        } catch (Exception e) {
            // Every catch block in this class builds a CrashReportTask from the exception, the app
            // id and key string resources and this class's simple name, then executes it; the
            // method otherwise carries on or returns quietly.
            new CrashReportTask(ProductDetailsActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

        appContext = getApplicationContext();
        cartManager = SessionStore.getInstance(getApplicationContext());

        // initiate a call back for service
        replyMessenger = new Messenger(new ProductDetailsHandler(ProductDetailsActivity.this));

        // Instantiate an instance of view lookup class referred
        // to get a item from variants.
        variantLookup = ItemLookup.getInstance(ProductDetailsActivity.this);

        transparentView = (RelativeLayout) findViewById(R.id.product_details_transparent_view);
        // addToCart makes this overlay visible while a cart request is pending, and the cart and
        // product replies hide it again; a clickable overlay takes taps so the views beneath do
        // not receive them meanwhile.
        transparentView.setOnClickListener(new EmptyClickListener(this));



        lineShipping = findViewById(R.id.product_details_border_shipping);

        // get the handle to the Product Info View and add a scroll listener
        // needed to show hide the add to cart button at the bottom of the overall view.
        mScrollView = (PlobalScrollView) findViewById(R.id.scrollview_product_details);
        // Every scroll position change calls onScrollChanged, which may toggle the bottom action
        // bar.
        mScrollView.setScrollViewListener(this);

        // the top layout containing the wishlist buttons and
        // the add to cart button
        mShareCartLayout = (LinearLayout) findViewById(R.id.layout_wishlist_share_addtocart);
        mShareCartLayout.addOnLayoutChangeListener(new CartLayoutChangeListener(this));


        // the bottom layout which slides into screen when the user scrolls down
        bottomShareCartLayout = (LinearLayout) findViewById(R.id.layout_wishlist_bottom_share_addtocart);

        // Text colour for the chip matching the current selection in updateOptionViews.
        selectedTextColor = getResources().getColor(R.color.title_background_color);

        // the main class for colour theme for the app.
        themeHelper = AppFunctions.getInstance(ProductDetailsActivity.this);

        // the viewpager and its adapter
        mViewPager = (ViewPager) findViewById(R.id.viewpager_product_images);
        viewPagerIndicator = (CirclePageIndicator) findViewById(R.id.viewpager_product_indicator);

        linearlayoutIndicator = (LinearLayout) findViewById(R.id.linearlayout_indicator);

        selectedOptionsLayout = (LinearLayout) findViewById(R.id.activity_product_options_LinearLayout);

        sizeChartDetailTextView = (TextView) findViewById(R.id.product_details_size_char_tv);

        // setting onclick listener for the size chart button
        sizeChartDetailTextView.setOnClickListener(sizeChartClickListener);

        sizeChartLine = findViewById(R.id.line_size_chart);
        txtShippingValue = (TextView) findViewById(R.id.shipping_charges_product_details_value_textview);
        rlytShippingCharge = (RelativeLayout) findViewById(R.id.shipping_charges_product_details_relative_layout);

        txtOfferPrice = (TextView) findViewById(R.id.txt_price_discounted);
        txtMrp = (TextView) findViewById(R.id.txt_price_mrp);
        txtDiscount = (TextView) findViewById(R.id.txt_discount_percent);
        // style the page indicator with the header colour of the app theme
        ((CirclePageIndicator) viewPagerIndicator).setSnap(true);
        ((CirclePageIndicator) viewPagerIndicator).setFillColor(themeHelper.getHeaderColor());
        ((CirclePageIndicator) viewPagerIndicator).setRadius(getResources().getDimension(R.dimen.top_margin_4));

        // OR-ing the strike-through flag into the existing flags keeps the TextView's other paint
        // flags set while crossing out the list price.
        txtMrp.setPaintFlags(txtMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        priceHelper = AppHelper.getInstance(this);

        image = (ImageView) findViewById(R.id.img_option_for);


        image.setOnClickListener(new ProductDetailsActionListener(this));
        // Both wishlist bitmaps are decoded once here; updateWishlistIcon only picks between them.
        wishIcon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.like_icon);
        wishIconPressed = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.like_icon_hover);

        wishListener = new ProductDetailsWishlistClickListener(this);
        wishIconView = (ImageView) findViewById(R.id.imageview_wish_icon);


        // load the flip animation from resources
        flipAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.flip);

        // Listeners are created once and shared by the top and bottom copies of each button in
        // bindActionButtons.
        addToCartListener = new AddToCartClickListener(this);

        shareProductListener = new ShareProductClickListener(this);

    }


    // called by the custom scroll view; once the product is loaded,
    // shows or hides the bottom action bar.
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Before product data has arrived the bar layouts may not be filled in, so positions are
        // only compared afterwards.
        if (isProductRetrived)
            updateBottomBarVisibility();
    }

    final void updateBottomBarVisibility() {
        try {


            // When scroll view is scrolled by the user, the main cart layout slides up
            // thus behind the bottom layout.
            int posArr[] = new int[2];
            int bottomPosArr[] = new int[2];

            // Both results are absolute screen coordinates, so index 1 is the vertical position of
            // each bar.
            mShareCartLayout.getLocationOnScreen(posArr);

            bottomShareCartLayout.getLocationOnScreen(bottomPosArr);

            // The bottom bar is visible only while the top bar sits lower on screen than it; for
            // example, top bar at y=1800 and bottom bar at y=1700 shows it, while top bar at y=300
            // hides it.
            if (posArr[1] <= bottomPosArr[1]) {
                bottomShareCartLayout.setVisibility(View.GONE);
            } else {
                bottomShareCartLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            new CrashReportTask(ProductDetailsActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // to override the animation for cross fade effect
        // of product list to product details layout.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-binding on each resume re-reads the wishlist state from cartManager and the stock
        // state of the selected variant; skipped when no product was received.
        if (product != null) {
            bindActionButtons();
        }
        themeHelper.sendScreenViewed(getString(R.string.pdp_screen));
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        // hides the grid/list toggle in the action bar
        // and shows the cart icon
        MenuItem item = menu.findItem(R.id.action_product_grid_list_view);


        item.setVisible(false);
        item = menu.findItem(R.id.action_cart);


        item.setVisible(true);
        View view = item.getActionView();
        // Stored in a field because updateCartBadge runs again after every cart reply, not only
        // while the menu is being prepared.
        cart_menu_textView = (TextView) view.findViewById(R.id.cart_custom_menu_textView);


        updateCartBadge();
        view.setOnClickListener(new CartClickListener(this));

        return true;
    }


    /**
     * This method is responsible for updating the cart badge, when the user
     * clicks on addToCart button and the number of items in the cart increases.
     */
    private void updateCartBadge() {
        ArrayList<CartItem> cartList = cartManager.getCartItems();
        if (cart_menu_textView != null && cartList != null) {
            // An empty cart leaves the badge text as it was; only a count above zero is written.
            if (cartList.size() > 0)
                cart_menu_textView.setText(cartList.size() + "");
        }


    }


    /**
     * Runs once the background service is bound, so every request here can be sent; it settles
     * which variant to show before asking for data.
     */
    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {

        try {
            // get the intent data which is passed by main activity

            Intent intent = getIntent();
            if (intent != null) {
                // The product is read from the intent again; an optional "ID" extra picks a
                // starting variant.
                product = (ProductInfo) intent.getSerializableExtra("TAG");
                if (intent.hasExtra("ID")) {
                    selectedId = intent.getStringExtra("ID");
                }
                // An id that matches no variant of this product is dropped; for example "999" with
                // variants A and B becomes empty and then falls back to A's id below.
                if (variantLookup.findVariantById(product, selectedId) == null) {
                    selectedId = "";
                }
                if (TextUtils.isEmpty(selectedId)) {
                    ArrayList<ProductVariant> variants = product.getVariants();
                    if (variants != null && variants.size() > 0) {
                        selectedId = variants.get(0).getId();
                    }
                }


                // A partial product gets a full-data request, with the product stored under the
                // list key so the service can tell which one to fetch.
                if (!product.isComplete()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(getString(R.string.list), product);
                    requestData(6, bundle);
                }
            }

            // call the config value method
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable(getString(R.string.config), getString(R.string.config));

            // The config request is sent whether or not the product is complete.
            requestData(32, bundle1);

        } catch (Exception e) {
            new CrashReportTask(ProductDetailsActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

    }

    /**
     * Prepares selection state and must run before refreshAllSections, because updateOptionViews
     * reads options[i] and productVariant.
     */
    private void initProductState() {
        setTitle(product.getTitle());
        productOptions = product.getOptions();

        if (productOptions != null) {
            // The options array is allocated to the option count and filled with empty strings so
            // no slot is null; if the product has no options the array is left as it was.
            options = new String[productOptions.size()];
            Arrays.fill(options, "");
        }

        // the first option render keeps the current selection
        isInitLoad = true;

        // condition which rectifies the flow when no options are there to render
        if (product.getVariants() != null && product.getVariants().size() > 0) {
            // Resolves the variant for selectedId and copies its option values into options, so
            // its chips render as chosen.
            productVariant = variantLookup.findVariantById(product, selectedId);

            updateSelectedOptions();
        }
    }

    /**
     * Rebuilds every section from the current product; updateOptionViews also refreshes the
     * prices, so the selection state must already be set.
     */
    private void refreshAllSections() {
        setupImagePager();
        updateSizeChartVisibility();
        updateTitle();
        bindActionButtons();
        updateOptionViews();
        onDataLoaded();
        updateDeliveryInfo();
        updateDescription();
        updateSoldBy();
    }


    private void updateSizeChartVisibility() {
        try {
            // A null or empty size chart hides both the size chart link and its divider line.
            if (TextUtils.isEmpty(product.getSizeChart())) {
                sizeChartDetailTextView.setVisibility(View.GONE);
                sizeChartLine.setVisibility(View.GONE);


            } else {
                sizeChartDetailTextView.setVisibility(View.VISIBLE);
                sizeChartLine.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            new CrashReportTask(ProductDetailsActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    private void updateSoldBy() {
        TextView soldByTextView = (TextView) findViewById(R.id.txt_product_sold_by);

        TextView suppliedByTextView = (TextView) findViewById(R.id.txt_supplied_by);

        TextView taxSchemeDescriptionTextView = (TextView) findViewById(R.id.txt_tax);

        TextView productSoldByPhoneTextView = (TextView) findViewById(R.id.txt_phone_number);


        // The sold-by line shows the seller with a prefix, or is hidden when no seller is given;
        // the supplied-by and tax lines are hidden in every case.
        if (!TextUtils.isEmpty(product.getSoldBy()))
            soldByTextView.setText(getString(R.string.product_sold_by) + " " + product.getSoldBy());
        else
            soldByTextView.setVisibility(View.GONE);

        suppliedByTextView.setVisibility(View.GONE);
        taxSchemeDescriptionTextView.setVisibility(View.GONE);
    }

    private void updateDescription() {
        RelativeLayout descriptionlayout = (RelativeLayout) findViewById(R.id.layout_description);
        WebView des = (WebView) findViewById(R.id.txt_description_value);


        String str = product.getDescription();

        if (!TextUtils.isEmpty(str)) {
            // Turns escaped quotes (backslash followed by a quote) into plain quotes and removes
            // literal backslash-n pairs; for example <p class=\"x\"> becomes <p class="x">.
            str = str.replace("\\\"", "\"");
            str = str.replace("\\n", "");
            // Appending this style makes any tables in the description span the full WebView
            // width.
            str += "<style>table{width:100%!important;}</style>";
            des.getSettings().setJavaScriptEnabled(true);
            des.getSettings().setDomStorageEnabled(true);
            // The HTML is loaded as UTF-8 text with no base URL; an empty description hides the
            // whole section instead.
            des.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);

            descriptionlayout.setVisibility(View.VISIBLE);


        } else {


            descriptionlayout.setVisibility(View.GONE);

        }
    }

    private void updateDeliveryInfo() {
        TextView productOptionsForAndPinCodeTextView = (TextView) findViewById(R.id.txt_option_for_pin);

        TextView productDeliveryTime = (TextView) findViewById(R.id.txt_deilivery_time);
    }


    private void updateTitle() {
        TextView txtProductTitle = (TextView) findViewById(R.id.txt_product_title);
        txtProductTitle.setText(product.getTitle());
    }

    /**
     * Re-resolves productVariant from selectedId before drawing, so prices always follow the
     * latest selection; a product without variants hides all price and shipping views.
     */
    private void updatePriceViews() {

        if (product.getVariants() != null && product.getVariants().size() > 0) {
            productVariant = variantLookup.findVariantById(product, selectedId);
        } else
            productVariant = null;
        if (productVariant != null) {

            float mrpValue = productVariant.getListPrice();
            float discountedPrice = productVariant.getPrice();

            txtOfferPrice.setText(priceHelper.formatCurrency(String.valueOf(discountedPrice)));
            txtOfferPrice.setVisibility(View.VISIBLE);

            float discountPercent = productVariant.getDiscountPercent();
            // A list price of zero or less hides the MRP text.
            if (mrpValue > 0) {
                txtMrp.setText(priceHelper.formatCurrency(String.valueOf(mrpValue)));
                txtMrp.setVisibility(View.VISIBLE);

            } else {
                txtMrp.setVisibility(View.GONE);
            }
            // DecimalFormat "#.##" keeps at most two decimals and drops trailing zeros, so 33.333
            // shows "33.33% off" and 20.0 shows "20% off".
            if (discountPercent > 0) {
                String discountString = new DecimalFormat("#.##").format(discountPercent);
                txtDiscount.setVisibility(View.VISIBLE);
                txtDiscount.setText(discountString + "% off");
            } else {
                // With no discount the MRP is hidden as well, even if a positive list price was
                // just written.
                txtMrp.setVisibility(View.GONE);
                txtDiscount.setVisibility(View.GONE);
            }


            if (productVariant.isShippable()) {
                rlytShippingCharge.setVisibility(View.VISIBLE);


                // A positive charge is shown as currency; otherwise the row shows the
                // shipping-applicable string in dark green.
                if (productVariant.getShippingCharge() > 0) {
                    txtShippingValue.setText(priceHelper.formatCurrency(String.valueOf(productVariant.getShippingCharge())));
                } else {
                    txtShippingValue.setText(getResources().getString(R.string.shipping_applicable));
                    txtShippingValue.setTextColor(getResources().getColor(R.color.green_dark_color));
                }
            } else {
                rlytShippingCharge.setVisibility(View.GONE);
            }

            // When config disables the more section, the more-info layout and both description
            // divider lines are hidden.
            if (!isMore) {
                View lineDescription = findViewById(R.id.line_description);
                View lineMoreDescription = findViewById(R.id.line_more_description);


                lineDescription.setVisibility(View.GONE);
                lineMoreDescription.setVisibility(View.GONE);

                findViewById(R.id.layout_more_info).setVisibility(View.GONE);

            }

            // Config can hide the shipping row even for a shippable variant, since this check runs
            // after the shippable branch.
            if (!hasShippingCharges) {
                rlytShippingCharge.setVisibility(View.GONE);
            }

        } else {


            rlytShippingCharge.setVisibility(View.GONE);

            txtOfferPrice.setVisibility(View.GONE);
            txtMrp.setVisibility(View.GONE);
            txtDiscount.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the chosen variant's option titles into options by position; titles beyond the length
     * of options are ignored.
     */
    private void updateSelectedOptions() {
        try {
            // get the selected variant and copy the option values into the
            // selection boxes

            if (productVariant != null) {
                ArrayList<ProductOption> chosenoptions = productVariant.getSelectedOptions();
                for (int i = 0; i < chosenoptions.size(); i++) {
                    String optionValue = chosenoptions.get(i).getTitle();

                    if (options.length > i)
                        options[i] = optionValue;
                }

            }

        } catch (Exception e) {
            new CrashReportTask(ProductDetailsActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }


    /**
     * Looks up the wishlist, add-to-cart and share buttons in both bars and attaches the shared
     * listeners, then applies stock and wishlist state.
     */
    private void bindActionButtons() {

        try {
            wishlistImage = (ImageView) findViewById(R.id.img_wishlist);

            wishlistImage.setOnClickListener(wishListener);

            bottomWishlistImage = (ImageView) findViewById(R.id.img_bottom_wishlist);

            bottomWishlistImage.setOnClickListener(wishListener);


            mAddToCart = (TextView) findViewById(R.id.btn_add_to_cart);
            // Only the top add-to-cart button gets this tag.
            mAddToCart.setTag(getString(R.string.addToCart));
            mAddToCart.setOnClickListener(addToCartListener);

            // add listener for the bottom button
            bottomAddToCart = (TextView) findViewById(R.id.btn_bottom_add_to_cart);
            bottomAddToCart.setOnClickListener(addToCartListener);


            // false here means the button labels change without the flip animation.
            updateStock(false);


            View mProductShareButton = findViewById(R.id.img_share);
            mProductShareButton.setOnClickListener(shareProductListener);

            View bottomProductShareButton = findViewById(R.id.img_bottom_share);
            bottomProductShareButton.setOnClickListener(shareProductListener);


            updateWishlistIcon();

        } catch (Exception e) {
            new CrashReportTask(ProductDetailsActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Updates the add-to-cart buttons from the resolved variant; only an available variant with
     * quantity above zero (enabled) or exactly zero (out of stock) changes them, and any other
     * case leaves them untouched.
     */
    void updateStock(boolean refreshCart) {
        try {
            if (product.getVariants() != null && product.getVariants().size() > 0) {
                productVariant = variantLookup.findVariantById(product, selectedId);
                if (productVariant != null) {

                    // if the variant by the selected id is purchasable enable the
                    // button
                    if (productVariant.isAvailable()) {
                        // for checking the stock availiabilty, and update the
                        // promptview accordingly
                        if (productVariant.getQuantity() > 0) {

                            setOutOfStockState(false);

                            // refreshCartButton reads the current button label to decide whether
                            // to flip, so it has to run before updateCartButtons rewrites the
                            // label.
                            if (refreshCart)
                                refreshCartButton(productVariant);
                            updateCartButtons(productVariant);
                            return;

                        } else {

                            if (productVariant.getQuantity() == 0) {
                                setOutOfStockState(true);

                            }

                        }


                    }
                }
            }
        } catch (Exception e) {
            new CrashReportTask(ProductDetailsActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Switches both add-to-cart buttons together between a disabled grey "out of stock" look and
     * an enabled theme-coloured "add to cart" look.
     */
    public void setOutOfStockState(boolean isOutOfStock) {

        if (isOutOfStock) {
            bottomAddToCart.setEnabled(false);
            bottomAddToCart.setText(getResources().getString(R.string.outOfStock));
            bottomAddToCart.setTextColor(getResources().getColor(R.color.text_new_gray_color));

            bottomAddToCart.setBackgroundColor(getResources().getColor(R.color.divider_gray_color));

            mAddToCart.setEnabled(false);
            mAddToCart.setText(getResources().getString(R.string.outOfStock));
            mAddToCart.setTextColor(getResources().getColor(R.color.text_new_gray_color));
            mAddToCart.setBackgroundColor(getResources().getColor(R.color.divider_gray_color));


        } else {
            bottomAddToCart.setEnabled(true);
            bottomAddToCart.setText(getResources().getString(R.string.addToCart));

            bottomAddToCart.setBackgroundColor(getResources().getColor(R.color.title_background_color));

            bottomAddToCart.setTextColor(getResources().getColor(R.color.white_color));

            mAddToCart.setEnabled(true);
            mAddToCart.setText(getResources().getString(R.string.addToCart));

            mAddToCart.setBackgroundColor(getResources().getColor(R.color.title_background_color));
            mAddToCart.setTextColor(getResources().getColor(R.color.white_color));

        }
    }

    /**
     * indexOfRecentItem returns -1 when the product is not among the stored items; that result
     * sets the exists flag and chooses the bitmaps.
     */
    private void updateWishlistIcon() {
        int wishlistIndex = cartManager.indexOfRecentItem(product);
        Bitmap bitmapToApply = null;

        if (wishlistIndex != -1) {
            exists = true;
            bitmapToApply = wishIconPressed;
            // The overlay icon shows the pressed heart only when the product is stored, and is
            // cleared otherwise, while both wishlist buttons always get a bitmap.
            wishIconView.setImageBitmap(bitmapToApply);
        } else {
            exists = false;
            bitmapToApply = wishIcon;
            wishIconView.setImageBitmap(null);
        }

        wishlistImage.setImageBitmap(bitmapToApply);
        bottomWishlistImage.setImageBitmap(bitmapToApply);
    }


    // public method for class to request data
    public void requestData(int requestFlag, Bundle bundle) {
        sendToService(requestFlag, bundle, replyMessenger);
    }


    /**
     * Variant matching selectedId, re-resolved by updateStock, updatePriceViews and
     * initProductState; null when nothing matches.
     */
    ProductVariant productVariant = null;

    /**
     * Reads the config JSON from the reply and then builds the screen; a missing key makes
     * getBoolean throw, so neither step runs.
     */
    void handleConfigMessage(Message msg) {

        try {
            // the data bundle which has been passed as acknowledgement from
            // the background service
            String configData = msg.getData().getString(getString(R.string.config));

            JSONObject configObj = new JSONObject(configData);

            hasShippingCharges = configObj.getBoolean(getString(R.string.shipping_charge));
            isMore = configObj.getBoolean(getString(R.string.is_more_section));

            initProductState();

            refreshAllSections();

        } catch (Exception e) {
            new CrashReportTask(ProductDetailsActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }


    /**
     * Whether the product was found in the stored wishlist items at the last updateWishlistIcon
     * call.
     */
    boolean exists = false;


    /**
     * Only a successful reply updates the icon, and it does so by re-reading the stored state
     * rather than toggling it.
     */
    void handleWishlistResult(Message msg) {
        try {
            boolean status = msg.getData().getBoolean("REQUEST_STATUS");
            if (status) {
                // the add wishlist button state should be changed since
                // the server has responded the success status

                // changing wishlist icon for positive response from server
                updateWishlistIcon();
            }

        } catch (Exception e) {
            new CrashReportTask(ProductDetailsActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    void handleCartResult(Message msg) {
        try {
            Bundle b = msg.getData();


            // Hides the overlay that addToCart showed and restores its white background, which
            // addToCart had set to transparent.
            transparentView.setVisibility(View.GONE);
            transparentView.setBackgroundColor(Color.WHITE);

            boolean status = b.getBoolean("REQUEST_STATUS");

            if (b.containsKey("TAG")) {
                String tag = b.getString("TAG");

                // Only replies tagged with the add string are handled in detail; the message under
                // the add key is shown as a toast whatever the status.
                if (tag.equalsIgnoreCase(getString(R.string.add))) {
                    if (b.containsKey(getString(R.string.add))) {
                        String tt = b.getString(getString(R.string.add));
                        showToast(tt);
                        if (status) {

                            if (b.containsKey(getString(R.string.cart_item))) {
                                CartItem ci = (CartItem) b.getSerializable(getString(R.string.cart_item));
                                // The returned cart item's variant id is turned into an index; -1
                                // or an index past the variant list skips the update.
                                int index = variantLookup.indexOfVariantById(product, ci.getVariantId());

                                if (index != -1) {
                                    if (product.getVariants() != null && product.getVariants().size() > index) {
                                        ProductVariant v = product.getVariants().get(index);

                                        v.setAddedToCart(true);

                                        if (productVariant != null) {
                                            // The buttons change only when the added variant is
                                            // the one on screen, with the flip checked before the
                                            // label is rewritten.
                                            if (productVariant.getId().equalsIgnoreCase(v.getId())) {
                                                refreshCartButton(v);
                                                updateCartButtons(v);
                                            }
                                        }


                                    }
                                }
                            }
                        }

                        if (tt.contains(appContext.getString(R.string.no_quantity))) {
                        }

                    }

                }
            }

            // The badge is refreshed after every reply, whatever its tag or status.
            updateCartBadge();
        } catch (Exception e) {
            new CrashReportTask(ProductDetailsActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

    }

    /**
     * Sets both buttons to "go to cart" once the variant is in the cart, otherwise to "add to
     * cart".
     */
    private void updateCartButtons(ProductVariant pv) {
        if (pv.isAddedToCart()) {
            mAddToCart.setText(getString(R.string.go_to_cart));
            bottomAddToCart.setText(getString(R.string.go_to_cart));
        } else {
            mAddToCart.setText(getString(R.string.addToCart));
            bottomAddToCart.setText(getString(R.string.addToCart));
        }
    }

    /**
     * Flips only the button in the visible bar (the top one while the bottom bar is gone), and
     * only when its label disagrees with the variant's cart state; for example, a label of "add to
     * cart" on a variant already added flips, while a matching label or an out-of-stock label does
     * not.
     */
    private void refreshCartButton(ProductVariant pv) {

        if (bottomShareCartLayout.getVisibility() == View.GONE) {
            if (mAddToCart.getText().toString().equalsIgnoreCase(getString(R.string.addToCart))) {

                if (pv.isAddedToCart()) {
                    // add the animation for flipping the button view.
                    animateAddToCart(mAddToCart, pv);
                }

            } else if (mAddToCart.getText().toString().equalsIgnoreCase(getString(R.string.go_to_cart))) {

                if (pv.isAddedToCart() == false) {
                    // add the animation for flipping the button view.
                    animateAddToCart(mAddToCart, pv);
                }

            }

        } else {

            if (bottomAddToCart.getText().toString().equalsIgnoreCase(getString(R.string.addToCart))) {
                if (pv.isAddedToCart()) {
                    // add the animation for flipping the button view.
                    animateAddToCart(bottomAddToCart, pv);
                }
            } else if (bottomAddToCart.getText().toString().equalsIgnoreCase(getString(R.string.go_to_cart)))

            {
                if (pv.isAddedToCart() == false) {
                    // add the animation for flipping the button view.
                    animateAddToCart(bottomAddToCart, pv);
                }

            }
        }


    }


    // the method which refreshes the product data
    final void handleProductResponse(Message msg) {
        try {
            // the data bundle which has been passed as acknowledgement from
            // the background service
            Bundle b = msg.getData();

            // The overlay is hidden first so it never stays up after the product reply, success or
            // not.
            boolean status = b.getBoolean("REQUEST_STATUS");

            transparentView.setVisibility(View.GONE);

            if (status) {
                product = (ProductInfo) b.getSerializable(getString(R.string.list));

                ArrayList<ProductVariant> variants = product.getVariants();
                // Checks the previous selection against the new product: an unknown id is cleared,
                // a single-variant product always selects its only variant, and an empty id falls
                // back to the first; for variants A and B with selectedId "X", the result is A.
                if (variantLookup.findVariantById(product, selectedId) == null) {
                    selectedId = "";
                }

                if (variants != null && variants.size() == 1) {
                    selectedId = variants.get(0).getId();
                }

                if (TextUtils.isEmpty(selectedId)) {
                    if (variants != null && variants.size() > 0) {
                        selectedId = variants.get(0).getId();
                    }

                }
                initProductState();

                refreshAllSections();


            } else {

                // On failure the retry/close dialog appears, and the reply's TAG text, if any, is
                // shown as a toast either way.
                showFetchError();
            }

            if (b.containsKey("TAG")) {
                showToast(b.getString("TAG"));
            }
        } catch (Exception e) {
            new CrashReportTask(ProductDetailsActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
        // once the product data is retrieved,
        // enable the on scroll listener.
        isProductRetrived = true;


    }



    /*
     * This method will populate the options displayed in TextViews in Product
     * Details Layout.
     *
     */
    final void updateOptionViews() {

        boolean render = true;
        ArrayList<ProductOption> options_temp = null;
        // needed to filter the options based on selectable options only

        if (AppState.dataStore.isOptionFilteringEnabled()) {
            options_temp = buildFilteredOptions();

        } else {
            options_temp = productOptions;
        }


        // A product whose only option carries the default title has no real choices, so no chips
        // are drawn and the shipping divider is hidden.
        if (options_temp != null && options_temp.size() == 1) {
            if (options_temp.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.default_title))) {

                render = false;

                lineShipping.setVisibility(View.GONE);

            } else
                lineShipping.setVisibility(View.VISIBLE);
        } else {
            lineShipping.setVisibility(View.VISIBLE);
        }


        if (render && options_temp != null && options_temp.size() > 0) {


            // Old chip groups are removed first, so repeated calls after each selection do not
            // stack duplicates.
            selectedOptionsLayout.removeAllViews();
            selectedOptionsLayout.setVisibility(View.VISIBLE);


            LayoutInflater vi =
                    (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < options_temp.size(); i++) {
                ProductOption option = options_temp.get(i);
                // Options with no values get no group; index i still points into options, since
                // the filtered list keeps the original order.
                if (option.getValues().size() > 0) {

                    View view = vi.inflate(R.layout.product_options_container, null);

                    // view to separate options
                    View lineView = view.findViewById(R.id.action_product_details_option_1_line);
                    FlowLayout flowLayout = (FlowLayout) view.findViewById(R.id.action_product_details_option_1_FlowLayout);
                    ArrayList<String> optionValues = option.getValues();


                    TextView textView = (TextView) view.findViewById(R.id.action_product_details_option_1_TextView);

                    // setting the option title in the header text
                    textView.setText("Select " + option.getTitle());

                    // getting the string corresponding
                    // to index in options string
                    String compareString = options[i];

                    for (int j = 0; j < optionValues.size(); j++) {
                        View view1 = vi.inflate(R.layout.product_options_layout, null);

                        TextView optionButton = (TextView) view1.findViewById(R.id.product_options_textView);


                        String optionTitle = optionValues.get(j);

                        // Exact, case-sensitive comparison against the stored selection decides
                        // which chip is highlighted.
                        if (optionTitle.equals(compareString)) {

                            view1.setBackground(getResources().getDrawable(R.drawable.selected_rectangle_border));
                            optionButton.setTextColor(selectedTextColor);

                        }

                        optionButton.setText(optionTitle);

                        FlowLayoutParams parameters = new FlowLayoutParams(
                                FlowLayoutParams.WRAP_CONTENT,
                                FlowLayoutParams.WRAP_CONTENT);


                        parameters.rightMargin = (int) getResources()
                                .getDimension(R.dimen.top_margin_10);

                        parameters.topMargin = (int) getResources()
                                .getDimension(R.dimen.top_margin_10);

                        view1.setLayoutParams(parameters);

                        // The chip's value is kept as its tag, and the listener gets the option
                        // index i, so a click can say which option and which value were chosen.
                        view1.setTag(optionTitle);

                        view1.setOnClickListener(new OptionSelectListener(this, i));
                        flowLayout.addView(view1);
                    }


                    // The divider is hidden under the group for the last list entry.
                    if (options_temp.size() - 1 == i)

                        lineView.setVisibility(View.GONE);
                    selectedOptionsLayout.addView(view);

                }


            }

            // On the first render the selection from initProductState is kept; on later renders
            // selectedId is worked out again from the options array.
            if (!isInitLoad) {
                resetSelection();
            }
            isInitLoad = false;
            updatePriceViews();
            updateSoldBy();


        } else {


            // For a default-only product the selection is still resolved and prices updated,
            // though the chip area is hidden; a null or empty option list only hides the area.
            if (!render) {
                if (!isInitLoad) {
                    resetSelection();
                }
                isInitLoad = false;
                updatePriceViews();
            }
            selectedOptionsLayout.removeAllViews();
            selectedOptionsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The dialog cannot be cancelled, so back or an outside tap cannot dismiss it; the user must
     * choose retry or close.
     */
    private void showFetchError() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.product_fetch_fail))
                .setPositiveButton("Try Again", new RetryFetchClickListener(this))
                .setNegativeButton("Close", new CloseFetchClickListener(this));
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }


    // Builds the option list in which every option after the first only offers
    // values of variants that match the first selected option.
    private ArrayList<ProductOption> buildFilteredOptions() {
        ArrayList<ProductOption> filteredOptions;
        try {
            filteredOptions = new ArrayList<>();
            // With no first selection, or after an exception, the unfiltered productOptions are
            // returned; a product without variants yields an empty list instead.
            if (options != null && options.length > 0 && !TextUtils.isEmpty(options[0])) {
                if (product.getVariants() != null && product.getVariants().size() > 0) {
                    String firstSelection = options[0];
                    filteredOptions.add(productOptions.get(0));
                    ArrayList<ProductVariant> variants = product.getVariants();
                    ArrayList<ProductVariant> matchingVariants = new ArrayList<>();
                    for (int i = 0; i < variants.size(); i++) {
                        ArrayList<ProductOption> variantOptions = variants.get(i).getSelectedOptions();
                        // A variant matches when its first selected option equals the chosen first
                        // value, ignoring case.
                        if (variantOptions.size() > 0 && firstSelection.equalsIgnoreCase(variantOptions.get(0).getTitle())) {
                            matchingVariants.add(variants.get(i));
                        }
                    }
                    String previousSelection = "";
                    for (int i = 1; i < options.length; i++) {
                        ProductOption filteredOption = new ProductOption();
                        ProductOption sourceOption = productOptions.get(i);
                        ArrayList<String> availableValues = new ArrayList<>();
                        filteredOption.setTitle(sourceOption.getTitle());
                        filteredOption.setId(sourceOption.getId());
                        filteredOption.setPosition(sourceOption.getPosition());
                        filteredOption.setType(sourceOption.getType());
                        filteredOption.setCode(sourceOption.getCode());
                        for (int j = 0; j < matchingVariants.size(); j++) {
                            ArrayList<ProductOption> variantOptions = matchingVariants.get(j).getSelectedOptions();
                            if (variantOptions.size() > i) {
                                String value = variantOptions.get(i).getTitle();
                                String previousValue = variantOptions.get(i - 1).getTitle();
                                // From the third option on, a value is kept only if the matching
                                // variant's previous option equals the user's choice for that
                                // previous option; each value is added once.
                                if ((TextUtils.isEmpty(previousSelection) || previousSelection.equalsIgnoreCase(previousValue))
                                        && !availableValues.contains(value)) {
                                    availableValues.add(value);
                                }
                            }
                        }
                        filteredOption.setValues(availableValues);
                        filteredOptions.add(filteredOption);
                        previousSelection = options[i];
                    }
                }
            } else {
                filteredOptions = productOptions;
            }
        } catch (Exception e) {
            new CrashReportTask(ProductDetailsActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
            filteredOptions = productOptions;
        }
        return filteredOptions;
    }


    // Resolves the selected variant id from the chosen option values.
    // Returns the index of the first unselected option, or -1.
    final int resetSelection() {

        selectedId = "";

        if (AppState.dataStore.isOptionFilteringEnabled() == true) {
            String selString = "";

            // Chosen values are joined without separators in option order, so Red then M becomes
            // "RedM".
            for (int l = 0; l < options.length; l++) {

                // At the first empty slot, the partial string is checked against each variant's
                // joined titles; a default-titled variant or an exact match returns -1, and
                // otherwise the slot index is returned, for example 1 for ["Red", ""].
                if (TextUtils.isEmpty(options[l])) {
                    ArrayList<ProductVariant> vars = product.getVariants();

                    for (int i = 0; i < vars.size(); i++) {

                        String str = "";
                        ProductVariant v = vars.get(i);

                        ArrayList<ProductOption> opt = v.getSelectedOptions();


                        for (int j = 0; j < opt.size(); j++) {
                            str = str + opt.get(j).getTitle();
                        }

                        if(str.equalsIgnoreCase(getString(R.string.default_title)))
                            return -1;


                        if (selString.equalsIgnoreCase(str)) {
                            selectedId = v.getId();


                            return -1;

                        }


                    }

                    return l;

                } else {

                    selString = selString + options[l];
                }

            }

            // condition i.e all the options have been selected
            ArrayList<ProductVariant> vars = product.getVariants();

            // Every option is chosen, so the first variant whose joined titles equal the full
            // string, ignoring case, becomes selected; with no match, selectedId stays empty.
            for (int i = 0; i < vars.size(); i++) {

                String str = "";
                ProductVariant v = vars.get(i);

                ArrayList<ProductOption> opt = v.getSelectedOptions();


                for (int j = 0; j < opt.size(); j++) {
                    str = str + opt.get(j).getTitle();
                }

                if (selString.equalsIgnoreCase(str)) {
                    selectedId = v.getId();

                    return -1;


                }


            }


        }

        return -1;

    }

    /**
     * True between initProductState and the next updateOptionViews.
     */
    private boolean isInitLoad;

    private void onDataLoaded() {


    }


    /**
     * A new adapter is made on every refresh; the indicator is attached after setAdapter because
     * the page indicator library needs the pager to have an adapter already.
     */
    private void setupImagePager() {

        adapter = new ProductImagePagerAdapter(ProductDetailsActivity.this, ProductDetailsActivity.this);

        mViewPager.setAdapter(adapter);

        viewPagerIndicator.setViewPager(mViewPager);

    }

    /**
     * Either opens the cart screen for a variant already added, or adds the selected variant,
     * directly or after a confirmation dialog that lists the chosen options.
     */
    void addToCart(int quantity) {

        boolean isCartAction = false;
        String selString = "";
        if (product.getVariants() != null && product.getVariants().size() > 0) {
            ProductVariant v = variantLookup.findVariantById(product, selectedId);
            if (v != null && v.isAddedToCart()) {

                isCartAction = false;
                try {

                    JSONObject data = new JSONObject();
                    // The cart screen is opened through MainActivityContainer with feature details
                    // as a JSON string; if building or starting it throws, the method falls
                    // through to the add path.
                    data.put("feature_name", getString(R.string.title_shopping_cart));
                    data.put("container_id", "2");

                    Intent intent = new Intent(getApplicationContext(), MainActivityContainer.class);

                    intent.putExtra("feature_details", data.toString());
                    startActivity(intent);

                } catch (Exception e) {
                    new CrashReportTask(ProductDetailsActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                    isCartAction = true;
                }


            } else if (v != null) {
                isCartAction = true;
                ArrayList<ProductOption> opt = product.getOptions();
                ArrayList<ProductOption> opt1 = v.getSelectedOptions();

                for (int i = 0; i < opt1.size(); i++) {
                    // Pairs each product option title with the variant's value at the same index,
                    // giving lines such as "Color : Red".
                    selString = selString + "\n" + opt.get(i).getTitle() + " : " + opt1.get(i).getTitle();
                }

            } else {

                // When no variant is resolved the default title is used, which leads to the
                // direct-add branch, where a null productVariant ends the call.
                selString = getString(R.string.default_title);
                isCartAction = true;
            }
        } else {
            isCartAction = true;
        }

        if (isCartAction) {


            final Utility u = Utility.getInstance(appContext);

            // The direct add skips the dialog: for a logged-in user the overlay is shown
            // transparent to block taps until handleCartResult hides it.
            if (selString.contains(getResources().getString(R.string.default_title))) {

                if (productVariant == null) {
                    return;
                }

                if (u.IsUserLoggedIn()) {
                    transparentView.setVisibility(View.VISIBLE);
                    transparentView.setBackgroundColor(Color.TRANSPARENT);
                }

                CartItem citem = new CartItem();


                citem.setProduct(product);
                citem.setQuantity(quantity);
                // The cart item takes the variant id from the productVariant field, which the
                // stock and price updates keep in line with selectedId.
                citem.setVariantId(productVariant.getId());


                Bundle bundle = new Bundle();
                // The request is tagged with the add string; handleCartResult handles replies
                // carrying this tag in detail.
                bundle.putString("TAG", getString(R.string.add));
                bundle.putSerializable(getString(R.string.cart_item), citem);
                requestData(9, bundle);

            } else {


                // Any other path asks for confirmation, with the options summary appended to the
                // message; the confirm listener gets the quantity and the utility to carry out the
                // add.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder
                        .setCancelable(false)
                        .setMessage(getResources().getString(R.string.add_to_cart_alert_msg) + " "+selString)
                        .setPositiveButton("Confirm", new CartAddDialogListener(this, u, quantity))
                        .setNegativeButton("Change", new CancelDialogListener(this));

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();


            }
        }


    }

    /**
     * Chooses the target by view id, so any view other than the top button flips the bottom one.
     */
    private void animateAddToCart(View v, final ProductVariant pv) {
        if (v.getId() == R.id.btn_add_to_cart) {
            flipAnimator.setTarget(mAddToCart);
        } else {

            flipAnimator.setTarget(bottomAddToCart);

        }
        flipAnimator.start();

        flipAnimator.addListener(new FlipAnimatorListener(this));
    }


    /**
     * Initialised when the activity is constructed, so it is already set when onCreate attaches it
     * to the size chart text.
     */
    View.OnClickListener sizeChartClickListener = new ProductInfoClickListener(this);


    /**
     * Shows a dialog with a number-only field asking for delivery details, with save and cancel
     * buttons.
     */
    final void showDeliveryDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(
                this);
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);


        alert.setMessage(getString(R.string.check_deliver_options));
        alert.setTitle(getString(R.string.delivery));

        alert.setView(input);

        alert.setPositiveButton(getString(R.string.save), new NoOpDialogListener(this));

        alert.setNegativeButton(getString(R.string.cancel_btn),
                new NoOpDialogListenerAlt(this));

        alert.show();


    }


    /**
     * Null until onPrepareOptionsMenu finds the badge view; updateCartBadge does nothing while it
     * is null.
     */
    private TextView cart_menu_textView = null;


}
