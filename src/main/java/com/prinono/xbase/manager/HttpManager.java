/*
 * Static entry points to the network helpers: reGo returns the shared ReGo singleton, while
 * reGo_v1 returns a new ReGo_v1 on every call.
 */
package com.prinono.xbase.manager;

import com.prinono.xbase.net.ReGo;
import com.prinono.xbase.net.ReGo_v1;

import java.util.LinkedHashMap;

public class HttpManager {

    public static ReGo reGo(){
        return ReGo.getInstance();
    }

    public static ReGo_v1 reGo_v1(){
        return ReGo_v1.getInstance();
    }

    private static LinkedHashMap<String, String> getHeaders(){
        LinkedHashMap headers=new LinkedHashMap();
        return headers;
    }
}
