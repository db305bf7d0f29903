/*
 * Binds a phone account to the hospital stored in preferences. onCreate opens the hospital list
 * when no hospital id is saved and pre-fills the patient card from the current login. The bind
 * button's click validates the phone and password pair, then the card and ID number, left-pads the
 * card to 12 digits and builds a ParamUser with action "B". MemberRegister sends it through
 * UserManager.bindOrCancel on a worker thread. Back on the UI thread, it shows the result,
 * finishes and opens LoginActivity in every outcome.
 */
package com.galvoro.app.view.my;

import android.content.Intent;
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
import cn.com.miverel.app.view.baseInfo.HospitalListActivity;

import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.BaseActivity;
import com.galvoro.app.entity.LoginInfo;
import com.galvoro.app.view.LoginActivity;

public class UserBindActivity extends BaseActivity implements
		OnClickListener {
	EditText et_phone;
	EditText et_pwd;
	EditText et_pwd_next;
	EditText et_idNo;
	EditText et_patientCard;
	Button btn_bind;
	Button btn_cancel;
	private LoginInfo mLogin;
	private String mInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
		String hos=PrefManager.getHospitalNameDefault(this);
		this.setTitle("绑定医院信息"+hos);
		String hosId=PrefManager.getHospitalIdDefault(this);
		// startActivity does not stop this activity, so onCreate carries on and the form stays
		// behind the hospital list.
		if(Validator.isBlank(hosId)){
			Intent i=new Intent(this,HospitalListActivity.class);
			this.startActivity(i);		
		}
		// mLogin is read once here and decides below whether the card and ID number are required.
		mLogin=getCurrUserHospital();
		initView();
	}

	private void initView() {
		et_phone = (EditText) findViewById(R.id.et_phone);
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
		et_idNo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		et_patientCard = (EditText) findViewById(R.id.et_patientCard);
		et_patientCard.setSingleLine();
		// Fills the card only when a login exists; the phone is filled separately in onResume.
		if(mLogin!=null){
			et_patientCard.setText(mLogin.getPatientCard());
		}
		btn_bind = (Button) findViewById(R.id.btn_bind);
		btn_bind.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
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
			// Same rule as the reset screen: the phone must be exactly 11 characters after
			// trimming.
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
				// Five characters are rejected and six are accepted.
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
			
			u.setPassWord(psw);

			String card = et_patientCard.getText().toString();
			// The card is required only when a login exists; with no login, a blank card passes
			// and is padded below to twelve zeros.
			if (mLogin!=null&&Validator.isBlank(card)) {
				Toast.makeText(this, "请输入您的就诊卡号!", Toast.LENGTH_LONG).show();
				return;
			} else {
				// 卡号左补零到12位
				String ncard="000000000000";
				// Pads with the needed number of leading zeros; for example, "12345" takes 7 zeros
				// and becomes "000000012345". A card of 12 or more characters is left unchanged.
				if (card.length() < 12) {
					card=ncard.substring(0, 12-card.length())+card;
				}
				// Writes the padded value back so the field shows exactly what is sent.
				this.et_patientCard.setText(card);
				u.setPatientCard(card);
			}
			
			String idNo = et_idNo.getText().toString();
			// The ID number follows the same login-dependent rule as the card but is sent without
			// padding.
			if (mLogin!=null&&Validator.isBlank(idNo)) {
				Toast.makeText(this, "请输入您的身份证号!", Toast.LENGTH_LONG).show();
				return;
			} else {
				u.setIdNo(idNo);
			}
			
			String terminalId=PhoneUtil.getImei(this);
			u.setTerminalId(terminalId);
			u.setTerminalType("android");
			u.setHospitalId(PrefManager.getHospitalIdDefault(this));
			u.setAction("B");//绑定
			MemberRegister(u);
		}
	}

	
	private void MemberRegister(final ParamUser param) {
		new Thread() {
			private BaseBean b;
			String msg = null;

			// Runs the network call off the UI thread; any exception becomes a "-1" result, so b
			// is always set before the UI runnable reads it.
			public void run() {
				try {
					b = UserManager.bindOrCancel(param);
					msg=b.getResultDesc();
				} catch (Exception e) {
					e.printStackTrace();
					b = new BaseBean();
					b.setResultCode("-1");
					b.setResultDesc(e.getMessage());
				}
				runOnUiThread(new Runnable() {
					public void run() {
						// A result code of "0" means success; any other code, including "-1" from
						// the catch, shows the failure prefix with the description.
						if (!"0".equals(b.getResultCode())) {
							msg="绑定医院账号失败!"+ b.getResultDesc();
						}else{
							msg="绑定医院账号成功!";
						}
						UserBindActivity.this.showToast(msg);
						// Finishing and opening the login screen happen after both success and
						// failure.
						UserBindActivity.this.finish();
						Intent i=new Intent(UserBindActivity.this,LoginActivity.class);
				    	UserBindActivity.this.startActivity(i);
					}
				});
			}
		}.start();
	}

}
