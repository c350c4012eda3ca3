/*
 * Lists cart items in a sync-failure dialog, one row per item. Each row shows the product title
 * and adds every availability message as a red line of text. Rows are recycled through a
 * SyncFailedViewHolder kept in the row view's tag.
 */
package sc.android.shopclues.cart;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class SyncFailedAdapter extends BaseAdapter {
    private List<CartItem> items;
    final ShoppingCartFragment fragment;

    public SyncFailedAdapter(ShoppingCartFragment shoppingCartFragment, List list) {
     this.fragment = shoppingCartFragment;
        this.items = list;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed: every position gives null here and 0 from getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SyncFailedViewHolder vh;
        LayoutInflater inflator = fragment.activity.getLayoutInflater();
        // A new row is inflated and its views found once. A recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.dailog_sync_failed_item, null);
            vh = new SyncFailedViewHolder(this);
            vh.titleView = (TextView) convertView.findViewById(R.id.sync_failed_item_title_tv);
            vh.messagesLayout = (LinearLayout) convertView.findViewById(R.id.sync_failed_item_messages_ll);
            convertView.setTag(vh);
        } else {
            vh = (SyncFailedViewHolder) convertView.getTag();
        }
        vh.titleView.setText(this.items.get(position).getProduct().getTitle());
        try {
            ArrayList<String> availabilityMessages = this.items.get(position).getProduct().getAvailabilityMessages();
            // Clearing first matters for recycled rows, which still hold the previous item's
            // message views.
            vh.messagesLayout.removeAllViews();
            // A null message list throws inside the try and is reported. The row then keeps its
            // title with no messages, since the old ones were already removed.
            for (int i = 0; i < availabilityMessages.size(); i++) {
                TextView text = new TextView(fragment.activity);
                text.setTextColor(Color.parseColor("#FF0000"));
                text.setText(availabilityMessages.get(i));
                vh.messagesLayout.addView(text);
            }
        } catch (Exception e) {
            new CrashReportTask(fragment.activity, e, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute(new String[0]);
        }
        return convertView;
    }
}
