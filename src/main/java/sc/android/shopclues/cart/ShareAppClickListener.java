/*
 * Shares the app as plain text through the system chooser, then records an app-shared event
 * through the owning fragment's preferenceHelper. The shared text is the owner's shareAppUrl, a
 * blank line, then the store base URL string with the package name appended.
 */
package sc.android.shopclues.cart;

import android.content.Intent;
import android.view.View;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class ShareAppClickListener implements View.OnClickListener {

    final MoreFragment owner;

    ShareAppClickListener(MoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // For example, with shareAppUrl "Try it", the text is "Try it", an empty line, then the
        // base URL string immediately followed by the package name.
        String shareBody = owner.shareAppUrl
                + "\n\n"
                + owner.getString(R.string.play_store_base_url)
                + owner.getActivity().getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        owner.startActivity(Intent.createChooser(sharingIntent, "Share with"));
        // Only the event call is guarded; if it fails, a crash report is sent after the chooser
        // has already opened.
        try {
            owner.preferenceHelper
                    .sendAppEvent(owner.getString(R.string.platform_engagement),
                            owner.getString(R.string.action_app_shared),
                            AppState.dataStore.getCurrencyCode(), 1L,
                            "app_shared_init_click");
        } catch (Exception e) {
            new CrashReportTask(owner.activity, e,
                    owner.getResources().getString(R.string.app_id),
                    owner.getResources().getString(R.string.api_key),
                    getClass().getSimpleName())
                    .execute();
        }
    }
}
