/*
 * Guards screens that need both a chosen hospital and a login. On creation it reads the stored
 * HOSPITAL_ID and the in-memory login, and sends the user to hospital selection first, or to login
 * only when a hospital is already set.
 */
package com.galvoro.app.base;

import android.os.Bundle;

import com.galvoro.app.entity.LoginInfo;
import com.galvoro.app.service.PrefManagerICare;
import com.galvoro.app.util.Validator;

/**
 * <p>
 * Description:必须登陆才能访问的
 */
public abstract class LoginHospitalFilterActivity extends BaseActivity{
	protected LoginInfo mLogin;
    public void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
     	String hospitalId=PrefManagerICare.getFromPref(this, "HOSPITAL_ID");
    	mLogin=getCurrUserHospital();
    	
    	if(Validator.isBlank(hospitalId)){
    		this.toHospitalActivity();
    		finish();
    	}else if(mLogin==null){
    		// Passes this class name so login can return here.
    		this.toLoginActivity(this.getClass().getName());
    		finish();
    	}
    }
    	/* 
     * 获取登陆信息
     */
	@Override
	public LoginInfo getCurrUserHospital() {
		MyApplication myapp =getMyApplication();
		return myapp.getCurrUserHospital();
	}
    
}
