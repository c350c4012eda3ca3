/*
 * Routes request messages from the app's screens, keyed by Message.what, to the code that answers
 * them, and returns whether that code counts as handled. Each handler either builds a reply
 * Message itself and sends it to msg.replyTo, or hands the reply Messenger to a helper class from
 * the handlers package that answers on its own. The reply Bundle usually carries REQUEST_STATUS, a
 * TAG and result values. Cart, wishlist and address data are kept in two places that must stay in
 * step: the DatabaseHelper tables and the SessionStore cache, which initFromDatabase fills from
 * the tables on code 14. A logged-in user's cart changes go to the server when a network is
 * available, while a guest's add, update and delete work only on the table and cache. Exceptions
 * are caught inside the handlers and reported through CrashReportTask, and in most handlers no
 * reply is sent in that case.
 */
package ecommerce.privaza.shopclues.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import ecommerce.privaza.shopclues.R;
import ecommerce.privaza.shopclues.cart.CartSummarySender;
import ecommerce.privaza.shopclues.database.DatabaseHelper;
import ecommerce.privaza.shopclues.handlers.UserAddressesRequest;
import ecommerce.privaza.shopclues.handlers.LoginRequest;
import ecommerce.privaza.shopclues.handlers.RegisterHandler;
import ecommerce.privaza.shopclues.handlers.PlaceOrderHandler;
import ecommerce.privaza.shopclues.handlers.ProductLoader;
import ecommerce.privaza.shopclues.handlers.RemoveFromCartHandler;
import ecommerce.privaza.shopclues.handlers.SingleProductHandler;
import ecommerce.privaza.shopclues.handlers.StateListHandler;
import ecommerce.privaza.shopclues.handlers.SubCategoryHandler;
import ecommerce.privaza.shopclues.handlers.CartSync;
import ecommerce.privaza.shopclues.handlers.AddToCart;
import ecommerce.privaza.shopclues.handlers.CategoryHandler;
import ecommerce.privaza.shopclues.handlers.ClientAuthorizer;
import ecommerce.privaza.shopclues.handlers.ContactUsHandler;
import ecommerce.privaza.shopclues.handlers.PasswordHandler;
import ecommerce.privaza.shopclues.handlers.CartRequest;
import ecommerce.privaza.shopclues.handlers.CouponRequest;
import ecommerce.privaza.shopclues.handlers.PaymentUrlRequest;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.BannerItem;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Filter;
import privaza.android.baselib.model.ImageItem;
import privaza.android.baselib.model.LocationItem;
import privaza.android.baselib.model.OptionValue;
import privaza.android.baselib.model.OrderCharge;
import privaza.android.baselib.model.PaymentOption;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.WishListItem;
import privaza.android.baselib.network.CrashReportConfig;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppFunctions;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;
import privaza.android.baselib.util.SessionStore;

/**
 * Class For Handling All request can be cart request,data request,wishlist
 * request,
 */
public class RequestHandler implements Config {

	/** Context */
	Context mContext = null;

	// Data holder store for cache data
	private SessionStore appDataHandler;

	/** Constructor initialize data holder */
	public RequestHandler(Context context) {

		// The context is used for resource strings, SharedPreferences, the DatabaseHelper
		// instances and every helper class, each of which is created anew per request from it.
		mContext = context;

		// Every handler reads and writes cached cart, wishlist, address and category data through
		// this store; its cart and recent-item lists are loaded from the database by
		// initFromDatabase when code 14 arrives.
		appDataHandler = SessionStore.getInstance(mContext);

	}

	/** Function to handle incoming request */
	public boolean sendRequest(Message msg) {

		// Starts true; the default branch and codes 28, 32, 22, 39, 37 and 29 set it false after
		// their handler has already run, so for those codes the caller sees false even though a
		// reply may be on its way.
		boolean isHandled = true;
		switch (msg.what) {

			// Code 14 sets up the library state and caches; its reply comes later, from the
			// authorizer callback that initLibData registers.
			case 14:
				initLibData(msg);
				break;
			// Codes 2 and 3 share one handler, which tells them apart by msg.what.
			case 2:
			case 3:
				_handleHomeItemsRequest(msg);
				break;
			case 4:

				_handleCategoryRequest(msg);
				break;

			case 19:

				_handleCategoryBannerRequest(msg);
				break;

			case 6:

				_handleAllProductRequest(msg);
				break;

			case 5:

				_handleHomeAllProductRequest(msg);
				break;

			case 18:

				_handleHomeBestSellingProductRequest(msg);
				break;

			case 7:

				_handleProductSearchRequest(msg);
				break;

			case 20:

				_handleNativeRegisterRequest(msg);
				break;

			case 8:

				_handleNativeLoginRequest(msg);
				break;

			case 23:

				_handleNativeLogoutRequest(msg);
				break;

			case 24:

				_handlePreviewLogoutRequest(msg);
				break;

			case 11:

				_handleMoreInfoRequest(msg);
				break;

			case 12:

				_handleGetSortingListRequest(msg);
				break;

			case 9:

				_handleCartRequest(msg);
				break;

			case 10:

				_handleWishListRequest(msg);
				break;

			case 15:

				_handleMyAccountRequest(msg);
				break;


			case 16:

				_handleCheckoutRequest(msg);
				break;


			case 26:

				_handleGetPaymentRequest(msg);
				break;

			case 31:
				_handleValidateCartRequest(msg);
				break;

			case 17:
				_handleTrackOrderRequest(msg);
				break;

			case 25:
				_handlePincodeRequest(msg);
				break;


			case 27:

				// Code 27 only pushes the current cart summary to the reply Messenger;
				// CartSummarySender builds and sends that message.
				new CartSummarySender(mContext).sendCartSummary(msg.replyTo);

				break;

			case 28:

				_handlePaymentSuccessRequest(msg);
				isHandled = false;
				break;

			case 34:

				_handleConfigRequest(msg);
				break;

			case 35:

				// The cart applies the coupon code it sends under the coupon key.
				new CouponRequest(msg.replyTo, mContext, msg.getData().getString(mContext.getString(R.string.coupon))).apply();
				break;

			case 32:

				_handleConfigShippingChargeRequest(msg);
				isHandled = false;
				break;

			case 39:
				_handleForgotPasswordSuccessRequest(msg);
				// no break: the request is also passed to the address handler

			case 22:

				// Reached directly for code 22 and by fall-through for code 39, in which case the
				// password handler and the address handler both act on the same message and
				// Bundle.
				_handleAddressRequest(msg);
				isHandled = false;
				break;

			case 37:
				_handleSubCategoryRequest(msg);
				isHandled = false;
				break;

			case 29:
				_handleProductTitleRequest(msg);
				isHandled = false;
				break;


			case 21:
				handleContactUsRequest(msg);
				break;

			case 38:
				_handleGuestLoginRequest(msg);
				break;

			// Any other code is left to the caller, which learns of it from the false result.
			default:
				isHandled = false;
				break;
		}
		return isHandled;
	}

	/**
	 * Clears the cached categories, order charges, addresses, recent items and cart items, then
	 * the wishlist and cart tables, and, unless isFromPreviewMain is true, every entry in the
	 * package-named SharedPreferences file. The reply on code 24 carries REQUEST_STATUS false even
	 * when all clearing completes; if any step throws, the crash is reported and no reply is sent.
	 */
	private void _handlePreviewLogoutRequest(Message msg) {
		try {
			// The flag defaults to false, so a message without it wipes the preferences as well.
			boolean isPreview = msg.getData().getBoolean("isFromPreviewMain", false);
			Message m = Message.obtain(null, 24);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", false);

			appDataHandler.clearCategories();
			appDataHandler.clearOrderCharges();
			appDataHandler.clearAddresses();
			appDataHandler.clearRecentItems();
			appDataHandler.clearCartItems();

			DatabaseHelper dbHelper = new DatabaseHelper(mContext);
			dbHelper.clearWishList();
			dbHelper.clearCart();
			if(!isPreview){
				// Mode 0 is Context.MODE_PRIVATE; commit writes the cleared file synchronously, so
				// it is done before the reply below is sent.
				SharedPreferences settings = mContext.getSharedPreferences(mContext.getPackageName(), 0);
				SharedPreferences.Editor  editor = settings.edit();
				editor.clear();
				editor.commit();
			}

			m.setData(data);
			msg.replyTo.send(m);
		} catch(Exception ex) {
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}

	}

