/*
 * Service contract for the version check; presenters get it from DataManager and pass in a
 * callback.
 */
package com.prinera.graffiti.net.service;

import com.prinera.graffiti.base.BaseService;
import com.prinera.graffiti.net.entity.VersionEntity;
import com.prinono.xbase.net.back.NetCallBack;

public interface AppService extends BaseService {
    void checkVersion(NetCallBack<VersionEntity> netCallBack);

}
