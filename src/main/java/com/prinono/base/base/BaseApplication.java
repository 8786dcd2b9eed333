package com.prinono.base.base;

/**
 * The app's Application: the graffiti module's (which registers the routes) plus what the ituyi
 * screens read from it.
 */
public class BaseApplication extends com.prinera.graffiti.BaseApplication {
}
