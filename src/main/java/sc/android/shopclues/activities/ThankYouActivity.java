/*
 * Shows the result of a placed order and links to order tracking, talking to a bound service
 * through typed messages. When the service connects, it sends type 28 with the "url" extra as the
 * ID. handleResponse then fills in the order number, estimated delivery date, title and
 * URL-decoded message from the JSON reply. A title containing the thank-you text logs a success
 * analytics event and sends type 9 with the clear_list tag; any other title logs a failure
 * instead. The track button sends type 17, and handleTrackOrderResponse opens the returned URL in
 * MainActivityContainer.
 */
package sc.android.shopclues.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLDecoder;

import org.json.JSONObject;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

public class ThankYouActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView bannerView;
	private TextView orderPlacedView;
	private TextView orderNumberView;
	private TextView estimatedDateView;
	private Button trackOrderButton;
	private Button okButton;

	private ProgressDialog progressDialog = null;
	/**
	 * The reply channel for service requests. It is built in onCreate around a ThankYouHandler,
	 * and sendMessage passes it with every request.
	 */
	private Messenger messenger;

	/**
	 * Read from the "payment_amount" extra, and 0 when that extra is absent; it is sent,
	 * truncated, as the analytics event value.
	 */
	private float paymentAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thank_you);
		// This must follow setContentView, because initViews looks up views in the inflated
		// layout.
		initViews();
		messenger = new Messenger(new ThankYouHandler(this));

		setTitle(getString(R.string.thank_you));
		
		themeHelper.sendScreenViewed(getString(R.string.thank_you_screen));
	}

	private void initViews() {
		Intent intent = getIntent();
		paymentAmount = intent.getFloatExtra("payment_amount", 0);
		bannerView = (ImageView) findViewById(R.id.thank_you_banner_imageview);
		orderPlacedView = (TextView) findViewById(R.id.thank_you_order_placed_textview);
		orderNumberView = (TextView) findViewById(R.id.thank_you_order_number_textview);
		estimatedDateView = (TextView) findViewById(R.id.thank_you_estimated_date_textview);
		trackOrderButton = (Button) findViewById(R.id.thank_you_order_trackorder_button);
		okButton = (Button) findViewById(R.id.ok_button);
		trackOrderButton.setOnClickListener(this);
		okButton.setOnClickListener(new ThankYouHomeClickListener(this));
	}
	
	@Override
	public void onBackPressed(){
		// Back does not call the superclass, so pressing it keeps this screen open and only sets
		// the transition animation.
		overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
	}
	
	/**
	 * Once the service is bound, this sends request type 28 with the "url" extra as the ID. A
	 * missing or empty extra sends an empty bundle.
	 */
	@Override
	protected void onServiceConnected(ComponentName className, IBinder binder) {
		Intent intent = getIntent();
		String id = "";

		if (intent != null && intent.hasExtra("url")) {
			id = intent.getStringExtra("url");
		}
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(id)) {
			bundle.putString("ID", id);
		}

		sendMessage(28, bundle);
	}

	public void sendMessage(int type, Bundle bundle) {
		sendToService(type, bundle, messenger);
	}

	@Override
	protected void onStart() {
		super.onStart();
	
		try{
			// Removes the toolbar's navigation icon each time the activity starts.
			toolbar.setNavigationIcon(null);
		}catch(Exception e){
			
			e.getLocalizedMessage();
			
		}
		
	}// end of onStart method

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.toolbar_menu, menu);
		// The shared toolbar menu is reused with its search item removed.
		menu.removeItem(R.id.action_search);
		return true;
	}

	/**
	 * Applies a successful reply. The JSON under the config key must contain the track-order flag
	 * and the message; otherwise the exception skips every later update. The order id and delivery
	 * date are optional and shown only when present.
	 */
	void handleResponse(Message msg) {
		try {
			Bundle bundle = msg.getData();
			if (bundle.getBoolean("REQUEST_STATUS")) {

				String result = bundle.getString(getString(R.string.config));
				JSONObject jsonObject = new JSONObject(result);

				boolean trackOrderButtonStatus = jsonObject
						.getBoolean(getString(R.string.track_order_status));
				String description = jsonObject
						.getString(getString(R.string.message));
				if (jsonObject.has(getString(R.string.order_id))) {
					String orderNumber = jsonObject
							.getString(getString(R.string.order_id));
					orderNumberView.setText("Order number : " + orderNumber);
					orderNumberView.setVisibility(View.VISIBLE);
				}

				if (jsonObject.has(getString(R.string.estimated_delivery_date))) {

					String estimatedDate = jsonObject
							.getString(getString(R.string.estimated_delivery_date));
					estimatedDateView.setText("Estimated delivery date is : "
							+ estimatedDate);
					estimatedDateView.setVisibility(View.VISIBLE);
				}

				// This stays true when the title is missing or contains the thank-you text. Only a
				// title without that text prevents the type 9 clear request.
				boolean needToClear = true;

				if (jsonObject.has(getString(R.string.title))) {
					String title = jsonObject.getString(getString(R.string.title));
					setTitle(title);

					if (title.contains(getString(R.string.thank_you))) {
						
						 try{
								 
								// The event value is paymentAmount cast to long, so 499.75 becomes
								// 499. A failure here is reported without stopping the rest of the
								// update.
								themeHelper.sendAppEvent(getString(R.string.platform_payment), getString(R.string.action_payment_success), AppState.dataStore.getCurrencyCode()+"_"+getString(R.string.ga_currency), (long)paymentAmount, "conversions_successful_pageview");
								
									}catch (Exception ex) {
										  new CrashReportTask(this, ex,getResources()
							        		.getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
									}
						
					} else {
						
						 try{
								
							 themeHelper.sendAppEvent(getString(R.string.platform_payment), getString(R.string.action_payment_fail), AppState.dataStore.getCurrencyCode()+"_"+getString(R.string.ga_currency), (long)paymentAmount, "conversions_failed_pageview");
				        		
								}catch (Exception ex) {
									  new CrashReportTask(this, ex,getResources()
						        		.getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
								}
						
						needToClear = false;

					}
				}

				if (needToClear) {
					Bundle mBundle = new Bundle();
					mBundle.putString("TAG", getString(R.string.clear_list));
					sendMessage(9, mBundle);
				}

				// The message arrives URL-encoded; decoding turns "%20" and "+" into spaces before
				// it is displayed.
				String content = URLDecoder.decode(description, "UTF-8");
				orderPlacedView.setText(content);
				// The button is hidden first and shown again only when the track-order flag is
				// false.
				trackOrderButton.setVisibility(View.GONE);

				if (!trackOrderButtonStatus) {
					trackOrderButton.setVisibility(View.VISIBLE);

				} else {
					trackOrderButton.setVisibility(View.GONE);

				}
			}
		} catch (Exception e) {
			 new CrashReportTask(this, e,getResources()
	        		.getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Opens order tracking only when the reply succeeded, its ID matches the get_view_type string
	 * that onClick sends, and TAG is true. The URL under the get_url key defaults to an empty
	 * string. It is wrapped in a feature JSON with container_id "4" and passed as the
	 * "feature_details" extra to MainActivityContainer.
	 */
	void handleTrackOrderResponse(Message msg) {
		try {
			Bundle bundle = msg.getData();

			if (bundle.getBoolean("REQUEST_STATUS")) {
				String id = bundle.getString("ID");

				if (id.equalsIgnoreCase(getString(R.string.get_view_type))) {
					if (bundle.getBoolean("TAG")) {
						// open the tracking page in the feature container
						String url = bundle
								.getString(getString(R.string.get_url), "");

						String title = "Track Order";

						JSONObject feature = new JSONObject();
						feature.put("feature_name", title);
						feature.put("container_id", "4");

						JSONObject elementJson = new JSONObject();
						elementJson.put("webview_url", url);
						feature.put("elements_json", elementJson);

						Intent intent = new Intent(this,
								MainActivityContainer.class);
						intent.putExtra("feature_details", feature.toString());
						startActivity(intent);
						overridePendingTransition(R.anim.shopify_right_in,
								R.anim.shopify_left_out);
					}
				}
			}
		} catch (Exception e) {
			 new CrashReportTask(this, e,getResources()
	        		.getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the track button is handled here; the OK button has its own
		// ThankYouHomeClickListener.
		if (v == trackOrderButton) {
			try {
				Bundle bundle = new Bundle();
				bundle.putString("ID",
						getString(R.string.get_view_type));
				// Request type 17 carries the same get_view_type ID that handleTrackOrderResponse
				// checks on the reply.
				sendMessage(17, bundle);

			} catch (Exception e) {
				 new CrashReportTask(this, e,getResources()
		        		.getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
			}
		}
	}

}
