// Stand-in for TouchGallery's single-tap timer task (TouchGallery is not served): when no second tap
// cancels it within the double-tap window, the tap reaches the view as a click on the UI thread.
package ru.truba.touchgallery.touch;

import java.util.TimerTask;

class DoubleTapTask extends TimerTask {

    private final TouchImageView imageView;

    DoubleTapTask(TouchImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        imageView.post(imageView::performClick);
    }
}
