/*
 * List adapter that shows each PaymentOption's name next to an icon, with a selected icon on the
 * row at selectedPosition only. Rows are reused through a PaymentOptionViewHolder kept in each
 * view's tag. setItems swaps the backing list and redraws, and getSelectedPaymentMode reads the
 * option at the selected index. getView reports failures through CrashReportTask and still returns
 * a view.
 */
package sc.android.shopclues.activities;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sc.android.shopclues.R;

import privaza.android.baselib.model.PaymentOption;
import privaza.android.baselib.util.CrashReportTask;

class PaymentOptionsAdapter extends BaseAdapter
{

    final PaymentOptionsActivity activity;
    PaymentOptionsActivity paymentActivity;
    /**
     * Index into items of the chosen option, where -1 means none. setItems leaves it unchanged, so
     * it stays an index into whichever list is current.
     */
    int selectedPosition;
    ArrayList<PaymentOption> items;

    public PaymentOptionsAdapter(PaymentOptionsActivity paymentoptionsactivity, PaymentOptionsActivity paymentoptionsactivity1, ArrayList arraylist)
    {
        // Starting at -1 means no row is marked and getSelectedPaymentMode returns null until
        // something sets an index.
        selectedPosition = -1;
        activity = paymentoptionsactivity;
        paymentActivity = paymentoptionsactivity1;
        items = arraylist;
    }

    public int getCount()
    {
        return items.size();
    }

    public void setItems(ArrayList<PaymentOption> arraylist)
    {
        items = arraylist;
        // notifyDataSetChanged makes the list call getCount and getView again, so the rows match
        // the new list.
        notifyDataSetChanged();
    }

    /**
     * The option at selectedPosition, or null while none is selected.
     */
    public PaymentOption getSelectedPaymentMode()
    {
        return selectedPosition != -1 ? items.get(selectedPosition) : null;
    }

    public Object getItem(int i)
    {
        return null;
    }

    public long getItemId(int i)
    {
        return 0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = view;
        try
        {
            PaymentOptionViewHolder paymentoptionsviewholder;
            LayoutInflater layoutinflater = paymentActivity.getLayoutInflater();
            // A non-null convertView was inflated by this method earlier and already carries its
            // holder in the tag.
            if(view1 != null)
            {
                paymentoptionsviewholder = (PaymentOptionViewHolder)view1.getTag();
            } else
            {
                view1 = layoutinflater.inflate(R.layout.activity_payment_option_item, null);
                paymentoptionsviewholder = new PaymentOptionViewHolder(this);
                paymentoptionsviewholder.paymentModeText = (TextView)view1.findViewById(R.id.payment_mode_textview);
                paymentoptionsviewholder.selectedIcon = (ImageView)view1.findViewById(R.id.selected_paymentmode_imageview);
                view1.setTag(paymentoptionsviewholder);
            }
            // Both branches set the icon and the filter every time, so a recycled row never keeps
            // an earlier selected look. For example, with selectedPosition 2 only row 2 gets the
            // selected icon, and with -1 every row gets the plain circle.
            if(selectedPosition != -1 && selectedPosition == i)
            {
                paymentoptionsviewholder.selectedIcon.setImageResource(R.drawable.icon_address_selected);
                paymentoptionsviewholder.selectedIcon.setColorFilter(Color.parseColor("#27ddce"));
            } else
            {
                paymentoptionsviewholder.selectedIcon.setImageResource(R.drawable.circle_with_border_drawable);
                paymentoptionsviewholder.selectedIcon.setColorFilter(paymentActivity.getResources().getColor(R.color.transparent));
                paymentoptionsviewholder.selectedIcon.setColorFilter(paymentActivity.getResources().getColor(R.color.grid_background_color));
            }
            paymentoptionsviewholder.paymentModeText.setText(items.get(i).getName());
            return view1;
        }
        catch (Exception exception1)
        {
            (new CrashReportTask(activity.getApplicationContext(), exception1, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
        }
        // Reached only after an exception, and returns the view in whatever state it had reached.
        return view1;
    }
}
