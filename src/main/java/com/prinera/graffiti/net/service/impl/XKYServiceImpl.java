/*
 * Passes the switch-settings request, with user name, id and callback unchanged, to the XKYDaoImpl
 * that each service instance creates. Building and enqueueing the request happen in the DAO.
 */
package com.prinera.graffiti.net.service.impl;

import com.prinera.graffiti.net.dao.XKYDao;
import com.prinera.graffiti.net.dao.impl.XKYDaoImpl;
import com.prinera.graffiti.net.entity.UseP;
import com.prinera.graffiti.net.service.XKYService;
import com.prinono.xbase.net.back.NetCallBack;

public class XKYServiceImpl implements XKYService {
    private XKYDao dao = new XKYDaoImpl();

    @Override
    public void versionControl(String userName, String userId, NetCallBack<UseP> netCallBack) {
        dao.versionControl(userName, userId, netCallBack);
    }
}
