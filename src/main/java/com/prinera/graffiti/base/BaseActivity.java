/*
 * Fills XBaseActivity's hooks with empty defaults: no view setup, no presenter, layout id 0, and
 * presenter assignment ignored.
 */
package com.prinera.graffiti.base;

import com.prinono.xbase.base.XBaseActivity;
import com.prinono.xbase.mvp.XBasePresenter;

public class BaseActivity<P extends XBasePresenter>extends XBaseActivity<P> {
    @Override
    protected void initView() {

    }

    @Override
    public P getPresenter() {
        return null;
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {

    }
}
