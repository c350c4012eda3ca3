/*
 * When run, asks the activity to send request code 21 with no extras, which reloads the contact
 * details.
 */
package sc.android.shopclues.activities;

class ContactUsRefreshRunnable implements Runnable {

    final ContactUsActivity activity;

    ContactUsRefreshRunnable(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendToService(21, null);
    }
}
