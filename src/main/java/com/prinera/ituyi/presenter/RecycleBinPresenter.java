package com.prinera.ituyi.presenter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinera.ituyi.enums.RecycleBinMode;
import com.prinono.base.base.BasePresenter;

import java.util.Map;

/**
 * @explain - 回收站 presenter
 */
public interface RecycleBinPresenter extends BasePresenter {

    /**
     * 初始化回收站的标题, 右侧按钮, 提示和底部按钮
     */
    void initRecycleBin(TextView mTitle, TextView mRight, RelativeLayout mTips, RelativeLayout mFooter, TextView mDelete, TextView mRecovery, TextView mMask);

    /**
     * 设置模式
     */
    void setMode(RecycleBinMode mode);

    /**
     * 当前模式
     */
    RecycleBinMode getMode();

    /**
     * 右侧按钮文字
     */
    String getRightText();

    /**
     * 已选数量
     */
    void setSelectedCount(int count);

    /**
     * 设置标题
     */
    void setTitle();

    /**
     * 底部按钮是否可用
     */
    void setFooterEnabled(boolean enabled);

    /**
     * 回收站列表
     */
    void onRecycleBin(int pageNum, String userId);

    /**
     * 恢复或彻底删除
     */
    void onRecoveryOrDelete(Map<String, Object> map);
}
