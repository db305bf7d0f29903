/*
 * Shows a two-button dialog for one outpatient appointment, letting the patient either cancel it
 * or take a queue number. Each button first asks for confirmation through ConfirmDlg and then
 * dismisses this dialog. A confirmed choice runs a BusyManager request on a new thread, using the
 * terminal, hospital and patient identifiers gathered in onCreate. Both paths write their outcome
 * text into the shared mInfo field, report it on the UI thread and ask the owning list activity to
 * refresh.
 */
package cn.com.miverel.app.view.opadmInfo.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.BaseBean;
import cn.com.miverel.app.entity.OPRegisterInfo;
import cn.com.miverel.app.service.BusyManager;
import cn.com.miverel.app.util.DialogUtil;
import cn.com.miverel.app.view.component.ConfirmDlg;
import cn.com.miverel.app.view.opadmInfo.AppointmentQueryListActivity;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.MyCallback;
import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.entity.LoginInfo;

import org.dom4j.DocumentException;

public class AppointmentQueryDlg extends com.galvoro.app.base.BaseDialog {
	
	private Button btn_cancel;
	private Button btn_getNo;
	private AppointmentQueryListActivity context;
	private OPRegisterInfo mOPRegInfo;
	private LoginInfo mLogin;
	/**
	 * Result text shared between the worker threads and the UI-side display; each request
	 * overwrites it before its result is shown.
	 */
	private String mInfo = "msg";

	public AppointmentQueryDlg(AppointmentQueryListActivity context,OPRegisterInfo mOPRegInfo, LoginInfo mLogin) {
		super(context);
		this.context = context;
		this.mOPRegInfo = mOPRegInfo;
		this.mLogin = mLogin;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appquery_dlg);
		super.initTitle(View.VISIBLE, "请选择", View.INVISIBLE);

		btn_cancel = (Button) super.findViewById(R.id.btn_cancel);
		btn_getNo = (Button) super.findViewById(R.id.btn_getNo);

		// These identifiers are captured once as finals so the anonymous listeners and callbacks
		// below can pass them on; the hospital id is instead read from PrefManager only when a
		// confirmation fires.
		final String terminalId = PhoneUtil.getImei(context);
		final String terminalType = PhoneUtil.getPhoneType();
		final String patientCard = mLogin.getPatientCard();
		final String patientId = mLogin.getPatientId();
		final String phoneNo = mLogin.getPhoneNo();
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				try {
					 ConfirmDlg dlg = new ConfirmDlg(context, "您确定要取消预约吗？", 
		 					  new MyCallback<Boolean>() {
								@Override
								public void onCallback(Boolean isOK){
									if(isOK){
										cancelAppointment(phoneNo,terminalId,terminalType,PrefManager.getHospitalIdDefault(context),patientCard,patientId,mOPRegInfo.getAppId());
									}						
								}});
		 			dlg.show();				
				} catch  (Exception e) {
		 			e.printStackTrace();
		 			DialogUtil.showAlert(context, e.getMessage(), null);
		 		}
				
				// Runs right after the confirmation is shown, so this dialog is dismissed before
				// the user answers; the confirmation and the later result alerts use the activity
				// as their context.
				dismiss();
			}
		});
		
		btn_getNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					 ConfirmDlg dlg = new ConfirmDlg(context, "您确定要取号吗？",
		 					  new MyCallback<Boolean>() {
								@Override
								public void onCallback(Boolean isOK){
									if(isOK){
										getNOAsyn(terminalId,terminalType,PrefManager.getHospitalIdDefault(context),patientCard,patientId,phoneNo);
									}
						          }});
		 				dlg.show();
		 		} catch  (Exception e) {
		 			e.printStackTrace();
		 			DialogUtil.showAlert(context, e.getMessage(), null);
				}
				dismiss();
			}
		});
	}

	/**
	 * 取号
	 */
	Handler mGetNoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes come from getNOAsyn: 0 (success) and 1 (general failure) both disable the
			// take-number button, while -1 (server data could not be parsed) only shows the alert;
			// every case shows mInfo and refreshes the list.
			switch (msg.what) {
			case 0: {
				btn_getNo.setEnabled(false);
				DialogUtil.showAlertOnUIThread(context, mInfo, null);
				context.refresh();
				break;
			}
			case 1: {
				btn_getNo.setEnabled(false);
				DialogUtil.showAlertOnUIThread(context, mInfo, null);
				context.refresh();
				break;
			}
			
			default: {
				DialogUtil.showAlertOnUIThread(context, mInfo, null);
				context.refresh();
				break;
			}}
			super.handleMessage(msg);
		}
		
	};
	/**
	 * Requests a queue number for mOPRegInfo's appointment on a new thread, and the finally block
	 * posts exactly one message to mGetNoHandler, whose what code selects how the result is shown.
	 */
	private void getNOAsyn(final String terminalId,final String terminalType,final String hospitalId
			,final String  patientCard
			,final String patientId
			,final String phoneNo
			) {
		new Thread() {
			public void run() {
				Message msg = mGetNoHandler.obtainMessage();
				try {
					// Gives this fresh worker thread a Looper; each call starts a new thread, so
					// prepare runs once per thread.
					Looper.prepare();
					// The first list element is cast to OPRegisterInfo; an empty list or another
					// element type throws here and is reported through the generic catch with code
					// 1 and the exception message.
					OPRegisterInfo info = (OPRegisterInfo) BusyManager.getAppointmentNo(phoneNo, terminalId,
							terminalType, hospitalId, patientCard, patientId, mOPRegInfo.getAppId()).get(0);
				 	mInfo = "取号成功 ! ";
					msg.what = 0;				
				} catch (DocumentException de) {
					mInfo = "服务器数据格式不对,请联系管理员!\n" + de.getMessage();
					de.printStackTrace();
					msg.what = -1;
				} catch (Exception e) {
					mInfo = e.getMessage();
					e.printStackTrace();
					msg.what = 1;
				} finally {
					msg.sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * On any message, hides the progress indicator, shows mInfo as a long toast and dismisses this
	 * dialog.
	 */
	Handler mHandler = new Handler() {

		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			DialogUtil.dismissProgress();
			Toast.makeText(context, mInfo, Toast.LENGTH_LONG).show();
			dismiss();
			super.handleMessage(msg);
		}

	};

		/**
		 * Cancels the appointment identified by appid on a new thread; whatever the outcome, the
		 * finally block switches to the UI thread, disables both buttons, shows mInfo and
		 * refreshes the list.
		 */
		private void cancelAppointment( final String phoneNo,final String terminalId,final String terminalType,final String hospitalId
				,final String  patientCard
				,final String patientId
				,final String appid
				) {
			new Thread() {
				public void run() {
					try { 
						BaseBean b = BusyManager.cancelAppointment(phoneNo, terminalId,
								terminalType, hospitalId, patientCard, patientId, appid);
						// On success the shown message is the server's own result description
						// rather than a fixed text.
						mInfo = b.getResultDesc();
					} catch(DocumentException e){
						mInfo = "服务器返回数据格式有误！";
						e.printStackTrace();
					} catch(Exception e) {
						mInfo = e.getMessage();
						e.printStackTrace();
					} finally { 
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								btn_cancel.setEnabled(false);
								btn_getNo.setEnabled(false);
								DialogUtil.showAlert(context, mInfo, null);
								context.refresh();
							}
						});
					}
				}
			}.start();
		}
		

	/**
	 * The title's right button is made invisible in onCreate, and this override does nothing.
	 */
	@Override
	protected void onRightBtnClicked() {
	}

}
