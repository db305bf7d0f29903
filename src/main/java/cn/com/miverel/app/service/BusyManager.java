/*
 * Wraps each remote hospital operation as a static method that follows one fixed pipeline: gather
 * the arguments into a string map or a parameter bean, turn that into request XML with
 * PropertyUtil.buildRequestXml, send it with WsApiUtil.loadSoapObject under an operation code from
 * Const, and parse the reply XML back into entity beans or a single BaseBean. Most methods read
 * the endpoint from SettingManager.getServerIpOrDomain() on every call, so they follow the
 * configured server; the two hospital-list methods use a fixed endpoint instead. No method catches
 * anything, so failures in building, sending or parsing reach the caller as exceptions. Some
 * methods also write the request and/or reply to the debug log after the call returns.
 */
package cn.com.miverel.app.service;

import android.util.Log;

import cn.com.miverel.app.Const;
import cn.com.miverel.app.entity.BaseBean;
import cn.com.miverel.app.entity.Department;
import cn.com.miverel.app.entity.Doctor;
import com.galvoro.app.entity.HospitalInfo;
import cn.com.miverel.app.entity.LisReportItem;
import com.galvoro.app.entity.LisReportList;
import cn.com.miverel.app.entity.OPRegisterInfo;
import cn.com.miverel.app.entity.ParamOPRegister;
import cn.com.miverel.app.entity.ParamUser;
import cn.com.miverel.app.entity.QueryParamOPRegister;
import cn.com.miverel.app.entity.Schedule;
import cn.com.miverel.app.util.PropertyUtil;

import com.solsanix.core.util.LogMe;
import com.galvoro.app.api.WsApiUtil;
import com.galvoro.app.entity.LoginInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;

/**
 * Every member is static and there are no fields, so calls share no state and can be made in any
 * order; the only value shared between them is the endpoint SettingManager returns.
 */
public class BusyManager {

	/**
	 * 获取医院列表
	 * 
	 * @return
	 * @throws Exception
	 */
	public static List<HospitalInfo> listHospital() throws Exception {

		// The map stays empty, so no parameter entries are put into the request and the list is
		// asked for by the operation code alone.
		Map<String, String> map = new HashMap<String, String>();
		String serviceCode = Const.BIZ_CODE_LIST_HOSPITAL;
		Class<HospitalInfo> clz = HospitalInfo.class;
		// This endpoint is a fixed literal, not SettingManager.getServerIpOrDomain(), so changing
		// the configured server does not move this call; loadHospital repeats the same literal,
		// and both must be changed together.
		String serviceUrl = "http://www.medical-portal.example/dthealth/web/MHC.PublicService.cls";
		String requestXml = PropertyUtil.buildRequestXml(map);
		String resultXml = WsApiUtil
				.loadSoapObject(serviceUrl, serviceCode, requestXml);
		// The class token tells PropertyUtil which bean type to create for each entry of the reply
		// XML.
		return PropertyUtil.parseBeansToList(clz, resultXml);
	}

	/**
	 * 获取医院列表
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String loadHospital() throws Exception {

		Map<String, String> map = new HashMap<String, String>();
		String serviceCode = Const.BIZ_CODE_LIST_HOSPITAL;
		String serviceUrl = "http://www.medical-portal.example/dthealth/web/MHC.PublicService.cls";
		String requestXml = PropertyUtil.buildRequestXml(map);
		// Sends the same request as listHospital but returns the reply XML unparsed, so the caller
		// does the parsing.
		return WsApiUtil
				.loadSoapObject(serviceUrl, serviceCode, requestXml);
	}

	/**
	 * 删除关注的医生
	 * @param phoneNo 多次登录电话号码/身份证
	 * @param terminalId 终端编号
	 * @param terminalType 终端类型
	 * @param hospitalId 医院编号
	 * @param departmentCode 科室编码
	 * @param doctorCode 医生编码
	 * @return
	 * @throws Exception
	 */
	public static BaseBean delFavoriteDoctor(String phoneNo,
			String terminalId, String terminalType, String hospitalId,
			String departmentCode, String doctorCode) throws Exception {
		// HashMap keeps no insertion order, so the order of the put calls below has no meaning for
		// the map, and because it accepts null values, a null argument still becomes an entry
		// whose rendering is up to buildRequestXml.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("terminalId", terminalId);
		map.put("terminalType", terminalType);
		map.put("hospitalId", hospitalId);
		map.put("departmentCode", departmentCode);
		map.put("doctorCode", doctorCode);

		String serviceCode = Const.BIZ_CODE_DEL_FAVE_DOCTOR;
		// The endpoint is looked up on each call, so a server changed in settings is used by the
		// next request without any other reset.
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(map);
		String resultXml = WsApiUtil
				.loadSoapObject(serviceUrl, serviceCode, requestXml);
		// The reply is read by parseToBaseInfo as one BaseBean instead of a bean list.
		return PropertyUtil.parseToBaseInfo(resultXml);
	}
	
