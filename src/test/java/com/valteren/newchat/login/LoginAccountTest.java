package com.valteren.newchat.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.ExitActivity;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.login.LoginNewActivity;
import com.valteren.newchat.activity.mine.SettingActivity;
import com.valteren.newchat.activity.mine.VisitActivity;
import com.valteren.newchat.activity.mine.setting.AccountSecurityActivity;
import com.valteren.newchat.activity.mine.setting.ChangePhoneNumberActivity;
import com.valteren.newchat.activity.mine.setting.SetPasswordActivity;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.service.SessionService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Account jobs of a signed-in user: Settings, forced logout and the session refresh. */
public class LoginAccountTest extends LoginTestBase {

    /**
     * Settings -> Account security; checking the masked phone here means every test using this
     * starts from a screen that loaded the user's details.
     */
    private static AccountSecurityActivity accountSecurity(HomeActivity home) {
        SettingActivity settings = openSettings(home);
        click(settings.findViewById(R.id.ll_account_security));
        AccountSecurityActivity security = awaitNext(settings, AccountSecurityActivity.class);
        assertEquals("138*****001", text(security.findViewById(R.id.tv_phone)));
        return security;
    }

    @Test
    public void changingThePhoneBySmsLogsTheUserOut() {
        // The phone change is confirmed by an SMS code sent to the new number, not the old one.
        AccountSecurityActivity security = accountSecurity(login(STUDENT, STUDENT_PWD));
        click(security.findViewById(R.id.ll_change_phone));
        ChangePhoneNumberActivity change = awaitNext(security, ChangePhoneNumberActivity.class);
        String phone = "13800000099";
        type(change.findViewById(R.id.et_username), phone);
        click(change.findViewById(R.id.tv_sign_code_time));
        await("SMS code", () -> StandInServer.lastSmsCode(phone) != null);
        type(change.findViewById(R.id.et_code), StandInServer.lastSmsCode(phone));
        click(change.findViewById(R.id.btn_submit));
        // A successful change signs the user out, so the next screen is the login screen rather
        // than Account security.
        LoginNewActivity login = awaitNext(change, LoginNewActivity.class);
        assertTrue(ShadowToast.showedToast(string(R.string.text_phone_alter_success)));
        assertEquals(phone, StandInServer.read(s -> s.users.get("s1001").getString("phone")));
        // An empty itcode shows the local user was cleared, not just that the screen changed.
        assertEquals("", Constants.getUserInfo("itcode", login));
        assertTrue(change.isFinishing());
    }

    @Test
    public void changingThePasswordTakesTheNewOne() {
        AccountSecurityActivity security = accountSecurity(login(STUDENT, STUDENT_PWD));
        click(security.findViewById(R.id.ll_change_password));
        SetPasswordActivity set = awaitNext(security, SetPasswordActivity.class);
        type(set.findViewById(R.id.et_pwd), "pw654321");
        click(set.findViewById(R.id.btn_submit));
        // The screen finishes only after the server replied, so waiting on it orders the toast and
        // server checks after the change.
        await("changed", set::isFinishing);
        assertEquals(string(R.string.text_pwd_alter_success), lastToast());
        assertEquals("pw654321", StandInServer.read(s -> s.users.get("s1001").getString("password")));
    }

