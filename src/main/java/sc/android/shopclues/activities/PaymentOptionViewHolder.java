/*
 * Holds the text and icon views of one row; PaymentOptionsAdapter.getView stores it in the row
 * view's tag so a recycled row reuses these views without looking them up again.
 */
package sc.android.shopclues.activities;

import android.widget.ImageView;
import android.widget.TextView;

class PaymentOptionViewHolder
{

    final PaymentOptionsAdapter adapter;
    TextView paymentModeText;
    ImageView selectedIcon;

    PaymentOptionViewHolder(PaymentOptionsAdapter paymentoptionsadapter)
    {
        adapter = paymentoptionsadapter;
    }
}
