/*
 * View contract bound to a BasePresenter, adding nothing to XBaseView.
 */
package com.prinera.graffiti.base;

import com.prinono.xbase.mvp.XBaseView;

public interface BaseView<P extends BasePresenter> extends XBaseView<P> {
}
