/*
 * Offers place suggestions from Baidu's suggestion search and sends the chosen point back by
 * broadcast. Every text change calls search, which clears the adapter and requests suggestions for
 * the trimmed keyword. Depending on cityLimit, the request covers only the city passed in by the
 * map screen or reaches beyond it. The result listener copies the suggestions into data and hands
 * that list to the adapter. An item click broadcasts that entry's point on the action the map
 * screen listens for, then closes. The tips line toggles cityLimit and reruns the search.
 */
package com.prinera.ituyi.activity.map;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.SearchLocationAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.base.base.BaseActivity;
import com.prinono.xbase.biz.OnItemClickListener;
import com.prinono.xbase.biz.PerfectClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationActivity extends BaseActivity {
    private EditText mSearch;
    private ImageView mDelete;
    private TextView mCancel;
    private TextView searchTips;
    private TextView noDataView;
    private XRecyclerView xRecyclerView;
    private SuggestionSearch mSuggestionSearch;
    private List<SuggestionResult.SuggestionInfo> data;
    private SearchLocationAdapter adapter;
    private String city;
    /**
     * The first phrase has 9 characters and the second 4, matching the numbers passed with them to
     * searchSetting. That number marks where the clickable span starts, so the span covers the tab
     * and the trailing phrase.
     */
    private String inCountry = "不想在当前城市搜索" + "\t" + "全国搜索";
    private String inCity = "缩小范围" + "\t" +"在当前城市搜索";
    /**
     * True limits suggestions to city; it starts true to match the initial tips text and hint.
     */
    private boolean cityLimit = true;


    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Reads the "city" extra that the map screen puts in the bundle; the value can be null.
        city = intent.getExtras().getString("city");
    }

    @Override
    protected void initView() {
        super.initView();
        mSearch = findViewById(R.id.search_location_search);
        mSearch.requestFocus();
        showSoftKeyboard(mSearch);
        mDelete = findViewById(R.id.search_location_delete);
        mCancel = findViewById(R.id.search_location_cancel);
        searchTips = findViewById(R.id.search_location_search_tips);
        noDataView = findViewById(R.id.search_location_no_data_view);
        xRecyclerView = findViewById(R.id.search_location_recycler_view);
        setXRecyclerView();
    }
    private void setXRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        // Paging and pull-to-refresh are both off, so the list only shows one batch of
        // suggestions.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Starts in city mode: the tips offer a nationwide search and the hint names the current
        // city.
        searchSetting(inCountry, 9, "在" + city + "搜索");
        data = new ArrayList<>();
        adapter = new SearchLocationAdapter(this);
        xRecyclerView.setAdapter(adapter);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(mSuggestionResultListener);

    }

    private void searchSetting(String content, int color, String hint) {
        setSearchTipsSpan(content, color);
        mSearch.setHint(hint);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mDelete.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);
        searchTips.setOnClickListener(listener);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() > 0) {
                    // The delete icon shows only for non-blank text, but search runs on every
                    // change, blank included.
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }
                search();
            }
        });
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Load more is disabled, so this only ends any loading state.
                xRecyclerView.loadMoreComplete();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // position indexes data, which holds the last suggestions handed to the adapter.
                intent.putExtra("LatLng",data.get(position).pt);
                intent.setAction("com.prinera.ituyi.notice.map.search.location.result.receiver");
                sendBroadcast(intent);
                finish();
            }
        });

    }

    /**
     * 查找关键词
     */
    private void search() {
        String key = mSearch.getText().toString().trim();
        // Clearing the adapter first hides the previous results while the new request is pending.
        adapter.clear();
        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                .city(city)
                .citylimit(cityLimit)
                .keyword(key));
    }

    private OnGetSuggestionResultListener mSuggestionResultListener = new OnGetSuggestionResultListener() {

        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            // A null result or a null suggestion list counts as no data; an empty suggestion list
            // does not.
            if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                showOrHideNoDataView(true);
            } else {
                showOrHideNoDataView(false);
                // data and the adapter are cleared together, then refilled from this result only.
                if (data != null) {
                    adapter.clear();
                    data.clear();
                    for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                        data.add(info);
                    }
                    adapter.updateView(data);
                }
            }
        }
    };


    private void showOrHideNoDataView(boolean isShow) {
        // Example: if the field is empty, the no-data view is hidden even when no results came
        // back.
        if (isShow && !TextUtils.isEmpty(mSearch.getText().toString())) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.search_location_cancel:
                    finish();
                    break;
                case R.id.search_location_delete:
                    mSearch.setText("");
                    break;
                case R.id.search_location_search_tips:
                    // In city mode the tips switch to the narrowing text and the hint to
                    // nationwide, and the reverse applies otherwise. The flag flips after the text
                    // is updated, and search then reruns with the new limit.
                    if (cityLimit) {
                        searchSetting(inCity, 4, "在全国搜索");
                    } else {
                        searchSetting(inCountry, 9, "在" + city + "搜索");
                    }
                    cityLimit = !cityLimit;
                    search();
                    break;

            }
        }
    };

    private void setSearchTipsSpan(String content, int color) {
        SpannableStringBuilder builder1 = new SpannableStringBuilder(content);
        // Size 45 covers the whole text, while the clickable span runs from the offset passed as
        // color to the end. For example, inCountry with 9 covers the tab and the last phrase.
        builder1.setSpan(new AbsoluteSizeSpan(45), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = setClickableSpan(content);
        builder1.setSpan(clickableSpan, color, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchTips.setMovementMethod(LinkMovementMethod.getInstance());
        searchTips.setText(builder1);
        // 去除highlight背景色
        searchTips.setHighlightColor(Color.parseColor("#00000000"));
    }

    private ClickableSpan setClickableSpan(String content) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Gives the span text its color and removes the underline; the span's onClick does
                // nothing.
                ds.setColor(getResources().getColor(R.color._546484));
                ds.setUnderlineText(false);
            }
        };
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the suggestion search created in initialize.
        mSuggestionSearch.destroy();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search_location;
    }
}
