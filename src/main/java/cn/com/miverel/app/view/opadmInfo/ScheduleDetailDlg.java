/*
 * Shows one doctor schedule's time range and fees, lets the patient request an SMS verification
 * code, and then either registers for today or books an appointment. A click on tv_gotoreg reads
 * the chosen payment mode and the typed code, shows a progress dialog, and calls register() or
 * appoint() depending on the button text. With payment mode "1", the request runs on a worker
 * thread and reports back through mHandler. Any other mode locks an order, fetches payment
 * settings and opens the payment activity. onCreate must run before either call, because it fills
 * mLogin and the request fields.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.BaseBean;
import cn.com.miverel.app.entity.OPRegisterInfo;
import cn.com.miverel.app.entity.ParamOPRegister;
import cn.com.miverel.app.entity.PayMode;
import cn.com.miverel.app.entity.Schedule;
import cn.com.miverel.app.service.BusyManager;
import cn.com.miverel.app.service.PayManager;
import cn.com.miverel.app.service.UserManager;
import cn.com.miverel.app.util.DialogUtil;
import cn.com.miverel.app.view.baseInfo.DoctorActivity;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.util.LogMe;
import com.solsanix.core.util.PhoneUtil;
import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.galvoro.app.base.BaseDialog;
import com.galvoro.app.entity.LoginInfo;

import java.net.URLEncoder;
import java.util.List;

public class ScheduleDetailDlg extends BaseDialog implements
		AdapterView.OnItemClickListener {
	private Schedule mSchedule = null;
	private LoginInfo mLogin;
	private OPRegisterInfo mOPRegister;
	public DoctorActivity context;
	/**
	 * Written by a worker thread before it sends its message and read on the main thread by
	 * mHandler, so the write must stay ahead of sendToTarget.
	 */
	private String mInfo = "msg";
	/**
	 * The caller's button label: onCreate shows it on tv_gotoreg and puts it into msgContent, and
	 * the click calls register() only when that text equals the registration label.
	 */
	private String flag = "";
	/**
	 * Refilled from et_checkcode, trimmed, on every click and sent as the captcha number.
	 */
	private String checkcode = "";
	private TextView tv_timerange;
	private TextView tv_regfee;
	private TextView tv_checkfee;
	private TextView tv_gotoreg;
	private EditText et_checkcode;
	private TextView tv_checkcode;

	/**
	 * Copied from mLogin, preferences and mSchedule in onCreate; only appoint() reads these, while
	 * register() reads mLogin and mSchedule directly.
	 */
	private String phoneNo, terminalId, terminalType, hospitalId, patientId,
			scheduleCode, patientCard;

	private String msgContent;
	/**
	 * "1" selects direct submission to the server; any other value takes the order-lock and
	 * payment path.
	 */
	private String payModeCode = "1";

	/**
	 * Countdown seconds shared between the countdown thread and the UI runnables it posts.
	 */
	private int num = 0;
	
	private RadioGroup rg_chargeflag;
	/**
	 * Set true in onCreate and never cleared in this class, so every click reads the payment mode
	 * from the radio tag.
	 */
	private boolean chargeflag;
	private View ll_checkchagre;
	private View ll_checkcode;

	/**
	 * what is 0 for registration success, 1 for appointment success, -1 for failure and -2 for an
	 * expired or wrong code; -2 keeps the dialog open for a retry, every other value closes it and
	 * reloads the activity's data.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DialogUtil.dismissProgress();
			Toast.makeText(context, mInfo, Toast.LENGTH_LONG).show();
			if (msg.what != -2) {
				dismiss();
				context.loadDataAsyn();
			}
			super.handleMessage(msg);
		}

	};

	public ScheduleDetailDlg(DoctorActivity context, Schedule schedule,
			String flag) {
		super(context);
		this.context = context;
		this.mSchedule = schedule;
		this.flag = flag;
	}

	/**
	 * Builds the request from mLogin and mSchedule, leaving the bank, card, insurance and trade
	 * fields blank.
	 */
	public void register() {
		final ParamOPRegister p = new ParamOPRegister();

		p.setCaptchaFlag("android");

		p.setCaptchaNo(checkcode);

		p.setHospitalId(hospitalId);

		p.setPatientCard(mLogin.getPatientCard());

		p.setPatientId(mLogin.getPatientId());

		p.setPayBankCode("");

		p.setPayCardNo("");

		p.setPayFee(mSchedule.getFeeSum());

		p.setPayInsuFeeStr("");

		p.setPayModeCode(payModeCode);

		p.setPayTradeNo("");

		p.setPhoneNo(mLogin.getPhoneNo());

		p.setTerminalId(PhoneUtil.getImei(context));

		p.setTerminalType(PhoneUtil.getPhoneType());

		p.setScheduleCode(mSchedule.getScheduleCode());

		if (payModeCode.equals("1")) {
			new Thread() {
				@Override
				public void run() {
					Message msg = mHandler.obtainMessage();
					try {
						List<OPRegisterInfo> list = BusyManager
								.submitOPRegisterInfo(p);
						// An empty result list throws here; the catch reports it as a plain
						// failure (-1).
						mOPRegister = list.get(0);
						msg.what = 0;
						mInfo = "挂号成功,您的排队序号为:" + mOPRegister.getSeqCode();
					} catch (Exception e) {
						e.printStackTrace();
						mInfo = "挂号失败!" + e.getMessage();
						LogMe.d(mInfo);
						msg.what = -1;
						// Only these two exact server messages count as code errors and keep the
						// dialog open.
						if ("验证码已经失效，请重新获取验证码!".equals(e.getMessage())
								|| "验证码输入错误，请重新输入!".equals(e.getMessage())) {
							msg.what = -2;
						}
					}
					msg.sendToTarget();
				}
			}.start();
		} else {
			// This branch never posts to mHandler, so it dismisses the progress dialog itself on
			// every path.
			new Thread() {
				@Override
				public void run() {
					try {
						String outTradeNo = PayManager
								.LockOrder(mLogin.getPhoneNo(),
										PhoneUtil.getImei(context),
										PhoneUtil.getPhoneType(), hospitalId,
										mSchedule.getDepartmentCode(),
										mLogin.getPatientId(),
										mSchedule.getScheduleCode(),
										payModeCode).tradeNo;
						PayMode pm = PayManager.GetPayMode(mLogin.getPhoneNo(),
								PhoneUtil.getImei(context),
								PhoneUtil.getPhoneType(), hospitalId,
								mLogin.getPatientCard(),
								mLogin.getPatientId(),
								mSchedule.getFeeSum());
						Intent it = new Intent(context, PayDemoActivity.class);
						Bundle bundle = new Bundle();
						// If either the trade number or the pay mode is missing, the user gets a
						// toast and the dialog stays open.
						if (outTradeNo == null || pm == null) {
							context.showToastMsg("服务异常！");
							DialogUtil.dismissProgress();
						} else {
							bundle.putString("PayName", "云端二院APP当日挂号");
							bundle.putString("PayDesc",
									mSchedule.getDoctorName());
							bundle.putString("PayMount", mSchedule.getFeeSum());
							bundle.putString("Out_Trade_No", outTradeNo);
							bundle.putString("Action", "register");
							bundle.putString("SELLER", pm.account);
							// The partner id is passed through getPayCode with chunk size 6 and
							// both keys with chunk size 12.
							bundle.putString("PARTNER",
									getPayCode(pm.partnerId, 6));
							bundle.putString("RSA_PRIVATE",
									getPayCode(pm.privateKey, 12));
							bundle.putString("RSA_PUBLIC",
									getPayCode(pm.publicKey, 12));
							// The page name is appended directly to pm.returnUrl; no separator is
							// added here.
							bundle.putString("Return_Url", pm.returnUrl
									+ "notify_url.jsp");
							it.putExtras(bundle);
							context.startActivity(it);
							DialogUtil.dismissProgress();
						}
					} catch (Exception e) {
						context.showToastMsg(e.getMessage());
						e.printStackTrace();
						DialogUtil.dismissProgress();
						// An unpaid registration pending for this department sends the user to the
						// registration query list and closes the dialog.
						if ("您有此科室医生待付费挂号记录,请付费!".equals(e.getMessage())) {
							Intent it = new Intent(context,
									OPRegisterQueryListActivity.class);
							context.startActivity(it);
							dismiss();
						}
					}
				}
			}.start();
		}
	}

	/* Splits the value into chunks of i characters and drops the first character of each chunk. */
	public String getPayCode(String parId, int i) {
		String paycode = "";
		StringBuffer str = new StringBuffer(parId);
		int start = 0, end = i;
		// Example with i = 6 on "abcdefghij": chunk 0..6 "abcdef" keeps "bcdef", then end becomes
		// 12 and is clamped to 10, so chunk "ghij" keeps "hij", giving "bcdefhij".
		while (start < str.length()) {
			String temp = str.substring(start, end);
			String t = temp.substring(1, temp.length());
			paycode += t;
			start = end;
			end += i;
			// Clamping lets the last, shorter chunk end at the string's end instead of past it.
			if (end >= str.length())
				end = str.length();

		}
		return paycode;
	}

	/**
	 * Follows register() but uses the fields captured in onCreate, posts what = 1 on success, and
	 * opens the appointment query list for a pending unpaid record.
	 */
	private void appoint() {
		if (payModeCode.equals("1")) {
			new Thread() {
				@Override
				public void run() {
					Message msg = mHandler.obtainMessage();
					try {
						List<OPRegisterInfo> list = BusyManager
								.applyOPRegisterInfo(phoneNo, terminalId,
										terminalType, hospitalId, patientCard,
										patientId, scheduleCode, checkcode,
										"android", payModeCode);
						mOPRegister = list.get(0);
						msg.what = 1;
						mInfo = "预约成功,您的排队序号为:" + mOPRegister.getSeqCode();

					} catch (Exception e) {
						e.printStackTrace();
						// Unlike register(), the failure text is the raw exception message with no
						// prefix.
						mInfo = e.getMessage();
						LogMe.d(mInfo);
						msg.what = -1;
						if ("验证码已经失效，请重新获取验证码!".equals(e.getMessage())
								|| "验证码输入错误，请重新输入!".equals(e.getMessage())) {
							msg.what = -2;
						}
					}
					msg.sendToTarget();
				}
			}.start();
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						String outTradeNo = PayManager
								.LockOrder(mLogin.getPhoneNo(),
										PhoneUtil.getImei(context),
										PhoneUtil.getPhoneType(), hospitalId,
										mSchedule.getDepartmentCode(),
										mLogin.getPatientId(),
										mSchedule.getScheduleCode(),
										payModeCode).tradeNo;
						PayMode pm = PayManager.GetPayMode(mLogin.getPhoneNo(),
								PhoneUtil.getImei(context),
								PhoneUtil.getPhoneType(), hospitalId,
								mLogin.getPatientCard(),
								mLogin.getPatientId(),
								mSchedule.getFeeSum());
						Intent it = new Intent(context, PayDemoActivity.class);
						Bundle bundle = new Bundle();
						if (outTradeNo == null || pm == null) {
							context.showToastMsg("服务异常！");
							DialogUtil.dismissProgress();
						} else {
							bundle.putString("PayName", "云端二院APP预约挂号");
							bundle.putString("PayDesc",
									mSchedule.getDoctorName());
							bundle.putString("PayMount", mSchedule.getFeeSum());
							bundle.putString("Out_Trade_No", outTradeNo);
							bundle.putString("Action", "register");
							bundle.putString("SELLER", pm.account);
							bundle.putString("PARTNER",
									getPayCode(pm.partnerId, 6));
							bundle.putString("RSA_PRIVATE",
									getPayCode(pm.privateKey, 12));
							bundle.putString("RSA_PUBLIC",
									getPayCode(pm.publicKey, 12));
							bundle.putString("Return_Url", pm.returnUrl
									+ "notify_url.jsp");
							it.putExtras(bundle);
							context.startActivity(it);
							DialogUtil.dismissProgress();
						}
					} catch (Exception e) {
						context.showToastMsg(e.getMessage());
						e.printStackTrace();
						DialogUtil.dismissProgress();
						if ("您有此科室医生待付费挂号记录,请付费!".equals(e.getMessage())) {
							Intent it = new Intent(context,
									AppointmentQueryListActivity.class);
							context.startActivity(it);
							dismiss();
						}
					}
				}
			}.start();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_detail);
		super.initTitle(View.VISIBLE, R.string.title_schedule_info, View.INVISIBLE);
		// mLogin must be non-null here, since the rest of onCreate and both request paths
		// dereference it.
		mLogin = context.getCurrUserHospital();

		ll_checkchagre = findViewById(R.id.ll_checkchagre);
		ll_checkchagre.setVisibility(View.VISIBLE);
		rg_chargeflag = (RadioGroup) findViewById(R.id.rg_chargeflag);
		// Checking the first button up front ensures getCheckedRadioButtonId returns a real id
		// when the click handler looks it up.
		RadioButton rb = (RadioButton) rg_chargeflag.getChildAt(0);
		rb.setChecked(true);
		chargeflag = true;
		tv_timerange = (TextView) findViewById(R.id.tv_timerange);
		tv_regfee = (TextView) findViewById(R.id.tv_regfee);
		tv_checkfee = (TextView) findViewById(R.id.tv_checkfee);
		tv_gotoreg = (TextView) findViewById(R.id.tv_gotoreg);
		et_checkcode = (EditText) findViewById(R.id.et_ghcheckcode);
		tv_checkcode = (TextView) findViewById(R.id.tv_checkcode);

		tv_timerange.setText(mSchedule.getStartTime() + "-"
				+ mSchedule.getEndTime());
		tv_regfee.setText(mSchedule.getRegFee());
		tv_checkfee.setText(mSchedule.getCheckFee());
		tv_gotoreg.setText(flag);

		phoneNo = mLogin.getPhoneNo();
		terminalId = PhoneUtil.getImei(context);
		terminalType = PhoneUtil.getPhoneType();
		// This hospital id is used by register, appoint, the payment calls and the code request.
		hospitalId = PrefManager.getHospitalIdDefault(context);
		patientCard = mLogin.getPatientCard();
		patientId = mLogin.getPatientId();
		scheduleCode = mSchedule.getScheduleCode();
		// Built once from the schedule and sent URL-encoded as the SMS body when a code is
		// requested.
		msgContent = "您当前" + flag + "的医生坐诊信息," + mSchedule.getDoctorName()
				+ ",就诊日期:" + mSchedule.getScheduleDate() + ",时间段:"
				+ mSchedule.getStartTime() + "-" + mSchedule.getEndTime()
				+ ",挂号费:" + mSchedule.getRegFee() + ",诊查费:"
				+ mSchedule.getCheckFee();
		tv_gotoreg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chargeflag) {
					RadioButton rb = (RadioButton) ScheduleDetailDlg.this
							.findViewById(rg_chargeflag
									.getCheckedRadioButtonId());
					// Each payment radio button needs a tag, because its text form becomes
					// payModeCode.
					payModeCode = rb.getTag().toString();
				}
				checkcode = et_checkcode.getText().toString().trim();
				DialogUtil.showProgress(context);
				if (tv_gotoreg.getText().equals("挂号")) {
					register();
				} else {
					appoint();
				}
			}
		});
		tv_checkcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Thread() {
					BaseBean basebean = null;

					@Override
					public void run() {

						try {
							// 验证码由服务器生成并附在短信内容后
							String msgContentfinal = URLEncoder.encode(
									msgContent, "utf-8");

							basebean = UserManager.sendMobileCode(
									mLogin.getPhoneNo(), hospitalId,
									mLogin.getPatientId(), msgContentfinal);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The result is shown on the UI thread because Toast and view changes must
						// run there.
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Both branches start the countdown, so the code button stays
								// locked for 60 seconds even after a failed send.
								if (basebean != null
										&& basebean.getResultCode().equals("0")) {
									Toast.makeText(
											context,
											"验证码已发送到您的手机！" + mLogin.getPhoneNo(),
											Toast.LENGTH_SHORT).show();
									changeToUnEnable();
								} else {
									Toast.makeText(context,
											"验证码发送失败!请确保您的手机号" + mLogin.getPhoneNo()
													+ "存在", Toast.LENGTH_SHORT).show();
									changeToUnEnable();
								}
							}
						});
					}
				}.start();
			}
		});
	}

	/**
	 * Disables the code button for 60 seconds, updating its label once per second from a
	 * background thread.
	 */
	public void changeToUnEnable() {
		tv_checkcode.setEnabled(false);
		new Thread() {
			@Override
			public void run() {
				num = 60;
				while (num > 0) {
					try {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The runnable reads num when it runs, not when it is posted, so a
								// late run can show an already-decremented value.
								tv_checkcode.setText("" + num);
								tv_checkcode.setEnabled(false);
							}
						});
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					num--;
				}
				// After the loop, the button shows the resend label and is enabled again.
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_checkcode.setText("重发");
						tv_checkcode.setEnabled(true);
					}
				});
			}
		}.start();
	}

	/**
	 * The right title button has no action in this dialog.
	 */
	@Override
	protected void onRightBtnClicked() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
