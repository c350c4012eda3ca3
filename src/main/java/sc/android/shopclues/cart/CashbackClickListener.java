/*
 * Opens the cashback screen when its account row is tapped; the intent uses the application
 * context and the owning fragment starts it.
 */
package sc.android.shopclues.cart;

import android.content.Intent;
import android.view.View;

import sc.android.shopclues.activities.CashbackActivity;

class CashbackClickListener implements View.OnClickListener {

    final ProfilePageFragment owner;

    CashbackClickListener(ProfilePageFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext().getApplicationContext(), CashbackActivity.class);
        owner.startActivity(intent);
    }
}