	/**
	 * 查询关注的医生列表
	 * @param phoneNo 用户帐号
	 * @param terminalId 终端编号
	 * @param terminalType 终端类型
	 * @param hospitalId 医院编号
	 * @return
	 * @throws Exception
	 */
	public static List<Doctor> listFavDoctor(String phoneNo, String terminalId, String terminalType, String hospitalId) throws Exception{
		// Only the four identity fields are sent; no department or doctor code narrows this query.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("terminalId", terminalId);
		map.put("terminalType", terminalType);
		map.put("hospitalId", hospitalId);
		
		Class<Doctor> clz = Doctor.class;
		String serviceCode = Const.BIZ_CODE_LIST_FAVE_DOCTOR;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(map);
		String resultXml = WsApiUtil.loadSoapObject(serviceUrl, serviceCode, requestXml);
		return PropertyUtil.parseBeansToList(clz, resultXml);
	}

	/**
	 * 添加关注医生
	 * 
	 * @param phoneNo
	 *            多次登录电话号/身份证
	 * @param terminalId
	 *            终端编号
	 * @param terminalType
	 *            终端类型
	 * @param hospitalId
	 *            医院编号
	 * @param departmentCode
	 *            科室编码
	 * @param doctorCode
	 *            医生编码
	 * @return
	 * @throws Exception
	 */
	public static BaseBean saveFavoriteDoctor(String phoneNo,
			String terminalId, String terminalType, String hospitalId,
			String departmentCode, String doctorCode) throws Exception {
		// The six fields are exactly those of delFavoriteDoctor; the two methods differ only in
		// the operation code, so BIZ_CODE_SAVE_FAVE_DOCTOR alone decides which action the server
		// takes.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("terminalId", terminalId);
		map.put("terminalType", terminalType);
		map.put("hospitalId", hospitalId);
		map.put("departmentCode", departmentCode);
		map.put("doctorCode", doctorCode);

		String serviceCode = Const.BIZ_CODE_SAVE_FAVE_DOCTOR;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(map);
		String resultXml = WsApiUtil
				.loadSoapObject(serviceUrl, serviceCode, requestXml);

		return PropertyUtil.parseToBaseInfo(resultXml);
	}

