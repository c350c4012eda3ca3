/*
 * Switches the profile screen to its account tab: it flags the choice on the owning fragment,
 * hides the favourites list and its empty-state view, shows the account area and swaps the tab
 * colours.
 */
package sc.android.shopclues.cart;

import android.view.View;

import sc.android.shopclues.R;

class AccountTabClickListener implements View.OnClickListener {

    final ProfilePageFragment owner;

    AccountTabClickListener(ProfilePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Set first so that any later showEmptyFavourites call keeps the empty-favourites view
        // hidden.
        owner.accountSelected = true;
        owner.favList.setVisibility(View.GONE);
        owner.showAccountLayout();
        owner.favEmptyLayout.setVisibility(View.GONE);
        owner.accountTab.setTextColor(owner.getResources().getColor(R.color.title_background_color));
        owner.favTab.setTextColor(owner.defaultTextColor);
    }
}
