/*
 * Pager adapter that shows the product's images on the details screen, with each page inflated
 * from a layout holding an image and a progress bar. Remote images load through Picasso, and its
 * callback hides the progress bar or shows a placeholder on error. An empty URL shows the
 * placeholder directly. Tapping a page opens the full-screen gallery through
 * ProductImageClickListener, which reads this adapter's items.
 */
package sc.android.shopclues.activities;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductImage;
import ru.truba.touchgallery.ImageSizeTransformation;
import sc.android.shopclues.R;

class ProductImagePagerAdapter extends PagerAdapter {
    ArrayList<ProductImage> items = null;
    LayoutInflater inflater;
    Context context;
    private Picasso imageLoader;

    final ProductDetailsActivity activity;

    public ProductImagePagerAdapter(ProductDetailsActivity activity, Context context) {
        super();

        this.activity = activity;
        this.context = context;

        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = Picasso.with(this.context);

        // With no images, a single item with an empty URL is used, so the pager still shows one
        // placeholder page.
        if (activity.product.getImages().size() == 0) {
            ProductImage temp = new ProductImage();
            temp.setUrl("");
            items = new ArrayList<ProductImage>();
            items.add(temp);
        } else {
            items = activity.product.getImages();
        }
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.pager_item_imageView);
        ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.pager_item_progressBar);

        ProductImage imageObject = items.get(position);

        if (imageObject != null) {

            // A single page needs no indicator, and INVISIBLE keeps its layout space.
            if (items.size() == 1) {
                activity.linearlayoutIndicator.setVisibility(View.INVISIBLE);
            } else {
                activity.linearlayoutIndicator.setVisibility(View.VISIBLE);
            }

            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int h = (int) activity.getResources().getDimension(R.dimen.pdp_img_height);
            // The square resize side is the geometric mean of screen width and image height,
            // rounded up. A width of 1080 and a height of 600 give sqrt(648000), about 804.98, so
            // 805.
            int l = (int) (Math.ceil(Math.sqrt(width * h)));

            if (!TextUtils.isEmpty(imageObject.getUrl())) {
                //image is there, load it!
                imageLoader
                        .load(imageObject.getUrl())
                        .resize(l, l)
                        .transform(new ImageSizeTransformation(width, h))
                        .centerCrop()
                        .into(imageView, new ProductImageLoadCallback(this, progressBar, imageView));
            }

            else {
                imageView.setImageResource(R.drawable.icon_product_no_image);
            }
        }

        // The position tag and the click listener are set even when the item is null.
        imageView.setTag(Integer.valueOf(position));
        imageView.setOnClickListener(new ProductImageClickListener(this, position));

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned as the key.
        container.removeView((View) object);
    }
}
