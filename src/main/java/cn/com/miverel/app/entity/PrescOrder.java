/*
 * One drug line of a prescription; all values, including price and amount, stay as server text and
 * are never parsed here.
 */
package cn.com.miverel.app.entity;

/**
 * 处方明细中的一种药品
 */
public class PrescOrder {
	public String drugName;//药品名称
	public String dose;//单次剂量
	public String doseUnit;//剂量单位
	public String freq;//频次
	public String instruc;//用法
	public String duration;//疗程
	public String packNum;//数量
	public String unit;//数量单位
	public String price;//单价
	public String amount;//金额
	public String note;//备注
}
