/*
 * Handles the keyboard's Search action on the search field by showing existing results and hiding
 * the keyboard. It starts no search itself; searches are scheduled by the text watcher as the user
 * types.
 */
package sc.android.shopclues.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final SearchProductActivity activity;

    SearchEditorActionListener(SearchProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            // Results are shown only when some exist; a null or empty list leaves the view as it
            // is.
            if(activity.searchResults!=null && activity.searchResults.size()>0) {
                activity.showSearchResults(true);
            }

            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS skips hiding when the user opened the keyboard explicitly.
            inputManager.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            handled = true;
        }
        return handled;
    }
}
