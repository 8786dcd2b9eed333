/*
 * Builds the tab bar and the two content fragments for the article preview screen, and requests
 * the rendered preview from the article service. initTabs wraps parallel lists of layouts,
 * checkboxes and labels into Tab objects and then selects the first tab through
 * setOnTabsCheckedListener, the same method later clicks go through. Tabs and fragments accumulate
 * in lists created in the constructor and exposed by getTabs and getFragments, so calling the init
 * methods again appends to them rather than replacing them.
 */
package com.prinera.ituyi.presenter.Impl;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinera.ituyi.activity.editor.ArticlePreviewActivity;
import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.fragment.preview.MusicFragment;
import com.prinera.ituyi.fragment.preview.TemplateFragment;
import com.prinera.ituyi.presenter.ArticlePreviewPresenter;
import com.prinera.ituyi.view.ArticlePreviewView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArticlePreviewPresenterImpl implements ArticlePreviewPresenter {
    private ArticlePreviewView articlePreviewView;
    private List<Tab> tabs;
    private List<Fragment> fragments;

    public ArticlePreviewPresenterImpl(ArticlePreviewView articlePreviewView) {
        this.articlePreviewView = articlePreviewView;
        articlePreviewView.setPresenter(this);
        tabs = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    /**
     * The full Result goes to the view whether or not it succeeded.
     */
    @Override
    public void onPreview(Map<String, Object> map) {
        DataManager.getInstance().getArticleService(ArticlePreviewActivity.class)
                .onPreview(map, new NetCallBack<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> stringResult) {
                        Log.e("预览", new Gson().toJson(stringResult));
                        articlePreviewView.onResult(stringResult);
                    }
                });
    }

    @Override
    public void setTabChecked(int indexFrom0) {
    }

    /**
     * The three lists are read at the same index, so checkBoxes and textViews need at least as
     * many entries as layouts. layouts must not be empty, because tab 0 is selected at the end.
     * Each tab's id is its index; the third layout, for example, gets id 2.
     */
    @Override
    public void initTabs(List<LinearLayout> layouts, List<CheckBox> checkBoxes, List<TextView> textViews) {
        Tab tab;
        for (int i = 0; i < layouts.size(); i++) {
            tab = new Tab();
            tab.setLinearLayout(layouts.get(i));
            tab.setCheckBox(checkBoxes.get(i));
            tab.setTextView(textViews.get(i));
            tab.setId(i);
            tabs.add(tab);
        }
        //设置监听
        tabs.get(0).getCheckBox().setChecked(true);
        setOnTabsCheckedListener(tabs.get(0).getCheckBox());
    }

    /**
     * v may be either a tab's checkbox or its layout. Every tab is visited: the matching one is
     * checked, its label shown and it is reported to the view, while all the others are unchecked
     * with their labels hidden. If no id matches, every tab ends up unchecked.
     */
    @Override
    public void setOnTabsCheckedListener(View v) {
        for (Tab tab : getTabs()){
            LinearLayout linearLayout = tab.getLinearLayout();
            CheckBox checkBox = tab.getCheckBox();
            TextView textView = tab.getTextView();
            if (v.getId() == checkBox.getId() || v.getId() == linearLayout.getId()){
                checkBox.setChecked(true);
                textView.setVisibility(View.VISIBLE);
                articlePreviewView.onTabChecked(tab);
            }
            else {
                checkBox.setChecked(false);
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public List<Tab> getTabs() {
        return tabs;
    }

    /**
     * Index 0 holds the template fragment and index 1 the music fragment.
     */
    @Override
    public void initFragment(String tempId, String soundId) {
        fragments.add(TemplateFragment.getInstance(tempId));
        fragments.add(MusicFragment.getInstance(soundId));
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public void initFragments() {

    }
}
