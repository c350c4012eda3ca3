/*
 * Editor action listener that requests app details and then preview data when the keyboard's done
 * action fires, the same pair that PreviewClickListener sends.
 */
package sc.android.shopclues.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PreviewEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final PreviewMainActivity activity;

        PreviewEditorActionListener(PreviewMainActivity previewmainactivity)
        {
            activity = previewmainactivity;
        }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        boolean flag = true;        

        // 6 is EditorInfo.IME_ACTION_DONE
        if(i == EditorInfo.IME_ACTION_DONE)
        {

            activity.requestAppDetails();
            activity.requestPreviewData();

        } else
        {
            // Returning false for any other action lets the TextView run its default handling for
            // that action.
            flag = false;
        }
        return flag;
    }
}
