/*
 * Shows the logged-in patient's card details and starts a top-up. onCreate binds the views and
 * calls loadDataThread, which fetches Patinfo on a worker thread. The worker posts what=0 or
 * what=1 to myHandler, which runs on the main thread and either fills the views or toasts mInfo.
 * The top-up button opens ToPayOrReturnDlg. That dialog later calls openBocPayPage with a
 * formatted amount, which starts BocPayWebActivity.
 */
package com.pay.boc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.Patinfo;
import cn.com.miverel.app.service.PrefManager;
import cn.com.miverel.app.service.UserManager;

import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;
import com.galvoro.app.entity.LoginInfo;

public class PayListActivity extends LoginHospitalFilterActivity implements
		View.OnClickListener {

	// 所要展示所有的控件
	public TextView tv_patname;
	// 患者账户
	public TextView tv_patphone;
	// 身份证
	public TextView tv_patcardid;
	// 就诊卡号
	public TextView tv_patjzcardid;
	// 就诊卡余额
	public TextView tv_patcardmoney;

	// 跳转到boc网上充值
	public TextView tv_gotobocpay;
	//跳转到余额退款
	public TextView tv_gotobocpayreturn;


	// 患者信息实体Patinfo
	public Patinfo patinfo;

	// 当前登录信息
	public LoginInfo loginInfo;

	// 0表示充值,1表示余额退款
	public int flag = 0;

	/**
	 * Written by the worker thread on failure and read by showResultToast on the main thread.
	 */
	public String mInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("就诊卡详情");
		setContentView(R.layout.tobocpay);
		// Null when no hospital login exists; loadDataThread then only toasts and the views stay
		// empty.
		loginInfo = getCurrUserHospital();
		tv_patname = (TextView) findViewById(R.id.tv_patname);
		tv_patphone = (TextView) findViewById(R.id.tv_patphone);
		tv_patcardid = (TextView) findViewById(R.id.tv_patcardid);
		tv_patjzcardid = (TextView) findViewById(R.id.tv_patjzcardid);
		tv_patcardmoney = (TextView) findViewById(R.id.tv_patcardmoney);
		tv_gotobocpay = (TextView) findViewById(R.id.tv_gotobocpay);
		tv_gotobocpay.setOnClickListener(this);
		tv_gotobocpayreturn = (TextView) findViewById(R.id.tv_gotobocpayreturn);
		tv_gotobocpayreturn.setOnClickListener(this);

		loadDataThread();
	}

	private void loadDataThread() {
		if (loginInfo == null) {
			showToast("未登陆到医院，无法获取到医院注册信息!");
		} else {
			showProgress();
			final String hospitalId = PrefManager.getHospitalIdDefault(this);
			final String terminalId = PhoneUtil.getAndroidId(PayListActivity.this);

			// Network loading stays off the main thread. The finally block always posts a message,
			// so the progress shown above is always dismissed.
			new Thread() {
				@Override
				public void run() {
					Message message = new Message();
					try {
						// Gives this worker thread a Looper, which Android requires before a
						// Handler or Toast is created on it.
						Looper.prepare();
						patinfo = UserManager.loadPatInfo(loginInfo.getPatientCard(), loginInfo.getPatType(), loginInfo.getPhoneNo(),
								loginInfo.getPassWord(), terminalId, hospitalId,
								loginInfo.getIdNo());
						message.what = 0;
					} catch (Exception e) {
						mInfo = e.getMessage();
						e.printStackTrace();
						message.what = 1;
					} finally {
						myHandler.sendMessage(message);
					}
				}
			}.start();
		}
	}


	/**
	 * Created while the activity is built on the main thread, so handleMessage may touch views.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgress();
			switch (msg.what) {
				case 0:
					intiView();
					break;

				default:
					showResultToast();
					break;
			}
			super.handleMessage(msg);
		}
	};


	/**
	 * Runs only after what=0, when the worker has assigned patinfo.
	 */
	private void intiView() {
		tv_patname.setText(patinfo.patientName);
		tv_patphone.setText(loginInfo.getPhoneNo());
		tv_patcardid.setText(patinfo.idNo);
		tv_patjzcardid.setText(patinfo.patientCard);
		tv_patcardmoney.setText(patinfo.balance);
		dismissProgress();
	}

	private void showResultToast() {
		Toast.makeText(this, mInfo, Toast.LENGTH_LONG).show();
	}


	@Override
	public void onClick(View v) {
		if (v == tv_gotobocpay) {
			// 为参数赋值
			flag = 0;
			ToPayOrReturnDlg todlg = new ToPayOrReturnDlg(PayListActivity.this,
					patinfo, flag);
			todlg.show();
		}
	}


	/**
	 * Called from ToPayOrReturnDlg with an amount such as "10.00". Only flag 0 launches the web
	 * page.
	 */
	public void openBocPayPage(String money) {
		if (flag == 0) {
			Intent intent = new Intent(PayListActivity.this,
					BocPayWebActivity.class);
			intent.putExtra("patinfo", patinfo);
			intent.putExtra("money", money);
			intent.putExtra("patientId",loginInfo.patientId);
			startActivity(intent);
		}
	}
}
