/*
 * Picasso target for the preview logo. A downloaded bitmap is stored in AppState.dataStore and
 * shown in logoImageView, and a failed download hides the logo view. Exceptions in either callback
 * are caught here, so none reaches Picasso. onPrepareLoad leaves the view unchanged while the
 * download runs.
 */
package sc.android.shopclues.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import sc.android.shopclues.R;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

class PreviewImageTarget
    implements com.squareup.picasso.Target
{

    final PreviewMainActivity activity;
    final PreviewImageTargets owner;

        PreviewImageTarget(PreviewImageTargets previewimagetargets, PreviewMainActivity previewmainactivity)
        {
            owner = previewimagetargets;
            activity = previewmainactivity;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom loadedFrom)
        {
            try
            {
                // The bitmap is stored in the shared data store first, so it is kept there even if
                // setting the image view afterwards throws.
                AppState.dataStore.setLogoBitmap(bitmap);
                activity.logoImageView.setImageBitmap(bitmap);
            }
            catch (Exception exception)
            {
                new CrashReportTask(activity, exception, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName());
            }
        }

        @Override
        public void onBitmapFailed(Drawable drawable)
        {
            try
            {
                // GONE rather than INVISIBLE takes the logo out of the layout, so it leaves no
                // empty space.
                activity.logoImageView.setVisibility(View.GONE);
            }
            catch (Exception exception)
            {
                new CrashReportTask(activity, exception, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName());
            }
        }

        @Override
        public void onPrepareLoad(Drawable drawable)
        {
        }
}
