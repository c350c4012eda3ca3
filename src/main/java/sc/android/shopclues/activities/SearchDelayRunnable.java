/*
 * Delayed search task that clears the pending flag before running the search, so the next
 * keystroke schedules a fresh delay.
 */
package sc.android.shopclues.activities;

class SearchDelayRunnable implements Runnable
{
    final SearchProductActivity activity;

    SearchDelayRunnable(SearchProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.pendingLoad = false;
        activity.requestSearch();
    }
}
