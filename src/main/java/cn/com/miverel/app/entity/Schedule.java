/*
 * One doctor schedule slot; fields are private with only getters, so they are filled reflectively,
 * as PropertyUtil.toBean does by exact element name.
 */
package cn.com.miverel.app.entity;

/**
 * 医生排班, 由 20204 返回
 */
public class Schedule {
	private String scheduleCode;// 排班代码
	private String scheduleDate;// 出诊日期
	private String weekDay;// 星期一..星期日
	private String sessionName;// 上午/下午
	/**
	 * Counts and fees here are text as received; callers must parse them before comparing or
	 * adding, and an absent element leaves the getter returning null.
	 */
	private String availableNum;// 当日挂号余号
	private String availableAppNum;// 预约余号
	private String departmentCode;
	private String doctorName;
	private String startTime;
	private String endTime;
	private String feeSum;// 总费用
	private String regFee;// 挂号费
	private String checkFee;// 诊查费

	public String getScheduleCode() {
		return scheduleCode;
	}

	public String getScheduleDate() {
		return scheduleDate;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public String getSessionName() {
		return sessionName;
	}

	public String getAvailableNum() {
		return availableNum;
	}

	public String getAvailableAppNum() {
		return availableAppNum;
	}

	public String getDepartmentCode() {
		return departmentCode;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getFeeSum() {
		return feeSum;
	}

	public String getRegFee() {
		return regFee;
	}

	public String getCheckFee() {
		return checkFee;
	}
}
