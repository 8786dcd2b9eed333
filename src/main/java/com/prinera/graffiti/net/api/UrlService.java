/*
 * Holds the API base address used by both DAO calls, and the prefix placed before update file
 * names.
 */
package com.prinera.graffiti.net.api;

public interface UrlService {
    //web服务器地址
    String BASE_URL = "http://web.doodle.example/BimoAPI/";
    //更新文件地址
    String UPDATE_URL = "http://files.doodle.example/fileuploads/";
    //下载新版本地址
    String APP_UPDATE_URL = "http://api.doodle.example/pad/download?status=1";
}
