/*
 * Handles a click on one category row by looking up the clicked category in the adapter owner's
 * subCategories list by position. A category whose sub-category id is not "-1" becomes the new
 * current category: the old one is pushed onto categoryStack, the title is updated and its
 * children are loaded, or a connection error is shown when they are not loaded yet and the network
 * is down. A category with id "-1" opens ProductActivity instead. Both paths send an event
 * labelled with the underscore-joined category path. Exceptions go to CrashReportTask.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

/**
 * Handles clicks on the items of the category list.
 */

class CategoryItemClickListener implements ItemActionListener {
    
    final CategoryAdapter owner;
    
    CategoryItemClickListener(CategoryAdapter adapter) {
        owner = adapter;
    }
    
    /**
     * Callback when an item view of the list is clicked
     */
    @Override
    public void onItemAction(View v, final int position, boolean isLongClick) {

        try {
            // The position can be stale, for example -1 from getAdapterPosition while the adapter
            // updates. The failing get is then caught by the outer catch and reported, not thrown.
            Category selectedCategoryModel = owner.owner.subCategories.get(position);

            if (selectedCategoryModel != null) {
                if (!selectedCategoryModel.getSubCategoryId().equalsIgnoreCase("-1")) {
                    //this category contains sub-categories.

                    owner.owner.categoryStack.push(owner.owner.currentCategory);

                    // This is assigned only after the old current category was pushed, so the
                    // stack holds the parent. Swapping the two steps would push the child and lose
                    // the parent.
                    owner.owner.currentCategory = selectedCategoryModel;

                    //setTitle for the next page
                    owner.owner.setToolbarTitle(selectedCategoryModel.getName());

                    //check if this category has sub-categories inside it.
                    if (selectedCategoryModel.getSubCategories() != null) {
                        // Children are already loaded, so they are shown without a network check.
                        owner.owner.noDataView.setVisibility(View.GONE);
                        owner.owner.loadSubCategories();
                    } else {
                        // check network connection before fetching subcategory list
                        if (owner.owner.networkChecker.isNetworkAvailable()) {
                            owner.owner.noDataView.setVisibility(View.GONE);
                            owner.owner.loadSubCategories();
                        } else {
                            // Offline with no loaded children, the list and empty view are hidden
                            // and the error view shows the connection message. The stack, current
                            // category and title were already changed above.
                            owner.owner.errorView.setVisibility(View.VISIBLE);
                            owner.owner.descriptionText.setText(owner.owner.getResources().getString(R.string.check_internet));
                            owner.owner.noDataView.setVisibility(View.GONE);
                            owner.owner.recyclerView.setVisibility(View.GONE);
                        }
                    }


                    // Event errors are caught here, so a failure in sending the event does not
                    // skip or undo the navigation already done.
                    try {
                        // The label appends the stack entries from index 0 upward, then the
                        // clicked name, each with a leading underscore. Stack [Home, Men] and
                        // click Shirts gives "_Home_Men_Shirts". The push above means the stack is
                        // never empty on this path.
                        String category = "";
                        if (owner.owner.categoryStack.size() != 0) {
                            for (int i = 0; i < owner.owner.categoryStack.size(); i++) {
                                category = category + "_" + owner.owner.categoryStack.get(i).getName();
                            }

                            category = category + "_" + selectedCategoryModel.getName();
                        }

                        owner.owner.themeHelper.sendEventIfEnabled(owner.owner.getString(R.string.category_productlist),
                                owner.owner.getString(R.string.action_category_click),
                                category,
                                1L);
                    } catch (Exception e) {
                        new CrashReportTask(owner.owner, e, owner.owner.getResources().getString(R.string.app_id),
                                owner.owner.getResources().getString(R.string.api_key),
                                this.getClass().getSimpleName()).execute(new String[0]);
                    }
                } else {
                    //this category does not contain sub categories.
                    //this category contains products.
                    //go to products list.
                    Intent productlistIntent = new Intent(owner.owner, ProductActivity.class);
                    productlistIntent.putExtra("ID", selectedCategoryModel.getId());
                    productlistIntent.putExtra(owner.owner.getString(R.string.title), selectedCategoryModel.getName());
                    // putExtra with a Category compiles only if Category is Parcelable or
                    // Serializable. The "ID" key is literal, while the other two keys come from
                    // string resources.
                    productlistIntent.putExtra(owner.owner.getString(R.string.categorymodel), selectedCategoryModel);
                    owner.owner.startActivity(productlistIntent);
                    owner.owner.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

                    try {
                        String category = "";
                        // Nothing was pushed on this path, so the current category is added
                        // explicitly. Stack [Home], current Men and click Jeans gives
                        // "_Home_Men_Jeans". An empty stack gives "Men_Jeans", with no leading
                        // underscore.
                        if (owner.owner.categoryStack.size() != 0) {
                            for (int i = 0; i < owner.owner.categoryStack.size(); i++) {
                                category = category + "_" + owner.owner.categoryStack.get(i).getName();
                            }

                            category = category + "_" + owner.owner.currentCategory.getName() + "_" + selectedCategoryModel.getName();
                        } else {
                            category = owner.owner.currentCategory.getName() + "_" + selectedCategoryModel.getName();
                        }

                        owner.owner.themeHelper.sendEventIfEnabled(owner.owner.getString(R.string.category_productlist),
                                owner.owner.getString(R.string.action_category_click),
                                category,
                                1L);
                    } catch (Exception e) {
                        new CrashReportTask(owner.owner, e, owner.owner.getResources().getString(R.string.app_id),
                                owner.owner.getResources().getString(R.string.api_key),
                                this.getClass().getSimpleName()).execute(new String[0]);
                    }
                }
            }

        } catch (Exception e) {
            // A failure in the lookup or the navigation is reported, tagged with this listener's
            // class name, and the click does nothing more.
            new CrashReportTask(owner.owner, e, owner.owner.getResources().getString(R.string.app_id),
                    owner.owner.getResources().getString(R.string.api_key),
                    this.getClass().getSimpleName()).execute(new String[0]);
        }

    }
    
}
