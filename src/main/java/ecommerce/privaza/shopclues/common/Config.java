package ecommerce.privaza.shopclues.common;

import privaza.android.baselib.util.AppState;

/**
 * This is a commong interface acroos the app
 * Holds configurable fields and basic values
 * which are used across the app
 */

public interface Config
{

    // List Product screen configuraion
    public boolean productlist_title = true;

    // Sharing related configuration
    public String share_app_msg = "Hey! Have you tried " + AppState.dataStore.getAppName() + "'s amazing new app yet ? I am sure you'll love it !! Download the app";

    // More section related configuration
    public boolean track_order = true;
    /**
     * Interface fields are implicitly public static final. These boolean constants are inlined
     * into the classes that read them, so a change needs those classes recompiled too.
     */
    public boolean my_address_remove_avail = true;
    public boolean my_address_edit_avail = true;
    public boolean is_discount_coupon_available = true;
    public boolean shipping_charge = true;

    // Filter related configuration
    public boolean is_filter_available = true;

    // Product details screen configuration
    public boolean is_dependant_product_options = true;


    // Store-specific fields
    public boolean is_myaccount_avail = false;
    public boolean is_myaccount_webview = true;
    public boolean is_track_order_webview = true;
    public boolean is_contact_us = true;
    public boolean is_login_btn_req = true;
    public boolean is_checkout_webview = false;
    public boolean is_more_section = true;
    public boolean checkout_backpress = true;


}
