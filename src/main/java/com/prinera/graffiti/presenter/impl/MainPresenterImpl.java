/*
 * Runs the main drawing screen's tool bar, tool panel and version check for a MainView that must
 * also be a Context. initMain stores the views, then builds one Tool per Cons.tools entry and six
 * fragments in the order that getFlag uses for positions 0 to 5. Each tool tap updates the
 * selection, may change the panel's visibility, rebuilds the bar and reports the position to the
 * view. isToolShow and isFrameShow hold visibility state. checkVersion asks the server for a newer
 * build and hands it to AppDownloadManager.
 */
package com.prinera.graffiti.presenter.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinera.graffiti.R;
import com.prinera.graffiti.activity.DoodleMainActivity;
import com.prinera.graffiti.base.BaseFragment;
import com.prinera.graffiti.bean.Tool;
import com.prinera.graffiti.config.Cons;
import com.prinera.graffiti.config.LT;
import com.prinera.graffiti.fragment.BackgroundFragment;
import com.prinera.graffiti.fragment.ColorFragment;
import com.prinera.graffiti.fragment.EraserFragment;
import com.prinera.graffiti.fragment.PaintFragment;
import com.prinera.graffiti.fragment.RedoFragment;
import com.prinera.graffiti.fragment.StampFragment;
import com.prinera.graffiti.net.AppDownloadManager;
import com.prinera.graffiti.net.DataManager;
import com.prinera.graffiti.net.api.UrlService;
import com.prinera.graffiti.net.entity.VersionEntity;
import com.prinera.graffiti.presenter.MainPresenter;
import com.prinera.graffiti.view.MainView;
import com.google.gson.Gson;
import com.prinono.xbase.net.back.NetCallBack;
import com.prinono.xbase.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MainPresenterImpl implements MainPresenter {
    private List<Tool> mTools;
    private MainView mainView;
    private LinearLayout parent;
    private ImageView show;
    private View container;
    private FrameLayout frameLayout;
    private boolean isToolShow = false;
    private boolean isFrameShow = false;
    /**
     * Index of the last chosen tool other than the final one; a tap on the final tool moves the
     * selection mark back here.
     */
    private int lastPos;
    private List<BaseFragment> fragments;
    private AppDownloadManager appDownloadManager;

    public MainPresenterImpl(MainView view) {
        mainView = view;
        mainView.setPresenter(this);
        mTools = new ArrayList<>();
        fragments = new ArrayList<>();
        lastPos = 0;
        // The cast requires the view to be a Context; otherwise a ClassCastException is thrown
        // here.
        appDownloadManager = AppDownloadManager.getInstance((Context) mainView);
    }

    @Override
    public void initMain(View parent, View show, View frameLayout, View container) {
        this.parent = (LinearLayout) parent;
        this.show = (ImageView) show;
        this.frameLayout = (FrameLayout) frameLayout;
        this.container = container;
        // Both steps append to their lists without clearing them, so a second initMain doubles the
        // tools and fragments.
        initTools();
        initFragment();
    }

    @Override
    public void initTools() {
        for (int i = 0; i < Cons.tools.length; i++) {
            Tool tool = new Tool();
            // Only the first tool starts selected, which matches lastPos starting at 0.
            if (i == 0) {
                tool.setSelect(true);
            } else {
                tool.setSelect(false);
            }
            tool.setToolRes(Cons.tools[i]);
            mTools.add(tool);
        }
        refreshToolView();
    }

    @Override
    public List<Tool> getToolList() {
        return mTools;
    }

    @Override
    public void refreshToolView() {
        // container must be a LinearLayout, or this cast throws.
        LinearLayout content = (LinearLayout) container;
        content.removeAllViews();
        for (int i = 0; i < mTools.size(); i++) {
            Tool tool = mTools.get(i);
            RelativeLayout toolContainer = (RelativeLayout) LayoutInflater.from(content.getContext())
                    .inflate(R.layout.item_layout_tool, null);
            ImageView selectTool = (ImageView) toolContainer.findViewById(R.id.item_tool_select);
            ImageView tool_iv = (ImageView) toolContainer.findViewById(R.id.item_tool);

            if (tool.isSelect()) {
                selectTool.setVisibility(View.VISIBLE);
            } else {
                selectTool.setVisibility(View.INVISIBLE);
            }
            tool_iv.setImageResource(tool.getToolRes());

            // Copied to a final local so that the click lambda keeps this tool's index.
            final int pos = i;
            toolContainer.setTag(pos);
            toolContainer.setOnClickListener(v -> {
                // A tap on a different tool that isn't the final one records it and sets
                // isFrameShow, so setFragmentShowStatus below shows the panel. For example, with
                // lastPos 0, tapping 2 sets lastPos to 2 and the panel shows. Tapping the same
                // tool again skips this, so the panel's visibility flips instead.
                if (lastPos != pos) {
                    if (pos != mTools.size() - 1) {
                        lastPos = pos;
                        isFrameShow = true;
                    }
                }
                for (Tool t : mTools) {
                    t.setSelect(false);
                }
                // The final tool gets no selection mark and leaves the panel alone; the mark goes
                // back to the tool at lastPos.
                if (pos != mTools.size() - 1) {
                    tool.setSelect(true);
                    setFragmentShowStatus();
                } else {
                    mTools.get(lastPos).setSelect(true);
                }
                // The bar is rebuilt before the view is told, so the selection state is already
                // updated when onToolClick runs.
                refreshToolView();
                mainView.onToolClick(pos);
            });
            content.addView(toolContainer);
        }
    }

    @Override
    public void showOrHideClick(Object flag) {
        // flag must be a String or this cast throws, and a null flag throws in the switch; values
        // other than "show" and "hide" change nothing.
        String flag1 = (String) flag;
        switch (flag1) {
            case "show":
                isToolShow = true;
                setToolShowStatus();
                break;
            case "hide":
                isToolShow = false;
                setToolShowStatus();
                break;
        }
    }

    @Override
    public void setToolShowStatus() {
        // parent and show are always set to opposite visibility.
        if (isToolShow) {
            parent.setVisibility(View.VISIBLE);
            show.setVisibility(View.GONE);
        } else {
            parent.setVisibility(View.GONE);
            show.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setFragmentShowStatus() {
        // A true flag makes the panel visible and resets the flag, so the next call without a new
        // tool hides it; in this way the call toggles the panel.
        if (isFrameShow) {
            isFrameShow = false;
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            isFrameShow = true;
            frameLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void initFragment() {
        // The order must match getFlag: 0 paint, 1 color, 2 eraser, 3 redo, 4 stamp, 5 background.
        fragments.add(new PaintFragment());
        fragments.add(new ColorFragment());
        fragments.add(new EraserFragment());
        fragments.add(new RedoFragment());
        fragments.add(new StampFragment());
        fragments.add(new BackgroundFragment());
    }

    @Override
    public BaseFragment getFragment(int pos) {
        // Throws IndexOutOfBoundsException before initFragment has run, or for a pos outside 0 to
        // 5.
        return fragments.get(pos);
    }

    @Override
    public boolean isToolShow() {
        return isToolShow;
    }

    @Override
    public boolean isFragmentShow() {
        return isFrameShow;
    }

    @Override
    public void checkVersion() {
        // The result arrives through the callback, and only onSuccess is overridden here, so
        // failures are left to NetCallBack's own handling.
        DataManager.getInstance().getAppService(DoodleMainActivity.class).checkVersion(new NetCallBack<VersionEntity>() {
            @Override
            public void onSuccess(VersionEntity data) {
                LT.R_e("版本检查" + new Gson().toJson(data));
                // A null response or a null version record skips the check without any message.
                if (data != null && data.getSfAppVersion() != null) {
                    int versionCode = AppUtils.getAppVersionCode();
                    try {
                        // Goes on only when the server's code is greater than the installed one.
                        // For example, a server "12" against an installed 11 goes on, and "11"
                        // does nothing. A non-numeric code lands in the catch below.
                        if (Integer.parseInt(data.getSfAppVersion().getVersionCode()) > versionCode) {
                            // When isValidate fails, the update dialog still opens below, but
                            // without refreshed version info.
                            if (data.isValidate()) {
                                appDownloadManager.updateVersionInfo(data.conveter());
                            }
                            String url = data.getSfAppVersion().getFile();
                            // The server's file name is appended to UPDATE_URL to form the
                            // download address.
                            appDownloadManager.showConfirmUpdateDialog(UrlService.UPDATE_URL + url);
                        }
                    } catch (NumberFormatException e) {
                        LT.C_e("版本信息有误");
                    }
                }
            }
        });

    }

    @Override
    public String getFlag(int i) {
        // Positions outside 0 to 5 return this empty string.
        String flag = "";
        switch (i) {
            case 0:
                flag = "paint";
                break;
            case 1:
                flag = "color";
                break;
            case 2:
                flag = "eraser";
                break;
            case 3:
                flag = "redo";
                break;
            case 4:
                flag = "stamp";
                break;
            case 5:
                flag = "background";
                break;
        }
        return flag;
    }

}
