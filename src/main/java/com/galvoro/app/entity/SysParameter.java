/*
 * App settings: the server and app-version fields, the version number, several ids, and the
 * regDays, appDays, billDays and appMethod values, all kept as strings.
 */
package com.galvoro.app.entity;

/**
 * 系统参数手机信息
 * 类SysParameter.java的实现描述：系统参数表
 */
public class SysParameter {
    public String serverURL;	//无线医院后台地址
    public String androidAppURL;//APP版本地址
    public String androidVersion; //APP版本号
    public String groupId;
    public String sourceType;
    public String userId;
    public String hospitalId;
    public String logonLocId;
    public String regDays;
    public String appDays;
    public String billDays;
    public String appMethod;
}
