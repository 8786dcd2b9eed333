/*
 * Keeps a process-wide map from path strings to Activity classes and starts the mapped activity on
 * request. init scans the app's classes for names containing "com.prinono.util". It instantiates
 * each one that implements IRouter and calls its putActivity(). Entries enter the map only through
 * putActivity(path, class). jumpActivity then looks a path up and starts that activity with the
 * context passed to init.
 */
package com.prinono.arouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ARouter {

    private Context context;
    /**
     * Created only in init, so putActivity and getActivityClass need init to have run first; a
     * second init starts again with an empty map.
     */
    private Map<String, Class<? extends Activity>> pathMap;

    private static final ARouter ourInstance = new ARouter();

    public static ARouter getInstance() {
        return ourInstance;
    }

    private ARouter() {

    }

    public void init(Context context) {
        // Set before getClassName runs, because it reads the package manager through this context.
        this.context = context;
        pathMap = new HashMap<>();
        //获得路由表
        List<String> classNames = getClassName("com.prinono.util");
        //装入集合
        for (String className : classNames) {
            try {
                Class<?> clazz = Class.forName(className);
                Class<?> iRouter = IRouter.class;
                // Scanned classes that don't implement IRouter are skipped; newInstance needs a
                // no-argument constructor, and a class that fails is printed and skipped while the
                // loop goes on.
                if (iRouter.isAssignableFrom(clazz)) {
                    IRouter router = (IRouter) clazz.newInstance();
                    router.putActivity();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    public void putActivity(String path, Class<? extends Activity> activityClass) {
        // A null path or class is ignored; a path that is already present is overwritten by the
        // later call.
        if (path == null || activityClass == null) {
            return;
        }
        pathMap.put(path, activityClass);
    }

    public Class<? extends Activity> getActivityClass(String path) {
        return pathMap.get(path);
    }

    /**
     * 跳转
     *
     * @param path
     */
    public void jumpActivity(String path, Bundle bundle) {
        // Does nothing when init hasn't run or when the path has no mapped class.
        if (context == null) {
            return;
        }
        Class<? extends Activity> activityClass = getActivityClass(path);
        if (activityClass == null) {
            return;
        }
        Intent intent = new Intent(context, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Needed because the stored context may not be an Activity, and starting an activity from
        // a non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //拿到所有的类  com.prinono.util
    //怎么拿到所有的类  输入dex输出文件
    private List<String> getClassName(String filter) {
        // Returns an empty list when the package name can't be resolved, or when both the dex read
        // and the class-path listing fail.
        List<String> classNames = new ArrayList<>();
        try {
            // sourceDir is the installed APK file, whose dex entries are the app's class names.
            String path = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
            DexFile dexFile = new DexFile(path);
            try {
                Enumeration<String> entries = dexFile.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement();
                    // This is a substring match, so "com.prinono.utils.Foo" also passes the filter
                    // "com.prinono.util".
                    if (name.contains(filter)) {
                        classNames.add(name);
                    }
                }
            } finally {
                // Closed in finally so the file is released even when iterating throws.
                dexFile.close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException | RuntimeException | LinkageError e) {
            // No dex to read (a plain JVM): the package's classes are listed from the class path.
            try {
                String[] files = new File(getClass().getClassLoader().getResource(filter.replace('.', '/')).toURI()).list();
                for (String file : files) {
                    classNames.add(filter + "." + file.replace(".class", ""));
                }
            } catch (Exception ignored) {
            }
        }
        return classNames;
    }
}
