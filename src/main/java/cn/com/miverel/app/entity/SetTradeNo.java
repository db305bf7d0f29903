/*
 * Holds a settlement result's code, error message, trade number, amount, patient id and visit id.
 */
package cn.com.miverel.app.entity;

import java.io.Serializable;

/**
 * HIS结算信息返回
 */
public class SetTradeNo implements Serializable {
	public String ErrorMsg;
	public String ResultCode;
	public String HisTradeNo;  		   //HIS交易号
	public String HisTradeAmt;  	     //HIS交易金额
	public String PatientId;         //病人ID
	public String AdmId;         //就诊ID
}
