/*
 * Retries loading when its view is tapped, by calling the category fragment's loadCategories
 * again.
 */
package sc.android.shopclues.cart;

import android.view.View;

class CategoryRetryClickListener implements android.view.View.OnClickListener {
    final CategoryFragment fragment;

     CategoryRetryClickListener( CategoryFragment categoryfragment)
    {
        fragment = categoryfragment;
    }

    public void onClick(View view)
    {
        fragment.loadCategories();
    }
}
