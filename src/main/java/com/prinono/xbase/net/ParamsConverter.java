/*
 * Turns request parameters into JSON RequestBody objects with Gson, typed application/json;
 * charset=utf-8. The variants differ only in wrapping. The two-argument converter adds APITYPE,
 * Token and ClientIP beside APIDATA. converter and conveter2 nest the map under APIDATA alone, and
 * converter2 serialises the map as it is. Each one logs a line and returns null if building the
 * body throws.
 */
package com.prinono.xbase.net;

import com.google.gson.Gson;
import com.prinono.xbase.net.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class ParamsConverter {

    /**
     * map 参数转json格式
     */
    public RequestBody converter(Map<String, String> params,String apitype){
        // For params {id=7} and apitype "list", the body is one JSON object with keys APITYPE,
        // Token, ClientIP and APIDATA, the last holding {"id":"7"}. Because a HashMap is used, key
        // order in the output is not fixed.
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("APITYPE", apitype);
            hashMap.put("Token", "YOUR_API_TOKEN");
            hashMap.put("ClientIP", "127.0.0.1");
            hashMap.put("APIDATA", params);
            Gson gson = new Gson();
            String bodyContent = gson.toJson(hashMap);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyContent);
            return body;
        } catch (Exception e) {
            LogUtil.i("参数转换出错");
            return null;
        }
    }

    public RequestBody converter(Map<String, String> params){
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("APIDATA", params);
            Gson gson = new Gson();
            String bodyContent = gson.toJson(hashMap);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyContent);
            return body;
        } catch (Exception e) {
            LogUtil.i("参数传递错误");
            return null;
        }
    }

    /**
     * Unlike conveter2, the map itself becomes the top-level JSON object, with no APIDATA wrapper.
     */
    public RequestBody converter2(Map<String, Object> params){
        try {
            Gson gson = new Gson();
            String bodyContent = gson.toJson(params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyContent);
            return body;
        } catch (Exception e) {
            LogUtil.i("参数传递错误");
            return null;
        }
    }




    /**
     * Same wrapping as the single-argument converter, but it takes Object values, so numbers and
     * nested maps keep their JSON types instead of being strings.
     */
    public RequestBody conveter2(Map<String, Object> params){
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("APIDATA", params);
            Gson gson = new Gson();
            String bodyContent = gson.toJson(hashMap);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyContent);
            return body;
        } catch (Exception e) {
            LogUtil.i("参数传递错误");
            return null;
        }
    }

}
