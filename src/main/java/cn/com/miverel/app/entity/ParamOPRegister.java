/*
 * Request parameters for registration; buildRequestXml reads the private fields reflectively, so
 * each field name becomes an element name inside Request, and the setters are the only way for
 * other code to fill them.
 */
package cn.com.miverel.app.entity;

/**
 * 挂号请求参数 (20205), 由 PropertyUtil.buildRequestXml 按字段名生成请求
 */
public class ParamOPRegister {
	/**
	 * Every field is a String, so all fifteen are sent; one left unset goes out as an empty
	 * element rather than being omitted, and renaming a field renames its element.
	 */
	private String phoneNo;
	private String terminalId;
	private String terminalType;
	private String hospitalId;
	private String patientCard;
	private String patientId;
	private String scheduleCode;
	private String payModeCode;
	private String payFee;
	private String payBankCode;
	private String payCardNo;
	/**
	 * Element names are case-sensitive, so this field's exact spelling is what the request
	 * carries.
	 */
	private String payInsuFeeStr;
	private String payTradeNo;
	private String captchaNo;
	private String captchaFlag;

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

	public void setScheduleCode(String scheduleCode) {
		this.scheduleCode = scheduleCode;
	}

	public void setPayModeCode(String payModeCode) {
		this.payModeCode = payModeCode;
	}

	public void setPayFee(String payFee) {
		this.payFee = payFee;
	}

	public void setPayBankCode(String payBankCode) {
		this.payBankCode = payBankCode;
	}

	public void setPayCardNo(String payCardNo) {
		this.payCardNo = payCardNo;
	}

	public void setPayInsuFeeStr(String payInsuFeeStr) {
		this.payInsuFeeStr = payInsuFeeStr;
	}

	public void setPayTradeNo(String payTradeNo) {
		this.payTradeNo = payTradeNo;
	}

	public void setCaptchaNo(String captchaNo) {
		this.captchaNo = captchaNo;
	}

	public void setCaptchaFlag(String captchaFlag) {
		this.captchaFlag = captchaFlag;
	}
}
