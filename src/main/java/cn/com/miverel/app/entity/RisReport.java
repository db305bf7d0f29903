/*
 * Detail of one exam report; every field is text from the response, dates included, and nothing is
 * parsed here.
 */
package cn.com.miverel.app.entity;

/**
 * 检查报告明细
 */
public class RisReport {
	public String admDept;//就诊科室
	public String diagnosis;//临床诊断
	public String examDept;//检查科室
	public String itemDesc;//检查项目
	public String verifyDoc;//审核医生
	public String verifyDate;//审核时间
	public String reportDoc;//发布医生
	public String reportDate;//发布时间
	public String resultDescEx;//诊断结论
	public String examDescEx;//检查所见
	public String memoEx;//检查备注
}
