/*
 * Drives a search screen with two views that take turns: a two-column grid of hot items plus up to
 * 10 saved history keywords, and a tabbed pager of search results. Typing and submitting a keyword
 * saves it to history, asks the presenter to search, and shows results through onSearch; the
 * result is then broadcast with the selected tab index so the pager's fragments can show their
 * slice. Tab checkboxes, page swipes and presenter callbacks all end in setCurrentItem plus
 * sendBroadcast. onHot creates the records DAO and fills the grid, and later history changes
 * rebuild the list from the saved hot items.
 */
package com.prinera.ituyi.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.SearchHotAdapter;
import com.prinera.ituyi.adapter.TabFragmentAdapter;
import com.prinera.ituyi.bean.Hot;
import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.db.RecordsDao;
import com.prinera.ituyi.enums.SearchType;
import com.prinera.ituyi.observer.IBaseItemProviderListener;
import com.prinera.ituyi.observer.ISearchResultCompleteBiz;
import com.prinera.ituyi.presenter.Impl.SearchFragmentPresenterImpl;
import com.prinera.ituyi.presenter.SearchFragmentPresenter;
import com.prinera.ituyi.receiver.SearchResultReceiver;
import com.prinera.ituyi.view.SearchView;
import com.google.gson.Gson;
import com.prinono.base.base.BaseActivity;
import com.prinono.base.xnet.bean.Search;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.SysUtils;
import com.prinono.xbase.utils.Utils;
import com.prinono.xbase.view.NoScrollViewPager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 搜索
 */
public class SearchActivity extends BaseActivity<SearchFragmentPresenter> implements SearchView {

    private SearchFragmentPresenter presenter;
    private List<CheckBox> boxes;
    private List<TextView> textViews;
    private ImageView iconSearch;
    private EditText search;
    private CheckBox tabAll;
    private CheckBox tabArticle;
    private CheckBox tabUser;
    private CheckBox tabConversation;
    private NoScrollViewPager viewPager;
    private RecyclerView recyclerView;
    private TabFragmentAdapter adapter;
    private TextView allLine, articleLine, userLine, conversationLine;
    private LinearLayout searchDetail;
    private ImageView delete;
    private TextView cancel;

    private List<Hot> data;
    private List<Hot> temp;
    private SearchHotAdapter searchHotAdapter;
    private Result<Search> result;
    private RecordsDao mRecordsDao;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Used both as the search page size and as the most history keywords loaded into the grid.
     */
    private final int DEFAULT_RECORD_NUMBER = 10;

    /**
     * Handles the "look more" broadcast bound in onInit: a user-type request jumps the pager to
     * index 2, the user tab's position in initTabs. Other types change nothing.
     */
    private SearchResultReceiver receiver = new SearchResultReceiver(new ISearchResultCompleteBiz() {
        @Override
        public void onComplete(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("bundle");
            SearchType searchType = (SearchType) bundle.getSerializable("type");
            switch (searchType) {
                case user:
                    viewPager.setCurrentItem(2);
                    break;
            }
        }
    });
    /**
     * Total page counts from the last search result; the shown code only stores them.
     */
    private int articlePage;
    private int userPage;
    /**
     * Stays at 1 in the shown code, so every search asks for the first page.
     */
    private int page = 1;

    @Override
    protected void initView() {
        super.initView();

        iconSearch = (ImageView) findViewById(R.id.search_activity_icon_search);
        search = (EditText) findViewById(R.id.search_activity_search);
        search.requestFocus();
        showSoftKeyboard(search);
        delete = (ImageView) findViewById(R.id.search_activity_delete);
        cancel = (TextView) findViewById(R.id.search_activity_cancel);
        tabAll = (CheckBox) findViewById(R.id.search_header_all);
        allLine = (TextView) findViewById(R.id.search_header_all_line);
        tabArticle = (CheckBox) findViewById(R.id.search_header_article);
        articleLine = (TextView) findViewById(R.id.search_header_article_line);
        tabUser = (CheckBox) findViewById(R.id.search_header_user);
        userLine = (TextView) findViewById(R.id.search_header_user_line);
        tabConversation = (CheckBox) findViewById(R.id.search_header_conversation);
        conversationLine = (TextView) findViewById(R.id.search_header_conversation_line);
        viewPager = (NoScrollViewPager) findViewById(R.id.search_view_pager);
        viewPager.setNoScroll(false);
        recyclerView = (RecyclerView) findViewById(R.id.search_conversation_recycle_view);
        // Two spans per row; the span lookup set in onHot decides whether an item fills one or
        // both.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(Utils.getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        searchDetail = (LinearLayout) findViewById(R.id.search_detail_layout);
    }


