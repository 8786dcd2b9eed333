/*
 * Robolectric tests of show reels (sets of works) on the mine tab, and of the collection screen.
 * Each test logs in a new user, seeds works, sets and collections directly through App.get and
 * App.post, then opens screens with ProfileTest helpers and clicks. It checks both the texts shown
 * and the backend state, read back through reels, reel and names. drag sends a touch sequence for
 * press-and-drag gestures, and row finds a list child by its shown text. Where the same view is
 * clicked twice, a test sleeps or waits past the double-click delay in between.
 */
package com.prinera.ituyi.activity.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinera.ituyi.R;
import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.activity.ProfileTest;
import com.prinera.ituyi.activity.drawer.CollectionActivity;
import com.prinono.base.xnet.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import support.App;

/**
 * Show reels (opus sets) and collections.
 */
@RunWith(RobolectricTestRunner.class)
public class OpusTest {

    @Test
    public void setsAreCreatedRenamedDescribedAndCovered() throws Exception {
        // Covers creating two sets, renaming the first, describing it and giving it a cover, and
        // then checks that its settings screen hands the stored values to its editors.
        User me = App.login("集主甲");
        ProfileTest.putPicture("cover.png");
        HomeActivity home = ProfileTest.mine();
        RecyclerView sets = setsTab(home);

        // With no set yet, the mine tab's builder view creates one; once a set exists, the builder
        // row inside the list is used.
        home.findViewById(R.id.mine_opus_list_builder).performClick();
        ProfileTest.typeInEditorWindow("集一");
        App.await(() -> App.texts(sets).contains("集一"));
        sets.findViewById(R.id.item_opus_set_builder).performClick();
        ProfileTest.typeInEditorWindow("集二");
        App.await(() -> App.texts(sets).contains("集二"));
        // The backend lists sets in creation order, so reel(me, 0) below is always the first set.
        assertEquals(List.of("集一", "集二"), names(me));

        OpusListSettingActivity setting = settings(sets, "集一");
        setting.findViewById(R.id.opus_list_setting_name_layout).performClick();
        ProfileTest.typeInEditorWindow("集甲");
        // The rename is saved through a request, so the test waits on the backend rather than the
        // screen.
        App.await(() -> names(me).contains("集甲"));

        setting.findViewById(R.id.opus_list_setting_introduce_layout).performClick();
        OpusListIntroduceActivity introduce = App.next(OpusListIntroduceActivity.class);
        ((EditText) introduce.findViewById(R.id.opus_list_introduce_editor)).setText("甲的描述");
        introduce.findViewById(R.id.layout_right_btn_complete).performClick();
        App.await(() -> "甲的描述".equals(reel(me, 0).get("description").getAsString()));

        setting.findViewById(R.id.opus_list_setting_cover_layout).performClick();
        OpusListCoverPreviewActivity cover = App.next(OpusListCoverPreviewActivity.class);
        cover.findViewById(R.id.cover_preview_revise).performClick();
        ProfileTest.pickFirstPicture(cover);
        // The cover counts as stored once its url points into the upload folder; the next line
        // checks that it is the show-reel subfolder.
        App.await(() -> reel(me, 0).get("img").getAsString().contains("fileuploads/"));

        assertTrue(reel(me, 0).get("img").getAsString().contains("fileuploads/painting-showReel/"));
        assertEquals("甲的描述", reel(me, 0).get("description").getAsString());
        assertEquals("甲的描述", ProfileTest.text(setting, R.id.opus_list_setting_introduce));
        Thread.sleep(1100);                      // the editor opens again on the new text, the preview on the new cover
        setting.findViewById(R.id.opus_list_setting_introduce_layout).performClick();
        assertEquals("甲的描述", App.next(OpusListIntroduceActivity.class).getIntent().getStringExtra("introduce"));
        Thread.sleep(1100);
        setting.findViewById(R.id.opus_list_setting_cover_layout).performClick();
        // The preview must receive exactly the url the backend stored for the set.
        assertEquals(reel(me, 0).get("img").getAsString(), App.next(OpusListCoverPreviewActivity.class).getIntent().getStringExtra("image"));
        App.await(() -> App.texts(sets).contains("集甲"));
        assertTrue(App.texts(sets).containsAll(List.of("集甲", "集二")));
    }

