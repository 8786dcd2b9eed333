/*
 * Contract for fetching switch settings by user name and id through a callback.
 */
package com.prinera.graffiti.net.dao;

import com.prinera.graffiti.net.entity.UseP;
import com.prinono.xbase.net.back.NetCallBack;

public interface XKYDao {
    void versionControl(String userName,String userId,NetCallBack<UseP> netCallBack);
}
