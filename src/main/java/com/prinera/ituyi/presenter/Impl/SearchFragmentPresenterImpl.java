/*
 * Runs the search screen: it keeps tab widgets and their underline text views, a list of three
 * result fragments, and the keyword of the latest search. Searches go through the article service
 * and hand successful results to the view. getData then flattens a Search result into typed
 * SearchResult rows for a tab index, with title headers, items, "more" links and division rows.
 * Every row built through getSearchResult is stamped with the stored keyword, so the order is
 * search first, then getData. Tab selection is mirrored by setOnTabsCheckedListener, which also
 * notifies the view, and by setTabChecked, which only updates the widgets.
 */
package com.prinera.ituyi.presenter.Impl;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinera.ituyi.activity.home.SearchActivity;
import com.prinera.ituyi.bean.Hot;
import com.prinera.ituyi.bean.SearchResult;
import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.enums.SearchType;
import com.prinera.ituyi.fragment.search.ALLFragment;
import com.prinera.ituyi.fragment.search.ArticleFragment;
import com.prinera.ituyi.fragment.search.UserFragment;
import com.prinera.ituyi.presenter.SearchFragmentPresenter;
import com.prinera.ituyi.view.SearchView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.FollowUser;
import com.prinono.base.xnet.bean.Search;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragmentPresenterImpl implements SearchFragmentPresenter {
    private SearchView searchView;
    private List<Tab> tabs;
    private List<Fragment> fragments;
    /**
     * Set when a search starts, not when it returns, so rows built after a later search carry the
     * newer keyword.
     */
    private String keyWord;

    public SearchFragmentPresenterImpl(SearchView searchView) {
        this.searchView = searchView;
        searchView.setPresenter(this);

        tabs = new ArrayList<>();
        fragments = new ArrayList<>();
        // The fragments are created here, so getFragments is usable right after construction.
        initFragments();
    }

    @Override
    public void initTabs(List<CheckBox> checkBoxes, List<TextView> textViews) {
        // Pairs the two lists by index, so textViews needs at least as many items as checkBoxes.
        // Tab ids are positions 0..n-1, not view ids.
        for (int i = 0; i < checkBoxes.size(); i++) {
            Tab tab = new Tab();
            tab.setCheckBox(checkBoxes.get(i));
            tab.setTextView(textViews.get(i));
            tab.setId(i);
            tabs.add(tab);
        }

        // Needs at least one checkbox. Calling initTabs again appends a second set of tabs.
        tabs.get(0).getCheckBox().setChecked(true);
        setOnTabsCheckedListener(tabs.get(0).getCheckBox());
    }

    @Override
    public List<Tab> getTabs() {
        return tabs;
    }

    @Override
    public void resetTab() {
        // Goes back to the first tab and notifies the view through onTabChecked.
        setOnTabsCheckedListener(tabs.get(0).getCheckBox());
    }

    @Override
    public void onSearch(Map<String, Object> map) {
        // Expects the keyword under the "search" key, the same key the other overload writes.
        keyWord = (String) map.get("search");
        DataManager.getInstance().getArticleService(SearchActivity.class).onSearch(map, new NetCallBack<Result<Search>>() {
            @Override
            public void onSuccess(Result<Search> data) {
                Log.e("搜索", new Gson().toJson(data));
                if (data.isSuccess()) {
                    searchView.onSearch(data);
                }
            }
        });
    }

    @Override
    public void onSearch(String keyword, int pageNum, String userId) {
        keyWord = keyword;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        // Page size is fixed at 10 here; the map-based overload leaves it to the caller.
        map.put("pageSize", 10);
        map.put("search", keyword);
        map.put("userId", userId);

        DataManager.getInstance().getArticleService(SearchActivity.class).onSearch(map, new NetCallBack<Result<Search>>() {
            @Override
            public void onSuccess(Result<Search> data) {
                Log.e("搜索", new Gson().toJson(data));
                // Failed results, and calls that never reach onSuccess, produce no view callback.
                if (data.isSuccess()) {
                    searchView.onSearch(data);
                }
            }
        });
    }

    @Override
    public void onHot() {
        // The view is always handed an empty list.
        List<Hot> hots = new ArrayList<>();
        searchView.onHot(hots);
    }

    @Override
    public List<SearchResult> getData(Result<Search> searchResult, int index) {
        List<SearchResult> results = new ArrayList<>();
        switch (index) {
            case 0:
                results.addAll(getConversation(true));
                results.addAll(getUser(searchResult, true));
                results.addAll(getArticle(searchResult, true));
                break;

            case 1:
                results.addAll(getArticle(searchResult, false));
                break;

            case 2:
                results.addAll(getUser(searchResult, false));
                break;

            case 3:
                results.addAll(getConversation(false));
                break;
        }
        return results;
    }

    private List<SearchResult> getConversation(boolean isALL) {
        List<SearchResult> results = new ArrayList<>();
        // onConversation always returns a new empty list, so this method currently always returns
        // an empty list.
        if (onConversation().size() > 0) {
            if (isALL) {
                results.add(getSearchResult("相关话题"));
            }

            List<SearchResult> conversations = onConversation();
            for (int i = 0, j = 0; i < conversations.size(); i++) {
                if (isALL) {
                    // In the combined view only the first three items are kept. Later items are
                    // skipped without being added, so j never moves past 3.
                    if (j < 3) {
                        results.add(conversations.get(i));
                        j++;
                        continue;
                    }
                } else {
                    results.add(conversations.get(i));
                }
            }

            if (isALL) {
                // With five topics the combined view would give a header, three topics and a
                // "查看更多话题" link. With three or fewer, a plain division row takes the link's place.
                if (conversations.size() > 3) {
                    results.add(getSearchResultMore("查看更多话题"));
                } else {
                    results.add(getSearchResultMore());
                }
            } else {
                // Single-tab topic lists always end with a discovery link, even when all topics
                // are shown.
                results.add(getSearchResultMore("发现更多精彩话题"));
            }
        }
        return results;
    }

    private List<SearchResult> getArticle(Result<Search> data, boolean isALL) {
        List<SearchResult> results = new ArrayList<>();
        // Articles are never capped, even in the combined view, and get no trailing link or
        // divider.
        if (data.getData().getArticleList().getRows().size() > 0) {
            if (isALL) {
                results.add(getSearchResult("相关文章"));
            }

            List<Article> articles = data.getData().getArticleList().getRows();
            for (int i = 0; i < articles.size(); i++) {
                results.add(getSearchResult(articles.get(i)));
            }
        }
        return results;
    }

    private List<SearchResult> getUser(Result<Search> data, boolean isALL) {
        List<SearchResult> results = new ArrayList<>();
        if (data.getData().getAppUserList().getRows().size() > 0) {
            if (isALL) {
                results.add(getSearchResult("相关用户"));
            }

            List<FollowUser> followUsers = data.getData().getAppUserList().getRows();
            // Same three-item cap as topics. For example, 5 users in the combined view give a
            // header, 3 users and a "查看更多用户" link, 5 rows in all.
            for (int i = 0, j = 0; i < followUsers.size(); i++) {
                if (isALL) {
                    if (j < 3) {
                        results.add(getSearchResult(followUsers.get(i)));
                        j++;
                        continue;
                    }
                } else {
                    results.add(getSearchResult(followUsers.get(i)));
                }
            }

            if (isALL) {
                if (followUsers.size() > 3) {
                    results.add(getSearchResultMore("查看更多用户"));
                } else {
                    results.add(getSearchResultMore());
                }
            }
        }
        return results;
    }

    @Override
    public List<SearchResult> onConversation() {
        List<SearchResult> results = new ArrayList<>();
        return results;
    }

    private SearchResult getSearchResult(String title) {
        return getSearchResult(title, null, null, null, null, null, SearchType.title);
    }

    private SearchResult getSearchResultMore(String more) {
        return getSearchResult(null, null, null, null, null, more, SearchType.more);
    }

    /**
     * Builds a division row with no text, despite the More name.
     */
    private SearchResult getSearchResultMore() {
        return getSearchResult(null, null, null, null, null, null, SearchType.division);
    }

    private SearchResult getSearchResult(Article article) {
        return getSearchResult(null, article, null, null, null, null, SearchType.article);
    }

    private SearchResult getSearchResult(FollowUser followUser) {
        return getSearchResult(null, null, followUser, null, null, null, SearchType.user);
    }

    private SearchResult getSearchResult(String conversation, String joinNum) {
        return getSearchResult(null, null, null, conversation, joinNum, null, SearchType.conversation);
    }

    @Override
    public SearchResult getSearchResult(String title, Article article, FollowUser followUser, String conversation, String joinNum, String more, SearchType searchType) {
        SearchResult result = new SearchResult();
        result.setTitle(title);
        result.setType(searchType);
        result.setArticle(article);
        result.setFollowUser(followUser);
        result.setConversation(conversation);
        result.setMore(more);
        result.setJoinNum(joinNum);
        result.setKeyword(keyWord);
        return result;
    }

    @Override
    public void setOnTabsCheckedListener(View v) {
        for (Tab tab : getTabs()) {
            CheckBox checkBox = tab.getCheckBox();
            TextView textView = tab.getTextView();

            // Matches by Android view id, so the tabs' checkboxes need distinct ids. Exactly one
            // tab is checked and its text view shown; the others are unchecked and their text
            // views set to INVISIBLE, which keeps their layout space.
            if (v.getId() == checkBox.getId()) {
                checkBox.setChecked(true);
                textView.setVisibility(View.VISIBLE);
                searchView.onTabChecked(tab);
            } else {
                checkBox.setChecked(false);
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setTabChecked(int position) {
        for (Tab tab : tabs) {
            tab.getCheckBox().setChecked(false);
            tab.getTextView().setVisibility(View.INVISIBLE);
        }

        tabs.get(position).getCheckBox().setChecked(true);
        tabs.get(position).getTextView().setVisibility(View.VISIBLE);
    }

    @Override
    public void initFragments() {
        // Cleared first, so repeated calls keep exactly three fragments.
        fragments.clear();
        fragments.add(ALLFragment.getInstance());
        fragments.add(ArticleFragment.getInstance());
        fragments.add(UserFragment.getInstance());
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }
}