    @Test
    public void aCoverThatFailsToUploadIsToldAndTheScreenStays() throws Exception {
        User me = App.login("集主癸");
        ProfileTest.putPicture("cover.png");
        // The set is made straight on the backend, so the test starts at the cover step.
        App.get("appShowReel/addShowReel?userId=" + me.getUid() + "&name=无网");
        RecyclerView sets = setsTab(ProfileTest.mine());
        App.await(() -> App.texts(sets).contains("无网"));
        OpusListSettingActivity setting = settings(sets, "无网");
        setting.findViewById(R.id.opus_list_setting_cover_layout).performClick();
        OpusListCoverPreviewActivity cover = App.next(OpusListCoverPreviewActivity.class);
        cover.findViewById(R.id.cover_preview_revise).performClick();

        App.backend().stop();                    // the network drops
        ProfileTest.pickFirstPicture(cover);
        // The loading indicator must be gone before the tip and the still-open preview screen are
        // checked.
        App.await(() -> !App.loading());
        assertFalse(App.loading());
        assertEquals("封面上传失败", App.tip());
        assertFalse(cover.isFinishing());
    }

    @Test
    public void anEleventhSetIsRefused() throws Exception {
        User me = App.login("集主壬");
        // Ten sets, made on the backend, reach the limit the builder row enforces.
        for (int i = 1; i <= 10; i++) {
            App.get("appShowReel/addShowReel?userId=" + me.getUid() + "&name=集" + i);
        }
        RecyclerView sets = setsTab(ProfileTest.mine());
        App.await(() -> App.texts(sets).contains("集1"));
        sets.findViewById(R.id.item_opus_set_builder).performClick();
        App.idle();
        assertEquals("最多创建10个作品集", App.tip());
        // The refused click must not have created a set on the backend.
        assertEquals(10, reels(me).size());
    }

    @Test
    public void worksAreAddedToASetAndOneMovesToTheOther() throws Exception {
        User me = App.login("集主乙");
        // Two works and two sets are seeded, so one work can be moved from set A to set B.
        ProfileTest.work(me, "作一");
        ProfileTest.work(me, "作二");
        App.get("appShowReel/addShowReel?userId=" + me.getUid() + "&name=集A");
        App.get("appShowReel/addShowReel?userId=" + me.getUid() + "&name=集B");
        HomeActivity home = ProfileTest.mine();
        RecyclerView sets = setsTab(home);
        App.await(() -> App.texts(sets).contains("集A"));
        row(sets, "集A").findViewById(R.id.item_opus_set_item).performClick();
        OpusListDetailActivity detail = App.next(OpusListDetailActivity.class);

        detail.findViewById(R.id.opus_list_detail_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        RecyclerView candidates = add.findViewById(R.id.layout_dialog_opus_list_recycler_view);
        App.await(() -> App.texts(candidates).containsAll(List.of("作一", "作二")));
        // The first candidate is selected by a click, and the second by pressing and lifting on
        // its check circle without moving (drag with dy 0).
        row(candidates, "作一").performClick();
        App.idleFor(1100);
        drag(candidates, row(candidates, "作二").findViewById(R.id.item_adapter_opus_list_state), 0); // a finger on its check circle
        // The complete button shows how many works are selected, here 2.
        assertEquals("完成(2)", ((TextView) add.findViewById(R.id.layout_dialog_opus_list_complete)).getText().toString());
        add.findViewById(R.id.layout_dialog_opus_list_complete).performClick();
        RecyclerView works = detail.findViewById(R.id.opus_list_detail_recycler_view);
        App.await(() -> App.texts(works).containsAll(List.of("作一", "作二")));
        assertEquals(2, reel(me, 0).get("count").getAsInt());
        assertTrue(App.texts(works).containsAll(List.of("作一", "作二")));

        row(works, "作一").findViewById(R.id.item_adapter_opus_list_ellipsis).performClick();
        ProfileTest.popup().findViewById(R.id.opus_window_move_to).performClick();
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_opus_list_recycler_view);
        App.await(() -> App.texts(targets).contains("集B"));
        row(targets, "集B").performClick();
        App.await(() -> !App.texts(works).contains("作一"));
        // After moving one work, each set holds one work, in creation order A then B.
        assertEquals(List.of(1, 1), List.of(reel(me, 0).get("count").getAsInt(), reel(me, 1).get("count").getAsInt()));
        assertTrue(App.texts(works).contains("作二"));
    }

