/*
 * Runs the app end to end under Robolectric against a backend: each test seeds users, talks,
 * articles and follows through post(), opens Home through start(), and then works the feeds
 * through their views. start() runs the splash first and builds Home from the intent the splash
 * fires. The feeds are read in two ways. shown() returns every item the owning feed fragment
 * holds, in order. rows() and row() return only the texts of rows currently bound on screen. Row
 * views are looked up again after each change instead of being kept.
 */
package com.prinera.ituyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.prinera.account.activity.SelfLoginActivity;
import com.prinera.account.activity.SuccessActivity;
import com.prinera.ituyi.R;
import com.prinono.base.xnet.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import backend.BackendServer;
import support.App;

/**
 * Home from the splash, its tabs, the three feeds and what a feed row offers.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void feedsShowTheirRowsAndPageOn() throws Exception {
        User author = App.login("画家甲");
        article(author, "长文一");
        // 21 talks are one more than a page of 20, so the oldest one, "说说1", can only arrive with
        // the second page.
        for (int i = 1; i <= 21; i++) talk(author, "说说" + i, "");
        App.login("读者乙");
        HomeActivity home = start();

        RecyclerView recommend = home.findViewById(R.id.home_recommend_recycler_view);
        // The count comes from the fragment's data, not from bound views, because the RecyclerView
        // binds only the rows that fit on screen. This feed is expected to hold exactly one page
        // of 20 items.
        App.await(() -> shown(recommend).size() == 20);
        assertTrue(rows(recommend).size() > 0);

        RecyclerView talks = talks(home);
        App.await(() -> shown(talks).size() == 20);
        // The talk feed runs newest first: "说说21" was posted last, so it is at index 0 and "说说1"
        // falls outside the first 20.
        assertEquals("说说21", shown(talks).get(0));
        assertFalse(shown(talks).contains("说说1"));
        loadMore(talks);
        App.await(() -> shown(talks).size() > 20);
        // Index 20 is the first item appended by the second page, after the 20 already held, and
        // it is the oldest talk.
        assertEquals("说说1", shown(talks).get(20));
        assertFalse(shown(talks).contains("长文一"));
    }

    @Test
    public void guestAskedToLogInFromMineComesBackToMine() {
        BackendServer backend = App.backend();
        HomeActivity home = start();
        // A guest tapping the Mine tab does not move the pager. The tap opens the login screen
        // instead.
        home.findViewById(R.id.tab_mine).performClick();
        App.idle();
        ViewPager pager = home.findViewById(R.id.main_tab_pager);
        assertEquals(0, pager.getCurrentItem());

        SelfLoginActivity login = App.next(SelfLoginActivity.class);
        String phone = App.newPhone();
        ((EditText) login.findViewById(com.prinera.account.R.id.self_login_phone)).setText(phone);
        login.findViewById(com.prinera.account.R.id.self_login_get_code).performClick();
        // The code is read back from the backend, so the test must wait until the backend has
        // recorded one for this phone before typing it in.
        App.await(() -> backend.lastCode(phone) != null);
        ((EditText) login.findViewById(com.prinera.account.R.id.self_login_code)).setText(backend.lastCode(phone));
        ((CheckBox) login.findViewById(com.prinera.account.R.id.is_agree)).setChecked(true);
        login.findViewById(com.prinera.account.R.id.login).performClick();
        App.await(login::isFinishing);
        SuccessActivity success = App.next(SuccessActivity.class);
        // After login, the success screen names Home as the screen that follows it.
        assertEquals(HomeActivity.class.getName(), App.nextIntent().getComponent().getClassName());
        assertEquals("登录成功", ((TextView) success.findViewById(com.prinera.account.R.id.success_msg)).getText().toString());
        // While the success screen shows, Home is still on page 0.
        assertEquals(0, pager.getCurrentItem());
        App.idleFor(600);
        assertTrue(success.isFinishing());

        // Only after the success screen has finished on its own, within the 600 ms, does Home land
        // on the Mine page, index 3, with its tab checked.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((CheckBox) home.findViewById(R.id.tab_mine)).isChecked());
    }

    @Test
    public void followingARecommendedAuthorFillsTheFollowFeed() throws Exception {
        User author = App.login("画家丙");
        talk(author, "丙的说说", "");
        // Each pass uses a fresh user from App.login(null). In these URLs followId is the follower
        // and userId is the user followed, as the fan count in the Mine test also shows.
        for (int i = 0; i < 3; i++) {
            // fans put the author among the ten users recommended
            post("appUserFollow/followUser?followId=" + App.login(null).getUid() + "&userId=" + author.getUid(), new JsonObject());
        }
        App.login("读者丁");
        HomeActivity home = start();

        // This reader follows nobody, so the follow tab first shows a list of users to follow
        // instead of a feed.
        home.findViewById(R.id.fragment_home_header_tab_follow).performClick();
        RecyclerView users = home.findViewById(R.id.home_follow_user_recycler_view);
        App.await(() -> users.getAdapter().getItemCount() > 2);
        // scrollTo() is used because the author may sit below the rows bound at first.
        View row = scrollTo(users, "画家丙");
        row.findViewById(R.id.item_follow_user_follow).performClick();
        App.idle();
        assertEquals("已关注", ((TextView) row.findViewById(R.id.item_follow_user_follow)).getText().toString());
        row.performClick();                      // the author's page opens as followed
        assertTrue(App.nextIntent().getBooleanExtra("isFollow", false));

        // pull() starts its gesture near the top edge, so the list is scrolled back to position 0
        // first. Once the pull refreshes, the follow feed takes the place of the user list.
        users.scrollToPosition(0);
        App.idle();
        pull(users);
        RecyclerView feed = home.findViewById(R.id.home_follow_recycler_view);
        App.await(() -> rows(feed).contains("丙的说说"));
        assertEquals(View.VISIBLE, feed.getVisibility());
        assertEquals(View.GONE, users.getVisibility());
    }

    @Test
    public void likeAndNotInterestedChangeTheRows() throws Exception {
        User author = App.login("画家戊");
        talk(author, "戊的第一条", "");
        talk(author, "戊的第二条", "");
        App.login("读者己");
        RecyclerView talks = talks(start());
        App.await(() -> rows(talks).contains("戊的第一条"));

        // The row is looked up again after each tap because the list may rebind a different view
        // for the item. The like count in the row goes to 1, and a second tap, after a 600 ms
        // pause, takes it back to 0.
        row(talks, "戊的第一条").findViewById(R.id.base_article_footer_zan).performClick();
        App.await(() -> texts(row(talks, "戊的第一条")).contains("1"));
        assertTrue(texts(row(talks, "戊的第一条")).contains("1"));
        App.idleFor(600);
        row(talks, "戊的第一条").findViewById(R.id.base_article_footer_zan).performClick();
        App.await(() -> texts(row(talks, "戊的第一条")).contains("0"));
        assertTrue(texts(row(talks, "戊的第一条")).contains("0"));

        View more = row(talks, "戊的第二条").findViewById(R.id.base_article_header_action_more);
        // The more button gets a touch sequence through tap(), not performClick(), and the popup
        // it opens is read from the shadow application.
        tap(more);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(List.of("不喜欢这个内容", "不喜欢这个作者"), App.texts(window.getContentView()));
        ((android.widget.ListView) window.getContentView().findViewById(R.id.layout_window_list_view)).getChildAt(0).performClick();
        App.await(() -> !rows(talks).contains("戊的第二条"));
        assertFalse(rows(talks).contains("戊的第二条"));
        assertTrue(rows(talks).contains("戊的第一条"));
    }

    @Test
    public void aRowOpensTheWorkAndItsAuthorAndTakesAComment() throws Exception {
        User author = App.login("画家未");
        String id = talk(author, "未的说说", "");
        App.login("读者申");
        HomeActivity home = start();
        RecyclerView talks = talks(home);
        App.await(() -> rows(talks).contains("未的说说"));

        row(talks, "未的说说").performClick();
        Intent detail = App.nextIntent();
        assertEquals(ArticleDetailActivity_copy.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, ((com.prinono.base.xnet.bean.Article) detail.getExtras().getSerializable("article")).getId());
        // The header opens the author's page, which is given the author's uid under "uid".
        row(talks, "未的说说").findViewById(R.id.base_article_header_view).performClick();
        Intent page = App.nextIntent();
        assertEquals(HomePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(author.getUid(), page.getExtras().getString("uid"));

        // The comment box is a dialog, not a popup window, so it is found through ShadowDialog.
        // Sending one comment raises the row's discuss count to "1".
        row(talks, "未的说说").findViewById(R.id.base_article_footer_discuss).performClick();
        App.idle();
        View pop = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) pop.findViewById(R.id.layout_comment_popup_input)).setText("画得不错");
        pop.findViewById(R.id.layout_comment_popup_send).performClick();
        App.await(() -> "1".equals(((TextView) row(talks, "未的说说").findViewById(R.id.base_article_footer_discuss_count)).getText().toString()));
        assertEquals("1", ((TextView) row(talks, "未的说说").findViewById(R.id.base_article_footer_discuss_count)).getText().toString());
        // to the recycle bin, so that its comment does not lift it in the feeds of later tests
        post("appArticle/delArticle?articleId=" + id, new JsonObject());
    }

    @Test
    public void shareCopiesTheLink() throws Exception {
        User author = App.login("画家庚");
        talk(author, "庚的说说", "");
        HomeActivity home = start();
        RecyclerView talks = talks(home);
        App.await(() -> rows(talks).contains("庚的说说"));

        // The copy entry of the share popup puts onto the clipboard a link that carries the
        // article's id as an articleId parameter, and it shows a tip.
        row(talks, "庚的说说").findViewById(R.id.base_article_footer_share).performClick();
        App.idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.share_window_copy_url).performClick();
        App.idle();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().contains("articleId="));
        assertEquals("链接已复制", App.tip());
    }

    @Test
    public void aPictureOpensFullScreen() throws Exception {
        User author = App.login("画家辛");
        String base = App.backend().url() + "fileuploads/";
        // The images argument is a comma-separated list, here two links under the backend's
        // fileuploads path.
        talk(author, "辛的画", base + "a.png," + base + "b.png");
        HomeActivity home = start();
        RecyclerView talks = talks(home);
        App.await(() -> rows(talks).contains("辛的画"));

        android.view.ViewGroup grid = row(talks, "辛的画").findViewById(R.id.item_talk_nine_grid);
        // The nine-grid holds one child per image link, so two links give 2 children.
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        PreviewImageActivity preview = App.next(PreviewImageActivity.class);
        App.idle();
        // Tapping the second of two images gives the serial "2/2": the tapped image's 1-based
        // position over the image count.
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.preview_image_serial)).getText().toString());
        assertTrue(preview.findViewById(R.id.preview_image) instanceof com.prinono.xbase.view.PinchImageView);
    }

    @Test
    public void followingFromOneFeedShowsInEveryFeed() throws Exception {
        User author = App.login("画家壬");
        talk(author, "壬的说说", "");
        App.login("读者癸");
        HomeActivity home = start();
        RecyclerView recommend = home.findViewById(R.id.home_recommend_recycler_view);
        RecyclerView talks = talks(home);
        App.await(() -> rows(talks).contains("壬的说说"));

        // Before the tap the button reads "关注".
        TextView follow = row(talks, "壬的说说").findViewById(R.id.base_article_header_action_follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        App.await(() -> "已关注".equals(((TextView) row(talks, "壬的说说").findViewById(R.id.base_article_header_action_follow)).getText().toString()));
        assertEquals("已关注", ((TextView) row(talks, "壬的说说").findViewById(R.id.base_article_header_action_follow)).getText().toString());

        home.findViewById(R.id.fragment_home_header_tab_recommend).performClick();
        App.idle();
        // The same talk in the recommend feed must show the followed label too. scrollTo() binds
        // its row, since that feed may not have laid it out yet.
        View other = scrollTo(recommend, "壬的说说");
        assertEquals("已关注", ((TextView) other.findViewById(R.id.base_article_header_action_follow)).getText().toString());
    }

    @Test
    public void afterNotThisAuthorShareCopiesTheLinkOfTheRowTapped() throws Exception {
        User disliked = App.login("画家子");
        String keep = talk(App.login("画家丑"), "丑的说说", "");
        talk(disliked, "子的说说", "");
        App.login("读者寅");
        HomeActivity home = start();
        RecyclerView talks = talks(home);
        App.await(() -> rows(talks).contains("子的说说"));
        assertEquals(List.of("子的说说", "丑的说说"), shown(talks).subList(0, 2));

        tap(row(talks, "子的说说").findViewById(R.id.base_article_header_action_more));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.widget.ListView) window.getContentView().findViewById(R.id.layout_window_list_view)).getChildAt(1).performClick();
        App.idle();
        assertFalse(rows(talks).contains("子的说说"));

        row(talks, "丑的说说").findViewById(R.id.base_article_footer_share).performClick();
        App.idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_window_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The trailing "&" makes sure the whole id of the kept talk is matched, and not an id that
        // merely starts with it. This checks that the link copied belongs to the row tapped after
        // the other row was removed.
        assertTrue(clipboard.getText().toString().contains("articleId=" + keep + "&"));
    }

    @Test
    public void toolWindowOpensTheEditorsAndTheDoodle() throws Exception {
        HomeActivity home = start();
        // Each tap on the edit tab opens the tool popup anew, and the latest popup window is the
        // one read.
        home.findViewById(R.id.tab_edit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tool_window_talk).performClick();
        // As a guest, the talk entry sends the user to login instead of the editor.
        assertEquals(SelfLoginActivity.class.getName(), App.nextIntent().getComponent().getClassName());

        App.login("作者卯");
        App.idleFor(600);
        home.findViewById(R.id.tab_edit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tool_window_talk).performClick();
        assertEquals("com.prinera.ituyi.activity.editor.TalkEditorActivity", App.nextIntent().getComponent().getClassName());
        App.idleFor(600);
        home.findViewById(R.id.tab_edit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tool_window_article).performClick();
        assertEquals("com.prinera.ituyi.activity.editor.ArticleEditorActivity", App.nextIntent().getComponent().getClassName());
        App.idleFor(600);
        home.findViewById(R.id.tab_edit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tool_window_graffiti).performClick();
        assertEquals("com.prinera.graffiti.activity.DoodleMainActivity", App.nextIntent().getComponent().getClassName());
    }

    @Test
    public void mineShowsMyCardAndTheDrawerOpensMyScreens() throws Exception {
        User fan = App.login("粉丝辰");
        User me = App.login("本人巳");
        // The fan follows this user, so the Mine header's fan count is expected to read "1".
        post("appUserFollow/followUser?followId=" + fan.getUid() + "&userId=" + me.getUid(), new JsonObject());
        HomeActivity home = start();

        home.findViewById(R.id.tab_mine).performClick();
        App.await(() -> "1".equals(((TextView) home.findViewById(R.id.include_fragment_mine_header_fans_num)).getText().toString()));
        assertEquals("本人巳", ((TextView) home.findViewById(R.id.include_fragment_mine_header_user_name)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.include_fragment_mine_header_fans_num)).getText().toString());

        // The drawer button opens the navigation drawer. Each header entry then leads to its own
        // screen, read from the next intent after 300 ms.
        home.findViewById(R.id.fragment_mine_drawer).performClick();
        App.idle();
        home.navigationView.getHeaderView(0).findViewById(R.id.drawerLayout_collection).performClick();
        App.idleFor(300);
        assertEquals("com.prinera.ituyi.activity.drawer.CollectionActivity", App.nextIntent().getComponent().getClassName());
        home.navigationView.getHeaderView(0).findViewById(R.id.drawerLayout_recycle_bin).performClick();
        App.idleFor(300);
        assertEquals("com.prinera.ituyi.activity.drawer.RecycleBinActivity", App.nextIntent().getComponent().getClassName());
        home.navigationView.getHeaderView(0).findViewById(R.id.drawerLayout_setting).performClick();
        App.idleFor(300);
        assertEquals("com.prinera.ituyi.activity.drawer.SettingActivity", App.nextIntent().getComponent().getClassName());
    }

    @Test
    public void backTwiceExits() {
        HomeActivity home = start();
        // The first back press only shows a tip and leaves Home open. A second press straight
        // after it finishes Home.
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        App.idle();
        assertFalse(home.isFinishing());
        assertEquals("再按一次退出程序", App.tip());
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aBackPressAfterTheWindowAsksAgain() throws InterruptedException {
        HomeActivity home = start();
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        Thread.sleep(3000); // the window of the second press is 2 s, timed in real time
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        Thread.sleep(3000);
        // The three presses are more than 2 s apart, so no press falls within the window of the
        // one before, and Home stays open.
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
    }

    // ---- the app's start and the screens' views ------------------------------------------

    /** The launcher's splash, then the Home it opens. */
    public static HomeActivity start() {
        // The backend is set up before the splash runs.
        App.backend();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // 1600 ms of idle time lets the splash fire the intent that opens Home.
        App.idleFor(1600);
        Intent intent = App.nextIntent();
        // Home is built from the splash's own intent, so any extras the splash adds reach it.
        // visible() attaches its window so that clicks and layout work.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().visible().get();
        App.idle();
        return home;
    }

    /** The talk feed (the "discover" tab of Home's first tab). */
    static RecyclerView talks(HomeActivity home) {
        // The "found" header tab selects the talk feed within Home's first tab.
        home.findViewById(R.id.fragment_home_header_tab_found).performClick();
        App.idle();
        return home.findViewById(R.id.home_talk_recycler_view);
    }

    /** The titles (or the texts of talks) of all the rows the feed of the list holds. */
    static List<String> shown(RecyclerView list) {
        List<String> titles = new java.util.ArrayList<>();
        // The loops walk every top-level fragment and its child fragments to find the feed
        // fragment whose view holds this very RecyclerView instance. That fragment is taken to be
        // a BaseArticleFragment.
        for (androidx.fragment.app.Fragment tab : ((HomeActivity) list.getContext()).getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment feed : tab.getChildFragmentManager().getFragments()) {
                if (feed.getView() != null && feed.getView().findViewById(list.getId()) == list) {
                    for (com.prinono.base.xnet.bean.Article a : ((com.prinera.ituyi.fragment.home.BaseArticleFragment) feed).getData()) {
                        // Flag 2 marks a talk, the value talk() posts, and a talk's text is its
                        // content. Any other item gives its title: a talk "说说3" yields "说说3", and
                        // the article "长文一" yields its title.
                        titles.add(a.getFlag() == 2 ? a.getContent() : a.getTitle());
                    }
                }
            }
        }
        return titles;
    }

    /** The texts of the rows a list shows. */
    static List<String> rows(RecyclerView list) {
        // Only views currently attached to the list are seen, not items the adapter holds off
        // screen.
        return App.texts(list);
    }

    static List<String> texts(View view) {
        return App.texts(view);
    }

    /** The row of the list that shows the text. */
    public static View row(RecyclerView list, String text) {
        // The search covers only laid-out children. On a miss, the error lists the rows shown, to
        // help when a test fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (App.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ": " + rows(list));
    }

    /** Scrolls the list row by row until a row shows the text; returns that row. */
    static View scrollTo(RecyclerView list, String text) {
        // Each position is scrolled to and laid out by idling before the bound children are
        // searched. The item count is read again on each pass, so items loaded while scrolling are
        // also visited.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            App.idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (App.texts(list.getChildAt(c)).contains(text)) {
                    return list.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Scrolls to the end of the list, as a fling does, so that it loads more. */
    public static void loadMore(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // 3000 ms of idle time covers the smooth scroll and the page load it sets off.
        App.idleFor(3000);
    }

    /** Pulls the list down from its top. */
    static void pull(RecyclerView list) {
        // All event times are offsets from one start time t. The finger goes down at y 10 and
        // moves in steps of 60 px, ten moves from 60 to 600, one every 60 ms. It lifts at 700 ms.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 60) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        App.idle();
    }

    /** A finger's tap: down, up, click. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // The down and up are both at (5, 5) and 50 ms apart. They pass through the view's own
        // touch handling, which turns the up into a click.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        App.idle();
    }

    // ---- preconditions at the backend ------------------------------------------------------

    /** The user publishes a talk (text and comma-separated image links); returns its id. */
    public static String talk(User user, String content, String images) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("userId", user.getUid());
        body.addProperty("content", content);
        body.addProperty("images", images);
        // Flag 2 marks the item as a talk, the same value shown() tests for. An empty images
        // string means a talk with no pictures.
        body.addProperty("flag", 2);
        return post("appArticle/addArticle", body);
    }

    /** The user publishes an article with one text paragraph; returns its id. */
    public static String article(User user, String title) throws IOException {
        JsonObject body = new JsonObject();
        // Articles name their author under "authorId", not "userId", and carry a list of
        // paragraphs. Here the list holds one paragraph whose text is the title plus "的正文".
        body.addProperty("authorId", user.getUid());
        body.addProperty("title", title);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        JsonObject paragraph = new JsonObject();
        paragraph.addProperty("text", title + "的正文");
        list.add(paragraph);
        body.add("list", list);
        return post("thymeleaf/publicArticle", body);
    }

    public static String post(String path, JsonObject body) throws IOException {
        // Parses the backend's reply as a JSON object and returns data.id as a string, or null
        // when data is missing, is not an object or has no id. For example, {"data":{"id":7}}
        // gives "7", while a reply without an id gives null, which the follow and delete calls
        // ignore.
        JsonObject result = com.google.gson.JsonParser.parseString(App.post(path, body)).getAsJsonObject();
        return result.has("data") && result.get("data").isJsonObject() && result.getAsJsonObject("data").has("id")
                ? result.getAsJsonObject("data").get("id").getAsString() : null;
    }
}
