/*
 * Steps of phone binding: store the typed phone and code, switch layouts, request a code, bind,
 * and start or stop the resend countdown.
 */
package com.prinera.ituyi.presenter.mine;

import android.view.View;

import com.prinono.base.base.BasePresenter;

public interface BindPhonePresenter extends BasePresenter {

    void init(View view, View codeView);

    void onPhone(String string);

    void onCode(String string);

    void switchLayout();

    void onBindPhoneGetCode();

    void onBindPhone();

    void postHandler();

    void destroyHandler();
}
