package com.prinono.base.base;

import com.prinono.base.service.LocationService;

/**
 * The app's Application: the graffiti module's (which registers the routes) plus the location
 * client that the map screen uses.
 */
public class BaseApplication extends com.prinera.graffiti.BaseApplication {

    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        locationService = new LocationService(getApplicationContext());
    }
}
