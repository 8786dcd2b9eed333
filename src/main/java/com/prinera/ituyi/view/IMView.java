/*
 * Adds no methods; the interface just fixes BaseView's type argument to IMPresenter.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.presenter.IMPresenter;
import com.prinono.base.base.BaseView;

public interface IMView extends BaseView<IMPresenter> {
}
