// Stand-in for TouchGallery's TouchImageView (TouchGallery is not served): an ImageView drawn through
// `matrix`, which ImageTouchListener edits to drag, pinch-zoom and double-tap-zoom the image. The
// image is fitted and centred whenever the bitmap or the view size changes.
package ru.truba.touchgallery.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.widget.ImageView;

import java.util.Timer;

public class TouchImageView extends ImageView {

    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /** 0 none, 1 drag, 2 zoom. */
    int mode = 0;
    PointF start = new PointF();
    PointF mid = new PointF();
    PointF last = new PointF();
    PointF lastDelta = new PointF();
    float oldDist = 1f;
    /** Current zoom relative to the fitted image. */
    float saveScale = 1f;
    float minScale = 1f;
    float maxScale = 3f;
    /** Translation read from the matrix by readMatrixValues. */
    float matrixX, matrixY;
    /** How far the zoomed image reaches past the right and bottom edges. */
    float right, bottom;
    /** Size of the fitted image at scale 1. */
    float origWidth, origHeight;
    float viewWidth, viewHeight;
    float velocity = 0;
    long lastPressTime = 0;
    long lastDragTime = 0;
    boolean touchReleased = false;
    Timer clickTimer;
    /** Left null, so ImageTouchListener does the pinch zoom itself. */
    Object scaleDetector;

    private float bitmapWidth, bitmapHeight;
    private final float[] values = new float[9];

    public TouchImageView(Context context) {
        super(context);
        // Clickable, so the view keeps receiving a gesture after its first event.
        setClickable(true);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        setOnTouchListener(new ImageTouchListener(this));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        fitImage();
    }

    /** Scales the whole image into the view, centres it and resets the zoom. */
    private void fitImage() {
        if (bitmapWidth == 0 || bitmapHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
        origWidth = scale * bitmapWidth;
        origHeight = scale * bitmapHeight;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - origWidth) / 2, (viewHeight - origHeight) / 2);
        saveScale = minScale;
        recalculateBounds();
        setImageMatrix(matrix);
    }

    void readMatrixValues() {
        matrix.getValues(values);
        matrixX = values[Matrix.MTRANS_X];
        matrixY = values[Matrix.MTRANS_Y];
    }

    void recalculateBounds() {
        right = origWidth * saveScale - viewWidth;
        bottom = origHeight * saveScale - viewHeight;
    }

    /** Moves the image by dx, dy, but no further than its edges allow; an axis that fits stays put. */
    void applyTranslation(float dx, float dy) {
        readMatrixValues();
        dx = origWidth * saveScale <= viewWidth ? 0 : Math.max(-right - matrixX, Math.min(-matrixX, dx));
        dy = origHeight * saveScale <= viewHeight ? 0 : Math.max(-bottom - matrixY, Math.min(-matrixY, dy));
        matrix.postTranslate(dx, dy);
    }

    /** Centres the image in the view. */
    void fitToEdges() {
        readMatrixValues();
        matrix.postTranslate(-(matrixX + right / 2), -(matrixY + bottom / 2));
    }

    /** Distance between the first two pointers. */
    float spacing(TouchEventHelper helper) {
        float x = helper.event.getX(0) - helper.event.getX(1);
        float y = helper.event.getY(0) - helper.event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    PointF midPoint(TouchEventHelper helper) {
        PointF point = new PointF();
        fillMidPoint(point, helper);
        return point;
    }

    void fillMidPoint(PointF point, TouchEventHelper helper) {
        point.set((helper.event.getX(0) + helper.event.getX(1)) / 2,
                (helper.event.getY(0) + helper.event.getY(1)) / 2);
    }

    double distance(PointF a, PointF b) {
        float x = a.x - b.x;
        float y = a.y - b.y;
        return Math.sqrt(x * x + y * y);
    }

    /** While zoomed in, the parent (the gallery pager) must not take over the gesture. */
    void notifyScaleChanged() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(saveScale > minScale);
        }
    }

    /** Lets the pager turn the page only once the image cannot move further that way. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        readMatrixValues();
        if (origWidth * saveScale <= viewWidth) {
            return false;
        }
        return direction < 0 ? matrixX < -0.5f : matrixX > -right + 0.5f;
    }
}
