/*
 * Wraps the app's health-server calls behind one lazily created shared instance that holds no
 * other state. Each method builds an endpoint URL from its arguments and calls RequestUtil to GET
 * it, or to POST JSON. It parses the reply with Gson into a result type. Most methods catch every
 * exception and return a result object carrying a failure message instead of throwing.
 * listPosibleDisease instead lets errors reach the caller.
 */
package com.galvoro.app.view;

import com.solsanix.core.util.LogMe;
import com.solsanix.core.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.entity.DiseaseQuestionResult;
import com.galvoro.app.entity.DiseaseSendResult;
import com.galvoro.app.entity.DiseaseTResult;
import com.galvoro.app.entity.HealthDiseaseResult;
import com.galvoro.app.entity.PosibleInfo;
import com.galvoro.app.entity.RiskRecord4Json;
import com.galvoro.app.entity.TestParams;

public class DiseaseService {
	private static DiseaseService diseaseService;
	private DiseaseService() {

	}

	/**
	 * Synchronized so concurrent first calls still create a single instance.
	 */
	public static synchronized DiseaseService getInstance() {
		if (diseaseService == null) {
			diseaseService = new DiseaseService();
		}
		return diseaseService;
	}
	
	/**
	 * Any network or parse exception is turned into a record with success false and an error
	 * message.
	 */
	public RiskRecord4Json listRiskRecord(String userId, int pageNo){
		String url = "http://www.healthapp.example/mhealth/dhccApi/evalute/listRiskRecords/"+userId+"?pageNo="+pageNo;
		LogMe.d("URL",url);
		RiskRecord4Json data;
		try{
			String json = RequestUtil.getRequest(url, true);
			LogMe.d("json",json);
			Gson g = new Gson();
			data = g.fromJson(json, new TypeToken<RiskRecord4Json>(){}.getType());
		}catch(Exception e){
			data = new RiskRecord4Json();
			data.success = false;
			data.msg = "请求服务器异常！";
			e.printStackTrace();
		}
		return data;
	}
	
	public DiseaseTResult getDiseaseResult(String valuestr){
		String url = "";
		String diseaseResult = null;
		String mInfo = "";
	    // valuestr follows the '?' directly, so the caller supplies the whole query string, e.g.
	    // "a=1&b=2".
	    url = "http://www.healthapp.example/mhealth/dhccApi/consultation/disease?"+valuestr;
	    LogMe.d("URL", url);
        DiseaseTResult	dtr = null;
    	try
    	{
    		diseaseResult = RequestUtil.getRequest(url, true);
    		LogMe.d("result", diseaseResult);
		    Gson g = new Gson();
			dtr = g.fromJson(diseaseResult, new TypeToken<DiseaseTResult>(){}.getType());
    	} catch (Exception e) {
			mInfo = "请求服务器异常，" + e.getMessage();
			e.printStackTrace();
		}
        // mInfo is still empty after a successful parse, so a reply without a message ends up with
        // an empty message rather than null.
        if (dtr!=null && dtr.msg==null) // 不覆盖服务器带回的消息
        {
        	dtr.setMsg(mInfo);
        }
        // A null result, from an exception or from a body that parses to nothing, is replaced by
        // an object whose message reports the failure.
        if(dtr==null){
        	dtr = new DiseaseTResult();
        	dtr.setMsg("请求失败");
        }
    	return dtr;
	}
	
	/**
	 * This overload calls a fixed endpoint with no arguments and uses the same message and
	 * fallback rules as the method above.
	 */
	public HealthDiseaseResult getDiseaseResult(){
		String url = "";
		String diseaseResult = null;
		String mInfo = "";
	    url = "http://www.healthapp.example/mhealth/dhccApi/evalute/disease";
	    LogMe.d("URL", url);
        HealthDiseaseResult hdr = null;
    	try
    	{
    		diseaseResult = RequestUtil.getRequest(url, true);
    		LogMe.d("result", diseaseResult);
		    Gson g = new Gson();
			hdr = g.fromJson(diseaseResult, new TypeToken<HealthDiseaseResult>(){}.getType());
    	} catch (Exception e) {
			mInfo = "请求服务器异常，" + e.getMessage();
			e.printStackTrace();
		}
        if (hdr!=null && hdr.msg==null) // 不覆盖服务器带回的消息
        {
        	hdr.setMsg(mInfo);
        }
        if(hdr==null){
        	hdr = new HealthDiseaseResult();
        	hdr.success = false;
        	hdr.setMsg("请求失败");
        }
    	return hdr;
	}
	
