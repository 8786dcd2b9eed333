/*
 * Shows conversation results from the search broadcast tagged 3. It has no presenter, paging or
 * keyword. Each broadcast replaces the list and toggles the empty view. Scrolling to the end only
 * closes the footer, and pull refresh is turned off.
 */
package com.prinera.ituyi.fragment.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.SearchResult;
import com.prinera.ituyi.observer.ISearchResultCompleteBiz;
import com.prinera.ituyi.receiver.SearchResultReceiver;

import java.util.List;

public class ConversationFragment extends SearchBaseFragment {

    public static ConversationFragment getInstance() {
        return new ConversationFragment();
    }


    @Override
    public void onCreated() {
        super.onCreated();
        bindReceiver("com.prinera.ituyi.search.result.receiver", receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver bound in onCreated, so it does not outlive the fragment.
        unBindReceiver(receiver);
    }

    @Override
    public void setUpData() {
        Log.e("fragment", "ConversationFragment--setUpData");
    }

    /**
     * Nothing to load here, so scrolling to the end makes no request and only closes the footer.
     */
    @Override
    public void onLoadMoreData() {
        setXRecyclerViewComplete();
    }



    @Override
    public List<SearchResult> getData() {
        return data;
    }


    private SearchResultReceiver receiver = new SearchResultReceiver(new ISearchResultCompleteBiz() {
        @Override
        public void onComplete(Context context, Intent intent) {
            Bundle intentBundle = intent.getBundleExtra("bundle");
            // Other tags are meant for other tabs and are skipped.
            if(intentBundle.getInt("tag") == 3) {
                // The received list replaces data whole; if it is empty, the empty view is shown.
                data = (List<SearchResult>) intentBundle.getSerializable("result");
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


    @Override
    public boolean getPullRefreshEnabled() {
        // Returns false, the same as the base default, so pull refresh stays disabled for this
        // tab.
        return false;
    }
}
