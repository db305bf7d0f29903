/*
 * Query parameters for registration and appointment lookups, written only through setters and read
 * reflectively by buildRequestXml, which names each element after its field.
 */
package cn.com.miverel.app.entity;

/**
 * 挂号/预约查询参数 (20206, 20209), 由 PropertyUtil.buildRequestXml 按字段名生成请求
 */
public class QueryParamOPRegister {
	private String phoneNo;
	private String terminalId;
	private String terminalType;
	private String hospitalId;
	private String patientCard;
	private String patientId;
	/**
	 * Dates are sent exactly as the caller sets them, in whatever text format; an unset date
	 * becomes an empty element.
	 */
	private String startDate;
	private String endDate;

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setPatientCard(String patientCard) {
		this.patientCard = patientCard;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
