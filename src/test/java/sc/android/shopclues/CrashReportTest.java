/*
 * Checks crash reporting end to end under Robolectric, with both tests reading server.exceptions()
 * as JSON records carrying "type" and "cause_of_error". In the first test, an exception thrown on
 * a background thread while the search screen is open must kill the process and bring up the crash
 * screen. It must also leave an "UncaughtException" report whose cause holds the thrown message,
 * exit with status 10 once the report button is pressed, and start the preview launcher again. The
 * second test opens a push after leaving the preview. That push must produce a "CaughtException"
 * report whose cause names the failing feature lookup.
 */
package sc.android.shopclues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import privaza.android.uncaughtexception.ErrorIds;
import privaza.android.uncaughtexception.ExceptionActivity;
import sc.android.shopclues.activities.HandleNotificationActivity;
import sc.android.shopclues.activities.PreviewMainActivity;
import sc.android.shopclues.activities.SearchProductActivity;

public class CrashReportTest extends PreviewAndPushTestBase {

    @Test
    public void uncaughtCrashIsReportedAndTheAppRestarts() throws Exception {
        MainMenuTypeThree home = launchToHome();
        shadowOf(home).clickMenuItem(R.id.action_search);
        next(SearchProductActivity.class);
        // Throwing on a separate thread sends the exception to the uncaught exception handler
        // instead of failing the test thread, and join lets that handler finish before anything is
        // asserted.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash under test");
        });
        crashing.start();
        crashing.join();
        // ShadowProcess records killProcess calls instead of ending the JVM, so the kill of this
        // very process can be checked.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ExceptionActivity crashScreen = next(ExceptionActivity.class);
        // The app ends its process with System.exit once the report is in; here that exit throws.
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check is allowed so that installing this manager blocks
            // nothing else; only checkExit throws, turning System.exit(n) into a SecurityException
            // whose message is "exit n".
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            crashScreen.findViewById(ErrorIds.button).performClick();
            // The condition never holds, so the wait can end only through the exit's
            // SecurityException; assertThrows fails if it ends any other way.
            SecurityException exit = assertThrows(SecurityException.class,
                    () -> waitUntil("the app to exit", () -> false));
            assertEquals("exit 10", exit.getMessage());
        } finally {
            // Removing the manager in finally keeps the exit trap from reaching later tests, even
            // when an assertion above fails.
            System.setSecurityManager(null);
        }
        assertTrue(server.exceptions().stream().anyMatch(r -> r.get("type").getAsString().equals("UncaughtException")
                && r.get("cause_of_error").getAsString().contains("crash under test")));
        started(PreviewMainActivity.class.getName());
    }

    @Test
    public void caughtFaultIsReportedWithItsStackTrace() throws Exception {
        exitPreview(previewHome());
        // Counting the reports first lets the wait below skip the older ones, so only a report
        // raised by this push can match.
        int reported = server.exceptions().size();
        // A push opened once the store's settings are gone: the feature lookup fails and is caught.
        push("message", "Still in stock", "app_feature_id", "1");
        notification("Still in stock").contentIntent.send();
        next(HandleNotificationActivity.class);
        waitUntil("the report", () -> server.exceptions().stream().skip(reported).anyMatch(r -> r.get("type").getAsString().equals("CaughtException")
                && r.get("cause_of_error").getAsString().contains("findFeatureById")));
    }
}
