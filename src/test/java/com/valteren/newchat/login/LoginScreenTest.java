package com.valteren.newchat.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.WelcomeActivity;
import com.valteren.newchat.activity.app.WebViewActivity;
import com.valteren.newchat.activity.login.FoundPwdActivity;
import com.valteren.newchat.activity.login.LoginNewActivity;
import com.valteren.newchat.activity.login.NewStudentActivity;
import com.valteren.newchat.constant.Constants;

import java.time.Duration;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;
import standin.server.StandInServer;

/** Jobs of the login screen, from the app's start. */
public class LoginScreenTest extends LoginTestBase {

    @Test
    public void startOpensLoginWithoutAUserAndHomeWithOne() {
        // login() goes Welcome -> Login (nobody stored) -> Home
        HomeActivity first = login(STUDENT, STUDENT_PWD);
        // A second start with a user already stored must skip the login screen.
        WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
        // Advances the main looper clock by 1100 ms so the welcome screen's delayed step runs and
        // it moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        HomeActivity again = next(welcome, HomeActivity.class);
        assertTrue(welcome.isFinishing());
        // A student sees all five tabs; teachers see fewer (see the SMS test).
        assertEquals(5, visibleTabs(again));
        // A new Home instance proves the second start really went through Welcome again.
        assertNotSame(first, again);
    }

