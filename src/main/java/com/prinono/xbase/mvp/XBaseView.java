/*
 * View side of a presenter pairing: it returns its presenter typed as P, while the setter accepts
 * any XBasePresenter.
 */
package com.prinono.xbase.mvp;

public interface XBaseView<P extends XBasePresenter> {
    P getPresenter();
    void setPresenter(XBasePresenter presenter);
}
