/*
 * Caches the title and message views of one sync-failure row. SyncFailedAdapter stores it in the
 * row's tag.
 */
package sc.android.shopclues.cart;

import android.widget.LinearLayout;
import android.widget.TextView;

    class SyncFailedViewHolder {
 final SyncFailedAdapter adapter;
 LinearLayout messagesLayout;
        TextView titleView;

        SyncFailedViewHolder(SyncFailedAdapter syncFailedAdapter) {
            this.adapter = syncFailedAdapter;
        }
    }
