/*
 * Shows user results for one tab of the search screen. The first page comes from a broadcast
 * tagged 2, and later pages are fetched when the list reaches its end. The receiver is bound in
 * onCreated and unbound in onDestroy; it installs the received list, resets page to 1 and stores
 * the first result's keyword. onLoadMoreData raises page and calls the presenter. onSearch wraps
 * each app user row as a SearchType.user item and appends it. onHot and onTabChecked do nothing.
 */
package com.prinera.ituyi.fragment.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.Hot;
import com.prinera.ituyi.bean.SearchResult;
import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.enums.SearchType;
import com.prinera.ituyi.observer.ISearchResultCompleteBiz;
import com.prinera.ituyi.presenter.Impl.SearchFragmentPresenterImpl;
import com.prinera.ituyi.presenter.SearchFragmentPresenter;
import com.prinera.ituyi.receiver.SearchResultReceiver;
import com.prinera.ituyi.view.SearchView;
import com.prinono.base.xnet.bean.FollowUser;
import com.prinono.base.xnet.bean.Search;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.mvp.XBasePresenter;

import java.util.List;

public class UserFragment extends SearchBaseFragment<SearchFragmentPresenter> implements SearchView {

    private SearchFragmentPresenter presenter;
    private String keyWord;
    /**
     * Last requested page. Example: a new broadcast sets it to 1, and the following two scrolls
     * request pages 2 and 3.
     */
    private int page = 1;

    public static UserFragment getInstance() {
        return new UserFragment();
    }


    @Override
    public void onCreated() {
        super.onCreated();
        bindReceiver("com.prinera.ituyi.search.result.receiver", receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreated, so results stop arriving after destruction.
        unBindReceiver(receiver);
    }

    @Override
    public void setUpData() {
        Log.e("fragment", "UserFragment--setUpData");
    }

    @Override
    public void onLoadMoreData() {
        page++;
        // keyWord is null until a tagged broadcast with at least one result has been received.
        presenter.onSearch(keyWord, page, getUserId());
    }


    @Override
    public List<SearchResult> getData() {
        return data;
    }

    @Override
    public SearchFragmentPresenter getPresenter() {
        return new SearchFragmentPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (SearchFragmentPresenter) presenter;
    }



    @Override
    public void onHot(List<Hot> hot) {

    }

    @Override
    public void onTabChecked(Tab tab) {

    }

    @Override
    public void onSearch(Result<Search> result) {
        // An empty page adds nothing, but the footer is closed below either way.
        if(result.getData().getAppUserList().getRows().size() > 0) {
            for(FollowUser followUser : result.getData().getAppUserList().getRows()) {
                data.add(presenter.getSearchResult(null, null, followUser, null, null, null, SearchType.user));
            }
            adapter.refreshView(data);
        }
        setXRecyclerViewComplete();
    }


    private SearchResultReceiver receiver = new SearchResultReceiver(new ISearchResultCompleteBiz() {
        @Override
        public void onComplete(Context context, Intent intent) {
            Bundle intentBundle = intent.getBundleExtra("bundle");
            // Only tag 2 is handled; other tabs' results are ignored.
            if(intentBundle.getInt("tag") == 2) {
                page = 1;
                // The received list becomes data, so later pages are appended to it.
                data = (List<SearchResult>) intentBundle.getSerializable("result");
                // An empty result keeps the previous keyword and shows the empty view.
                if(data.size() > 0) {
                    keyWord = data.get(0).getKeyword();
                }
                adapter.refreshView(data);
                if(data.size() > 0) {
                    hideNullView();
                }else {
                    showNullView();
                }
            }
        }
    });



    @Override
    public int getViewLayout() {
        return R.layout.fragment_layout_search;
    }

    @Override
    public int getXRecyclerViewId() {
        return R.id.fragment_search_recycle_view;
    }
}
