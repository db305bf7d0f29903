/*
 * Holds the service base address and the relative paths of server endpoints as string constants,
 * and no code runs here. The base ends with a slash and no path starts with one, so concatenating
 * base and path gives exactly one separator between them. Paths come in several shapes. Some end
 * in a slash and expect a further segment appended. Some hold %s placeholders meant for
 * String.format. Some carry a fixed query string. API_CONSULTATION ends in a bare question mark,
 * ready for parameters.
 */
package com.galvoro.app;

/**
 * The class is final and holds only static constants. Placeholder counts must be matched when
 * formatting: API_PSW_MODIFY and API_UPDATE_PSW take three values, API_UPDATE_TEL two and
 * API_PHONE_REGISTERED one. String.format with fewer arguments throws
 * MissingFormatArgumentException.
 */
public final class ConstICare {
	/********************************* API **************************************/
	/** Url 健康邦 */
	public static final String VALUE_URL_JKB =  "http://www.portal.example/";
	
	/** 处方开药*/
	public static final String API_ADVORDER="mhealth/dhccApi/adv/order/";

	/** 科普-一般症状*/
	public static final String API_SYMPTOM_TO_DISEASE = "dhccApi/science/symptom/";
	
	/** 科普--疾病*/
	public static final String API_DISEASE_DETAIL = "dhccApi/science/diseasedetail/";
	
	/** 科普-药品*/
	public static final String API_DRUG_DETAIL = "dhccApi/science/drugdetail/";
	
	/** 查询-智能导诊 */
	public static final String API_QUERYDISEASE = "mhealth/dhccApi/evalute/disease";
	
	/** 查询-智能导诊 问题列表*/
	public static final String API_QUERYDISEASEQUESTION ="mhealth/dhccApi/evalute/riskitem";
	/**
	 * Shares the evalute prefix with the two paths above and, like API_QUERYDISEASE, has no
	 * trailing slash, unlike API_LIST_RISK below.
	 */
	public static final String API_RSKPERSON ="mhealth/dhccApi/evalute/riskperson";
	/** 查询--智能导诊列表*/
	public static final String API_LIST_RISK ="mhealth/dhccApi/evalute/listRiskRecords/";
	
	/**注册--手机号码注册*/
	public static final String API_PHONEVALIDATE = "mhealth/dhccApi/user/validUser/2/";
	
	
	/** 修改密码 */
	public static final String API_PSW_MODIFY ="mhealth/dhccApi/user/updatePwdByVeriCode/%s/%s/%s";
	/** 注册--验证用户名是否存在*/
	public static final String API_USERNAME_VALIDATE = "mhealth/login/loginCtrl.htm?BLHMI=validate";
	/** 注册--提交注册信息*/
	public static final String API_RIGISTER = "mhealth/dhccApi/user/register";
	
	/** 省列表*/
	public static final String API_LIST_PROVINCE = "mhealth/dhccApi/provinceCity/province/";
	
	/** 市列表*/
	public static final String API_LIST_CITY = "mhealth/dhccApi/provinceCity/city/";
	
	/** 上传图片 */
	public static final String API_FILE_UPLOAD = "mhealth/mupload/muploadCtrl.htm?BLHMI=msave";
	/** 删除图片 */
	public static final String API_FILE_DEL = "mhealth/mupload/muploadCtrl.htm?BLHMI=mdel";
	
	/** 登录*/
	 public static final String API_USERLOGIN = "mhealth/dhccApi/user/login";
	 
	 /**登录-用户密码修改 */
	 public static final String API_UPDATE_PSW = "mhealth/dhccApi/user/update/1/%s/%s/%s";
	 /**登录-找回密码*/
	 public static final String API_FINDPASS = "mhealth/dhccApi/user/updatePwdByVeriCode/";
	 /**登录-手机号是否可用。已注册不不可用*/
	 public static final String API_PHONE_REGISTERED = "mhealth/dhccApi/user/validUser/2/%s";
	 
	 /** 个人中心--修改电话号码*/
	 public static final String API_UPDATE_TEL = "mhealth/dhccApi/user/tel/1/%s/%s";
	 /**个人中心-绑定手机-- 发送验证码 */
	 public static final String API_SENDSMS = "mhealth/dhccApi/user/sendsms";
	 /**个人中心-绑定手机-验证码验证 */
	 public static final String API_VALIDITCODE = "mhealth/dhccApi/user/validit";
	 
	 /**购买渠道-- （互联网医院服务)*/
	 public static final String API_LIST_ASK_WAY = "mhealth/dhccApi/consultation/method/";
	 
	 /** 医生列表(咨询) */
	 public static final String API_LIST_DOCT = "mhealth/dhccApi/consultation/doctorList/";
	
	 /**病历流程图*/
	public static final String API_CONSULTATION = "mhealth/dhccApi/consultation/disease?";
		 
	/**留言保存*/
	public static final String API_ASK_SAVE_MSG= "mhealth/dhccApi/adv/sendreply";
	/**留言列表*/
	public static final String API_ASK_LIST_MSG= "mhealth/dhccApi/adv/reply/";
 	
	 /**
	  * Ends with a slash, so the next path segment is appended directly to it.
	  */
	 public static final String API_ASK_BILL_SAVE= "mhealth/dhccApi/consultation/save/";
	 
	 /**
	  * Also under the consultation prefix and slash-terminated, so it takes an appended segment
	  * the same way.
	  */
	 public static final String API_ADVQUESTION = "mhealth/dhccApi/consultation/advQuestion/";
		
	/** (互联网智能医院)获取科室信息 */
	 public static final String API_DEPARTMENT = "mhealth/dhccApi/consultation/department";
	 /** (互联网智能医院)根据 科室信息 获取下一级子科室*/
	 public static final String API_DEPARTMENTSUB = "mhealth/dhccApi/consultation/departmentSub/";
	
	}
