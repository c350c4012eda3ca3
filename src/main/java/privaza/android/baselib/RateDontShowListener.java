/*
 * Saves the rate dialog's don't-show checkbox state to the activity's app preferences, where
 * checkRateReminder() reads it.
 */
package privaza.android.baselib;

import android.widget.CompoundButton;

class RateDontShowListener implements CompoundButton.OnCheckedChangeListener {

	final BaseToolbarActivity activity;

	RateDontShowListener(BaseToolbarActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		activity.prefsEditor.putBoolean(activity.getResources().getString(StringResources.rate_us_dontshow),isChecked);
		// commit() writes synchronously, so the flag is saved before this callback returns.
		activity.prefsEditor.commit();
	}

}
