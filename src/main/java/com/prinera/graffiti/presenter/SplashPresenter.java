/*
 * Contract for the splash presenter: it requests switch settings for a user name and id, and has
 * readSec and advanceIn steps.
 */
package com.prinera.graffiti.presenter;

import com.prinera.graffiti.base.BasePresenter;

public interface SplashPresenter extends BasePresenter {
    void versionControl(String userName, String userId);
    void readSec(int time);
    void advanceIn();
}
