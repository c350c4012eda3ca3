/*
 * Drives pan, pinch zoom and tap handling for a TouchImageView, keeping all gesture state in that
 * view's fields. Each event first feeds the view's ScaleGestureDetector when one exists and
 * refreshes the matrix values. It then updates mode (0 none, 1 drag, 2 zoom), the matrix and the
 * saved points by action, and finally applies the matrix and redraws. A single tap schedules a
 * DoubleTapTask; a second tap within 600 ms cancels it and toggles between maxScale and minScale.
 */
package ru.truba.touchgallery.touch;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.Timer;

class ImageTouchListener implements View.OnTouchListener {
    final TouchImageView imageView;

    ImageTouchListener(TouchImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchEventHelper handler = TouchEventHelper.wrap(event);

        // When a detector is present it handles pinch scaling, and the manual zoom branch under
        // ACTION_MOVE is skipped.
        if (imageView.scaleDetector != null) {
            ((ScaleGestureDetector) imageView.scaleDetector).onTouchEvent(event);
        }

        // Refreshes matrixX and matrixY so the clamping below works on the current matrix.
        imageView.readMatrixValues();
        PointF mt = new PointF(handler.getX(), handler.getY());

        // modes: 0 = none, 1 = drag, 2 = zoom
        switch (handler.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                imageView.touchReleased = false;
                // Snapshot of the matrix and the touch origin; start is compared with the lift
                // point to tell a tap from a drag.
                imageView.savedMatrix.set(imageView.matrix);
                imageView.last.set(handler.getX(), handler.getY());
                imageView.start.set(imageView.last);

                imageView.mode = 1;
                break;
            case MotionEvent.ACTION_UP:
                imageView.touchReleased = true;
                imageView.mode = 0;
                int xDiff = (int) Math.abs(handler.getX() - imageView.start.x);
                int yDiff = (int) Math.abs(handler.getY() - imageView.start.y);

                // a short movement counts as a click
                if (xDiff < 10 && yDiff < 10) {
                    long timeMl = System.currentTimeMillis();

                    // second click within the double-click time toggles the zoom
                    if (timeMl - imageView.lastPressTime <= 600L) {
                        if (imageView.clickTimer != null) {
                            imageView.clickTimer.cancel();
                        }

                        // From scale 1, zoom straight to maxScale around the tap point, a factor
                        // of 3 when maxScale is 3. Otherwise, shrink about the view centre, a
                        // factor of 0.4 going from 2.5 to a minScale of 1.
                        if (imageView.saveScale == 1) {
                            float targetScale = imageView.maxScale / imageView.saveScale;

                            imageView.matrix.postScale(targetScale, targetScale, imageView.start.x, imageView.start.y);
                            imageView.saveScale = imageView.maxScale;
                        } else {
                            imageView.matrix.postScale(imageView.minScale / imageView.saveScale, imageView.minScale / imageView.saveScale, imageView.viewWidth / 2f, imageView.viewHeight / 2f);
                            imageView.saveScale = imageView.minScale;
                        }

                        imageView.recalculateBounds();
                        imageView.applyTranslation(0, 0);
                        imageView.lastPressTime = 0;
                    } else {
                        imageView.lastPressTime = timeMl;
                        // The pending single-tap action runs 300 ms later on a Timer thread unless
                        // a second tap cancels it first.
                        imageView.clickTimer = new Timer();
                        imageView.clickTimer.schedule(new DoubleTapTask(imageView), 300);
                    }

                    if (imageView.saveScale == imageView.minScale) {
                        imageView.fitToEdges();
                    }
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of several fingers ends the gesture: no drag resumes until the next
                // ACTION_DOWN, and the current spacing becomes the new reference.
                imageView.mode = 0;
                imageView.velocity = 0;
                imageView.savedMatrix.set(imageView.matrix);
                imageView.oldDist = imageView.spacing(handler);

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                imageView.oldDist = imageView.spacing(handler);

                // Fingers 10 px apart or closer do not enter zoom mode.
                if (imageView.oldDist > 10f) {
                    imageView.savedMatrix.set(imageView.matrix);
                    imageView.fillMidPoint(imageView.mid, handler);
                    imageView.mode = 2;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                imageView.touchReleased = false;
                if (imageView.mode == 1) {
                    float dx = mt.x - imageView.last.x;
                    float dy = mt.y - imageView.last.y;
                    long timeMl = System.currentTimeMillis();

                    // Pixels per millisecond times 0.9: 20 px in 10 ms gives 1.8.
                    imageView.velocity = (float)imageView.distance(mt, imageView.last) / (timeMl - imageView.lastDragTime) * 0.9F;
                    imageView.lastDragTime = timeMl;

                    imageView.applyTranslation(dx, dy);
                    imageView.lastDelta.set(dx, dy);
                    imageView.last.set(mt.x, mt.y);
                } else if (imageView.scaleDetector == null && imageView.mode == 2) {
                    float newDist = imageView.spacing(handler);

                    // Events with one pointer, or a spacing jump over 50 px since the last event,
                    // are skipped without changing the scale.
                    if (event.getPointerCount() < 2 || 0f > Math.abs(imageView.oldDist - newDist) || Math.abs(imageView.oldDist - newDist) > 50f) {
                        break;
                    }

                    // Spacing going from 100 to 120 gives 1.2, so saveScale 2 becomes 2.4. With
                    // maxScale 2.2 it is clamped, and scale becomes 2.2 / 2 = 1.1 so the matrix
                    // matches.
                    float scale = newDist / imageView.oldDist;

                    imageView.oldDist = newDist;

                    float origScale = imageView.saveScale;
                    imageView.saveScale *= scale;

                    if (imageView.saveScale > imageView.maxScale) {
                        imageView.saveScale = imageView.maxScale;
                        scale = imageView.maxScale / origScale;
                    } else if (imageView.saveScale < imageView.minScale) {
                        imageView.saveScale = imageView.minScale;
                        scale = imageView.minScale / origScale;
                    }

                    imageView.recalculateBounds();
                    // While the scaled image still fits the view in either dimension, scale about
                    // the view centre; once it overflows both, scale about the finger midpoint.
                    if (imageView.origWidth * imageView.saveScale <= imageView.viewWidth || imageView.origHeight * imageView.saveScale <= imageView.viewHeight) {
                        imageView.matrix.postScale(scale, scale, imageView.viewWidth / 2f, imageView.viewHeight / 2f);

                        if (scale < 1) {
                            imageView.readMatrixValues();

                            if (scale < 1) {
                                imageView.fitToEdges();
                            }
                        }
                    } else {
                        mt = imageView.midPoint(handler);
                        imageView.matrix.postScale(scale, scale, mt.x, mt.y);
                        imageView.readMatrixValues();

                        if (scale < 1) {
                            // Keeps matrixX within -right..0: an offset of 10 shifts back by 10,
                            // and -500 with right 400 shifts by 100.
                            if (imageView.matrixX < -imageView.right) {
                                imageView.matrix.postTranslate(-(imageView.matrixX + imageView.right), 0);
                            } else if (imageView.matrixX > 0) {
                                imageView.matrix.postTranslate(-imageView.matrixX, 0);
                            }

                            if (imageView.matrixY < -imageView.bottom) {
                                imageView.matrix.postTranslate(0, -(imageView.matrixY + imageView.bottom));
                            } else if (imageView.matrixY > 0) {
                                imageView.matrix.postTranslate(0, -imageView.matrixY);
                            }
                        }
                    }

                    imageView.notifyScaleChanged();
                }

                break;
        }

        // Returning false lets the view's own onTouchEvent run after this listener.
        imageView.setImageMatrix(imageView.matrix);
        imageView.invalidate();
        return false;
    }
}
