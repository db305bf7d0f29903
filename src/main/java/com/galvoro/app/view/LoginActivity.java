/*
 * Login screen for the selected hospital. onCreate reads the stored hospital id and the device id,
 * and sends the user to HospitalListActivity first if no hospital is stored. The login button
 * checks the trimmed name and password, saves the phone number, and calls UserManager.login on a
 * background thread. On success it stores the LoginInfo in the application and opens the class
 * named by the "target" extra, or MainActivity, passing on all original extras. mInfo carries the
 * result text from the worker thread to the toast on the UI thread.
 */
package com.galvoro.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miverel.app.R;
import cn.com.miverel.app.service.PrefManager;
import cn.com.miverel.app.service.SettingManager;
import cn.com.miverel.app.service.UserManager;
import cn.com.miverel.app.view.baseInfo.HospitalListActivity;

import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;
import com.galvoro.app.base.MyApplication;
import com.galvoro.app.entity.LoginInfo;
import com.galvoro.app.util.DialogUtil;
import com.galvoro.app.util.Validator;
import com.galvoro.app.view.my.ChangePassActivity;
import com.galvoro.app.view.my.UserBindActivity;

public class LoginActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private TextView tv_change_hos;// 修改密码
	private TextView tv_login_register;// 用户注册
	private Button btn_login_button;// 登陆验证按钮
	private TextView tv_hospital;// 医院名称
	private EditText et_login_name;
	private EditText et_login_pass;
	
	MyApplication myApplication;
	/**
	 * Reset before each login thread starts; failure text is appended with +=, so without the
	 * reset an earlier attempt's message would also appear.
	 */
	private  String mInfo = "";// 临时变量：登陆提示说明
	private String hospitalid = null;
	/**
	 * The Android id, sent with every login call.
	 */
	private String terminalId = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_activity);
		myApplication = (MyApplication) getApplication();
		hospitalid = PrefManager.getHospitalIdDefault(this);
		terminalId = PhoneUtil.getAndroidId(this);
		SettingManager.init(this);
		initView();

		// 如果未获医院
		if (Validator.isBlank(hospitalid)) {
			// 跳转到医院列表
			Intent i = new Intent(this, HospitalListActivity.class);
			startActivity(i);
			// finish() removes this page, so the hospital list takes its place.
			finish();
		}
		
	}
	
	@Override
	protected void onResume() {
		// Read on every resume, so a hospital name saved while this page was hidden is shown when
		// it returns.
		String hosName = PrefManager.getHospitalNameDefault(this);
		if(!Validator.isBlank(hosName)){
			tv_hospital.setText(hosName);
		}
		super.onResume();
	}

	private void initView() {
		btn_login_button = (Button) findViewById(R.id.btn_login_button);
		et_login_name = (EditText) findViewById(R.id.et_login_name);// 用户名
		et_login_pass = (EditText) findViewById(R.id.et_login_pass);// 密码
		tv_change_hos = (TextView) findViewById(R.id.tv_change_hos);// 修改密码
		tv_login_register = (TextView) findViewById(R.id.tv_login_register);// 用户注册
		tv_hospital = (TextView) findViewById(R.id.tv_hospital);
		tv_hospital.setOnClickListener(this);
		// Prefills the user name with the value saved by the last login attempt.
		String phone = PrefManager.getPhoneNUm(this);
		if (!Validator.isBlank(phone))
			et_login_name.setText(phone);
		btn_login_button.setOnClickListener(this);
		tv_change_hos.setOnClickListener(this);
		tv_login_register.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onClick(View v) {
		// 修改密码
		if (v == tv_change_hos) {
			Intent intent = new Intent(LoginActivity.this, ChangePassActivity.class);
			startActivity(intent);
			
		} else if (v == tv_hospital) {// 选择医院: 列表选定后带同一 target 重开登录页
			startActivity(new Intent(LoginActivity.this, HospitalListActivity.class)
					.putExtra("target", getIntent().getStringExtra("target")));
			finish();
		} else if (v == tv_login_register) {// 新用户注册
			Intent intent = new Intent(LoginActivity.this, UserBindActivity.class);
			startActivity(intent);
			
		} else if (v == btn_login_button) {// 登陆验证

			// Appending "" turns the Editable into a String, and the null check keeps an empty
			// field from failing.
			final String username = et_login_name.getText() == null ? "" : (et_login_name.getText() + "").trim();
			final String userpass = et_login_pass.getText() == null ? "" : (et_login_pass.getText() + "").trim();

			if ("".equalsIgnoreCase(username)) {
				// 用户名为空
				Toast.makeText(this, "请输入您的用户名", Toast.LENGTH_LONG).show();
				et_login_name.clearFocus();
			} else if ("".equals(userpass)) {
				// 密码为空
				Toast.makeText(this, "请输入您的登录密码", Toast.LENGTH_SHORT).show();
				et_login_pass.clearFocus();
			} else {

				// Saved untrimmed and before the result is known, so a failed attempt also updates
				// the prefilled name.
				PrefManager.savePhoneNum(this, et_login_name.getText().toString());
				String credentials = "/" + username + "/" + userpass;
				mInfo = "";// 提示为空 (在登录线程启动之前)
				DialogUtil.showProgress(this);
				new Thread() {
					boolean successHospital;
					private LoginInfo loginInfo;
					@Override
					public void run() {
						// With a blank hospitalid no call is made, successHospital stays false,
						// and the toast shows the empty mInfo.
						if (!Validator.isBlank(hospitalid)) {
							try {
								loginInfo = UserManager.login(username, userpass, terminalId, hospitalid);
								successHospital = true;
								myApplication.setLoginInfo(loginInfo);
								mInfo = "登陆成功！";
							} catch (Exception e) {
								String message = e.getMessage() == null ? "" : e.getMessage();
								String hos = PrefManager.getHospitalNameDefault(LoginActivity.this);
								// The text is the stored hospital name set inside fixed wording,
								// plus the exception message or nothing when it has none.
								mInfo += "登陆到" + hos + "失败!" + message + "\n";
								e.printStackTrace();
							}
						};
						
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								DialogUtil.dismissProgress();
								// Navigation happens only on success, but the toast after this
								// block is shown in both cases.
								if (successHospital) {
									Class targetClass = getCallbackActivityClass();
									if (!successHospital && targetClass.getSuperclass() == LoginHospitalFilterActivity.class) {
										targetClass = MainActivity.class;
									} else {
										targetClass = getCallbackActivityClass();
									}
									Intent intent = new Intent(LoginActivity.this, targetClass);
									// If the target activity is already in the task, the
									// activities above it are closed and it is brought to the
									// front.
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									// Forwards all original extras, including "target", to the
									// destination.
									Bundle extras = getIntent().getExtras();
									if (extras != null) {
										intent.putExtras(extras);
									}
									startActivity(intent);
									finish();
								}
								Toast.makeText(LoginActivity.this, mInfo, Toast.LENGTH_LONG).show();
							}
						});
					
					}
				}.start();
			}
		}
	}

	/**
	 * 获取回调的 Activity
	 * @return
	 */
	protected Class getCallbackActivityClass() {
        // Resolves "target" as a fully qualified class name. A missing extra makes Class.forName
        // throw a NullPointerException, and that or an unknown name falls back to MainActivity.
        String target = getIntent().getStringExtra("target");
        Class targetAct;
        try {
        	targetAct = Class.forName(target);
        }catch (Exception e){
        	e.printStackTrace();
        	targetAct = MainActivity.class;
        }
        
        return targetAct;
    }
}
