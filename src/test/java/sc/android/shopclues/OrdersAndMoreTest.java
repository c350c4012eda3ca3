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
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import sc.android.shopclues.activities.ContactUsActivity;
import sc.android.shopclues.activities.ExchangeOrderActivity;
import sc.android.shopclues.activities.LoginOptionActivity;
import sc.android.shopclues.activities.MainActivityContainer;
import sc.android.shopclues.activities.MyOrdersActivity;
import sc.android.shopclues.activities.MyOrdersDetailsActivity;
import sc.android.shopclues.activities.ReturnOrderActivity;
import sc.android.shopclues.view.SlidingTabLayout;

/** Jobs 51 to 57: orders, the More tab and the screens it opens. */
public class OrdersAndMoreTest extends AppTestBase {

    private MainMenuTypeThree home;

    /** Launches to home, opens the More tab and waits until its config and info replies are in. */
    private View openMore() {
        home = launchToHome();
        ((SlidingTabLayout) home.findViewById(R.id.sliding_tabs)).getTabStripView().getChildAt(4).performClick();
        waitUntil("the More tab", () -> home.tabAdapter.getCachedFragment(4) != null
                && home.tabAdapter.getCachedFragment(4).getView() != null);
        View more = home.tabAdapter.getCachedFragment(4).getView();
        waitUntil("the More tab's rows", () -> findText(more, "About Us") != null && findText(more, "Login") != null);
        // Drops what home started before (the phone-state permission request).
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        return more;
    }

    /** Clicks the row that holds the given text. */
    private static void tap(View root, String text) {
        ((View) findText(root, text).getParent()).performClick();
    }

    @Test
    public void myOrdersShowsOrdersAndReturnsTabsWithDetailsReturnAndExchange() {
        tap(openMore(), "My orders");
        MyOrdersActivity orders = next(home, MyOrdersActivity.class);
        View ordersTab = orders.findViewById(R.id.layout_orders);
        View returnsTab = orders.findViewById(R.id.layout_returns);
        assertEquals(2, ((android.view.ViewGroup) ordersTab).getChildCount());
        orders.findViewById(R.id.txtView_my_returns).performClick();
        assertEquals(View.GONE, ordersTab.getVisibility());
        assertEquals(2, ((android.view.ViewGroup) returnsTab).getChildCount());
        returnsTab.findViewById(R.id.imgView_order_return_image).performClick();
        next(orders, ReturnOrderActivity.class);
        orders.findViewById(R.id.txtView_my_orders).performClick();
        assertEquals(View.VISIBLE, ordersTab.getVisibility());
        ordersTab.findViewById(R.id.imgView_order_image).performClick();
        MyOrdersDetailsActivity details = next(orders, MyOrdersDetailsActivity.class);
        details.findViewById(R.id.txtView_exchange_option).performClick();
        next(details, ExchangeOrderActivity.class);
        details.findViewById(R.id.txtView_return_option).performClick();
        next(details, ReturnOrderActivity.class);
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
        tap(more, "Login");
        next(home, LoginOptionActivity.class);
    }

    @Test
    public void infoRowOpensItsPage() {
        tap(openMore(), "Shipping");
        MainActivityContainer page = next(home, MainActivityContainer.class);
        waitUntil("the page body", () -> page.findViewById(R.id.more_page_webview) != null);
        assertEquals("Shipping", page.getTitle().toString());
        String html = shadowOf((WebView) page.findViewById(R.id.more_page_webview)).getLastLoadData().data;
        assertTrue(html, html.contains("Orders ship within five days."));
    }

    @Test
    public void contactUsShowsTheStoreAndCallsItsNumber() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(openMore(), "Contact us");
        ContactUsActivity contact = next(home, ContactUsActivity.class);
        waitForText(contact, "support@store.example");
        waitForText(contact, "+91-11-0000-0000");
        tap(contact.findViewById(R.id.layout_contact_number), "+91-11");
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+911100000000", call.getDataString());
    }

    @Test
    public void callAsksForThePermissionAndCallsOnlyOnceGranted() {
        tap(openMore(), "Contact us");
        ContactUsActivity contact = next(home, ContactUsActivity.class);
        waitForText(contact, "+91-11");
        tap(contact.findViewById(R.id.layout_contact_number), "+91-11");
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        String[] asked = {Manifest.permission.CALL_PHONE};
        contact.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
        contact.onRequestPermissionsResult(1, asked, new int[0]);
        Intent started;
        while ((started = shadowOf(contact).getNextStartedActivity()) != null) {
            assertTrue(started.toString(), !Intent.ACTION_CALL.equals(started.getAction()));
        }
        contact.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:+911100000000", shadowOf(contact).getNextStartedActivity().getDataString());
    }

    @Test
    public void faqAndSupportChatSaySupportChatIsUnavailable() {
        View more = openMore();
        tap(more, "FAQ");
        assertEquals("Support chat is not available here.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.reset();
        tap(more, "Chat with us");
        assertEquals("Support chat is not available here.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void rateOpensTheStorePageAndShareSendsTheAppLink() {
        View more = openMore();
        String storePage = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        tap(more, "Rate us");
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(storePage, rate.getDataString());
        tap(more, "Share app");
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Hey! Have you tried Shop's") && text.endsWith(storePage));
    }
}
