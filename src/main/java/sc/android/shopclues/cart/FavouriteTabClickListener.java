/*
 * Switches back to the favourites tab: it clears the account flag, then refreshFavourites redraws
 * the list, the empty state and the tab colours.
 */
package sc.android.shopclues.cart;

import android.view.View;

class FavouriteTabClickListener implements View.OnClickListener {

    final ProfilePageFragment owner;

    FavouriteTabClickListener(ProfilePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.accountSelected = false;
        owner.refreshFavourites();
    }
}
