/*
 * Turns a plain TextView made by ProductGridAdapter into a section label with a bordered
 * background, centred text and equal padding from top_margin_14 on all sides. The adapter fills in
 * the text when it binds.
 */
package sc.android.shopclues.cart;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import sc.android.shopclues.R;

/**
 * This class implements View holder for separator
 */

public class SectionViewHolder extends RecyclerView.ViewHolder {
    final ProductGridAdapter adapter;
    TextView label;

    public SectionViewHolder(ProductGridAdapter adapter, TextView label) {
        super(label);
        this.adapter = adapter;
        this.label = label;

        label.setBackgroundResource(R.drawable.rectangle_1_border);
        label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        int padding = adapter.fragment.getResources().getDimensionPixelSize(R.dimen.top_margin_14);
        label.setPadding(padding, padding, padding, padding);

    }
}
