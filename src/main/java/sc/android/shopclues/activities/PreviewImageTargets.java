package sc.android.shopclues.activities;

import com.c.b.bi;

class PreviewImageTargets
{

    final PreviewMainActivity activity;
    bi backgroundTarget;
    bi imageTarget;

    /**
     * Creates both targets together, giving each this holder as owner and the same activity.
     */
    public PreviewImageTargets(PreviewMainActivity previewmainactivity)
    {
        activity = previewmainactivity;
        imageTarget = new PreviewImageTarget(this, activity);
        backgroundTarget = new PreviewBackgroundTarget(this, activity);
    }
}
