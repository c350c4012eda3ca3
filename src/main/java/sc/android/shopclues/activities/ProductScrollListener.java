/*
 * Scroll listener that pages the product list. After each scroll it finds the last visible
 * position from the active layout manager and starts loading the next page when near the end. The
 * activity's loading and endReached flags block the load while one is already running or after the
 * end. Failures are printed and reported through CrashReportTask.
 */
package sc.android.shopclues.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import sc.android.shopclues.R;

import privaza.android.baselib.util.CrashReportTask;

class ProductScrollListener extends RecyclerView.OnScrollListener
{

    final ProductActivity activity;

        ProductScrollListener(ProductActivity productactivity)
        {
            activity = productactivity;
        }

        public void onScrollStateChanged(RecyclerView recyclerview, int i)
        {
            super.onScrollStateChanged(recyclerview, i);
        }

        public void onScrolled(RecyclerView recyclerview, int i, int j)
        {
            super.onScrolled(recyclerview, i, j);
            int position;
            // gridView tells which layout manager is attached, so the positions read here match
            // what is on screen.
            if(activity.gridView)
            {
                position = activity.gridLayoutManager.findLastVisibleItemPosition();
            } else
            {
                position = activity.listLayoutManager.findLastVisibleItemPosition();
            }
            if(!activity.products.isEmpty())
            {
                // Example: with 20 products, last visible index 17 becomes 20, which is at least
                // 20, so a load starts. Index 16 becomes 19 and nothing happens.
                position += 3;
                // Load the next page when the list is scrolled close to its end
                if(position >= activity.products.size())
                {
                    try
                    {
                        if(!activity.loading && !activity.endReached)
                        {
                            // Set before loadProducts, so later scroll events skip this block for
                            // as long as it stays true.
                            activity.loading = true;
                            activity.footerProgress.setVisibility(View.VISIBLE);
                            if(activity.footerEndText.getVisibility() == View.VISIBLE)
                            {
                                activity.footerEndText.setVisibility(View.GONE);
                            }
                            activity.loadProducts();
                        }
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                        (new CrashReportTask(activity, exception, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
                    }
                }
            }
        }
}
