package com.prinera.ituyi.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prinera.ituyi.observer.IOssUploadListener;
import com.prinono.xbase.net.ReClient;
import com.prinono.xbase.net.config.Api;
import com.prinono.xbase.utils.UuidUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传. A file is sent as the body of a POST to Api.RECOURCE_URL + dir + objectName (pointed
 * at this machine by the backend.url setting, as every request of the app is), and is then served
 * by GET at that same address, which the listener receives. Listeners are called on the main
 * thread.
 */
public class OssService {

    /**
     * 头像的目录
     */
    private static final String AVATAR_DIR = "avatar/";

    private static OssService instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OssService getInstance() {
        if (instance == null) {
            instance = new OssService();
        }
        return instance;
    }

    /**
     * 上传文件
     *
     * @param objectName 文件名, may hold "/"
     * @param path       本地文件路径
     * @param dir        目录, ending in "/"
     */
    public void upload(Context context, String objectName, String path, String dir, final IOssUploadListener listener) {
        final String url = ReClient.backendUrl(Api.RECOURCE_URL + dir + objectName);
        File file = new File(path == null ? "" : path);
        if (!file.isFile()) {
            Log.e("OssService", "no file: " + path);
            handler.post(listener::onFailure);
            return;
        }
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("OssService", "upload failed: " + url, e);
                handler.post(listener::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                response.close();
                if (ok) {
                    handler.post(() -> listener.onSuccess(url));
                } else {
                    Log.e("OssService", "upload refused: " + response.code() + " " + url);
                    handler.post(listener::onFailure);
                }
            }
        });
    }

    /**
     * 上传头像. Each upload gets a new name, so a new avatar never overwrites the old one.
     *
     * @param uid 用户id
     */
    public void upload(Context context, String uid, String path, IOssUploadListener listener) {
        upload(context, uid + "_" + UuidUtils.getUUid(), path, AVATAR_DIR, listener);
    }

    /**
     * 删除头像
     *
     * @param key the last path segment of the avatar's url
     */
    public void delete(Context context, String key) {
        final String url = ReClient.backendUrl(Api.RECOURCE_URL + AVATAR_DIR + key);
        client.newCall(new Request.Builder().url(url).delete().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("OssService", "delete failed: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
