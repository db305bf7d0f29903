/*
 * Handles account and patient-binding actions: logout, login, password reset and change, patient
 * lookup, version query and SMS verification codes. Most requests are built from a ParamUser bean
 * given to PropertyUtil.buildRequestXml, while sendMobileCode uses a map. Each request goes
 * through WsApiUtil.loadSoapObject to the address from SettingManager, and the reply becomes a
 * BaseBean status, the first parsed bean, or derived rows. loadPatInfoProperties reuses
 * loadPatInfo, so both share the same lookup request.
 */
package cn.com.miverel.app.service;

import android.app.Activity;

import cn.com.miverel.app.Const;
import cn.com.miverel.app.entity.appVersion;
import cn.com.miverel.app.entity.BaseBean;
import cn.com.miverel.app.entity.LabelValue;
import cn.com.miverel.app.entity.ParamUser;
import cn.com.miverel.app.entity.Patinfo;
import cn.com.miverel.app.util.PropertyUtil;

import com.galvoro.app.api.WsApiUtil;
import com.galvoro.app.entity.LoginInfo;
import com.galvoro.app.exception.BindException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserManager {
	
	/**
	 * Clears every entry in the PARAM preferences, which is where the cached user details live.
	 * Any exception is printed and swallowed, so a failed clear still returns normally.
	 */
	public static void logout(Activity ctx){
		try {
			//注销,清楚所有缓存的用户信息
			PrefManager.getSharedPreferences_PARAM(ctx).edit().clear().commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 重置密码
	 * @param param 用户参数
	 * @return
	 * @throws Exception 
	 */
	public static BaseBean resetPassword(ParamUser param) throws Exception{
		// getServerUrl gives the same address as getServerIpOrDomain.
		String url = SettingManager.getServerUrl();
		String requestXml = PropertyUtil.buildRequestXml(param);
		String resultXml = WsApiUtil.loadSoapObject(
				url,
				Const.BIZ_CODE_LOSE_PSW, requestXml);

		return PropertyUtil.parseToBaseInfo(resultXml);
	}
	
	/**
	 * 绑定 / 解绑 患者
	 * @param param 用户参数
	 * @return
	 * @throws BindException 
	 */
	public static BaseBean bindOrCancel(ParamUser param) throws BindException{
		try {
			String url = SettingManager.getServerUrl();
			String requestXml = PropertyUtil.buildRequestXml(param);
					
			String resultXml = WsApiUtil.loadSoapObject(
					url,
					Const.BIZ_CODE_BIND_OR_CANCEL, requestXml);

			return PropertyUtil.parseToBaseInfo(resultXml);
		} catch (Exception e) {
			throw new BindException("绑定患者信息异常!");
		}
	}
	
	/**
	 * 登录
	 * @param phoneNo
	 * @param passWord
	 * @param terminalId
	 * @param hospitalId
	 * @return
	 * @throws Exception 
	 */
	public static LoginInfo login(String phoneNo,
			String passWord,
			String terminalId,
			String hospitalId) throws Exception{
		// Only the phone number, password and terminal ID are copied into the request bean.
		ParamUser u = new ParamUser();
		u.setPhoneNo(phoneNo);
		u.setPassWord(passWord);
		u.setTerminalId(terminalId);
		
		Class<LoginInfo> c = LoginInfo.class;
		String url = SettingManager.getServerUrl();
		String requestXml = PropertyUtil.buildRequestXml(u);
		String resultXml = WsApiUtil.loadSoapObject(
				url,
				Const.BIZ_CODE_LOGIN, requestXml);
		List<LoginInfo> list = PropertyUtil.parseBeansToList(c,resultXml);
		// Throws IndexOutOfBoundsException when the reply holds no LoginInfo record.
		return  list.get(0);
	}
	
	
	/**
	 * 查询患者信息
	 * @return
	 * @throws Exception 
	 */
	public static Patinfo loadPatInfo(String patientCard,
			String cardType,
			String phoneNo,
			String passWord,
			String terminalId,
			String hospitalId,
			String idNo) throws Exception{
		// All seven arguments are copied into the bean, so the service can match the patient by
		// card, card type or ID number.
		ParamUser param = new ParamUser();
		param.setPatientCard(patientCard);
		param.setCardType(cardType);
		param.setPhoneNo(phoneNo);
		param.setPassWord(passWord);
		param.setTerminalId(terminalId);
		param.setHospitalId(hospitalId);
		param.setIdNo(idNo);
		
		Class<Patinfo> c = Patinfo.class;
		String url = SettingManager.getServerUrl();
		String requestXml = PropertyUtil.buildRequestXml(param);
		String resultXml = WsApiUtil.loadSoapObject(
				url,
				Const.BIZ_CODE_PATINFO, requestXml);
		List<Patinfo> list = PropertyUtil.parseBeansToList(c,resultXml);
		return list.get(0);
	}
	
	/**
	 * 获取患者属性
	 * @param patientCard 就诊卡号
	 * @param cardType 卡类型
	 * @param phoneNo 手机号码
	 * @param passWord 卡密码
	 * @param terminalId 终端ID
	 * @param hospitalId 医院ID
	 * @param idNo 身份证号
	 * @return 标签与值的列表
	 * @throws Exception 
	 */
	public static List<LabelValue> loadPatInfoProperties(String patientCard,
			String cardType,
			String phoneNo,
			String passWord,
			String terminalId,
			String hospitalId,
			String idNo) throws Exception{
		// Runs the full patient lookup and then flattens it into ten labelled rows, in a fixed
		// order for display.
		Patinfo p = loadPatInfo(patientCard, cardType, phoneNo, passWord	, terminalId,
				hospitalId, idNo);
		List<LabelValue> list = new ArrayList<LabelValue>();
		list.add(new LabelValue("姓名：", p.patientName));
		list.add(new LabelValue("性别：" , p.sex));
		list.add(new LabelValue("病人类型：" ,p.patType));
		// This row echoes the caller's phoneNo argument rather than a field from the reply.
		list.add(new LabelValue("手机号码：", phoneNo));
		list.add(new LabelValue("出生日期：" , p.dob));
		list.add(new LabelValue("家庭住址：" ,p.address));
		list.add(new LabelValue("证件号码：" ,p.idNo));
		list.add(new LabelValue("就诊卡号：", p.patientCard));
		list.add(new LabelValue("卡内余额：" , p.balance));
		list.add(new LabelValue("医保标识：" ,  p.insuFlag));
		return list;
	}

	
	/**
	 * 修改密码
	 * @param phoneNo 
	 * @param passWord 
	 * @param newPassWord 
	 * @param terminalId 
	 * @return
	 * @throws Exception 
	 */
	public static BaseBean updatePassword(String phoneNo,
			String passWord,
			String newPassWord,
			String terminalId) throws Exception{
		// The bean carries both the current password and the new one.
		ParamUser u = new ParamUser();
		u.setPhoneNo(phoneNo);
		u.setPassWord(passWord);
		u.setTerminalId(terminalId);
		u.setNewPassWord(newPassWord);
		
		String url = SettingManager.getServerUrl();
		String requestXml = PropertyUtil.buildRequestXml(u);
		String resultXml = WsApiUtil.loadSoapObject(
				url,
				Const.BIZ_CODE_UPDATE_PSW, requestXml);
		
		return PropertyUtil.parseToBaseInfo(resultXml);
	}

	/**
	 * Sends an empty request body, and the reply's first appVersion is returned. An empty reply
	 * throws IndexOutOfBoundsException.
	 */
	public static appVersion queryVersion() throws Exception{
		Class<appVersion> c = appVersion.class;
		String resultXml = WsApiUtil.loadSoapObject(
				SettingManager.getServerIpOrDomain(),
				Const.BIZ_CODE_QUERY_VERSION, "");
		return PropertyUtil.parseBeansToList(c,resultXml).get(0);
	}
	
	/**
	 * 发送验证码接口
	 * @param phoneNo 手机号码
	 * @param hospitalId 医院ID
	 * @param patientId 病人ID
	 * @param msgContent 短信内容 (验证码由服务器生成并附在其后)
	 * @return
	 * @throws Exception
	 */
	public static BaseBean sendMobileCode(String phoneNo, String hospitalId
			, String patientId, String msgContent) throws Exception {
		// The server generates the code and appends it to msgContent, per the existing doc
		// comment, so msgContent is only the message text before the code.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", phoneNo);
		map.put("hospitalId", hospitalId);
		map.put("patientId", patientId);
		map.put("msgContent", msgContent);
		
		String requestXml = PropertyUtil.buildRequestXml(map);
		String resultXml = WsApiUtil.loadSoapObject(SettingManager.getServerIpOrDomain()
				, Const.BIZ_CODE_SEND_CODE, requestXml);
		return PropertyUtil.parseToBaseInfo(resultXml);
	}
}
