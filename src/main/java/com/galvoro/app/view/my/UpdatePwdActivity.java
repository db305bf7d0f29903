/*
 * Changes the signed-in user's password. onClick checks the old password and the matching new
 * pair, takes the phone from the current hospital login and calls updatePwd. That method shows
 * progress and then calls UserManager.updatePassword on a worker thread. The worker writes its
 * outcome into the field msg, then posts showMsgAndFinish, which hides progress, shows msg and
 * closes the activity on success and failure alike.
 */
package com.galvoro.app.view.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.BaseBean;
import cn.com.miverel.app.service.UserManager;

import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;
import com.galvoro.app.entity.LoginInfo;

public class UpdatePwdActivity extends
		LoginHospitalFilterActivity implements OnClickListener {
	EditText et_pwd, et_pwd_next,et_old_pwd;
	private LoginInfo mLogin;
	private String old_pwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_change);
		this.setTitle("修改密码");
		initView();

	}

	private void initView() {
		// The layout's et_pwd view holds the old password on this screen, while et_pwd_new and
		// et_pwd_new_next hold the new pair.
		et_old_pwd = (EditText) findViewById(R.id.et_pwd);
		et_old_pwd.setHint("输入原密码");
		et_old_pwd.setSingleLine();
		et_old_pwd.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_old_pwd
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

		et_pwd = (EditText) findViewById(R.id.et_pwd_new);
		et_pwd.setHint("输入新密码.");
		et_pwd.setSingleLine();
		et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		et_pwd_next = (EditText) findViewById(R.id.et_pwd_new_next);
		et_pwd_next.setHint("再输入一次密码.");
		et_pwd_next.setSingleLine();
		et_pwd_next.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_pwd_next
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

		Button btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = "";
		String psw = "";
		String pswNext = "";
		if (v.getId() == R.id.btn_submit) {

			old_pwd = et_old_pwd.getText() == null ? "" : (et_old_pwd.getText()
					+ "").trim();
			if ("".equals(old_pwd)) {
				Toast.makeText(this, "请输入密码。", Toast.LENGTH_LONG).show();
				return;
			}

			psw = et_pwd.getText() == null ? "" : (et_pwd.getText() + "").trim();
			pswNext = et_pwd_next.getText() == null ? "" : (et_pwd_next.getText()
					+ "").trim();
			// Only the confirmation is checked for emptiness. An empty new password with a
			// non-empty confirmation fails the mismatch test below, and both empty stops here.
			if ("".equals(pswNext)) {
				Toast.makeText(this, "确认密码，不能为空。", Toast.LENGTH_LONG).show();
				return;
			} else if (!psw.equals(pswNext)) {
				Toast.makeText(this, "您两次输入的密码不一致，请确认。", Toast.LENGTH_LONG)
						.show();
				return;
			}
			// The phone sent with the request comes from the stored login, not from any field on
			// this screen.
			mLogin = getCurrUserHospital();
			phone = mLogin.getPhoneNo();
			updatePwd(phone, old_pwd, pswNext);

		}
	}

	String msg = "UpdatePwdActivity";

	/**
	 * Reads msg when it runs, so it must be posted only after msg holds the final text.
	 */
	final Runnable showMsgAndFinish = new Runnable() {
		public void run() {
			dismissProgress();
			Toast.makeText(UpdatePwdActivity.this, msg, Toast.LENGTH_LONG)
					.show();
			finish();
		}
	};

	private void updatePwd(final String phoneNo, final String pwd,
			final String newPwd) {

		// The terminal id is read on the calling thread before the worker starts.
		final String terminalId = PhoneUtil.getImei(this);
		try {
			showProgress();
			new Thread() {
				BaseBean b;

				public void run() {
					// Gives the worker thread its own Looper and message queue.
					Looper.prepare();
					try {

						// The old password comes from the field old_pwd, which onClick stores just
						// before calling updatePwd.
						b = UserManager.updatePassword(phoneNo, old_pwd,
								newPwd, terminalId);

						// msg is written on this thread and later read on the UI thread by
						// showMsgAndFinish.
						msg = b.getResultDesc();
						
						updatePswOnOpenFire(newPwd);

					} catch (Exception e) {
						e.printStackTrace();
						// Failure text is the fixed prefix plus the exception message, and the
						// activity still finishes afterwards.
						msg = "修改密码失败！" + e.getMessage();

					}
					runOnUiThread(showMsgAndFinish);

				}

			}.start();
		} catch (Exception e) {
			// This path runs if showProgress or starting the thread throws; it reports the message
			// and finishes the same way as the worker does.
			e.printStackTrace();
			msg = e.getMessage();
			runOnUiThread(showMsgAndFinish);
		}

	}

	private void updatePswOnOpenFire(String newPsw) {
	}

	/**
	 * Dismisses the progress dialog on back and returns false, so the key event is not consumed
	 * and default handling still happens.
	 */
	DialogInterface.OnKeyListener KeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// 返回键关闭进度框
			if (keyCode == KeyEvent.KEYCODE_BACK)

			{
				dismissProgress();
			}
			return false;
		}
	};
}
