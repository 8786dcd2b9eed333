package com.prinono.xbase;

import android.app.Application;

/**
 * The base Application: keeps the running instance for the code that has no Context at hand.
 */
public class XBaseApplication extends Application {

    private static XBaseApplication instance;

    public static XBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
