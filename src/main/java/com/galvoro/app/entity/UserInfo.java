/*
 * Plain data holder for a user's account, contact, address, demographic and medical-history
 * details, with every field kept as a String and given a matching getter and setter. Only
 * getBirthDate changes its value on the way out: it turns a stored epoch-millisecond string into a
 * yyyy-MM-dd date. All other accessors pass values through unchanged, and toString shows only the
 * id and the telephone.
 */
package com.galvoro.app.entity;

import cn.com.miverel.app.util.Validator;

import com.solsanix.core.util.DateUtil;

import java.util.Date;

public class UserInfo {
	private String id;
	private String unifiedUserId;
	/**
	 * Stored as given; toString leaves it out, so printing the object does not show the password.
	 */
	private String password;
	private String builder;
	private String dataRank;
	private String dataStatus;
	/**
	 * Backs getDate and setDate. A field may share the name of the imported class, and where a
	 * type is expected, as in new Date inside getBirthDate, the name still resolves to
	 * java.util.Date rather than to this String.
	 */
	private String Date;

	private String name;// 名称
	private String telephone;// 联系电话
	private String wxNo;// 微信号
	private String qqNo;// QQ号
	private String provinceId;// 地址省
	private String cityId;// 地址市
	private String townName;// 地址区
	private String contactorName;// 联系人
	private String contactTelephone;// 联系人联系电话
	private String identityCardValue;// 身份证号码

	private String occupatientionCode;// 职业编码
	private String orgCode;// 单位编码
	private String workPlaceName;// 工作单位

	private String maritalCode;// 婚姻编码
	private String eduBackgroundCode;// 学历编码

	private String genderCode;// 性别
	private String ethnicgroupCode; // 民族编码

	/**
	 * Expected to hold milliseconds since the epoch as text; the getter formats it, while the
	 * setter stores whatever string it receives.
	 */
	private String birthDate;// 出生日期

	private String healthRecNo;// 健康档案编号

	private String aboCode;// ABO血型编码
	private String rhCode;// RH血型编码

	/**
	 * These history fields are free strings with no format enforced here; whatever the caller sets
	 * is returned as is.
	 */
	private String allergyMark;// 药物过敏史
	private String exposeMark;// 疫区接触史
	private String hereditaryMark;// 遗传病史
	private String traumaMark;// 外伤史
	private String pastDisHisMark;// 既往疾病史
	private String transfuseMark ;// 输血史
	private String procHisMark ;// 手术史

	/**
	 * Age is split across three independent strings; nothing in this class derives them from
	 * birthDate or keeps them consistent with it.
	 */
	private String ageYear ;//年龄-岁
	private String ageMonth ;//年龄-岁-月
	private String ageDay ;//年龄-岁-月-日