	/**
	 * 查询检验诊断报告单列表
	 * 
	 * @param phoneNo
	 *            多次登录电话号码/身份证
	 * @param terminalId
	 *            终端编号
	 * @param terminalType
	 *            终端类型
	 * @param hospitalId
	 *            医院编号
	 * @param admId
	 *            HIS数据库中病人就诊记录中的Id
	 * @param ordItemId
	 *            HIS医嘱检验项ID
	 * @return
	 * @throws Exception
	 */
	public static List<LisReportItem> listLisReportItem(String phoneNo,
			String terminalId, String terminalType, String hospitalId,
			String patientCard, String patientId, String admId,
			String ordLabId, String ordItemId) throws Exception {
		// All nine arguments go into the request under their own names, including patientCard,
		// patientId and ordLabId, which the parameter notes above do not describe.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("terminalId", terminalId);
		map.put("terminalType", terminalType);
		map.put("hospitalId", hospitalId);
		map.put("patientCard", patientCard);
		map.put("patientId", patientId);
		map.put("admId", admId);
		map.put("ordLabId", ordLabId);
		map.put("ordItemId", ordItemId);
		Class<LisReportItem> clz = LisReportItem.class;
		String serviceCode = Const.BIZ_CODE_LReportList_ITEM;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(map);
		String resultXml = WsApiUtil
				.loadSoapObject(serviceUrl, serviceCode, requestXml);
		List<LisReportItem> beans = PropertyUtil.parseBeansToList(clz,
				resultXml);
		// The reply is logged only after parsing returns, so a reply that makes parseBeansToList
		// throw never reaches this log line.
		Log.d("xml", resultXml);
		return beans;
	}

	/**
	 * 查询检验诊断报告列表
	 * 
	 * @param phoneNo
	 *            电话号码
	 * @param terminalId
	 *            终端ID
	 * @param terminalType
	 *            终端类型
	 * @param hospitalId
	 *            医院ID
	 * @param patientCard
	 *            卡号
	 * @param patientId
	 *            HIS数据库中病人ID
	 * @param admId
	 *            HIS数据库中病人就诊记录ID
	 * @param startDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @return
	 * @throws Exception
	 */
	public static List<LisReportList> listLisReport(String phoneNo,
			String terminalId, String terminalType, String hospitalId,
			String patientCard, String patientId, String admId,
			String startDate, String endDate) throws Exception {
		// startDate and endDate are passed through as given with no format check, so the caller
		// must supply whatever format the service accepts.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("terminalId", terminalId);
		map.put("terminalType", terminalType);
		map.put("hospitalId", hospitalId);
		map.put("patientCard", patientCard);
		map.put("patientId", patientId);
		map.put("admId", admId);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		Class<LisReportList> clz = LisReportList.class;
		String serviceCode = Const.BIZ_CODE_LReportList;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(map);
		String resultXml = WsApiUtil
				.loadSoapObject(serviceUrl, serviceCode, requestXml);
		List<LisReportList> beans = PropertyUtil.parseBeansToList(clz,
				resultXml);
		Log.d("xml", resultXml);
		return beans;
	}

	/**
	 * 取消挂号
	 * @param phoneNo 电话号码
	 * @param terminalId 终端ID
	 * @param terminalType 终端类型
	 * @param hospitalId 医院ID
	 * @param patientCard 卡号
	 * @param patientId 病人ID
	 * @param registerId 挂号记录ID
	 * @return
	 * @throws Exception
	 */
	public static BaseBean cancelOPRegisterInfo(String phoneNo,String terminalId,String terminalType,String hospitalId,String patientCard,String patientId,String registerId) throws Exception{
		// registerId selects the registration to cancel; the phone, terminal, hospital and patient
		// fields travel with it in the same request.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("terminalId", terminalId);
		map.put("terminalType", terminalType);
		map.put("hospitalId", hospitalId);
		map.put("patientCard", patientCard);
		map.put("patientId", patientId);
		map.put("registerId", registerId);
		
		String serviceCode = Const.BIZ_CODE_CANCEL_OPRegisterInfo;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(map);
		String resultXml = WsApiUtil
				.loadSoapObject(serviceUrl, serviceCode, requestXml);
		return PropertyUtil.parseToBaseInfo(resultXml);
	}
	/**
	 * 查询挂号信息
	 * @param patient
	 * @return
	 * @throws Exception
	 */
	public static List<OPRegisterInfo> listOPRegisterInfo(QueryParamOPRegister patient) throws Exception{
		// A QueryParamOPRegister bean goes straight to buildRequestXml, so the request fields come
		// from the bean rather than from a map.
		Class<OPRegisterInfo> clz = OPRegisterInfo.class;
		String serviceCode = Const.BIZ_CODE_LIST_OPRegisterInfo;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(patient);
		String resultXml = WsApiUtil.loadSoapObject(serviceUrl, serviceCode, requestXml);
		return PropertyUtil.parseBeansToList(clz, resultXml);
	}
	
