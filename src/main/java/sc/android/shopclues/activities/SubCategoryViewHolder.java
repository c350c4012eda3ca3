/*
 * Holds the title and image views of one sub-category row. A tap on the row goes to the attached
 * ItemActionListener with the holder's current adapter position and isLongClick false.
 */
package sc.android.shopclues.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sc.android.shopclues.R;

/**
 * View holder
 */

public class SubCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView title;
    
    ImageView image;
    
    final CategoryAdapter owner;
    
    private ItemActionListener listener;
    
    public SubCategoryViewHolder(CategoryAdapter adapter, View itemView) {
        super(itemView);
        owner = adapter;
        title = (TextView) itemView.findViewById(R.id.txtListItem);
        image = (ImageView) itemView.findViewById(R.id.imgview_subcategory);
        itemView.setOnClickListener(this);
    }
    
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onClick(View v) {
        // setListener must run before the row can be tapped, or this throws NullPointerException.
        // The position may be -1 while the adapter updates.
        listener.onItemAction(v, getAdapterPosition(), false);
    }
}
