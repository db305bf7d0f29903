/*
 * City record that also inherits the success and msg fields from BaseBeanMy.
 */
package com.galvoro.app.entity;

public class City extends BaseBeanMy {

    public String id;
    public String provinceId;
    public String cityDesc;
    public String disabled;
    public String remark;
    public String priority;

}
