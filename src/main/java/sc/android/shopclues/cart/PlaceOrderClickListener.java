package sc.android.shopclues.cart;

import android.os.Bundle;
import android.view.View;

import sc.android.shopclues.R;

class PlaceOrderClickListener implements View.OnClickListener {
    final ShoppingCartFragment cartScreen;

    PlaceOrderClickListener(ShoppingCartFragment cartScreen) {
        this.cartScreen = cartScreen;
    }

    @Override
    public void onClick(View arg0) {
        // Unlike the other requests, the key here is "ID". ActivityMessageHandler routes code 16
        // to handlePlaceOrderResponse.
        Bundle bundle = new Bundle();
        bundle.putString("ID", cartScreen.getString(R.string.get_view_type));
        cartScreen.sendRequest(16, bundle);
    }
}
