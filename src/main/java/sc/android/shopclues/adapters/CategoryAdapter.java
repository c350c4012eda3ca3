/*
 * Binds a list of Category objects to RecyclerView rows built from list_group, one CategoryHolder
 * per row. Each bind sets the title and hides the shadow view for rows matching the first
 * category. It also attaches a new CategoryClickListener that carries that row's category. The
 * list is kept by reference, so changes the caller makes appear after a notify call.
 */
package sc.android.shopclues.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.util.CrashReportTask;

import sc.android.shopclues.R;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static String TAG = "CategoryAdapter";
  ArrayList<Category> categories;
  Context context;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType is ignored because there is only one row type.
    return createGroupHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever creates CategoryHolder instances.
    bindGroupHolder((CategoryHolder) holder, position);
  }

  public CategoryAdapter(Context context, ArrayList<Category> categories) {
    this.context = context;
    this.categories = categories;
  }

  public CategoryHolder createGroupHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.list_group, parent, false);
    return new CategoryHolder(this, view);
  }

  public void bindGroupHolder(CategoryHolder holder, int position) {

    try {
      Category category = categories.get(position);
      String title = category.getName();
      String categoryId = category.getSubCategoryId();

      // The comparison is by id and ignores case, not by position. With ids "5", "7", "5", rows 0
      // and 2 both hide the shadow. A null id throws, and the error is caught and reported,
      // leaving the recycled row's old content.
      if (categoryId.equalsIgnoreCase(categories.get(0).getSubCategoryId())) {
        holder.shadow.setVisibility(View.GONE);
      } else {
        holder.shadow.setVisibility(View.VISIBLE);
      }
      holder.title.setText(title);

      // A recycled holder gets a new listener on every bind, so a tap always uses the category
      // currently bound.
      holder.setOnItemClickListener(new CategoryClickListener(this, categoryId, category));
    } catch (Exception e) {
      new CrashReportTask(this.context, e,
          this.context.getResources().getString(R.string.app_id),
          this.context.getResources().getString(R.string.api_key),
          getClass().getSimpleName()).execute();
    }
  }

  @Override
  public int getItemCount() {
    return categories.size();
  }
}
