/*
 * Handles the sub-category error screen's retry button. With a network, it hides the error view
 * and reloads the sub-categories. Without one, it keeps the error view visible with the
 * check_internet text and hides the list and progress bar, so only the error shows.
 */
package sc.android.shopclues.activities;

import android.view.View;

import sc.android.shopclues.R;

class SubCategoryRetryListener implements View.OnClickListener {
	final SubCategoryActivity owner;
	SubCategoryRetryListener(SubCategoryActivity owner){this.owner=owner;}
	@Override
	public void onClick(View v) {
		if(owner.networkChecker.isNetworkAvailable()){
			owner.errorView.setVisibility(View.GONE);
			owner.loadSubCategories();
		}else {
			owner.errorView.setVisibility(View.VISIBLE);
			owner.descriptionText.setText(owner.getResources().getString(R.string.check_internet));
			owner.recyclerView.setVisibility(View.GONE);
			owner.progressBar.setVisibility(View.GONE);
		}
	}
}
