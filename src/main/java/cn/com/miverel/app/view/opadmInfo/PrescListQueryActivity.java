/*
 * Lists a patient's prescriptions for a visit and date range, and opens the detail screen for a
 * chosen paid prescription. onCreate reads the visit id from the "bean" extra, wires the list and
 * three buttons, and starts a first load. loadDataThread calls AdmInfoManager.listPresList on a
 * background thread and posts the outcome to myHandler, which on the main thread either refills
 * mListData and updates the empty-state view or shows mInfo as a toast. The date buttons change
 * only their own labels, and mStartDate and mEndDate are copied from those labels when the query
 * button is pressed.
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
import android.widget.Toast;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.OPRegisterInfo;
import cn.com.miverel.app.entity.PrescList;
import cn.com.miverel.app.service.AdmInfoManager;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.MyCallback;
import com.solsanix.core.util.DateTimePickDialogUtil;
import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;

import java.util.ArrayList;
import java.util.List;

public class PrescListQueryActivity extends LoginHospitalFilterActivity   implements View.OnClickListener, AdapterView.OnItemClickListener {

	private PrescListAdapter mAdapter;
	private String mStartDate = "";
	private String mEndDate = "";
	/**
	 * Error text for the toast. The worker thread writes it before sending the failure message,
	 * and the main thread reads it after that message arrives.
	 */
	private String mInfo = " ";
	/**
	 * This list instance is handed to the adapter, so it is only cleared and refilled, never
	 * reassigned.
	 */
	private List<PrescList> mListData = new ArrayList<PrescList>();
	private ListView mListView;
	private String admId;
	private String terminalType;
	private String terminalId;
	private Button btn_query;
	private Button tv_startDate;
	private Button tv_endDate;
	
	/**
	 * Runs on the main thread. A what of 0 carries the result list in obj, and any other value
	 * means the request threw and mInfo holds the reason.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {			
			dismissProgress();
			switch(msg.what) {
			case 0:
				// Clearing before addAll makes each query replace the previous results instead of
				// appending to them.
				mListData.clear();
				List<PrescList> list = (List<PrescList>)msg.obj;
				mListData.addAll(list);
				showListData();
				break;
			default:
				showResultToast();
			
				break;
			}
			mAdapter.notifyDataSetChanged(); // 列表改完后再通知
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows_query);
		OPRegisterInfo registerInfo = (OPRegisterInfo)this.getIntent().getSerializableExtra("bean");
	    // A missing extra falls back to an empty visit id, which is then sent unchanged with every
	    // query.
	    if (registerInfo == null) {
	    	admId = "";
	    } else {
	    	admId = registerInfo.getAdmId();
	    }
		this.setTitle("处方查询");
		mListView = (ListView) findViewById(R.id.lv_data); 
		mAdapter = new PrescListAdapter(this, mListData);
		mListView.setAdapter(mAdapter);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(this);
		mListView.setDivider(null) ;
		// The terminal type and id are read once here and reused by every later query.
		terminalType = PhoneUtil.getPhoneType();
		terminalId = PhoneUtil.getImei(this);
		
		btn_query = (Button) super.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(this);
		
		tv_startDate = (Button) super.findViewById(R.id.tv_startDate);
		tv_startDate.setOnClickListener(this);
		
		tv_endDate = (Button) super.findViewById(R.id.tv_endDate);
		tv_endDate.setOnClickListener(this);
		loadDataThread();
	}



	/**
	 * Shows the progress indicator, then does the service call off the main thread. The finally
	 * block sends the message on both success and failure, so the handler's dismissProgress runs
	 * either way.
	 */
	private void loadDataThread() {
		showProgress();
		Thread t = new Thread() {
			public void run () {
				Message message = new Message();
				try {
					Looper.prepare();
					// mStartDate and mEndDate stay empty until the query button is pressed, so the
					// load from onCreate sends empty dates.
					List<PrescList> list = AdmInfoManager.listPresList(mLogin.getPhoneNo(),
							terminalId, terminalType, PrefManager.getHospitalIdDefault(PrescListQueryActivity.this),
							mLogin.getPatientCard(), mLogin.getPatientId(),admId,mStartDate,mEndDate);
					message.obj = list;
					message.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
					// The exception message is appended to the prefix; for example, an exception
					// whose message is "timeout" shows as "服务器异常!timeout".
					mInfo = "服务器异常!" + e.getMessage();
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
	
	private void showListData() {
		if (mListData.size() == 0) {
			showNodataInListView(true);
		} else {
			showNodataInListView(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		PrescList prescription = mListData.get(index);
		// Only an exact "N" blocks opening, and any other billed value goes on to the detail
		// screen.
		if(prescription.billed.equals("N")){
			 Toast.makeText(this, "该处方未交费，交费后可查看", Toast.LENGTH_LONG).show();
		}else{
			choiceDone(prescription);
		}
	}
	/**
	 * 打开处方明细
	 */
	private void choiceDone(PrescList prescList) {
		 // The whole PrescList travels as the "bean" extra, and the detail screen takes prescNo
		 // and invoiceId from it.
		 Intent i = new Intent(this, PrescOrdertDetailActivity.class);
		 i.putExtra("bean", prescList);
	     this.startActivity(i);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_startDate:
			DateTimePickDialogUtil dialog = new DateTimePickDialogUtil(PrescListQueryActivity.this);
			// The picker starts from the button's current text and writes the chosen date back to
			// that button's label only. Nothing is queried until the query button is pressed.
			dialog.datePicKDialog(tv_startDate.getText().toString(), new MyCallback() {
				@Override
				public void onCallback(Object date) {
					tv_startDate.setText(date.toString());
				}
			}).show();
			break;
		case R.id.tv_endDate:
			DateTimePickDialogUtil dialog2 = new DateTimePickDialogUtil(PrescListQueryActivity.this);
			dialog2.datePicKDialog(tv_endDate.getText().toString(), new MyCallback() {
				@Override
				public void onCallback(Object date) {
					tv_endDate.setText(date.toString());
				}
			}).show();
			break;
		case R.id.btn_query:
			
			// The dates are read from the button labels at this moment, so the query uses whatever
			// text they show, including their initial text if no date was picked.
			mStartDate =  tv_startDate.getText().toString();
			mEndDate = tv_endDate.getText().toString();
			loadDataThread();
			break;
			
		}
		
	}

}
