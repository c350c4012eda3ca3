/*
 * Picasso target that sets a downloaded bitmap as the preview activity's main background and then
 * calls proceedAfterSplash. Every outcome calls proceedAfterSplash: success, a failed download, or
 * an exception while applying the bitmap. The flow therefore continues even when no background
 * could be set.
 */
package sc.android.shopclues.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import sc.android.shopclues.R;

import privaza.android.baselib.util.CrashReportTask;

class PreviewBackgroundTarget
    implements com.squareup.picasso.Target
{

    final PreviewMainActivity activity;
    final PreviewImageTargets owner;

        PreviewBackgroundTarget(PreviewImageTargets previewimagetargets, PreviewMainActivity previewmainactivity)
        {
            owner = previewimagetargets;
            activity = previewmainactivity;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom loadedFrom)
        {
            try
            {
                BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                // setBackground exists only from API 16 (Jelly Bean), so older devices take the
                // setBackgroundDrawable branch.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    activity.mainBackground.setBackground(drawable);
                } else
                {
                    activity.mainBackground.setBackgroundDrawable(drawable);
                }
                // Called after the background is set, so the next step starts with the image
                // already in place.
                activity.proceedAfterSplash();
            }
            catch (Exception exception)
            {
                new CrashReportTask(activity, exception, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName());
                activity.proceedAfterSplash();
            }
        }

        @Override
        public void onBitmapFailed(Drawable drawable)
        {
            // A failed download still moves on and leaves the current background as it is.
            activity.proceedAfterSplash();
        }

        @Override
        public void onPrepareLoad(Drawable drawable)
        {
        }
}
