/*
 * Drives the address book through its screens as a user would: the list, the edit form, checkout
 * and guest login. After each step, each test waits on the main looper until the app shows the
 * expected toast, row or button state, and each test uses its own email.
 */
package sc.android.shopclues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sc.android.shopclues.activities.EditAddressActivity;
import sc.android.shopclues.activities.GuestLoginActivity;
import sc.android.shopclues.activities.MyAddressesActivity;
import sc.android.shopclues.activities.OrderConfirmationActivity;

/** The address book and its edit screen, and the rules they rest on. */
public class AddressBookTest extends CheckoutTestBase {

    @Test
    public void theAddressBookListsAddsAndRemovesAddresses() throws Exception {
        MyAddressesActivity addresses = myAddresses(launchLoggedIn("meera49@example.com"));
        waitForText(addresses, "No addresses");
        click(addresses, "Add address");
        EditAddressActivity edit = next(EditAddressActivity.class);
        // Saving the blank form must be refused with the first-name toast before any address is
        // stored.
        click(edit, "Save");
        waitForToast("Please enter the first name");
        fillAddress(edit, "Meera", "Pune", 2);
        click(edit, "Save");
        waitUntil("the address screen to close", edit::isFinishing);
        // The edit screen was built on its own, so its finishing does not bring the list back to
        // the front; resuming the list by hand lets it show the saved address.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(addresses);
        waitForText(addresses, "Pune - 110001");
        addAddress(addresses, "Ravi", "Chennai");
        // row climbs from Meera's name up to her list row, so the remove button clicked is hers
        // and not Ravi's.
        click(row(addresses.findViewById(R.id.myaddresses_listview), "Meera").findViewById(R.id.myaddresses_item_row_remove_view));
        confirmDialog("Remove this address?");
        waitForToast("Address deleted successfully.");
        waitUntil("one address", () -> ((ListView) addresses.findViewById(R.id.myaddresses_listview)).getCount() == 1);
        waitForText(addresses, "Ravi Rao");
        // findText returns null once no visible text on the screen contains Meera.
        assertNull(findText(addresses.getWindow().getDecorView(), "Meera"));
    }

    @Test
    public void editingAnAddressChangesItsCityAndState() throws Exception {
        MyAddressesActivity addresses = myAddresses(launchLoggedIn("meera50@example.com"));
        addAddress(addresses, "Meera", "Pune");
        click(row(addresses.findViewById(R.id.myaddresses_listview), "Meera").findViewById(R.id.myaddresses_item_row_edit_view));
        EditAddressActivity edit = next(EditAddressActivity.class);
        Spinner states = edit.findViewById(R.id.editaddressactivity_state_spinner);
        // The form fills in after the screen opens, so the selected state is waited for before the
        // name field is read.
        waitUntil("the address in the form", () -> "Delhi".equals(String.valueOf(states.getSelectedItem())));
        assertEquals("Meera", ((EditText) edit.findViewById(R.id.editaddressactivity_name_edittext)).getText().toString());
        type(edit, R.id.editaddressactivity_pincode_edittext, "");
        click(edit, "Verify");
        waitForToast("Please enter pincode");
        type(edit, R.id.editaddressactivity_pincode_edittext, "999999");
        click(edit, "Verify");
        waitForToast("Pincode is not valid");
        // The toast count is taken before the valid pincode, so any refusal toast after it would
        // raise the count.
        int toasts = ShadowToast.shownToastCount();
        type(edit, R.id.editaddressactivity_pincode_edittext, "560001");
        click(edit, "Verify");
        // The check shows a dialog while it runs, and it has ended once that dialog is no longer
        // showing.
        waitUntil("the pincode check", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("a served pincode is not refused", toasts, ShadowToast.shownToastCount());
        type(edit, R.id.editaddressactivity_city_edittext, "Bengaluru");
        states.setSelection(3);
        click(edit, "Save");
        waitForToast("Address updated");
        // The list is resumed by hand again so it shows the edited city, pincode and state.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(addresses);
        waitForText(addresses, "Bengaluru - 560001");
        waitForText(addresses, "KA");
    }

    @Test
    public void anOrderedAddressComesBackFromTheStoreOnceAndCannotBeChanged() throws Exception {
        MainMenuTypeThree home = launchLoggedIn("meera51@example.com");
        placeOrder(home);
        MyAddressesActivity checkout = next(MyAddressesActivity.class);
        addAddress(checkout, "Meera", "Pune");
        click(checkout, "Confirm");
        next(OrderConfirmationActivity.class);
        // The address saved at checkout must appear in the book exactly once.
        MyAddressesActivity book = myAddresses(home);
        waitForText(book, "Pune - 110001");
        assertEquals(1, ((ListView) book.findViewById(R.id.myaddresses_listview)).getCount());
        // findViewById finds the first row's buttons, which with one row belong to the ordered
        // address; both hidden means it cannot be edited or removed.
        assertEquals(View.GONE, book.findViewById(R.id.myaddresses_item_row_edit_view).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.myaddresses_item_row_remove_view).getVisibility());
    }

    @Test
    public void eachGuestSeesOnlyTheirOwnAddresses() throws Exception {
        GuestLoginActivity guest = guestLogin();
        addAddress(proceedAsGuest(guest, "asha52@example.com"), "Asha", "Delhi");
        waitForText(proceedAsGuest(guest, "ravi52@example.com"), "No addresses");
        // Switching back to the first guest brings back her address, so the empty book was the
        // second guest's own.
        waitForText(proceedAsGuest(guest, "asha52@example.com"), "Asha Rao");
    }
}
