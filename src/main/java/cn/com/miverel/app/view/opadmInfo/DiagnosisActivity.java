/*
 * Shows the logged-in patient's diagnosis records, optionally narrowed by a date range. Each date
 * button opens a date picker that writes the chosen date into the button's text. The query button
 * copies both texts into mStartDate/mEndDate and reloads. loadDataThread fetches on a worker
 * thread and hands the list to myHandler on the main thread, which replaces mListData and notifies
 * the adapter. Loads also run on every resume with the dates from the last query, which are empty
 * at first.
 */
package cn.com.miverel.app.view.opadmInfo;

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
import cn.com.miverel.app.entity.Diagnosis;
import cn.com.miverel.app.service.AdmInfoManager;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.MyCallback;
import com.solsanix.core.util.DateTimePickDialogUtil;
import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：诊断信息查询
 */
public class DiagnosisActivity extends LoginHospitalFilterActivity implements View.OnClickListener,AdapterView.OnItemClickListener
{
	private ListView mListView;
	private DiagnosisAdapter mAdapter;
	private String terminalType;
	private String terminalId;

	/**
	 * Error text set on the worker thread. showResultToast shows it only when it is non-empty.
	 */
	private String mInfo = "";
	private List<Diagnosis> mListData = new ArrayList<Diagnosis>();
	
	/**
	 * Stays empty in the shown code, so the request never names a single admission.
	 */
	private String admId = "";
	private Button btn_query,tv_startDate,tv_endDate;
	/**
	 * Both dates stay empty until the query button is pressed, so the first load sends empty date
	 * bounds.
	 */
	private String mStartDate = "";
	private String mEndDate = "";
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.list_rows_query);
		this.setTitle("诊断信息");

		mListView = (ListView)this.findViewById(R.id.lv_data);
		mAdapter = new DiagnosisAdapter(this, mListData);
		mListView.setAdapter(mAdapter);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(this);
		mListView.setDivider(null);
		terminalType=PhoneUtil.getPhoneType();
		terminalId=PhoneUtil.getImei(this);
		
		btn_query=(Button)super.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(this);
		tv_startDate=(Button)super.findViewById(R.id.tv_startDate);
		tv_startDate.setOnClickListener(this);
		tv_endDate=(Button)super.findViewById(R.id.tv_endDate);
		tv_endDate.setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{		
		loadDataThread();
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_startDate:
			DateTimePickDialogUtil datePicker = new DateTimePickDialogUtil(DiagnosisActivity.this);
			datePicker.datePicKDialog(tv_startDate.getText().toString(), new MyCallback(){
				@Override
				public void onCallback(Object date) {
					tv_startDate.setText(date.toString());
				}})
			.show();
			break;
		case R.id.tv_endDate:
			DateTimePickDialogUtil datePickerEnd = new DateTimePickDialogUtil(DiagnosisActivity.this);
			datePickerEnd.datePicKDialog(tv_endDate.getText().toString(), new MyCallback(){
				@Override
				public void onCallback(Object date) {
					tv_endDate.setText(date.toString());
				}})
			.show();
			break;
		case R.id.btn_query:
			// Picked dates take effect only here; choosing a date alone does not reload.
			mStartDate=tv_startDate.getText().toString();
			mEndDate=tv_endDate.getText().toString();
			this.loadDataThread();
			break;
		default:
			break;
		}
	}

	
	/**
	 * 加载诊断信息Thread
	 */
	private void loadDataThread()
	{
		showProgress();
		new Thread()
		{
			@Override
			public void run()
			{
				Message message = new Message();
				try
				{
				  Looper.prepare();
				  // The result travels in message.obj, so mListData is only touched by the handler
				  // on the main thread.
				  List<Diagnosis> list=AdmInfoManager.listDiagnosis(mLogin.phoneNo, terminalId, terminalType,
						  PrefManager.getHospitalIdDefault(DiagnosisActivity.this),mLogin.patientCard,mLogin.patientId,admId,mStartDate,mEndDate);
					message.obj = list;
					message.what = 0;
				} catch (Exception e)
				{
					mInfo = "服务器异常!" + e.getMessage();
					e.printStackTrace();
					// Code 1 lands in the handler's default branch, which shows mInfo.
					message.what = 1;
				} finally
				{
					myHandler.sendMessage(message);
				}
			}

		}.start();
	}

	Handler myHandler = new Handler()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			dismissProgress();

			switch (msg.what)
			{
			case 0:
				// Clearing before addAll replaces the old rows instead of appending to them.
				mListData.clear();
				List<Diagnosis> list = (List<Diagnosis>) msg.obj;
				mListData.addAll(list);
				DiagnosisActivity.this.showListData();
				break;
			default:
				DiagnosisActivity.this.showResultToast();
				break;
			}
			mAdapter.notifyDataSetChanged(); // 列表改完后再通知
			super.handleMessage(msg);
		}
	};

	
	private void showListData()
	{
		if (mListData.size() == 0)
		{
			super.showNodataInListView(true);
		} else
		{
			super.showNodataInListView(false);
		}
	}

	
	private void showResultToast()
	{
		if (mInfo!=null&&!mInfo.equals(""))
		{
			Toast.makeText(DiagnosisActivity.this, mInfo, Toast.LENGTH_LONG).show();
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id)
	{
		Diagnosis diagnosis = mListData.get(index);
		
	}
	

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
