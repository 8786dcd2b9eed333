/*
 * Contract for the More screen's presenter; it declares no methods.
 */
package com.prinera.graffiti.presenter;

import com.prinera.graffiti.base.BasePresenter;

public interface MorePresenter extends BasePresenter {
}
