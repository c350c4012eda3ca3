package privaza.android.baselib.model;

/**
 * A banner of the home page slider; the pager and click listeners cast home banners to it.
 */
public class BannerItem extends ImageItem {
}
