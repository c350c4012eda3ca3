/*
 * Feeds the home banner ViewPager from fragment.featuredProducts. Each page is inflated from
 * home_pager_item, its image is loaded by Picasso at screen width and home item height, and a
 * BannerImageCallback updates the page when loading ends. Count and content are read from the
 * fragment's list on each call, so a change to that list needs notifyDataSetChanged before the
 * pager shows it.
 */
package sc.android.shopclues.cart;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import privaza.android.baselib.model.BannerItem;
import privaza.android.baselib.model.ProductImage;
import sc.android.shopclues.R;

/**
 * This class implements the pager adapter that shows the featured banners
 */
public class BannerPagerAdapter extends PagerAdapter {
    final HomeFragment fragment;
    LayoutInflater inflater;
    Context context;

    public BannerPagerAdapter(HomeFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        // The inflater comes from the passed context, and Picasso later loads with the same
        // context.
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // featuredProducts must be non-null whenever the pager asks for its count.
        return fragment.featuredProducts.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // A page's key object is its inflated root view, because instantiateItem returns v.
        return v == (View) o;
    }

    /**
     * This
     * method
     * will also
     * create
     * Image view
     * for the
     * ViewPager
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly with addView
        // below.
        View v = inflater.inflate(R.layout.home_pager_item, container, false);
        final ImageView imageView = (ImageView) v
                .findViewById(R.id.pager_item_imageView);
        final ProgressBar progressBar = (ProgressBar) v
                .findViewById(R.id.pager_item_progressBar);
        ProductImage image = ((BannerItem) fragment.
                featuredProducts.get(position))
                .getImage();
        // A null image loads nothing and leaves the spinner as the layout defines it; an empty URL
        // shows the placeholder instead.
        if (image != null) {
            if (!TextUtils.isEmpty(image.getUrl())) {
                // Example: with a screen 1080 px wide and a home_page_item_height of 200.7 px, the
                // image is resized to 1080×200 (the cast truncates) and then center-cropped.
                int screenWidth = fragment.getResources().getDisplayMetrics().widthPixels;
                com.squareup.picasso.Picasso
                        .with
                                (context
                                )
                        .load(image.getUrl())
                        .resize(screenWidth, (int) fragment.getResources().getDimension(R.dimen.home_page_item_height))
                        .centerCrop().into
                        (imageView, new BannerImageCallback(this, progressBar, imageView));
            } else {
                imageView.setImageResource(R.drawable.icon_product_no_image);
            }
        }
        // The page position rides on the tag so the click listener can find the item by index.
        imageView.setTag(position);
        imageView.setOnClickListener(new CategoryClickListener(this));
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
