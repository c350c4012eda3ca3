package privaza.android.baselib;

import android.content.DialogInterface;

class RateCloseListener implements DialogInterface.OnClickListener {

	final BaseToolbarActivity activity;

	RateCloseListener(BaseToolbarActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; the next qualifying visit shows it again.
		dialog.dismiss();
	}

}
