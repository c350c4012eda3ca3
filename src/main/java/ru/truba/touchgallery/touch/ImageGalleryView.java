/*
 * Layers a zoomable TouchImageView under a centred ProgressBar and loads a remote image into it
 * with Picasso. The constructor builds both views and records the display size. setUrl then starts
 * a load scaled to that size, delivered through an ImageLoadCallback target.
 */
package ru.truba.touchgallery.touch;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 
 * Touch image view (with zoom) component that loads its image from a url.
 *
 */
public class ImageGalleryView extends RelativeLayout {
	String url;
	/**
	 * Static, so every instance shares the size last written by initViews; 1000 applies only
	 * before the first instance is built.
	 */
	protected static int screenWidth = 1000;
	protected static int screenHeight = 1000;
	
	protected Context context; 
	/**
	 * Held in a field because Picasso keeps only a weak reference to a Target.
	 */
	private Target listener = new ImageLoadCallback(this);
	protected TouchImageView imageView;
	protected ProgressBar progressBar;

	public ImageGalleryView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public TouchImageView getImageView(){
		return imageView ; 
	}
	
	/**
	 * init view components
	 * the image loading progress will be in the middle of the view
	 * 
	 */
	protected void initViews(){
		
		imageView = new TouchImageView(context);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(lp1);

		addView(imageView);
	
		ViewCompat.setTransitionName(imageView, "abca");
		progressBar = new ProgressBar(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(lp);
		addView(progressBar);
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		
		screenWidth =	metrics.widthPixels;
		screenHeight = metrics.heightPixels ; 
	}
	
/**
 * Set new url and load the image
 * @param url
 */
	public void setUrl(String url) {
		this.url = url;
		imageView.setVisibility(VISIBLE);

		try {
			// onlyScaleDown keeps small images at their own size; a 4000x3000 image on a 1080x1920
			// screen is scaled to 2560x1920 and centre-cropped to 1080x1920.
			Picasso.with(context)
					.load(url).
					resize(screenWidth, screenHeight).
					onlyScaleDown().centerCrop().
					into(listener);

		} catch (Exception e) {
            Log.e("ImageGalleryView", "Could not start image load for " + url, e);
            progressBar.setVisibility(GONE);
        }

	}

}
