/*
 * Lists a patient's registrations and unpaid lock orders and lets the user filter them by date,
 * cancel a pending registration, pay an unpaid one or open a detail screen. loadDataThread queries
 * both sources on a worker thread and posts the list rebuild to the UI thread. It then sends a
 * message to myHandler, which dismisses the progress indicator, notifies the adapter and shows
 * either the empty state or an error toast. A short click branches on the row's state text, and a
 * long click opens OPRegisterDetailActivity. A successful cancellation reloads the list using the
 * dates currently shown on the two date buttons.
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
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.BaseBean;
import cn.com.miverel.app.entity.OPRegisterInfo;
import cn.com.miverel.app.entity.PayMode;
import cn.com.miverel.app.entity.QueryParamOPRegister;
import cn.com.miverel.app.service.BusyManager;
import cn.com.miverel.app.service.LockOrder;
import cn.com.miverel.app.service.PayManager;
import cn.com.miverel.app.util.DialogUtil;
import cn.com.miverel.app.view.component.ConfirmDlg;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.MyCallback;
import com.solsanix.core.util.DateTimePickDialogUtil;
import com.solsanix.core.util.PhoneUtil;
import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.galvoro.app.base.LoginHospitalFilterActivity;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class OPRegisterQueryListActivity extends LoginHospitalFilterActivity implements View.OnClickListener {
	/**
	 * This list is shared with the adapter; it is rebuilt only inside the runnable posted to the
	 * UI thread and read by position in the click handlers.
	 */
	private List<OPRegisterInfo> mListData = new ArrayList<OPRegisterInfo>();

	private ListView mListView;
	private OPRegisterInfoListAdapter mAdapter;
	private String terminalType;
	private String terminalId;
	private Button tv_startDate;
	private Button tv_endDate;
	private Button btn_query;

	/**
	 * Written by worker threads before they send a non-zero message; showResultToast reads it on
	 * the main thread.
	 */
	private String mMsg =" ";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.list_rows_query);
		this.setTitle("挂号查询");
		mListView = (ListView) this.findViewById(R.id.lv_data);
		mAdapter = new OPRegisterInfoListAdapter(this, mListData);
		mListView.setAdapter(mAdapter);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				String terminalId = PhoneUtil.getImei(OPRegisterQueryListActivity.this);
				String terminalType = PhoneUtil.getPhoneType();
				String patientCard = mLogin.getPatientCard();
				String patientId = mLogin.getPatientId();
				String phoneNo = mLogin.getPhoneNo();
				// The row comes straight from mListData because the adapter's getItem returns
				// null.
				final OPRegisterInfo registration = mListData.get(position);
				// Only "待就诊" (cancel) and "待付款" (pay) rows react to a short click; any other state
				// does nothing.
				if (registration.getRegisterState().equals("待就诊")) {
					try {
						showAppointConfirm("您确定要退号吗？", phoneNo, terminalId, terminalType,
								PrefManager.getHospitalIdDefault(OPRegisterQueryListActivity.this), patientCard, patientId,
								registration.getRegisterId());
					} catch (Exception e) {
						DialogUtil.showAlertOnUIThread(
								OPRegisterQueryListActivity.this, e.getMessage(),
								null);
						e.printStackTrace();
					}
				} else if (registration.getRegisterState().equals("待付款")) {
					showProgress();
					new Thread() {
						@Override
						public void run() {
							// message.what stays 0 on success, so the handler takes the
							// showListData path; it is set to -1 on failure, which gives a toast.
							Message message = new Message();
							try {
								PayMode pm = PayManager.GetPayMode(
										mLogin.getPhoneNo(),
										PhoneUtil.getImei(OPRegisterQueryListActivity.this),
										PhoneUtil.getPhoneType(), PrefManager.getHospitalIdDefault(OPRegisterQueryListActivity.this),
										mLogin.getPatientCard(), 
										mLogin.getPatientId(), registration.getFeeSum());

								Intent payIntent = new Intent(OPRegisterQueryListActivity.this,
										PayDemoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("PayName", "云端二院APP当日挂号");
								bundle.putString("PayDesc", registration.getDoctorName());
								bundle.putString("PayMount", registration.getFeeSum());
								// For rows built from lock orders, the register id holds the
								// order's HISTradeNo (see loadDataThread), so that value becomes
								// the trade number.
								bundle.putString("Out_Trade_No", registration.getRegisterId());
								bundle.putString("Action", "register");
								
								bundle.putString("SELLER",pm.account);
								// The partner id is passed through getPayCode in segments of 6 and
								// both keys in segments of 12 before being handed to the payment
								// screen.
								bundle.putString("PARTNER",getPayCode(pm.partnerId,6));
								bundle.putString("RSA_PRIVATE",getPayCode(pm.privateKey,12));
								bundle.putString("RSA_PUBLIC",getPayCode(pm.publicKey,12));
								bundle.putString("Return_Url",pm.returnUrl + "notify_url.jsp");
								payIntent.putExtras(bundle);
								startActivity(payIntent);
							} catch (Exception e) {
								e.printStackTrace();
								message.what = -1;
								mMsg = e.getMessage();
							} finally {
								// The message is always sent, so the progress indicator is
								// dismissed whether or not the payment lookup succeeded.
								myHandler.sendMessage(message);
							}
						}
					}.start();

				}
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so onItemClick does not also fire for
				// the same touch.
				Intent it = new Intent(OPRegisterQueryListActivity.this, OPRegisterDetailActivity.class);
				it.putExtra("bean", mListData.get(position));
				startActivity(it);
				return true;
			}
		});
		mListView.setDivider(null);
		terminalType = PhoneUtil.getPhoneType();
		terminalId = PhoneUtil.getImei(this);
		btn_query = (Button) super.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(this);

		tv_startDate = (Button) super.findViewById(R.id.tv_startDate);
		tv_startDate.setOnClickListener(this);

		tv_endDate = (Button) super.findViewById(R.id.tv_endDate);
		tv_endDate.setOnClickListener(this);
		
	}
	// Splits the value into segments of the given length and drops the first character of each segment
    public String getPayCode(String parId,int segmentLength ){
        String paycode = "";
        StringBuffer parIdBuffer = new StringBuffer(parId);
        
        int start = 0;
        int end = start + segmentLength;   
        // Worked example, "abcdefghij" with length 6: segment "abcdef" gives "bcdef"; end 12 is
        // clamped to 10, so segment "ghij" gives "hij"; the result is "bcdefhij".
        while(start < parIdBuffer.length()){
            String temp = parIdBuffer.substring(start, end);
            String t = temp.substring(1,temp.length());
            
            paycode += t;
            start = end;   
            end = end + segmentLength;   
            // The clamp keeps the final, shorter segment within the buffer.
            if(end >= parIdBuffer.length()){
                end = parIdBuffer.length();   
            }   
        }   
        return paycode; 
    }
	
    
    @Override
    protected void onResume() {
    	// Runs on every return to the foreground, for example after the detail or payment screen,
    	// and always loads with empty dates, whatever the date buttons show.
    	loadDataThread("", "");
    	super.onResume();
    }

	private void loadDataThread(final String startDate, final String endDate) {
		showProgress();
		final String terminalId = PhoneUtil.getImei(this);
		new Thread() {
			@Override
			public void run() {
				Message message = new Message();
				try {
					// Each load runs on a fresh thread, so this is never called twice on the same
					// thread, which would throw.
					Looper.prepare();
					QueryParamOPRegister param = new QueryParamOPRegister();
					param.setPhoneNo(mLogin.getPhoneNo());
					param.setTerminalId(terminalId);
					param.setHospitalId(PrefManager.getHospitalIdDefault(OPRegisterQueryListActivity.this));
					param.setTerminalType(terminalType);
					param.setPatientCard(mLogin.getPatientCard());
					param.setPatientId(mLogin.getPatientId());
					param.setStartDate(startDate);
					param.setEndDate(endDate);

					// Both queries finish before anything is posted; if either throws, no rebuild
					// is posted and the old rows stay in place.
					List<OPRegisterInfo> list = BusyManager.listOPRegisterInfo(param);

					List<LockOrder> lockOrders =   PayManager.QurryLockOrder(mLogin.getPhoneNo(), 
							PrefManager.getHospitalIdDefault(OPRegisterQueryListActivity.this),  mLogin.getPatientId(),"Reg");
					
					// This runnable is posted to the main queue before myHandler's message, so the
					// list is rebuilt before the handler calls notifyDataSetChanged.
					runOnUiThread(new Runnable() { public void run() { // 列表只在主线程修改
					mListData.clear();
					
					// Each lock order becomes a synthetic row marked "待付款"; these rows are placed
					// ahead of the server's registrations.
					if(lockOrders.size()>0){
						for(int i=0;i<lockOrders.size();i++){
							LockOrder lockOrder = lockOrders.get(i);
							OPRegisterInfo info = new OPRegisterInfo();
							info.setRegisterState("待付款");
							info.setDepartmentName(lockOrder.admDept);
							info.setAdmitDate(lockOrder.admDate);
							info.setSeqCode(lockOrder.LockQueueNo);
							info.setDoctorName(lockOrder.doctorName);
							info.setFeeSum(lockOrder.regFee);
							info.setRegisterId(lockOrder.HISTradeNo);
							info.setDoctorSessType(lockOrder.doctorSessType);
							mListData.add(info);
						}
					}
					mListData.addAll(list);
					} });
					
					message.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
					message.what = 1;
					mMsg = "服务器异常!"+ e.getMessage();
				} finally {
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * Created in a field initializer on the main thread, so handleMessage runs on the main looper.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgress();
			// The adapter is notified on every outcome, before the branch on success or failure.
			mAdapter.notifyDataSetChanged();
			switch (msg.what) {
			case 0:
				showListData();
				break;
			default:
				showResultToast();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void showResultToast() {
		Toast.makeText(OPRegisterQueryListActivity.this, mMsg,Toast.LENGTH_LONG).show();
	}

	private void showListData() {
		// The empty state is chosen from the rebuilt list, which already holds both lock orders
		// and registrations.
		if (mListData.size() == 0) {
			super.showNodataInListView(true);
		} else {
			super.showNodataInListView(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_startDate:
			final TextView startDateView = (TextView) v;
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					this);
			// The picker starts from the button's current text and writes the chosen value back to
			// it; the query later reads that text as it is.
			dateTimePicKDialog.datePicKDialog(startDateView.getText().toString(),new MyCallback(){
				@Override
				public void onCallback(Object result) {
					startDateView.setText(result.toString());
				}
			}).show();
			break;
		case R.id.tv_endDate:
			final TextView endDateView = (TextView) v;
			DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(
					this);
			dateTimePicKDialog2.datePicKDialog(endDateView.getText().toString(),new MyCallback(){
				@Override
				public void onCallback(Object result) {
					endDateView.setText(result.toString());
				}
			}).show();
			break;
		case R.id.btn_query:
			// The button labels are sent as the date filters without any parsing or validation
			// here.
			String startDate = tv_startDate.getText().toString();
			String endDate = tv_endDate.getText().toString();
			loadDataThread(startDate, endDate);
			
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    private void showAppointConfirm(final String msg,final String phoneNo,
			final String terminalId
			,final String terminalType,final String hospitalId,
			final String patientCard,final String patientId,final String appid) {
		ConfirmDlg dlg = new ConfirmDlg(this, msg, new MyCallback<Boolean>(){
		

			@Override
			public void onCallback(Boolean result) {
			
				if(result){
					cancelRegistration(msg,phoneNo,terminalId,terminalType,hospitalId,patientCard,patientId,appid);
					
				}
			}
			
		}
				);
		dlg.show();
	}
	
	private void cancelRegistration(
			final String msg,final String phoneNo,
			final String terminalId
			,final String terminalType,final String hospitalId,
			final String patientCard,final String patientId,final String appid) {
		
		new Thread() {
			private String mInfo;
			// Stays null when the call throws, which is why the UI runnable checks it before
			// reading the result code.
			BaseBean b = null;

			@Override
			public void run() {

				try {
					 b = BusyManager.cancelOPRegisterInfo(phoneNo,
							terminalId, terminalType, hospitalId, patientCard,
							patientId, appid);

					mInfo = b.getResultDesc();
				} catch (DocumentException e) {
					mInfo = "服务器返回数据格式有误！";
					e.printStackTrace();
				} catch (Exception e) {
					mInfo = "系统异常！" + e.getMessage();
					e.printStackTrace();
				}
				OPRegisterQueryListActivity.this.runOnUiThread(new Runnable() {
				
					@Override
					public void run() {

						// Only result code "0" triggers a reload, using the dates currently on the
						// buttons; the alert with mInfo is shown in every case.
						if (b != null && "0".equals(b.getResultCode())) {
							loadDataThread(tv_startDate.getText().toString(), tv_endDate.getText().toString()); // 刷新列表
						}
						DialogUtil.showAlert(OPRegisterQueryListActivity.this, mInfo, null);

						
					}
				});

			 }
		}.start();
	}
}
