/*
 * Holds the integer ids of the base library's string resources as public static final int fields
 * of one final class, so other code can name a string by field instead of by number. Most fields
 * get their value in the declaration and are compile-time constants. Thirteen are declared blank
 * and get their value in the static block at the end. The two kinds act differently for callers: a
 * constant's value is copied into the calling code when that code is compiled, while a blank final
 * is read from this class at run time, after the class is initialized. No field can change once
 * initialization is done.
 */
package privaza.android.baselib;

// String resource ids of the base library.
public final class StringResources {

    /**
     * The abc_ ids rise by one per field, from 2131296256 here to 2131296274 at
     * abc_toolbar_collapse_description. Together with the common_, mr_, place_autocomplete_ and
     * status_bar_ ids further down, they fill 2131296256 to 2131296319 without a gap. Those 64 ids
     * all sit below accept at 2131296452. Because the fields are sorted by name rather than by
     * value, neighbouring lines can be far apart in value.
     */
    public static final int abc_action_bar_home_description = 2131296256;

    public static final int abc_action_bar_home_description_format = 2131296257;

    public static final int abc_action_bar_home_subtitle_description_format = 2131296258;

    public static final int abc_action_bar_up_description = 2131296259;

    public static final int abc_action_menu_overflow_description = 2131296260;

    public static final int abc_action_mode_done = 2131296261;

    public static final int abc_activity_chooser_view_see_all = 2131296262;

    public static final int abc_activitychooserview_choose_application = 2131296263;

    public static final int abc_capital_off = 2131296264;

    public static final int abc_capital_on = 2131296265;

    public static final int abc_search_hint = 2131296266;

    public static final int abc_searchview_description_clear = 2131296267;

    public static final int abc_searchview_description_query = 2131296268;

    public static final int abc_searchview_description_search = 2131296269;

    public static final int abc_searchview_description_submit = 2131296270;

    public static final int abc_searchview_description_voice = 2131296271;

    public static final int abc_shareactionprovider_share_with = 2131296272;

    public static final int abc_shareactionprovider_share_with_application = 2131296273;

    public static final int abc_toolbar_collapse_description = 2131296274;

    /**
     * accept opens the higher range of values. From here, values mostly climb with the
     * alphabetical order of the names, but with gaps. For example, action_add_to_favorite is
     * 2131296454 and the next field, action_edit_from_cart, is 2131296460, so a new id can't be
     * worked out by adding one to its neighbour.
     */
    public static final int accept = 2131296452;

    public static final int action_add_to_cart = 2131296453;

    public static final int action_add_to_favorite = 2131296454;

    public static final int action_edit_from_cart = 2131296460;

    public static final int action_remove_from_cart = 2131296467;

    public static final int action_settings = 2131296470;

    public static final int add = 2131296473;

    public static final int add_all = 2131296475;

    public static final int add_to_fail = 2131296481;

    public static final int added_to_your_bag = 2131296482;

    public static final int adding_address = 2131296483;

    public static final int adding_to_cart = 2131296484;

    public static final int adding_to_wishlist = 2131296485;

    public static final int address_list = 2131296489;

    public static final int all_product_list_title_sc = 2131296491;

    public static final int all_product_list_title_zeppo = 2131296492;

    public static final int already_sort_message = 2131296493;

    public static final int amount_no_decimals = 2131296494;

    /**
     * The twelve analyticstxt_ ids take the consecutive values 2131296495 to 2131296506. The next
     * id by name, app_name, jumps to 2131296511.
     */
    public static final int analyticstxt_address_click = 2131296495;

    public static final int analyticstxt_call_click = 2131296496;

    public static final int analyticstxt_direction_click = 2131296497;

    public static final int analyticstxt_failure = 2131296498;

    public static final int analyticstxt_plobalaboutus_email_click = 2131296499;

    public static final int analyticstxt_push_notification = 2131296500;

    public static final int analyticstxt_scan_click = 2131296501;

    public static final int analyticstxt_share_click = 2131296502;

    public static final int analyticstxt_sms_click = 2131296503;

    public static final int analyticstxt_submit_click = 2131296504;

    public static final int analyticstxt_success = 2131296505;

    public static final int analyticstxt_website_click = 2131296506;

    /**
     * app_name has no initializer, so it is a blank final set to 2131296511 in the static block.
     * That value places it between analyticstxt_website_click (2131296506) and
     * appbar_scrolling_view_behavior (2131296512), matching its place by name. It is not a
     * compile-time constant, so it can't be a switch case label or an annotation value. Callers
     * read it from this class at run time.
     */
    public static final int app_name;

