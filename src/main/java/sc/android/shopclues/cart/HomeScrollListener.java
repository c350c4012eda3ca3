package sc.android.shopclues.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

/**
 * This class implements the OnScrollListener class, implementing the scroll listener is how we will know
 * whether the user has reached the bottom of the RecyclerView
 */

class HomeScrollListener extends RecyclerView.OnScrollListener {
    final HomeFragment fragment;

    HomeScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    /**
     * On every scroll, loads the next page once gridLayoutManager.findLastVisibleItemPosition() is
     * within 3 of the product count. With 20 products that happens at 17, since 17 + 3 >= 20.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if ((fragment.gridLayoutManager.findLastVisibleItemPosition() + 3) >= fragment.products
                .size()) {
            try {
                // loading is set before the request, so later scroll events do nothing until it
                // clears. Once endReached is set, no request is sent and the spinner is hidden.
                if (!fragment.loading && !fragment.endReached) {
                    fragment.loading = true;
                    fragment.loadMoreProgress.setVisibility(View.VISIBLE);
                    if (fragment.endText.getVisibility() == View.VISIBLE) {
                        fragment.endText.setVisibility(View.GONE);
                        fragment.noMoreDivider.setVisibility(View.GONE);
                    }
                    fragment.requestProducts(fragment.topSelling);
                } else if (fragment.endReached) {
                    fragment.loadMoreProgress.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Failures are reported here rather than thrown out of the scroll callback.
                new CrashReportTask(fragment.activity, e, fragment.getResources().getString(R.string.app_id),
                        fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
            }
        }
    }
}
