/*
 * Lazily created singleton that handles phone login. It copies the credentials into a ParamUser,
 * serializes it to request XML, sends that through WsApiUtil with operation code "20103", and
 * parses the reply XML into LoginInfo beans, returning the first one.
 */
package com.galvoro.app.service;

import cn.com.miverel.app.entity.ParamUser;
import cn.com.miverel.app.util.PropertyUtil;

import com.galvoro.app.api.WsApiUtil;
import com.galvoro.app.entity.LoginInfo;

public class UserService{

	/** 唯一实例 */
	private static UserService instance;

	/**
	 * 私有化构造函数
	 */
	private UserService() {

	}

	/**
	 * 获取单例
	 * */
	public static synchronized UserService getInstance() {
		// Because the method is static synchronized, concurrent first calls create only one
		// instance.
		if (instance == null) {
			instance = new UserService();
		}
		return instance;
	}
	/**
	 * 
	 * 手机端登陆
	 * 
	 * @param phoneNo
	 *            手机号
	 * @param passWord
	 *            密码
	 * @param terminalId
	 *            手机ID
	 */
	public LoginInfo loginPocketHospital(String url, String phoneNo,
			String passWord, String terminalId) throws Exception {
		ParamUser param = new ParamUser();
		param.phoneNo = phoneNo;
		param.passWord = passWord;
		param.terminalId = terminalId;
		Class<LoginInfo> clazz = LoginInfo.class;
		String requestXml = PropertyUtil.buildRequestXml(param);
		String resultXml = WsApiUtil.loadSoapObject(url,"20103", requestXml);
		return PropertyUtil.parseBeansToList(clazz, resultXml).get(0);
	}
}