	/**
	 * 查询预约信息
	 * @param q
	 * @return
	 * @throws Exception
	 */
	public static List<OPRegisterInfo> listAppointmentInfo(QueryParamOPRegister q) throws Exception{
		// Same steps and reply type as listOPRegisterInfo(QueryParamOPRegister); only the
		// operation code BIZ_CODE_LIST_APPOINTMENT differs.
		Class<OPRegisterInfo> clz = OPRegisterInfo.class;
		String serviceCode = Const.BIZ_CODE_LIST_APPOINTMENT;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(q);
		String resultXml = WsApiUtil.loadSoapObject(serviceUrl, serviceCode, requestXml);
		return PropertyUtil.parseBeansToList(clz, resultXml);
	}
	
	/**
	 * 提交预约信息
	 * @param p
	 * @return
	 * @throws Exception
	 */
	public static List<OPRegisterInfo> submitOPRegisterInfo(ParamOPRegister p) throws Exception{
		// Uses the same operation code as postOPRegister and the same steps apart from logging, so
		// the two methods send identical requests for the same ParamOPRegister.
		Class<OPRegisterInfo> clz = OPRegisterInfo.class;
		String serviceCode = Const.BIZ_CODE_POST_OPRegisterInfo;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(p);
		String resultXml = WsApiUtil.loadSoapObject(serviceUrl, serviceCode, requestXml);
		return PropertyUtil.parseBeansToList(clz, resultXml);
	}
	
	/**
	 * 查询第一次科室
	 * @param departmentCode
	 * @param phoneNo
	 * @param hospitalId
	 * @param terminalType
	 * @param terminalId
	 * @return
	 * @throws Exception
	 */
	public static List<Department> listDept_1(String departmentCode, String phoneNo,
			String hospitalId, String terminalType, String terminalId)
			throws Exception {
		// Only the fields this query uses are set on the new ParamUser; every other field keeps
		// the default the ParamUser constructor gives it.
		ParamUser user = new ParamUser();
		user.setPhoneNo(phoneNo);

		user.setHospitalId(hospitalId);

		user.setTerminalId(terminalId);

		user.setTerminalType(terminalType);
		// 科室代码
		user.setDepartmentCode(departmentCode);
		Class<Department> clz = Department.class;

		// listDept_1 and listDept_2 fill ParamUser the same way, so the operation code is what
		// separates the two queries.
		String serviceCode = Const.BIZ_CODE_LIST_Department_1;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(user);
		String resultXml = WsApiUtil
				.loadSoapObject(serviceUrl, serviceCode, requestXml);
		return PropertyUtil.parseBeansToList(clz, resultXml);
	}

	/**
	 * 查询第二次科室
	 * @param phoneNo
	 * @param hospitalId
	 * @param parentDeptCode
	 * @param terminalType
	 * @param terminalId
	 * @return
	 * @throws Exception
	 */
	public static List<Department> listDept_2(String phoneNo, String hospitalId,
			String parentDeptCode, String terminalType, String terminalId) throws Exception {
		ParamUser user = new ParamUser();
		user.setPhoneNo(phoneNo);

		user.setHospitalId(hospitalId);

		user.setTerminalId(terminalId);

		user.setTerminalType(terminalType);
		// 科室代码
		user.setDepartmentCode(parentDeptCode);
		Class<Department> clz = Department.class;

		String serviceCode = Const.BIZ_CODE_LIST_Department_2;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(user);
		String resultXml = WsApiUtil
				.loadSoapObject(serviceUrl, serviceCode, requestXml);
		return PropertyUtil.parseBeansToList(clz, resultXml);
	}