    @Test
    public void passwordLoginOpensTheStudentsHomeAndBindsPush() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        assertEquals(5, visibleTabs(home));
        assertEquals("s1001", Constants.getUserInfo("itcode", home));
        // user_type "0" marks a student account here.
        assertEquals("0", Constants.getUserInfo("user_type", home));
        String token = (String) stored("access_token", "");
        assertEquals("s1001", StandInServer.read(s -> s.tokens.get(token).getString("itcode")));
        await("device registered", () -> StandInServer.read(s -> s.devices.containsKey("s1001")));
        // The push alias flag is saved only after binding, and the registration id the push
        // library reports must match the server's device record.
        assertEquals(true, stored("jpush_alias_status", false));
        assertEquals(JPushInterface.getRegistrationID(home), StandInServer.read(s -> s.devices.get("s1001").getString("registrationId")));
    }

    @Test
    public void smsCodeLoginOpensTheTeachersHome() {
        LoginNewActivity login = startLoggedOut();
        // Login takes the picture code as well as the SMS code, so it is fetched before the form
        // is filled.
        String code = pictureCode(login);
        type(login.findViewById(R.id.et_username), TEACHER);
        TextView send = login.findViewById(R.id.tv_sign_code_time);
        click(send);
        await("SMS code", () -> StandInServer.lastSmsCode(TEACHER) != null);
        // While counting down, the send button reads the resend label followed by seconds and "s",
        // and is disabled, so a second code cannot be requested.
        await("countdown", () -> text(send).matches(string(R.string.text_agen_auth_code) + "\\d+s"));
        assertFalse(send.isEnabled());
        type(login.findViewById(R.id.et_code), StandInServer.lastSmsCode(TEACHER));
        type(login.findViewById(R.id.et_sing_code), code);
        // The agreement box must be ticked or login does not proceed.
        click(login.findViewById(R.id.cb_agree));
        click(login.findViewById(R.id.btn_login));
        HomeActivity home = awaitNext(login, HomeActivity.class);
        // A teacher sees three of the five tabs.
        assertEquals(3, visibleTabs(home));
        assertEquals("t2001", Constants.getUserInfo("itcode", home));
    }

    @Test
    public void tappingThePictureCodeFetchesANewOne() {
        LoginNewActivity login = startLoggedOut();
        pictureCode(login);
        ImageView image = login.findViewById(R.id.iv_sign_code);
        // The bitmap object is kept so a new picture is detected by identity, not content.
        Object before = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int issued = StandInServer.read(s -> s.imageCodes.size());
        click(image);
        await("new picture", () -> ((BitmapDrawable) image.getDrawable()).getBitmap() != before);
        // Each tap makes the server issue exactly one more picture code.
        assertEquals(issued + 1, (int) StandInServer.read(s -> s.imageCodes.size()));
    }

    @Test
    public void forgottenPasswordIsResetBySmsThenUsed() {
        LoginNewActivity login = startLoggedOut();
        click(login.findViewById(R.id.ll_pawd));
        click(login.findViewById(R.id.tv_reset));
        FoundPwdActivity found = awaitNext(login, FoundPwdActivity.class);
        click(found.findViewById(R.id.tv_sign_code_time));
        // Tapping send with no phone typed only toasts for a phone number and asks the server for
        // nothing.
        assertEquals(string(R.string.text_input_phone_number), lastToast());
        type(found.findViewById(R.id.et_username), STUDENT);
        click(found.findViewById(R.id.tv_sign_code_time));
        await("SMS code", () -> StandInServer.lastSmsCode(STUDENT) != null);
        type(found.findViewById(R.id.et_code), StandInServer.lastSmsCode(STUDENT));
        type(found.findViewById(R.id.et_pwd), "new12345");
        click(found.findViewById(R.id.btn_submit));
        await("reset", found::isFinishing);
        assertEquals(string(R.string.text_pwd_alter_success), lastToast());
        assertEquals("new12345", StandInServer.read(s -> s.users.get("s1001").getString("password")));

        // The reset screen sat on top of the same login screen, which is still in password mode,
        // so it is reused for this login.
        String code = pictureCode(login);
        type(login.findViewById(R.id.et_username), STUDENT);
        type(login.findViewById(R.id.et_pwd), "new12345");
        type(login.findViewById(R.id.et_sing_code), code);
        click(login.findViewById(R.id.cb_agree));
        click(login.findViewById(R.id.btn_login));
        // Landing on Home with five tabs shows the new password was accepted.
        assertEquals(5, visibleTabs(awaitNext(login, HomeActivity.class)));
    }

    @Test
    public void agreementAndPrivacyPolicyOpenInTheWebView() {
        LoginNewActivity login = startLoggedOut();
        click(login.findViewById(R.id.tv_policy));
        // The policy link loads the privacy page and shows its title.
        assertPage(awaitNext(login, WebViewActivity.class), "https://api.school.example/privacy.html", R.string.text_policy);

        TextView xieyi = login.findViewById(R.id.tv_xieyi);
        // The agreement sentence holds two clickable spans: the first opens the user agreement,
        // the second the privacy policy.
        ClickableSpan[] links = ((Spanned) xieyi.getText()).getSpans(0, xieyi.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(xieyi);
        assertPage(awaitNext(login, WebViewActivity.class), "https://api.school.example/userAgreement.html", R.string.text_user_agement);
        links[1].onClick(xieyi);
        assertPage(awaitNext(login, WebViewActivity.class), "https://api.school.example/privacy.html", R.string.text_policy);
    }

    /**
     * Checks the page's WebView last loaded this URL and the given title string appears somewhere
     * on the page.
     */
    private static void assertPage(WebViewActivity page, String url, int title) {
        assertEquals(url, shadowOf(find(page.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl());
        assertTrue(screenText(page.getWindow().getDecorView()).contains(string(title)));
    }

    @Test
    public void newStudentActivatesAndArrivesAtHome() {
        LoginNewActivity login = startLoggedOut();
        click(login.findViewById(R.id.tv_newstudent));
        NewStudentActivity form = awaitNext(login, NewStudentActivity.class);
        // The first step takes a student code and a six-digit value; only when the server accepts
        // them does the phone step appear.
        type(form.findViewById(R.id.et_student_code), "24120101");
        type(form.findViewById(R.id.et_person_lastsix), "011234");
        click(form.findViewById(R.id.btn_submit));
        // The steps swap: the phone step shows and the student-code step hides.
        await("phone step", () -> form.findViewById(R.id.ll_phoneNumber).isShown());
        assertFalse(form.findViewById(R.id.ll_student_code).isShown());

        String phone = "13800000044";
        type(form.findViewById(R.id.et_username), phone);
        click(form.findViewById(R.id.tv_sign_code_time));
        await("SMS code", () -> StandInServer.lastSmsCode(phone) != null);
        type(form.findViewById(R.id.et_code), StandInServer.lastSmsCode(phone));
        type(form.findViewById(R.id.et_pwd), "zm123456");
        click(form.findViewById(R.id.btn_submit));
        HomeActivity home = awaitNext(form, HomeActivity.class);
        // Home is told it was reached by a new student, and the server gave the account s1004 with
        // the phone just verified.
        assertTrue(home.getBundleNewStudent());
        assertEquals("s1004", Constants.getUserInfo("itcode", home));
        assertEquals(phone, StandInServer.read(s -> s.users.get("s1004").getString("phone")));
    }

    @Test
    public void wrongPasswordOrPictureCodeShowsTheMessageAndStaysOnLogin() {
        LoginNewActivity login = startLoggedOut();
        String code = pictureCode(login);
        click(login.findViewById(R.id.ll_pawd));
        type(login.findViewById(R.id.et_username), STUDENT);
        type(login.findViewById(R.id.et_pwd), "wrong999");
        type(login.findViewById(R.id.et_sing_code), code);
        click(login.findViewById(R.id.cb_agree));
        click(login.findViewById(R.id.btn_login));
        // The server's error text is shown as a toast, and the screen stays open.
        awaitToast("手机号或密码错误");

        type(login.findViewById(R.id.et_pwd), STUDENT_PWD);
        // The right password with a wrong picture code gives a different error, so the two checks
        // are told apart.
        type(login.findViewById(R.id.et_sing_code), "xxxx");
        click(login.findViewById(R.id.btn_login));
        awaitToast("图形验证码错误");
        // Neither failure stored a token or left the login screen.
        assertEquals("", stored("access_token", ""));
        assertFalse(login.isFinishing());
    }
}
