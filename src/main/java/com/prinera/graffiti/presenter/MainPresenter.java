/*
 * Contract for the main screen. initMain binds the views and builds the tool bar and fragments.
 * After that, callers toggle tool and panel visibility, look up fragments and flags by position,
 * and start version checks.
 */
package com.prinera.graffiti.presenter;

import android.view.View;

import com.prinera.graffiti.base.BaseFragment;
import com.prinera.graffiti.base.BasePresenter;
import com.prinera.graffiti.bean.Tool;

import java.util.List;

public interface MainPresenter extends BasePresenter {
    void initMain(View parent, View show, View frameLayout,View container);
    void initTools();
    void refreshToolView();
    void initFragment();

    boolean isToolShow();
    boolean isFragmentShow();

    BaseFragment getFragment(int pos);
    String getFlag(int pos);
    List<Tool> getToolList();
    void showOrHideClick(Object flag);
    void setToolShowStatus();
    void setFragmentShowStatus();
    void checkVersion();


}
