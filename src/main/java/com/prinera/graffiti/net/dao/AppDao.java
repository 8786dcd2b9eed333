/*
 * Contract for a version check whose result reaches the caller through a callback.
 */
package com.prinera.graffiti.net.dao;

import com.prinera.graffiti.net.entity.VersionEntity;
import com.prinono.xbase.net.back.NetCallBack;

public interface AppDao {
    void checkVersion(NetCallBack<VersionEntity> netCallBack);

}
