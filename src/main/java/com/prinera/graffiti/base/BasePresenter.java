/*
 * Marker presenter type for this app, adding nothing to XBasePresenter.
 */
package com.prinera.graffiti.base;

import com.prinono.xbase.mvp.XBasePresenter;

public interface BasePresenter extends XBasePresenter {
}