	/**
	 * 查询医生列表
	 * 
	 * @param phoneNo
	 *            多次预约id/身份证号
	 * @param terminalId
	 *            终端编号
	 * @param terminalType
	 *            终端类型
	 * @param departmentCode
	 *            科室编码
	 * @param schDate
	 *            日期yyyy-MM-dd
	 * @return
	 * @throws Exception
	 */
	public static List<Doctor> listDoctors(String phoneNo, String hospitalId,
			String departmentCode, String terminalType, String terminalId,
			String schDate, String currPage, String pageRows) throws Exception {
		ParamUser u = new ParamUser();
		u.setPhoneNo(phoneNo);
		u.setHospitalId(hospitalId);
		u.setTerminalId(terminalId);
		u.setTerminalType(terminalType);
		u.setDepartmentCode(departmentCode);
		u.setSchDate(schDate);
		// currPage and pageRows are strings passed through unchanged; no paging arithmetic happens
		// here.
		u.setCurrPage(currPage);
		u.setPageRows(pageRows);
		
		String serviceCode = Const.BIZ_CODE_LIST_DOCTOR;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String xmlSend = PropertyUtil.buildRequestXml(u);
		String xmlRecived = WsApiUtil.loadSoapObject(serviceUrl, serviceCode,
				xmlSend);
		// Request and reply are logged together, separated by a newline, before parsing, so unlike
		// the Log.d calls above this entry is written even if parsing then fails.
		LogMe.d(xmlSend+"\n"+xmlRecived);

		return PropertyUtil.parseBeansToList(Doctor.class,
				xmlRecived);
	}
	
	/**
	 * 查询医生列表和总页数
	 * @param phoneNo
	 * @param hospitalId
	 * @param departmentCode
	 * @param terminalType
	 * @param terminalId
	 * @param schDate
	 * @return
	 * @throws Exception
	 */
	public static List<Doctor> listDoctorsAndTotal(String phoneNo, String hospitalId,
			String departmentCode, String terminalType, String terminalId,
			String schDate, String currPage, String pageRows) throws Exception {
		ParamUser u = new ParamUser();
		u.setPhoneNo(phoneNo);
		u.setHospitalId(hospitalId);
		u.setTerminalId(terminalId);
		u.setTerminalType(terminalType);
		u.setDepartmentCode(departmentCode);
		u.setSchDate(schDate);
		u.setCurrPage(currPage);
		u.setPageRows(pageRows);
		
		String serviceCode = Const.BIZ_CODE_LIST_DOCTOR;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String xmlSend = PropertyUtil.buildRequestXml(u);
		String xmlRecived = WsApiUtil.loadSoapObject(serviceUrl, serviceCode,
				xmlSend);
		LogMe.d(xmlSend+"\n"+xmlRecived);
		
		// The request is the same as in listDoctors; the only difference is the parser,
		// parseListAndTotal instead of parseBeansToList.
		return PropertyUtil.parseListAndTotal(Doctor.class,
				xmlRecived);
	}

	/**
	 * 查询医生排班信息
	 * 
	 * @param phoneNo
	 *            多次预约id/身份证号
	 * @param terminalId
	 *            终端编号
	 * @param terminalType
	 *            终端类型
	 * @param hospitalId
	 *            医院编号
	 * @param departmentCode
	 *            科室编码
	 * @param scheduleType
	 *            排班类型（挂号/预约）
	 * @param sessionCode
	 *            时间段
	 * @return
	 * @throws Exception
	 */
	public static List<Schedule> listDoctorsSchedule(String phoneNo,
			String hospitalId, String departmentCode, String doctorCode,
			String serviceCode, String terminalType, String startDate,
			String endDate, String sessionCode, String scheduleType,String terminalId)
			throws Exception {
		// The argument order differs from the map keys: doctorCode is the fourth argument and
		// terminalId the last, so callers must follow the signature, not the order of the keys
		// below.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("terminalId", terminalId);
		map.put("terminalType", terminalType);
		map.put("hospitalId", hospitalId);
		map.put("departmentCode", departmentCode);
		// The parameter named serviceCode is sent as an ordinary request field; the SOAP operation
		// code is kept apart in serviceCodes so the two do not clash.
		map.put("serviceCode", serviceCode);
		map.put("doctorCode", doctorCode);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("sessionCode", sessionCode);
		map.put("scheduleType", scheduleType);
		Class<Schedule> clz = Schedule.class;

		String serviceCodes = Const.BIZ_CODE_LIST_DOCTOR_DUTY;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(map);
		String resultXml = WsApiUtil.loadSoapObject(serviceUrl, serviceCodes,
				requestXml);
		return PropertyUtil.parseBeansToList(clz, resultXml);
	}

