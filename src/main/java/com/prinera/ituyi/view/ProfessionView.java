/*
 * Adds no methods; it fixes BaseView's type argument to ProfessionPresenter.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.presenter.ProfessionPresenter;
import com.prinono.base.base.BaseView;

public interface ProfessionView extends BaseView<ProfessionPresenter>{
}
