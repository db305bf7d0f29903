/*
 * Field names keep the capitalized keys of the sample record below.
 */
package cn.com.miverel.app.entity;

public class PayRecord {
	// [{"PayName":"检验检查","PayPrice":"25.00","PayTime":"2014-12-26 23:12","PayDesc":"支付描述"}
	public String PayName;
	public String PayPrice;
	public String PayTime;
	public String PayDesc;
}