	/**
	 * 提交挂号
	 * 
	 * @param regInfo
	 * @return
	 * @throws Exception
	 */
	public static List<OPRegisterInfo> postOPRegister(ParamOPRegister regInfo)
			throws Exception {
		String serviceCode = Const.BIZ_CODE_POST_OPRegisterInfo;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String xmlSend = PropertyUtil.buildRequestXml(regInfo);
		String xmlRecived = WsApiUtil.loadSoapObject(serviceUrl, serviceCode,
				xmlSend);
		LogMe.d(xmlSend+"\n"+xmlRecived);
		return PropertyUtil.parseBeansToList(
				OPRegisterInfo.class, xmlRecived);
	}

	/**
	 * LOGIN METHOD
	 * 
	 * @param phoneNo
	 * @param passWord
	 * @param terminalId
	 * @return
	 * @throws Exception
	 */
	public static LoginInfo login(String phoneNo, String passWord,
			String terminalId) throws Exception {

		// Only phone number, password and terminal id are set; terminalType and hospitalId are not
		// sent at login.
		ParamUser u = new ParamUser();
		u.setPhoneNo(phoneNo);
		u.setPassWord(passWord);
		u.setTerminalId(terminalId);

		String serviceCode = Const.BIZ_CODE_LOGIN;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(u);
		String resultXml = WsApiUtil
				.loadSoapObject(serviceUrl, serviceCode, requestXml);
		// the request carries the password, so only the response is logged
		LogMe.d(resultXml);
		List<LoginInfo> beans = PropertyUtil.parseBeansToList(LoginInfo.class,
				resultXml);
		// Only the first parsed LoginInfo is returned: an empty result makes get(0) throw
		// IndexOutOfBoundsException, and any further elements are dropped.
		return beans.get(0);
	}

	/**
	 * 登陆挂号信息列表
	 * @param phoneNo 电话
	 * @param terminalId 终端
	 * @param terminalType 终端类型
	 * @param hospitalId 医院id
	 * @param patientCard 卡号
	 * @param patientId 患者住院号
	 * @param startDate 开始日期 yyyy-MM-dd
	 * @param endDate 结束日期 yyyy-MM-dd
	 * @return
	 * @throws Exception
	 */
	public static List<Schedule> listOPRegisterInfo(String phoneNo,String terminalId,String terminalType,String hospitalId,String patientCard,String patientId,String startDate,String endDate) throws Exception{
		// Overloads listOPRegisterInfo(QueryParamOPRegister) with the same operation code, but
		// builds the request from a map with a date range and parses the reply as Schedule beans,
		// not OPRegisterInfo.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("terminalId", terminalId);
		map.put("terminalType", terminalType);
		map.put("hospitalId", hospitalId);
		map.put("patientCard", patientCard);
		map.put("patientId", patientId);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		
		String serviceCode = Const.BIZ_CODE_LIST_OPRegisterInfo;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(map);
		String resultXml = WsApiUtil
				.loadSoapObject(serviceUrl, serviceCode, requestXml);
		LogMe.d(requestXml+"\n\n"+resultXml);
		return PropertyUtil.parseBeansToList(Schedule.class, resultXml);
	}
	
