/*
 * Tests of the article detail screen against the backend replacement. Each test creates its own
 * data by plain HTTP through call(): it logs users in by name, publishes an article, and adds
 * comments or deletes the article. It then builds the screen with the extras a feed row or
 * recycle-bin row would give. Clicks on footer views are followed by App.await until the screen or
 * the backend shows the change, and both are then checked. Popups are read as the latest Dialog
 * and laid out at a fixed 1080x1920 size so their RecyclerView rows get bound. Every test uses its
 * own titles and user names, so rows can be found by text in shared lists.
 */
package com.prinera.ituyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinera.ituyi.R;
import com.prinera.ituyi.activity.drawer.CollectionActivity;
import com.prinera.ituyi.activity.HomePageActivity;
import com.prinera.ituyi.ui.pop.CommentListView;
import com.prinera.ituyi.ui.pop.ZanListView;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import support.App;

/**
 * The article detail (app/article/detail_copy), opened with the extras a feed row or the
 * recycle bin gives it, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {


    /** Plain HTTP to the backend replacement (preconditions and checks); returns "data". */
    private static JsonElement call(String pathAndQuery, JsonObject body) throws IOException {
        // A null body means GET; any body, even an empty object, means POST. The caller gets the
        // "data" member and reads it as the shape the endpoint returns.
        String answer = body == null ? App.get(pathAndQuery) : App.post(pathAndQuery, body);
        return JsonParser.parseString(answer).getAsJsonObject().get("data");
    }

    /** The author publishes an article with one paragraph; returns its id. */
    private static String publish(User author, String title, String text) throws IOException {
        // The body holds authorId, title and a "list" array with one object holding "text", one
        // paragraph. The new article's id comes back as a string.
        JsonObject body = new JsonObject();
        body.addProperty("authorId", author.getUid());
        body.addProperty("title", title);
        JsonArray list = new JsonArray();
        JsonObject paragraph = new JsonObject();
        paragraph.addProperty("text", text);
        list.add(paragraph);
        body.add("list", list);
        return call("thymeleaf/publicArticle", body).getAsJsonObject().get("id").getAsString();
    }

    /** The row of the hot feed for the article, as the reader's feed receives it. */
    private static Article feedRow(String articleId, User reader) throws IOException {
        // size=1000 puts the whole hot feed on one page, so the article is found without paging.
        // The userId makes the row show that reader's state, such as is_follow.
        for (JsonElement row : call("appArticle/getHot?page=1&size=1000&userId=" + reader.getUid(), null)
                .getAsJsonObject().get("rows").getAsJsonArray()) {
            if (articleId.equals(row.getAsJsonObject().get("id").getAsString())) {
                return new Gson().fromJson(row, Article.class);
            }
        }
        // Also used as a check: calling feedRow only to see that it does not throw proves the
        // article is in the feed.
        throw new AssertionError("article " + articleId + " not in the feed");
    }

    /** Opens the detail with the extras a feed row (or the recycle bin, with type) gives it. */
    private static ArticleDetailActivity_copy open(Article article, String type) {
        Bundle bundle = new Bundle();
        // The article goes in as a Serializable extra. "type" is added only when given; the
        // recycle-bin tests pass "recycle_bin".
        bundle.putSerializable("article", article);
        if (type != null) {
            bundle.putString("type", type);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity_copy.class).putExtras(bundle);
        ArticleDetailActivity_copy detail = Robolectric.buildActivity(ArticleDetailActivity_copy.class, intent).setup().get();
        // The screen is returned only once its WebView has had HTML loaded with a base URL, which
        // happens after the detail data arrives.
        App.await(() -> shadowOf((android.webkit.WebView) detail.findViewById(R.id.article_details_web_view))
                .getLastLoadDataWithBaseURL() != null);
        return detail;
    }

    private static String text(android.app.Activity screen, int id) {
        // Searches from the decor view, so views anywhere in the window are found, not only those
        // under the content view.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JsonObject detail(String articleId) throws IOException {
        return call("appArticle/getDetail?articleId=" + articleId, null).getAsJsonObject();
    }

    private static int views(String articleId) {
        try {
            // Wraps IOException in AssertionError so views() can be used inside App.await lambdas,
            // which cannot throw checked exceptions.
            return detail(articleId).get("views").getAsInt();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static int image(android.app.Activity screen, int id) {
        // The resource id the current drawable was made from, compared with mipmap ids to tell
        // icon states apart.
        return shadowOf(((android.widget.ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A comment (parent -1) or reply posted by plain HTTP; returns its id. */
    private static int comment(String articleId, User user, String text, int parent) throws IOException {
        // All parameters go in the query string with an empty JSON body, which makes call() POST.
        // parent -1 makes a top-level comment; a comment id makes a reply to it.
        return call("appUserComment/addComment?articleId=" + articleId + "&comment=" + text + "&parentCommentId="
                + parent + "&useId=" + user.getUid(), new JsonObject()).getAsJsonObject().get("id").getAsInt();
    }

    /** The texts of the list's rows (laid out so its rows are bound). */
    private static java.util.List<String> rows(RecyclerView list) {
        // Laid out first so the RecyclerView creates and binds its visible rows before their texts
        // are read.
        layout(list);
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.addAll(App.texts(list.getChildAt(i)));
        }
        return texts;
    }

    private static View row(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches a child whose texts contain exactly the given string, not merely text
            // containing it. The first match wins.
            if (App.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows(list));
    }

    private static void layout(View view) {
        // A fixed phone-sized, exact measure, so lists inside popups get real sizes even though
        // nothing attaches them to a screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The comments page (0) or the likes page (1) of the comment/likes pager. */
    private static RecyclerView page(View pager, Class<? extends View> type) {
        androidx.viewpager.widget.ViewPager viewPager = pager.findViewById(R.id.layout_popup_comment_list_view_pager);
        layout(viewPager);
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            // Pages are matched by view class instead of child index, so the comment page or likes
            // page is found whatever order the pager holds them in.
            if (type.isInstance(viewPager.getChildAt(i))) {
                return viewPager.getChildAt(i).findViewById(R.id.base_layout_recycler_view);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** PerfectClickListener drops a second click on the same view within 1 s of wall-clock time. */
    private static void waitOutDebounce() {
        try {
            // Sleeps 100 ms past the 1 s window in real time, since the debounce reads the wall
            // clock. idleFor then moves the scheduler forward by the same amount.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        App.idleFor(1100);
    }

    /** The view of the latest popup shown (XPopup shows its popups in a Dialog). */
    private static View popup() {
        App.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The decor view holds the whole popup, so findViewById reaches all its views.
        View view = dialog.getWindow().getDecorView();
        layout(view);
        return view;
    }

    /** Types into the latest CommentPop, whose Send is off until then, and sends. */
    private static void sendComment(String text) {
        View pop = popup();
        View send = pop.findViewById(R.id.layout_comment_popup_send);
        // Asserting Send is disabled first, then enabled after setText, checks the empty-input
        // rule as well as sending.
        assertFalse(send.isEnabled());
        ((EditText) pop.findViewById(R.id.layout_comment_popup_input)).setText(text);
        assertTrue(send.isEnabled());
        send.performClick();
    }

    @Test
    public void readShowsTheArticlesHtmlAndCountsTheRead() throws IOException {
        User author = App.login("读作者");
        String id = publish(author, "春天的画", "第一段正文");
        User reader = App.login("读者甲");
        ArticleDetailActivity_copy detail = open(feedRow(id, reader), null);

        android.webkit.WebView web = detail.findViewById(R.id.article_details_web_view);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>春天的画</h1>") && html.contains("第一段正文") && html.contains("读作者"));
        // Robolectric's WebView renders nothing: report the load's end as the engine does.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // 3000 ms lets the screen act on the finished load, after which the progress bar must be
        // gone.
        App.idleFor(3000);
        assertEquals(View.GONE, detail.findViewById(R.id.web_progress).getVisibility());
        // The read is counted by the backend after the load finishes, so the test waits for views
        // to reach 1.
        App.await(() -> views(id) == 1);
        assertEquals(1, views(id));
        assertEquals("读作者", text(detail, R.id.article_detail_title_bar_name));
    }

    @Test
    public void likeAndCollectChangeStateAndCounts() throws IOException {
        User author = App.login("赞作者");
        String id = publish(author, "夏日荷花", "荷花正文");
        ArticleDetailActivity_copy detail = open(feedRow(id, App.login("读者乙")), null);

        detail.findViewById(R.id.include_foot_zan_layout).performClick();
        App.await(() -> "1".equals(text(detail, R.id.include_foot_zan_count)));
        assertEquals("1", text(detail, R.id.include_foot_zan_count));
        assertEquals(R.mipmap.icon_zan1, image(detail, R.id.include_foot_zan_image));
        // The backend's like count must match the footer; the icon changes to icon_zan1 when
        // liked.
        assertEquals(1, detail(id).get("likes").getAsInt());

        // Without this wait the second click on the same view would be dropped, and the unlike
        // would not happen.
        waitOutDebounce();
        detail.findViewById(R.id.include_foot_zan_layout).performClick();
        App.await(() -> "0".equals(text(detail, R.id.include_foot_zan_count)));
        assertEquals(R.mipmap.icon_zan2, image(detail, R.id.include_foot_zan_image));
        assertEquals(0, detail(id).get("likes").getAsInt());

        detail.findViewById(R.id.include_foot_collect_layout).performClick();
        // Collecting swaps the icon to icon_collect2; the new collection screen then lists the
        // title, confirming the backend kept it.
        App.await(() -> image(detail, R.id.include_foot_collect_image) == R.mipmap.icon_collect2);
        assertEquals(R.mipmap.icon_collect2, image(detail, R.id.include_foot_collect_image));

        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        App.await(() -> App.texts(collection.getWindow().getDecorView()).contains("夏日荷花"));
        assertTrue(App.texts(collection.getWindow().getDecorView()).contains("夏日荷花"));
    }

    @Test
    public void followTheAuthorAndOpenTheirPage() throws IOException {
        User author = App.login("关注作者");
        String id = publish(author, "秋叶", "秋叶正文");
        User reader = App.login("读者丙");
        ArticleDetailActivity_copy detail = open(feedRow(id, reader), null);
        View follow = detail.findViewById(R.id.article_detail_title_bar_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();
        // Following hides the follow button once the backend confirms.
        App.await(() -> follow.getVisibility() == View.GONE);
        assertEquals(View.GONE, follow.getVisibility());
        // A fresh feed row for the same reader must now report the author as followed.
        assertTrue(feedRow(id, reader).isIs_follow());

        detail.findViewById(R.id.article_detail_title_bar_image).performClick();
        Intent authorPage = App.nextIntent();
        assertEquals(HomePageActivity.class.getName(), authorPage.getComponent().getClassName());
        assertEquals(author.getUid(), authorPage.getStringExtra("uid"));
        // The author's page gets the author's uid and the follow state, which is true after the
        // follow above.
        assertTrue(authorPage.getBooleanExtra("isFollow", false));
    }

    @Test
    public void aCommentAndAReplyAppearWhereTheyBelong() throws IOException {
        User author = App.login("评论作者");
        String id = publish(author, "冬雪", "冬雪正文");
        ArticleDetailActivity_copy detail = open(feedRow(id, App.login("读者丁")), null);

        // Opens the comment input popup, which sendComment finds as the latest dialog.
        detail.findViewById(R.id.include_foot_input_comment).performClick();
        sendComment("第一条评论");
        App.await(() -> "1".equals(text(detail, R.id.include_foot_comment_count)));
        assertEquals("1", text(detail, R.id.include_foot_comment_count));

        detail.findViewById(R.id.include_foot_comment_layout).performClick();
        RecyclerView list = page(popup(), CommentListView.class);
        App.await(() -> rows(list).contains("第一条评论"));
        View row = row(list, "第一条评论");
        // Replying from a comment row opens a new input popup that targets that comment.
        row.findViewById(R.id.item_adapter_comment_list_reply).performClick();
        sendComment("回复一下");
        App.await(() -> rows(list).contains("回复一下"));

        JsonArray top = call("appUserComment/getComment?articleId=" + id + "&page=1&size=20", null)
                .getAsJsonObject().get("rows").getAsJsonArray();
        // One top-level comment with count 1 shows the reply was filed under its parent and not as
        // a second top-level comment.
        assertEquals(1, top.size());
        assertEquals(1, top.get(0).getAsJsonObject().get("count").getAsInt());
        ViewGroup grade2 = row(list, "第一条评论").findViewById(R.id.item_adapter_comment_list_grade2);
        assertTrue(App.texts(grade2).contains("回复一下"));
        // The footer count includes replies: one comment plus one reply makes 2.
        assertEquals("2", text(detail, R.id.include_foot_comment_count));
    }

    @Test
    public void moreRepliesOpenTheReplyList() throws IOException {
        User author = App.login("回复作者");
        String id = publish(author, "山水", "山水正文");
        User first = App.login("先评者");
        // Three replies made over HTTP before the screen opens make the row show the collapsed
        // more-replies link with the total 3.
        int parent = comment(id, first, "主评论", -1);
        comment(id, first, "回复一", parent);
        comment(id, first, "回复二", parent);
        comment(id, first, "回复三", parent);
        ArticleDetailActivity_copy detail = open(feedRow(id, App.login("读者戊")), null);

        detail.findViewById(R.id.include_foot_comment_layout).performClick();
        RecyclerView list = page(popup(), CommentListView.class);
        App.await(() -> rows(list).contains("共3条回复>"));
        ((View) App.find(row(list, "主评论"), "共3条回复>").getParent()).performClick();
        View replies = popup();
        RecyclerView children = replies.findViewById(R.id.layout_pop_reply_detail_recycler_view);
        App.await(() -> rows(children).contains("回复三"));
        // The reply list shows the parent comment followed by all three replies.
        assertTrue(rows(children).containsAll(java.util.List.of("主评论", "回复一", "回复二", "回复三")));

        replies.findViewById(R.id.include_foot_input_comment).performClick();
        popup();
        // The popup from the footer input is closed with back before replying through the header,
        // so the next sendComment targets the header's popup.
        ShadowDialog.getLatestDialog().onBackPressed();
        replies.findViewById(R.id.recycler_header_reply).performClick();
        sendComment("回复四");
        App.await(() -> rows(children).contains("回复四"));
        assertTrue(rows(children).contains("回复四"));
        // The title counts the replies, now four.
        assertEquals("4条回复", text(replies, R.id.layout_pop_reply_detail_title));
        View replyTo = row(children, "回复四").findViewById(R.id.item_adapter_comment_child_reply_show);
        // Only the reply sent through the header shows a reply-to section, naming the parent
        // comment's author. The three earlier replies keep it hidden, as the loop below checks.
        assertEquals(View.VISIBLE, replyTo.getVisibility());
        assertTrue(App.texts(replyTo).contains("先评者"));
        for (String other : java.util.List.of("回复一", "回复二", "回复三")) {
            assertEquals(other, View.GONE, row(children, other).findViewById(R.id.item_adapter_comment_child_reply_show).getVisibility());
        }
        // Still one top-level comment: the header reply also went under the parent.
        assertEquals(1, call("appUserComment/getComment?articleId=" + id + "&page=1&size=20", null)
                .getAsJsonObject().get("rows").getAsJsonArray().size());
    }

    @Test
    public void theLikesListShowsTheLiker() throws IOException {
        User author = App.login("点赞作者");
        String id = publish(author, "星空", "星空正文");
        comment(id, author, "作者自评", -1);
        User liker = App.login("点赞者");
        ArticleDetailActivity_copy detail = open(feedRow(id, liker), null);
        detail.findViewById(R.id.include_foot_zan_layout).performClick();
        App.await(() -> "1".equals(text(detail, R.id.include_foot_zan_count)));

        detail.findViewById(R.id.include_foot_comment_layout).performClick();
        View pager = popup();
        // Switches the pager to the likes tab before its page is looked up and read.
        pager.findViewById(R.id.layout_popup_comment_list_zan).performClick();
        App.idle();
        RecyclerView likers = page(pager, ZanListView.class);
        App.await(() -> rows(likers).contains("点赞者"));
        // Clicking a liker's row opens that user's home page with their uid.
        row(likers, "点赞者").performClick();
        Intent likerPage = App.nextIntent();
        assertEquals(HomePageActivity.class.getName(), likerPage.getComponent().getClassName());
        assertEquals(liker.getUid(), likerPage.getStringExtra("uid"));
    }

    @Test
    public void shareCopiesTheArticleLink() throws IOException {
        User author = App.login("分享作者");
        String id = publish(author, "海边", "海边正文");
        ArticleDetailActivity_copy detail = open(feedRow(id, App.login("读者己")), null);

        detail.findViewById(R.id.include_foot_share_layout).performClick();
        App.idle();
        // The share menu is a PopupWindow and not a Dialog, so it is taken from the shadow
        // application instead of ShadowDialog.
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.share_window_copy_url).performClick();
        App.idle();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied link identifies the article through an articleId query parameter.
        assertTrue(clipboard.getText().toString().contains("articleId=" + id));
        assertEquals("链接已复制", App.tip());
    }

    @Test
    public void aRefusedCommentShowsTheAuditReasons() throws IOException {
        User author = App.login("审核作者");
        String id = publish(author, "湖光", "湖光正文");
        ArticleDetailActivity_copy detail = open(feedRow(id, App.login("读者庚")), null);

        detail.findViewById(R.id.include_foot_input_comment).performClick();
        // This text contains a word the backend's audit refuses, so the send is rejected and the
        // audit-failure popup appears.
        sendComment("这里有赌博");
        App.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pop_audit_failure_title) != null);
        View audit = popup();
        assertEquals("评论审核未通过", text(audit, R.id.pop_audit_failure_title));
        assertTrue(App.texts(audit).toString(), App.texts(audit).stream().anyMatch(t -> t.contains("包含敏感词：赌博")));
        // The refused comment is not counted; the footer stays at 0.
        assertEquals("0", text(detail, R.id.include_foot_comment_count));
    }

    @Test
    public void fromTheRecycleBinAnArticleIsRestored() throws IOException {
        User author = App.login("回收作者");
        String id = publish(author, "旧作", "旧作正文");
        // With type recycle_bin the screen shows the recycle-bin footer and hides the normal
        // footer.
        ArticleDetailActivity_copy detail = open(binRow(author, id), "recycle_bin");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.recycle_bin_footer).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_footer).getVisibility());

        detail.findViewById(R.id.include_recycler_bin_footer_recovery).performClick();
        // Restoring finishes the screen once the backend answers.
        App.await(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals(0, detail(id).get("is_delete").getAsInt());
        // Throws if the restored article is missing from the author's feed.
        feedRow(id, author);
    }

    @Test
    public void fromTheRecycleBinAnArticleIsDeletedForGood() throws IOException {
        User author = App.login("清除作者");
        String id = publish(author, "废稿", "废稿正文");
        ArticleDetailActivity_copy detail = open(binRow(author, id), "recycle_bin");

        detail.findViewById(R.id.include_recycler_bin_footer_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("永久删除后将无法恢复", ((TextView) confirm.findViewById(R.id.layout_dialog_view_tip)).getText().toString());
        // The delete button shows a confirm dialog with a fixed tip first; only its sure button
        // deletes.
        confirm.findViewById(R.id.layout_dialog_view_tip_sure).performClick();
        App.await(detail::isFinishing);
        assertTrue(detail.isFinishing());
        // After permanent deletion the detail endpoint returns no data for the id.
        assertNull(call("appArticle/getDetail?articleId=" + id, null));
    }

    /** The author deletes the article; returns its row as the recycle bin receives it. */
    private static Article binRow(User author, String id) throws IOException {
        // Deleting moves the article to the recycle bin. The bin's first page of 20 is then
        // searched for it by id.
        call("appArticle/delArticle?articleId=" + id, null);
        for (JsonElement e : call("recycleBin/getByDelete?page=1&size=20&userId=" + author.getUid(), null)
                .getAsJsonObject().get("rows").getAsJsonArray()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return new Gson().fromJson(e, Article.class);
            }
        }
        throw new AssertionError("article " + id + " not in the recycle bin");
    }
}
