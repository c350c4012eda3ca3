// Stand-in for TouchGallery's touch-event wrapper (TouchGallery is not served): gives
// ImageTouchListener and TouchImageView the parts of a MotionEvent they read.
package ru.truba.touchgallery.touch;

import android.view.MotionEvent;

class TouchEventHelper {

    final MotionEvent event;

    private TouchEventHelper(MotionEvent event) {
        this.event = event;
    }

    static TouchEventHelper wrap(MotionEvent event) {
        return new TouchEventHelper(event);
    }

    int getAction() {
        return event.getAction();
    }

    float getX() {
        return event.getX();
    }

    float getY() {
        return event.getY();
    }
}