    @Test
    public void sortedSetsKeepTheirOrderAfterReopening() throws Exception {
        User me = App.login("集主丙");
        for (String name : new String[]{"第一", "第二", "第三"}) {
            App.get("appShowReel/addShowReel?userId=" + me.getUid() + "&name=" + name);
        }
        HomeActivity home = ProfileTest.mine();
        RecyclerView sets = setsTab(home);
        App.await(() -> App.texts(sets).contains("第三"));
        sets.findViewById(R.id.item_opus_set_sort).performClick();
        App.idle();
        Dialog sort = ShadowDialog.getLatestDialog();
        RecyclerView list = sort.findViewById(R.id.layout_dialog_opus_list_recycler_view);
        App.idle();
        // The third row's handle moves up by 2.5 row heights, past both rows above it, so the
        // order becomes 第三, 第一, 第二.
        drag(list, row(list, "第三").findViewById(R.id.item_opus_set_sort_drop), -2.5f * row(list, "第三").getHeight());
        sort.findViewById(R.id.layout_dialog_opus_list_complete).performClick();
        App.await(() -> names(me).equals(List.of("第三", "第一", "第二")));
        assertEquals(List.of("第三", "第一", "第二"), names(me));

        // Opening the tab again reloads the list, so the order shown comes from the backend.
        RecyclerView reopened = setsTab(ProfileTest.mine());
        App.await(() -> App.texts(reopened).contains("第三"));
        List<String> shown = App.texts(reopened);
        // Only the relative order of the three names is checked; on failure the message shows
        // every text in the list.
        assertTrue(shown.toString(), shown.indexOf("第三") < shown.indexOf("第一") && shown.indexOf("第一") < shown.indexOf("第二"));
    }

    @Test
    public void deletingASetKeepsItsWorks() throws Exception {
        User me = App.login("集主丁");
        String work = ProfileTest.work(me, "留下的作品");
        // addShowReel answers with a data array whose first element is the new set; its id is used
        // below.
        JsonObject reel = JsonParser.parseString(App.get("appShowReel/addShowReel?userId=" + me.getUid() + "&name=要删的"))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        JsonObject move = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(work);
        move.add("articleIdList", ids);
        move.addProperty("showReelId", reel.get("id").getAsString());
        // updateArticleShowReel puts every article id in articleIdList into the given set.
        App.post("appShowReel/updateArticleShowReel", move);
        HomeActivity home = ProfileTest.mine();
        RecyclerView sets = setsTab(home);
        App.await(() -> App.texts(sets).contains("要删的"));

        row(sets, "要删的").findViewById(R.id.item_opus_set_ellipsis).performClick();
        ProfileTest.popup().findViewById(R.id.opus_list_window_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_view_tip_sure).performClick();
        View builder = home.findViewById(R.id.mine_opus_list_builder);
        // Once the last set is deleted, the backend has none and the mine tab's builder view shows
        // again.
        App.await(() -> reels(me).size() == 0 && builder.getVisibility() == View.VISIBLE);
        assertEquals(0, reels(me).size());
        assertEquals(View.VISIBLE, builder.getVisibility());
        assertFalse(App.texts(sets).contains("要删的"));
        assertEquals("作品集 0", ProfileTest.text(home, R.id.include_fragment_mine_tab_opus_list));

        // The work that was in the deleted set must still be listed on the works tab.
        home.findViewById(R.id.include_fragment_mine_tab_opus).performClick();
        App.idle();
        RecyclerView works = home.findViewById(R.id.mine_opus_recycler_view);
        App.await(() -> App.texts(works).contains("留下的作品"));
        assertTrue(App.texts(works).contains("留下的作品"));
    }

