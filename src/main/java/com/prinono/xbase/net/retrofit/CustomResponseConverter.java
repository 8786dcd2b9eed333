/*
 * Converts a response body into T by reading it as text. An object with an APIDATA envelope is
 * unwrapped when its Result is 1 and otherwise rejected with a ServerException carrying Result and
 * Tip; any other object is parsed whole; other text is wrapped into code, msg and data fields.
 * Every failure is rethrown inside a RuntimeException, which is why NetCallBack.onError looks for
 * ServerException in the cause.
 */
package com.prinono.xbase.net.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.prinono.xbase.net.exception.ExceptionHandle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

public class CustomResponseConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public CustomResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
  /*转换成 需要的 对象 */
        try {
            String newJson = responseBody.string();
            if (newJson.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(newJson);
                if (jsonObject.has("APIDATA")) {
                    JSONObject datae = (JSONObject) jsonObject.opt("APIDATA");
                    // Result goes through toString, so both 1 and "1" parse; a missing Result
                    // fails here.
                    int result = Integer.parseInt(datae.opt("Result").toString());
                    String msg = (String) datae.opt("Tip");
                    switch (result) {
                        case 1://接口调用成功！
                            return adapter.fromJson(datae.toString());
                        default://异常
                            throw new ExceptionHandle.ServerException(result, msg);
                    }
                } else {
                    return adapter.fromJson(jsonObject.toString());
                }
            } else {
                // Text not starting with "{", such as HTML or a JSON array, reaches T as code
                // "200", a fixed msg and the raw text in data.
                Map<String, String> map = new HashMap<>();
                map.put("code", "200");
                map.put("msg", "html成功");
                map.put("data", newJson);
                return adapter.fromJson(new Gson().toJson(map));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            responseBody.close();
        }

    }
}
