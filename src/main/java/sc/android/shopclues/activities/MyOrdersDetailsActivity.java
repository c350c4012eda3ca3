package sc.android.shopclues.activities;

import android.os.Bundle;
import android.widget.TextView;

import sc.android.shopclues.R;

/**
 * Details of an order opened from the orders tab, with its Return and Exchange actions. Like the
 * orders tab it shows a static order row, and no service data is used.
 */
public class MyOrdersDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders_details);

        TextView returnTv = (TextView) findViewById(R.id.txtView_return_option);
        returnTv.setOnClickListener(new OrderDetailsReturnClickListener(this));

        TextView exchangeTv = (TextView) findViewById(R.id.txtView_exchange_option);
        exchangeTv.setOnClickListener(new OrderDetailsExchangeClickListener(this));
    }
}
