/*
 * Checks which screens of a walk through the home and its tabs reach Google Analytics, and under
 * which tracking id.
 */
package sc.android.shopclues;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import privaza.android.baselib.util.AppFunctions;

public class AnalyticsTest extends AppTestBase {

    @Test
    public void enabledScreensAreTracked() {
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(app).getHits();
        // Hits from earlier tests are dropped, so only this walk's screens are compared.
        hits.clear();
        MainMenuTypeThree home = launchToHome();
        // The tabs are opened only after the analytics settings arrive, since those settings
        // decide which screens are tracked.
        waitUntil("the analytics settings", () -> !AppFunctions.getInstance(app).getAnalyticsResponse().isEmpty());
        homeProduct(home, "Smartphone X");
        for (String tab : new String[] {"Categories", "Profile", "Cart", "Home"}) {
            openTab(home, tab);
        }
        List<String> screens = new ArrayList<>();
        for (Map<String, String> hit : hits) {
            // Every hit must carry the local tracking id.
            assertEquals("UA-LOCAL-1", hit.get("&tid"));
            screens.add(hit.get("&cd"));
        }
        // The Profile tab's screen is not enabled in the analytics settings.
        assertEquals(List.of("Categories", "Cart", "Home"), screens);
    }
}
