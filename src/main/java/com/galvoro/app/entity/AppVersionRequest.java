/*
 * Carries the client's current version number as a plain string.
 */
package com.galvoro.app.entity;

public class AppVersionRequest {

    //客户端此时的版本号
    public String versionNum;

}