	/**
	 * 患者挂号
	 * @param phoneNo 电话
	 * @param terminalId 终端
	 * @param terminalType 终端类型
	 * @param hospitalId 医院id
	 * @param patientCard 卡号
	 * @param patientId 住院id
	 * @param scheduleCode 排班id
	 * @param captchaNo 就诊验证码
	 * @param captchaFlag 就诊验证码校验标志
	 * @param payModeCode 付款方式代码
	 * @return
	 * @throws Exception
	 */
	public static List<OPRegisterInfo> applyOPRegisterInfo(String phoneNo,String terminalId,String terminalType,String hospitalId,String patientCard,String patientId,String scheduleCode,String captchaNo,String captchaFlag,String payModeCode) throws Exception{
		// captchaNo and captchaFlag are forwarded as given; nothing here checks that they are
		// present or agree with each other.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("terminalId", terminalId);
		map.put("terminalType", terminalType);
		map.put("hospitalId", hospitalId);
		map.put("patientCard", patientCard);
		map.put("patientId", patientId);
		map.put("scheduleCode", scheduleCode);
		map.put("captchaNo", captchaNo);
		map.put("captchaFlag", captchaFlag);
		map.put("payModeCode", payModeCode);
		
		// Although the parameters describe a registration, the operation code sent is
		// BIZ_CODE_APPLY_APPOINTMENT.
		String serviceCode = Const.BIZ_CODE_APPLY_APPOINTMENT;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(map);
		String resultXml = WsApiUtil
				.loadSoapObject(serviceUrl, serviceCode, requestXml);
		// Logs through android.util.Log with the tag "msg", not through LogMe as the neighbouring
		// methods do, so the entry appears under a different tag.
		Log.d("msg", requestXml+"\n\n"+resultXml);
		return PropertyUtil.parseBeansToList(OPRegisterInfo.class, resultXml);
	}
	
	/**
	 * 取消预约挂号
	 * @param phoneNo
	 * @param terminalId
	 * @param terminalType
	 * @param hospitalId
	 * @param patientCard
	 * @param patientId
	 * @param appId
	 * @return
	 * @throws DocumentException
	 * @throws Exception
	 */
	public static BaseBean cancelAppointment(String phoneNo,String terminalId,String terminalType,String hospitalId,String patientCard,String patientId,String appId) throws DocumentException, Exception{
		// The seven fields match getAppointmentNo exactly; the methods differ in operation code
		// and in the result, one BaseBean here against a list of OPRegisterInfo there.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("terminalId", terminalId);
		map.put("terminalType", terminalType);
		map.put("hospitalId", hospitalId);
		map.put("patientCard", patientCard);
		map.put("patientId", patientId);
		map.put("appId", appId);
		
		String serviceCode = Const.BIZ_CODE_CANCEL_APPOINTMENT;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(map);
		String resultXml = WsApiUtil
				.loadSoapObject(serviceUrl, serviceCode, requestXml);
		LogMe.d(requestXml+"\n\n"+resultXml);
		return PropertyUtil.parseToBaseInfo(resultXml);
	}
	
	
	/**
	 * 取号
	 * @param phoneNo
	 * @param terminalId
	 * @param terminalType
	 * @param hospitalId
	 * @param patientCard
	 * @param patientId
	 * @param appId
	 * @return
	 * @throws DocumentException
	 * @throws Exception
	 */
	public static List<OPRegisterInfo> getAppointmentNo(String phoneNo,String terminalId,String terminalType,String hospitalId,String patientCard,String patientId,String appId) throws DocumentException, Exception{
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("terminalId", terminalId);
		map.put("terminalType", terminalType);
		map.put("hospitalId", hospitalId);
		map.put("patientCard", patientCard);
		map.put("patientId", patientId);
		map.put("appId", appId);
		
		// appId selects the appointment for which a number is requested; the reply is parsed into
		// OPRegisterInfo beans.
		String serviceCode = Const.BIZ_CODE_GET_APPOINTMENT_NO;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(map);
		String resultXml = WsApiUtil
				.loadSoapObject(serviceUrl, serviceCode, requestXml);
		LogMe.d(requestXml+"\n\n"+resultXml);
		return PropertyUtil.parseBeansToList(OPRegisterInfo.class, resultXml);
	}

}
