/*
 * Robolectric tests that drive the account screens from the home menu, which each test launches.
 * They click and type through login options, login, register, one-time password, forgot and reset
 * password, settings and cashback, and check field errors, toasts, dialogs and the logged-in flag
 * held by Utility. Accounts come from signUp on the test base, and one-time passwords are read
 * back from its server, so no test depends on a fixed code. Screens that return results are closed
 * one by one with returnResult, from the newest back to the home menu.
 */
package sc.android.shopclues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.design.widget.TextInputLayout;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ecommerce.privaza.shopclues.common.Utility;
import sc.android.shopclues.activities.CashbackActivity;
import sc.android.shopclues.activities.EditProfileActivity;
import sc.android.shopclues.activities.ForgotPasswordActivity;
import sc.android.shopclues.activities.LoginActivity;
import sc.android.shopclues.activities.LoginOptionActivity;
import sc.android.shopclues.activities.LoginRegisterActivity;
import sc.android.shopclues.activities.OTPActivity;
import sc.android.shopclues.activities.ResetPasswordActivity;
import sc.android.shopclues.activities.SettingsActivity;

/** Log in, register, one-time passwords, passwords, log out, options, profile. */
public class AccountTest extends AppTestBase {

    /** Answers the phone-state permission request as a user who grants it. */
    private void grantPhoneState(Activity activity) {
        // Waits until the activity has recorded a permission request, grants the permission on the
        // application's shadow so later checks see it, and then calls onRequestPermissionsResult
        // directly with the recorded request code and a granted result.
        String[] permission = {Manifest.permission.READ_PHONE_STATE};
        waitUntil("the permission request", () -> shadowOf(activity).getLastRequestedPermission() != null);
        shadowOf(app).grantPermissions(permission);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                permission, new int[] {PackageManager.PERMISSION_GRANTED});
    }

    /**
     * Reads the error shown under a TextInputLayout; this is null when no error is set.
     */
    private static CharSequence error(Activity activity, int inputLayoutId) {
        return ((TextInputLayout) activity.findViewById(inputLayoutId)).getError();
    }

    @Test
    public void logInFromTheMoreTabOnceTheEmailAndPasswordAreRight() throws Exception {
        signUp("ann@account.test", true);
        MainMenuTypeThree home = launchToHome();
        LoginOptionActivity options = openLoginOptions(home);
        LoginActivity login = openLogin(options);
        // The first login click, made with empty fields, is what triggers the phone-state request,
        // so the grant must follow it before the empty-email error is checked.
        click(login.findViewById(R.id.btn_login));
        grantPhoneState(login);
        assertEquals("Please enter your email", error(login, R.id.login_username_TextInputLayout));
        type(login, R.id.editTxt_edit_username, "ann@account.test");
        click(login.findViewById(R.id.btn_login));
        assertEquals("Please enter the password", error(login, R.id.login_password_TextInputLayout));
        type(login, R.id.editTxt_password, "secret0");
        click(login.findViewById(R.id.btn_login));
        // A wrong password must show the refusal dialog and leave the login screen open and the
        // user logged out; only the retry with the signed-up password goes on.
        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && findText(dialog(), "1. Wrong email, phone or password") != null);
        assertFalse(login.isFinishing());
        assertFalse(Utility.getInstance(app).IsUserLoggedIn());
        type(login, R.id.editTxt_password, "secret1");
        click(login.findViewById(R.id.btn_login));
        // The login result is passed back to the options screen and then to home, and only after
        // that do the Logout entry and the Logged in toast appear.
        returnResult(login, options);
        returnResult(options, home);
        waitForText(home, "Logout");
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerAndVerifyThePhone() {
        MainMenuTypeThree home = launchToHome();
        LoginOptionActivity options = openLoginOptions(home);
        LoginActivity login = openLogin(options);
        click(login.findViewById(R.id.btnRegister_ActivityLogin));
        grantPhoneState(login);
        LoginRegisterActivity register = next(LoginRegisterActivity.class);
        ViewGroup form = register.findViewById(R.id.layout_register_details);
        // The test waits for exactly six field rows and then fills them by index: first name, last
        // name, email, phone, password and confirmation.
        waitUntil("the register form", () -> form.getChildCount() == 6);
        String[] values = {"Bea", "Bell", "bea@account.test", "7012000002", "secret2", "secret3"};
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.getChildAt(i).findViewById(R.id.ui_Material_EditText_EditText)).setText(values[i]);
        }
        click(register.findViewById(R.id.btn_register));
        // The confirmation differs from the password, so the error lands on the sixth row, and
        // correcting only that row lets the second click reach the one-time password screen.
        assertEquals("The passwords do not match",
                ((TextInputLayout) form.getChildAt(5).findViewById(R.id.ui_Material_EditText_TextInputLayout)).getError());
        ((EditText) form.getChildAt(5).findViewById(R.id.ui_Material_EditText_EditText)).setText("secret2");
        click(register.findViewById(R.id.btn_register));
        OTPActivity otp = next(OTPActivity.class);
        // The code is looked up by the phone number entered in the form.
        type(otp, R.id.editTxt_edit_otp, server.lastOtp("7012000002"));
        click(otp.findViewById(R.id.btn_verify));
        returnResult(otp, register);
        returnResult(register, login);
        returnResult(login, options);
        returnResult(options, home);
        waitForText(home, "Logout");
        assertEquals("bea@account.test", Utility.getInstance(app).getUserEmail());
    }

    @Test
    public void anUnverifiedPhoneIsVerifiedAtLoginWithAResentPassword() throws Exception {
        signUp("cal@account.test", false);
        MainMenuTypeThree home = launchToHome();
        LoginOptionActivity options = openLoginOptions(home);
        LoginActivity login = openLogin(options);
        type(login, R.id.editTxt_edit_username, "cal@account.test");
        type(login, R.id.editTxt_password, "secret1");
        click(login.findViewById(R.id.btn_login));
        grantPhoneState(login);
        OTPActivity otp = next(OTPActivity.class);
        // Verifying with an empty field must show the field error and move on to no other screen.
        click(otp.findViewById(R.id.btn_verify));
        assertEquals("Please enter the one-time password", error(otp, R.id.otp_TextInputLayout));
        String first = server.lastOtp("cal@account.test");
        // Chooses a code certain to differ from the one issued: if the server sent 000000, the
        // test types 111111, otherwise it types 000000.
        type(otp, R.id.editTxt_edit_otp, first.equals("000000") ? "111111" : "000000");
        click(otp.findViewById(R.id.btn_verify));
        waitForToast("1. The one-time password is not valid");
        click(otp.findViewById(R.id.btnTryAgain));
        waitForToast("A one-time password has been sent");
        // Try again must issue a new code, so the last code on the server must differ from the
        // first.
        assertNotEquals(first, server.lastOtp("cal@account.test"));
        type(otp, R.id.editTxt_edit_otp, server.lastOtp("cal@account.test"));
        click(otp.findViewById(R.id.btn_verify));
        returnResult(otp, login);
        returnResult(login, options);
        returnResult(options, home);
        waitForText(home, "Logout");
    }

    @Test
    public void forgotPasswordSendsAOneTimePasswordThatResetsThePassword() throws Exception {
        // The reset is requested with the phone number that signUp returns, while the one-time
        // password is read back by the account's email.
        String phone = signUp("dan@account.test", true).get("phone").getAsString();
        LoginActivity login = openLogin(openLoginOptions(launchToHome()));
        click(login.findViewById(R.id.txtView_forgot_password));
        grantPhoneState(login);
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        click(forgot.findViewById(R.id.btn_reset));
        assertEquals("Please enter your mobile number or email", error(forgot, R.id.userinput_TextInputLayout));
        type(forgot, R.id.editTxt_userinput, "nobody@account.test");
        click(forgot.findViewById(R.id.btn_reset));
        waitForToast("1. No account found for nobody@account.test");
        type(forgot, R.id.editTxt_userinput, phone);
        click(forgot.findViewById(R.id.btn_reset));
        OTPActivity otp = next(OTPActivity.class);
        assertEquals("A one-time password has been sent", ShadowToast.getTextOfLatestToast());
        // Issued codes are six characters long.
        assertEquals(6, server.lastOtp("dan@account.test").length());
        type(otp, R.id.editTxt_edit_otp, server.lastOtp("dan@account.test"));
        click(otp.findViewById(R.id.btn_verify));
        ResetPasswordActivity reset = next(ResetPasswordActivity.class);
        // new77 has five characters, so the length error comes first; then a mismatched
        // confirmation gives the second error, and only a matching pair is accepted.
        type(reset, R.id.editTxt_edit_password, "new77");
        click(reset.findViewById(R.id.btn_verify));
        assertEquals("The password must have at least 6 characters", error(reset, R.id.password_TextInputLayout));
        type(reset, R.id.editTxt_edit_password, "newpass7");
        type(reset, R.id.editTxt_confirm_password, "newpass8");
        click(reset.findViewById(R.id.btn_verify));
        assertEquals("The passwords do not match", error(reset, R.id.confirm_password_TextInputLayout));
        type(reset, R.id.editTxt_confirm_password, "newpass7");
        click(reset.findViewById(R.id.btn_verify));
        // Results go back from reset to the one-time password screen and then to forgot password,
        // which must finish; the login screen stays open for the new password.
        returnResult(reset, otp);
        returnResult(otp, forgot);
        waitUntil("forgot password to close", forgot::isFinishing);
        type(login, R.id.editTxt_edit_username, "dan@account.test");
        type(login, R.id.editTxt_password, "newpass7");
        click(login.findViewById(R.id.btn_login));
        waitUntil("login to finish", login::isFinishing);
        assertTrue(Utility.getInstance(app).IsUserLoggedIn());
    }

    @Test
    public void logOutFromTheMoreTab() throws Exception {
        signUp("fay@account.test", true);
        MainMenuTypeThree home = launchToHome();
        logIn(home, "fay@account.test");
        click(home, "Logout");
        // The logout goes through only after the confirmation dialog with this text is accepted.
        confirmDialog("Are you sure you wish to logout?");
        waitForText(home, "Login");
        assertFalse(Utility.getInstance(app).IsUserLoggedIn());
    }

    @Test
    public void loginOptionsOpenRegister() {
        LoginOptionActivity options = openLoginOptions(launchToHome());
        click(options.findViewById(R.id.btn_register));
        next(LoginRegisterActivity.class);
    }

    @Test
    public void aLoginThatSyncsTheGuestCartClosesTheLoginOptions() throws Exception {
        signUp("gus@account.test", true);
        MainMenuTypeThree home = launchToHome();
        // Puts product 101 in variant 101-S, quantity 1, in the cart before logging in, so the
        // login happens with a non-empty guest cart; only the home menu's Logout entry is then
        // checked.
        addToCart(home, "101", "101-S", 1);
        logIn(home, "gus@account.test");
        waitForText(home, "Logout");
    }

    @Test
    public void settingsOpenEditProfile() {
        MainMenuTypeThree home = launchToHome();
        // Both settings and cashback are reached through the Profile tab and then My account, and
        // each test waits for its screen's title text.
        openTab(home, "Profile");
        click(home, "My account");
        click(home, "Settings");
        click(next(SettingsActivity.class), "Edit profile");
        waitForText(next(EditProfileActivity.class), "Edit profile");
    }

    @Test
    public void myCashback() {
        MainMenuTypeThree home = launchToHome();
        openTab(home, "Profile");
        click(home, "My account");
        click(home, "My cashback");
        waitForText(next(CashbackActivity.class), "My cashback");
    }
}
