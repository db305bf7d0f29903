/*
 * Shows one outpatient appointment as label/value rows and lets the user cancel it or take a queue
 * number for it. onCreate reads the appointment from the launching intent, fills mListData and
 * binds it through OneRowListAdapter. It shows both action buttons only while the status code is
 * "I". Each button asks for confirmation, then runs a BusyManager call on a new thread, and the
 * result comes back to the main thread through runOnUiThread or mGetNoHandler. mInfo carries the
 * message text from the worker to that UI step, and mListData is only changed on the main thread.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.BaseBean;
import cn.com.miverel.app.entity.LabelValue;
import cn.com.miverel.app.entity.OPRegisterInfo;
import cn.com.miverel.app.service.BusyManager;
import cn.com.miverel.app.util.DialogUtil;
import cn.com.miverel.app.view.OneRowListAdapter;
import cn.com.miverel.app.view.component.ConfirmDlg;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.MyCallback;
import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;
import com.galvoro.app.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class AppointmentDetailActivity extends LoginHospitalFilterActivity implements AdapterView.OnItemClickListener{
	private ListView mListView;
	private OneRowListAdapter mAdapter;
	private Button btn_cancel;
	private Button btn_getNo;
	/**
	 * Result text set by the worker threads and read afterwards on the main thread for the toast
	 * or alert.
	 */
	private String mInfo=null;
	private OPRegisterInfo mOPRegInfo;
	/**
	 * Backing list shared by reference with mAdapter; it is refilled after a number is taken, and
	 * changes appear only after notifyDataSetChanged.
	 */
	private List<LabelValue> mListData = new ArrayList<LabelValue>();
	private LoginInfo loginInfo;
	
	/**
	 * Builds the nine detail rows in display order. The session row appends the time range in
	 * parentheses only when the range is non-blank: session "AM" with range "8:00-9:00" gives
	 * "AM(8:00-9:00)", while a range of "  " leaves just "AM".
	 */
	private void copyDataToList(List<LabelValue> list, OPRegisterInfo info){
		list.add(new LabelValue("排队序号：", info.getSeqCode()));
		list.add(new LabelValue("预约状态：",info.getAppStatus()));
		list.add(new LabelValue("就诊科室：",info.getDepartmentName()));
		list.add(new LabelValue("医生姓名：",info.getDoctorName()));
		list.add(new LabelValue("医生职称：",info.getDoctorSessType()));
		list.add(new LabelValue("就诊日期：",info.getAdmitDate()));
		String rangeName = info.getSessionName();
		String range = info.getAdmitTimeRange();
		if(range != null && !"".equals(range.trim())) {
			rangeName = rangeName+"("+range+")";
		}
		list.add(new LabelValue("就诊时段：",rangeName));
		list.add(new LabelValue("就诊地点：",info.getAdmitAddress()));
		list.add(new LabelValue("号别费用：",info.getFeeSum()+"元"));
	}
	
	/**
	 * Same rows as copyDataToList without the status row, plus the card balance; used after a
	 * number is taken, with the entity the server returned.
	 */
	private void copyDataToListForGetNo(List<LabelValue> list, OPRegisterInfo info){
		list.add(new LabelValue("排队序号：", info.getSeqCode()));
		list.add(new LabelValue("就诊科室：",info.getDepartmentName()));
		list.add(new LabelValue("医生姓名：",info.getDoctorName()));
		list.add(new LabelValue("医生职称：",info.getDoctorSessType()));
		list.add(new LabelValue("就诊日期：",info.getAdmitDate()));
		String rangeName = info.getSessionName();
		String range = info.getAdmitTimeRange();
		if(range != null && !"".equals(range.trim())) {
			rangeName = rangeName+"("+range+")";
		}
		list.add(new LabelValue("就诊时段：",rangeName));
		list.add(new LabelValue("就诊地点：",info.getAdmitAddress()));
		list.add(new LabelValue("号别费用：",info.getFeeSum()+"元"));
		list.add(new LabelValue("卡内余额：",info.getBalance()+"元"));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows_appointment_detail);
		Intent intent = this.getIntent();
		// The launching intent must carry an OPRegisterInfo under "bean"; the code below
		// dereferences it without a null check.
		mOPRegInfo = (OPRegisterInfo) intent.getSerializableExtra("bean");
		
		copyDataToList(mListData, mOPRegInfo);
		
		mListView = (ListView) findViewById(R.id.lv_data);
		mAdapter = new OneRowListAdapter(this, mListData);
		mListView.setAdapter(mAdapter);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(this);
		
		btn_cancel = (Button) super.findViewById(R.id.btn_cancel);
		btn_getNo = (Button) super.findViewById(R.id.btn_getNo);
		
		// Cancel and take-number are offered only for status code "I"; any other code, including
		// null, hides both buttons.
		if("I".equals(mOPRegInfo.getAppStatusCode())){
			//显示按钮
			btn_cancel.setVisibility(View.VISIBLE);
			btn_getNo.setVisibility(View.VISIBLE);
		}else{
			//隐藏按钮
			btn_cancel.setVisibility(View.GONE);
			btn_getNo.setVisibility(View.GONE);
		}
		
		// These values are read once here and captured by both click listeners, so they reflect
		// the login at the time the screen was created.
		loginInfo = super.getCurrUserHospital();
		final String terminalId=PhoneUtil.getImei(this);
		final String terminalType=PhoneUtil.getPhoneType();
		final String patientCard = loginInfo.getPatientCard();//卡号
		final String patientId = loginInfo.getPatientId();
		final String phoneNo = loginInfo.getPhoneNo(); //电话号码
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					ConfirmDlg dlg = new ConfirmDlg(AppointmentDetailActivity.this, "您确定要取消预约吗？", new MyCallback<Boolean>() {
						@Override
						public void onCallback(Boolean ok) {
							if (ok) {
								// cancelAppointment takes phoneNo first.
								AppointmentDetailActivity.this.cancelAppointment(
										phoneNo, 
										terminalId, 
										terminalType, 
										PrefManager.getHospitalIdDefault(AppointmentDetailActivity.this), 
										patientCard, 
										patientId, 
										mOPRegInfo.getAppId()
										);
							}
						}
					});
					dlg.show();
				} catch (Exception ex) {
					ex.printStackTrace();
					DialogUtil.showAlert(AppointmentDetailActivity.this, ex.getMessage(), null);
				}
			}
		});
		btn_getNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					ConfirmDlg dlg = new ConfirmDlg(AppointmentDetailActivity.this, "您确定要取号吗？", new MyCallback<Boolean>() {
						@Override
						public void onCallback(Boolean ok) {
							if (ok) {
								// Argument order differs from cancelAppointment: getNOAsyn takes phoneNo last.
								AppointmentDetailActivity.this.getNOAsyn(
										terminalId, 
										terminalType, 
										PrefManager.getHospitalIdDefault(AppointmentDetailActivity.this), 
										patientCard, 
										patientId, 
										phoneNo
										);
							}
						}
					});
					dlg.show();
				} catch (Exception ex) {
					ex.printStackTrace();
					DialogUtil.showAlert(AppointmentDetailActivity.this, ex.getMessage(), null);
				}
			}
		});
	}
	
	/**
	 * Fetches the queue number for this appointment on a new thread, and the first entry of the
	 * returned list replaces the rows. An empty list throws inside the try and is reported like
	 * any other failure (what 1). The message is sent from finally, so the handler runs on every
	 * outcome: what 0 for success, -1 for a malformed server document, 1 for any other exception.
	 */
	private void getNOAsyn(final String terminalId, final String terminalType, final String hospitalId, final String patientCard, final String patientId, final String phoneNo) {
		Thread t = new Thread() {
			public void run() {
				Message msg = mGetNoHandler.obtainMessage();
				try {
					Looper.prepare();
					List<?> list = BusyManager.getAppointmentNo(phoneNo, terminalId, terminalType, hospitalId, patientCard, patientId, mOPRegInfo.getAppId());
					final OPRegisterInfo info = (OPRegisterInfo) list.get(0);
					// The row update is posted before msg is sent, and both go to the main
					// thread's queue, so handleMessage's notifyDataSetChanged sees the new rows.
					runOnUiThread(new Runnable() { public void run() { // 列表只在主线程修改
					mListData.clear();
					copyDataToListForGetNo(mListData, info);
					} });
					mInfo = "取号成功 ! ";
					msg.what = 0;
				}catch (DocumentException de) {
					mInfo = "服务器数据格式不对,请联系管理员!\n"+de.getMessage();
					de.printStackTrace();
					msg.what = -1;
				} catch (Exception e) {
					mInfo = e.getMessage();
					e.printStackTrace();
					msg.what = 1;
				}finally{
					msg.sendToTarget();
				}
			}
		};
		t.start();
	}

	/**
	 * Created while the activity is constructed, so its messages are handled on the main thread.
	 */
	Handler mGetNoHandler = new Handler() {
		public void handleMessage(Message msg) {
			AppointmentDetailActivity.this.dismissProgress();
			mAdapter.notifyDataSetChanged();
			// Codes 0 and 1 both disable the take-number button and show mInfo as a toast; only -1
			// (bad server document) reaches the default branch and its alert.
			switch (msg.what) {
				case 0:
					btn_getNo.setEnabled(false);
					mAdapter.notifyDataSetChanged();
					showToast(mInfo);
					break;
				case 1:
					btn_getNo.setEnabled(false);
					mAdapter.notifyDataSetChanged();
					showToast(mInfo);
					break;
				default:
					DialogUtil.showAlertOnUIThread(AppointmentDetailActivity.this, mInfo, null);
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Records the tapped row for highlighting and invalidates the list so every visible row is
		// rebuilt.
		mAdapter.setSelectItem(position);
		mAdapter.notifyDataSetInvalidated();
	}
	
	/**
	 * Cancels on a worker thread. The finally block shows the outcome in an alert; only a
	 * successful cancel hides both buttons and closes the screen.
	 */
	private void cancelAppointment(final String phoneNo, final String terminalId, final String terminalType, final String hospitalId, final String patientCard, final String patientId, final String appid) {
		mAdapter.notifyDataSetChanged();
		Thread t = new Thread() {
			// Written on the worker thread and read in the posted Runnable; it stays false when
			// any exception is thrown.
			private boolean done; // 取消成功
			public void run() {
				try {
					BaseBean bean=BusyManager.cancelAppointment(
							phoneNo, terminalId, terminalType, hospitalId, patientCard, patientId, appid);
					mInfo = bean.getResultDesc();
					// Result code "0" is the only success; resultDesc is shown either way.
					done = "0".equals(bean.getResultCode());
				} catch (DocumentException e) {
					mInfo = "服务器返回数据格式有误！";
					e.printStackTrace();
				} catch (Exception e) {
					mInfo = e.getMessage();
					e.printStackTrace();
				} finally {
					// Posted to the main thread because the alert, the visibility changes and
					// finish() must run there.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							DialogUtil.showAlert(AppointmentDetailActivity.this, mInfo, null);
							if (done) { // 失败时留在本页以便重试
								btn_cancel.setVisibility(View.GONE);
								btn_getNo.setVisibility(View.GONE);
								finish();
							}
						}
					});
				}
			}
		};
		t.start();
	}
}