    @Override
    public void onInit() {
        super.onInit();
        bindReceiver("com.prinera.ituyi.search.result.look.more.receiver", receiver);
    }

    @Override
    protected void initialize() {
        super.initialize();
        initTabs();
        // Fragments must be created before getFragments feeds the pager adapter, and initTabs must
        // build the lists before the presenter receives them.
        presenter.initFragments();
        presenter.initTabs(boxes, textViews);
        adapter = new TabFragmentAdapter(getSupportFragmentManager());
        adapter.setData(presenter.getFragments());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        data = new ArrayList<>();
        temp = new ArrayList<>();
        searchHotAdapter = new SearchHotAdapter();
        recyclerView.setAdapter(searchHotAdapter);
        // The hot items come back asynchronously through onHot(List), which also creates the
        // records DAO.
        presenter.onHot();
    }

    /**
     * The order in these lists sets each tab's index: 0 all, 1 article, 2 user. The conversation
     * checkbox gets the click listener but is not in either list.
     */
    private void initTabs() {
        boxes = new ArrayList<CheckBox>();
        boxes.add(tabAll);
        boxes.add(tabArticle);
        boxes.add(tabUser);

        textViews = new ArrayList<TextView>();
        textViews.add(allLine);
        textViews.add(articleLine);
        textViews.add(userLine);
    }

