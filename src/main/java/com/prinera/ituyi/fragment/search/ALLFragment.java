/*
 * Lists search results for one tab of the search screen. The first page arrives by a broadcast
 * tagged 0, and later pages are loaded here. The receiver is bound in onCreated and unbound in
 * onDestroy; it replaces data, resets page to 1 and takes the keyword from the first result. Each
 * scroll to the end raises page and asks the presenter, whose answer in onSearch appends article
 * rows as SearchType.article items. onHot and onTabChecked do nothing.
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
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.Search;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.mvp.XBasePresenter;

import java.util.List;

public class ALLFragment extends SearchBaseFragment<SearchFragmentPresenter> implements SearchView {

    private SearchFragmentPresenter presenter;
    private String keyWord;
    /**
     * Page of the last request. Example: after a broadcast page is 1, and two scrolls to the end
     * request pages 2 and 3.
     */
    private int page = 1;


    public static ALLFragment getInstance() {
        return new ALLFragment();
    }


    @Override
    public void onCreated() {
        super.onCreated();
        bindReceiver("com.prinera.ituyi.search.result.receiver", receiver);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreated, so the receiver stops getting results once the
        // fragment is destroyed.
        unBindReceiver(receiver);
    }

    @Override
    public void setUpData() {
        Log.e("fragment", "ALLFragment--setUpData");
    }

    @Override
    public void onLoadMoreData() {
        page++;
        // keyWord stays null until a broadcast with at least one result has arrived.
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
        // Only a non-empty page is appended and redrawn. The loading footer is closed in every
        // case, so the list can ask again.
        if(result.getData().getArticleList().getRows().size() > 0) {
            for(Article article : result.getData().getArticleList().getRows()) {
                data.add(presenter.getSearchResult(null, article, null, null, null, null, SearchType.article));
            }
            adapter.refreshView(data);
        }
        setXRecyclerViewComplete();
    }


    private SearchResultReceiver receiver = new SearchResultReceiver(new ISearchResultCompleteBiz() {
        @Override
        public void onComplete(Context context, Intent intent) {
            Bundle intentBundle = intent.getBundleExtra("bundle");
            // Broadcasts with any other tag belong to other result tabs and are ignored.
            if(intentBundle.getInt("tag") == 0) {
                page = 1;
                // Replaces the list object itself, so later pages append to the received list, and
                // getData returns it.
                data = (List<SearchResult>) intentBundle.getSerializable("result");
                // With an empty result the previous keyword is kept, and the empty view is shown
                // below.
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
