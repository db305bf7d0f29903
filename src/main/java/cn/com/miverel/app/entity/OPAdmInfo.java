/*
 * Holds one outpatient visit's summary, including the amount still to pay, as Serializable public
 * String fields.
 */
package cn.com.miverel.app.entity;

import java.io.Serializable;

public class OPAdmInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String admId ;// 就诊id 
	public String admDate ;//就诊日期 
	public String departmentName ;//科室名称 
	public String doctorName;//医生名称 
	public String needAmt ;// 需要缴费 
	public String note;// 添加备注 
	/**
	 * Leaves every field null, so each one must be assigned afterwards.
	 */
	public OPAdmInfo(){
		
	}

	public OPAdmInfo(String admId, String admDate, String departmentName,
			String doctorName, String needAmt, String note) {
		super();
		this.admId = admId;
		this.admDate = admDate;
		this.departmentName = departmentName;
		this.doctorName = doctorName;
		this.needAmt = needAmt;
		this.note = note;
	}
}
