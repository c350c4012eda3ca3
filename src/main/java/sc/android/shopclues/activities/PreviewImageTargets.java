/*
 * Creates and holds the logo and background Picasso targets for the preview activity. The field
 * references keep both targets alive, because Picasso holds its targets only weakly.
 */
package sc.android.shopclues.activities;

import com.squareup.picasso.Target;

class PreviewImageTargets
{

    final PreviewMainActivity activity;
    Target backgroundTarget;
    Target imageTarget;

    public PreviewImageTargets(PreviewMainActivity previewmainactivity)
    {
        activity = previewmainactivity;
        imageTarget = new PreviewImageTarget(this, activity);
        backgroundTarget = new PreviewBackgroundTarget(this, activity);
    }
}
