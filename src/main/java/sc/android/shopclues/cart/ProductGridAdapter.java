package sc.android.shopclues.cart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

/**
 * This class implements Adapter class of the RecyclerView
 * It creates a View depending upon the type of view it is.
 */

public class ProductGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Position 0 is the header, 1..n are the products in order and n+1 is the footer. With no
     * products, 0 is the header and 1 the footer.
     */
    final HomeFragment fragment;
    private final View headerView;
    private final View footerView;
    final Context context;
    private final int headerCount = 1;
    private final int footerCount = 1;
    boolean compactLayout = true;
    private com.squareup.picasso.Picasso imageLoader;
    private Bitmap wishlistBitmap = null;
    private Bitmap wishlistedBitmap = null;
    private WishlistClickListener wishClickListener = null;
    private ShareClickListener shareClickListener = null;

    public ProductGridAdapter(HomeFragment fragment, View headerView, View footerView, Context context, boolean compactLayout) {
        this.fragment = fragment;
        this.context = context;
        // The header is required, while the footer is not checked.
        if (headerView == null) {
            throw new IllegalArgumentException("header may not be null");
        }
        this.headerView = headerView;
        this.footerView = footerView;
        this.compactLayout = compactLayout;
        imageLoader =
                com.squareup.picasso.Picasso.with(this.context);
        // Both wishlist icons are decoded once here and shared by every row.
        wishlistBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.like_icon);
        wishlistedBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.like_icon_hover);
        wishClickListener = new WishlistClickListener(this);
        shareClickListener = new ShareClickListener(this);
    }

    /**
     * Tests the given position whether its a header or not
     *
     * @param position the position to test
     * @return {@code true} if position is header position
     */
    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * Tests the given position whether its a footer or not
     *
     * @param position the position to test
     * @return {@code true} if position is footer position
     */
    public boolean isFooterPosition(int position) {
        // With 10 products the footer sits at 11; with none it sits at 1.
        return (fragment.products != null && fragment.products.size() > 0) ? position == (fragment.products.size() +
                1) : position == 1;
    }

    /**
     * Tests whether the item at the given position is shown as a section label
     *
     * @param position the position to test
     * @return {@code true} if position is a section label position
     */
    public boolean isSectionLabelPosition(int position) {
        // Callers test header and footer first. At position 0 this would read get(-1), and at the
        // footer it would read get(n).
        return (fragment.products != null && fragment.products.size() > 0) ? fragment.products.get(position - 1).isSectionLabel() : position == 1;
    }

    /**
     * Method to get type of view of given position
     *
     * @param position the given position
     * @return integral constant for view type
     */
    @Override
    public int getItemViewType(int position) {
        // Order matters: header and footer are ruled out before isSectionLabelPosition indexes the
        // list. With no products, position 1 matches both footer and this check, and footer wins.
        // Types are 0 header, 1 product, 2 footer and 3 section label.
        return isHeaderPosition(position) ? 0 : isFooterPosition(position) ? 2 : isSectionLabelPosition(position) ? 3 : 1;
    }

    /**
     * Method to create view on the basis of the viewType passed
     *
     * @param parent   the parent view for the creation of view
     * @param viewType type of view
     * @return the View holder for the view type
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                            int viewType) {
        View view;
        switch (viewType) {
            case 0:
                // Header and footer reuse the single views given to the constructor.
                return new HeaderViewHolder(this, headerView);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item, null);
                return new ProductViewHolder(this, view);

            case 2:
                return new FooterViewHolder(this, footerView);
            case 3:
                // Section labels are plain TextViews built in code and styled by
                // SectionViewHolder.
                TextView lab = new TextView(context);
                return new SectionViewHolder(this, lab);
            default:
                return null;
        }
    }

    /**
     * Method to bind data on a particular holder
     *
     * @param holder   the holder on which data is to be bound
     * @param position the position based on which data is set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        switch (type) {
            case 0:

                return;
            case 1:
                // Shifts past the header, so adapter position 5 binds products.get(4).
                position = position - 1;
                ProductViewHolder current = (ProductViewHolder) holder;
                ProductInfo product = fragment.products.get(position);

                if (product.isOutOfStock()) {
                    current.outOfStockLayout.setVisibility(View.VISIBLE);
                } else {
                    current.outOfStockLayout.setVisibility(View.INVISIBLE);
                }

                current.titleText.setText(product.getTitle());
                current.wishIcon.bringToFront();
                ArrayList<ProductImage> images = product.getImages();
                Bitmap bitmap = null;
                // Resets to the placeholder first, so a recycled row never shows the previous
                // product's image while the new one loads.
                imageLoader.cancelRequest(current.productImage);
                current.productImage.setImageResource(R.drawable.icon_product_no_image);
                if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0).getUrl())) {
                    ProductImage image = images.get(0);
                    int screenWidth = fragment.getResources().getDisplayMetrics().widthPixels;
                    // Only the first image is loaded, sized to the screen width and
                    // home_page_item_height.
                    imageLoader.load(image.getUrl())
                            .resize
                                    (
                                            screenWidth,
                                            (int) fragment.getResources().getDimension(R.dimen
                                                    .home_page_item_height))
                            .centerCrop()
                            .into(current.productImage, new ProductImageCallback(this, current));
                } else {
                    current.imageProgress.setVisibility(View.GONE);
                }

                // The heart shows as wishlisted when dataStore already holds this product.
                int itemPos = fragment.dataStore.indexOfRecentItem(product);
                boolean itemExists = itemPos != -1;
                if (itemExists) {
                    bitmap = wishlistedBitmap;
                } else {
                    bitmap = wishlistBitmap;
                }

                current.wishIcon.setImageBitmap(bitmap);
                // Icons are tagged with the list index, not the adapter position; the click
                // listeners use it to index products.
                current.wishIcon.setTag(Integer.valueOf(position));
                current.wishIcon.setOnClickListener(wishClickListener);

                current.shareIcon.setTag(Integer.valueOf(position));
                current.shareIcon.setOnClickListener(shareClickListener);


                // OR keeps the existing paint flags and adds strike-through.
                current.mrpText.setPaintFlags(current.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                try {
                    // Only the first variant's prices are shown. With no variants, the price views
                    // are cleared.
                    if (product.getVariants() != null && product.getVariants().size() > 0) {
                        ProductVariant firstVariant = product.getVariants().get(0);

                        float originalPrice = firstVariant.getListPrice();
                        float discountedPrice = firstVariant.getPrice();
                        // The MRP shows only when the compare price is positive.
                        if (originalPrice > 0) {
                            current
                                    .mrpText
                                    .setVisibility(View.VISIBLE);
                            current
                                    .mrpText
                                    .setText(fragment.configStore.formatCurrency(String.valueOf(originalPrice)));
                        } else {
                            current
                                    .mrpText
                                    .setVisibility(View.GONE);
                        }
                        current
                                .discountedPriceText
                                .setText(fragment.configStore.formatCurrency(String.valueOf(discountedPrice)));
                        float discountPercentage = firstVariant.getDiscountPercent();
                        if (discountPercentage > 0) {
                            // "#.##" keeps up to two decimals: 12.5 gives "12.5% off" and 33.333
                            // gives "33.33% off".
                            DecimalFormat df = new
                                    DecimalFormat("#.##");
                            String discount = df
                                    .format(discountPercentage);
                            current
                                    .discountPercentText
                                    .setVisibility(View
                                            .VISIBLE);
                            current
                                    .discountPercentText
                                    .setText(discount + "% off");
                        } else {
                            // With no discount, the MRP is hidden even if the compare price is
                            // positive.
                            current
                                    .mrpText
                                    .setVisibility(View.GONE);
                            current
                                    .discountPercentText
                                    .setVisibility(View
                                            .INVISIBLE);
                        }
                    } else {
                        current.mrpText.setVisibility(View.GONE);
                        current.discountedPriceText.setText("");
                        current.discountPercentText.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    // A pricing failure is reported and binding continues, so the click listener
                    // and tag are still set.
                    new CrashReportTask(fragment.activity, e, fragment.getResources().getString(R.string.app_id),
                            fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                }

                // set the click listener for the entire view
                current.rootView.setOnClickListener(new ProductClickListener(this, product));

                // keep the position of the product that we are binding
                // in sync with the view
                current.position = position;

                // let's put this ViewHolder in the root view
                // so that we can get it in the click handler
                current.rootView.setTag(current);
                break;
            case 3:
                SectionViewHolder sec = (SectionViewHolder) holder;
                // Section rows show the title of their entry, shifted past the header like
                // products.
                ProductInfo baseProduct = fragment.
                        products.get(position - 1);
                String labelTxt = baseProduct
                        .getTitle();
                sec.label.setText(labelTxt);

                break;
        }
    }

    /**
     * Method to get number of rows in the particular container
     *
     * @return the number of rows in the particular container
     */
    @Override
    public int getItemCount() {
        // Products plus one header and one footer, so 10 products give 12 rows; with none there
        // are 2.
        return fragment.products != null && fragment.products
                .size() > 0 ?
                (fragment.products
                        .size() + headerCount + footerCount)
                : 2;
    }
}
