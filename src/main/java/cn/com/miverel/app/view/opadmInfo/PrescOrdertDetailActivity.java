/*
 * Shows the drug lines of one prescription chosen on the list screen. onCreate takes prescNo and
 * invoiceId from the PrescList "bean" extra, captures the login and device fields once, and starts
 * a load. loadDataThread calls AdmInfoManager.loadPrescOrder on a background thread and hands a
 * non-empty result to the main thread to refill mListData. It then posts a status to myHandler,
 * which hides the progress, refreshes the list, and either checks for the empty message or toasts
 * mInfo.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.PrescList;
import cn.com.miverel.app.entity.PrescOrder;
import cn.com.miverel.app.service.AdmInfoManager;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;
import com.galvoro.app.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public class PrescOrdertDetailActivity extends  LoginHospitalFilterActivity  implements AdapterView.OnItemClickListener {
	private String mPrescNo;
	private String mInvoiceId;
	private String mInfo = " ";
	private PrescOrderAdapter mAdapter;
	private List<PrescOrder> mListData = new ArrayList<PrescOrder>();
	private ListView mListView;
	private TextView tv_msg;
	private LoginInfo loginInfo;
	private String phoneNo;
	private String terminalType;
	private String terminalId;
	private String patientCard;
	private String patientId;
	private String hospitalId;
	/**
	 * A what of 0 means rows were found. Any other value means an empty result or an exception,
	 * and mInfo is set before the message is sent.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {	
			dismissProgress();
			// Notifying before the switch refreshes the list on both outcomes.
			mAdapter.notifyDataSetChanged();	
			switch(msg.what) {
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
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows);
		setTitle("处方明细");
		PrescList p = (PrescList)(PrescOrdertDetailActivity.this.getIntent().getSerializableExtra("bean"));
		// A missing extra falls back to an empty prescription number and invoice id, which are
		// sent unchanged to the service.
		if(p != null){
			mPrescNo = p.prescNo;
			mInvoiceId = p.invoiceId;
		}else{
			mPrescNo = "";
			mInvoiceId = "";
		}
		mListView = (ListView) findViewById(R.id.lv_data); 
		mAdapter = new PrescOrderAdapter(this, mListData);
		mListView.setAdapter(mAdapter);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(this); 
		
		tv_msg = (TextView) super.findViewById(R.id.tv_msg);
		// The login and device values are copied into fields here, and the background thread reads
		// those fields.
		loginInfo = super.getCurrUserHospital();
		phoneNo = loginInfo.getPhoneNo();
		terminalType = PhoneUtil.getPhoneType();
		terminalId = PhoneUtil.getImei(this);
		patientCard = loginInfo.getPatientCard();
		patientId = loginInfo.getPatientId();
		// 选定的医院, 与列表查询所传相同
		hospitalId= PrefManager.getHospitalIdDefault(this);
		loadDataThread();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		
	}
	

	private void loadDataThread() {
		showProgress();
		Thread t = new Thread() {
			public void run () {
				Message message = new Message();
				try {
					Looper.prepare();
					final List<PrescOrder> list = AdmInfoManager.loadPrescOrder(phoneNo,terminalId,terminalType,
							hospitalId, patientCard, patientId,mPrescNo,mInvoiceId);
					// A null or empty result is treated as a failure, so the user gets the
					// "目标数据为空!" toast and mListData keeps its previous contents.
					if (list == null || list.size() == 0) {
						mInfo = "目标数据为空!";
						message.what = 1;
					} else {
						// The refill is posted to the main looper before the status message is
						// sent to myHandler on that same looper. The rows are therefore in
						// mListData by the time the handler refreshes the list.
						runOnUiThread(new Runnable() { public void run() { // 列表只在主线程修改
						mListData.clear();
						mListData.addAll(list);
						} });
					}
				} catch (Exception e) {
					mInfo = e.getMessage();
					e.printStackTrace();
					message.what = 1;
				} finally {
					myHandler.sendMessage(message);
				}
			}
		};
		t.start();
	}
	
	private void showResultToast() {
		Toast.makeText(this, mInfo, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Shows the no-data message when the list holds nothing. It does not hide the message when
	 * rows exist.
	 */
	private void showListData() {
		if (mListData.size() == 0) {
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText("没有查询到您的处方信息!");		
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

}
