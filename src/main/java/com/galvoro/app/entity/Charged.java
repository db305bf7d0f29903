/*
 * Top-up result with the amount, a note, balances before and after, and invoice numbers, all as
 * strings.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

public class Charged implements Serializable {

	private static final long serialVersionUID = 1L;

	public String chargeAmt;//充值金额

	public String chargeNote;//信息提示

	public String currentBalance;
	public String beforeBalance;
	public String invoices;	//结算查询欠费用的单号	
}
