package sc.android.shopclues;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.pm.PackageManager;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;

import ecommerce.privaza.shopclues.common.Utility;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import sc.android.shopclues.activities.LoginActivity;
import sc.android.shopclues.activities.LoginOptionActivity;

/** Helpers for the account tests (issue 12). */
public abstract class Issue12TestBase extends AppTestBase {

    /** Each test starts logged out (the app's singletons outlive a test). */
    @Before
    public void startLoggedOut() {
        Utility.getInstance(app).logoutLocally();
    }

    /** Clicks the view, or the nearest parent that takes clicks. */
    protected static void click(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Answers the phone-state permission request as a user who grants it. */
    protected void grantPhoneState(Activity activity) {
        String[] permission = {Manifest.permission.READ_PHONE_STATE};
        waitUntil("the permission request", () -> shadowOf(activity).getLastRequestedPermission() != null);
        // The system's permission dialog is an activity too: it has been shown and answered.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
        shadowOf(app).grantPermissions(permission);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                permission, new int[] {PackageManager.PERMISSION_GRANTED});
    }

    /**
     * Waits until the screen finishes, then hands its result to the screen that started it, which
     * comes back to the front (paused while the other one was shown).
     */
    protected static void returnResult(Activity child, Activity parent) {
        waitUntil(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(parent);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        instrumentation.callActivityOnResume(parent);
    }

    /** The More tab's login row opens the login options. */
    protected static LoginOptionActivity openLoginOptions(MainMenuTypeThree home) {
        click(findText(home.findViewById(R.id.sliding_tabs), "More"));
        click(waitForText(home, "Login"));
        return next(home, LoginOptionActivity.class);
    }

    protected static LoginActivity openLogin(LoginOptionActivity options) {
        click(options.findViewById(R.id.btn_login));
        return next(options, LoginActivity.class);
    }

    protected static CharSequence error(Activity activity, int inputLayoutId) {
        return ((TextInputLayout) activity.findViewById(inputLayoutId)).getError();
    }

    /** Registers an account on the backend, as another device would, verifying the phone if asked. */
    protected static void signUp(String email, String phone, String password, boolean verify) throws Exception {
        String token = post("token.php", "{\"client_id\":\"local-client\",\"client_secret\":\"local-secret\"}", "")
                .get("access_token").getAsString();
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))));
        post("signup", "{\"key\":\"local-sc-key\",\"email\":\"" + email + "\",\"phone\":\"" + phone
                + "\",\"password\":\"" + md5 + "\",\"firstname\":\"Test\",\"lastname\":\"User\"}", token);
        if (verify) {
            post("verifyotp", "{\"key\":\"local-sc-key\",\"user_login\":\"" + email + "\",\"otp\":\""
                    + server.lastOtp(email) + "\"}", token);
        }
    }

    private static JsonObject post(String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
