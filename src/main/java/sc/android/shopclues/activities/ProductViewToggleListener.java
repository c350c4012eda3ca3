/*
 * Menu handler that switches the product list between grid and list layouts by the item's title,
 * updates gridView, refreshes the list and rebuilds the options menu.
 */
package sc.android.shopclues.activities;

import android.view.MenuItem;

class ProductViewToggleListener
    implements android.view.MenuItem.OnMenuItemClickListener
{

    final ProductActivity activity;

        ProductViewToggleListener(ProductActivity productactivity)
        {
            activity = productactivity;
        }

        public boolean onMenuItemClick(MenuItem menuitem)
        {
            // Any title other than "grid_view", compared ignoring case, selects the list layout.
            if(menuitem.getTitle().toString().equalsIgnoreCase("grid_view"))
            {
                activity.recyclerView.setLayoutManager(activity.gridLayoutManager);
                activity.gridView = true;
                activity.refreshList(true);
            } else
            {
                activity.recyclerView.setLayoutManager(activity.listLayoutManager);
                activity.gridView = false;
                activity.refreshList(true);
            }
            activity.invalidateOptionsMenu();
            // Returning false leaves the click unconsumed, so Android goes on with its normal menu
            // item handling.
            return false;
        }
}