    public static final int appbar_scrolling_view_behavior = 2131296512;

    public static final int avail_soting_type_list = 2131296514;

    public static final int bank_deposit = 2131296515;

    public static final int base_url_failure = 2131296518;

    public static final int bottom_sheet_behavior = 2131296520;

    public static final int btn_close = 2131296521;

    public static final int btn_update = 2131296522;

    public static final int call_back = 2131296523;

    public static final int call_conformation = 2131296524;

    public static final int cart = 2131296530;

    public static final int cartValid = 2131296531;

    public static final int cart_item = 2131296532;

    public static final int cart_tab = 2131296533;

    public static final int cast_notification_connected_message = 2131296537;

    public static final int cast_notification_connecting_message = 2131296538;

    public static final int cast_notification_disconnect = 2131296539;

    public static final int category = 2131296540;

    public static final int category_list = 2131296544;

    public static final int category_product = 2131296548;

    public static final int category_tab = 2131296552;

    public static final int categorymodel = 2131296553;

    public static final int character_counter_pattern = 2131296555;

    /**
     * check_internet is also a blank final; the static block assigns it 2131296557, between
     * character_counter_pattern (2131296555) and check_pincode (2131296558). Deleting that
     * assignment would stop the class compiling, because Java requires each blank static final to
     * be definitely assigned exactly once during class initialization.
     */
    public static final int check_internet;

    public static final int check_pincode = 2131296558;

    public static final int checkout_backpress = 2131296559;

    public static final int cities = 2131296563;

    public static final int clear_list = 2131296565;

	/**
	 * The common_ ids go back to the low range at 2131296275, one past
	 * abc_toolbar_collapse_description, even though they follow clear_list (2131296565) in the
	 * file. This is the sharpest case of file order and value order disagreeing.
	 */
	public static final int common_google_play_services_api_unavailable_text = 2131296275;

	public static final int common_google_play_services_enable_button = 2131296276;

	public static final int common_google_play_services_enable_text = 2131296277;

	public static final int common_google_play_services_enable_title = 2131296278;

	public static final int common_google_play_services_install_button = 2131296279;

	public static final int common_google_play_services_install_text_phone = 2131296280;

	public static final int common_google_play_services_install_text_tablet = 2131296281;

	public static final int common_google_play_services_install_title = 2131296282;

	public static final int common_google_play_services_invalid_account_text = 2131296283;

	public static final int common_google_play_services_invalid_account_title = 2131296284;

	public static final int common_google_play_services_network_error_text = 2131296285;

	public static final int common_google_play_services_network_error_title = 2131296286;

	public static final int common_google_play_services_notification_ticker = 2131296287;

	public static final int common_google_play_services_resolution_required_text = 2131296288;

	public static final int common_google_play_services_resolution_required_title = 2131296289;

	public static final int common_google_play_services_restricted_profile_text = 2131296290;

	public static final int common_google_play_services_restricted_profile_title = 2131296291;

	public static final int common_google_play_services_sign_in_failed_text = 2131296292;

	public static final int common_google_play_services_sign_in_failed_title = 2131296293;

	public static final int common_google_play_services_unknown_issue = 2131296294;

	public static final int common_google_play_services_unsupported_text = 2131296295;

	public static final int common_google_play_services_unsupported_title = 2131296296;

	public static final int common_google_play_services_update_button = 2131296297;

	public static final int common_google_play_services_update_text = 2131296298;

	public static final int common_google_play_services_update_title = 2131296299;

	public static final int common_google_play_services_updating_text = 2131296300;

	public static final int common_google_play_services_updating_title = 2131296301;

	public static final int common_google_play_services_wear_update_text = 2131296302;

	public static final int common_open_on_phone = 2131296303;

	public static final int common_signin_button_text = 2131296304;

	public static final int common_signin_button_text_long = 2131296305;

	/**
	 * config and its 24 config_ variants take an unbroken run of values, from 2131296569 here to
	 * 2131296593 at config_webview.
	 */
	public static final int config = 2131296569;

	public static final int config_about_plobal_apps = 2131296570;

	public static final int config_aboutus = 2131296571;

	public static final int config_enquries = 2131296572;

	public static final int config_events = 2131296573;

	public static final int config_feedback = 2131296574;

	public static final int config_feeds = 2131296575;

	public static final int config_gallery = 2131296576;

	public static final int config_location = 2131296577;

	public static final int config_login = 2131296578;

	public static final int config_loyalty = 2131296579;

	public static final int config_notification = 2131296580;

	public static final int config_privacy_policy = 2131296581;

	public static final int config_private_wall = 2131296582;

