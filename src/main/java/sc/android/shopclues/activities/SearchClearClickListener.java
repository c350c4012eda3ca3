/*
 * Clear button listener that empties the search field, hides the close icon and shows the search
 * icon again, the same icon state the text watcher sets for an empty query.
 */
package sc.android.shopclues.activities;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener
{
    final SearchProductActivity activity;

    SearchClearClickListener(SearchProductActivity activity)
    {
        this.activity =activity;
    }

    @Override
    public void onClick(View arg0)
    {
        activity.searchEditText.setText("");
        activity.closeIcon.setVisibility(View.GONE);
        activity.searchIcon.setVisibility(View.VISIBLE);
    }
}
