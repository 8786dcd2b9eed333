/*
 * Empty marker interface; XBaseView uses it as the bound for its presenter type.
 */
package com.prinono.xbase.mvp;

public interface XBasePresenter {

}