    @Test
    public void anotherUsersCollectedWorkAndTalkShowOnTheirTabs() throws Exception {
        User author = App.login("被收藏者");
        String work = ProfileTest.work(author, "收藏的作品");
        String talk = ProfileTest.talk(author, "收藏的说说");
        User me = App.login("收藏者");
        // Both the work and the talk are collected with type=add.
        for (String id : new String[]{work, talk}) {
            App.get("appuserCollection/collection?userId=" + me.getUid() + "&articleId=" + id + "&type=add");
        }
        HomeActivity home = ProfileTest.start();
        home.findViewById(R.id.drawerLayout_collection).performClick();
        App.idleFor(300);
        CollectionActivity collection = App.next(CollectionActivity.class);
        ViewPager pager = collection.findViewById(R.id.check_box_collect_view_pager);
        // Page 0 shows collected works only; page 1, opened by the dynamic tab, shows talks only.
        App.await(() -> App.texts(ProfileTest.pageView(pager, 0)).contains("收藏的作品"));
        assertFalse(App.texts(ProfileTest.pageView(pager, 0)).contains("收藏的说说"));

        collection.findViewById(R.id.check_box_collect_dynamic).performClick();
        App.await(() -> pager.getCurrentItem() == 1 && App.texts(ProfileTest.pageView(pager, 1)).contains("收藏的说说"));
        assertTrue(App.texts(ProfileTest.pageView(pager, 1)).contains("收藏的说说"));
        assertFalse(App.texts(ProfileTest.pageView(pager, 1)).contains("收藏的作品"));
    }

