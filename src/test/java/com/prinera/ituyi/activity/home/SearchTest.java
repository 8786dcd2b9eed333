/*
 * Drives the search screen under Robolectric from Home's first tab. Each test logs accounts in,
 * publishes articles through HomeTest, opens search with open, submits a word with search, and
 * reads row texts from the result tabs. The helpers chain: tab reads the texts of the list that
 * list finds inside the fragment that fragment picks from the activity's fragment manager, so a
 * tab must be attached and have a view before it is read. Several tests finish the screen and
 * reopen it from the same Home instance to check that the word history outlives one search screen.
 */
package com.prinera.ituyi.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.activity.HomeTest;
import com.prinera.ituyi.fragment.search.ALLFragment;
import com.prinera.ituyi.fragment.search.ArticleFragment;
import com.prinera.ituyi.fragment.search.UserFragment;
import com.prinono.base.xnet.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import support.App;

/**
 * Search from Home's first tab, the results by tab, the history kept on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void aWordShowsTheArticleAndTheUserOnTheirTabs() throws Exception {
        // The author logs in first to publish, then a different account searches, so the matches
        // come from another user's content.
        HomeTest.article(App.login("画师青柠"), "夏日青柠");
        App.login("读者");
        SearchActivity search = open(HomeTest.start());

        search(search, "青柠");
        // The All tab mixes sections, so its section headings appear as row texts next to the
        // matching user and article.
        List<String> all = tab(search, ALLFragment.class);
        assertTrue(all.toString(), all.containsAll(List.of("相关用户", "画师青柠", "相关文章", "夏日青柠")));

        // After the tab switch, App.idle lets the pager settle and the fragment bind its rows
        // before its list is read.
        search.findViewById(R.id.search_header_article).performClick();
        App.idle();
        List<String> articles = tab(search, ArticleFragment.class);
        assertTrue(articles.toString(), articles.contains("夏日青柠"));
        // The article tab holds articles only, so the users heading seen on the All tab must be
        // absent.
        assertFalse(articles.contains("相关用户"));

        // Advances the clock 1100 ms before the next header tap, past the one-second window in
        // which a repeat click may be dropped.
        App.idleFor(1100);
        search.findViewById(R.id.search_header_user).performClick();
        App.idle();
        List<String> users = tab(search, UserFragment.class);
        assertTrue(users.toString(), users.contains("画师青柠"));
        assertFalse(users.contains("夏日青柠"));
    }

    @Test
    public void theWordStaysInTheHistoryAndClearingEmptiesIt() throws Exception {
        // One Home instance is kept so each reopened search screen reads the history left by the
        // one before.
        App.login("画师海盐");
        HomeActivity home = HomeTest.start();
        SearchActivity search = open(home);
        search(search, "海盐");
        search.findViewById(R.id.search_activity_cancel).performClick();
        // Cancel finishes the whole search screen rather than only clearing the field.
        assertTrue(search.isFinishing());

        App.idleFor(600);
        search = open(home);
        RecyclerView hot = search.findViewById(R.id.search_conversation_recycle_view);
        App.await(() -> App.texts(hot).contains("海盐"));   // the hot list comes over the network, the history from a worker thread
        // With one stored word the list is exactly a history heading and that word; the assertion
        // requires no other row in the list to carry text.
        assertEquals(List.of("历史记录", "海盐"), App.texts(hot));

        // The delete button sits inside the history row; the list empties at once, and the empty
        // result after reopening shows the clearing persisted.
        hot.findViewById(R.id.provider_history_delete).performClick();
        App.idle();
        assertEquals(List.of(), App.texts(hot));
        search.finish();
        App.idleFor(600);
        search = open(home);
        App.idle();
        assertEquals(List.of(), App.texts(search.findViewById(R.id.search_conversation_recycle_view)));
    }

    @Test
    public void tappingAHistoryEntrySearchesItAgain() throws Exception {
        // Login returns the User used as author, and that same account then searches.
        HomeTest.article(App.login("画师松果"), "松果的冬天");
        HomeActivity home = HomeTest.start();
        SearchActivity search = open(home);
        search(search, "松果");
        search.finish();
        App.idleFor(600);
        SearchActivity again = open(home);
        RecyclerView hot = again.findViewById(R.id.search_conversation_recycle_view);
        // The records view is bound asynchronously, so the test waits for it before reaching into
        // its children.
        App.await(() -> hot.findViewById(R.id.search_records) != null);
        ((android.view.ViewGroup) hot.findViewById(R.id.search_records)).getChildAt(0).performClick();
        App.await(() -> again.findViewById(R.id.search_detail_layout).getVisibility() == View.VISIBLE);
        App.idle();
        // A tapped record is copied into the field and searched again, shown by both the field
        // text and the All tab's result.
        assertEquals("松果", ((EditText) again.findViewById(R.id.search_activity_search)).getText().toString());
        assertTrue(tab(again, ALLFragment.class).contains("松果的冬天"));
    }

    @Test
    public void aWordFoundNowhereSaysSo() throws Exception {
        App.login("读者");
        SearchActivity search = open(HomeTest.start());
        EditText field = search.findViewById(R.id.search_activity_search);
        field.setText("无此词语");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A word with no matches produces a tip instead of results; await polls because the search
        // answers asynchronously.
        App.await(() -> "未搜索到相应内容".equals(App.tip()));
        assertEquals("未搜索到相应内容", App.tip());
        // isShown is false when the view or any ancestor is not visible, so the result area never
        // appeared.
        assertFalse(search.findViewById(R.id.search_detail_layout).isShown());
    }

    @Test
    public void moreUsersOpensTheUsersTab() throws Exception {
        // Four accounts share the prefix; the All tab lists three users plus a more-users row, so
        // the fourth appears only on the users tab.
        for (int i = 1; i <= 4; i++) App.login("墨竹" + i);
        SearchActivity search = open(HomeTest.start());
        search(search, "墨竹");
        List<String> all = tab(search, ALLFragment.class);
        assertTrue(all.toString(), all.containsAll(List.of("墨竹1", "墨竹2", "墨竹3", "查看更多用户")));
        assertFalse(all.contains("墨竹4"));

        RecyclerView list = list(search, ALLFragment.class);
        HomeTest.row(list, "查看更多用户").performClick();
        App.idle();
        // The more-users row moves the pager to index 2, the users tab, which lists all four
        // accounts.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) search.findViewById(R.id.search_view_pager)).getCurrentItem());
        assertTrue(tab(search, UserFragment.class).containsAll(List.of("墨竹1", "墨竹2", "墨竹3", "墨竹4")));
    }

    @Test
    public void anArticleOpensItsDetailAndAUserTheirPage() throws Exception {
        // HomeTest.article returns the new article's id, later matched against the Article carried
        // by the detail intent.
        String id = HomeTest.article(App.login("画师石榴"), "石榴花开");
        App.login("读者");
        SearchActivity search = open(HomeTest.start());
        search(search, "石榴");
        RecyclerView list = list(search, ALLFragment.class);

        HomeTest.row(list, "石榴花开").performClick();
        // Each tap is checked through the intent it starts; the article row passes the Article as
        // a serializable extra named article.
        android.content.Intent detail = App.nextIntent();
        assertEquals("com.prinera.ituyi.activity.ArticleDetailActivity_copy", detail.getComponent().getClassName());
        assertEquals(id, ((com.prinono.base.xnet.bean.Article) detail.getSerializableExtra("article")).getId());

        // Another gap over one second before the second row tap.
        App.idleFor(1100);
        HomeTest.row(list, "画师石榴").performClick();
        android.content.Intent page = App.nextIntent();
        assertEquals("com.prinera.ituyi.activity.HomePageActivity", page.getComponent().getClassName());
    }

    @Test
    public void theArticlesTabLoadsMoreAtItsEnd() throws Exception {
        User author = App.login("画师");
        // Twelve matching articles and a first page of ten leave exactly two for the second page.
        for (int i = 1; i <= 12; i++) HomeTest.article(author, "云朵" + i);
        SearchActivity search = open(HomeTest.start());
        search(search, "云朵");
        search.findViewById(R.id.search_header_article).performClick();
        App.idle();
        ArticleFragment articles = (ArticleFragment) fragment(search, ArticleFragment.class);
        assertEquals(10, articles.getData().size());

        RecyclerView list = list(search, ArticleFragment.class);
        // Scrolling to the last row triggers the next page; idleFor and await give the load time
        // to append it.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        App.idleFor(3000);
        App.await(() -> articles.getData().size() == 12);
        assertEquals(12, articles.getData().size());
        // Index 11 is the twelfth row, and it holds the first-published title, so the
        // first-published article lands last.
        assertEquals("云朵1", articles.getData().get(11).getArticle().getTitle());

        // a second word starts its paging again from its first page
        for (int i = 1; i <= 12; i++) HomeTest.article(author, "雨滴" + i);
        ((EditText) search.findViewById(R.id.search_activity_search)).setText("");
        search(search, "雨滴");
        search.findViewById(R.id.search_header_all).performClick(); // PerfectClickListener drops a second tap on one tab
        // Tapping away and back makes the article tab show results for the new word.
        search.findViewById(R.id.search_header_article).performClick();
        // Ten rows that start with the new prefix prove paging restarted at page one rather than
        // appending to the old twelve.
        App.await(() -> articles.getData().size() == 10 && articles.getData().get(0).getArticle().getTitle().startsWith("雨滴"));
        // Returns to the top so the following scroll travels over the new list to its last row.
        list.scrollToPosition(0);
        App.idle();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        App.idleFor(3000);
        App.await(() -> articles.getData().size() == 12);
        assertEquals("雨滴1", articles.getData().get(11).getArticle().getTitle());
    }

    /** Taps the search field of Home's first tab; the Search screen it opens. */
    static SearchActivity open(HomeActivity home) {
        // Clicks the header search field; App.next returns the activity that click launched, typed
        // as SearchActivity.
        home.findViewById(R.id.fragment_home_header_search).performClick();
        App.idle();
        return App.next(SearchActivity.class);
    }

    /** Types the word and presses the keyboard's search key; waits for the result tabs. */
    static void search(SearchActivity search, String word) {
        EditText field = search.findViewById(R.id.search_activity_search);
        field.setText(word);
        // onEditorAction with the search action fires the field's editor-action listener as a
        // keyboard search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The detail layout turns visible once results arrive; the trailing idle lets the tab
        // fragments bind their rows.
        App.await(() -> search.findViewById(R.id.search_detail_layout).getVisibility() == View.VISIBLE);
        App.idle();
    }

    /** The texts of the rows the result tab of that class shows. */
    static List<String> tab(SearchActivity search, Class<? extends Fragment> type) {
        return App.texts(list(search, type));
    }

    /**
     * Every tab uses the same recycler id, so the lookup is scoped to the chosen fragment's own
     * view.
     */
    static RecyclerView list(SearchActivity search, Class<? extends Fragment> type) {
        return fragment(search, type).getView().findViewById(R.id.fragment_search_recycle_view);
    }

    /**
     * Returns the first attached fragment of that class and fails the test with an AssertionError
     * naming it when none is attached.
     */
    static Fragment fragment(SearchActivity search, Class<? extends Fragment> type) {
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
