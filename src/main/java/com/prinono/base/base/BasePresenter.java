/*
 * Presenter type that bounds the generics of the base activities and fragments; adds no members.
 */
package com.prinono.base.base;

import com.prinono.xbase.mvp.XBasePresenter;

public interface BasePresenter extends XBasePresenter {
}
