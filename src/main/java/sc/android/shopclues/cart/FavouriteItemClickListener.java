package sc.android.shopclues.cart;

import android.view.View;

/**
 * Remove click of a favourite row. The view's tag is the row position set at bind time; the
 * removal is confirmed before anything is sent.
 */
class FavouriteItemClickListener implements View.OnClickListener {

    final ProfilePageFragment owner;

    FavouriteItemClickListener(ProfilePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showRemoveDialog((Integer) view.getTag());
    }
}
