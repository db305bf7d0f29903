/*
 * Wraps a set of remote queries and one submission against a web service, each as a static method
 * that takes caller, terminal, hospital and patient identifiers plus call-specific values. Every
 * method follows the same path: it puts the arguments into a fresh HashMap under fixed key names,
 * reads the server address from SettingManager, turns the map into a request string with
 * PropertyUtil.buildRequestXml, and sends it with WsApiUtil.loadSoapObject under a business code
 * from Const. The reply goes to PropertyUtil.parseBeansToList together with the target entity
 * class. The class holds no fields, so calls share no state and need no set order.
 */
package cn.com.miverel.app.service;

import android.util.Log;

import cn.com.miverel.app.Const;
import cn.com.miverel.app.entity.BillOrdItem;
import com.galvoro.app.entity.Charged;
import cn.com.miverel.app.entity.Diagnosis;
import cn.com.miverel.app.entity.OPAdmInfo;
import cn.com.miverel.app.entity.PrescList;
import cn.com.miverel.app.entity.PrescOrder;
import cn.com.miverel.app.entity.RisReport;
import cn.com.miverel.app.entity.RisReportList;
import cn.com.miverel.app.entity.TarCateItem;
import com.galvoro.app.entity.TarOrdItem;
import cn.com.miverel.app.util.PropertyUtil;

import com.galvoro.app.api.WsApiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method declares throws Exception and catches nothing, so any failure while building the
 * request, calling the service or parsing the reply reaches the caller unchanged.
 */
public class AdmInfoManager {

	/**
	 * 查询处方详情
	 */
	public static List<PrescOrder> loadPrescOrder(String phoneNo,
			String terminalId,String terminalType,String hospitalId,
			String patientCard,String patientId, String prescNo,String invoiceId)
			throws Exception {
		// Each call builds a new map, so requests stay independent. HashMap accepts null values,
		// so a null argument is stored under its key rather than skipped. HashMap also gives no
		// iteration order, so the put order here does not fix the order in which the builder sees
		// the keys. This request carries eight keys: the six shared identifiers plus prescNo and
		// invoiceId.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", phoneNo);
		params.put("terminalId", terminalId);
		params.put("terminalType", terminalType);
		params.put("hospitalId", hospitalId);
		params.put("patientCard", patientCard);
		params.put("patientId", patientId);
		params.put("prescNo", prescNo);
		params.put("invoiceId", invoiceId);
		// The class object tells the parser which entity type to fill from the reply; each method
		// below repeats this pattern with its own type.
		Class<PrescOrder> classType = PrescOrder.class;
		// The server address is read on every call and not stored in this class, so a later change
		// returned by SettingManager is used by the next request.
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String paramsXml = PropertyUtil.buildRequestXml(params);
		// Besides the parameters, the Const code and the entity class are the only things that
		// differ between the service calls here, so the two must be changed together.
		String xmlString = WsApiUtil.loadSoapObject(serviceUrl, Const.BIZ_CODE_PrescOrder_detail, paramsXml);
		return PropertyUtil
				.parseBeansToList(classType, xmlString);
	}

	/**
	 * 查询处方列表
	 */
	public static List<PrescList> listPresList(String phoneNo,
			String terminalId,String terminalType,String hospitalId,
			String patientCard,String patientId, String admId,String startDate, String endDate)
			throws Exception {
		// Nine keys: the six shared identifiers plus admId and a startDate/endDate pair, passed on
		// as the caller's strings with no format check here.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", phoneNo);
		params.put("terminalId", terminalId);
		params.put("terminalType", terminalType);
		params.put("hospitalId", hospitalId);
		params.put("patientCard", patientCard);
		params.put("patientId", patientId);
		params.put("admId", admId);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		Class<PrescList> classType = PrescList.class;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String paramsXml = PropertyUtil.buildRequestXml(params);
		String xmlString = WsApiUtil.loadSoapObject(serviceUrl, Const.BIZ_CODE_PrescList, paramsXml);
		return PropertyUtil
				.parseBeansToList(classType, xmlString);
	}

