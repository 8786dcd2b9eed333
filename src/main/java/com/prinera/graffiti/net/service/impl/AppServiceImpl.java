/*
 * Passes the version check unchanged to the AppDaoImpl that each service instance creates. The
 * callback goes straight through, so building and enqueueing the request happen only in the DAO.
 */
package com.prinera.graffiti.net.service.impl;

import com.prinera.graffiti.net.dao.AppDao;
import com.prinera.graffiti.net.dao.impl.AppDaoImpl;
import com.prinera.graffiti.net.entity.VersionEntity;
import com.prinera.graffiti.net.service.AppService;
import com.prinono.xbase.net.back.NetCallBack;

public class AppServiceImpl implements AppService {
    private AppDao dao = new AppDaoImpl();

    @Override
    public void checkVersion(NetCallBack<VersionEntity> netCallBack) {
        dao.checkVersion(netCallBack);
    }
}
