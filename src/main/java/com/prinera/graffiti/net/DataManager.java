/*
 * Keeps one process-wide registry of service objects grouped by Activity class name. Each group
 * holds at most one instance per implementation class. An instance is created by reflection on its
 * first request and reused afterwards, until unRegister drops that Activity's whole group.
 */
package com.prinera.graffiti.net;

import android.app.Activity;

import com.prinera.graffiti.base.BaseService;
import com.prinera.graffiti.net.service.AppService;
import com.prinera.graffiti.net.service.XKYService;
import com.prinera.graffiti.net.service.impl.AppServiceImpl;
import com.prinera.graffiti.net.service.impl.XKYServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManager  {

    private Map<String,List<BaseService>> serviceMap = new HashMap<>();

    private DataManager(){}

    /**
     * The holder class creates the instance when getInstance first touches it, and the JVM's class
     * initialization guarantees that happens only once.
     */
    private static class INNER{
        private static DataManager dataManager = new DataManager();
    }

    public static DataManager getInstance(){
        return INNER.dataManager;
    }

    /**
     * 获取XKY通讯服务
     */
    public <K extends Activity> XKYService getXKYService(Class<K> cls){
        return (XKYService) getService(cls, XKYServiceImpl.class);
    }

    /**
     * 获取app服务，比如更新软件
     */
    public <K extends Activity> AppService getAppService(Class<K> cls){
        return (AppService) getService(cls, AppServiceImpl.class);
    }

    /**
     * 获取服务
     * @param cls 界面
     * @param subClazz 具体的服务实现类
     * @param <T> T继承自BaseService
     * @param <K> K继承自Activity
     */
    public <T extends BaseService,K extends Activity> BaseService getService(Class<K> cls,Class<T> subClazz){
        BaseService service = null;
        try{
            String className = cls.getName();
            List<BaseService> services = serviceMap.get(className);
            if(services != null){
                for(BaseService baseService : services){
                    // Matches the exact class by name, so an instance of a subclass does not
                    // satisfy a request for its parent.
                    if(baseService.getClass().getName().equals(subClazz.getName())){
                        service = baseService;
                        break;
                    }
                }
                if(service == null){
                    // newInstance needs an accessible no-argument constructor; if it throws, the
                    // exception is printed and null is returned.
                    service = subClazz.newInstance();
                    services.add(service);
                }
            }else{
                services = new ArrayList<>();
                // If creation throws here, the new list is never put in the map, so the next call
                // tries again.
                service = subClazz.newInstance();
                services.add(service);
                serviceMap.put(className,services);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return service;
    }

    /**
     * 解绑跟界面绑定的服务
     * @param <T> T继承自Activity
     */
    public <T extends Activity> void unRegister(Class<T> cls){
        String className = cls.getName();
        // Later requests for this Activity create fresh service instances.
        serviceMap.remove(className);
    }

}
