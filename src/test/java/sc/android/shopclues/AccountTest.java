package sc.android.shopclues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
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
import sc.android.shopclues.activities.OrderConfirmationActivity;
import sc.android.shopclues.activities.ResetPasswordActivity;
import sc.android.shopclues.activities.SettingsActivity;

/** Jobs 40 to 48: log in, register, one-time passwords, passwords, log out, options, profile. */
public class AccountTest extends Issue12TestBase {

    @Test
    public void logInFromTheMoreTab() throws Exception {
        signUp("ann@account.test", "7012000001", "secret1", true);
        MainMenuTypeThree home = launchToHome();
        LoginOptionActivity options = openLoginOptions(home);
        LoginActivity login = openLogin(options);
        click(login.findViewById(R.id.btn_login));
        grantPhoneState(login);
        assertEquals("Please enter your email", error(login, R.id.login_username_TextInputLayout));
        type(login, R.id.editTxt_edit_username, "ann@account.test");
        type(login, R.id.editTxt_password, "secret1");
        click(login.findViewById(R.id.btn_login));
        returnResult(login, options);
        returnResult(options, home);
        waitForText(home, "Logout");
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginRefusesAMissingOrWrongPassword() throws Exception {
        signUp("gus@account.test", "7012000007", "secret9", true);
        LoginActivity login = openLogin(openLoginOptions(launchToHome()));
        type(login, R.id.editTxt_edit_username, "gus@account.test");
        click(login.findViewById(R.id.btn_login));
        grantPhoneState(login);
        assertEquals("Please enter the password", error(login, R.id.login_password_TextInputLayout));
        type(login, R.id.editTxt_password, "secret0");
        click(login.findViewById(R.id.btn_login));
        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null && findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1. Wrong email, phone or password") != null);
        assertFalse(login.isFinishing());
        assertFalse(Utility.getInstance(app).IsUserLoggedIn());
    }

    @Test
    public void registerAndVerifyThePhone() {
        MainMenuTypeThree home = launchToHome();
        LoginOptionActivity options = openLoginOptions(home);
        LoginActivity login = openLogin(options);
        click(login.findViewById(R.id.btnRegister_ActivityLogin));
        grantPhoneState(login);
        LoginRegisterActivity register = next(login, LoginRegisterActivity.class);
        ViewGroup form = register.findViewById(R.id.layout_register_details);
        waitUntil("the register form", () -> form.getChildCount() == 6);
        String[] values = {"Bea", "Bell", "bea@account.test", "7012000002", "secret2", "secret3"};
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.getChildAt(i).findViewById(R.id.ui_Material_EditText_EditText)).setText(values[i]);
        }
        click(register.findViewById(R.id.btn_register));
        assertEquals("The passwords do not match",
                ((TextInputLayout) form.getChildAt(5).findViewById(R.id.ui_Material_EditText_TextInputLayout)).getError());
        ((EditText) form.getChildAt(5).findViewById(R.id.ui_Material_EditText_EditText)).setText("secret2");
        click(register.findViewById(R.id.btn_register));
        OTPActivity otp = next(register, OTPActivity.class);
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
        signUp("cal@account.test", "7012000003", "secret4", false);
        MainMenuTypeThree home = launchToHome();
        LoginOptionActivity options = openLoginOptions(home);
        LoginActivity login = openLogin(options);
        type(login, R.id.editTxt_edit_username, "cal@account.test");
        type(login, R.id.editTxt_password, "secret4");
        click(login.findViewById(R.id.btn_login));
        grantPhoneState(login);
        OTPActivity otp = next(login, OTPActivity.class);
        click(otp.findViewById(R.id.btn_verify));
        assertEquals("Please enter the one-time password", error(otp, R.id.otp_TextInputLayout));
        String first = server.lastOtp("cal@account.test");
        type(otp, R.id.editTxt_edit_otp, first.equals("000000") ? "111111" : "000000");
        click(otp.findViewById(R.id.btn_verify));
        waitUntil("the rejection", () -> "1. The one-time password is not valid".equals(ShadowToast.getTextOfLatestToast()));
        click(otp.findViewById(R.id.btnTryAgain));
        waitUntil("a new password", () -> "A one-time password has been sent".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(first, server.lastOtp("cal@account.test"));
        type(otp, R.id.editTxt_edit_otp, server.lastOtp("cal@account.test"));
        click(otp.findViewById(R.id.btn_verify));
        returnResult(otp, login);
        returnResult(login, options);
        returnResult(options, home);
        waitForText(home, "Logout");
    }

