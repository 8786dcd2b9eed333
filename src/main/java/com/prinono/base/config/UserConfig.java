/*
 * Keeps login state and the current user in one preference file, storing the user as a Gson JSON
 * string; clearAll wipes both.
 */
package com.prinono.base.config;

import android.content.Context;

import com.google.gson.Gson;
import com.prinono.base.xnet.bean.User;
import com.prinono.xbase.utils.ObjectUtils;
import com.prinono.xbase.utils.PreferenceUtils;

/**
 * <pre>
 * tip  : 用户信息
 * </pre>
 */
public class UserConfig {
    //设置登录状态
    public static void setLoginState(Context context, boolean state) {
        PreferenceUtils.setPreference(context, Cons.FILE_I_TU_YI, Cons.KEY_LOGIN_STATE, state);
    }

    //获取登录状态
    public static boolean isLogin(Context context) {
        return PreferenceUtils.getBooleanPreference(context, Cons.FILE_I_TU_YI, Cons.KEY_LOGIN_STATE);
    }

    //设置用户信息
    public static void setUserInfo(Context context, User userInfo) {
        // The whole User goes into one JSON string under a single key, so reading it back needs
        // the same Gson mapping of User fields.
        PreferenceUtils.setPreference(context, Cons.FILE_I_TU_YI, Cons.KEY_USER_INFO, new Gson().toJson(userInfo));
    }

    //获取用户信息
    public static User getUserInfo(Context context) {
        User userInfo = new Gson().fromJson(PreferenceUtils.getStringPreference(context, Cons.FILE_I_TU_YI, Cons.KEY_USER_INFO), User.class);
        // Gson yields null for a null or empty string, and that case becomes an empty User, so
        // callers never receive null.
        return ObjectUtils.isNull(userInfo) ? new User() : userInfo;
    }

    /**
     * 清除所有数据
     */
    public static void clearAll(Context context) {
        // Clears the entire file, dropping login state and user info together.
        PreferenceUtils.clear(context, Cons.FILE_I_TU_YI);
    }
}
