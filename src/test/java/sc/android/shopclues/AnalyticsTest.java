package sc.android.shopclues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import privaza.android.baselib.util.AppFunctions;

public class AnalyticsTest extends Issue15TestBase {

    @Test
    public void enabledScreensAndEventsAreTracked() throws Exception {
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(app).getHits();
        hits.clear();
        MainMenuTypeThree home = launchToHome();
        waitUntil("the analytics settings", () -> !AppFunctions.getInstance(app).getAnalyticsResponse().isEmpty());
        homeProduct(home, "Smartphone X");
        for (String tab : new String[] {"Categories", "Profile", "Cart", "Home"}) {
            openTab(home, tab);
        }
        List<String> screens = new ArrayList<>();
        for (Map<String, String> hit : hits) {
            assertEquals("UA-LOCAL-1", hit.get("&tid"));
            screens.add(hit.get("&cd"));
        }
        // The Profile tab's screen is not enabled in the analytics settings.
        assertEquals(List.of("Categories", "Cart", "Home"), screens);
        // A push's share action is tracked as an event and logged with the backend.
        int logged = server.clicks().size();
        push("message", "Sale", "share", "Half price at the store");
        notification("Sale").actions[0].actionIntent.send();
        waitUntil("the share click to be logged", () -> server.clicks().stream().skip(logged).anyMatch(c ->
                c.get("action").getAsString().equals("Share Click") && c.get("page").getAsString().equals("notification")));
        assertTrue(hits.stream().anyMatch(h -> "event".equals(h.get("&t")) && "Share Click".equals(h.get("&ea"))
                && "Push Notification".equals(h.get("&el"))));
    }
}
