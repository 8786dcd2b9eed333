/*
 * Links itself to the More view by calling setPresenter in the constructor, and keeps a reference
 * to that view.
 */
package com.prinera.graffiti.presenter.impl;

import com.prinera.graffiti.presenter.MorePresenter;
import com.prinera.graffiti.view.MoreView;

public class MorePresenterImpl implements MorePresenter {
    private MoreView moreView;

    public MorePresenterImpl(MoreView view){
        moreView = view;
        moreView.setPresenter(this);
    }
}
