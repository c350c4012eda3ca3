/*
 * Handles a tap on a category row by opening the next screen and logging an analytics event. A
 * categoryId of "-1" opens ProductActivity with the category's own id. Any other value opens
 * SubCategoryActivity with the tapped position as the "ID" extra. Both paths pass the name and a
 * Category model extra keyed by string resources. After either branch, and even after a caught
 * failure, the slide-in transition is applied. The adapter's context must be an Activity, because
 * that cast sits outside the try.
 */
package sc.android.shopclues.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.AppFunctions;

import sc.android.shopclues.R;
import sc.android.shopclues.activities.ProductActivity;
import sc.android.shopclues.activities.SubCategoryActivity;

class CategoryClickListener implements ItemClickListener {

  final String categoryId;
  final Category category;
  final CategoryAdapter adapter;

  CategoryClickListener(CategoryAdapter adapter, String categoryId, Category category) {
    this.adapter = adapter;
    this.categoryId = categoryId;
    this.category = category;
  }

  @Override
  public void onItemClick(View view, int position, boolean isLongClick) {

    AppFunctions plobalFunctions = AppFunctions.getInstance(
        adapter.context);

    try {
      // The "-1" branch sends the captured category as the model. The other branch reads
      // adapter.categories at the click position instead.
      if (categoryId.equalsIgnoreCase("-1")) {
        Intent intent = new Intent(adapter.context, ProductActivity.class);
        intent.putExtra("ID", category.getId());
        intent.putExtra(adapter.context.getString(R.string.title),
            category.getName());
        intent.putExtra(adapter.context.getString(R.string.categorymodel),
            category);
        adapter.context.startActivity(intent);
        // The event label is the category name with a value of 1. Whether it is actually sent
        // depends on sendEventIfEnabled.
        plobalFunctions.sendEventIfEnabled(
            adapter.context.getString(R.string.category_productlist),
            adapter.context.getString(R.string.action_category_click),
            category.getName(), (long) 1);
      } else {
        Intent intent = new Intent(adapter.context,
            SubCategoryActivity.class);
        intent.putExtra("ID", position);
        intent.putExtra(adapter.context.getString(R.string.title),
            category.getName());
        intent.putExtra(adapter.context.getString(R.string.categorymodel),
            adapter.categories.get(position));
        adapter.context.startActivity(intent);
        plobalFunctions.sendEventIfEnabled(
            adapter.context.getString(R.string.category_productlist),
            adapter.context.getString(R.string.action_subcategory_click),
            category.getName(), (long) 1);
      }
    } catch (Exception e) {
      new CrashReportTask(adapter.context, e,
          adapter.context.getResources().getString(R.string.app_id),
          adapter.context.getResources().getString(R.string.api_key),
          getClass().getSimpleName()).execute();
    }
    ((Activity) adapter.context)
        .overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
  }
}
