/*
 * Holds one payment method's code, description, partner, account, key strings and return URL as
 * public Strings.
 */
package cn.com.miverel.app.entity;

import java.io.Serializable;

public class PayMode implements Serializable {
	public String payModeCode; // TradeTypeCode
	public String payModeDesc; // TradeTypeDesc
	public String partnerId;
	public String account; // 账号
	public String privateKey;
	public String publicKey;
	public String alikey;
	public String returnUrl; // 返回链接

}
