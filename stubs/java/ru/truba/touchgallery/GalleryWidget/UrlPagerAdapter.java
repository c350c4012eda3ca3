// Stand-in for TouchGallery's GalleryWidget.UrlPagerAdapter (TouchGallery is not served): one
// zoomable ImageGalleryView page per image URL.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.truba.touchgallery.touch.ImageGalleryView;

/**
 * Unlike TouchGallery's UrlPagerAdapter, this stub has no setPrimaryItem override that hands the
 * pager the current page's image view.
 */
public class UrlPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> urls;

    public UrlPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageGalleryView page = new ImageGalleryView(context);
        container.addView(page);
        page.setUrl(urls.get(position));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
