/*
 * Holds one outpatient registration record as private String fields behind plain getters and
 * setters, with no validation, conversion or cross-field logic. Dates, time ranges, fees and
 * balances all stay as text, so any parsing or arithmetic falls to the caller. The class is
 * Serializable, so a whole record can be passed wherever Java serialization is used. Its four
 * status fields, stateCode, appStatus, appStatusCode and registerState, are each set and read on
 * their own, and none is derived from another.
 */
package cn.com.miverel.app.entity;

import java.io.Serializable;

public class OPRegisterInfo implements Serializable {
    /**
     * The version id is fixed rather than computed, so adding or removing fields does not by
     * itself stop older serialized records from loading. Fields absent from the stream come back
     * null.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Starts non-null while every other field starts null, so getAdmId never returns null for a
     * record whose id was never assigned.
     */
    private String admId = "";
    /**
     * Read and written through getStatusCode and setStatusCode, whose names differ from the
     * field's, so search by accessor name when tracing it.
     */
    private String stateCode;
    private String appStatus;
    private String appStatusCode;
    private String registerId;
    private String sessionName;
    private String timeRange;
    private String registerDate;// 挂号日期
    private String patientId;
    private String registerState;// 挂号状态码 P/A/C
    private String departmentName;// 科室名称
    private String doctorName;// 医生名称
    private String doctorSessType;// 上午 下午 晚上
    private String admitDate;// 看病日期
    /**
     * Balance and feeSum are kept as text, so a value like 12.50 must be parsed by the caller
     * before any arithmetic.
     */
    private String balance;
    private String seqCode;
    private String admitTimeRange;// 看病时间段
    /**
     * Kept next to appId and seqCode; each setter stores its argument unchanged, with no check
     * that the values match one another.
     */
    private String transactionId;// 交易号
    private String appId;
    private String feeSum;// 挂号费用
    private String admitAddress;// 就诊地址

    public String getStatusCode() {
        return stateCode;
    }

    public void setStatusCode(String statusCode) {
        this.stateCode = statusCode;
    }

    public String getAppStatusCode() {
        return appStatusCode;
    }

    public void setAppStatusCode(String appStatusCode) {
        this.appStatusCode = appStatusCode;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getAdmId() {
        return admId;
    }

    public void setAdmId(String admId) {
        this.admId = admId;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getRegisterState() {
        return registerState;
    }

    public void setRegisterState(String registerState) {
        this.registerState = registerState;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorSessType() {
        return doctorSessType;
    }

    public void setDoctorSessType(String doctorSessType) {
        this.doctorSessType = doctorSessType;
    }

    public String getAdmitDate() {
        return admitDate;
    }

    public void setAdmitDate(String admitDate) {
        this.admitDate = admitDate;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getSeqCode() {
        return seqCode;
    }

    public void setSeqCode(String seqCode) {
        this.seqCode = seqCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getFeeSum() {
        return feeSum;
    }

    public void setFeeSum(String feeSum) {
        this.feeSum = feeSum;
    }

    public String getAdmitAddress() {
        return admitAddress;
    }

    public void setAdmitAddress(String admitAddress) {
        this.admitAddress = admitAddress;
    }

    public String getAdmitTimeRange() {
        return admitTimeRange;
    }

    public void setAdmitTimeRange(String admitTimeRange) {
        this.admitTimeRange = admitTimeRange;
    }
}
