/*
 * Wraps the payment-related SOAP calls and the app-version lookup in static methods that hold no
 * state. Each method puts its string arguments into a map keyed by the field names the service
 * expects and turns that map into request XML with PropertyUtil.buildRequestXml. It posts the XML
 * through WsApiUtil.loadSoapObject to the address SettingManager builds, tagged with a Const
 * business code. It then parses the reply into entity beans with PropertyUtil.parseBeansToList.
 */
package cn.com.miverel.app.service;

import android.util.Log;

import cn.com.miverel.app.Const;
import cn.com.miverel.app.entity.PayMode;
import cn.com.miverel.app.entity.SetTradeNo;
import cn.com.miverel.app.entity.appVersion;
import cn.com.miverel.app.entity.lockOrder;
import cn.com.miverel.app.util.PropertyUtil;

import com.galvoro.app.api.WsApiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付相关WebService帮助类
 */
public class PayManager {
	
	/**
	 * Asks which payment modes apply to a fee for one patient's card. Only the first parsed
	 * PayMode is returned.
	 */
	public static PayMode GetPayMode(
			String phoneNo,
			String terminalId,
			String terminalType,
			String hospitalId,
			String patientCard,
			String patientId,
			String payFee)  throws Exception{
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("terminalId", terminalId);
		map.put("terminalType", terminalType);
		map.put("hospitalId", hospitalId);
		map.put("patientCard", patientCard);
		map.put("patientId", patientId);
		map.put("payFee", payFee);
		// The class token tells parseBeansToList which bean type to fill from each record in the
		// reply.
		Class<PayMode> c = PayMode.class;
		String resultXml = WsApiUtil.loadSoapObject(SettingManager.getServerIpOrDomain(),
				Const.BIZ_CODE_LIST_AliPay, PropertyUtil.buildRequestXml(map));
		List<PayMode> list = PropertyUtil.parseBeansToList(c,resultXml);
		// Logging comes after parsing, so a reply that fails to parse throws before it is logged.
		Log.d("xml", resultXml);
		// An empty reply list makes get(0) throw IndexOutOfBoundsException, which the caller
		// receives as the declared Exception.
		return  list.get(0);
	}
	/**
	 * Registers a trade number for an outpatient bill. It sends the same fields as GetPayMode plus
	 * admId, and the reply is parsed into SetTradeNo.
	 */
	public static SetTradeNo OPBillSetTradeNo(
			String phoneNo,
			String terminalId,
			String terminalType,
			String hospitalId,
			String patientCard,
			String patientId,
			String payFee,
			String admId) throws Exception{
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("terminalId", terminalId);
		map.put("terminalType", terminalType);
		map.put("hospitalId", hospitalId);
		map.put("patientCard", patientCard);
		map.put("patientId", patientId);
		map.put("payFee", payFee);
		map.put("admId", admId);
		Class<SetTradeNo> c = SetTradeNo.class;
		String resultXml = WsApiUtil.loadSoapObject(SettingManager.getServerIpOrDomain(),
				Const.BIZ_CODE_LIST_OPBillSetTradeNo, PropertyUtil.buildRequestXml(map));
		List<SetTradeNo> list = PropertyUtil.parseBeansToList(c,resultXml);
		Log.d("xml", resultXml);
		return  list.get(0);
	}
	/**
	 * Locks a schedule slot for a department with the chosen pay mode. The request carries
	 * departmentCode and scheduleCode instead of card and fee.
	 */
	public static lockOrder LockOrder(
			String phoneNo,
			String terminalId,
			String terminalType,
			String hospitalId,
			String departmentCode,
			String patientId,
			String scheduleCode,
			String payModeCode) throws Exception{
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("terminalId", terminalId);
		map.put("terminalType", terminalType);
		map.put("hospitalId", hospitalId);
		map.put("departmentCode", departmentCode);
		map.put("patientId", patientId);
		map.put("scheduleCode", scheduleCode);
		map.put("payModeCode", payModeCode);
		Class<lockOrder> c = lockOrder.class;
		String resultXml = WsApiUtil.loadSoapObject(SettingManager.getServerIpOrDomain(),
				Const.BIZ_CODE_LIST_LockOrder, PropertyUtil.buildRequestXml(map));
		List<lockOrder> list = PropertyUtil.parseBeansToList(c,resultXml);
		Log.d("xml", resultXml);
		return  list.get(0);
	}
	
	/**
	 * Unlike the other methods, this returns every parsed record, so an empty reply gives an empty
	 * list rather than an exception. Only four fields are sent, filtered by admType.
	 */
	public static List<LockOrder> QurryLockOrder(
			String phoneNo,
			String hospitalId,
			String patientId,
			String admType) throws Exception{
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("hospitalId", hospitalId);
		map.put("patientId", patientId);
		map.put("admType", admType);
		Class<LockOrder> c = LockOrder.class;
		String resultXml = WsApiUtil.loadSoapObject(SettingManager.getServerIpOrDomain(),
				Const.BIZ_CODE_LIST_QurryLockOrder, PropertyUtil.buildRequestXml(map));
		List<LockOrder> list = PropertyUtil.parseBeansToList(c,resultXml);
		Log.d("xml", resultXml);
		return  list;
	}
	
	/**
	 * Sends only terminalType and returns the first appVersion record under the GetAppVersion
	 * business code.
	 */
	public static appVersion GetVersion(
			String terminalType) throws Exception{
		Map<String, String> map = new HashMap<String, String>();
		map.put("terminalType", terminalType);
		Class<appVersion> c = appVersion.class;
		String resultXml = WsApiUtil.loadSoapObject(SettingManager.getServerIpOrDomain(),
				Const.BIZ_CODE_GetAppVersion, PropertyUtil.buildRequestXml(map));
		List<appVersion> list = PropertyUtil.parseBeansToList(c,resultXml);
		Log.d("xml", resultXml);
		return  list.get(0);
	}
}
