package cn.com.miverel.app.service;

import cn.com.miverel.app.Const;
import cn.com.miverel.app.entity.GuidInfo;
import cn.com.miverel.app.util.PropertyUtil;

import com.galvoro.app.api.WsApiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 就诊向导管理
 */
public class GuidManager {

	/**
	 * 查询就诊向导信息
	 * @param phoneNo 登陆电话号码
	 * @param terminalId 注册ID
	 * @param terminalType 终端类型
	 * @param patientCard 卡号
	 * @param admId  HIS数据库中病人就诊记录的ID
	 * @param patientId HIS数据库中病人ID
	 * @param hospitalId 医院ID
	 * @return
	 * @throws Exception
	 */
	public static List<GuidInfo> loadGuidInfo(String phoneNo,String terminalId,String terminalType,String patientCard,String patientId,String admId,String hospitalId) throws Exception{
		
		// This sends seven patient and terminal fields under 20801 to the configured server
		// address. Any failure in the SOAP call or the parse propagates to the caller, and no
		// result is cached.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("terminalId", terminalId);
		map.put("terminalType", terminalType);
		map.put("hospitalId", hospitalId);
		map.put("patientCard", patientCard);
		map.put("admId", admId);
		map.put("patientId", patientId);
		
		Class<GuidInfo> clz = GuidInfo.class;
		String serviceCode = Const.BIZ_CODE_GUID;
		String serviceUrl = SettingManager.getServerIpOrDomain();
		String requestXml = PropertyUtil.buildRequestXml(map);
		String resultXml = WsApiUtil.loadSoapObject(serviceUrl, serviceCode, requestXml);
		return PropertyUtil.parseBeansToList(clz, resultXml);
	}
	
}
