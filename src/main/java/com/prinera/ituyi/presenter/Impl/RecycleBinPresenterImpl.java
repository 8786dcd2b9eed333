/*
 * Drives the recycle-bin screen between a normal mode and an editor mode, using widgets handed in
 * by the view. initRecycleBin must run before getRightText, setTitle, setSelectedCount or
 * setFooterEnabled, because these read the stored widgets. setMode only stores the mode and
 * notifies the view. getRightText and setSelectedCount then call setTitle, which sets title text,
 * footer and tips visibility and footer enablement from the current mode and selected count. The
 * two network methods fetch a page of deleted articles or send a recovery or delete request, and
 * pass each successful response back to the view.
 */
package com.prinera.ituyi.presenter.Impl;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinera.ituyi.activity.drawer.RecycleBinActivity;
import com.prinera.ituyi.enums.RecycleBinMode;
import com.prinera.ituyi.presenter.RecycleBinPresenter;
import com.prinera.ituyi.view.RecycleBinView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.Map;

public class RecycleBinPresenterImpl implements RecycleBinPresenter {
    private RecycleBinView recycleBinView;
    private RecycleBinMode mode;
    /**
     * Number of selected items as last reported through setSelectedCount; setTitle reads it only
     * in editor mode.
     */
    private int count;
    private TextView mTitle;
    private TextView mRight;
    private RelativeLayout mTips;
    private RelativeLayout mFooter;
    private TextView mDelete;
    private TextView mRecovery;
    private TextView mMask;

    public RecycleBinPresenterImpl(RecycleBinView recycleBinView) {
        this.recycleBinView = recycleBinView;
        recycleBinView.setPresenter(this);
        // Starts in normal mode; the widgets stay null until initRecycleBin.
        mode = RecycleBinMode.normal;
    }

    @Override
    public void initRecycleBin(TextView mTitle, TextView mRight, RelativeLayout mTips, RelativeLayout mFooter, TextView mDelete, TextView mRecovery, TextView mMask) {
        this.mTitle = mTitle;
        this.mRight = mRight;
        this.mTips = mTips;
        this.mFooter = mFooter;
        this.mDelete = mDelete;
        this.mRecovery = mRecovery;
        this.mMask = mMask;
        // The footer starts hidden; setTitle shows it again in editor mode.
        mFooter.setVisibility(View.GONE);
    }

    @Override
    public void setMode(RecycleBinMode mode) {
        this.mode = mode;
        // The title and footer are not refreshed here; the caller has to follow up with
        // getRightText or setTitle.
        recycleBinView.onMode(mode);
    }

    @Override
    public RecycleBinMode getMode() {
        return mode;
    }

    @Override
    public String getRightText() {
        String text = "";
        switch (mode) {
            case normal:
                text = "管理";
                recycleBinView.onNormal();
                break;

            case editor:
                // Toggles by reading the right button's current text. If it shows "全选", the view
                // selects everything and the new text is "全不选"; any other text, including "管理" on
                // the first editor pass, deselects everything and yields "全选".
                if (TextUtils.equals("全选", mRight.getText().toString())) {
                    text = "全不选";
                    recycleBinView.onSelectAll();
                } else {
                    text = "全选";
                    recycleBinView.onNotAtAll();
                }
                break;
        }

        // Refreshed after the view callbacks, which may have changed count through
        // setSelectedCount.
        setTitle();
        return text;
    }

    @Override
    public void setSelectedCount(int count) {
        this.count = count;
        setTitle();
    }

    @Override
    public void setTitle() {
        String text = "";
        switch (mode) {
            case normal:
                setFooterEnabled(false);
                mFooter.setVisibility(View.GONE);
                mTips.setVisibility(View.VISIBLE);
                text = "作品回收站";
                break;

            case editor:
                if (count > 0) {
                    text = "已选" + count + "个";
                    setFooterEnabled(true);
                } else {
                    text = "选择作品";
                    setFooterEnabled(false);
                }

                mFooter.setVisibility(View.VISIBLE);
                mTips.setVisibility(View.GONE);
                break;
        }

        mTitle.setText(text);
    }

    @Override
    public void setFooterEnabled(boolean enabled) {
        if (enabled) {
            mMask.setVisibility(View.GONE);
            mDelete.setEnabled(true);
            mRecovery.setEnabled(true);
        } else {
            mMask.setVisibility(View.VISIBLE);
            mDelete.setEnabled(false);
            mRecovery.setEnabled(false);
        }
    }

    @Override
    public void onRecycleBin(int pageNum, String userId) {
        // Only onSuccess is overridden, so the view gets no callback on failure. Here the result
        // is forwarded without checking data.isSuccess().
        DataManager.getInstance().getArticleService(RecycleBinActivity.class).onRecycleBin(pageNum, userId, new NetCallBack<Result<BaseListResult<Article>>>() {
            @Override
            public void onSuccess(Result<BaseListResult<Article>> data) {
                Log.e("回收站", new Gson().toJson(data));
                recycleBinView.onRecycleBin(data);
            }
        });
    }

    @Override
    public void onRecoveryOrDelete(Map<String, Object> map) {
        DataManager.getInstance().getArticleService(RecycleBinActivity.class).onRecoveryOrDelete(map, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result data) {
                Log.e("回收站恢复或永久删除", new Gson().toJson(data));
                // The request map is passed back with the response so the view has the parameters
                // of the request that succeeded.
                recycleBinView.onRecoveryOrDelete(data, map);
            }
        });
    }
}
