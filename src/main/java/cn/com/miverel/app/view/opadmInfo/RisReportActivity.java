/*
 * Shows one imaging report as label/value rows. onCreate takes the chosen RisReportList from the
 * "bean" extra and starts a load. loadDataThread gathers the login, device and report keys on the
 * main thread, then calls AdmInfoManager.listRisReport on a background thread. parseToList
 * flattens the first returned report into fixed labelled rows, which are swapped into mListData on
 * the main thread. myHandler then hides the progress, refreshes the list and toasts mInfo on
 * failure.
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

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.LabelValue;
import cn.com.miverel.app.entity.RisReport;
import cn.com.miverel.app.entity.RisReportList;
import cn.com.miverel.app.service.AdmInfoManager;
import cn.com.miverel.app.view.OneRowListAdapter;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;
import com.galvoro.app.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public class RisReportActivity extends  LoginHospitalFilterActivity  implements AdapterView.OnItemClickListener,View.OnClickListener {

	private OneRowListAdapter mAdapter;
	/**
	 * This list is shared with OneRowListAdapter, so it is cleared and refilled in place, never
	 * reassigned.
	 */
	private List<LabelValue> mListData = new ArrayList<LabelValue>();
	private String mInfo;
	private ListView mListView;
	private LoginInfo loginInfo;
	private RisReportList reportItem ;
	
	/**
	 * A what of 0 needs nothing more because the rows were posted into the list before this
	 * message. Other values show mInfo.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgress();
			mAdapter.notifyDataSetChanged();
			switch(msg.what) {
			case 0:
				break;
			default:
				showToastMsg(mInfo);
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows);	
		setTitle("检查报告明细");
		reportItem = (RisReportList)this.getIntent().getSerializableExtra("bean");
		
		mListView = (ListView) findViewById(R.id.lv_data); 
		mAdapter = new OneRowListAdapter(this, mListData);
		// The tv_msg view is made visible up front, and nothing in this class hides it again.
		View tv = findViewById(R.id.tv_msg);
		tv.setVisibility(View.VISIBLE);
		mListView.setAdapter(mAdapter);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(this); 
		loginInfo = super.getCurrUserHospital();
		loadDataThread();
		}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	@Override
	public void onClick(View v) {
		
	}
	private void loadDataThread() {
		showProgress();
		// Every request value is read on the main thread into a final local before the thread
		// starts. reportItem must be non-null here because its fields are read directly.
		final String phoneNo =loginInfo.getPhoneNo();
		final String terminalId = PhoneUtil.getImei(this);
		final String terminalType = PhoneUtil.getPhoneType();
		final String patientCard = loginInfo.getPatientCard();
		final String patientId = loginInfo.getPatientId();
		final String studyId = reportItem.studyId;
		final String ordItemId = reportItem.ordItemId;
		final String admId = reportItem.admId;
		Thread t = new Thread() {
			public void run () {
				Message message = new Message();
				try {
					Looper.prepare();
					//传入选定的医院编号，取返回的第一条报告
					final RisReport r = (RisReport) AdmInfoManager.listRisReport(phoneNo, terminalId, terminalType, PrefManager.getHospitalIdDefault(RisReportActivity.this),patientCard, patientId,
							admId, ordItemId, studyId).get(0);
					// This runnable goes to the main looper ahead of the status message sent in
					// finally, so the rows are in place when myHandler refreshes the list.
					runOnUiThread(new Runnable() { public void run() { // 列表只在主线程修改
					mListData.clear();
					List<LabelValue> rows=parseToList(r);
					mListData.addAll(rows);
					} });
					// An empty report list makes get(0) throw before reaching this line, so that
					// case ends in the catch as what 1 with the exception's message as mInfo.
					message.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
					message.what = 1;
					mInfo = e.getMessage();
				} finally {
					myHandler.sendMessage(message);
				}
			}
		};
		t.start();
	}
	
	/**
	 * Builds eleven rows in a fixed label order. Each value is taken from the report field as it
	 * stands, so a null field becomes a row with a null value.
	 */
	private List<LabelValue> parseToList(RisReport r){
		List<LabelValue> rows = new ArrayList<LabelValue>();
		rows.add(new LabelValue("就诊科室：", r.admDept));
		rows.add(new LabelValue("临床诊断：", r.diagnosis));
		rows.add(new LabelValue("检查科室：", r.examDept));
		rows.add(new LabelValue("检查项目：", r.itemDesc));
		rows.add(new LabelValue("审核医生：", r.verifyDoc));
		rows.add(new LabelValue("审核时间：", r.verifyDate));
		rows.add(new LabelValue("发布医生：", r.reportDoc));
		rows.add(new LabelValue("发布时间：", r.reportDate));
		rows.add(new LabelValue("诊断结论：", r.resultDescEx));
		rows.add(new LabelValue("检查所见：", r.examDescEx));
		rows.add(new LabelValue("检查备注：", r.memoEx));
		return rows;
	}
	
}
