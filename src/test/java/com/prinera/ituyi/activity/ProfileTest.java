/*
 * Robolectric tests that drive the profile screens (another user's page, the mine tab, the follow
 * and fans lists, the user-info editor) and check both what the screens show and what the backend
 * then reports. Each test sets up users and content through App and HomeTest, opens screens by
 * tapping through from Home, and waits with App.await for asynchronous loads before asserting. Who
 * the app acts as is shared device state: the tests treat the latest App.login or as() call as the
 * acting user, so the order of those calls decides the viewer. The helpers at the bottom open
 * screens, wait out tap debouncing, drive pickers and read backend state such as fans counts and
 * user fields.
 */
package com.prinera.ituyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prinera.ituyi.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lwkandroid.imagepicker.ImagePickerActivity;
import com.prinera.account.activity.SelfLoginActivity;
import com.prinera.ituyi.activity.editor.ArticleEditorActivity;
import com.prinera.ituyi.activity.mine.EditorUserInfoActivity;
import com.prinera.ituyi.activity.mine.FootprintActivity;
import com.prinera.ituyi.activity.mine.MyFansActivity;
import com.prinera.ituyi.activity.mine.MyFollowActivity;
import com.prinera.ituyi.activity.mine.ProfessionActivity;
import com.prinera.ituyi.adapter.TabFragmentAdapter;
import com.prinera.ituyi.bean.ArticleEditor;
import com.prinono.base.config.UserConfig;
import com.prinono.base.xnet.bean.User;
import com.prinono.xbase.view.wheelpickerview.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import support.App;

