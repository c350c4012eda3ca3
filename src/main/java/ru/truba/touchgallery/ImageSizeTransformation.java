package ru.truba.touchgallery;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Shrinks a loaded image to fit inside maxWidth x maxHeight, keeping its aspect ratio. An image
 * that already fits is returned as it is.
 */
public class ImageSizeTransformation implements Transformation {

    private final int maxWidth;
    private final int maxHeight;

    public ImageSizeTransformation(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        float scale = Math.min((float) maxWidth / source.getWidth(), (float) maxHeight / source.getHeight());
        if (scale >= 1) {
            return source;
        }
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap result = Bitmap.createScaledBitmap(source, width, height, true);
        // Picasso requires the source to be recycled when a new bitmap is returned.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "size(" + maxWidth + "x" + maxHeight + ")";
    }
}