	public static final int config_reservation = 2131296583;

	public static final int config_review = 2131296584;

	public static final int config_settings = 2131296585;

	public static final int config_shop_cart = 2131296586;

	public static final int config_shop_categories = 2131296587;

	public static final int config_shop_home = 2131296588;

	public static final int config_shop_more = 2131296589;

	public static final int config_shop_profile = 2131296590;

	public static final int config_testimonials = 2131296591;

	public static final int config_wall = 2131296592;

	public static final int config_webview = 2131296593;

	public static final int confirm_noted_bank_details = 2131296596;

	public static final int confirm_password = 2131296598;

	public static final int contact_address = 2131296599;

	public static final int contact_number = 2131296600;

	public static final int countries = 2131296604;

	public static final int coupon = 2131296606;

	public static final int coupon_discount = 2131296607;

	public static final int create_account = 2131296608;

	public static final int create_calendar_message = 2131296609;

	public static final int create_calendar_title = 2131296610;

    /**
     * currency_unit is a blank final assigned 2131296614 in the static block. It is a different id
     * from my_currency_unit (2131296748), so using one in place of the other selects a different
     * string.
     */
    public static final int currency_unit;

    public static final int decline = 2131296617;

    public static final int default_title = 2131296618;

    public static final int delete = 2131296619;

    public static final int discount = 2131296627;

    public static final int dont_show = 2131296628;

    public static final int drop_table = 2131296629;

    public static final int email_or_phone = 2131296634;

    public static final int error = 2131296642;

    public static final int error_enter_valid_qty = 2131296643;

    public static final int error_msg = 2131296644;

    public static final int error_req_prod_qty_exceed = 2131296645;

    /**
     * Despite its name, errorsHashMap holds only an int id, like every field in this class.
     */
    public static final int errorsHashMap = 2131296646;

    public static final int estimated_delivery_date = 2131296647;

    public static final int favorite_tab = 2131296658;

    public static final int filter = 2131296659;

    public static final int forgot_fail_response = 2131296662;

    public static final int forgot_password = 2131296663;

    public static final int forgot_password_text = 2131296664;

    public static final int ga_currency = 2131296666;

    public static final int get_address_api_call = 2131296670;

    public static final int get_banners = 2131296671;

    public static final int get_url = 2131296672;

    public static final int get_view_type = 2131296673;

    public static final int getcart = 2131296674;

    public static final int gl_place_order_response = 2131296675;

    public static final int guest_email = 2131296677;

    public static final int guest_login = 2131296678;

    public static final int hello_world = 2131296680;

    public static final int home_tab = 2131296684;

    public static final int id_checkbox = 2131296685;

    public static final int id_radio = 2131296686;

    public static final int init = 2131296693;

    public static final int input_type_email = 2131296694;

    public static final int input_type_star_rate = 2131296695;

    public static final int input_type_submit = 2131296696;

    public static final int input_type_text = 2131296697;

    public static final int is_contact_us = 2131296699;

    public static final int is_guest_login = 2131296700;

    public static final int is_login_btn_req = 2131296701;

    public static final int is_more_section = 2131296702;

    public static final int is_myaccount_avail = 2131296703;

    public static final int is_support = 2131296704;

    public static final int is_top_selling = 2131296705;

    public static final int is_user_loged_in = 2131296706;

    public static final int keywords = 2131296709;

    public static final int list = 2131296713;

    public static final int loading = 2131296714;

    public static final int loading_cities = 2131296715;

    public static final int loading_country = 2131296716;

    public static final int loading_order_details = 2131296717;

    public static final int loading_payment_options = 2131296718;

    public static final int loading_pincodes = 2131296719;

    public static final int loading_states = 2131296720;

    public static final int login = 2131296722;

    public static final int logout = 2131296724;

    public static final int menu_type_1 = 2131296725;

    public static final int menu_type_2 = 2131296726;

    /**
     * menu_type_3 is assigned 2131296727 in the static block, between menu_type_2 (2131296726) and
     * menu_type_4 (2131296728). Its neighbours are constants but it is not. A switch can therefore
     * use menu_type_1 as a case label, while menu_type_3 has to be compared with an if.
     */
    public static final int menu_type_3;

    public static final int menu_type_4 = 2131296728;

    public static final int menu_type_5 = 2131296729;

    public static final int menu_type_6 = 2131296730;

    public static final int menu_type_7 = 2131296731;

    /**
     * menu_type_9 gets 2131296732 in the static block. That is one above menu_type_7 (2131296731)
     * and one below merge (2131296733).
     */
    public static final int menu_type_9;

