/*
 * Shows a product's images full screen in a swipeable gallery, taking the URLs and the starting
 * index from the launching intent. onCreate wires the close, arrow and page-change listeners, each
 * given this activity, then sets up the pager once. Any exception during setup is reported through
 * CrashReportTask instead of ending the activity.
 */
package sc.android.shopclues.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

import sc.android.shopclues.R;

public class ProductFullScreenActivity extends Activity {

	private int position;
	GalleryViewPager pager;
	ArrayList<String> imageUrls;
	ImageView leftArrow;
	ImageView rightArrow;
	private ImageView closeButton;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_full_screen);
		try {
			imageUrls = new ArrayList<String>();
			pager = (GalleryViewPager) findViewById(R.id.product_fullscreen_pager);
			leftArrow = (ImageView) findViewById(R.id.product_fullscreen_pager_left_arrow);
			rightArrow = (ImageView) findViewById(R.id.product_fullscreen_pager_right_arrow);
			closeButton = (ImageView) findViewById(R.id.product_fullscreen_pager_close);
			// The close button is drawn black and brought in front of the pager so it stays
			// visible over the images.
			closeButton.setColorFilter(Color.parseColor("#000000"));
			closeButton.bringToFront();
			closeButton.setOnClickListener(new CloseScreenClickListener(this));
			leftArrow.setColorFilter(Color.parseColor("#80FFFFFF"));
			rightArrow.setColorFilter(Color.parseColor("#80FFFFFF"));
			rightArrow.setOnClickListener(new GalleryToggleClickListener(this));
			pager.addOnPageChangeListener(new GalleryPageChangeListener(this));
			Intent intent = getIntent();
			position = intent.getIntExtra("position", 0);
			imageUrls = intent.getStringArrayListExtra("imageUrls");
			// With exactly one image index is 0, so the right arrow is hidden as there is nothing
			// to move to.
			int index = imageUrls.size() - 1;
			if (index == 0) {
				rightArrow.setVisibility(View.GONE);
			}
			setupPager();
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.setStatusBarColor(Color.BLACK);
			}
		} catch (final Exception e) {
			new privaza.android.baselib.util.CrashReportTask(this, e,
					getResources().getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}

	/**
	 * Setup pager for product images.
	 */
	private void setupPager() {

		// With no URLs the pager gets no adapter and stays empty.
		if (imageUrls != null && imageUrls.size() > 0) {
			ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter galleryAdapter = new ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter(
					ProductFullScreenActivity.this, imageUrls);
			pager.setAdapter(galleryAdapter);
			// Up to three pages on each side of the current one are kept loaded.
			pager.setOffscreenPageLimit(3);
			// Set after the adapter, so the starting index from the intent, 0 by default, can be
			// selected.
			pager.setCurrentItem(position);
		}

	}
}