    @Test
    public void aWorkMovesToANewSetFromItsMenu() throws Exception {
        User me = App.login("集主戊");
        ProfileTest.work(me, "菜单作品");
        HomeActivity home = ProfileTest.mine();
        home.findViewById(R.id.include_fragment_mine_tab_opus).performClick();
        App.idle();
        RecyclerView works = home.findViewById(R.id.mine_opus_recycler_view);
        App.await(() -> App.texts(works).contains("菜单作品"));

        row(works, "菜单作品").findViewById(R.id.item_opus_ellipsis).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.opus_pop_move_to_layout).performClick();
        App.idle();
        Dialog move = ShadowDialog.getLatestDialog();
        // A set is created from inside the move dialog, through a name editor that opens as the
        // newest dialog.
        move.findViewById(R.id.layout_dialog_opus_list_builder).performClick();
        App.idle();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.layout_editor_popup_edit)).setText("新集");
        name.findViewById(R.id.layout_editor_popup_complete).performClick();
        // The move dialog's list must show the new set before it can be chosen.
        RecyclerView targets = move.findViewById(R.id.layout_dialog_opus_list_recycler_view);
        App.await(() -> App.texts(targets).contains("新集"));
        row(targets, "新集").performClick();
        // The work counts as moved when the user has exactly one set holding one work.
        App.await(() -> reels(me).size() == 1 && reel(me, 0).get("count").getAsInt() == 1);
        assertEquals(1, reel(me, 0).get("count").getAsInt());

        RecyclerView sets = setsTab(home);
        App.await(() -> App.texts(sets).contains("新集"));
        assertTrue(App.texts(sets).contains("新集"));
    }

    @Test
    public void aCollectedWorkItsAuthorDeletedShowsSoAndCanBeRemoved() throws Exception {
        User author = App.login("删作品者");
        String work = ProfileTest.work(author, "将被删的作品");
        User me = App.login("收藏者乙");
        App.get("appuserCollection/collection?userId=" + me.getUid() + "&articleId=" + work + "&type=add");
        // The work is deleted after it was collected, so the collection still refers to it and
        // shows it as deleted.
        App.get("appArticle/delArticle?articleId=" + work);
        HomeActivity home = ProfileTest.start();
        home.findViewById(R.id.drawerLayout_collection).performClick();
        App.idleFor(300);
        CollectionActivity collection = App.next(CollectionActivity.class);
        RecyclerView list = (RecyclerView) ProfileTest.pageView(collection.findViewById(R.id.check_box_collect_view_pager), 0)
                .findViewById(R.id.layout_base_collect_recycler_view);
        App.await(() -> App.texts(list).contains("该作品已被作者删除"));

        row(list, "该作品已被作者删除").findViewById(R.id.base_article_header_action_delete).performClick();
        App.await(() -> !App.texts(list).contains("该作品已被作者删除"));
        assertFalse(App.texts(list).contains("该作品已被作者删除"));
        // The raw collection response must no longer contain the work's id.
        assertFalse(App.get("appuserCollection/findCollection?page=1&size=20&flag=0&userId=" + me.getUid()).contains(work));
    }

    @Test
    public void theSameSetOpensAgainOnASecondTap() throws Exception {
        User me = App.login("集主己");
        App.get("appShowReel/addShowReel?userId=" + me.getUid() + "&name=集P");
        App.get("appShowReel/addShowReel?userId=" + me.getUid() + "&name=集Q");
        RecyclerView sets = setsTab(ProfileTest.mine());
        App.await(() -> App.texts(sets).contains("集Q"));

        row(sets, "集P").findViewById(R.id.item_opus_set_item).performClick();
        OpusListDetailActivity first = App.next(OpusListDetailActivity.class);
        assertEquals("集P", ProfileTest.text(first, R.id.opus_list_detail_name));
        first.findViewById(R.id.opus_list_detail_back).performClick();
        // The second tap on the same row waits past the double-click delay, so it is not dropped.
        ProfileTest.afterDoubleClickDelay();
        row(sets, "集P").findViewById(R.id.item_opus_set_item).performClick();
        OpusListDetailActivity second = App.next(OpusListDetailActivity.class);
        assertEquals("集P", ProfileTest.text(second, R.id.opus_list_detail_name));
    }

    @Test
    public void renamingASetBackToItsFirstNameIsSaved() throws Exception {
        User me = App.login("集主庚");
        App.get("appShowReel/addShowReel?userId=" + me.getUid() + "&name=原名");
        RecyclerView sets = setsTab(ProfileTest.mine());
        App.await(() -> App.texts(sets).contains("原名"));
        OpusListSettingActivity setting = settings(sets, "原名");

        setting.findViewById(R.id.opus_list_setting_name_layout).performClick();
        ProfileTest.typeInEditorWindow("新名");
        // Setting the first name again after a rename must also be saved, not skipped as
        // unchanged.
        App.await(() -> names(me).equals(List.of("新名")));
        ProfileTest.afterDoubleClickDelay();
        setting.findViewById(R.id.opus_list_setting_name_layout).performClick();
        ProfileTest.typeInEditorWindow("原名");
        App.await(() -> names(me).equals(List.of("原名")));
        assertEquals(List.of("原名"), names(me));
        assertEquals("原名", ProfileTest.text(setting, R.id.opus_list_setting_name));

        // a rename the server refuses, here of a set deleted meanwhile, says why
        App.get("appShowReel/delShowReel?id=" + reel(me, 0).get("id").getAsString());
        // The set is deleted on the backend, so the next rename is refused and the server's
        // message is shown as the tip.
        ProfileTest.afterDoubleClickDelay();
        setting.findViewById(R.id.opus_list_setting_name_layout).performClick();
        ProfileTest.typeInEditorWindow("第三名");
        App.await(() -> "作品集不存在".equals(App.tip()));
        assertEquals("作品集不存在", App.tip());
    }

    @Test
    public void removingAWorkAfterPagingShowsTheWholeSetAgain() throws Exception {
        User me = App.login("集主辛");
        JsonArray ids = new JsonArray();
        // 21 works are one more than the first page of 20, so the count reads 20 until the list
        // loads more.
        for (int i = 1; i <= 21; i++) {
            ids.add(ProfileTest.work(me, "页作" + i));
        }
        JsonObject reel = JsonParser.parseString(App.get("appShowReel/addShowReel?userId=" + me.getUid() + "&name=大集"))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        JsonObject move = new JsonObject();
        move.add("articleIdList", ids);
        move.addProperty("showReelId", reel.get("id").getAsString());
        App.post("appShowReel/updateArticleShowReel", move);
        RecyclerView sets = setsTab(ProfileTest.mine());
        App.await(() -> App.texts(sets).contains("大集"));
        row(sets, "大集").findViewById(R.id.item_opus_set_item).performClick();
        OpusListDetailActivity detail = App.next(OpusListDetailActivity.class);
        RecyclerView works = detail.findViewById(R.id.opus_list_detail_recycler_view);
        App.await(() -> "作品：20".equals(ProfileTest.text(detail, R.id.opus_list_detail_opus_count)));
        // Scrolling to the end loads the second page; the 3000 ms idle lets the smooth scroll and
        // the request finish.
        works.smoothScrollToPosition(works.getAdapter().getItemCount() - 1);
        App.idleFor(3000);
        App.await(() -> "作品：21".equals(ProfileTest.text(detail, R.id.opus_list_detail_opus_count)));
        assertEquals("作品：21", ProfileTest.text(detail, R.id.opus_list_detail_opus_count));

        works.scrollToPosition(0);
        App.idle();
        // After scrolling back to the top, the row of the 21st work is among the laid-out children
        // and can be found.
        row(works, "页作21").findViewById(R.id.item_adapter_opus_list_ellipsis).performClick();
        ProfileTest.popup().findViewById(R.id.opus_window_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_view_tip_sure).performClick();
        App.await(() -> reel(me, 0).get("count").getAsInt() == 20
                && "作品：20".equals(ProfileTest.text(detail, R.id.opus_list_detail_opus_count)));
        assertEquals("作品：20", ProfileTest.text(detail, R.id.opus_list_detail_opus_count));
        // The adapter counts two items besides the 20 works.
        assertEquals(20 + 2, works.getAdapter().getItemCount());
    }

    /** A finger on the handle moves by dy, in small steps, and lifts. */
    static void drag(RecyclerView list, View handle, float dy) {
        // The gesture starts at the handle's centre, turned into list coordinates by adding the
        // left and top of each view from the handle up to the list; the handle must therefore lie
        // inside list.
        float x = handle.getWidth() / 2f, y = handle.getHeight() / 2f;
        for (View v = handle; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        // Every event shares the same down time, as one gesture.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // 40 moves, 16 ms apart, each advance dy / 40; for dy = -250 that is -6.25 px per step,
        // ending at y - 250.
        int steps = 40;
        for (int i = 1; i <= steps; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / steps, 0));
            App.idleFor(16);
        }
        // The finger lifts 16 ms after the last move at the final position, and 500 ms of idling
        // let the list settle.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 16 + 16, MotionEvent.ACTION_UP, x, y + dy, 0));
        App.idleFor(500);
    }

    // ---- the app's screens ------------------------------------------------------------------

    /** The mine tab's show-reel list, opened. */
    static RecyclerView setsTab(HomeActivity home) {
        // Clicking the tab label shows the sets list, which is then returned.
        home.findViewById(R.id.include_fragment_mine_tab_opus_list).performClick();
        App.idle();
        return home.findViewById(R.id.mine_opus_list_recycler_view);
    }

    /** The settings screen of the set with that name, opened from its row's menu. */
    static OpusListSettingActivity settings(RecyclerView sets, String name) {
        // The settings entry sits in the popup opened from the row's ellipsis.
        row(sets, name).findViewById(R.id.item_opus_set_ellipsis).performClick();
        ProfileTest.popup().findViewById(R.id.opus_list_window_setting).performClick();
        return App.next(OpusListSettingActivity.class);
    }

    /**
     * Only laid-out children are searched, so the row must be on screen; if none matches, the
     * error lists every text in the list.
     */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (App.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ": " + App.texts(list));
    }

    // ---- the backend's view -----------------------------------------------------------------

    static JsonArray reels(User user) {
        // The IOException is rethrown as an AssertionError, so the method can be used inside await
        // lambdas.
        try {
            return JsonParser.parseString(App.get("appShowReel/userShowReel?userId=" + user.getUid()))
                    .getAsJsonObject().getAsJsonArray("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The index follows the backend's order, which for these tests is creation order or the saved
     * sort order.
     */
    static JsonObject reel(User user, int index) {
        return reels(user).get(index).getAsJsonObject();
    }

    /**
     * Names are collected in the backend's order, so comparing with a list checks the order as
     * well.
     */
    static List<String> names(User user) {
        List<String> names = new ArrayList<>();
        for (JsonElement reel : reels(user)) {
            names.add(reel.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }
}
