/*
 * Builds the SOAP endpoint address. A stored PrefManager flag chooses the intranet or the internet
 * base URL, and "/PublicServiceSoap?wsdl" is appended to it.
 */
package cn.com.miverel.app.service;

import android.content.Context;

public class SettingManager {
	
	/**
	 * Stays null until init runs, and every address lookup passes it to PrefManager.
	 */
	private static Context ctx = null;
	
	public static void init(Context c){
		SettingManager.ctx = c;
	}
	
	/**
	 * Gives the same result as getServerIpOrDomain.
	 */
	public static String getServerUrl(){
		return getServerIpOrDomain();
	}
	
	public static String getServerIpOrDomain(){
		boolean isIn = PrefManager.isIntra(ctx);
		String head;
		if(isIn){
			head = PrefManager.getUrl4Intra(ctx).toString();
		}else{
			head = PrefManager.getUrl4Inter(ctx).toString();
		}
		return head+"/PublicServiceSoap?wsdl";
	}
	
	
}