	/**
	 * 获取门诊诊断信息及相关描述
	 */
	public static List<Diagnosis> listDiagnosis(String phoneNo, String terminalId,String terminalType,
			String hospitalId,String patientCard, String patientId, String admId,
			String startDate, String endDate) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", phoneNo);
		params.put("terminalId", terminalId);
		params.put("terminalType", terminalType);
		params.put("hospitalId", hospitalId);
		params.put("patientCard", patientCard);
		params.put("patientId", patientId);
		params.put("admId", admId);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String paramsXml = PropertyUtil.buildRequestXml(params);
		String xmlString = WsApiUtil.loadSoapObject(serviceUrl, Const.BIZ_CODE_LIST_Diagnosis, paramsXml);
		// The raw reply is logged under the tag "xml" before parsing, so it appears in the log
		// even when parsing then throws; the two report methods further down log only after a
		// successful parse.
		Log.d("xml", xmlString);
		return PropertyUtil.parseBeansToList(
				Diagnosis.class, xmlString);
	}
	
	
	/**
	 * 获取门诊收费医嘱项目列表
	 */
	public static List<BillOrdItem> listBillOrdItem(String phoneNo, String terminalId,String terminalType,
			String hospitalId,String patientCard,String patientId, String admId,
			String startDate, String endDate) throws Exception {
		// Same nine keys as the diagnosis query; only the business code at the service call and
		// the entity class differ.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", phoneNo);
		params.put("terminalId", terminalId);
		params.put("terminalType", terminalType);
		params.put("hospitalId", hospitalId);
		params.put("patientCard", patientCard);
		params.put("patientId", patientId);
		params.put("admId", admId);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		Class<BillOrdItem> classType = BillOrdItem.class;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String paramsXml = PropertyUtil.buildRequestXml(params);
		String xmlString = WsApiUtil.loadSoapObject(serviceUrl, Const.BIZ_CODE_CHARGE_LOG_HIS, paramsXml);
		return PropertyUtil
				.parseBeansToList(classType, xmlString);
	}
	
	
	/**
	 * 获取门诊收费类别
	 */
	public static List<TarCateItem> listTarCateItem(String phoneNo, String terminalId,String terminalType,
			String hospitalId,String patientCard,String patientId, String admId)
			throws Exception {
		// Only seven keys: no date range is sent, so this request is not narrowed by dates.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", phoneNo);
		params.put("terminalId", terminalId);
		params.put("terminalType", terminalType);
		params.put("hospitalId", hospitalId);
		params.put("patientCard", patientCard);
		params.put("patientId", patientId);
		params.put("admId", admId);
		Class<TarCateItem> classType = TarCateItem.class;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String paramsXml = PropertyUtil.buildRequestXml(params);
		String xmlString = WsApiUtil.loadSoapObject(serviceUrl, Const.BIZ_CODE_LIST_TarCateItem, paramsXml);
		return PropertyUtil
				.parseBeansToList(classType, xmlString);
	}
	
	
	
	/**
	 * 查询套餐项目详情明细
	 */
	public static List<TarOrdItem> listTarOrdItem(String phoneNo, String terminalId,String terminalType,
			String hospitalId,String patientCard,String patientId, String admId,String cateItemId)
			throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", phoneNo);
		params.put("terminalId", terminalId);
		params.put("terminalType", terminalType);
		params.put("hospitalId", hospitalId);
		params.put("patientCard", patientCard);
		params.put("patientId", patientId);
		params.put("admId", admId);
		// cateItemId is the one key this call adds to the seven sent by the category query above.
		params.put("cateItemId", cateItemId);
		Class<TarOrdItem> classType = TarOrdItem.class;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String paramsXml = PropertyUtil.buildRequestXml(params);
		String xmlString = WsApiUtil.loadSoapObject(serviceUrl, Const.BIZ_CODE_LIST_TarOrdItem, paramsXml);
		return PropertyUtil
				.parseBeansToList(classType, xmlString);
	}
	
	
	/**
	 * 获取检查报告信息列表
	 */
	public static List<RisReportList> listRisReportList(String phoneNo, String terminalId,String terminalType,
			String hospitalId,String patientCard,String patientId, String admId,String startDate, String endDate)
			throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", phoneNo);
		params.put("terminalId", terminalId);
		params.put("terminalType", terminalType);
		params.put("hospitalId", hospitalId);
		params.put("patientCard", patientCard);
		params.put("patientId", patientId);
		params.put("admId", admId);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		Class<RisReportList> classType = RisReportList.class;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String paramsXml = PropertyUtil.buildRequestXml(params);
		String xmlString = WsApiUtil.loadSoapObject(serviceUrl, Const.BIZ_CODE_RisReportList, paramsXml);
		// Parsing runs before the log call, so if it throws, the reply is never logged.
		List<RisReportList> list = PropertyUtil
				.parseBeansToList(classType, xmlString);
		Log.d("xml", xmlString);
		return list;
	}
	
	/**
	 * 获取检查详细报告
	 */
	public static List<RisReport> listRisReport(String phoneNo, String terminalId,String terminalType,
			String hospitalId,String patientCard,String patientId, String admId,String ordItemId,
			String studyId)
			throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", phoneNo);
		params.put("terminalId", terminalId);
		params.put("terminalType", terminalType);
		params.put("hospitalId", hospitalId);
		params.put("patientCard", patientCard);
		params.put("patientId", patientId);
		params.put("admId", admId);
		// ordItemId and studyId take the place of the date range used by the list query, giving
		// nine keys in total.
		params.put("ordItemId", ordItemId);
		params.put("studyId", studyId);
		Class<RisReport> classType =RisReport.class;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String paramsXml = PropertyUtil.buildRequestXml(params);
		String xmlString = WsApiUtil.loadSoapObject(serviceUrl, Const.BIZ_CODE_RisReportList_detail, paramsXml);
		List<RisReport> list = PropertyUtil
				.parseBeansToList(classType, xmlString);
		Log.d("xml", xmlString);
		return list;
	}
	
	
	
	/**
	 * 提交充值信息，同时获取充值结果
	 */
	public static List<Charged> submitCharge(String phoneNo, String terminalId,String terminalType,
			String hospitalId,String patientCard,String patientId, String admId, 
			String needAmt, String password,String payModeCode)
			throws Exception {
		// Ten keys, the most of any method here: the six shared identifiers and admId, plus
		// needAmt, passWord and payModeCode.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", phoneNo);
		params.put("terminalId", terminalId);
		params.put("terminalType", terminalType);
		params.put("hospitalId", hospitalId);
		params.put("patientCard", patientCard);
		params.put("patientId", patientId);
		params.put("admId", admId);
		params.put("needAmt", needAmt);
		// The map key is spelled passWord with a capital W while the parameter is password; the
		// key string, not the Java name, goes into the request, so renaming the parameter must
		// leave this key unchanged.
		params.put("passWord", password);
		params.put("payModeCode", payModeCode);
		// The outcome comes back as a List, as with the queries, so callers read it from the
		// list's elements.
		Class<Charged> classType = Charged.class;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String paramsXml = PropertyUtil.buildRequestXml(params);
		String xmlString = WsApiUtil.loadSoapObject(serviceUrl, Const.BIZ_CODE_CHARGE_OPAdmInfo, paramsXml);
		return PropertyUtil
				.parseBeansToList(classType, xmlString);
	}
	
	
	/**
	 * 获取门诊就诊列表信息
	 */
	public static List<OPAdmInfo> listOPAdmInfo(String phoneNo, String terminalId,String terminalType,
			String hospitalId,String patientCard,String patientId,String admId,String startDate, String endDate)
			throws Exception {
		// Same nine keys as the prescription list, diagnosis and billing queries; the entity class
		// and business code are what make it a separate request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", phoneNo);
		params.put("terminalId", terminalId);
		params.put("terminalType", terminalType);
		params.put("hospitalId", hospitalId);
		params.put("patientCard", patientCard);
		params.put("patientId", patientId);
		params.put("admId", admId);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		Class<OPAdmInfo> classType = OPAdmInfo.class;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String paramsXml = PropertyUtil.buildRequestXml(params);
		// Unlike the diagnosis and report calls, this method does not log the reply.
		String xmlString = WsApiUtil.loadSoapObject(serviceUrl, Const.BIZ_CODE_LIST_OPAdmInfo, paramsXml);
		return PropertyUtil
				.parseBeansToList(classType, xmlString);
	}
}
