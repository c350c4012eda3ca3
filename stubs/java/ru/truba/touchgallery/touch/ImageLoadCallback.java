// Stand-in for TouchGallery's image-load callback (TouchGallery is not served), as a Picasso Target:
// puts the loaded bitmap into the gallery view's TouchImageView and hides its progress bar.
package ru.truba.touchgallery.touch;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class ImageLoadCallback implements Target {

    private final ImageGalleryView galleryView;

    ImageLoadCallback(ImageGalleryView galleryView) {
        this.galleryView = galleryView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        galleryView.imageView.setImageBitmap(bitmap);
        galleryView.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        galleryView.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        galleryView.progressBar.setVisibility(View.VISIBLE);
    }
}
