/*
 * Service contract for fetching a user's switch settings, with the result delivered to a callback.
 */
package com.prinera.graffiti.net.service;

import com.prinera.graffiti.base.BaseService;
import com.prinera.graffiti.net.entity.UseP;
import com.prinono.xbase.net.back.NetCallBack;

public interface XKYService extends BaseService {
    void versionControl(String userName,String userId,NetCallBack<UseP> netCallBack);
}
