/*
 * Keeps one LoadingView per Context class name in a static map. showLoad and dismissLoad called
 * from the same class therefore reach the same view, and unRegist drops that entry.
 */
package com.prinono.xbase.manager;

import android.content.Context;

import com.prinono.xbase.view.LoadingView;

import java.util.HashMap;
import java.util.Map;

public class LoadingViewManager {

    /**
     * Keyed by class name, not instance: two live instances of one class share a single entry,
     * built from whichever Context asked first.
     */
    private static Map<String, LoadingView> loadMap = new HashMap<>();

    public static void showLoad(Context context) {
        String key = context.getClass().getName();
        LoadingView loadingView = loadMap.get(key);
        if (loadingView == null) {
            loadingView = new LoadingView(context);
            loadMap.put(key, loadingView);
        }
        loadingView.showProgress();
    }

    private static void show(Context context) {
        LoadingView.instance(context).showProgress();

    }

    /**
     * Does nothing if showLoad was never called for this class, or after unRegist.
     */
    public static void dismissLoad(Context context) {
        String key = context.getClass().getName();
        LoadingView loadingView = loadMap.get(key);
        if (loadingView != null) {
            loadingView.hideProgress();
        }
    }

    /**
     * Until this runs, the map holds the LoadingView for as long as the process lives.
     */
    public static void unRegist(Context context) {
        String key = context.getClass().getName();
        loadMap.remove(key);
    }
}
