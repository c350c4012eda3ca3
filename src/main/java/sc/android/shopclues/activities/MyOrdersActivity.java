/*
 * Shows an orders tab and a returns tab, with the orders tab visible and highlighted at start.
 * Both tabs are filled in onCreate with two rows each, inflated from layouts. Only the first row
 * of each tab gets click listeners, and the tab headers get listeners built around this activity.
 * No service requests are made; onServiceConnected is empty.
 */
package sc.android.shopclues.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sc.android.shopclues.R;

public class MyOrdersActivity extends BaseActivity {

    //Default color of Tabs
    int defaultTextColor = 0;
    // Tab Headers
    TextView ordersTab = null;
    TextView returnsTab = null;

    // Tab contents
    LinearLayout ordersLayout = null;
    LinearLayout returnsLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_orders);

        // Contents
        ordersLayout = (LinearLayout) findViewById(R.id.layout_orders);
        returnsLayout = (LinearLayout) findViewById(R.id.layout_returns);

        // Default tab is Orders tab
        ordersLayout.setVisibility(View.VISIBLE);
        returnsLayout.setVisibility(View.GONE);

        // Header
        ordersTab = (TextView) findViewById(R.id.txtView_my_orders);
        // Read before ordersTab is recolored, so it holds the color the layout gave the tab text.
        defaultTextColor = ordersTab.getTextColors().getDefaultColor();
        // Highlights Orders as the selected tab to match the visible layout.
        ordersTab.setTextColor(getResources().getColor(R.color.title_background_color));
        returnsTab = (TextView) findViewById(R.id.txtView_my_returns);


        // Tab Click Listeners
        ordersTab.setOnClickListener(new OrdersFirstTabListener(this));
        returnsTab.setOnClickListener(new OrdersSecondTabListener(this));

        // Fill the orders tab
        addOrderRows();

        // Fill the returns tab
        addReturnRows();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // track screen
        themeHelper.sendScreenViewed(getString(R.string.title_order_details));
    }

    /**
     * This is called when activity's backbutton is pressed
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }


    /**
     * This method adds the order entries to the orders tab
     */
    private void addOrderRows() {
        // Inflated with a null parent and then added to ordersLayout, so the row's root layout
        // parameters from the XML are not applied.
        RelativeLayout layout = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.my_orders_tab, null);
        ImageView image = (ImageView) layout.findViewById(R.id.imgView_order_image);
        image.setOnClickListener(new OrdersDetailsClickListener(this));

        TextView returnTv = (TextView) layout.findViewById(R.id.txtView_return_option);
        returnTv.setOnClickListener(new OrdersReturnClickListener(this));

        TextView ExchangeTv = (TextView) layout.findViewById(R.id.txtView_exchange_option);
        ExchangeTv.setOnClickListener(new OrdersExchangeClickListener(this));

        ordersLayout.addView(layout);

        // The second order row is added without any click listeners.
        RelativeLayout layout1 = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.my_orders_tab, null);
        ordersLayout.addView(layout1);
    }

    /**
     * This method adds the return entries to the returns tab
     */
    private void addReturnRows() {
        // The same pattern as the orders tab: the first return row gets a listener on its image
        // and the second has none.
        RelativeLayout layout3 = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.my_order_returns_tab, null);
        returnsLayout.addView(layout3);

        ImageView image1 = (ImageView) layout3.findViewById(R.id.imgView_order_return_image);
        image1.setOnClickListener(new OrdersReturnButtonListener(this));

        RelativeLayout layout4 = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.my_order_returns_tab, null);
        returnsLayout.addView(layout4);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Intentionally empty: this screen sends no requests to the service.
     */
    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {

    }



}
