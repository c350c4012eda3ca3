package sc.android.shopclues;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startReachesTheHomeTabWithTheStoresProducts() {
        MainMenuTypeThree home = launchToHome();
        homeProduct(home, "Smartphone X");
    }
}
