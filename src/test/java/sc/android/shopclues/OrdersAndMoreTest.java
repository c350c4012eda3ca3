/*
 * Tests the My orders screens and the More tab, along with the pages, dialogs and intents its rows
 * open; every test starts from openMore. Tapping the orders, returns, details, exchange and return
 * rows must move between those screens. The More tab must list the info rows that have a body,
 * plus the support, contact and login rows. Contact us may start a phone call only after
 * CALL_PHONE is granted, FAQ and chat show an "unavailable" dialog, and rate and share build links
 * from the package name. Each check goes through Robolectric shadows of the activity, the web view
 * or the alert dialog.
 */
package sc.android.shopclues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import sc.android.shopclues.activities.AboutUsActivity;
import sc.android.shopclues.activities.ContactUsActivity;
import sc.android.shopclues.activities.ExchangeOrderActivity;
import sc.android.shopclues.activities.FAQActivity;
import sc.android.shopclues.activities.LoginOptionActivity;
import sc.android.shopclues.activities.MainActivityContainer;
import sc.android.shopclues.activities.MyOrdersActivity;
import sc.android.shopclues.activities.MyOrdersDetailsActivity;
import sc.android.shopclues.activities.ReturnOrderActivity;

/** Orders, the More tab and the screens it opens. */
public class OrdersAndMoreTest extends AppTestBase {

    /** Launches to home, opens the More tab and waits until its config and info replies are in. */
    private View openMore() {
        MainMenuTypeThree home = launchToHome();
        openTab(home, "More");
        // The More tab's fragment sits at index 4 of the tab adapter's cache, and its root view is
        // what the tests search for row text.
        View more = home.tabAdapter.getCachedFragment(4).getView();
        waitForText(more, "About Us");
        waitForText(more, "Login");
        return more;
    }

    @Test
    public void myOrdersShowsOrdersAndReturnsTabsWithDetailsReturnAndExchange() {
        click(openMore(), "My orders");
        MyOrdersActivity orders = next(MyOrdersActivity.class);
        View ordersTab = orders.findViewById(R.id.layout_orders);
        View returnsTab = orders.findViewById(R.id.layout_returns);
        // The orders layout holds one child per order, and the test server supplies two.
        assertEquals(2, ((ViewGroup) ordersTab).getChildCount());
        orders.findViewById(R.id.txtView_my_returns).performClick();
        // Switching to returns hides the orders layout instead of removing it, so the same view is
        // reused when switching back.
        assertEquals(View.GONE, ordersTab.getVisibility());
        assertEquals(2, ((ViewGroup) returnsTab).getChildCount());
        returnsTab.findViewById(R.id.imgView_order_return_image).performClick();
        next(ReturnOrderActivity.class);
        orders.findViewById(R.id.txtView_my_orders).performClick();
        assertEquals(View.VISIBLE, ordersTab.getVisibility());
        // Tapping an order's image opens its details, and from that one details screen both the
        // exchange option and the return option open their own screen.
        ordersTab.findViewById(R.id.imgView_order_image).performClick();
        MyOrdersDetailsActivity details = next(MyOrdersDetailsActivity.class);
        details.findViewById(R.id.txtView_exchange_option).performClick();
        next(ExchangeOrderActivity.class);
        details.findViewById(R.id.txtView_return_option).performClick();
        next(ReturnOrderActivity.class);
    }

    @Test
    public void moreTabShowsInfoSupportContactAndLoginRows() {
        View more = openMore();
        // Info rows come from the More feature's elements; the one with an empty body is left out.
        assertNotNull(findText(more, "Shipping"));
        assertNull(findText(more, "Returns"));
        assertNotNull(findText(more, "FAQ"));
        assertNotNull(findText(more, "Chat with us"));
        assertNotNull(findText(more, "Contact us"));
        click(more, "Login");
        next(LoginOptionActivity.class);
    }

    @Test
    public void infoRowOpensItsPage() {
        click(openMore(), "Shipping");
        MainActivityContainer page = next(MainActivityContainer.class);
        // The container adds the web view only later, so it is polled for before the title and the
        // HTML are read.
        waitUntil("the page body", () -> page.findViewById(R.id.more_page_webview) != null);
        assertEquals("Shipping", page.getTitle().toString());
        // The body goes in through loadDataWithBaseURL, whose last data the WebView shadow
        // records.
        String html = shadowOf((WebView) page.findViewById(R.id.more_page_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Orders ship within five days."));
    }

    @Test
    public void contactUsShowsTheStoreAndCallsItsNumberOnlyOnceThePermissionIsGranted() {
        click(openMore(), "Contact us");
        ContactUsActivity contact = next(ContactUsActivity.class);
        waitForText(contact, "support@store.example");
        // The row is found by the number as shown, and clicking it only asks for CALL_PHONE.
        click(contact.findViewById(R.id.layout_contact_number), "+91-11-0000-0000");
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        String[] asked = {Manifest.permission.CALL_PHONE};
        // A denial and an empty result array (an interrupted request) must both leave the call
        // unstarted. The loop drains every activity started so far and fails on any ACTION_CALL.
        contact.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
        contact.onRequestPermissionsResult(1, asked, new int[0]);
        Intent started;
        while ((started = shadowOf(contact).getNextStartedActivity()) != null) {
            assertTrue(started.toString(), !Intent.ACTION_CALL.equals(started.getAction()));
        }
        // Only a grant starts the call. The shown number's dashes are dropped in its URI, so
        // "+91-11-0000-0000" becomes "tel:+911100000000".
        contact.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:+911100000000", started(Intent.ACTION_CALL).getDataString());
    }

    @Test
    public void faqAndSupportChatSaySupportChatIsUnavailable() {
        View more = openMore();
        click(more, "FAQ");
        assertEquals("Support chat is not available here.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Clearing the latest dialog makes sure the second check sees the dialog raised by "Chat
        // with us", not the one left by FAQ.
        ShadowAlertDialog.reset();
        click(more, "Chat with us");
        assertEquals("Support chat is not available here.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void rateOpensTheStorePageAndShareSendsTheAppLink() {
        View more = openMore();
        // The expected Play Store link is built from the app's package name, and both rate and
        // share must use it.
        String storePage = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        click(more, "Rate us");
        assertEquals(storePage, started(Intent.ACTION_VIEW).getDataString());
        click(more, "Share app");
        String text = shared();
        // The shared text must open with the greeting and end with the store link, whatever stands
        // between them.
        assertTrue(text, text.startsWith("Hey! Have you tried Shop's") && text.endsWith(storePage));
    }

    @Test
    public void faqAndAboutUsOpenFromTheMenuOfTheScreensThatShowIt() {
        click(openMore(), "Contact us");
        // FAQ opens from the contact screen's options menu and About us from FAQ's menu; each new
        // screen's action bar title confirms which one opened.
        shadowOf(next(ContactUsActivity.class)).clickMenuItem(R.id.action_faq);
        FAQActivity faq = next(FAQActivity.class);
        assertEquals("FAQ", faq.getSupportActionBar().getTitle());
        shadowOf(faq).clickMenuItem(R.id.action_about_us);
        assertEquals("About us", next(AboutUsActivity.class).getSupportActionBar().getTitle());
    }
}
