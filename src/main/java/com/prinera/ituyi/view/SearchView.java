/*
 * Bound to SearchFragmentPresenter; an implementer gets a checked Tab, a List of Hot items, and
 * search output as a Result wrapping Search.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.bean.Hot;
import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.presenter.SearchFragmentPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.Search;
import com.prinono.base.xnet.bean.base.Result;

import java.util.List;

public interface SearchView extends BaseView<SearchFragmentPresenter> {
    void onTabChecked(Tab tab);
    void onHot(List<Hot> hotList);
    void onSearch(Result<Search> result);
}
