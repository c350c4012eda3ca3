/*
 * Wraps the caller-supplied footer view as the RecyclerView's last row; it holds its adapter but
 * binds nothing.
 */
package sc.android.shopclues.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ButtonViewHolder extends RecyclerView.ViewHolder {
    final ProductAdapter adapter;

    public ButtonViewHolder(ProductAdapter adapter, View footerView) {
        super(footerView);
        this.adapter = adapter;
    }
}
