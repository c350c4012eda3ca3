/*
 * Tapping the search box shows the text cursor and asks the search activity to show its results
 * view.
 */
package sc.android.shopclues.activities;

import android.view.View;

class SearchBoxClickListener implements View.OnClickListener
{
    final SearchProductActivity activity;

    SearchBoxClickListener(SearchProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0)
    {
        activity.searchEditText.setCursorVisible(true);
        activity.showSearchResults(true);
    }
}
