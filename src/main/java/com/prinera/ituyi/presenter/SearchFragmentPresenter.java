package com.prinera.ituyi.presenter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.prinera.ituyi.bean.SearchResult;
import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.enums.SearchType;
import com.prinono.base.base.BaseTabFragmentPresenter;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.FollowUser;
import com.prinono.base.xnet.bean.Search;
import com.prinono.base.xnet.bean.base.Result;

import java.util.List;
import java.util.Map;

/**
 * @explain - 搜索 presenter
 */
public interface SearchFragmentPresenter extends BaseTabFragmentPresenter {

    /**
     * 初始化tab
     */
    void initTabs(List<CheckBox> checkBoxes, List<TextView> textViews);

    /**
     * 获取tab
     */
    List<Tab> getTabs();

    /**
     * 重置tab
     */
    void resetTab();

    /**
     * 搜索
     */
    void onSearch(Map<String, Object> map);

    /**
     * 搜索, 加载更多
     */
    void onSearch(String keyword, int pageNum, String userId);

    /**
     * 热门
     */
    void onHot();

    /**
     * 搜索结果转换为列表数据
     *
     * @param index tab
     */
    List<SearchResult> getData(Result<Search> searchResult, int index);

    /**
     * 话题
     */
    List<SearchResult> onConversation();

    /**
     * 一条搜索结果
     */
    SearchResult getSearchResult(String title, Article article, FollowUser followUser, String conversation, String joinNum, String more, SearchType searchType);
}
