/*
 * Reacts to each edit of the search field by debouncing the search. A non-empty query clears old
 * results, switches to the searching view and schedules SearchDelayRunnable 600 ms later,
 * restarting the wait on each keystroke. An empty query returns the screen to the category list.
 * The pendingLoad flag, shared with SearchDelayRunnable, tracks whether a delayed search is
 * queued.
 */
package sc.android.shopclues.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import sc.android.shopclues.R;

class SearchTextWatcher implements TextWatcher
{
    final SearchProductActivity activity;

    SearchTextWatcher(SearchProductActivity activity)
    {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s)
    {

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

        // currentTag is reset on every edit, and the footer progress and the category list are
        // hidden before either branch runs.
        activity.currentTag = "";
        if(activity.footerProgress.getVisibility()==View.VISIBLE)
            activity.footerProgress.setVisibility(View.GONE);

        if(activity.categoryList.getVisibility() ==View.VISIBLE)
            activity.categoryList.setVisibility(View.GONE);



        // The trimmed text decides the branch, so a query of only spaces counts as empty.
        if(activity.searchEditText.getText().toString().trim().length()>0)
        {
            activity.searchResults.clear();
            activity.productList.setVisibility(View.GONE);
            activity.closeIcon.setVisibility(View.VISIBLE);
            activity.searchIcon.setVisibility(View.GONE);
            ((TextView) activity.findViewById(R.id.search_top_title_TextView)).setText("Searching result for \"" + activity.searchEditText.getText().toString().trim() + "\"");

            //start the search process.
            if(activity.pendingLoad){

                //reset the clock, by removing all callbacks and putting it again
                activity.handler.removeCallbacks(activity.searchRunnable);

            }else{
                //mark that a delayed load is pending
                activity.pendingLoad = true;
            }
            // Typing s, h and o at 0, 200 and 400 ms removes and reposts the callback each time,
            // so a single search runs at 1000 ms.
            activity.handler.postDelayed(activity.searchRunnable, 600);

            if (activity.searchResults == null || activity.searchResults.size() < 1) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            activity.categoryList.setVisibility(View.GONE);

        }else{
            // Emptying the query hides the progress bar, shows the categories and resets endReached.
            if(activity.progressBar.getVisibility() == View.VISIBLE){
                activity.progressBar.setVisibility(View.GONE);
            }
            activity.closeIcon.setVisibility(View.GONE);
            activity.searchIcon.setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.search_top_title_TextView)).setText(activity.getResources().getString(R.string.category));
            activity.showCategories();
            activity.productList.setVisibility(View.GONE);
            // Clearing endReached lets the scroll listener request pages again for the next query.
            activity.endReached=false;
            if(activity.endsTextView.getVisibility()==View.VISIBLE)
            {
                activity.endsTextView.setVisibility(View.GONE);
                activity.noMoreDivider.setVisibility(View.GONE);
            }

        }

    }
}
