/*
 * Plain data holder for one order and its payment, made of public string fields with no behaviour
 * or checks.
 */
package com.pay.alipay.entity;

public class Order {

	public String orderid;
	public String orderdetail;
	public String ordercreatetime;
	public String ordertype;
	public String ordertitle;
	public String paystatus;
	public String payno;
	public String payreturnno;
	public String payplatform;
	public String paytype;
	public String paytime;
	public String payreturn;
	public String id;

}
