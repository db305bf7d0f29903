/*
 * Loads and submits patient satisfaction surveys over the same SOAP service the other managers
 * use. Both methods build request XML from a map of strings, send it to SettingManager's address
 * under a survey business code, and parse the reply.
 */
package cn.com.miverel.app.service;

import cn.com.miverel.app.Const;
import cn.com.miverel.app.entity.BaseBean;
import cn.com.miverel.app.entity.SurObj;
import cn.com.miverel.app.util.PropertyUtil;

import com.galvoro.app.api.WsApiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 患者评价满意度工具类
 */
public class SurveryManager {
	/**
	 * Lists the survey items for one visit, identified by admId together with the patient and the
	 * terminal. The parameter order differs from the map order, with hospitalId last, so callers
	 * must follow the signature.
	 */
	public static List<SurObj> listSurObj(
			String phoneNo, 
			String terminalId, 
			String terminalType,
			String patientCard, 
			String patientId,
			String admId,
			String hospitalId)  throws Exception{
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("terminalId", terminalId);
		map.put("terminalType", terminalType);
		map.put("hospitalId", hospitalId);
		map.put("patientCard", patientCard);
		map.put("admId", admId);
		map.put("patientId", patientId);
		Class<SurObj> c = SurObj.class;
		String resultXml = WsApiUtil.loadSoapObject(SettingManager.getServerIpOrDomain(), Const.BIZ_CODE_LIST_SURVEY, PropertyUtil.buildRequestXml(map));
		// The whole parsed list is returned without taking the first element, so an empty reply
		// gives an empty list.
		return PropertyUtil.parseBeansToList(c,resultXml);
	
	
	}
	
	/**
	 * Submits one survey answer: surUser, surClass and surNote, added to the visit and patient
	 * identifiers.
	 */
	public static BaseBean postSurObj(
			String phoneNo,
			String terminalId,
			String terminalType,
			String hospitalId,
			String patientCard,
			String patientId,
			String admId,
			String surUser,
			String surClass,
			String surNote
			) throws Exception
			
		{
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("terminalId", terminalId);
		map.put("terminalType", terminalType);
		map.put("hospitalId", hospitalId);
		map.put("patientCard", patientCard);
		map.put("patientId", patientId);
		map.put("admId", admId);
		map.put("surUser", surUser);
		map.put("surClass", surClass);
		map.put("surNote", surNote);
		String resultXml = WsApiUtil.loadSoapObject(SettingManager.getServerIpOrDomain(), Const.BIZ_CODE_POST_SURVEY, PropertyUtil.buildRequestXml(map));
		// The reply is read as a plain BaseBean rather than a list, so the result carries only the
		// service's generic status fields.
		return PropertyUtil.parseToBaseInfo(resultXml);
		
	
	}
	
	
}
