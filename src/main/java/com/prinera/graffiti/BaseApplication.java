/*
 * Initializes the router once the base application's own startup has run.
 */
package com.prinera.graffiti;

import com.prinono.arouter.ARouter;
import com.prinono.xbase.XBaseApplication;

public class BaseApplication extends XBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.getInstance().init(this);
    }
}
