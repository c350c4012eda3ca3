// Stand-in for TouchGallery's GalleryWidget.GalleryViewPager (TouchGallery is not served): a plain
// ViewPager. A zoomed TouchImageView keeps horizontal drags by reporting that it can still scroll.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