    public static final int merge = 2131296733;

    public static final int message = 2131296734;

    public static final int more_page = 2131296737;

    public static final int more_tab = 2131296738;

    /**
     * The mr_ ids pick up the low range at 2131296306, right after common_signin_button_text_long
     * (2131296305), and run to 2131296316 at mr_user_route_category_name.
     */
    public static final int mr_media_route_button_content_description = 2131296306;

    public static final int mr_media_route_chooser_searching = 2131296307;

    public static final int mr_media_route_chooser_title = 2131296308;

    public static final int mr_media_route_controller_disconnect = 2131296309;

    public static final int mr_media_route_controller_no_info_available = 2131296310;

    public static final int mr_media_route_controller_pause = 2131296311;

    public static final int mr_media_route_controller_play = 2131296312;

    public static final int mr_media_route_controller_settings_description = 2131296313;

    public static final int mr_media_route_controller_stop = 2131296314;

    public static final int mr_system_route_name = 2131296315;

    public static final int mr_user_route_category_name = 2131296316;

    public static final int msg_cart_failure = 2131296739;

    public static final int msg_sub_categories = 2131296742;

    public static final int my_address_edit_avail = 2131296744;

    public static final int my_address_remove_avail = 2131296745;

    public static final int my_currency_unit = 2131296748;

    public static final int no_address_added = 2131296751;

    public static final int no_categories = 2131296752;

    public static final int no_data_msg = 2131296753;

    public static final int no_filter_msg = 2131296755;

    public static final int no_internet_flag = 2131296756;

    public static final int no_quantity = 2131296758;

    public static final int order_id = 2131296768;

    public static final int otp_failed_message = 2131296778;

    public static final int otp_hint = 2131296779;

    public static final int otp_text = 2131296782;

    public static final int otp_verify = 2131296783;

    public static final int param = 2131296787;

    public static final int password_text = 2131296789;

    public static final int pincode = 2131296798;

    /**
     * Both place_autocomplete_ ids belong to the low range, at 2131296317 and 2131296318.
     */
    public static final int place_autocomplete_clear_button = 2131296317;

    public static final int place_autocomplete_search_hint = 2131296318;

    public static final int place_order_fail_cart = 2131296800;

    public static final int place_order_fail_guest = 2131296801;

    public static final int place_order_fail_login = 2131296802;

    /**
     * play_store_base (blank, 2131296806 in the static block) and play_store_base_url (constant,
     * 2131296807) share a prefix but are separate ids. Changing play_store_base in the static
     * block reaches callers without recompiling them. Changing play_store_base_url only reaches
     * callers once they are recompiled, because its old value was copied into their code.
     */
    public static final int play_store_base;

    public static final int play_store_base_url = 2131296807;

    public static final int please_enter_address = 2131296808;

    public static final int please_enter_city = 2131296809;

    public static final int please_enter_city_address = 2131296810;

    public static final int please_enter_country = 2131296812;

    public static final int please_enter_mobile_number = 2131296816;

    public static final int please_enter_name = 2131296818;

    public static final int please_enter_pincode = 2131296822;

    public static final int please_enter_state = 2131296823;

    public static final int please_enter_state_address = 2131296824;

    public static final int please_enter_valid_mobile = 2131296826;

    /**
     * plobal_currency_format and plobal_currency_format_integer are both blank finals. The static
     * block gives them the adjacent values 2131296833 and 2131296834.
     */
    public static final int plobal_currency_format;

    public static final int plobal_currency_format_integer;

    public static final int popular_product_end_error = 2131296835;

    public static final int preview_activity_preview_code = 2131296836;

    public static final int product = 2131296839;

    public static final int product_added_to_cart = 2131296840;

    public static final int product_fetch_fail = 2131296844;

    public static final int product_list = 2131296848;

    public static final int product_list_end = 2131296849;

    public static final int product_list_title = 2131296850;

    public static final int product_list_title_shoppify = 2131296851;

    public static final int product_list_title_zeppo = 2131296852;

    public static final int product_shipping_charges = 2131296856;

    public static final int product_update_to_cart = 2131296868;

    /**
     * The four rate_ ids are blank finals assigned the consecutive values 2131296869 to 2131296872
     * in the static block. The next field by name, receive_otp, is 2131296874.
     */
    public static final int rate_our_app;

    public static final int rate_us_dontshow;

    public static final int rate_us_message;

    public static final int rate_us_visit;

    public static final int receive_otp = 2131296874;

    public static final int register = 2131296876;

    public static final int registration_successful = 2131296878;

    public static final int remove_from_wishlist = 2131296880;

