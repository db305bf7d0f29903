/*
 * Holds one lab report list entry: the order label, the ordered item and its status, the specimen
 * and receiving department, and the reporting user with report date and time. Unlike most entities
 * here, every field is private and is reached through a getter and setter pair that simply reads
 * or writes it.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

public class LisReportList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ordLabId;//医嘱标签id
	private String ordLabNo;//标签编号
	private String ordItemId;//医嘱id
	private String ordItemDesc;//检查项目描述
	private String ordStatus;//医嘱状态
	private String ordStartDate;//医嘱开始时间
	/**
	 * Start date and start time are kept as two separate strings, as are report date and report
	 * time, so showing a full timestamp means joining each pair.
	 */
	private String ordStartTime;//医嘱开始时间
	private String ordLabSpec;//标本
	private String recDeparment;//接收科室
	private String reportStatus;//状态
	private String reportUser;//报告用户
	private String reportDate;//报告日期
	private String reportTime;//报告时间
	/**
	 * Accessors do no validation or conversion. Null and any text pass through unchanged, and
	 * values stay in whatever format they arrived in.
	 */
	public String getOrdLabId() {
		return ordLabId;
	}
	public void setOrdLabId(String ordLabId) {
		this.ordLabId = ordLabId;
	}
	public String getOrdLabNo() {
		return ordLabNo;
	}
	public void setOrdLabNo(String ordLabNo) {
		this.ordLabNo = ordLabNo;
	}
	public String getOrdItemId() {
		return ordItemId;
	}
	public void setOrdItemId(String ordItemId) {
		this.ordItemId = ordItemId;
	}
	public String getOrdItemDesc() {
		return ordItemDesc;
	}
	public void setOrdItemDesc(String ordItemDesc) {
		this.ordItemDesc = ordItemDesc;
	}
	public String getOrdStatus() {
		return ordStatus;
	}
	public void setOrdStatus(String ordStatus) {
		this.ordStatus = ordStatus;
	}
	public String getOrdStartDate() {
		return ordStartDate;
	}
	public void setOrdStartDate(String ordStartDate) {
		this.ordStartDate = ordStartDate;
	}
	public String getOrdStartTime() {
		return ordStartTime;
	}
	public void setOrdStartTime(String ordStartTime) {
		this.ordStartTime = ordStartTime;
	}
	public String getOrdLabSpec() {
		return ordLabSpec;
	}
	public void setOrdLabSpec(String ordLabSpec) {
		this.ordLabSpec = ordLabSpec;
	}
	public String getRecDeparment() {
		return recDeparment;
	}
	public void setRecDeparment(String recDeparment) {
		this.recDeparment = recDeparment;
	}
	public String getReportStatus() {
		return reportStatus;
	}
	public void setReportStatus(String reportStatus) {
		this.reportStatus = reportStatus;
	}
	public String getReportUser() {
		return reportUser;
	}
	public void setReportUser(String reportUser) {
		this.reportUser = reportUser;
	}
	public String getReportDate() {
		return reportDate;
	}
	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}
	public String getReportTime() {
		return reportTime;
	}
	public void setReportTime(String reportTime) {
		this.reportTime = reportTime;
	}
	
	
}
