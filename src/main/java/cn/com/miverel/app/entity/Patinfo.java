/*
 * Holds one patient's record as fifteen public String fields, each tagged with a Desc annotation
 * that carries a Chinese display label and a type string. Six fields carry type TYPE_IGNORE:
 * registration number, patient id, phone, id type code, id type and sex code. The other nine carry
 * an empty type, so code that reads these annotations can tell the two groups apart by that value.
 */
package cn.com.miverel.app.entity;

import com.solsanix.core.annotion.Desc;

import java.io.Serializable;

/**
 * A code and its text form are kept as separate fields, such as sexCode and sex or idTypeCode and
 * idType, and nothing here keeps each pair consistent.
 */
public class Patinfo implements Serializable {

    /**
     * Fixed version id, so compatible field edits do not break loading older serialized records.
     */
    private static final long serialVersionUID = 1L;

    // patientRegNo:"2013227", //病人登记号
    @Desc(label = " 登记号：", type = "TYPE_IGNORE")
    public String patientRegNo;
    // patientId:"1", //病人ID
    @Desc(label = " 病人ID：", type = "TYPE_IGNORE")
    public String patientId;
    // patType:"医保", //病人类型
    @Desc(label = "病人类型：", type = "")
    public String patType;
    // patientCard:"2013227", //病人卡号
    @Desc(label = "就诊卡号：", type = "")
    public String patientCard;
    // patientName:"张三", //病人姓名（登记卡号或就诊卡号查询时使用）
    @Desc(label = "姓   名：", type = "")
    public String patientName;
    // phoneNo:"", //PhoneNo
    @Desc(label = "电话号码：", type = "TYPE_IGNORE")
    public String phoneNo;
    // address:"xx市xx路xx号", //地址
    @Desc(label = "家庭住址：", type = "")
    public String address;
    // idTypeCode:"01", //证件类型代码
    @Desc(label = "证件代码：", type = "TYPE_IGNORE")
    public String idTypeCode;
    // idType:"身份证", //证件类型
    @Desc(label = "证件类型：", type = "TYPE_IGNORE")
    public String idType;
    // idNo:"", //证件号
    @Desc(label = "证件号码：", type = "")
    public String idNo;
    // dob:"2003-12-24", //出生日期
    @Desc(label = "出生日期：", type = "")
    public String dob;
    // sexCode:"M", //性别代码
    @Desc(label = "性别代码：", type = "TYPE_IGNORE")
    public String sexCode;
    // sex:"男", //性别（M：男，F：女，O：未知）
    @Desc(label = "性   别：", type = "")
    public String sex;
    // balance:"0.00", //卡内余额
    @Desc(label = "卡内余额：", type = "")
    public String balance;
    // insuFlag:"是" //医保标识（是/否）
    @Desc(label = "医保标识：", type = "")
    public String insuFlag;

}
