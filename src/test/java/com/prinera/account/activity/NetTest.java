package com.prinera.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.prinera.account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import support.App;

/**
 * A screen's call goes through the network layer to the backend replacement at the
 * backend.url address, and the answer comes back to the screen on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

    @Test
    public void backendAnswersReachTheScreen() {
        BackendServer backend = App.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // a success: the code request reaches the backend and the screen says so
        ((EditText) login.findViewById(R.id.code_login_edit_phone)).setText("13900000003");
        assertEquals("验证码已发送", tipAfter(() -> login.findViewById(R.id.code_login_get_code).performClick()));
        assertNotNull(backend.lastCode("13900000003"));

        // a refusal: the backend's msg is shown
        login.findViewById(R.id.pwd_login).performClick();
        ((EditText) login.findViewById(R.id.pwd_login_edit_phone)).setText("13900000004");
        ((EditText) login.findViewById(R.id.pwd_login_edit_pwd)).setText("secret1");
        assertEquals("用户不存在", tipAfter(() -> login.findViewById(R.id.login).performClick()));
    }

    /** The text of the tip (the app's toast dialog) shown after the action. */
    static String tipAfter(Runnable action) {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        App.await(() -> ShadowDialog.getLatestDialog() != before);
        Dialog tip = ShadowDialog.getLatestDialog();
        return tip == before ? null : ((TextView) tip.findViewById(R.id.layout_toast_view_tip)).getText().toString();
    }
}