    @Test
    public void logoutFromSettingsClearsTheUserAndDeregisters() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        // Push registration runs after login without blocking it; waiting here makes the later
        // deregistration check meaningful.
        await("device registered", () -> StandInServer.read(s -> s.devices.containsKey("s1001")));
        SettingActivity settings = openSettings(home);
        click(settings.findViewById(R.id.btn_logout));
        // The logout button only opens a confirmation dialog; the positive button is what logs
        // out.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        LoginNewActivity login = awaitNext(settings, LoginNewActivity.class);
        assertEquals("", Constants.getUserInfo("itcode", login));
        assertEquals("", stored("access_token", ""));
        assertTrue(home.isFinishing());
        assertFalse(StandInServer.read(s -> s.devices.containsKey("s1001")));
        // Logout must also drop every server token issued to s1001, not only the one stored on the
        // device.
        assertFalse(StandInServer.read(s -> s.tokens.values().stream().anyMatch(t -> "s1001".equals(t.getString("itcode")))));
    }

    @Test
    public void loginOnAnotherDeviceForcesThisOneOut() throws Exception {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        await("device registered", () -> StandInServer.read(s -> s.devices.containsKey("s1001")));
        // A second sign-in outside the app registers a different imei for the same user; the
        // server's push then forces this device to ExitActivity.
        otherDeviceRegisters(signIn(STUDENT, STUDENT_PWD), "other-imei");
        ExitActivity exit = awaitNext(home, ExitActivity.class);
        // "Other Phone" is the phone model otherDeviceRegisters sends, so the exit text names the
        // device that took over.
        assertTrue(text(exit.findViewById(R.id.tv_detail)).contains("Other Phone"));
        assertEquals("", Constants.getUserInfo("itcode", exit));
        click(exit.findViewById(R.id.btn_make_true));
        awaitNext(exit, LoginNewActivity.class);
        assertTrue(home.isFinishing());
    }

    /** Mine -> visitors after the access token ran out: the 401 starts SessionService, which is then run. */
    private static SessionService refreshAfterA401(HomeActivity home) {
        // expiredTokenIsRefreshedAfterA401 gets here with false and expects the refresh to
        // succeed; expiredRefreshTokenEndsTheSession calls expireTokens(true) first and expects it
        // to fail.
        StandInServer.expireTokens(false);
        click(home.findViewById(R.id.fl_mine));
        click(home.findViewById(R.id.ll_visit));
        awaitNext(home, VisitActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] overdue = new Intent[1];
        // Drains the recorded service starts and keeps the last SessionService intent; other
        // started services are skipped.
        await("SessionService started", () -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                if (SessionService.class.getName().equals(i.getComponent().getClassName())) overdue[0] = i;
            }
            return overdue[0] != null;
        });
        // The action tells the service the session is overdue, which is what starts a refresh.
        assertEquals("android.intent.action.USER_SESSION_OVERDUE", overdue[0].getAction());
        // Builds the service from the caught intent and delivers onCreate and one start command
        // (flags 0, start id 1), which runs the refresh.
        return Robolectric.buildService(SessionService.class, overdue[0]).create().startCommand(0, 1).get();
    }

    /**
     * True once any recorded broadcast carries the session-update action; the list keeps earlier
     * broadcasts, so order does not matter.
     */
    private static boolean updateBroadcast() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "android.intent.action.USER_SESSION_UPDATE".equals(i.getAction()));
    }

    @Test
    public void expiredTokenIsRefreshedAfterA401() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        // The old token is kept to prove the refresh stored a different one.
        String old = (String) stored("access_token", "");
        refreshAfterA401(home);
        await("USER_SESSION_UPDATE", LoginAccountTest::updateBroadcast);
        String fresh = (String) stored("access_token", "");
        assertNotEquals(old, fresh);
        // The server must hold the fresh token with an expiry still ahead of now.
        assertTrue(StandInServer.read(s -> s.tokens.get(fresh).getLongValue("exp") > System.currentTimeMillis()));
        // The user stays signed in across the refresh.
        assertEquals("s1001", Constants.getUserInfo("itcode", home));
    }

    @Test
    public void expiredRefreshTokenEndsTheSession() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        StandInServer.expireTokens(true);
        refreshAfterA401(home);
        // A failed refresh clears the local user; waiting on that is what signals the service
        // finished.
        await("session cleared", () -> Constants.getUserInfo("itcode", home).isEmpty());
        assertEquals("", stored("refresh_token", ""));
        // No session-update broadcast may go out when the refresh fails.
        assertFalse(updateBroadcast());
    }
}
