/*
 * Declares an empty view contract that only binds MorePresenter through the BaseView generic.
 */
package com.prinera.graffiti.view;

import com.prinera.graffiti.base.BaseView;
import com.prinera.graffiti.presenter.MorePresenter;

public interface MoreView extends BaseView<MorePresenter> {

}