    @Test
    public void forgotPasswordSendsAOneTimePassword() throws Exception {
        signUp("dan@account.test", "7012000004", "secret5", true);
        ForgotPasswordActivity forgot = openForgotPassword();
        click(forgot.findViewById(R.id.btn_reset));
        assertEquals("Please enter your mobile number or email", error(forgot, R.id.userinput_TextInputLayout));
        type(forgot, R.id.editTxt_userinput, "nobody@account.test");
        click(forgot.findViewById(R.id.btn_reset));
        waitUntil("the failure", () -> "1. No account found for nobody@account.test".equals(ShadowToast.getTextOfLatestToast()));
        type(forgot, R.id.editTxt_userinput, "7012000004");
        click(forgot.findViewById(R.id.btn_reset));
        next(forgot, OTPActivity.class);
        assertEquals("A one-time password has been sent", ShadowToast.getTextOfLatestToast());
        assertEquals(6, server.lastOtp("dan@account.test").length());
    }

    @Test
    public void resetThePasswordAndLogInWithIt() throws Exception {
        signUp("eve@account.test", "7012000005", "secret6", true);
        ForgotPasswordActivity forgot = openForgotPassword();
        type(forgot, R.id.editTxt_userinput, "eve@account.test");
        click(forgot.findViewById(R.id.btn_reset));
        OTPActivity otp = next(forgot, OTPActivity.class);
        type(otp, R.id.editTxt_edit_otp, server.lastOtp("eve@account.test"));
        click(otp.findViewById(R.id.btn_verify));
        ResetPasswordActivity reset = next(otp, ResetPasswordActivity.class);
        type(reset, R.id.editTxt_edit_password, "new77");
        click(reset.findViewById(R.id.btn_verify));
        assertEquals("The password must have at least 6 characters", error(reset, R.id.password_TextInputLayout));
        type(reset, R.id.editTxt_edit_password, "newpass7");
        type(reset, R.id.editTxt_confirm_password, "newpass8");
        click(reset.findViewById(R.id.btn_verify));
        assertEquals("The passwords do not match", error(reset, R.id.confirm_password_TextInputLayout));
        type(reset, R.id.editTxt_confirm_password, "newpass7");
        click(reset.findViewById(R.id.btn_verify));
        returnResult(reset, otp);
        returnResult(otp, forgot);
        waitUntil("forgot password to close", forgot::isFinishing);
        type(login, R.id.editTxt_edit_username, "eve@account.test");
        type(login, R.id.editTxt_password, "newpass7");
        click(login.findViewById(R.id.btn_login));
        waitUntil("login to finish", login::isFinishing);
        assertTrue(Utility.getInstance(app).IsUserLoggedIn());
    }

    private LoginActivity login;

    private ForgotPasswordActivity openForgotPassword() {
        login = openLogin(openLoginOptions(launchToHome()));
        click(login.findViewById(R.id.txtView_forgot_password));
        grantPhoneState(login);
        return next(login, ForgotPasswordActivity.class);
    }

    @Test
    public void logOutFromTheMoreTab() throws Exception {
        signUp("fay@account.test", "7012000006", "secret8", true);
        MainMenuTypeThree home = launchToHome();
        LoginOptionActivity options = openLoginOptions(home);
        login = openLogin(options);
        type(login, R.id.editTxt_edit_username, "fay@account.test");
        type(login, R.id.editTxt_password, "secret8");
        click(login.findViewById(R.id.btn_login));
        grantPhoneState(login);
        returnResult(login, options);
        returnResult(options, home);
        click(waitForText(home, "Logout"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(home, "Login");
        assertFalse(Utility.getInstance(app).IsUserLoggedIn());
    }

    @Test
    public void loginOptionsOpenRegisterAndGuestCheckout() {
        MainMenuTypeThree home = launchToHome();
        LoginOptionActivity options = openLoginOptions(home);
        click(options.findViewById(R.id.btn_register));
        next(options, LoginRegisterActivity.class);
        click(options.findViewById(R.id.btn_continue_as_a_guest));
        assertTrue(options.isFinishing());
        assertEquals(OrderConfirmationActivity.class.getName(),
                shadowOf(options).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsOpenEditProfile() {
        MainMenuTypeThree home = launchToHome();
        click(findText(home.findViewById(R.id.sliding_tabs), "Profile"));
        click(waitForText(home, "My account"));
        click(waitForText(home, "Settings"));
        SettingsActivity settings = next(home, SettingsActivity.class);
        click(waitForText(settings, "Edit profile"));
        waitForText(next(settings, EditProfileActivity.class), "Edit profile");
    }

    @Test
    public void myCashback() {
        MainMenuTypeThree home = launchToHome();
        click(findText(home.findViewById(R.id.sliding_tabs), "Profile"));
        click(waitForText(home, "My account"));
        click(waitForText(home, "My cashback"));
        waitForText(next(home, CashbackActivity.class), "My cashback");
    }
}
