/*
 * One parameter bean shared by several calls; buildRequestXml sends every String field, so fields
 * a given call does not need still appear as empty elements.
 */
package cn.com.miverel.app.entity;

/**
 * 用户请求参数, 由 PropertyUtil.buildRequestXml 按字段名生成请求
 */
public class ParamUser {
	/**
	 * Fields are public and also have setters; both write the same value, and the field name, such
	 * as passWord with a capital W, is the exact element name.
	 */
	public String phoneNo;
	public String passWord;
	public String newPassWord;
	public String terminalId;
	public String terminalType;
	public String hospitalId;
	public String departmentCode;
	public String schDate;
	/**
	 * Paging values travel as text; buildRequestXml only takes String fields, so changing these to
	 * int would drop them from the request.
	 */
	public String currPage;
	public String pageRows;
	public String patientCard;
	public String cardType;
	public String idNo;
	public String action;

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public void setNewPassWord(String newPassWord) {
		this.newPassWord = newPassWord;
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

	public void setDepartmentCode(String departmentCode) {
		this.departmentCode = departmentCode;
	}

	public void setSchDate(String schDate) {
		this.schDate = schDate;
	}

	public void setCurrPage(String currPage) {
		this.currPage = currPage;
	}

	public void setPageRows(String pageRows) {
		this.pageRows = pageRows;
	}

	public void setPatientCard(String patientCard) {
		this.patientCard = patientCard;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
