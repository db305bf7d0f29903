/*
 * Patient details in which every field has a Desc annotation whose label ends in a full-width
 * colon. Six fields are marked TYPE_IGNORE and the other nine leave type empty.
 */
package com.galvoro.app.entity;

import com.solsanix.core.annotion.Desc;

import java.io.Serializable;

/**
 * 病人信息
 */
public class Patinfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Desc(label = "就诊卡号：", type = "")
    public String patientCard;  //卡号
    @Desc(label = "证件号码：", type = "")
    public String idNo;
    @Desc(label = "出生日期：", type = "")
    public String dob;
    @Desc(label = "姓   名：", type = "")
    public String patientName;
    @Desc(label = "家庭住址：", type = "")
    public String address;
    @Desc(label = "电话号码：", type = "TYPE_IGNORE")
    public String phoneNo;

    /**
     * For identity documents, idTypeCode and idType are both TYPE_IGNORE, and only idNo has an
     * empty type.
     */
    @Desc(label = "证件代码：", type = "TYPE_IGNORE")
    public String idTypeCode;
    @Desc(label = "医保标识：", type = "")
    public String insuFlag;

    /**
     * The labels for patientRegNo and patientId begin with a space, unlike the others.
     */
    @Desc(label = " 登记号：", type = "TYPE_IGNORE")
    public String patientRegNo;
    /**
     * sexCode is TYPE_IGNORE, while sex, its text form, has an empty type.
     */
    @Desc(label = "性别代码：", type = "TYPE_IGNORE")
    public String sexCode;

    @Desc(label = " 病人ID：", type = "TYPE_IGNORE")
    public String patientId;
    @Desc(label = "卡内余额：", type = "")
    public String balance;//卡内余额

    @Desc(label = "证件类型：", type = "TYPE_IGNORE")
    public String idType;
    @Desc(label = "病人类型：", type = "")
    public String patType;
    @Desc(label = "性   别：", type = "")
    public String sex;


}