	/**
	 * Collects the user's entry for the password flow and hands it, with the TAG and msg.what, to
	 * PasswordHandler, which sends the reply. The input value, email and id default to empty
	 * strings; user_id is read only when a user_email key is present, so a bundle with an id but
	 * no email passes an empty id.
	 */
	private void _handleForgotPasswordSuccessRequest(Message msg) {
		try {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				try {
					String TAG = bundle.getString("TAG");
					String user_input = bundle.getString(mContext.getResources().getString(R.string.user_input));
					String user_input_value="";
					String user_email="";
					String user_id="";
					if (bundle.containsKey(mContext.getResources().getString(R.string.user_input_value))) {
						user_input_value = bundle.getString(mContext.getResources().getString(R.string.user_input_value));
					}
					if (bundle.containsKey(mContext.getResources().getString(R.string.user_email))) {
						user_email = bundle.getString(mContext.getResources().getString(R.string.user_email));
						user_id = bundle.getString(mContext.getResources().getString(R.string.user_id));
					}
					new PasswordHandler(msg.what, msg.replyTo, mContext, TAG,user_input,user_input_value,user_email,user_id).sendRequest();
				} catch (Exception ex) {
					new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
				}
			}else {
				try {
					// With no Bundle the request is refused at once with REQUEST_STATUS false on
					// the request's own code.
					Message m = Message.obtain(null, msg.what);
					Bundle data = new Bundle();
					data.putBoolean("REQUEST_STATUS", false);
					m.setData(data);
					msg.replyTo.send(m);
				} catch (Exception ex) {
					new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
				}
			}
		} catch(Exception ex){
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}


	}

	/**
	 * Answers the checkout screen on code 16 according to the flow string under ID: the view-type
	 * flow reports the login state, the URL flow reports whether the cached cart holds items, the
	 * call-back flow returns the callback list from resources, and the config flow returns a JSON
	 * object with checkout_backpress set to true. An unknown flow gets REQUEST_STATUS false.
	 */
	private void _handleCheckoutRequest(Message msg) {

		try {
			Message m = Message.obtain(null, 16);
			String flow = msg.getData().getString("ID");
			Bundle data = new Bundle();
			// A missing ID makes flow null, so equalsIgnoreCase throws NullPointerException; the
			// catch reports it and no reply is sent.
			if (flow.equalsIgnoreCase(mContext.getString(R.string.get_view_type))) {

				data.putBoolean("REQUEST_STATUS", true);
				data.putString("ID", mContext.getString(R.string.get_view_type));
				// TAG is a boolean in this reply, not the string TAG used by most other replies,
				// so the receiver must read it with getBoolean.
				data.putBoolean("TAG", false);

				Utility utility = Utility.getInstance(mContext);

				data.putBoolean(mContext.getString(R.string.is_user_loged_in),
						utility.IsUserLoggedIn());

			} else if (flow.equalsIgnoreCase(mContext.getString(R.string.get_url))) {
				// Only the cached cart list is consulted, not the database table; a null or empty
				// list gives status false and a boolean TAG of false.
				ArrayList<CartItem> list = appDataHandler.getCartItems();
				if (null != list && list.size() > 0) {
					Utility utility = Utility.getInstance(mContext);
					for (int i = 0; i < list.size(); i++) {
						CartItem item = list.get(i);
						String url ;
						url = item.getVariantId()
								+ ":" + item.getQuantity();
					}
					data.putBoolean("REQUEST_STATUS", true);

				}else{
					data.putBoolean("REQUEST_STATUS", false);
					data.putBoolean("TAG", false);
				}
				data.putString("ID", mContext.getString(R.string.get_url));
			} else if (flow.equalsIgnoreCase(mContext.getString(R.string.call_back))) {
				data.putBoolean("REQUEST_STATUS", true);
				data.putString("ID", flow);
				// The callback strings are copied from a string-array resource into an ArrayList,
				// which is Serializable, and stored under the flow string itself as the key.
				data.putSerializable(
						flow,  new ArrayList<String>(Arrays.asList(mContext.getResources().getStringArray(R.array.call_backlist))));
			} else if (flow.equalsIgnoreCase(mContext.getString(R.string.config))) {
				data.putBoolean("REQUEST_STATUS", true);
				data.putString("ID", flow);
				JSONObject json = new JSONObject();
				json.put(mContext.getString(R.string.checkout_backpress), true);
				// The JSON travels as its string form; putSerializable accepts it because String
				// is Serializable.
				data.putSerializable(flow, json.toString());
			}else {
				data.putBoolean("REQUEST_STATUS", false);
			}
			m.setData(data);
			msg.replyTo.send(m);

		} catch(Exception ex) {
			new CrashReportTask(mContext,ex, "shopify","",getClass().getSimpleName()).execute();

		}
	}

	/**
	 * Dispatches cart work on the TAG string: add, list, update, sync, clear and delete. For a
	 * logged-in user with a network, add, list, update and delete hand off to AddToCart,
	 * CartRequest or RemoveFromCartHandler, which send the reply; without a network they reply at
	 * once with the check_internet text. For a guest the change goes to the cart table and the
	 * session cache, and the code 9 reply is built here. A null TAG throws inside the outer try,
	 * which only reports it.
	 */
	private void _handleCartRequest(Message msg) {


		try {

			Bundle bundle = msg.getData();
			if (bundle != null) {

				String TAG = bundle.getString("TAG");
				final Utility utility = Utility.getInstance(mContext);
				Message responseMessage = Message.obtain(null, 9);

				Bundle data = new Bundle();
				AppFunctions appFunctions = AppFunctions.getInstance(mContext);
				if (TAG.equalsIgnoreCase(mContext.getString(R.string.add))) {

					boolean request_status;
					request_status = true;

					if (utility.IsUserLoggedIn()) {

						// The database is written before the server request, so the local cart
						// records the item even while AddToCart is still running.
						if (CrashReportConfig.getInstance(mContext).isNetworkAvailable()) {
							boolean isdontQuickOrderPlaceForTag = true;

							boolean send_order_details = false;
							if(bundle.containsKey("send_order_details")) {
								send_order_details = bundle.getBoolean("send_order_details");
							}

							CartItem addcartItem = (CartItem) bundle
									.getSerializable(mContext.getResources()
											.getString(R.string.cart_item));

							DatabaseHelper dbHelper = new DatabaseHelper(
									mContext);
							// addToCart returns a message; exactly the no_quantity string means
							// the item was refused, and any other text counts as added and is
							// forwarded to AddToCart and the screen.
							String not_added_msg = dbHelper.addToCart(addcartItem, 1);
							if (!not_added_msg.equalsIgnoreCase(mContext.getString(R.string.no_quantity))) {

								// The cache is updated only after the database accepted the item,
								// which keeps the two stores in step.
								appDataHandler.saveCartItem(addcartItem);
								AddToCart addCart = new AddToCart(
										msg.replyTo, mContext, addcartItem,
										not_added_msg, 1,
										send_order_details, TAG);
								addCart.sendRequest();
								try{
									float price = (float) 0.0;
									if(addcartItem.getProduct().getVariants().get(0).getPrice() > 0) {
										price = addcartItem.getProduct().getVariants().get(0).getPrice();
									} else {
										price = addcartItem.getProduct().getVariants().get(0).getPrice();
									}

									// The event value is the first variant's price cut to a whole
									// number by longValue, so a price of 499.99 is logged as 499;
									// the label joins the store currency code and the ga_currency
									// string with an underscore. Analytics errors are caught and
									// reported on their own, so they do not stop the cart flow.
									appFunctions.sendAppEvent("Place Orders", mContext.getString(R.string.action_add_to_cart), AppState.dataStore.getCurrencyCode() + "_" + mContext.getString(R.string.ga_currency), Float.valueOf(price).longValue(), "add_to_cart_click");
								} catch (Exception ex) {
									new CrashReportTask(mContext, ex, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();

								}
								// AddToCart now owns the reply, so the local reply below is
								// skipped; it is sent only when the database refused the item.
								isdontQuickOrderPlaceForTag = false;
							} else {
								request_status = false;
							}

							if (isdontQuickOrderPlaceForTag) {

								data.putString("TAG", mContext.getResources()
										.getString(R.string.add));
								data.putString(mContext.getResources()
										.getString(R.string.add), not_added_msg);
								data.putBoolean("REQUEST_STATUS", request_status);

								responseMessage.setData(data);
								msg.replyTo.send(responseMessage);
							}

						} else {

							// Offline while logged in, nothing is stored, and the add reply
							// carries the check_internet text under the add key with status false.
							data.putString("TAG", mContext.getResources()
									.getString(R.string.add));
							data.putString(mContext.getResources().getString(
									R.string.add), mContext.getResources()
									.getString(R.string.check_internet));
							data.putBoolean("REQUEST_STATUS", false);

							responseMessage.setData(data);

							msg.replyTo.send(responseMessage);

						}

					} else {

						// Add the cart item to the local database
						CartItem addcartItem = (CartItem) bundle
								.getSerializable(mContext.getResources()
										.getString(R.string.cart_item));
						DatabaseHelper dbHelper = new DatabaseHelper(
								mContext);
						// The guest path stores the item locally with quantity 1 and never
						// contacts the server.
						String not_added_msg = dbHelper.addToCart(addcartItem, 1);

						boolean isAdded = true;

						if (!not_added_msg.equalsIgnoreCase(mContext.getString(R.string.no_quantity))) {

							appDataHandler.saveCartItem(addcartItem);
							// On success the reply also carries the added item under the cart_item
							// key.
							data.putSerializable(mContext.getResources()
									.getString(R.string.cart_item), addcartItem);
							try{
								float price;
								if(addcartItem.getProduct().getVariants().get(0).getPrice() > 0) {
									price = addcartItem.getProduct().getVariants().get(0).getPrice();
								} else {
									price = addcartItem.getProduct().getVariants().get(0).getPrice();
								}

								appFunctions.sendAppEvent("Place Orders", mContext.getString(R.string.action_add_to_cart), AppState.dataStore.getCurrencyCode() + "_" + mContext.getString(R.string.ga_currency), Float.valueOf(price).longValue(), "add_to_cart_click");
							} catch (Exception ex) {
								new CrashReportTask(mContext, ex, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();

							}
						} else {
							isAdded = false;
						}

						data.putString("TAG", mContext.getResources()
								.getString(R.string.add));
						data.putString(mContext.getResources()
								.getString(R.string.add), not_added_msg);
						// isAdded mirrors the no_quantity check, false only when the database
						// refused the item; the message text is sent in both cases.
						data.putBoolean("REQUEST_STATUS", isAdded);

						responseMessage.setData(data);
						msg.replyTo.send(responseMessage);
					}

				} else if (TAG.equalsIgnoreCase(mContext.getString(R.string.list))) {

					ArrayList<CartItem> list = new ArrayList<CartItem>();


					if (utility.IsUserLoggedIn()){

						if (CrashReportConfig.getInstance(mContext).isNetworkAvailable()) {
							boolean send_order_details = false;
							if(bundle.containsKey("send_order_details")) {
								send_order_details = bundle.getBoolean("send_order_details");
							}

							// CartRequest fetches the server cart and replies on msg.what;
							// send_order_details is passed through and is false when the key is
							// absent.
							CartRequest request = new CartRequest(msg.what,msg.replyTo, mContext, send_order_details);
							request.fetchCart();

						}else {

							// The offline reply puts the literal text list in TAG and the
							// check_internet text under the message key.
							data.putBoolean("REQUEST_STATUS", false);
							data.putString(
									mContext.getString(R.string.message),
									mContext.getString(R.string.check_internet));
							data.putString("TAG", "list");
							responseMessage.setData(data);
							msg.replyTo.send(responseMessage);

						}

					}else{

						DatabaseHelper dbHelper = new DatabaseHelper(mContext);
						// The cache is replaced with the table's rows before it is read back, so
						// the reply lists what the database holds.
						appDataHandler.setCartItems(dbHelper.getCartItems());
						list = appDataHandler.getCartItems();
						// A non-empty cart first gets a cart summary message and then the list
						// reply; an empty cart gets only the list reply, still with status true.
						if (null != list && list.size() > 0) {

							new CartSummarySender(mContext)
									.sendCartSummary(msg.replyTo);
						}
						data.putSerializable("list", list);
						data.putBoolean("REQUEST_STATUS", true);
						data.putString("TAG", "list");

						responseMessage.setData(data);

						msg.replyTo.send(responseMessage);

					}

				} else if (TAG.equalsIgnoreCase(mContext
						.getString(R.string.update))) {

					if (utility.IsUserLoggedIn()) {

						if (CrashReportConfig.getInstance(mContext).isNetworkAvailable()) {
							boolean send_order_details = false;
							if(bundle.containsKey("send_order_details")) {
								send_order_details = bundle.getBoolean("send_order_details");
							}

							CartItem updateCartItem = (CartItem) bundle
									.getSerializable(mContext.getResources()
											.getString(R.string.cart_item));
							DatabaseHelper dbHelper = new DatabaseHelper(
									mContext);
							// The quantity under ID is kept apart from the item's own quantity;
							// Bundle.getInt gives 0 when the key is absent.
							int qty = bundle.getInt("ID");
							// The table row is written with the item's own quantity, while qty
							// goes to AddToCart and to the event arithmetic below.
							String not_added_msg = dbHelper.updateCartQuantity(updateCartItem,
									updateCartItem.getQuantity());

							appDataHandler.saveCartItem(updateCartItem);

							AddToCart updateCart = new AddToCart(msg.replyTo,
									mContext, updateCartItem, not_added_msg,
									qty, send_order_details, TAG);

							updateCart.sendRequest();

							// The price comes from the variant the item points at, falling back to
							// the first variant's price when that one is zero or negative.
							float price = updateCartItem.getProduct().getVariants().get(updateCartItem.getVariantIndex()).getPrice();
							if (price <= 0) {
								price = updateCartItem.getProduct().getVariants().get(0).getPrice();
							}

							// The difference picks the event: with qty 3 and an item quantity of 1
							// it is 2, logged as Added with value 2 × 499 = 998 for a price of
							// 499.99; a difference of -2 is logged as Removed with value 998; a
							// difference of 0 goes to the Removed branch with value 0.
							int quantity = qty - updateCartItem.getQuantity();

							String eventAttr = appFunctions.formatCurrency("" + price);
							String label = updateCartItem.getProduct().getId() + "_" + eventAttr + "_" + quantity;

							if(quantity > 0) {
								try{
									appFunctions.sendAppEvent("Place Orders", mContext.getString(R.string.action_edit_from_cart), AppState.dataStore.getCurrencyCode() + "_Added_" + mContext.getString(R.string.ga_currency), quantity * Float.valueOf(price).longValue(), "cart_edited_click");
								} catch (Exception ex) {
									new CrashReportTask(mContext, ex, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
								}
							} else {
								try{
									appFunctions.sendAppEvent("Place Orders", mContext.getString(R.string.action_edit_from_cart), AppState.dataStore.getCurrencyCode() + "_Removed_" + mContext.getString(R.string.ga_currency), (-1 * quantity) * Float.valueOf(price).longValue(), "cart_edited_click");
								} catch (Exception ex) {
									new CrashReportTask(mContext, ex, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
								}
							}

						} else {
							// Offline while logged in, nothing is written and the update reply
							// carries the check_internet text with status false.
							data.putString("TAG", mContext.getString(R.string.update));
							data.putString(mContext.getResources().getString(
									R.string.update), mContext.getResources()
									.getString(R.string.check_internet));
							data.putBoolean("REQUEST_STATUS", false);

							responseMessage.setData(data);

							msg.replyTo.send(responseMessage);
						}
					} else {
						CartItem updateCartItem = (CartItem) bundle
								.getSerializable(mContext.getResources()
										.getString(R.string.cart_item));
						DatabaseHelper dbHelper = new DatabaseHelper(
								mContext);
						int qty = bundle.getInt("ID");
						String not_added_msg = dbHelper.updateCartQuantity(updateCartItem,
								updateCartItem.getQuantity());
						boolean isUpdated = true;
						// The guest update counts as failed only when the database returns the
						// no_quantity string; the cache write and events are skipped then, but the
						// message is still returned.
						if (!not_added_msg.equalsIgnoreCase(mContext.getString(R.string.no_quantity))) {

							appDataHandler.saveCartItem(updateCartItem);
							float price = updateCartItem.getProduct().getVariants().get(updateCartItem.getVariantIndex()).getPrice();
							if (price <= 0) {
								price = updateCartItem.getProduct().getVariants().get(0).getPrice();
							}
							int quantity = qty - updateCartItem.getQuantity();

							String eventAttr = appFunctions.formatCurrency("" + price);
							String label = updateCartItem.getProduct().getId() + "_" + eventAttr + "_" + quantity;

							if(quantity > 0) {
								try{
									appFunctions.sendAppEvent("Place Orders", mContext.getString(R.string.action_edit_from_cart), AppState.dataStore.getCurrencyCode() + "_Added_" + mContext.getString(R.string.ga_currency), quantity * Float.valueOf(price).longValue(), "cart_edited_click");
								} catch (Exception ex) {
									new CrashReportTask(mContext, ex, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
								}
							} else {
								try{
									appFunctions.sendAppEvent("Place Orders", mContext.getString(R.string.action_edit_from_cart), AppState.dataStore.getCurrencyCode() + "_Removed_" + mContext.getString(R.string.ga_currency), (-1 * quantity) * Float.valueOf(price).longValue(), "cart_edited_click");
								} catch (Exception ex) {
									new CrashReportTask(mContext, ex, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
								}
							}

						} else {
							isUpdated = false;
						}

						data.putString("TAG", mContext.getString(R.string.update));
						data.putString(mContext.getString(R.string.update),
								not_added_msg);
						// Send latest cart data
						CartSummarySender cartSummary = new CartSummarySender(
								mContext);
						// The cart summary is sent before the update reply, so the receiver gets
						// the new totals first.
						cartSummary.sendCartSummary(msg.replyTo);

						data.putBoolean("REQUEST_STATUS", isUpdated);

						responseMessage.setData(data);

						msg.replyTo.send(responseMessage);

					}

				}
				else if (TAG.equalsIgnoreCase(mContext
						.getString(R.string.tag_sync))) {

					/*
					 * Request to sync cart with product list
					 */

					ArrayList<CartItem> cartList = null;

					boolean send_order_details = false;
					if(bundle.containsKey("send_order_details")) {
						send_order_details = bundle.getBoolean("send_order_details");
					}

					if (bundle.containsKey(mContext.getString(R.string.list))) {
						cartList = (ArrayList<CartItem>) bundle
								.getSerializable(mContext
										.getString(R.string.list));
						if (null == cartList)
							cartList = new ArrayList<CartItem>();

					}

					// Only a non-empty list starts CartSync, which receives the reply Messenger; a
					// missing key leaves cartList null, an empty list is skipped, and in both
					// cases no reply is sent.
					if (cartList != null && cartList.size() > 0) {

						CartSync mCartSync = new CartSync(mContext,
								msg.replyTo, cartList, send_order_details);
						mCartSync.startSync();

					}

				} else if (TAG.equalsIgnoreCase(mContext.getString(R.string.add_all))) {

					// Adding all items is not handled here

				} else if (TAG.equalsIgnoreCase(mContext
						.getString(R.string.clear_list))) {

					// The cache is cleared only when clearCart reports success; otherwise the
					// reply carries status false. This reply has no TAG.
					boolean request_status = true;

					DatabaseHelper dbHelper = new DatabaseHelper(mContext);
					if(dbHelper.clearCart()){

						appDataHandler.clearCartItems();

					}else{

						request_status = false;
					}

					data.putBoolean("REQUEST_STATUS", request_status);
					responseMessage.setData(data);

					msg.replyTo.send(responseMessage);
				} else if (TAG.equalsIgnoreCase(mContext.getString(R.string.delete))) {

					// Delete first decides where the removal happens: logged in and online goes to
					// the server, logged in and offline fails with the check_internet text, and a
					// guest removes the item locally.
					CrashReportConfig config = CrashReportConfig.getInstance(mContext);

					boolean request_status;
					String not_deleted_msg = "";
					int position = -1;

					boolean isNetworkRequest = false;
					boolean isLocalRequest = false;
					Bundle deletionItemBundle = new Bundle();

					// The cart item to delete
					CartItem delCartItem = (CartItem) bundle.getSerializable(mContext.getResources().getString(R.string.cart_item));

					if(utility.IsUserLoggedIn()) {
						if (config.isNetworkAvailable()) {
							// If online send network request
							isNetworkRequest = true;
							request_status = true;
							not_deleted_msg = "";
						} else {
							isNetworkRequest = false;
							request_status = false;
							not_deleted_msg = mContext.getString(R.string.check_internet);
						}
					} else {

						try{
							// The guest removal event uses the first variant's price as a whole
							// number, as with add; it is sent before the item is looked up, so it
							// is logged even when the item is not in the cache.
							float price = delCartItem.getProduct().getVariants().get(0).getPrice();
							if (price <= 0) {
								price = delCartItem.getProduct().getVariants().get(0).getPrice();
							}

							String eventAttr = appFunctions.formatCurrency("" + price);
							String label = delCartItem.getProduct().getId() + "_" + eventAttr + "_" + delCartItem.getProduct().getVariants().get(0).getQuantity();
							appFunctions.sendAppEvent("Place Orders", mContext.getString(R.string.action_remove_from_cart), AppState.dataStore.getCurrencyCode() + "_" + mContext.getString(R.string.ga_currency), Float.valueOf(price).longValue(), "product_removed_from_cart_click");
						} catch (Exception ex) {
							new CrashReportTask(mContext, ex, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
						}
						isNetworkRequest = false;
						isLocalRequest = true;
						request_status = true;
						not_deleted_msg = "";
					}

					// A bundle without a cart item makes delCartItem null, and this call throws;
					// the outer catch reports it and no reply is sent.
					DebugLog.log("requesthandlerdebug", "Remove request for "+delCartItem.getProduct().getTitle());

					if(isLocalRequest) {
						// if local request then try to remove from local store as well as cache
						DebugLog.log("requesthandlerdebug", "Trying to remove locally");

						DatabaseHelper dbHelper = new DatabaseHelper(mContext);
						// The cache index guards both stores: when the item is not cached,
						// position stays -1, neither the table row nor the cache entry is removed,
						// and the reply has no tag_position key though its status is true.
						position = appDataHandler.indexOfCartItem(delCartItem);

						if(position != -1) {
							dbHelper.removeFromCart(delCartItem);
							appDataHandler.removeCartItem(position);

							DebugLog.log("requesthandlerdebug", "Removed locally and from cache");

							deletionItemBundle.putInt(mContext.getString(R.string.tag_position),position);
						}

					}

					if(isNetworkRequest) {
						DebugLog.log("requesthandlerdebug", "Sending Network request");
						// if network request then try sending to server and let server handle it

						boolean send_order_details = false;
						if(bundle.containsKey("send_order_details")) {
							send_order_details = bundle.getBoolean("send_order_details");
						}

						// RemoveFromCartHandler gets the whole request message and code 9 and
						// answers on its own; nothing local is changed here for the logged-in
						// case.
						RemoveFromCartHandler requests = new RemoveFromCartHandler(
								9, msg, mContext,
								delCartItem, send_order_details);
						requests.removeFromCart();

					} else {
						// Both the guest path and the offline logged-in path end here: a cart
						// summary goes out first, then the delete reply on code 9 with its status
						// and, on failure, the check_internet text.
						CartSummarySender cartSummary = new CartSummarySender(mContext);
						// if local, just send the current order
						DebugLog.log("requesthandlerdebug", "Order Details for removed products");
						cartSummary.sendCartSummary(msg.replyTo);

						Message m = Message.obtain(null, 9);

						deletionItemBundle.putString("TAG", mContext.getResources().getString(R.string.delete));
						deletionItemBundle.putBoolean("REQUEST_STATUS", request_status);

						if(!request_status && !TextUtils.isEmpty(not_deleted_msg)) {
							deletionItemBundle.putString(mContext.getString(R.string.delete), not_deleted_msg);
						}

						m.setData(deletionItemBundle);

						msg.replyTo.send(m);
					}

				} else if (TAG.equalsIgnoreCase(mContext.getString(R.string.clear_list))) {

					DatabaseHelper dbHelper = new DatabaseHelper(mContext);
					dbHelper.clearCart();
					appDataHandler.clearCartItems();

				}
			}

		} catch(Exception ex) {
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();

		}
	}

	/**
	 * Logs the user out locally and replies with status true plus the login state read after the
	 * logout. The cart table, cached cart items and user session are cleared only after the reply
	 * is sent, so an error there is reported but the reply has already gone.
	 */
	private void _handleNativeLogoutRequest(Message msg) {
		try {
			DebugLog.log("appdebug", "Logout Successful");
			Utility utility = Utility.getInstance(mContext);
			utility.logoutLocally();

			Message m = Message.obtain(null, msg.what);

			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", true);
			data.putBoolean(mContext.getString(R.string.is_user_loged_in), utility.IsUserLoggedIn());
			m.setData(data);

			msg.replyTo.send(m);

			// Reset Cart Data

			DatabaseHelper dbHelper = new DatabaseHelper(mContext);
			dbHelper.clearCart();
			appDataHandler.clearCartItems();
			appDataHandler.clearUserSession();


		} catch(Exception ex) {
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}

	}

	/**
	 * With a TAG, answers two queries from local state: the login state, and a config JSON with
	 * is_login_btn_req true and the share_app text from share_app_msg, a constant reached through
	 * the Config interface. Without a TAG the bundle carries email and password, which go to
	 * LoginRequest when a network is available. The two TAG checks are separate ifs, so a TAG
	 * matching neither sends no reply.
	 */
	private void _handleNativeLoginRequest(Message msg) {

		try {
			Bundle bundle = msg.getData();
			if (bundle != null) {

				if (bundle.containsKey("TAG")) {

					String tag = bundle.getString("TAG");
					if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.is_user_loged_in))) {
						Message m = Message.obtain(null, msg.what);
						Bundle data = new Bundle();
						data.putString("TAG", mContext.getResources().getString(R.string.is_user_loged_in));
						data.putBoolean("REQUEST_STATUS", true);
						Utility utility = Utility.getInstance(mContext);
						data.putBoolean(mContext.getString(R.string.is_user_loged_in), utility.IsUserLoggedIn());
						m.setData(data);
						msg.replyTo.send(m);
					}

					if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.config))) {
						try {
							Message m = Message.obtain(null, msg.what);
							Bundle data = new Bundle();
							data.putBoolean("REQUEST_STATUS", true);
							data.putString("TAG", mContext.getString(R.string.config));

							JSONObject json = new JSONObject();
							json.put(mContext.getString(R.string.is_login_btn_req), true);
							json.put(mContext.getString(R.string.share_app),share_app_msg);

							data.putString(mContext.getString(R.string.config), json.toString());

							m.setData(data);
							msg.replyTo.send(m);
						} catch (Exception ex) {
							new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();

						}
					}

				} else {

					CrashReportConfig config = CrashReportConfig.getInstance(mContext);

					if (config.isNetworkAvailable()) {

						String email = bundle.getString(mContext.getResources().getString(R.string.email));
						String password = bundle.getString(mContext.getResources().getString(R.string.password));
						LoginRequest request = new LoginRequest(msg.what,
								msg.replyTo, mContext, email, password);
						request.login();

					} else {

						// Offline logins are refused at once with status false and the
						// check_internet text under the message key.
						Message m = Message.obtain(null, msg.what);
						Bundle data = new Bundle();
						data.putBoolean("REQUEST_STATUS", false);
						data.putString(mContext.getResources().getString(R.string.message), mContext.getResources().getString(R.string.check_internet));
						m.setData(data);
						msg.replyTo.send(m);
					}

				}

			}

		} catch(Exception ex){
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}

	}

	private void handleContactUsRequest(Message msg) {

		// Create Object
		ContactUsHandler mListHandler = new ContactUsHandler(msg.what,
				msg.replyTo, mContext);

		// Load contact us details
		mListHandler.loadContactUs();
	}

	/**
	 * The features array comes from the stored app config through AppFunctions; a null array
	 * leaves status false and no TAG.
	 */
	private void _handleMoreInfoRequest(Message msg) {
		try {
			Message m = Message.obtain(null, 11);
			Bundle data = new Bundle();
			// Answered with the elements of the stored More feature as TAG, or with status false
			// when the config has none.
			data.putBoolean("REQUEST_STATUS", false);
			JSONArray features = AppFunctions.getInstance(mContext).getFeaturesArray();
			for (int i = 0; features != null && i < features.length(); i++) {
				JSONObject feature = features.getJSONObject(i);
				// getString throws when a feature has no feature_id, and the catch then drops the
				// reply; when several features match, the last one's elements become TAG.
				if (feature.getString("feature_id").equals(mContext.getString(R.string.config_shop_more))
						&& feature.optJSONArray("elements_json") != null) {
					data.putBoolean("REQUEST_STATUS", true);
					data.putString("TAG", feature.getJSONArray("elements_json").toString());
				}
			}

			m.setData(data);
			msg.replyTo.send(m);
		}catch(Exception ex){
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}

	}

	private void _handleSubCategoryRequest(Message msg) {
		Bundle bundle = msg.getData();
		SubCategoryHandler mSubListHandler = null;
		if (null != bundle) {
			// The Category under TAG goes to SubCategoryHandler, which fetches and replies;
			// nothing is sent when the message has no Bundle.
			Category category = (Category) bundle.getSerializable("TAG");
			mSubListHandler = new SubCategoryHandler(msg.what, msg.replyTo, mContext, category);
			mSubListHandler.fetchSubCategories();
		}

	}

	private void _handleCategoryRequest(Message msg) {

		/** Get Request Data */
		Bundle data = msg.getData();
		String categoryId = null;
		if (null != data) {
			// categoryId stays null without data, and CategoryHandler then receives null as the
			// category id.
			categoryId = data.getString("TAG");
		}

		// Create Object
		CategoryHandler mListHandler = new CategoryHandler(msg.what,
				msg.replyTo, mContext, categoryId);

		// Load Category list
		mListHandler.loadCategories();
	}

	private void _handleCategoryBannerRequest(Message msg) {
		try {
			Message m = Message.obtain(null, 19);
			Bundle data = new Bundle();
			// The store serves no banner for the category page, so the page hides its header.
			data.putBoolean("REQUEST_STATUS", false);

			m.setData(data);
			msg.replyTo.send(m);
		} catch (Exception ex) {
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Answers configuration queries by TAG: product builds the filter list, more_page reports
	 * support and contact-us flags, and cart reports whether coupons are available. Any exception
	 * is swallowed here with neither a crash report nor a reply.
	 */
	private void _handleConfigRequest(Message msg) {
		try {
			boolean isFilterVisisble = true;
			Bundle bundle = msg.getData();
			if (bundle != null && bundle.containsKey("TAG")) {
				String TAG = bundle.getString("TAG");
				if (TAG.equals(mContext.getResources().getString(R.string.product))) {

					String category_json = Utility.getInstance(mContext)
							.getFilterJson();

					// The filter JSON is an array of objects with id, input_type, name and a
					// values array of key and name pairs. For
					// [{"id":"color","input_type":"checkbox","name":"Color","values":[{"key":"red","name":"Red"}]}]
					// the list holds one Filter named Color with one OptionValue whose key is red
					// and value Red. A missing field throws and the request ends with no reply.
					JSONArray jarray = new JSONArray(category_json);
					JSONObject oneObject;

					ArrayList<Filter> list = new ArrayList<Filter>();

					for (int i = 0; i < jarray.length(); i++) {
						oneObject = jarray.getJSONObject(i);
						// Pulling items from the array

						Filter option = new Filter();

						option.setId(oneObject.getString("id"));

						option.setInputType(oneObject.getString("input_type"));

						option.setName(oneObject.getString("name"));

						// array of values
						JSONArray array_values = oneObject
								.getJSONArray("values");

						ArrayList<OptionValue> values = new ArrayList<OptionValue>();
						for (int j = 0; j < array_values.length(); j++) {
							JSONObject obj = array_values.getJSONObject(j);

							OptionValue value = new OptionValue();

							value.setKey(obj.getString("key"));

							value.setValue(obj.getString("name"));

							values.add(value);

						}

						option.setValues(values);

						list.add(option);
					}

					// A non-empty list is sent first on code 33; the config reply on the request's
					// own code follows in either case, with the filter flag false only when the
					// list was empty.
					if (list.size() > 0){

						Message m = Message.obtain(null, 33);
						Bundle data = new Bundle();
						data.putBoolean("REQUEST_STATUS", true);
						data.putString("TAG", mContext.getString(R.string.list));
						data.putSerializable(mContext.getResources().getString(R.string.list), list);

						m.setData(data);
						msg.replyTo.send(m);

					} else{

						isFilterVisisble = false ;

					}


					Message m = Message.obtain(null, msg.what);
					Bundle data = new Bundle();
					data.putString("TAG", mContext.getString(R.string.config));
					data.putBoolean("REQUEST_STATUS", true);
					data.putBoolean(mContext.getResources().getString(R.string.filter), isFilterVisisble);

					m.setData(data);
					msg.replyTo.send(m);
				} else if (TAG.equals(mContext.getResources().getString(R.string.more_page))) {


					Message m = Message.obtain(null, msg.what);
					Bundle data = new Bundle();
					data.putString("TAG", mContext.getString(R.string.config));

					SharedPreferences settings = mContext.getSharedPreferences(mContext.getPackageName(),0);
					// showContactUs defaults to true when the preference was never written; the
					// support flag comes from AppState.
					boolean showContactUs = settings.getBoolean(mContext.getString(R.string.tag_showContactUs),true);
					boolean isSupport = AppState.dataStore.isSupportEnabled();

					data.putBoolean(mContext.getString(R.string.is_support), isSupport);
					data.putBoolean(mContext.getString(R.string.is_contact_us), showContactUs);
					data.putBoolean("REQUEST_STATUS", true);

					m.setData(data);
					msg.replyTo.send(m);
				} else if (TAG.equals(mContext.getResources().getString(R.string.cart))) {

					// The cart shows its coupon entry as this store's configuration says.
					Message m = Message.obtain(null, msg.what);
					Bundle data = new Bundle();
					data.putString("TAG", mContext.getString(R.string.config));
					data.putBoolean("REQUEST_STATUS", true);
					// is_discount_coupon_available is a constant of the Config interface, so every
					// cart config reply carries the same value.
					data.putBoolean(mContext.getString(R.string.coupon), is_discount_coupon_available);

					m.setData(data);
					msg.replyTo.send(m);
				}
			}

		} catch(Exception ignored) {
		}
	}

	/**
	 * Reports two display flags read from the package-named preferences, each true when unset:
	 * tag_displayShppingCharges as shipping_charge and tag_moreInfoFromPDP as is_more_section,
	 * packed as a JSON string under the config key.
	 */
	private void _handleConfigShippingChargeRequest(Message msg) {
		try {
			Message m = Message.obtain(null, msg.what);
			Bundle data = new Bundle();

			JSONObject json = new JSONObject();

			data.putBoolean("REQUEST_STATUS", true);

			SharedPreferences settings = mContext.getSharedPreferences(mContext.getPackageName(),0);
			boolean isShippingChargevisisble = settings.getBoolean(mContext.getString(R.string.tag_displayShppingCharges),true);
			boolean support = settings.getBoolean(mContext.getString(R.string.tag_moreInfoFromPDP),true);

			json.put(mContext.getString(R.string.shipping_charge),isShippingChargevisisble);
			json.put(mContext.getString(R.string.is_more_section),support);
			data.putString(mContext.getString(R.string.config), json.toString());

			m.setData(data);
			msg.replyTo.send(m);

		} catch (Exception ex) {
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}
	}

	/**
	 * TAG add toggles a product: when it is not among the cached recent items it is added to the
	 * wishlist table and the cache and an add-to-favorite event is logged, otherwise it is removed
	 * from both. The reply's ID is the index found before the change, so -1 means the product was
	 * added and any other value is the position it was removed from. clear_list empties both
	 * stores and sends no reply.
	 */
	private void _handleWishListRequest(Message msg) {

		try {
			Bundle bundle = msg.getData();
			ProductInfo wProduct;
			int position = -1;
			if (bundle != null) {
				String TAG = bundle.getString("TAG");
				if (TAG.equalsIgnoreCase(mContext.getString(R.string.add))) {

					wProduct = (ProductInfo) bundle.getSerializable(mContext
							.getResources().getString(R.string.wish_list));

					// The cache index alone decides add versus remove; the table is not consulted,
					// which is why initFromDatabase loads the wishlist into the cache at start.
					position = appDataHandler.indexOfRecentItem(wProduct);
					DatabaseHelper dbHelper = new DatabaseHelper(mContext);
					if (position == -1) {
						// Add product in wishlist db
						dbHelper.addToWishList(wProduct.getId(),
								wProduct.getJson());

						WishListItem wItem = new WishListItem();
						wItem.setProduct(wProduct);
						appDataHandler.addRecentItem(wItem);

						AppFunctions appFunctions = AppFunctions.getInstance(mContext);

						// Log the add to favorite event
						if(wProduct.getVariants() != null && !wProduct.getVariants().isEmpty()) {
							// The event is skipped for a product without variants; otherwise its
							// value is the first variant's price as a whole number.
							float price = wProduct.getVariants().get(0).getPrice();
							// Sending simple price of product if special price not available
							if (price <= 0) {
								price = wProduct.getVariants().get(0).getPrice();
							}
							String eventAttr = appFunctions.formatCurrency("" + price);

							String label = wProduct.getTitle() + "_" + eventAttr + "_" + "1";
							try{
								appFunctions.sendAppEvent("Engagement", mContext.getString(R.string.action_add_to_favorite),  AppState.dataStore.getCurrencyCode() + "_" + mContext.getString(R.string.ga_currency),Float.valueOf(price).longValue(),"add_to_favorite_click");
							} catch (Exception ex) {
								new CrashReportTask(mContext, ex, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
							}
						}
					} else {
						// Remove product from wishlist db
						dbHelper.removeFromWishList(wProduct.getId());
						appDataHandler.removeRecentItem(position);
					}

					Message m = Message.obtain(null, 10);
					Bundle data = new Bundle();
					data.putBoolean("REQUEST_STATUS", true);
					data.putInt("ID", position);
					m.setData(data);

					msg.replyTo.send(m);

				} else if (TAG.equalsIgnoreCase(mContext.getString(R.string.add_all))) {

					// Adding all products is not handled here

				}
				else if (TAG.equalsIgnoreCase(mContext.getString(R.string.clear_list))) {

					DatabaseHelper dbHelper = new DatabaseHelper(mContext);
					dbHelper.clearWishList();

					appDataHandler.clearRecentItems();
				}
			}
		}catch(Exception ex){
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}

	}

	/**
	 * Codes 2 (banners) and 3 (collections): the items the config lists under settings.home are
	 * kept in the session store, where the home screen reads them once the reply says true.
	 */
	private void _handleHomeItemsRequest(Message msg) {
		// status stays false when the home JSON cannot be read or parsed; the reply is sent in a
		// separate try, so it goes out in that case too.
		boolean status = false;
		try {
			JSONArray items = new JSONObject(Utility.getInstance(mContext).getHomeJson())
					.optJSONArray(msg.what == 2 ? "banners" : "collections");
			ArrayList<ImageItem> stored = msg.what == 2 ? appDataHandler.getFeaturedProducts() : appDataHandler.getPopularProducts();
			// The list is cleared before filling, so a config without the array leaves it empty
			// while status is still true; addAll accepts the parsed items because BannerItem is a
			// subtype of ImageItem.
			stored.clear();
			if (items != null) {
				stored.addAll(Arrays.asList(new Gson().fromJson(items.toString(), BannerItem[].class)));
			}
			status = true;
		} catch (Exception ex) {
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}
		try {
			Message m = Message.obtain(null, msg.what);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", status);
			m.setData(data);
			msg.replyTo.send(m);
		} catch (Exception ex) {
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}
	}

	// The profile's account section is offered, with its buttons (no account page URL).
	private void _handleMyAccountRequest(Message msg) {
		try {
			Message m = Message.obtain(null, 15);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", true);
			data.putBoolean(mContext.getString(R.string.is_myaccount_avail), true);
			m.setData(data);
			msg.replyTo.send(m);
		} catch(Exception ex){
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Marks the library initialised and loaded, fills the cache from the database, and, for a
	 * logged-in user with a network, fetches the server cart through CartRequest. The code 14
	 * reply comes from the ClientAuthorizer callback: status true on completion, false on failure,
	 * while onTaskStarted and onTaskSuccess send nothing.
	 */
	private void initLibData(final Message msg) {
		AppState.dataStore.setInitialized(true);
		AppState.dataStore.setLibraryLoaded(true);

		// Runs before the cart fetch, so the cached cart first holds the local table's rows.
		initFromDatabase();

		try {
			CrashReportConfig config = CrashReportConfig.getInstance(mContext);
			Utility utility = Utility.getInstance(mContext);
			if(config.isNetworkAvailable() && utility.IsUserLoggedIn()) {
				CartRequest request = new CartRequest(msg.what, msg.replyTo, mContext, false);
				request.fetchCart();
			}

			// The callback runs after this method returns and needs only the reply Messenger, so
			// that is kept in a final local instead of the message.
			final Messenger callback = msg.replyTo;
			ClientAuthorizer.getInstance(mContext).registerCallback(new TaskCallback() {

				@Override
				public void onTaskStarted() {

				}

				@Override
				public void onTaskSuccess(Object result) {

				}

				@Override
				public void onTaskCompleted(Object result) {

					try {
						Message m = Message.obtain(null, 14);
						Bundle data = new Bundle();
						data.putBoolean("REQUEST_STATUS", true);
						m.setData(data);
						callback.send(m);
					} catch(Exception ex) {

						new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
					}


				}

				@Override
				public void onTaskFailed(Object result) {
					try {
						Message m = Message.obtain(null,  14);
						Bundle data = new Bundle();
						data.putBoolean("REQUEST_STATUS", false);

						m.setData(data);
						callback.send(m);
					} catch (RemoteException e) {
						new CrashReportTask(mContext,e, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
					}

				}});
		} catch(Exception ex) {
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Loads the wishlist and cart tables into the session store's recent-item and cart lists.
	 */
	private void initFromDatabase(){

		DatabaseHelper dbHelper = new DatabaseHelper(mContext);

		// Load wishList data
		appDataHandler.setRecentItems(dbHelper.getWishList());

		appDataHandler.setCartItems(dbHelper.getCartItems());

	}

	/*
	 * Fetch the details of a single product
	 */
	private void _handleAllProductRequest(Message msg){

		Bundle data = msg.getData();

		try {
			if (data != null) {
				// The product to fetch travels under the list key as a ProductInfo;
				// SingleProductHandler fetches its details and replies on msg.what.
				ProductInfo pInfo = (ProductInfo) data
						.getSerializable(mContext
								.getString(R.string.list));

				SingleProductHandler productHandler = new SingleProductHandler(
						msg.what, msg.replyTo, mContext, pInfo);

				productHandler.fetchSingleProduct();

			} else {
				Message m;
				try {
					m = Message.obtain(null, msg.what);

					Bundle sdata = new Bundle();
					sdata.putBoolean("REQUEST_STATUS", false);
					m.setData(sdata);

					msg.replyTo.send(m);
				} catch (Exception e) {
					new CrashReportTask(mContext, e, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
				}

			}
		} catch (Exception ex) {
			new CrashReportTask(mContext, ex, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
		}

	}

	/**
	 * TAG is taken as the current page number and the next page is requested: no TAG asks for page
	 * 1, TAG 2 asks for page 3. A non-numeric TAG throws NumberFormatException, which is reported
	 * with no reply.
	 */
	private void _handleHomeAllProductRequest(Message msg) {

		try {

			Bundle data = msg.getData();
			int pageNbr = 0;
			if (data != null) {
				String page = data.getString("TAG");
				if (!TextUtils.isEmpty(page)) {
					pageNbr = Integer.parseInt(page);
				}
				pageNbr++;

				// A filter or sort key selects the filtered loader with the category, ID, filter
				// list and sort value, each null when absent; otherwise a categorymodel key gives
				// that category's listing, and with neither key all products are loaded with an
				// empty ID.
				if (data.containsKey(mContext.getResources().getString(R.string.filter))
						|| data.containsKey(mContext.getResources().getString(R.string.tag_sort))) {

					Category category = (Category) data.getSerializable(mContext.getString(R.string.categorymodel));
					String ID = data.getString("ID");

					OptionValue sortVal = null;
					if(data.containsKey(mContext.getString(R.string.tag_sort)))
						sortVal = (OptionValue) data.getSerializable(mContext.getString(R.string.tag_sort));

					ArrayList<Filter> filterData = null;
					if (data.containsKey(mContext.getString(R.string.filter)))
						filterData = (ArrayList<Filter>) data.getSerializable(mContext
								.getResources().getString(
										R.string.filter));

					ProductLoader getProductList = new ProductLoader(msg.replyTo,
							mContext, ID, String.valueOf(pageNbr),
							msg.what, category, filterData ,true, sortVal);

					getProductList.fetchProducts();


				} else {

					//Data to send is a set of products of the given category id 'ID'

					if (data.containsKey(mContext
							.getString(R.string.categorymodel))) {

						String ID = data.getString("ID");
						Category category = (Category) data.getSerializable(mContext.getString(R.string.categorymodel));
						ProductLoader getProductList = new ProductLoader(msg.replyTo,
								mContext, ID, String.valueOf(pageNbr),
								msg.what, category);

						getProductList.fetchProducts();

					} else {

						// Data to send is all Product Hense no ID
						ProductLoader getProductList = new ProductLoader(msg.replyTo,
								mContext, "", String.valueOf(pageNbr),
								msg.what);

						getProductList.fetchProducts();

					}

				}

			}

		} catch(Exception ex){
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}

	}

	private void _handleHomeBestSellingProductRequest(Message msg) {

		try {

			Bundle data = msg.getData();
			int pageNbr = 0;
			if (data != null) {
				String page = data.getString("TAG");
				if (!TextUtils.isEmpty(page)){
					pageNbr = Integer.parseInt(page);
				}
				pageNbr++;

				// Bundle.getBoolean gives false when is_top_selling is absent. The static flag is
				// written before the load and later read by _handleProductTitleRequest to pick the
				// list title, so the title follows the last code 18 request made through any
				// instance.
				shoulidCallTopSellingProduct = data.getBoolean(mContext.getResources().getString(R.string.is_top_selling));

				ProductLoader getProductList = new ProductLoader(msg.replyTo,
						mContext, "", String.valueOf(pageNbr),
						msg.what, shoulidCallTopSellingProduct);

				getProductList.fetchProducts();


			}

		} catch(Exception ex){
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}

	}

	/**
	 * Static, so shared by every RequestHandler; it starts true and is overwritten by each
	 * best-selling request.
	 */
	public static boolean shoulidCallTopSellingProduct = true ;
	/**
	 * Replies with a config JSON that turns on the product list title and picks its text from the
	 * shared top-selling flag.
	 */
	private void _handleProductTitleRequest(Message msg) {

		try {
			Message m = Message.obtain(null, msg.what);
			Bundle data = new Bundle();

			data.putBoolean("REQUEST_STATUS", true);
			data.putString("TAG", mContext.getString(R.string.config));

			JSONObject json = new JSONObject();
			json.put(mContext.getString(R.string.product_list_title),true);
			if(shoulidCallTopSellingProduct){
				json.put(mContext.getString(R.string.message), mContext.getString(R.string.top_selling_product_list_title_sc));
			} else {
				json.put(mContext.getString(R.string.message), mContext.getString(R.string.all_product_list_title_sc));
			}
			data.putString(mContext.getString(R.string.config), json.toString());

			m.setData(data);
			msg.replyTo.send(m);

		} catch (Exception ex) {
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}
	}

	/*
	 * Search For 'keyword'
	 */
	private void _handleProductSearchRequest(Message msg){

		// With a Bundle and a network, searches for the keywords text page by page, using the same
		// TAG increment as the product lists; offline, the reply sets no_internet_flag and echoes
		// the keywords back. Without a Bundle the reply is code 7 with status false.
		Bundle data = msg.getData();

		if (data != null) {

			// Data to send is list of all products belonging to 'keyword'

			String SearchKey = data.getString(mContext
					.getString(R.string.keywords));

			if (CrashReportConfig.getInstance(mContext).isNetworkAvailable()) {

				String page = data.getString("TAG");
				int pageNbr = 0;
				if (!TextUtils.isEmpty(page)) {
					pageNbr = Integer.parseInt(page);
				}

				pageNbr++;

				ProductLoader getProductList = new ProductLoader(
						msg.replyTo, mContext, "",
						SearchKey, String.valueOf(pageNbr), msg.what, true);

				getProductList.fetchProducts();

			}else{
				Message m;
				try {
					m = Message.obtain(null, msg.what);
					Bundle sdata = new Bundle();
					sdata.putBoolean("REQUEST_STATUS", false);
					sdata.putBoolean(mContext.getResources().getString(R.string.no_internet_flag),true);
					sdata.putString(mContext.getResources().getString(R.string.message),mContext.getResources().getString(R.string.check_internet));
					sdata.putString(mContext.getResources().getString(R.string.keywords), SearchKey);

					m.setData(sdata);
					msg.replyTo.send(m);
				} catch (Exception e) {
					new CrashReportTask(mContext,e, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
				}
			}

		} else {
			Message m;
			try {
				m = Message.obtain(null, 7);

				Bundle sdata = new Bundle();
				sdata.putBoolean("REQUEST_STATUS", false);
				m.setData(sdata);

				msg.replyTo.send(m);
			} catch (Exception e) {
				new CrashReportTask(mContext,e, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
			}

		}

	}

	/*
	* Fetch a sorted and filtered product list
	*/
	private void _handleSortedListRequest(Message msg){

		try {

			Bundle data = msg.getData();

			if (data != null) {

				data.getString("ID");
				ArrayList<Filter> mFilterOptions = (ArrayList<Filter>) data.getSerializable(mContext.getResources().getString(R.string.filter));
				OptionValue mSortVal = (OptionValue) data.getSerializable(mContext.getString(R.string.tag_sort));
				Category category = (Category) data.getSerializable(mContext.getString(R.string.categorymodel));

				String page = data.getString("TAG");
				int pageNbr = 0;
				if (!TextUtils.isEmpty(page)) {
					pageNbr = Integer.parseInt(page);
				}

				pageNbr++;


				ProductLoader getProductList = new ProductLoader(
						msg.replyTo, mContext, "",
						String.valueOf(pageNbr), msg.what, true, mSortVal, mFilterOptions, category);

				getProductList.fetchProducts();


			}
		}catch(Exception ex){
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}

	}

	/**
	 * TAG init returns the registration form JSON; TAG register sends the filled form fields, read
	 * as a raw ArrayList under the list key, to RegisterHandler when online. Any other TAG sends
	 * nothing, and a null TAG throws out of this method because this code is not inside a try.
	 */
	private void _handleNativeRegisterRequest(Message msg) {
		Bundle bundle = msg.getData();
		if (bundle != null) {
			String TAG = bundle.getString("TAG");

			if (TAG.equalsIgnoreCase(mContext.getResources().getString(R.string.init))) {
				_handleInitRegisterFormRequest(msg);
			} else if (TAG.equalsIgnoreCase(mContext.getResources().getString(R.string.register))) {
				ArrayList formFields;
				if (CrashReportConfig.getInstance(mContext).isNetworkAvailable()) {
					formFields = (ArrayList) bundle
							.getSerializable(mContext.getResources().getString(
									R.string.list));
					new RegisterHandler(msg.what, msg.replyTo, mContext,
							formFields).register();

				} else {
					try {
						Message m = Message.obtain(null, msg.what);
						Bundle data = new Bundle();
						data.putBoolean("REQUEST_STATUS", false);
						data.putString("TAG", TAG);
						data.putString(
								mContext.getResources().getString(R.string.message),
								mContext.getResources().getString(R.string.check_internet));
						m.setData(data);

						msg.replyTo.send(m);
					} catch (Exception ex) {
						new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
					}
				}
			}
		}
	}

	private void _handleInitRegisterFormRequest(Message msg) {

		try {
			Message m = Message.obtain(null, 20);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", true);
			data.putString("TAG", mContext.getString(R.string.init));

			// The form definition is a JSON string resource sent as it is under the list key.
			data.putString(mContext.getString(R.string.list), mContext.getString(R.string.sc_register_form_json));

			m.setData(data);
			msg.replyTo.send(m);
		} catch(Exception ex) {
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}
	}


	/*
	 * Getting Sorting Options
	 */

	private void _handleGetSortingListRequest(Message msg) {

		// The sort JSON is an array of objects with sort_by, sort_order and name;
		// [{"sort_by":"price","sort_order":"asc","name":"Price: Low to High"}] gives one
		// OptionValue with key price, value asc and label Price: Low to High. A bad or missing
		// field throws and no reply is sent.
		try{

			Message m = Message.obtain(null, 12);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", true);

			ArrayList<OptionValue> list = new ArrayList<OptionValue>();

			String category_json = Utility.getInstance(mContext).getSortJson();

			JSONArray jarray;
			jarray = new JSONArray(category_json);
			JSONObject oneObject;

			OptionValue sortOption;
			for (int i = 0; i < jarray.length(); i++) {

				// Pulling items from the array

				oneObject = (JSONObject) jarray.get(i);

				sortOption = new OptionValue();

				sortOption.setKey(oneObject.getString("sort_by"));
				sortOption.setValue(oneObject.getString("sort_order"));
				sortOption.setLabel(oneObject.getString("name"));

				list.add(sortOption);
			}

			data.putSerializable(mContext.getResources().getString(R.string.avail_soting_type_list), list);

			m.setData(data);

			msg.replyTo.send(m);

		} catch(Exception ex) {
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}

	}

	/**
	 * TAG init returns the guest form JSON; TAG guest_login hands the whole request Bundle to
	 * PlaceOrderHandler when online, and that handler replies.
	 */
	private void _handleGuestLoginRequest(Message msg) {
		Bundle data = msg.getData();
		if (data != null) {
			String TAG = data.getString("TAG");
			if (TAG.equalsIgnoreCase(mContext.getResources().getString(R.string.init))) {
				_handleInitGuestLoginRequest(msg);
			} else if (TAG.equalsIgnoreCase(mContext.getResources().getString(R.string.guest_login))) {

				if (CrashReportConfig.getInstance(mContext).isNetworkAvailable()) {
					PlaceOrderHandler placeOrder = new PlaceOrderHandler(msg.what, msg.replyTo, mContext, data);
					placeOrder.placeOrder();

				} else {
					try {
						Message m = Message.obtain(null, msg.what);
						Bundle mData = new Bundle();
						mData.putBoolean("REQUEST_STATUS", false);
						mData.putString("TAG", TAG);
						mData.putString(
								mContext.getResources().getString(R.string.message),
								mContext.getResources().getString(R.string.check_internet));
						m.setData(mData);

						msg.replyTo.send(m);
					} catch (Exception ex) {
						new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
					}
				}
			}
		}
	}

	private void _handleInitGuestLoginRequest(Message msg) {

		try {
			Message m = Message.obtain(null, 38);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", true);
			data.putString("TAG", mContext.getString(R.string.init));

			data.putString(mContext.getString(R.string.list), mContext.getString(R.string.zepo_guest_login_form_json));

			m.setData(data);
			msg.replyTo.send(m);
		} catch(Exception ex) {
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();

		}
	}

	private void _handleGetPaymentRequest(Message msg) {

		try {
			Bundle bundle = msg.getData();

			if (bundle != null) {

				// The payment mode handler answers list and bank deposit requests itself; any
				// other request goes on to PaymentUrlRequest with the full Bundle, and exceptions
				// from either path are reported here with no reply.
				if (_handlePaymentModeRequest(msg)) {
					return;
				}
				PaymentUrlRequest paymentRequest = new PaymentUrlRequest(
						msg.what, msg.replyTo, mContext, bundle);

				paymentRequest.startPayment();

			}
		} catch (Exception ex) {
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}

	}

	/**
	 * Answers the payment mode screen from the payment options of the checkout settings: TAG list
	 * gets them all, and the bank deposit mode gets its bank details as the view's param. Returns
	 * false for the other requests, which go on to the payment page request.
	 */
	private boolean _handlePaymentModeRequest(Message msg) throws Exception {
		Bundle bundle = msg.getData();
		String TAG = bundle.getString("TAG");
		String code = bundle.getString("payment_code", "");
		JSONArray modes = Utility.getInstance(mContext).getPaymentOptions();
		Bundle data = new Bundle();
		// The resource string is the receiver of equalsIgnoreCase, so a null TAG is simply not
		// list rather than an error.
		if (mContext.getString(R.string.list).equalsIgnoreCase(TAG)) {
			ArrayList<PaymentOption> list = new ArrayList<PaymentOption>();
			for (int i = 0; i < modes.length(); i++) {
				JSONObject mode = modes.getJSONObject(i);
				// Each option carries its code and name and an empty charge list.
				list.add(new PaymentOption(mode.getString("code"), mode.getString("name"), new ArrayList<OrderCharge>()));
			}
			data.putSerializable(mContext.getString(R.string.list), list);
		} else if (code.equalsIgnoreCase(mContext.getString(R.string.bank_deposit))) {
			for (int i = 0; i < modes.length(); i++) {
				// When several options share the code, the last one's details win; when none
				// matches, param is absent but the reply still names the bank_deposit view type.
				if (code.equalsIgnoreCase(modes.getJSONObject(i).getString("code"))) {
					data.putString(mContext.getString(R.string.param), modes.getJSONObject(i).getJSONObject("details").toString());
				}
			}
			data.putString(mContext.getString(R.string.get_view_type), mContext.getString(R.string.bank_deposit));
		} else {
			return false;
		}
		Message m = Message.obtain(null, msg.what);
		data.putBoolean("REQUEST_STATUS", true);
		data.putString("TAG", TAG);
		m.setData(data);
		msg.replyTo.send(m);
		return true;
	}

	/**
	 * Checks the cart before an order is placed: it is valid when it holds items. The reply
	 * carries the items under list.
	 */
	private void _handleValidateCartRequest(Message msg) {
		try {
			ArrayList<CartItem> list = appDataHandler.getCartItems();
			Message m = Message.obtain(null, msg.what);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", true);
			data.putString("TAG", msg.getData().getString("TAG"));
			// cartValid is the text true or false, not a boolean: two cached items give true, a
			// null or empty list gives false. REQUEST_STATUS is true either way.
			data.putString(mContext.getString(R.string.cartValid), String.valueOf(list != null && list.size() > 0));
			data.putSerializable(mContext.getString(R.string.list), list);
			m.setData(data);
			msg.replyTo.send(m);
		} catch (Exception ex) {
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Answers the track order request with the store's page of the last placed order, to be opened
	 * as a web page. Without a placed order the status is false.
	 */
	private void _handleTrackOrderRequest(Message msg) {
		try {
			Utility utility = Utility.getInstance(mContext);
			// The stored response of the last order is JSON whose data object holds Order_id; with
			// {"data":{"Order_id":"1234"}} the URL comes from getURLTrackOrder("1234"). TAG is a
			// boolean here, and a response without those fields throws, so no reply is sent.
			String response = utility.getOrderResponse();
			Message m = Message.obtain(null, msg.what);
			Bundle data = new Bundle();
			data.putString("ID", msg.getData().getString("ID"));
			data.putBoolean("REQUEST_STATUS", !TextUtils.isEmpty(response));
			data.putBoolean("TAG", true);
			if (!TextUtils.isEmpty(response)) {
				String orderId = new JSONObject(response).getJSONObject("data").getString("Order_id");
				data.putString(mContext.getString(R.string.get_url), utility.getURLTrackOrder(orderId));
			}
			m.setData(data);
			msg.replyTo.send(m);
		} catch (Exception ex) {
			new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Fetches the pincodes the store delivers to, from the address settings' base URL, and replies
	 * with them under the pincode key; the screen checks the entered pincode against that list.
	 */
	private void _handlePincodeRequest(Message msg) {
		// The message is recycled once handled, so what the callback needs is kept here.
		final int what = msg.what;
		final Messenger replyTo = msg.replyTo;
		final String tag = msg.getData().getString("TAG");
		// The pincode URL is requested with an empty HashMap and two null arguments; the reply is
		// sent from the callback once the request ends, not from this method.
		HttpRequester.getInstance(mContext).performRequest(0, Utility.getInstance(mContext).getPincodeURL(),
				new HashMap<String, String>(), null, null, new TaskCallback() {

			@Override
			public void onTaskStarted() {

			}

			@Override
			public void onTaskCompleted(Object result) {

			}

			@Override
			public void onTaskSuccess(Object result) {
				try {
					// The response must be a JSON array of plain values; ["A1","B2"] becomes two
					// LocationItems named A1 and B2. A parse failure is reported and sends no
					// reply, unlike a failed request, which gets status false.
					JSONArray pincodes = new JSONArray((String) result);
					ArrayList<LocationItem> list = new ArrayList<LocationItem>();
					for (int i = 0; i < pincodes.length(); i++) {
						LocationItem pincode = new LocationItem();
						pincode.setName(pincodes.getString(i));
						list.add(pincode);
					}
					Message m = Message.obtain(null, what);
					Bundle data = new Bundle();
					data.putBoolean("REQUEST_STATUS", true);
					data.putString("TAG", tag);
					data.putSerializable(mContext.getResources().getString(R.string.pincode), list);
					m.setData(data);
					replyTo.send(m);
				} catch (Exception ex) {
					new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
				}
			}

			@Override
			public void onTaskFailed(Object result) {
				try {
					Message m = Message.obtain(null, what);
					Bundle data = new Bundle();
					data.putBoolean("REQUEST_STATUS", false);
					data.putString("TAG", tag);
					m.setData(data);
					replyTo.send(m);
				} catch (Exception ex) {
					new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
				}
			}
		});
	}

	/**
	 * Turns the final payment page URL under ID into a result screen config. The URL text is
	 * matched against the payment_success and payment_failure strings, the query parameter of the
	 * same name supplies the result, and only the value success, in any case, reads the stored
	 * order response for its message, order id and estimated delivery date; any other value uses
	 * the payment_failure_message text. REQUEST_STATUS is true in every reply built here.
	 */
	private void _handlePaymentSuccessRequest(Message msg) {

		Bundle data = msg.getData();

		if (data != null) {

			try {

				boolean requestStatus = true;
				// Stays Order failed.. when the URL contains neither marker, which then counts as
				// a failure below.
				String message = "Order failed..";
				String orderId = "";
				String estm_del_date = "";
				String data_msg = "";
				String url = "";


				Message m = Message.obtain(null, msg.what);
				Bundle bundle = new Bundle();
				bundle.putBoolean("REQUEST_STATUS", requestStatus);

				bundle.putString("TAG", mContext.getString(R.string.config));
				JSONObject payment_success_json = new JSONObject() ;
				if(data.containsKey("ID")){

					url = data.getString("ID");

					 Uri uri = Uri.parse(url);

					if(url.contains(mContext.getString(R.string.payment_success))){

						message = uri.getQueryParameter(mContext.getString(R.string.payment_success));

						payment_success_json.put(mContext.getString(R.string.title),  "Thank You" );
					}

					else if(url.contains(mContext.getString(R.string.payment_failure))){

						message = uri.getQueryParameter(mContext.getString(R.string.payment_failure));

						payment_success_json.put(mContext.getString(R.string.title),  "Payment Failure" );

					}

					if(message.equalsIgnoreCase("success")){

						String response = Utility.getInstance(mContext).getOrderResponse();


						// The order response must be valid JSON; without a data object the
						// message, order id and date stay empty, and getString throws if data
						// lacks any of its three fields.
						JSONObject json = new JSONObject(response);

						if(json.has("data")) {

							JSONObject oitem = json.getJSONObject("data");

							data_msg = oitem.getString("Message");
							orderId = oitem.getString("Order_id");
							estm_del_date = oitem.getString("Estimated_Delivery_Date");


							payment_success_json.put(mContext.getString(R.string.order_id), orderId);
							payment_success_json.put(mContext.getString(R.string.estimated_delivery_date), estm_del_date);

						}

					}else{

						data_msg = mContext.getResources().getString(R.string.payment_failure_message);

					}

				}

				// Any occurrence of the literal in this check inside the server message is
				// replaced with the app_name string.
				if(data_msg.contains("shop.example")){
					data_msg = data_msg.replace("shop.example",mContext.getResources().getString(R.string.app_name));
				}

				// track_order_status is false only after a successful payment, which lets the
				// order be tracked. Without an ID the message is empty.
				payment_success_json.put(mContext.getString(R.string.track_order_status), !message.equalsIgnoreCase("success"));

				payment_success_json.put(mContext.getString(R.string.message), data_msg);

				bundle.putString(mContext.getString(R.string.config),payment_success_json.toString());
				m.setData(bundle);
				msg.replyTo.send(m);
			} catch (Exception e){
				new CrashReportTask(mContext,e, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
			}
		} else {
			try {
				Message m;
				m = Message.obtain(null, msg.what);

				Bundle sdata = new Bundle();
				sdata.putBoolean("REQUEST_STATUS", false);
				m.setData(sdata);

				msg.replyTo.send(m);
			} catch (Exception e) {
				new CrashReportTask(mContext,e, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
			}
		}
	}

	/**
	 * Handles the address screens by TAG: list reads stored addresses for the guest email, config
	 * enables edit and remove, add, update and delete change single rows, countries and cities
	 * reply with empty lists, states goes to StateListHandler, get_address_api_call fetches from
	 * the server when online, and drop_table replaces the whole table. Without a Bundle the reply
	 * is status false; a null TAG throws out of this method because this code is not inside a try.
	 */
	private void _handleAddressRequest(Message msg) {

		Bundle bundle = msg.getData();
		if (bundle != null) {

			String TAG = bundle.getString("TAG");

			if (TAG.equalsIgnoreCase(mContext.getResources().getString(
					R.string.list))) {

				try {

					String userEmail = bundle.getString(mContext.getResources().getString(R.string.guest_email));

					ArrayList<Address> list = null;

					DatabaseHelper dbHelper = new DatabaseHelper(mContext);
					// Addresses are selected by the guest_email value, and this reply sets
					// tag_position to 0.
					list = dbHelper.getAddresses(-1,userEmail);

					if (list.size() > 0) {
					}

					Message m = Message.obtain(null, msg.what);
					Bundle data = new Bundle();
					data.putBoolean("REQUEST_STATUS", true);
					data.putSerializable(mContext.getResources().getString(R.string.list), list);
					data.putInt(mContext.getResources().getString(R.string.tag_position), 0);
					data.putString("TAG", TAG);

					m.setData(data);

					msg.replyTo.send(m);
				} catch(Exception ex){
					new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
				}
			} else if (TAG.equalsIgnoreCase(mContext.getResources().getString(
					R.string.config))) {

				try {
					Message m = Message.obtain(null, msg.what);
					Bundle data = new Bundle();
					data.putBoolean("REQUEST_STATUS", true);
					data.putString("TAG", mContext.getString(R.string.config));

					JSONObject json = new JSONObject();
					json.put(mContext.getString(R.string.my_address_edit_avail),true);
					json.put(mContext.getString(R.string.my_address_remove_avail),true);

					data.putString(mContext.getString(R.string.config), json.toString());

					m.setData(data);
					msg.replyTo.send(m);
				} catch(Exception ex) {
					new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
				}
			} else if (TAG.equalsIgnoreCase(mContext.getResources().getString(
					R.string.add))) {
				Address address;
				boolean status;
				String response;

				try {
					Message m = Message.obtain(null, msg.what);
					Bundle mData = new Bundle();

					address = (Address) bundle
							.getSerializable(mContext.getResources().getString(
									R.string.add));

					/** Insert Address In Database */
					DatabaseHelper addressHandler = new DatabaseHelper(
							mContext);
					// addAddress returns a message that is passed back under the add key; status
					// is true whenever no exception occurred.
					response = addressHandler.addAddress(address);

					status = true;

					mData.putString(mContext.getResources().getString(
							R.string.add), response);
					mData.putBoolean("REQUEST_STATUS", status);
					mData.putString("TAG", mContext.getResources().getString(
							R.string.add));

					m.setData(mData);
					msg.replyTo.send(m);
				} catch(Exception ex) {
					new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();

				}
			} else if (TAG.equalsIgnoreCase(mContext.getResources().getString(
					R.string.countries))) {

				try{
					Message m = Message.obtain(null, msg.what);
					Bundle data = new Bundle();
					data.putBoolean("REQUEST_STATUS", true);
					data.putString("TAG", TAG);

					ArrayList<Object> countryItems = new ArrayList<Object>() ;

					// The countries reply carries an empty list, so the screen receives no entries
					// from this handler.
					data.putSerializable(mContext.getString(R.string.countries), countryItems);

					m.setData(data);
					msg.replyTo.send(m);
				} catch(Exception ex) {
					new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
				}
			} else if (TAG.equalsIgnoreCase(mContext.getResources().getString(
					R.string.states))) {

				try{
					// StateListHandler receives the TAG and replies on msg.what itself.
					StateListHandler mListHandler = new StateListHandler(
							msg.what, msg.replyTo, mContext, TAG);
					mListHandler.fetchStates();
				} catch(Exception ex) {
					new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
				}
			} else if (TAG.equalsIgnoreCase(mContext.getResources().getString(
					R.string.cities))) {


				try{
					Message m = Message.obtain(null, msg.what);
					Bundle data = new Bundle();
					data.putBoolean("REQUEST_STATUS", true);
					data.putString("TAG", TAG);

					ArrayList<Object> citiesItems = new ArrayList<Object>() ;

					data.putSerializable(mContext.getString(R.string.cities), citiesItems);

					m.setData(data);
					msg.replyTo.send(m);
				} catch(Exception ex) {
					new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
				}
			} else if (TAG.equalsIgnoreCase(mContext.getResources().getString(
					R.string.update))) {

				try{
					Address address = (Address) bundle
							.getSerializable(mContext.getResources().getString(
									R.string.update));

					/** Update Address In Database */
					DatabaseHelper addressHandler = new DatabaseHelper(
							mContext);

					// updateAddress reports success as a boolean, which becomes both the status
					// and the choice between the two fixed messages.
					boolean status = addressHandler.updateAddress(address);

					Message m = Message.obtain(null, msg.what);
					Bundle data = new Bundle();

					data.putBoolean("REQUEST_STATUS", status);
					String message;
					if (status) {
						message = "Address updated successfully.";
					} else {
						message = "Unable to update address.";
					}
					data.putString(mContext.getResources().getString(
							R.string.update), message);
					data.putString("TAG", mContext.getResources().getString(
							R.string.update));

					m.setData(data);
					msg.replyTo.send(m);
				} catch(Exception ex){
					new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
				}
			} else if (TAG.equalsIgnoreCase(mContext.getResources().getString(R.string.delete))) {

				try{
					Address address = (Address) bundle
							.getSerializable(mContext.getResources().getString(
									R.string.delete));

					/** Delete Address In Database */
					DatabaseHelper addressHandler = new DatabaseHelper(
							mContext);

					// Deletion matches on the address's id and email; the boolean result picks the
					// status and message as in update.
					boolean status = addressHandler.deleteAddress(address.getId(), address.getEmail());

					Message m = Message.obtain(null, msg.what);
					Bundle data = new Bundle();

					data.putBoolean("REQUEST_STATUS", status);


					String message;

					if (status) {
						message = "Address deleted successfully.";
					} else {
						message = "Unable to delete address.";
					}
					data.putString(mContext.getResources().getString(
							R.string.delete), message);
					data.putString("TAG", mContext.getResources().getString(
							R.string.delete));

					m.setData(data);
					msg.replyTo.send(m);
				}catch(Exception ex) {
					new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
				}
			}
			else if (TAG.equalsIgnoreCase(mContext.getResources().getString(R.string.get_address_api_call))) {
				try {
					if (CrashReportConfig.getInstance(mContext).isNetworkAvailable()) {
						// The server fetch is keyed by the guest_email value and
						// UserAddressesRequest sends the reply; offline, the reply carries the
						// check_internet text with status false.
						UserAddressesRequest userAddressesRequest = new UserAddressesRequest(
								msg.what, msg.replyTo, mContext,msg.getData().getString(mContext.getResources().getString(R.string.guest_email)));
						userAddressesRequest.fetchAddresses();
					}else {
						try {
							Message m = Message.obtain(null, msg.what);
							Bundle data = new Bundle();
							data.putBoolean("REQUEST_STATUS", false);
							data.putString("TAG", TAG);
							data.putString(
									mContext.getResources().getString(R.string.message),
									mContext.getResources().getString(R.string.check_internet));
							m.setData(data);

							msg.replyTo.send(m);
						} catch (Exception ex) {
							new CrashReportTask(mContext, ex, AppState.dataStore.getAppId(), "", getClass().getSimpleName()).execute();
						}
					}
				} catch (Exception ex) {
					new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
				}
			}
			else if (TAG.equalsIgnoreCase(mContext.getResources().getString(R.string.drop_table))) {
				// Replace the stored addresses with the given list

				try{
					ArrayList<Address> addressItems = (ArrayList<Address>) bundle.getSerializable(mContext.getResources().getString(R.string.add));

					DatabaseHelper dbHelper = new DatabaseHelper(mContext);
					// The table is cleared first and then filled from the list under the add key,
					// in list order; the reply then reads the table back for the guest_email value
					// with tag_position 0.
					dbHelper.clearAddresses();

					DebugLog.log("DebugRequestHandler", "Address table dropped!!!");

					for (int i = 0; i<addressItems.size(); i++){
						dbHelper.addAddress(addressItems.get(i));
					}

					ArrayList<Address> list = dbHelper.getAddresses(-1, bundle.getString(mContext.getResources().getString(R.string.guest_email)));
					Address defaultAddress = null;
					if(list.size() > 0) {
						defaultAddress = list.get(0);
					}

					Message m = Message.obtain(null, msg.what);
					Bundle data = new Bundle();

					data.putBoolean("REQUEST_STATUS", true);

					data.putSerializable(mContext.getResources().getString(R.string.list),
							list);

					data.putInt(mContext.getResources().getString(R.string.tag_position), 0);
					data.putString("TAG", mContext.getResources().getString(R.string.drop_table));

					m.setData(data);
					msg.replyTo.send(m);
				}catch(Exception ex){
					new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
				}

			}
		}

		else {
			try {
				Message m = Message.obtain(null, msg.what);
				Bundle data = new Bundle();
				data.putBoolean("REQUEST_STATUS", false);

				m.setData(data);

				msg.replyTo.send(m);
			} catch(Exception ex) {
				new CrashReportTask(mContext,ex, AppState.dataStore.getAppId(),"",getClass().getSimpleName()).execute();
			}
		}

	}

}
