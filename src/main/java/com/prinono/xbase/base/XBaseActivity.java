/*
 * Template activity that fixes the setup order in onCreate. After the parent registers itself and
 * reads the intent, it records the context and saved state, calls getPresenter and sets the
 * content view unless getContentLayoutId returns 0. It then calls initView, initialize and
 * setListener, and last onInit. addFragment shows one fragment in a container and hides all
 * others. The static mActivity holds the most recently created instance.
 */
package com.prinono.xbase.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prinono.xbase.mvp.XBasePresenter;

import java.util.List;

/**
 * 通用Activity
 */
public abstract class XBaseActivity<P extends XBasePresenter>
        extends XAbstractBaseActivity<P> {

    /**
     * Return this from getContentLayoutId to skip setContentView and set the content some other
     * way.
     */
    public final int NO_LAYOUT_RESOURCE = 0;

    protected Context ctx;
    /**
     * Overwritten by each onCreate and not cleared in this class, so it refers to the newest
     * instance created.
     */
    public static Activity mActivity;
    protected Bundle savedInstanceState;
    protected FragmentManager fragmentManager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        mActivity = this;
        this.savedInstanceState = savedInstanceState;
        // init() runs all view setup first, so onInit sees a fully built screen.
        init();
        onInit();
    }

    /**
     * 进行初始化操作
     */
    private void init() {

        // The result is discarded; the default returns null, so only a subclass override with side
        // effects has any effect.
        getPresenter();

        //当布局id不为空的时候全局绑定布局文件
        if (getContentLayoutId() != NO_LAYOUT_RESOURCE) {
            // Set before initView so the views initView looks up already exist.
            setContentView(getContentLayoutId());
        }

        //初始化View
        initView();
        //初始化所有逻辑
        initialize();
        //设置所有监听
        setListener();
    }

    /**
     * 管理Fragment
     *
     * @param fragment
     * @param containerId
     * @param tag
     */
    public void addFragment(Fragment fragment, int containerId, String tag) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment already registered under the tag is reused and the fragment argument is then
        // ignored.
        Fragment fragmentByTag = fragmentManager.findFragmentByTag(tag);
        if (fragmentByTag == null) {
            if (!fragment.isAdded()) {
                transaction.add(containerId, fragment, tag);
            }
        }

        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            // Hides every visible fragment, the target included; the show that follows in the same
            // transaction runs after these hides, so the target ends up visible. For example,
            // adding tag a and then tag b hides A and shows B, and a later call with a finds A,
            // hides B and shows A again.
            for (Fragment showFragment : fragments) {
                if (!showFragment.isHidden()) {
                    transaction.hide(showFragment);
                }
            }
        }
        if (fragmentByTag == null) {
            transaction.show(fragment);
        } else {
            transaction.show(fragmentByTag);
        }
        // commit schedules the transaction rather than running it at once.
        transaction.commit();
    }


    /**
     * View 相关的初始化
     */
    public void onInit() {
    }

    public P getPresenter() {
        return null;
    }

    public void setPresenter(XBasePresenter presenter) {
    }
}
