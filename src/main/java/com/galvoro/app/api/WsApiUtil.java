/*
 * Sends one SOAP 1.1 RequestSubmit call. The request XML is escaped through AES.replaceUrl and
 * sent together with a request code as two properties. The RequestSubmitResult property of the
 * reply is run through AES.decrypt and then URL-decoded as UTF-8. Connect and socket failures are
 * rethrown as a plain Exception with a fixed message, while IO and XML parse errors pass through
 * unchanged.
 */
package com.galvoro.app.api;

import cn.com.miverel.app.util.AES;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.URLDecoder;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WsApiUtil {
	static final String SERVICE_NS = "http://www.service.example";
	
	
	public static void main(String[] args){
		
	}
	
	public static String loadSoapObject(String address, String requestCode, String requestXml) throws Exception{
		String retData = null;
		String methodName = "RequestSubmit";
		String temprequestXml =AES.replaceUrl(requestXml);//包含特殊字符要转义
		SoapObject rpc = new SoapObject(SERVICE_NS, methodName);

		rpc.addProperty("RequestCode", requestCode);
		rpc.addProperty("RequestXML", temprequestXml);
		//创建SOAP信息 SoapEnvelope.VER11即soap的版本为v1.1,目前所用的服务都为此版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = rpc;// 设置SoapEnvelope对象的bodyOut元素
		HttpTransportSE ht = new HttpTransportSE(address);//ksoap2提供的方法，指向wsdl文档
		try {
			ht.call(SERVICE_NS + "/" + methodName, envelope);// SOAP通讯完成，开始调用远程Web Service
			if (envelope.getResponse() != null) {
				SoapObject result = (SoapObject) envelope.bodyIn;//取出服务返回的对象
				Object resultChildObject = result.getProperty(methodName + "Result");//取得返回结果
				retData = URLDecoder.decode(AES.decrypt(resultChildObject.toString()),"UTF-8");
			}

		} catch (ConnectException e) {
			throw new Exception("服务器连接中断！");
		}catch (SocketException e) {
			throw new Exception("服务器连接中断！");
		}catch (IOException e) {
			throw e;
		}catch (XmlPullParserException e) {
			throw e;
		}catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		} finally {
			// Runs whether the call returned or threw, so the HTTP connection is released on every
			// outcome of the call.
			ht.getServiceConnection().disconnect();
		}
		// Stays null when the envelope carried no response, so callers must handle a null result.
		return retData;
	}
}
