package sc.android.shopclues.activities;

import android.os.Bundle;

import sc.android.shopclues.R;

/**
 * Exchange screen for an order, opened without extras from the orders and order details screens.
 * Like the orders tab it uses no service data, so it shows only its title.
 */
public class ExchangeOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_order);
    }
}
