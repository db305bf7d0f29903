package cn.com.miverel.app.entity;

import java.io.Serializable;

/**
 * Prescription entry. printFlag and billed are flag strings, not booleans, so compare them as
 * text.
 */
public class PrescList implements Serializable {
	private static final long serialVersionUID = 1L;
	
	//处方号 prescNo
	public String prescNo;
	//处方类型 prescType
	public String prescType;
	//处方开方时间 prescDate
	public String prescDate;
	//处方医生 orderDoctor
	public String orderDoctor;
	//处方开方科室 orderLoc
	public String orderLoc;
	//处方状态（收费状态等） prescStatus
	public String prescStatus;
	//打印标志 printFlag
	public String printFlag;
	//发票号  invoiceId
	public String invoiceId;
	//发药科室 pharmacyLoc
	public String pharmacyLoc;
	//是否已经执行  billed
	public String billed;

}
