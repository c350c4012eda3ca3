/*
 * Holds one category row's title and shadow views and turns a click on the row into an
 * ItemClickListener call with the holder's current adapter position.
 */
package sc.android.shopclues.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import sc.android.shopclues.R;

public class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  TextView title, shadow;
  final CategoryAdapter adapter;
  private ItemClickListener listener;

  public CategoryHolder(CategoryAdapter categoryAdapter, View convertView) {
    super(convertView);
    adapter = categoryAdapter;
    title = (TextView) convertView.findViewById(R.id.txtListHeader);
    shadow = (TextView) convertView.findViewById(R.id.textview_shadow);
    // The holder listens for clicks itself. The listener it forwards to is set later, when the row
    // is bound.
    convertView.setOnClickListener(this);
  }

  public void setOnItemClickListener(ItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View view) {
    // A listener must have been set through bind before any click. isLongClick is always false
    // here. getAdapterPosition returns -1 while a layout update is pending.
    listener.onItemClick(view, getAdapterPosition(), false);
  }
}
