/*
 * Registers itself as the IMView's presenter when constructed and keeps the view; it has no other
 * behavior.
 */
package com.prinera.ituyi.presenter.Impl;

import com.prinera.ituyi.presenter.IMPresenter;
import com.prinera.ituyi.view.IMView;

public class IMPresenterImpl implements IMPresenter {
    private IMView imView;

    public IMPresenterImpl(IMView imView) {
        this.imView = imView;
        imView.setPresenter(this);
    }
}
