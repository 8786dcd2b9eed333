/*
 * Runs the sign-in screens under Robolectric against a BackendServer from App.backend(). A test
 * reads the codes that server issued with lastCode and types them in. The helpers build the
 * self-login screen, walk a code login to its end, and check what the success screen does
 * afterwards. The tests then cover code login, a password reset followed by a password login,
 * refusals, the get-code countdown, how long a tip stays up, and the agreement link. Screen
 * messages are checked as the tip dialog's text through tipAfter, or as the latest toast.
 */
package com.prinera.account.activity;

import static com.prinera.account.activity.NetTest.tipAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.prinera.account.R;
import com.prinono.base.config.UserConfig;
import com.prinono.base.xnet.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import support.App;

/**
 * The account screens against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static SelfLoginActivity selfLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("origin", 1);
        intent.putExtras(bundle);
        // setup() takes the screen through create, start and resume, so its views exist before the
        // test types into them.
        return Robolectric.buildActivity(SelfLoginActivity.class, intent).setup().get();
    }

    /** Gets a code on the self-login screen and logs in with it; returns the user stored. */
    private static User codeLogin(BackendServer backend, SelfLoginActivity screen, String phone) {
        ((EditText) screen.findViewById(R.id.self_login_phone)).setText(phone);
        // The code is read from the backend only after the tip confirms it was sent, so lastCode
        // returns the code just issued.
        assertEquals("验证码已发送", tipAfter(() -> screen.findViewById(R.id.self_login_get_code).performClick()));
        ((EditText) screen.findViewById(R.id.self_login_code)).setText(backend.lastCode(phone));
        ((CheckBox) screen.findViewById(R.id.is_agree)).setChecked(true);
        screen.findViewById(R.id.login).performClick();
        // The toast is checked once the screen is finishing, by which point the login answer has
        // been handled.
        App.await(screen::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // success() reads the screens this login started, so it has to come after the login
        // finishes.
        success();
        // The user comes from what the app stored rather than from the backend, so this also
        // checks that the login was saved.
        return UserConfig.getUserInfo(screen);
    }

    /**
     * A login opens home, then on it the success screen, which shows its message, then after its
     * countdown tells the feeds (a login from a feed row) and closes.
     */
    private static void success() {
        // The success screen is taken first, then the intent for the home screen, which is matched
        // by class name.
        SuccessActivity success = App.next(SuccessActivity.class);
        assertEquals("com.prinera.ituyi.activity.HomeActivity", App.nextIntent().getComponent().getClassName());
        assertEquals("登录成功", ((TextView) success.findViewById(R.id.success_msg)).getText().toString());
        // 600 ms of clock runs out the success screen's countdown, after which the screen must be
        // closing.
        App.idleFor(600);
        assertTrue(success.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent must carry the login-refresh action. With none sent the value is
        // null, so the assertion fails with a message instead of an index error.
        assertEquals("com.prinera.ituyi.notice.refresh.login.receiver", sent.isEmpty() ? null : sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void newNumberGetsCodeAndLogsIn() {
        BackendServer backend = App.backend();
        User user = codeLogin(backend, selfLogin(), "13700000001");
        assertEquals("13700000001", user.getPhone());
        // A new number gets an account with a non-empty uid.
        assertTrue(user.getUid() != null && !user.getUid().isEmpty());
        assertTrue(UserConfig.isLogin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void afterResetTheNumberLogsInByPassword() {
        BackendServer backend = App.backend();
        // A first code login creates the account whose uid must survive the password reset.
        String uid = codeLogin(backend, selfLogin(), "13700000002").getUid();

        // A second self-login screen leads to the password login screen and its forgotten-password
        // link.
        SelfLoginActivity self = selfLogin();
        self.findViewById(R.id.replace_phone).performClick();
        LoginActivity login = App.next(LoginActivity.class);
        login.findViewById(R.id.pwd_login).performClick();
        login.findViewById(R.id.forgot_pwd).performClick();
        ResetPwdActivity reset = App.next(ResetPwdActivity.class);
        ((EditText) reset.findViewById(R.id.reset_pwd_edit_phone)).setText("13700000002");
        assertEquals("验证码已发送", tipAfter(() -> reset.findViewById(R.id.reset_pwd_get_code).performClick()));
        ((EditText) reset.findViewById(R.id.reset_pwd_edit_code)).setText(backend.lastCode("13700000002"));
        ((EditText) reset.findViewById(R.id.reset_pwd_edit_pwd)).setText("newpass1");
        reset.findViewById(R.id.reset_pwd_commit).performClick();
        App.await(reset::isFinishing);
        // The reset screen closes with a success toast. The login screen opened before it is then
        // used again for the password login.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.pwd_login_edit_phone)).setText("13700000002");
        ((EditText) login.findViewById(R.id.pwd_login_edit_pwd)).setText("newpass1");
        login.findViewById(R.id.login).performClick();
        App.await(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password returns the same account as the first login.
        assertEquals(uid, UserConfig.getUserInfo(login).getUid());
        success();
        // The password goes in the request body, never in a URL that logs keep.
        assertTrue(backend.requestLines().stream().noneMatch(line -> line.contains("password")));
    }

    @Test
    public void emptyPhoneAndWrongCodeAreRefused() {
        BackendServer backend = App.backend();
        SelfLoginActivity screen = selfLogin();
        // With no number typed, asking for a code is refused with a tip.
        assertEquals("请输入11位手机号", tipAfter(() -> screen.findViewById(R.id.self_login_get_code).performClick()));

        ((EditText) screen.findViewById(R.id.self_login_phone)).setText("13700000003");
        assertEquals("验证码已发送", tipAfter(() -> screen.findViewById(R.id.self_login_get_code).performClick()));
        // Picks a code sure to differ from the one issued: 111111 if the backend issued 000000,
        // otherwise 000000.
        String wrong = "000000".equals(backend.lastCode("13700000003")) ? "111111" : "000000";
        ((EditText) screen.findViewById(R.id.self_login_code)).setText(wrong);
        ((CheckBox) screen.findViewById(R.id.is_agree)).setChecked(true);
        // The agreement box is ticked, so the refusal can only come from the code.
        assertEquals("验证码错误", tipAfter(() -> screen.findViewById(R.id.login).performClick()));
        // A refused login leaves the screen open.
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void theGetCodeButtonComesBackAfterTheCountdown() {
        App.backend();
        SelfLoginActivity screen = selfLogin();
        ((EditText) screen.findViewById(R.id.self_login_phone)).setText(App.newPhone());
        screen.findViewById(R.id.self_login_get_code).performClick();
        // The get-code button is hidden as soon as a code is asked for, and after 121 s of clock
        // it is shown again.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.self_login_get_code).getVisibility());
        App.idleFor(121_000);
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.self_login_get_code).getVisibility());
    }

    @Test
    public void aTipStaysForItsThreeSeconds() {
        SelfLoginActivity screen = selfLogin();
        // With no number typed, the click shows a tip at once.
        screen.findViewById(R.id.self_login_get_code).performClick();
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The tip is checked at 2.5 s and again at 3.5 s, one check on each side of three seconds.
        App.idleFor(2500);
        assertTrue(tip.isShowing());
        App.idleFor(1000);
        assertTrue(!tip.isShowing());
    }

    @Test
    public void agreementLinkOpensTreatyPage() {
        App.backend();
        SelfLoginActivity screen = selfLogin();
        TextView agreement = screen.findViewById(R.id.agreement);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // The agreement text holds two links. The first opens the treaty page, whose title bar is
        // checked after App.idle().
        assertEquals(2, links.length);
        links[0].onClick(agreement);
        TreatyActivity treaty = App.next(TreatyActivity.class);
        App.idle();
        assertEquals("爱涂艺用户协议", ((TextView) treaty.findViewById(R.id.base_title_bar_title)).getText().toString());
    }
}