    /**
     * reset_Password (2131296881) and reset_password (2131296883) differ only in the case of one
     * letter. Java names are case-sensitive, so they are two fields with two ids, and picking the
     * wrong one returns the other id. reset_failed_message (2131296882) falls between them in
     * value.
     */
    public static final int reset_Password = 2131296881;

    public static final int reset_failed_message = 2131296882;

    public static final int reset_password = 2131296883;

    public static final int reset_text = 2131296885;

    public static final int retry = 2131296886;

    /**
     * review_client_details is the last blank final by name. It gets 2131296891 in the static
     * block.
     */
    public static final int review_client_details;

    public static final int select_payment_mode = 2131296900;

    public static final int share_app = 2131296907;

    public static final int shipping_applicable = 2131296908;

    public static final int shipping_charge = 2131296909;

    public static final int shipping_charges = 2131296910;

    public static final int skip = 2131296925;

    public static final int state_list_fail = 2131296931;

    public static final int states = 2131296932;

    public static final int status = 2131296933;

    /**
     * status_bar_notification_info_overflow holds 2131296319, the top of the low range that begins
     * at abc_action_bar_home_description.
     */
    public static final int status_bar_notification_info_overflow = 2131296319;

    public static final int store_picture_message = 2131296934;

    public static final int store_picture_title = 2131296935;

    public static final int sub_categories = 2131296936;

    public static final int sub_total = 2131296937;

    public static final int sync_cart_list = 2131296947;

    public static final int tag_apply = 2131296949;

    public static final int tag_details = 2131296950;

    public static final int tag_displayShppingCharges = 2131296951;

    public static final int tag_moreInfoFromPDP = 2131296953;

    public static final int tag_myAccount = 2131296954;

    public static final int tag_position = 2131296955;

    public static final int tag_showContactUs = 2131296956;

    public static final int tag_show_helpshift = 2131296957;

    public static final int tag_sort = 2131296958;

    public static final int tag_sync = 2131296959;

    /**
     * The three tagmanager_preview_dialog_ ids are consecutive, from 2131296960 to 2131296962.
     */
    public static final int tagmanager_preview_dialog_button = 2131296960;

    public static final int tagmanager_preview_dialog_message = 2131296961;

    public static final int tagmanager_preview_dialog_title = 2131296962;

    public static final int tap_link = 2131296963;

    public static final int thank_you = 2131296965;

    public static final int title = 2131296967;

    public static final int title_payment_options = 2131296991;

    public static final int top_selling_product_list_title_sc = 2131296996;

    public static final int track_order_status = 2131296999;

    public static final int tryagain = 2131297000;

    public static final int type = 2131297001;

    public static final int update = 2131297003;

    public static final int update_fail = 2131297004;

    public static final int update_message = 2131297005;

    public static final int update_successful = 2131297006;

    public static final int update_title = 2131297007;

    public static final int update_to_fail = 2131297008;

    public static final int updated_successfully = 2131297009;

    public static final int updating_address = 2131297010;

    public static final int user_email = 2131297011;

    public static final int user_id = 2131297012;

    public static final int user_input = 2131297013;

    public static final int user_input_value = 2131297014;

    public static final int validate = 2131297016;

    public static final int validate_list = 2131297017;

    public static final int verify_login = 2131297018;

    public static final int verify_otp = 2131297019;

    public static final int wallet_buy_button_place_holder = 2131297021;

    public static final int webview = 2131297022;

    /**
     * wish_list holds the largest value in this class, 2131297023. The ids here therefore span
     * 2131296256 to 2131297023.
     */
    public static final int wish_list = 2131297023;

    static {
        // Each blank final above gets its single assignment in this block. Class initialization
        // runs the block the first time code reads one of these thirteen fields. Reading a
        // constant such as accept does not trigger initialization, because its value is already in
        // the reader's code.
        app_name = 2131296511;
        check_internet = 2131296557;
        currency_unit = 2131296614;
        menu_type_3 = 2131296727;
        // menu_type_9 is assigned here, separately from menu_type_3, even though the two fields
        // have neighbouring names and are far apart in the declarations.
        menu_type_9 = 2131296732;
        play_store_base = 2131296806;
        plobal_currency_format = 2131296833;
        plobal_currency_format_integer = 2131296834;
        rate_our_app = 2131296869;
        rate_us_dontshow = 2131296870;
        rate_us_message = 2131296871;
        rate_us_visit = 2131296872;
        // This is the last assignment in the block. The order of the assignments doesn't matter,
        // because none of them reads another field; each stores a literal.
        review_client_details = 2131296891;
    }

}
