/*
 * Keeps the current login in memory for the life of the app process. setLoginInfo replaces it, and
 * null, the initial value, is treated as not logged in.
 */
package com.galvoro.app.base;

import android.app.Application;

import com.galvoro.app.entity.LoginInfo;

/**
 * Description: 获得登录之后的信息
 */
public class MyApplication extends Application {

    private LoginInfo mLogin;

    public LoginInfo getCurrUserHospital() {
        return mLogin;
    }

    /**
     * 初始化登陆信息
     *
     * @param login
     */
    public void setLoginInfo(LoginInfo login) {
        mLogin = login;
    }


    public void onCreate() {
        super.onCreate();

    }


}