    @Override
    protected void setListener() {
        super.setListener();

        // The keyboard's search action runs the search; returning true consumes it so no other
        // handling follows.
        search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startSearch();
                return true;
            }
            return false;
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field hides the delete icon and switches back from results to the
                // hot and history grid.
                if (search.getEditableText().length() >= 1) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                    setShowView(false);
                }
            }
        });

        tabAll.setOnClickListener(listener);
        tabArticle.setOnClickListener(listener);
        tabUser.setOnClickListener(listener);
        tabConversation.setOnClickListener(listener);
        iconSearch.setOnClickListener(listener);
        delete.setOnClickListener(listener);
        cancel.setOnClickListener(listener);

        // Whenever the DAO reports a history change, the grid is rebuilt from the hot items plus
        // the new records.
        mRecordsDao.setNotifyDataChanged(new RecordsDao.NotifyDataChanged() {
            @Override
            public void notifyDataChanged() {
                initDataBase();
            }
        });

        searchHotAdapter.setOnClearHistoryListener(new IBaseItemProviderListener() {
            @Override
            public void onClear() {
                mRecordsDao.deleteUsernameAllRecords();
                data.clear();
                data.addAll(temp);
                searchHotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRecords(String item) {
                // Setting empty text first runs the watcher's empty branch, which resets to the
                // grid view, before the chosen keyword is filled in with the cursor at its end and
                // searched.
                search.setText("");
                search.setText(item);
                search.setSelection(search.length());
                startSearch();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the checkbox state in step with a swipe and pushes that page's slice of
                // the current result.
                presenter.setTabChecked(position);
                sendBroadcast(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Trims the input, so " cat " searches for "cat"; empty or whitespace-only input does nothing.
     * Records the keyword, then sends pageNum 1, pageSize 10, the keyword and the user id to the
     * presenter, and shows loading until onSearch arrives.
     */
    private void startSearch() {
        final String keyword = search.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            mRecordsDao.addRecords(keyword);
            Map<String, Object> params = new HashMap<>();
            params.put("pageNum", page);
            params.put("pageSize", DEFAULT_RECORD_NUMBER);
            params.put("search", keyword);
            params.put("userId", getUserId_2());
            presenter.onSearch(params);
            showLoading();
            hideSoftKeyboard(search);
        }
    }

    @Override
    public void onTabChecked(Tab info) {
        viewPager.setCurrentItem(info.getId());
        sendBroadcast(info.getId());
    }

    /**
     * Does nothing until a search result exists. Otherwise it broadcasts the tag with
     * presenter.getData(result, tag), which is cast to Serializable for the bundle, so the
     * receiving fragment gets the data for that tab.
     */
    private void sendBroadcast(int tag) {
        if (result != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("tag", tag);
            bundle.putSerializable("result", (Serializable) presenter.getData(result, tag));
            Log.e("data", new Gson().toJson(presenter.getData(result, tag)));
            intent.putExtra("bundle", bundle);
            intent.setAction("com.prinera.ituyi.search.result.receiver");
            sendBroadcast(intent);
        }
    }

    @Override
    public void onSearch(Result<Search> result) {
        this.result = result;
        articlePage = result.getData().getArticleList().getPages();
        userPage = result.getData().getAppUserList().getPages();
        hideLoading();
        presenter.resetTab();
        if (result.getData().getAppUserList().getRows().size() > 0 || result.getData().getArticleList().getRows().size() > 0) {
            setShowView(true);
            sendBroadcast(0);
        } else {
            setShowView(false);
            showToastTips("未搜索到相应内容");
        }
    }

    @Override
    public void onHot(List<Hot> data) {
        // data is replaced by the presenter's list, and temp keeps a copy of its hot items so
        // history rebuilds can start from them.
        presenter.resetTab();
        this.data = data;
        temp.addAll(data);
        // The lookup reads the captured list, which is the same object as this.data here, so later
        // clear and add calls are seen. Type 0 takes one of the two columns, so two such items
        // share a row. Types 1 to 4 fill the whole row, and any other type gets 0.
        searchHotAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                int type = data.get(position).getType();
                switch (type) {
                    case 0:
                        return 1;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        return 2;
                    default:
                        return 0;
                }
            }
        });
        // The DAO exists only from this point on; initDataBase then adds any saved history under
        // the hot items.
        mRecordsDao = new RecordsDao(this, "007");
        initDataBase();
        searchHotAdapter.setNewData(this.data);
    }


    @Override
    public SearchFragmentPresenter getPresenter() {
        // Builds a new presenter bound to this view; the presenter field itself is set through
        // setPresenter.
        SearchFragmentPresenter presenter = new SearchFragmentPresenterImpl(this);
        return presenter;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search;
    }


    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (SearchFragmentPresenter) presenter;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (SysUtils.isShouldHideInput(search, ev) &&
                    !SysUtils.isTouchPointInView(delete, (int) ev.getX(), (int) ev.getY())
                    && !SysUtils.isTouchPointInView(iconSearch, (int) ev.getX(), (int) ev.getY())) {
                hideSoftKeyboard(search);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.search_header_all:
                case R.id.search_header_article:
                case R.id.search_header_user:
                case R.id.search_header_conversation:
                    // All four tab checkboxes go to the presenter, which answers through
                    // onTabChecked.
                    presenter.setOnTabsCheckedListener(v);
                    break;
                case R.id.search_activity_cancel:
                    finish();
                    break;
                case R.id.search_activity_delete:
                    search.setText("");
                    break;
                case R.id.search_activity_icon_search:
                    // The search icon only reopens the keyboard; it does not start a search.
                    showSoftKeyboard(search);
                    break;
            }
        }
    };


    private void initDataBase() {
        // Reads up to 10 records on an io thread and handles them on the main thread. A failed
        // read goes to tryOnError and is logged. An empty list leaves the grid as it is. Otherwise
        // the list becomes the hot items, then a type-3 item, then one item holding all the
        // records. The subscription is tracked so onDestroy can dispose it.
        disposables.add(Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                try {
                    emitter.onNext(mRecordsDao.getRecordsByNumber(DEFAULT_RECORD_NUMBER));
                } catch (Exception e) {
                    emitter.tryOnError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> list) throws Exception {
                        if (list.size() > 0) {
                            data.clear();
                            data.addAll(temp);
                            data.add(new Hot(3));
                            data.add(new Hot(list));
                            searchHotAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("SearchActivity", "load records failed", throwable);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops a pending records read from reaching the adapter. Then the
        // database is closed and its change callback removed, and the receiver bound in onInit is
        // unbound.
        disposables.clear();
        mRecordsDao.closeDatabase();
        mRecordsDao.removeNotifyDataChanged();
        super.onDestroy();
        unBindReceiver(receiver);
    }

    /**
     * true shows the results area and hides the hot and history grid; false does the reverse.
     */
    private void setShowView(boolean showView) {
        if (showView) {
            recyclerView.setVisibility(View.GONE);
            searchDetail.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            searchDetail.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
    }

}
