/*
 * Robolectric tests of the home screen's messages tab, run against a backend reached through App's
 * request helpers. Each test seeds comments, likes or works by request, starts HomeActivity, opens
 * the tab and one of its header entries, then checks the rows shown and the intents that rows or
 * entries start. Tests that give a work likes or comments delete it at the end. The send helper
 * posts an empty JSON body, so every parameter travels in the query string.
 */
package com.prinera.ituyi.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.activity.ArticleDetailActivity_copy;
import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.activity.HomeTest;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.config.UserConfig;
import com.prinono.base.xnet.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import support.App;

/**
 * The messages tab's likes and comments on my works.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgTest {

    @Test
    public void commentsAndLikesOnMyWorkShowAndOpenTheWork() throws Exception {
        // The author logs in after the visitor, so the home screen later opens as the author,
        // whose work gets the visitor's comment and like.
        User fan = App.login("来访者壬");
        String work = HomeTest.article(App.login("作者癸"), "癸的作品");
        // The comment and like are stored before the home screen starts, so the first load of each
        // list already includes them.
        send("appUserComment/addComment?parentCommentId=-1&comment=画得真好&articleId=" + work + "&useId=" + fan.getUid());
        send("appUserLikes/like?articleId=" + work + "&userId=" + fan.getUid());
        HomeActivity home = HomeTest.start();

        home.findViewById(R.id.tab_msg).performClick();
        App.idle();
        // Page 2 of the main pager is the messages page.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.main_tab_pager)).getCurrentItem());
        home.findViewById(R.id.adapter_msg_header_zan).performClick();
        MsgZanActivity likes = App.next(MsgZanActivity.class);
        RecyclerView likeRows = likes.findViewById(R.id.msg_zan_recycler_view);
        // The likes list fills in after a request, so the test waits for the visitor's row before
        // checking the row's other text.
        App.await(() -> App.texts(likeRows).contains("来访者壬"));
        assertTrue(App.texts(likeRows).contains("赞了你的作品"));
        // The avatar in the visitor's row opens a profile page; the intent is matched by class
        // name and by its "uid" extra, which must equal the visitor's uid.
        HomeTest.row(likeRows, "来访者壬").findViewById(R.id.item_adapter_msg_zan_icon).performClick();
        Intent page = App.nextIntent();
        assertEquals("com.prinera.ituyi.activity.HomePageActivity", page.getComponent().getClassName());
        assertEquals(fan.getUid(), page.getExtras().getString("uid"));

        home.findViewById(R.id.adapter_msg_header_comments).performClick();
        MsgCommentsActivity comments = App.next(MsgCommentsActivity.class);
        RecyclerView commentRows = comments.findViewById(R.id.msg_comments_recycler_view);
        App.await(() -> App.texts(commentRows).contains("画得真好"));
        assertTrue(App.texts(commentRows).contains("来访者壬"));

        // Clicking the comment row itself opens the work's detail screen, which gets the Article
        // serialized under "article".
        HomeTest.row(commentRows, "画得真好").performClick();
        Intent detail = App.nextIntent();
        assertEquals(ArticleDetailActivity_copy.class.getName(), detail.getComponent().getClassName());
        assertEquals(work, ((Article) detail.getExtras().getSerializable("article")).getId());
        // to the recycle bin, so that its like and comment do not lift it in the feeds of later tests
        send("appArticle/delArticle?articleId=" + work);
    }

    @Test
    public void likesPageOn() throws Exception {
        // 21 likes are one more than the 20 rows the first load shows, so a second page is needed
        // for the last one.
        User owner = App.login("人气作者");
        String work = HomeTest.talk(owner, "人气说说", "");
        for (int i = 0; i < 21; i++) {
            send("appUserLikes/like?articleId=" + work + "&userId=" + App.login("点赞者" + i).getUid());
        }
        // Each liker's login comes after the owner's, so the owner is set as the current user
        // again before the home screen starts.
        UserConfig.setUserInfo(RuntimeEnvironment.getApplication(), owner);
        HomeActivity home = HomeTest.start();
        home.findViewById(R.id.tab_msg).performClick();
        App.idle();
        home.findViewById(R.id.adapter_msg_header_zan).performClick();
        MsgZanActivity likes = App.next(MsgZanActivity.class);
        RecyclerView rows = likes.findViewById(R.id.msg_zan_recycler_view);
        // The adapter counts two items besides the like rows, so 20 likes show as a count of 22.
        App.await(() -> rows.getAdapter().getItemCount() - 2 == 20);
        // The last liker, number 20, is on the first page, while liker 0 only appears after
        // loading more.
        assertTrue(App.texts(rows).contains("点赞者20"));

        HomeTest.loadMore(rows);
        App.await(() -> rows.getAdapter().getItemCount() - 2 == 21);
        assertEquals(21, rows.getAdapter().getItemCount() - 2);
        // Scrolling to the last item lays out the oldest row, so its text can be read.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        App.idle();
        assertTrue(App.texts(rows).contains("点赞者0"));
        // to the recycle bin, so that its likes do not lift it in the feeds of later tests
        send("appArticle/delArticle?articleId=" + work);
    }

    @Test
    public void noCommentsShowTheEmptyView() throws Exception {
        // A fresh user has no comments, so the comments screen shows its no-data layout and its
        // text.
        App.login("新人子");
        HomeActivity home = HomeTest.start();
        home.findViewById(R.id.tab_msg).performClick();
        App.idle();
        home.findViewById(R.id.adapter_msg_header_comments).performClick();
        MsgCommentsActivity comments = App.next(MsgCommentsActivity.class);
        App.await(() -> comments.findViewById(R.id.base_layout_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, comments.findViewById(R.id.base_layout_no_data).getVisibility());
        assertTrue(App.texts(comments.getWindow().getDecorView()).contains("暂无消息"));
    }

    @Test
    public void headerRowOpensFansAndCollections() throws Exception {
        // The fans and collections header entries are checked only by the class name of the
        // activity each one starts.
        App.login("新人丑");
        HomeActivity home = HomeTest.start();
        home.findViewById(R.id.tab_msg).performClick();
        App.idle();
        home.findViewById(R.id.adapter_msg_header_fans).performClick();
        assertEquals("com.prinera.ituyi.activity.mine.MyFansActivity", App.nextIntent().getComponent().getClassName());
        home.findViewById(R.id.adapter_msg_header_collect_share).performClick();
        assertEquals("com.prinera.ituyi.activity.drawer.CollectionActivity", App.nextIntent().getComponent().getClassName());
    }

    /**
     * All values go in the path's query string.
     */
    private static void send(String path) throws IOException {
        App.post(path, new com.google.gson.JsonObject());
    }
}