	@Override
	public String toString() {
		// Reads the phone through the getter rather than the field, so an override of getTelephone
		// would change this output; null values print as "null".
		return "id:" + id + ",phone:" + this.getTelephone() ;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAboCode() {
		return aboCode;
	}

	public void setAboCode(String aboCode) {
		this.aboCode = aboCode;
	}

	public String getAgeDay() {
		return ageDay;
	}

	public void setAgeDay(String ageDay) {
		this.ageDay = ageDay;
	}

	public String getAgeMonth() {
		return ageMonth;
	}

	public void setAgeMonth(String ageMonth) {
		this.ageMonth = ageMonth;
	}

	public String getAgeYear() {
		return ageYear;
	}

	public void setAgeYear(String ageYear) {
		this.ageYear = ageYear;
	}

	public String getAllergyMark() {
		return allergyMark;
	}

	public void setAllergyMark(String allergyMark) {
		this.allergyMark = allergyMark;
	}

	/**
	 * Formats on every read instead of storing the formatted value, so birthDate keeps the raw
	 * millisecond text that was passed to setBirthDate.
	 */
	public String getBirthDate() {
		// Blank values skip parsing and are returned unchanged by the final return.
		if(!Validator.isBlank(birthDate)){
		try {
			// Example: "1500000000000" parses to a long and DateUtil formats it as a yyyy-MM-dd
			// string, while a value already like "1990-05-01" makes Long.parseLong throw
			// NumberFormatException.
			return DateUtil.getDateTimeStr(new Date(Long.parseLong(birthDate)),
					"yyyy-MM-dd");
		} catch (Exception e) {
			// Any parse or format failure is only printed; control falls through and the raw
			// stored string is returned, so callers may receive either format.
			e.printStackTrace();
		}
		}
		// Reached for blank input and after a caught exception.
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getBuilder() {
		return builder;
	}

	public void setBuilder(String builder) {
		this.builder = builder;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		this.Date = date;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getContactTelephone() {
		return contactTelephone;
	}

	public void setContactTelephone(String contactTelephone) {
		this.contactTelephone = contactTelephone;
	}

	public String getContactorName() {
		return contactorName;
	}

	public void setContactorName(String contactorName) {
		this.contactorName = contactorName;
	}

	public String getDataRank() {
		return dataRank;
	}

	public void setDataRank(String dataRank) {
		this.dataRank = dataRank;
	}

	public String getDataStatus() {
		return dataStatus;
	}

	public void setDataStatus(String dataStatus) {
		this.dataStatus = dataStatus;
	}

	public String getEduBackgroundCode() {
		return eduBackgroundCode;
	}

	public void setEduBackgroundCode(String eduBackgroundCode) {
		this.eduBackgroundCode = eduBackgroundCode;
	}

	public String getEthnicgroupCode() {
		return ethnicgroupCode;
	}

	public void setEthnicgroupCode(String ethnicgroupCode) {
		this.ethnicgroupCode = ethnicgroupCode;
	}

	public String getExposeMark() {
		return exposeMark;
	}

	public void setExposeMark(String exposeMark) {
		this.exposeMark = exposeMark;
	}

	public String getGenderCode() {
		return genderCode;
	}

	public void setGenderCode(String genderCode) {
		this.genderCode = genderCode;
	}

	public String getHealthRecNo() {
		return healthRecNo;
	}

	public void setHealthRecNo(String healthRecNo) {
		this.healthRecNo = healthRecNo;
	}

	public String getHereditaryMark() {
		return hereditaryMark;
	}

	public void setHereditaryMark(String hereditaryMark) {
		this.hereditaryMark = hereditaryMark;
	}

	public String getIdentityCardValue() {
		return identityCardValue;
	}

	public void setIdentityCardValue(String identityCardValue) {
		this.identityCardValue = identityCardValue;
	}

	public String getMaritalCode() {
		return maritalCode;
	}

	public void setMaritalCode(String maritalCode) {
		this.maritalCode = maritalCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOccupatientionCode() {
		return occupatientionCode;
	}

	public void setOccupatientionCode(String occupatientionCode) {
		this.occupatientionCode = occupatientionCode;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getPastDisHisMark() {
		return pastDisHisMark;
	}

	public void setPastDisHisMark(String pastDisHisMark) {
		this.pastDisHisMark = pastDisHisMark;
	}

	public String getProcHisMark() {
		return procHisMark;
	}

	public void setProcHisMark(String procHisMark) {
		this.procHisMark = procHisMark;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getQqNo() {
		return qqNo;
	}

	public void setQqNo(String qqNo) {
		this.qqNo = qqNo;
	}

	public String getRhCode() {
		return rhCode;
	}

	public void setRhCode(String rhCode) {
		this.rhCode = rhCode;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getTownName() {
		return townName;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	public String getTransfuseMark() {
		return transfuseMark;
	}

	public void setTransfuseMark(String transfuseMark) {
		this.transfuseMark = transfuseMark;
	}

	public String getTraumaMark() {
		return traumaMark;
	}

	public void setTraumaMark(String traumaMark) {
		this.traumaMark = traumaMark;
	}

	public String getUnifiedUserId() {
		return unifiedUserId;
	}

	public void setUnifiedUserId(String unifiedUserId) {
		this.unifiedUserId = unifiedUserId;
	}

	public String getWorkPlaceName() {
		return workPlaceName;
	}

	public void setWorkPlaceName(String workPlaceName) {
		this.workPlaceName = workPlaceName;
	}

	public String getWxNo() {
		return wxNo;
	}

	public void setWxNo(String wxNo) {
		this.wxNo = wxNo;
	}

}