/**
 * A user's page and its tabs, follows and fans, editing my information.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The reader follows the author from the author's page, sees the author among their follows,
     * and the author sees the reader among their fans; then the reader unfollows from the follow
     * list.
     */
    @Test
    public void followFromTheOthersPageShowsInBothLists() throws Exception {
        // The author logs in and posts first; the reader logs in last and so is the viewer when
        // the page opens.
        User author = App.login("作者甲");
        HomeTest.talk(author, "甲的说说", "");
        User reader = App.login("读者乙");
        HomePageActivity page = openAuthorPage("甲的说说");
        // The page header fills in asynchronously, so the user name showing is the sign the user
        // data arrived before the follow label is read.
        App.await(() -> "作者甲".equals(text(page, R.id.include_home_page_header_user_name)));
        assertEquals("关注", text(page, R.id.include_home_page_header_follow_text));

        // The fans count only reaches 1 once the backend has taken the follow, so the test waits
        // on it rather than on the label.
        page.findViewById(R.id.include_home_page_header_follow_state).performClick();
        App.await(() -> "1".equals(text(page, R.id.include_home_page_header_fans_num)));
        assertEquals("已关注", text(page, R.id.include_home_page_header_follow_text));

        // mine() starts a new Home as the reader, whose follow count opens MyFollowActivity.
        HomeActivity home = mine();
        home.findViewById(R.id.include_fragment_mine_header_follow_num_layout).performClick();
        MyFollowActivity follows = App.next(MyFollowActivity.class);
        RecyclerView followList = follows.findViewById(R.id.base_mine_follow_recycler_view);
        App.await(() -> App.texts(followList).contains("作者甲"));
        assertTrue(App.texts(followList).contains("作者甲"));

        // Switches the acting user to the author without a new login, so the next Home shows the
        // author's fans.
        as(author);
        home = mine();
        home.findViewById(R.id.include_fragment_mine_header_fans_num_layout).performClick();
        MyFansActivity fans = App.next(MyFansActivity.class);
        RecyclerView fansList = fans.findViewById(R.id.mine_fans_list_recycler_view);
        App.await(() -> App.texts(fansList).contains("读者乙"));
        assertTrue(App.texts(fansList).contains("读者乙"));

        // Back to the reader; the row is looked up in the follow list of the MyFollowActivity
        // opened earlier, which is still in memory.
        as(reader);
        View row = HomeTest.row(followList, "作者甲");
        row.findViewById(R.id.item_follow_user_follow).performClick();
        App.idle();
        // Unfollowing asks for confirmation in a tip dialog; the follow button only changes after
        // the confirm button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_view_tip_sure).performClick();
        App.idle();
        assertEquals("关注", ((TextView) row.findViewById(R.id.item_follow_user_follow)).getText().toString());
        row.performClick();                      // unfollowed here, the author's page opens as not followed
        // getBooleanExtra defaults to true here, so the assertion passes only if the extra is
        // present and set to false.
        assertFalse(App.nextIntent().getBooleanExtra("isFollow", true));
    }

    /**
     * From the author's page, tapping the followed state shows a confirmation, and only confirming
     * removes the follow.
     */
    @Test
    public void unfollowFromThePageAsksFirst() throws Exception {
        User author = App.login("作者癸");
        HomeTest.article(author, "癸的作品");
        User reader = App.login("读者子");
        // The follow is made straight at the backend; as these tests use it, followId is the
        // follower and userId the user followed, giving the author one fan.
        App.post("appUserFollow/followUser?followId=" + reader.getUid() + "&userId=" + author.getUid(), new com.google.gson.JsonObject());
        HomePageActivity page = openAuthorPage("癸的作品");
        App.await(() -> "1".equals(text(page, R.id.include_home_page_header_fans_num)));
        assertEquals("已关注", text(page, R.id.include_home_page_header_follow_text));

        page.findViewById(R.id.include_home_page_header_follow_state).performClick();
        App.idle();
        // Between the tap and the confirmation the backend still counts one fan, so the tap alone
        // unfollows nothing.
        assertEquals("1", fansOf(author));
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_view_tip_sure).performClick();
        App.await(() -> "0".equals(text(page, R.id.include_home_page_header_fans_num)));
        assertEquals("关注", text(page, R.id.include_home_page_header_follow_text));
        assertEquals("0", fansOf(author));
    }

    /**
     * The reader's follow list shows the followed author, then the recommendation heading, then
     * recommended users, and following from a recommended row counts at the backend.
     */
    @Test
    public void myFollowsEndWithRecommendedUsersToFollow() throws Exception {
        User author = App.login("作者丑");
        // This user is logged in but never followed, so it is expected only in the recommendation
        // part of the list.
        User other = App.login("推荐寅");
        User reader = App.login("读者卯");
        App.post("appUserFollow/followUser?followId=" + reader.getUid() + "&userId=" + author.getUid(), new com.google.gson.JsonObject());
        mine().findViewById(R.id.include_fragment_mine_header_follow_num_layout).performClick();
        RecyclerView list = App.next(MyFollowActivity.class).findViewById(R.id.base_mine_follow_recycler_view);
        App.await(() -> App.texts(list).contains("推荐寅"));
        List<String> rows = App.texts(list);
        // Checks order by position: followed author before the heading, the heading before the
        // recommended user; the list itself is the failure message.
        assertTrue(rows.toString(), rows.indexOf("作者丑") < rows.indexOf("推荐关注") && rows.indexOf("推荐关注") < rows.indexOf("推荐寅"));

        HomeTest.row(list, "推荐寅").findViewById(R.id.item_follow_user_follow).performClick();
        // Following the recommended user raises that user's fans count at the backend from 0 to 1.
        App.await(() -> "1".equals(fansOf(other)));
    }

    /**
     * Tapping follow while logged out opens the login screen instead of following.
     */
    @Test
    public void aGuestWhoTapsFollowIsSentToLogIn() throws Exception {
        User author = App.login("作者壬");
        HomeTest.article(author, "壬的作品");
        // Clearing UserConfig logs the device out, so the author's page opens for a guest.
        UserConfig.clearAll(RuntimeEnvironment.getApplication());
        HomePageActivity page = openAuthorPage("壬的作品");
        App.await(() -> "作者壬".equals(text(page, R.id.include_home_page_header_user_name)));

        page.findViewById(R.id.include_home_page_header_follow_state).performClick();
        SelfLoginActivity login = App.next(SelfLoginActivity.class);
        // The login screen gets an origin extra of 1 from this path, and the backend records no
        // follow.
        assertEquals(1, login.getIntent().getExtras().getInt("origin"));
        assertEquals("0", fansOf(author));
    }

    /**
     * Blocking from the page's ellipsis menu ends an existing follow; the same menu then offers
     * unblocking.
     */
    @Test
    public void blockFromThePageEndsTheFollowAndUnblockLetsItBack() throws Exception {
        User author = App.login("作者丙");
        HomeTest.talk(author, "丙的说说", "");
        App.login("读者丁");
        HomePageActivity page = openAuthorPage("丙的说说");
        App.await(() -> "作者丙".equals(text(page, R.id.include_home_page_header_user_name)));
        page.findViewById(R.id.include_home_page_header_follow_state).performClick();
        App.await(() -> "1".equals(text(page, R.id.include_home_page_header_fans_num)));

        // The ellipsis opens a dialog whose block entry reads according to the current block
        // state.
        page.findViewById(R.id.home_page_ellipsis).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(App.texts(pop.getWindow().getDecorView()).contains("加入黑名单"));
        pop.findViewById(R.id.layout_pop_block).performClick();
        App.idle();
        // Blocking is confirmed through the tip dialog before the backend is asked.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_view_tip_sure).performClick();
        App.await(() -> "已加入黑名单".equals(App.tip()));
        assertEquals("已加入黑名单", App.tip());
        // Blocking drops the reader's follow, so the author's fans count returns from 1 to 0.
        assertEquals("0", fansOf(author));

        // The ellipsis was tapped less than a second ago, and a second tap inside that window
        // would be dropped by the click listener.
        afterDoubleClickDelay();
        page.findViewById(R.id.home_page_ellipsis).performClick();
        pop = ShadowDialog.getLatestDialog();
        assertTrue(App.texts(pop.getWindow().getDecorView()).contains("移出黑名单"));
        // Unblocking is awaited straight after the tap, with no confirm tap in between.
        pop.findViewById(R.id.layout_pop_block).performClick();
        App.await(() -> "已移出黑名单".equals(App.tip()));
        assertEquals("已移出黑名单", App.tip());
    }

    /**
     * The four tabs of another user's page show counts and list the user's talks, works, show
     * reels and liked works.
     */
    @Test
    public void theFourTabsListWhatTheUserMadeOrLikedWithCounts() throws Exception {
        // A different user posts the work the author later likes, so the liked tab has something
        // not made by the author.
        User other = App.login("别人");
        String liked = HomeTest.article(other, "别人的作品");
        User author = App.login("作者戊");
        HomeTest.talk(author, "戊的说说", "");
        HomeTest.article(author, "戊的作品");
        App.get("appShowReel/addShowReel?userId=" + author.getUid() + "&name=戊的集子");
        App.get("appUserLikes/like?userId=" + author.getUid() + "&articleId=" + liked);
        App.login("访客己");
        HomePageActivity page = openAuthorPage("戊的作品");

        int[] tabs = {R.id.include_fragment_mine_tab_dynamic, R.id.include_fragment_mine_tab_opus,
                R.id.include_fragment_mine_tab_opus_list, R.id.include_fragment_mine_tab_zan};
        // The dynamic tab counts 2 because it lists both the talk and the work, as the check at
        // the end of the first pass shows.
        String[] labels = {"动态 2", "作品 1", "作品集 1", "赞过 1"};
        String[] shown = {"戊的说说", "戊的作品", "戊的集子", "别人的作品"};
        ViewPager pager = page.findViewById(R.id.home_page_view_pager);
        for (int i = 0; i < 4; i++) {
            page.findViewById(tabs[i]).performClick();
            App.idle();
            // Copies the loop index into a local the lambda can capture.
            int tab = i;
            // Labels and tab content load separately, so the wait covers both before asserting.
            App.await(() -> labels[tab].equals(text(page, tabs[tab])) && App.texts(pageView(pager, tab)).contains(shown[tab]));
            assertEquals(labels[i], text(page, tabs[i]));
            assertTrue(App.texts(pageView(pager, i)).contains(shown[i]));
            if (i == 0) {
                assertTrue(App.texts(pageView(pager, 0)).contains("戊的作品"));
            }
        }
    }

    /**
     * After the system rebuilds the page, as on rotation, its tabs still load the same user's
     * content.
     */
    @Test
    public void aPageMadeAgainByTheSystemShowsTheSameUsersTabs() throws Exception {
        String liked = HomeTest.article(App.login("别人转"), "别人转的作品");
        User author = App.login("作者转");
        App.get("appUserLikes/like?userId=" + author.getUid() + "&articleId=" + liked);
        HomeTest.talk(author, "转的说说", "");
        HomeTest.article(author, "转的作品");
        App.get("appShowReel/addShowReel?userId=" + author.getUid() + "&name=转的集子");
        App.login("访客转");
        HomePageActivity page = openAuthorPage("转的作品");
        // Builds a second page from the same intent, so it shows the same user as the page opened
        // from the feed.
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class, page.getIntent()).setup();
        controller.recreate();                   // as after a turn of the phone
        HomePageActivity again = controller.get();
        ViewPager pager = again.findViewById(R.id.home_page_view_pager);
        int[] tabs = {R.id.include_fragment_mine_tab_dynamic, R.id.include_fragment_mine_tab_opus,
                R.id.include_fragment_mine_tab_opus_list, R.id.include_fragment_mine_tab_zan};
        String[] shown = {"转的说说", "转的作品", "转的集子", "别人转的作品"};
        for (int i = 0; i < tabs.length; i++) {
            again.findViewById(tabs[i]).performClick();
            String text = shown[i];
            // Searches the whole pager rather than one page, since the rebuilt fragments are
            // reached through the new activity's pager.
            App.await(() -> App.texts(pager).contains(text));
            assertTrue(App.texts(pager).toString(), App.texts(pager).contains(text));
        }
    }

    /**
     * Edits every row of the user-info editor, checks each value at the backend and in the stored
     * user, then checks that a new Home shows the new nickname.
     */
    @Test
    public void editedInformationShowsOnMineAndSurvivesARestart() throws Exception {
        User me = App.login("改前");
        // The avatar row opens the image picker, which needs a picture on the device to choose.
        putPicture("me.png");
        HomeActivity home = mine();
        home.findViewById(R.id.include_fragment_mine_header_editor).performClick();
        EditorUserInfoActivity editor = App.next(EditorUserInfoActivity.class);
        ListView rows = editor.findViewById(R.id.editor_user_info_list_view);
        App.idle();

        // Row 1 is the nickname row, as the backend check that follows confirms.
        tapRow(rows, 1);
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText edit = window.findViewById(R.id.layout_dialog_editor_edit);
        edit.setText("一二三四五六七八九十多余");
        // The field keeps at most ten characters: twelve are typed and only the first ten remain.
        assertEquals("一二三四五六七八九十", edit.getText().toString());
        edit.setText("新昵称");
        window.findViewById(R.id.layout_dialog_editor_complete).performClick();
        // field() reads the backend's copy through a fresh SMS login, so this checks the server,
        // not the screen.
        App.await(() -> "新昵称".equals(field(me, "nickname")));

        tapRow(rows, 4);
        // Sets only the first wheel to item 1 and leaves the second as it is.
        pick(1, -1);
        App.await(() -> "女".equals(field(me, "sex")));

        tapRow(rows, 5);
        View date = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) date.findViewById(R.id.wheel_view_year)).setCurrentItem(30);
        date.findViewById(R.id.btn_my_info_sure).performClick();
        // The stored birthday starts with that year followed by a slash.
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 30);
        App.await(() -> field(me, "birthday").startsWith(year + "/"));

        tapRow(rows, 6);
        ProfessionActivity professions = App.next(ProfessionActivity.class);
        ListView professionList = professions.findViewById(R.id.profession_list_view);
        App.idle();
        // Reads the third profession's label before tapping it, so it can be compared with what
        // the backend stores.
        String profession = ((TextView) professionList.getChildAt(2).findViewById(R.id.layout_item_profession)).getText().toString();
        // Waits past the half second in which a second tap is dropped after opening the list.
        App.idleFor(600);
        professionList.getChildAt(2).performClick();
        App.await(() -> profession.equals(field(me, "occupation")));

        tapRow(rows, 7);
        pick(1, 1);
        // The city is stored as the two wheel values joined by a tab, so a tab shows both parts
        // were saved.
        App.await(() -> field(me, "city").contains("\t"));

        tapRow(rows, 0);
        // The photo button starts the image picker for a result, which pickFirstPicture answers.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo).performClick();
        pickFirstPicture(editor);
        // The avatar counts as uploaded once the stored user's avatar contains the backend's
        // upload path.
        App.await(() -> String.valueOf(UserConfig.getUserInfo(RuntimeEnvironment.getApplication()).getAvatar()).contains("fileuploads/"));

        List<String> shown = App.texts(rows);
        // Every edited value must appear among the editor's rows, the city and birthday as the
        // backend holds them.
        assertTrue(shown.toString(), shown.containsAll(List.of("新昵称", "女", profession, field(me, "city"), field(me, "birthday"))));
        User stored = UserConfig.getUserInfo(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"nickname", "sex", "birthday", "occupation", "city", "avatar"}) {
            // Builds each getter name from the field name, so nickname becomes getNickname, and
            // compares the stored user's value with the backend's.
            assertEquals(name, field(me, name), String.valueOf(User.class.getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(stored)));
        }
        // The Home opened before editing already shows the new nickname.
        assertEquals("新昵称", text(home, R.id.include_fragment_mine_header_user_name));

        // A new Home from the start reads the stored user, so the nickname outlives a restart.
        HomeActivity restarted = mine();
        assertEquals("新昵称", text(restarted, R.id.include_fragment_mine_header_user_name));
    }

    /**
     * The followed user sees the fan in the fans list, follows back from the row, and opens the
     * fan's page by tapping the row.
     */
    @Test
    public void aFanIsFollowedBackFromTheFansList() throws Exception {
        User fan = App.login("粉丝庚");
        User me = App.login("被关注者辛");
        // The fan logged in first; as(fan) makes the fan the viewer again after the second login,
        // while the talk is posted for the other user.
        as(fan);
        HomeTest.talk(me, "辛的说说", "");
        HomePageActivity page = openAuthorPage("辛的说说");
        App.await(() -> "被关注者辛".equals(text(page, R.id.include_home_page_header_user_name)));
        page.findViewById(R.id.include_home_page_header_follow_state).performClick();
        App.await(() -> "1".equals(text(page, R.id.include_home_page_header_fans_num)));

        as(me);
        HomeActivity home = mine();
        home.findViewById(R.id.include_fragment_mine_header_fans_num_layout).performClick();
        MyFansActivity fans = App.next(MyFansActivity.class);
        RecyclerView list = fans.findViewById(R.id.mine_fans_list_recycler_view);
        App.await(() -> App.texts(list).contains("粉丝庚"));
        View row = HomeTest.row(list, "粉丝庚");
        // A fan not yet followed back shows the follow-back label on the row.
        assertEquals("回关", text(row, R.id.item_fans_follow_state));
        row.findViewById(R.id.item_fans_follow_state).performClick();
        // Following back gives the fan one fan of their own at the backend.
        App.await(() -> "1".equals(fansOf(fan)));
        assertEquals("1", fansOf(fan));

        row.performClick();
        HomePageActivity fanPage = App.next(HomePageActivity.class);
        App.await(() -> "粉丝庚".equals(text(fanPage, R.id.include_home_page_header_user_name)));
        assertEquals("粉丝庚", text(fanPage, R.id.include_home_page_header_user_name));
    }

    /**
     * Deleting a talk from its row menu on the dynamic tab removes the row, lowers the count, and
     * puts the talk in the recycle bin.
     */
    @Test
    public void myTalkIsDeletedFromTheDynamicTab() throws Exception {
        User me = App.login("删动态者");
        HomeTest.talk(me, "留着的说说", "");
        HomeTest.talk(me, "要删的说说", "");
        HomeActivity home = mine();
        RecyclerView list = home.findViewById(R.id.mine_dynamic_recycler_view);
        App.await(() -> App.texts(list).contains("要删的说说") && "动态 2".equals(text(home, R.id.include_fragment_mine_tab_dynamic)));

        // Waits out the half second in which a tap on the same view is dropped.
        App.idleFor(600);
        HomeTest.tap(HomeTest.row(list, "要删的说说").findViewById(R.id.base_article_header_action_more));
        ListView options = popup().findViewById(R.id.layout_window_list_view);
        // The first option of the row menu is the delete entry.
        options.getChildAt(0).performClick();
        App.await(() -> !App.texts(list).contains("要删的说说"));
        assertTrue(App.texts(list).contains("留着的说说"));
        assertEquals("动态 1", text(home, R.id.include_fragment_mine_tab_dynamic));
        // The deleted talk shows up in the backend's recycle bin for this user.
        assertTrue(App.get("recycleBin/getByDelete?page=1&size=20&userId=" + me.getUid()).contains("要删的说说"));
    }

    /**
     * Deleting a work from its menu, then confirming, removes it from the works tab and puts it in
     * the recycle bin.
     */
    @Test
    public void myWorkGoesToTheRecycleBinFromItsMenu() throws Exception {
        User me = App.login("删作品者乙");
        RecyclerView works = openWorkMenu(me, "进回收站的作品");
        ShadowDialog.getLatestDialog().findViewById(R.id.opus_pop_delete).performClick();
        App.idle();
        // Deleting needs a second confirmation dialog before the work leaves the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.recycle_bin_tip_pop_delete).performClick();
        App.await(() -> !App.texts(works).contains("进回收站的作品"));
        assertFalse(App.texts(works).contains("进回收站的作品"));
        assertTrue(App.get("recycleBin/getByDelete?page=1&size=20&userId=" + me.getUid()).contains("进回收站的作品"));
    }

    /**
     * Changing the avatar twice makes the backend drop the first uploaded file and keep the
     * second.
     */
    @Test
    public void aSecondAvatarChangeRemovesTheFirstUpload() throws Exception {
        App.login("换头像者");
        putPicture("face.png");
        HomeActivity home = mine();
        home.findViewById(R.id.include_fragment_mine_header_editor).performClick();
        EditorUserInfoActivity editor = App.next(EditorUserInfoActivity.class);
        ListView rows = editor.findViewById(R.id.editor_user_info_list_view);
        App.idle();
        String[] uploads = new String[2];
        for (int i = 0; i < 2; i++) {
            // The stored avatar before each change lets the wait detect that a new upload was
            // stored.
            String before = storedAvatar();
            tapRow(rows, 0);
            popup().findViewById(R.id.btn_photo).performClick();
            pickFirstPicture(editor);
            App.await(() -> !storedAvatar().equals(before));
            uploads[i] = storedAvatar();
        }
        // Cuts the backend's base URL off the stored avatar, leaving the path for status().
        String first = uploads[0].substring(App.backend().url().length());
        // The first file is gone once the backend answers 404 for it; the second still answers
        // 200.
        App.await(() -> status(first) == 404);
        assertEquals(404, status(first));
        assertEquals(200, status(uploads[1].substring(App.backend().url().length())));
    }

    /** My work of this title, on my works tab, with its ⋯ menu opened; returns the works list. */
    private static RecyclerView openWorkMenu(User me, String title) throws Exception {
        // Publishes the work first so the works tab has it when mine() opens.
        HomeTest.article(me, title);
        HomeActivity home = mine();
        home.findViewById(R.id.include_fragment_mine_tab_opus).performClick();
        App.idle();
        RecyclerView works = home.findViewById(R.id.mine_opus_recycler_view);
        App.await(() -> App.texts(works).contains(title));
        View menu = HomeTest.row(works, title).findViewById(R.id.item_opus_ellipsis);
        // performClick fires the listener even on a hidden view, so visibility is checked
        // separately.
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        return works;
    }

    /**
     * With more than one page of works and a saved draft, loading the next page adds works but not
     * a second draft card.
     */
    @Test
    public void loadingMoreWorksKeepsOneDraftCard() throws Exception {
        User me = App.login("多作品者");
        for (int i = 1; i <= 21; i++) {
            HomeTest.article(me, "作品" + i);
        }
        List<ArticleEditor> draft = new ArrayList<>();
        draft.add(new ArticleEditor());
        // Saves one empty draft, which puts a draft card in the works list.
        com.prinera.ituyi.db.DraftDao.setDraft(draft);
        HomeActivity home = mine();
        home.findViewById(R.id.include_fragment_mine_tab_opus).performClick();
        RecyclerView works = home.findViewById(R.id.mine_opus_recycler_view);
        App.await(() -> App.texts(works).contains("作品21"));
        // The count before loading includes the draft card along with the first page of works.
        int before = works.getAdapter().getItemCount();
        HomeTest.loadMore(works);
        App.await(() -> works.getAdapter().getItemCount() > before);
        assertEquals(before + 1, works.getAdapter().getItemCount()); // the 21st work, and no second draft card
    }

    /**
     * Choosing edit in a work's menu opens the article editor with the work as its draft.
     */
    @Test
    public void aWorkOpensInTheEditorFromItsMenu() throws Exception {
        User me = App.login("改作品者");
        openWorkMenu(me, "要改的作品");
        ShadowDialog.getLatestDialog().findViewById(R.id.opus_pop_update_opus).performClick();
        // A one-element array lets the lambda keep the intent it saw.
        Intent[] started = new Intent[1];
        // Waits until some activity has been started, since the editor may open only after the
        // work is fetched.
        App.await(() -> (started[0] = App.nextIntent()) != null);
        assertEquals(ArticleEditorActivity.class.getName(), started[0].getComponent().getClassName());
        // The draft list holds the title in its first element and the body in the second.
        List<?> draft = (List<?>) started[0].getSerializableExtra("draft");
        assertEquals("要改的作品", ((ArticleEditor) draft.get(0)).getTitle());
        // The expected body is the one HomeTest.article gives a work of this title.
        assertEquals("要改的作品的正文", ((ArticleEditor) draft.get(1)).getContent());
    }

    /**
     * Unliking a liked talk on the liked tab drops its like count from 1 to 0 and removes it from
     * the backend's likes.
     */
    @Test
    public void unlikingOnTheLikedTabLowersTheCount() throws Exception {
        User other = App.login("被赞者");
        String talk = HomeTest.talk(other, "被赞的说说", "");
        User me = App.login("点赞者");
        // The like is made straight at the backend as the acting user.
        App.get("appUserLikes/like?userId=" + me.getUid() + "&articleId=" + talk);
        HomeActivity home = mine();
        home.findViewById(R.id.include_fragment_mine_tab_zan).performClick();
        App.idle();
        RecyclerView liked = home.findViewById(R.id.mine_zan_recycler_view);
        App.await(() -> App.texts(liked).contains("被赞的说说"));
        assertEquals("1", text(HomeTest.row(liked, "被赞的说说"), R.id.base_article_footer_zan_num));

        HomeTest.row(liked, "被赞的说说").findViewById(R.id.base_article_footer_zan).performClick();
        App.await(() -> "0".equals(text(HomeTest.row(liked, "被赞的说说"), R.id.base_article_footer_zan_num)));
        assertEquals("0", text(HomeTest.row(liked, "被赞的说说"), R.id.base_article_footer_zan_num));
        // The backend's liked list for this user no longer holds the talk's id.
        assertFalse(App.get("personalCenter/getUserLikes?page=1&size=20&otherId=" + me.getUid() + "&userId=" + me.getUid()).contains(talk));
    }

    /**
     * The footprint entry on the mine tab opens the footprint screen with its recent-visitors
     * section.
     */
    @Test
    public void footprintOpensFromMine() throws Exception {
        App.login("看足迹者");
        HomeActivity home = mine();
        home.findViewById(R.id.fragment_mine_footprint).performClick();
        FootprintActivity footprint = App.next(FootprintActivity.class);
        assertTrue(App.texts(footprint.getWindow().getDecorView()).contains("最近访客"));
    }

    // ---- the app's screens ------------------------------------------------------------------

    /** From Home's feed, taps the header of the row that shows the text. */
    static HomePageActivity openAuthorPage(String rowText) {
        // Starts a fresh Home and waits for the recommended feed to contain the row before tapping
        // it.
        HomeActivity home = HomeTest.start();
        RecyclerView recommend = home.findViewById(R.id.home_recommend_recycler_view);
        App.await(() -> HomeTest.rows(recommend).contains(rowText));
        // The row's header view, not the row itself, opens the author's page.
        HomeTest.row(recommend, rowText).findViewById(R.id.base_article_header_view).performClick();
        HomePageActivity page = App.next(HomePageActivity.class);
        // Lets the new page start its header and tab loads before it is returned.
        App.idle();
        return page;
    }

    /** The user publishes a work (an article); returns its id. */
    public static String work(User user, String title) throws IOException {
        return HomeTest.article(user, title);
    }

    /** The user publishes a talk; returns its id. */
    public static String talk(User user, String content) throws IOException {
        return HomeTest.talk(user, content, "");
    }

    /** Home from the app's start. */
    public static HomeActivity start() {
        return HomeTest.start();
    }

    /** Home from the start, on its mine tab. */
    public static HomeActivity mine() {
        // Starts Home and switches to the mine tab; the idle lets the tab's fragment load.
        HomeActivity home = HomeTest.start();
        home.findViewById(R.id.tab_mine).performClick();
        App.idle();
        return home;
    }

    /** Makes the user the device's logged-in user again, as a login by that user would. */
    public static void as(User user) {
        // Both the user data and the logged-in flag are set, since the app reads them separately.
        UserConfig.setUserInfo(RuntimeEnvironment.getApplication(), user);
        UserConfig.setLoginState(RuntimeEnvironment.getApplication(), true);
    }

    /**
     * Lets the second in which PerfectClickListener drops a second tap on the same view pass: it
     * reads the wall clock (Calendar), not the main looper's.
     */
    public static void afterDoubleClickDelay() throws InterruptedException {
        // Sleeping moves the wall clock the listener reads; idling moves the looper clock so
        // posted work runs; neither alone is enough.
        Thread.sleep(1100);
        App.idleFor(1100);
    }

    /** Taps the row of the list, after the half second in which the app drops a second tap. */
    static void tapRow(ListView rows, int index) {
        // Waits past the half second in which the app drops a second tap before tapping the row.
        App.idleFor(600);
        rows.getChildAt(index).performClick();
        App.idle();
    }

    /** Puts a small PNG into the device's pictures folder, where the image picker looks. */
    public static void putPicture(String name) throws IOException {
        // mkdirs fails quietly when the folder exists, which is fine here.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
            // Writes an 8 by 8 ARGB bitmap as PNG; PNG ignores the quality of 100.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** In the image picker the activity started, taps the first picture; hands the result back. */
    public static void pickFirstPicture(android.app.Activity activity) {
        // Takes the intent the activity started for a result, so the picker gets the same extras.
        Intent pickIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pickIntent).setup().get();
        // The picker shows its pictures in its first GridView.
        GridView grid = (GridView) App.find(picker.getWindow().getDecorView(), GridView.class);
        App.idle();
        // Clicks item 0, the first picture, with id 0.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Hands the picker's result code and intent back to the activity as if the picker had
        // returned.
        shadowOf(activity).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        App.idle();
    }

    /** Types the text into the app's editor window shown last and completes it. */
    public static void typeInEditorWindow(String text) {
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) window.findViewById(R.id.layout_dialog_editor_edit)).setText(text);
        window.findViewById(R.id.layout_dialog_editor_complete).performClick();
        App.idle();
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** In the picker dialog shown last, turns the wheels to the given items (-1: leave it) and confirms. */
    public static void pick(int first, int second) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> wheels = new ArrayList<>();
        // Collects the dialog's NumberPickers in view order, so the first is the outer wheel.
        App.all(dialog.getWindow().getDecorView(), NumberPicker.class, wheels);
        if (first >= 0) {
            ((NumberPicker) wheels.get(0)).setValue(first);
            // setValue does not fire the change listener, so it is called here, letting a linked
            // second wheel update its items.
            NumberPicker.OnValueChangeListener linked = shadowOf((NumberPicker) wheels.get(0)).getOnValueChangeListener();
            if (linked != null) {
                linked.onValueChange((NumberPicker) wheels.get(0), 0, first);
            }
        }
        // The second wheel is set after the first one's listener ran, so its items match the new
        // first value.
        if (second >= 0) {
            ((NumberPicker) wheels.get(1)).setValue(second);
        }
        List<View> buttons = new ArrayList<>();
        App.all(dialog.getWindow().getDecorView(), TextView.class, buttons);
        for (View button : buttons) {
            // Taps every TextView that reads as the confirm button, found by its text.
            if ("确定".contentEquals(((TextView) button).getText())) {
                button.performClick();
            }
        }
        App.idle();
    }

    /** A field of the user as the backend has it ("" when unset): what a new login by SMS code gets. */
    public static String field(User user, String name) {
        try {
            // Asks for an SMS code and then logs in with the last code the backend issued for this
            // phone.
            App.get("smsInterface/registeredCode?username=" + user.getPhone());
            String body = App.post("appUser/registered?username=" + user.getPhone() + "&code=" + App.backend().lastCode(user.getPhone()), new com.google.gson.JsonObject());
            // Reads the field from the response's data object; a missing or JSON-null field
            // returns an empty string.
            JsonElement value = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get(name);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        } catch (IOException e) {
            // IOException becomes AssertionError so callers, lambdas included, need not declare
            // it.
            throw new AssertionError(e);
        }
    }

    /** The view of the pager's page. */
    public static View pageView(ViewPager pager, int index) {
        return ((TabFragmentAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The user's fans count at the backend. */
    static String fansOf(User user) {
        try {
            // fansCount is read as a string, so the tests compare it with "1" or "0".
            return JsonParser.parseString(App.get("appUser/findByUserId?userId=" + user.getUid()))
                    .getAsJsonObject().getAsJsonObject("data").get("fansCount").getAsString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static String storedAvatar() {
        // String.valueOf turns a missing avatar into "null", so the before-and-after comparison
        // works before the first upload.
        return String.valueOf(UserConfig.getUserInfo(RuntimeEnvironment.getApplication()).getAvatar());
    }

    /** The HTTP status of a GET at the backend. */
    static int status(String pathAndQuery) {
        // A GET to the backend's base URL plus the path; the response is closed when the block
        // ends.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(App.backend().url() + pathAndQuery).build()).execute()) {
            // OkHttp's execute does not throw for HTTP error codes, so a 404 comes back as its
            // code.
            return response.code();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each text overload casts the found view to TextView; a view of another type throws
     * ClassCastException.
     */
    public static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
