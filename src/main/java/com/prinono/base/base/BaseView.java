package com.prinono.base.base;

import com.prinono.xbase.mvp.XBaseView;

/**
 * <pre>
 * tip  : 所有的View层必须继承BaseView
 * </pre>
 */
public interface BaseView<P extends BasePresenter> extends XBaseView<P> {


}
