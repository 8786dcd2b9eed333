/*
 * The type that ARouter.init instantiates by reflection and calls putActivity() on.
 */
package com.prinono.arouter;

public interface IRouter {
    void putActivity();
}
