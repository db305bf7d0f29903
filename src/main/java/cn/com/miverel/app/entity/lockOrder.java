package cn.com.miverel.app.entity;

import java.io.Serializable;

/**
 * HIS锁单对象
 */
public class lockOrder implements Serializable {
	/**
	 * Fee and date are strings; parse regFee before doing arithmetic.
	 */
	public String tradeNo;  		   //平台订单
	public String phoneNo;  		   //电话号码
	public String patientId;  		   //病人Id
	public String regFee;  	  		   //挂号费
	public String regDate; 	     	   //挂号日期
}
