/*
 * Opens the full-screen gallery for a tapped product image, passing only the non-empty image URLs
 * and the start index within that filtered list.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

class ProductImageClickListener implements View.OnClickListener {

    final int position;
    final ProductImagePagerAdapter adapter;

    ProductImageClickListener(ProductImagePagerAdapter adapter, int position) {

        this.adapter=adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        ArrayList<String> urlList = new ArrayList<String>();
        int urlPosition = 0;

        for (int i = 0; i < adapter.items.size(); i++) {
            String url = adapter.items.get(i).getUrl();
            if (!TextUtils.isEmpty(url)) {
                // urlPosition counts the non-empty URLs before the tapped item, which maps the
                // adapter index to the filtered list. For URLs a, empty, b, c and position 3, the
                // list is a, b, c and the index is 2.
                if (i < position)
                    urlPosition++;
                urlList.add(url);
            }
        }

        // When every URL is empty, as with the single placeholder item, no activity is started.
        if (urlList.size() > 0) {
            Intent intent = new Intent(adapter.activity, ProductFullScreenActivity.class);
            intent.putExtra("position", urlPosition);
            intent.putStringArrayListExtra("imageUrls", urlList);
            adapter.activity.startActivity(intent);
        }
    }
}