	public HealthDiseaseResult searchDiseaseResult(String valueStr){
		String url = "";
		String diseaseResult = null;
		String mInfo = "";
	    // valueStr is appended straight to the path with no separator, so the caller must include
	    // its own "/" or "?".
	    url = "http://www.healthapp.example/mhealth/dhccApi/evalute/disease"+valueStr;
	    LogMe.d("URL", url);
        HealthDiseaseResult hdr = null;
    	try
    	{
    		diseaseResult = RequestUtil.getRequest(url, true);
    		LogMe.d("result", diseaseResult);
		    Gson g = new Gson();
			hdr = g.fromJson(diseaseResult, new TypeToken<HealthDiseaseResult>(){}.getType());
    	} catch (Exception e) {
			mInfo = "请求服务器异常，" + e.getMessage();
			e.printStackTrace();
		}
        if (hdr!=null && hdr.msg==null) // 不覆盖服务器带回的消息
        {
        	hdr.setMsg(mInfo);
        }
        if(hdr==null){
        	hdr = new HealthDiseaseResult();
        	hdr.success = false;
        	hdr.setMsg("请求失败");
        }
    	return hdr;
	}
	public DiseaseQuestionResult getDiseaseQuestionResult(String valuestr){
		String url = "";
		String diseaseResult = null;
		String mInfo = "";
	    url = "http://www.healthapp.example/mhealth/dhccApi/evalute/riskitem"+valuestr;
	    LogMe.d("URL", url);
        DiseaseQuestionResult	dqr = null;
    	try
    	{
    		diseaseResult = RequestUtil.getRequest(url, true);
    		LogMe.d("result", diseaseResult);
		    Gson g = new Gson();
			dqr = g.fromJson(diseaseResult, new TypeToken<DiseaseQuestionResult>(){}.getType());
    	} catch (Exception e) {
			mInfo = "请求服务器异常，" + e.getMessage();
			e.printStackTrace();
		}
        if (dqr!=null && dqr.msg==null) // 不覆盖服务器带回的消息
        {
        	dqr.setMsg(mInfo);
        }
        if(dqr==null){
        	dqr = new DiseaseQuestionResult();
        	// success is set through a String-typed setter, hence the text "false".
        	dqr.setSuccess("false");
        	dqr.setMsg("请求失败");
        }
    	return dqr;
	}
	public DiseaseSendResult sendDiseaseQuestionResult(TestParams params){
		String url = "";
		String result = null;
		DiseaseSendResult dsr;
	    url = "http://www.healthapp.example/mhealth/dhccApi/evalute/riskperson";
	    try {
	    	Gson gson = new Gson();
			// params is serialized to JSON and sent as the POST body; only an exception produces
			// the fallback result.
			String json = gson.toJson(params);
			result = RequestUtil.postJson(url, json);
			Gson g = new Gson();
			dsr = g.fromJson(result, new TypeToken<DiseaseSendResult>(){}.getType());
		} catch (Exception e) {
			dsr = new DiseaseSendResult();
			dsr.setMsg("请求服务器异常!");
			e.printStackTrace();
		}
    	return dsr;
	}
	
	/**
	 * Unlike the other methods, failures propagate to the caller; sids is appended to the path as
	 * given.
	 */
	public PosibleInfo listPosibleDisease(final boolean isMan,final String age,String sids) throws Exception{
		String json = RequestUtil.getRequest("http://www.healthapp.example/dhccApi/science/symptom/" + sids,true);
		// The date format lets timestamps in this pattern parse into date fields of the result.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create(); 
		return gson.fromJson(json, new TypeToken<PosibleInfo>(){}.getType());
	}
}
