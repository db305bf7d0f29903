/*
 * Resets a phone account's password. The bind button's click checks the phone, the password pair,
 * the patient card and the ID number in order, stopping at the first failure with a toast. It then
 * builds a ParamUser and ChangePass sends it through UserManager.resetPassword on a worker thread.
 * onResume pre-fills the phone from the current hospital login. The result toast is shown on the
 * UI thread, and the screen stays open whether the reset succeeds or fails.
 */
package com.galvoro.app.view.my;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.BaseBean;
import cn.com.miverel.app.entity.ParamUser;
import cn.com.miverel.app.service.PrefManager;
import cn.com.miverel.app.service.UserManager;
import cn.com.miverel.app.util.Validator;

import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.BaseActivity;
import com.galvoro.app.entity.LoginInfo;

public class ChangePassActivity extends BaseActivity implements
		OnClickListener {
	EditText et_phone;
	EditText et_pwd;
	EditText et_pwd_next;
	EditText et_idNo;
	EditText et_patientCard;
	Button btn_bind;
	Button btn_cancel;
	private String mInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepass);
		PrefManager.getHospitalNameDefault(this);
		this.setTitle("重置密码");
		PrefManager.getHospitalIdDefault(this);
		initView();
	}

	private void initView() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		// The 11-character cap matches the exact-length check in onClick; the filter stops longer
		// input, but shorter numbers are still rejected only at click time.
		et_phone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd.setSingleLine();
		et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		et_pwd_next = (EditText) findViewById(R.id.et_pwd_next);
		et_pwd_next.setSingleLine();
		et_pwd_next.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_pwd_next.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		et_idNo = (EditText) findViewById(R.id.et_idNo);
		et_idNo.setSingleLine();
		// Caps the ID number at 18 characters; onClick checks only that it is not blank, not its
		// length.
		et_idNo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		et_patientCard = (EditText) findViewById(R.id.et_patientCard);
		et_patientCard.setSingleLine();
		btn_bind = (Button) findViewById(R.id.btn_bind);
		btn_bind.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		// onResume runs after onCreate has bound the views, and it overwrites any typed phone each
		// time the screen returns to the foreground.
		LoginInfo mUser=getCurrUserHospital();
		if(mUser!=null){
			et_phone.setText(mUser.getPhoneNo());
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		String phone = "";
		String psw = "";
		String pswNext = "";
		ParamUser u = new ParamUser();
		if (v == btn_bind) {
			// 验证页面数据
			phone = et_phone.getText()==null?"":(et_phone.getText()+"").trim();
			// The length test alone already rejects the empty string; for example, a 10-digit
			// entry fails here.
			if ("".equals(phone)||phone.length()!=11) {
				Toast.makeText(this, "输入的手机号不合法，手机号码11位。", Toast.LENGTH_LONG).show();
				return;
			} else {
				u.setPhoneNo(phone);
			}

			psw = (et_pwd.getText()==null)?"":(et_pwd.getText()+"").trim();
			if ("".equals(psw)) {
				Toast.makeText(this, "请输入您的登录密码!", Toast.LENGTH_LONG).show();
				return;
			} else if (psw.length() < 6) {
				Toast.makeText(this, "密码长度应该大于6位!", Toast.LENGTH_LONG).show();
				return;
			}
			u.setPassWord(psw);
			
			pswNext = (et_pwd_next.getText()==null)?"":(et_pwd_next.getText()+"").trim();
			if ("".equals(pswNext) ) {
				Toast.makeText(this, "请输入您的确认密码!", Toast.LENGTH_LONG).show();
				return;
			}
			else if (!psw.equals(pswNext)) {
				Toast.makeText(this, "您两次输入的密码不一致，请确认!", Toast.LENGTH_LONG).show();
				return;
			}
			
			// The new password is the same confirmed value already stored as the password.
			u.setNewPassWord(psw);

			// Unlike the phone and passwords, the card and ID number are not trimmed; emptiness is
			// whatever Validator.isBlank decides.
			String card = et_patientCard.getText().toString();
			if (Validator.isBlank(card)) {
				Toast.makeText(this, "请输入您的就诊卡号!", Toast.LENGTH_LONG).show();
				return;
			} else {
				u.setPatientCard(card);
			}
			
			String idNo = et_idNo.getText().toString();
			if (Validator.isBlank(idNo)) {
				Toast.makeText(this, "请输入您的身份证号!", Toast.LENGTH_LONG).show();
				return;
			} else {
				u.setIdNo(idNo);
			}
			
			String terminalId=PhoneUtil.getImei(this);
			u.setTerminalId(terminalId);
			u.setTerminalType("android");
			// The hospital id is the chosen one from preferences; the action is a fixed value.
			u.setHospitalId(PrefManager.getHospitalIdDefault(this));
			u.setAction("B");//绑定
			ChangePass(u);
		}
	}

	
	private void ChangePass(final ParamUser param) {
		new Thread() {
			// b is never null when the UI runnable reads it, because the catch block replaces it
			// with a "-1" result.
			private BaseBean b;
			String msg = null;

			public void run() {
				try {
					b = UserManager.resetPassword(param);
					// If resetPassword returns null, this call throws, and the catch turns that
					// into a failure result.
					msg=b.getResultDesc();
				} catch (Exception e) {
					e.printStackTrace();
					b = new BaseBean();
					b.setResultCode("-1");
					b.setResultDesc(e.getMessage());
				}
				// The toast has to be shown on the UI thread, so the result is handed back through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						if (!"0".equals(b.getResultCode())) {
							// Both branches overwrite the msg taken from the server, so only the
							// result code picks the toast, and the description appears only on
							// failure.
							msg="密码重置失败！"+ b.getResultDesc();
						}else{
							msg="密码重置成功!";
						}
						ChangePassActivity.this.showToast(msg);

					}
				});
			}
		}.start();
	}

}
