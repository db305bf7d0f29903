/*
 * One row of the exam report list; being Serializable, a row can be put into an Intent or Bundle
 * as a Serializable extra.
 */
package cn.com.miverel.app.entity;

import java.io.Serializable;

/**
 * 检查报告列表中的一条
 */
public class RisReportList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String admId;//就诊Id
	public String ordItemId;//医嘱Id
	public String studyId;//检查号
	public String ordItemDesc;//检查项目
	public String ordStartDate;//医嘱开始日期
	public String ordStartTime;//医嘱开始时间
	public String reportStatus;//报告状态
}
