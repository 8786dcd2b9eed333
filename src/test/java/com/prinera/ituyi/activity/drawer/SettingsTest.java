/*
 * Drives the home screen's Mine drawer under Robolectric to check the settings screens end to end
 * against the backend reached through App: changing a password and logging in with it, the
 * six-character password rule, the blacklist, the recycle bin's restore and permanent delete,
 * cache clearing, phone rebinding and the agreement links. Each test logs in a user with its own
 * name and starts home through HomeTest.start. It then reaches its screen through drawer, which
 * opens Mine, opens the drawer and taps an entry in the navigation header before taking the next
 * started activity. Assertions read views through text and the texts gathered by App, and
 * cross-check server state with App.get queries.
 */
package com.prinera.ituyi.activity.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prinera.account.activity.LoginActivity;
import com.prinera.ituyi.R;
import com.prinera.ituyi.activity.ArticleDetailActivity_copy;
import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.activity.HomePageActivity;
import com.prinera.ituyi.activity.HomeTest;
import com.prinera.ituyi.adapter.TabFragmentAdapter;
import com.prinono.base.config.UserConfig;
import com.prinono.base.xnet.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import support.App;

/**
 * Settings and the drawer's screens: account and password, blacklist, recycle bin,
 * clearing the cache, logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Changes the password through Account, logs out, and logs back in by phone and the new
     * password, so the server must accept it; the screens reached after login are read from the
     * intents started in order.
     */
    @Test
    public void aChangedPasswordLogsInByPasswordAfterLoggingOut() throws Exception {
        User me = App.login("改密者");
        HomeActivity home = HomeTest.start();
        SettingActivity setting = drawer(home, R.id.drawerLayout_setting, SettingActivity.class);
        setting.findViewById(R.id.setting_account).performClick();
        AccountAndBindActivity account = App.next(AccountAndBindActivity.class);
        String phone = me.getPhone();
        // The bound phone shows masked: the first three digits, four asterisks, then everything
        // from index 7 on, so "13812345678" reads "138****5678".
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(account, R.id.account_bind_phone));

        account.findViewById(R.id.account_bind_update_pwd).performClick();
        UpdatePwdActivity update = App.next(UpdatePwdActivity.class);
        ((EditText) update.findViewById(R.id.update_pwd_input)).setText("secret6");
        update.findViewById(R.id.update_pwd_sure).performClick();
        // Waits until the update screen finishes, then idles so queued work runs before the tip is
        // read.
        App.await(update::isFinishing);
        App.idle();
        assertEquals("修改成功", App.tip());

        // Account is closed and the clock advanced 1.1 s before the exit tap, the same pause these
        // tests take before a later click.
        account.finish();
        App.idleFor(1100);
        setting.findViewById(R.id.setting_exit_login).performClick();
        // Logging out must finish both settings and home and clear the stored login; the login
        // screen is the next one started.
        assertTrue(setting.isFinishing());
        assertTrue(home.isFinishing());
        assertFalse(UserConfig.isLogin(RuntimeEnvironment.getApplication()));
        LoginActivity login = App.next(LoginActivity.class);
        // The login screen is switched to its password form before phone and password are filled
        // in.
        login.findViewById(com.prinera.account.R.id.pwd_login).performClick();
        ((EditText) login.findViewById(com.prinera.account.R.id.pwd_login_edit_phone)).setText(phone);
        ((EditText) login.findViewById(com.prinera.account.R.id.pwd_login_edit_pwd)).setText("secret6");
        login.findViewById(com.prinera.account.R.id.login).performClick();
        App.await(login::isFinishing);
        assertTrue(UserConfig.isLogin(login));
        assertEquals(me.getUid(), UserConfig.getUserInfo(login).getUid());
        App.nextIntent();                        // the success screen, on home
        // Home must be the second intent started after a successful login.
        assertEquals(HomeActivity.class.getName(), App.nextIntent().getComponent().getClassName());
    }

    /**
     * Checks the six-character minimum on both screens: confirm stays disabled at 5 characters,
     * enables at 6, and disables again when cut back to 5. The login screen then refuses a
     * five-character password with its range tip and stays open.
     */
    @Test
    public void aPasswordOfFiveCharactersIsRefused() throws Exception {
        User me = App.login("短密者");
        HomeActivity home = HomeTest.start();
        SettingActivity setting = drawer(home, R.id.drawerLayout_setting, SettingActivity.class);
        setting.findViewById(R.id.setting_account).performClick();
        App.next(AccountAndBindActivity.class).findViewById(R.id.account_bind_update_pwd).performClick();
        UpdatePwdActivity update = App.next(UpdatePwdActivity.class);
        TextView sure = update.findViewById(R.id.update_pwd_sure);
        assertFalse(sure.isEnabled());
        ((EditText) update.findViewById(R.id.update_pwd_input)).setText("abcde");
        assertFalse(sure.isEnabled());
        ((EditText) update.findViewById(R.id.update_pwd_input)).setText("abcdef");
        assertTrue(sure.isEnabled());
        ((EditText) update.findViewById(R.id.update_pwd_input)).setText("abcde");
        assertFalse(sure.isEnabled());

        // The same 1.1 s pause as in the first test comes before the exit tap.
        App.idleFor(1100);
        setting.findViewById(R.id.setting_exit_login).performClick();
        LoginActivity login = App.next(LoginActivity.class);
        login.findViewById(com.prinera.account.R.id.pwd_login).performClick();
        ((EditText) login.findViewById(com.prinera.account.R.id.pwd_login_edit_phone)).setText(me.getPhone());
        ((EditText) login.findViewById(com.prinera.account.R.id.pwd_login_edit_pwd)).setText("abcde");
        login.findViewById(com.prinera.account.R.id.login).performClick();
        App.idle();
        // The tip names the 6 to 20 range, and the login screen not finishing shows the login went
        // no further.
        assertEquals("请输入6~20位密码", App.tip());
        assertFalse(login.isFinishing());
    }

    /**
     * Seeds the blacklist through the API before any screen opens, then checks that a row opens
     * the blocked user's home page by uid and that its remove button clears both the list and the
     * server's copy.
     */
    @Test
    public void aBlockedUserShowsInTheBlacklistAndIsRemovedFromIt() throws Exception {
        User blocked = App.login("被拉黑者");
        // Two logins; the blacklist read here belongs to the second, whose uid is the userId of
        // the add request below.
        User me = App.login("拉黑者");
        // type=add puts blocked's uid on me's blacklist directly on the server.
        App.get("appBlacklist/addOrDelBlackList?blackListId=" + blocked.getUid() + "&type=add&userId=" + me.getUid());
        HomeActivity home = HomeTest.start();
        SettingActivity setting = drawer(home, R.id.drawerLayout_setting, SettingActivity.class);
        setting.findViewById(R.id.setting_blacklist).performClick();
        BlackListActivity blacklist = App.next(BlackListActivity.class);
        RecyclerView rows = blacklist.findViewById(R.id.black_list_recycler_view);
        // The list fills asynchronously, so the test waits until the name shows.
        App.await(() -> App.texts(rows).contains("被拉黑者"));

        HomeTest.row(rows, "被拉黑者").performClick();
        Intent page = App.nextIntent();
        assertEquals(HomePageActivity.class.getName(), page.getComponent().getClassName());
        // The page intent carries the blocked user's uid under the extra key "uid".
        assertEquals(blocked.getUid(), page.getStringExtra("uid"));

        HomeTest.row(rows, "被拉黑者").findViewById(R.id.item_black_list_remove).performClick();
        App.await(() -> !App.texts(rows).contains("被拉黑者"));
        assertFalse(App.texts(rows).contains("被拉黑者"));
        // The server's first page of 20 entries must no longer hold the name either.
        assertFalse(App.get("appBlacklist/getBlackList?page=1&size=20&userId=" + me.getUid()).contains("被拉黑者"));
    }

    /**
     * A deleted article leaves Mine's works tab and shows in the recycle bin; restoring it from
     * the row's ellipsis pop removes the row, shows the restored tip, and brings it back into
     * works.
     */
    @Test
    public void aDeletedArticleShowsInTheRecycleBinAndComesBackToMyWorks() throws Exception {
        User me = App.login("回收者");
        String id = HomeTest.article(me, "删掉的画");
        App.get("appArticle/delArticle?articleId=" + id);
        HomeActivity home = HomeTest.start();
        // The works tab's view is kept so it can be read again after the restore without reopening
        // the tab.
        android.view.View works = works(home);
        App.idle();
        assertFalse(App.texts(works).contains("删掉的画"));

        RecycleBinActivity bin = drawer(home, R.id.drawerLayout_recycle_bin, RecycleBinActivity.class);
        RecyclerView rows = bin.findViewById(R.id.recycle_bin_recycler_view);
        App.await(() -> App.texts(rows).contains("删掉的画"));
        HomeTest.row(rows, "删掉的画").findViewById(R.id.item_adapter_opus_list_ellipsis).performClick();
        App.idle();
        // The ellipsis opens a dialog, so the restore button is looked up on the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.recycle_bin_pop_recovery).performClick();
        App.await(() -> !App.texts(rows).contains("删掉的画"));
        assertEquals("已恢复", App.tip());

        // The same works view is polled until the title returns, so works must refresh without
        // being reopened.
        App.await(() -> App.texts(works).contains("删掉的画"));
        assertTrue(App.texts(works).contains("删掉的画"));
    }

    /**
     * Writes a 3 KiB file under the cache folder so settings reports a size, then clears the cache
     * and expects an empty cache directory and a zero size.
     */
    @Test
    public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
        App.login("清理者");
        HomeActivity home = HomeTest.start();
        File dir = new File(home.getCacheDir(), "pictures");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.png"))) {
            // 3 * 1024 = 3072 bytes, which settings must show as "3.0KB": kilobytes of 1024 bytes
            // with one decimal.
            out.write(new byte[3 * 1024]);
        }
        SettingActivity setting = drawer(home, R.id.drawerLayout_setting, SettingActivity.class);
        assertEquals("3.0KB", text(setting, R.id.setting_clear_cache_value));

        setting.findViewById(R.id.setting_clear_cache).performClick();
        App.idle();
        // listFiles counts the cache dir's top level, so the pictures folder itself must be gone,
        // not only a.png.
        assertEquals(0, home.getCacheDir().listFiles().length);
        // An empty cache reads "0B", with no decimal.
        assertEquals("0B", text(setting, R.id.setting_clear_cache_value));
    }

    /**
     * Opening a binned article shows the detail screen with the recycle bin footer instead of the
     * normal one; its restore button closes the detail and removes the row and the server's bin
     * entry.
     */
    @Test
    public void aBinnedArticleOpensWithTheRestoreFooterAndIsRestoredFromIt() throws Exception {
        User me = App.login("回收者乙");
        String id = HomeTest.article(me, "看后恢复");
        App.get("appArticle/delArticle?articleId=" + id);
        RecycleBinActivity bin = drawer(HomeTest.start(), R.id.drawerLayout_recycle_bin, RecycleBinActivity.class);
        RecyclerView rows = bin.findViewById(R.id.recycle_bin_recycler_view);
        App.await(() -> App.texts(rows).contains("看后恢复"));

        HomeTest.row(rows, "看后恢复").performClick();
        ArticleDetailActivity_copy detail = App.next(ArticleDetailActivity_copy.class);
        // isShown needs the view and every ancestor visible, so this proves the bin footer is
        // really on screen.
        assertTrue(detail.findViewById(R.id.recycle_bin_footer).isShown());
        assertFalse(detail.findViewById(R.id.detail_footer).isShown());
        detail.findViewById(R.id.include_recycler_bin_footer_recovery).performClick();
        App.await(detail::isFinishing);
        App.idle();
        assertFalse(App.texts(rows).contains("看后恢复"));
        assertEquals("已恢复", App.tip());
        assertFalse(App.get("recycleBin/getByDelete?page=1&size=20&userId=" + me.getUid()).contains("看后恢复"));
    }

    /**
     * Starting a permanent delete and then cancelling its confirmation must leave that article in
     * the bin while a second article is restored.
     */
    @Test
    public void aCancelledDeleteLeavesThatWorkOutOfTheNextRestore() throws Exception {
        User me = App.login("回收者丁");
        App.get("appArticle/delArticle?articleId=" + HomeTest.article(me, "留在回收站"));
        App.get("appArticle/delArticle?articleId=" + HomeTest.article(me, "恢复这幅"));
        RecycleBinActivity bin = drawer(HomeTest.start(), R.id.drawerLayout_recycle_bin, RecycleBinActivity.class);
        RecyclerView rows = bin.findViewById(R.id.recycle_bin_recycler_view);
        App.await(() -> App.texts(rows).contains("恢复这幅"));

        HomeTest.row(rows, "留在回收站").findViewById(R.id.item_adapter_opus_list_ellipsis).performClick();
        App.idle();
        // Delete opens a confirmation dialog above the pop, and cancel is taken from that newest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.recycle_bin_pop_delete).performClick();
        App.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_view_tip_cancel).performClick();
        App.idle();
        HomeTest.row(rows, "恢复这幅").findViewById(R.id.item_adapter_opus_list_ellipsis).performClick();
        App.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.recycle_bin_pop_recovery).performClick();
        App.await(() -> !App.texts(rows).contains("恢复这幅"));
        // The cancelled article must still be in the bin both on screen and on the server.
        assertTrue(App.texts(rows).contains("留在回收站"));
        assertTrue(App.get("recycleBin/getByDelete?page=1&size=20&userId=" + me.getUid()).contains("留在回收站"));
    }

    /**
     * Permanent delete from the ellipsis pop asks for confirmation with a warning. Once confirmed,
     * the article is gone from the list, from the server's bin and from the article detail.
     */
    @Test
    public void deletingForGoodFromThePopEmptiesTheBin() throws Exception {
        User me = App.login("回收者丙");
        String id = HomeTest.article(me, "永久删除");
        App.get("appArticle/delArticle?articleId=" + id);
        RecycleBinActivity bin = drawer(HomeTest.start(), R.id.drawerLayout_recycle_bin, RecycleBinActivity.class);
        RecyclerView rows = bin.findViewById(R.id.recycle_bin_recycler_view);
        App.await(() -> App.texts(rows).contains("永久删除"));

        HomeTest.row(rows, "永久删除").findViewById(R.id.item_adapter_opus_list_ellipsis).performClick();
        App.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.recycle_bin_pop_delete).performClick();
        App.idle();
        android.app.Dialog tip = ShadowDialog.getLatestDialog();
        // Every text under the confirmation dialog's decor view is gathered to find the warning.
        assertTrue(App.texts(tip.getWindow().getDecorView()).contains("永久删除后将无法恢复"));
        tip.findViewById(R.id.layout_dialog_view_tip_sure).performClick();
        App.await(() -> !App.texts(rows).contains("永久删除"));
        assertEquals("已删除", App.tip());
        assertFalse(App.get("recycleBin/getByDelete?page=1&size=20&userId=" + me.getUid()).contains("永久删除"));
        // The detail request must no longer hold the title, so the article is removed outright and
        // not only taken out of the bin.
        assertFalse(App.get("appArticle/getDetail?articleId=" + id).contains("永久删除"));
    }

    /**
     * Binding a new phone: send and complete start disabled, and a typed number lets the code be
     * sent. The countdown starts at 60s and turns into the retry label once past 60 seconds, and
     * the code the backend issued completes the binding.
     */
    @Test
    public void bindPhoneSendsACodeCountsDownAndCompletes() throws Exception {
        App.login("换号者");
        BackendServer backend = App.backend();
        SettingActivity setting = drawer(HomeTest.start(), R.id.drawerLayout_setting, SettingActivity.class);
        setting.findViewById(R.id.setting_account).performClick();
        AccountAndBindActivity account = App.next(AccountAndBindActivity.class);
        account.findViewById(R.id.account_bind_layout).performClick();
        BindPhoneActivity bind = App.next(BindPhoneActivity.class);
        String phone = App.newPhone();
        assertFalse(bind.findViewById(R.id.bind_phone_send_code).isEnabled());
        assertFalse(bind.findViewById(R.id.bind_phone_code_complete).isEnabled());
        ((EditText) bind.findViewById(R.id.bind_phone_input)).setText(phone);
        bind.findViewById(R.id.bind_phone_send_code).performClick();
        // Waits until the backend has a code recorded for the number, so the send request has
        // arrived.
        App.await(() -> backend.lastCode(phone) != null);
        assertTrue(bind.findViewById(R.id.input_code_layout).isShown());
        assertEquals("60s", text(bind, R.id.bind_phone_code_time_down));
        // After 58 s the label still reads seconds; 3 s more makes 61 s, past the 60 s start, so
        // the retry label must show.
        App.idleFor(58000);
        assertTrue(text(bind, R.id.bind_phone_code_time_down).matches("\\d+s"));
        App.idleFor(3000);
        assertEquals("重新获取", text(bind, R.id.bind_phone_code_time_down));

        ((EditText) bind.findViewById(R.id.bind_phone_code_input)).setText(backend.lastCode(phone));
        bind.findViewById(R.id.bind_phone_code_complete).performClick();
        App.await(bind::isFinishing);
        assertTrue(bind.isFinishing());
        // The account screen, still alive under the bind screen, shows the new number masked as in
        // the first test.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(account, R.id.account_bind_phone));
    }

    /**
     * Settings shows the version "1.1", and both agreement entries start the same account-module
     * screen, told apart only by the "title" extra.
     */
    @Test
    public void agreementPagesOpenAndTheVersionShows() throws Exception {
        App.login("读协议者");
        SettingActivity setting = drawer(HomeTest.start(), R.id.drawerLayout_setting, SettingActivity.class);
        assertEquals("1.1", text(setting, R.id.setting_version_code));
        setting.findViewById(R.id.setting_user_agreement).performClick();
        Intent user = App.nextIntent();
        assertEquals("com.prinera.account.activity.TreatyActivity", user.getComponent().getClassName());
        assertEquals("用户协议", user.getStringExtra("title"));
        setting.findViewById(R.id.setting_privacy_agreement).performClick();
        Intent privacy = App.nextIntent();
        assertEquals("com.prinera.account.activity.TreatyActivity", privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("title"));
    }

    // ---- the app's screens ------------------------------------------------------------------

    /** Opens Mine's drawer and taps the entry; the screen it opens. */
    static <T extends Activity> T drawer(HomeActivity home, int entry, Class<T> type) {
        // Mine's tab is opened first, because the drawer button lives in its fragment.
        home.findViewById(R.id.tab_mine).performClick();
        App.idle();
        home.findViewById(R.id.fragment_mine_drawer).performClick();
        App.idle();
        // The drawer's entries sit in the navigation view's first header view, not in its menu.
        home.navigationView.getHeaderView(0).findViewById(entry).performClick();
        App.idleFor(300);
        return App.next(type);
    }

    /** Mine's works tab ("作品"). */
    static android.view.View works(HomeActivity home) {
        home.findViewById(R.id.tab_mine).performClick();
        App.idle();
        home.findViewById(R.id.include_fragment_mine_tab_opus).performClick();
        App.idle();
        ViewPager pager = home.findViewById(R.id.fragment_tab_view_pager);
        // The adapter's item at index 1 is taken as the works fragment and its root view returned,
        // so that fragment must already have a view.
        return ((TabFragmentAdapter) pager.getAdapter()).getItem(1).getView();
    }

    /**
     * Text of the view with this id on the screen; a view that is not a TextView fails with a
     * ClassCastException, and a missing one with a NullPointerException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
