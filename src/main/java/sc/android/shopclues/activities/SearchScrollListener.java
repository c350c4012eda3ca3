package sc.android.shopclues.activities;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class SearchScrollListener extends RecyclerView.OnScrollListener
{
    final SearchProductActivity activity;

    SearchScrollListener(SearchProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);

        // The list must use a GridLayoutManager, or this cast throws.
        final GridLayoutManager layoutManager = (GridLayoutManager) activity.productList.getLayoutManager();

        // load the next page when the end of the list comes near
        if((layoutManager.findLastVisibleItemPosition() + 3) >= activity.searchResults.size())
        {
            // Exceptions are sent as a crash report, so scrolling continues.
            try{
                // No request is made while one is running or while endReached is set. The footer
                // progress shows only when a request is actually made.
                if (activity.searching || activity.endReached)
                    return;

                activity.footerProgress.setVisibility(View.VISIBLE);

                activity.requestSearch();
            }catch (Exception e){


                new CrashReportTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key),this.getClass().getSimpleName()).execute();
            }

        }

    }
}
