/*
 * Caches service instances per activity in a lazily built singleton. Each get*Service call looks
 * in the list kept under the activity's class name for an instance of the requested implementation
 * and creates and stores one if absent, so repeated calls from one activity share the same object.
 * unRegister drops an activity's list, and its next request builds new instances.
 */
package com.prinono.base.xnet;

import android.app.Activity;

import com.prinono.base.xnet.service.AccountService;
import com.prinono.base.xnet.service.ArticleService;
import com.prinono.base.xnet.service.Impl.AccountServiceImpl;
import com.prinono.base.xnet.service.Impl.ArticleServiceImpl;
import com.prinono.base.xnet.service.Impl.OpusServiceImpl;
import com.prinono.base.xnet.service.Impl.UserServiceImpl;
import com.prinono.base.xnet.service.OpusService;
import com.prinono.base.xnet.service.UserService;
import com.prinono.xbase.mvp.XBaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * tip  :  数据管理分发处理，保证数据源统一
 * </pre>
 */
public class DataManager {

    /**
     * Each list holds at most one instance per implementation class, since getService adds only
     * after its search fails.
     */
    private Map<String, List<XBaseService>> serviceMap = new HashMap<>();

    private DataManager() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, when the JVM
     * initializes INNER.
     */
    private static class INNER {
        private static DataManager dataManager = new DataManager();
    }

    public static DataManager getInstance() {
        return INNER.dataManager;
    }

    public <K extends Activity> AccountService getAccountService(Class<K> activity) {
        return (AccountService) getService(activity, AccountServiceImpl.class);
    }

    public <K extends Activity> ArticleService getArticleService(Class<K> activity) {
        return (ArticleService) getService(activity, ArticleServiceImpl.class);
    }

    public <K extends Activity> UserService getUserService(Class<K> activity) {
        return (UserService) getService(activity, UserServiceImpl.class);
    }

    public <K extends Activity> OpusService getOpusService(Class<K> activity) {
        return (OpusService) getService(activity, OpusServiceImpl.class);
    }

    /**
     * If instantiation throws, for example because the class lacks an accessible no-arg
     * constructor, the trace is printed and null is returned; the typed getters pass that null
     * through their cast.
     */
    public <T extends XBaseService, K extends Activity> XBaseService getService(Class<K> activity, Class<T> clazz) {
        XBaseService result = null;
        try {
            String key = activity.getName();
            List<XBaseService> services = serviceMap.get(key);
            if (services != null) {//存在服务列表
                //服务列表中是否存在服务
                for (XBaseService service : services) {
                    // Matching is by exact class name, so an instance of a subclass does not
                    // satisfy a request for its parent class.
                    if (service.getClass().getName().equals(clazz.getName())) {
                        result = service;
                        break;
                    }
                }
                if (result == null) {//没有找到指定服务
                    result = clazz.newInstance();
                    services.add(result);//添加新服务
                }
            } else {//不存在服务列表
                services = new ArrayList<>();
                result = clazz.newInstance();
                services.add(result);
                // Example: getAccountService(A.class) creates the list [AccountServiceImpl];
                // getUserService(A.class) then appends UserServiceImpl; a second
                // getAccountService(A.class) returns the first object.
                serviceMap.put(key, services);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public <T extends Activity> void unRegister(Class<T> activity) {
        String key = activity.getName();
        // Removed instances are only dropped from the map; nothing is called on them.
        serviceMap.remove(key);
    }
}
