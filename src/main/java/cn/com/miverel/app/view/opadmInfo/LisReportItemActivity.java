/*
 * Shows the result lines of one lab report picked in LisReportQueryActivity. onCreate reads the
 * report bean and the admission id from the intent, then loadDataThread fetches the items on a
 * worker thread and posts a Message to myHandler on the main thread. The handler either puts
 * mListData into a fresh adapter or shows mInfo as a toast.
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
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.LisReportItem;
import com.galvoro.app.entity.LisReportList;
import cn.com.miverel.app.service.BusyManager;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;

import java.util.ArrayList;
import java.util.List;

public class LisReportItemActivity extends LoginHospitalFilterActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Error text written by the worker thread before it sends the failure message, so the handler
	 * reads the finished value.
	 */
	private String mInfo;
	private ListView mListView;
	private List<LisReportItem> mListData = new ArrayList<LisReportItem>();
	private LisReportItemAdapter mAdapter;
	private String admId,ordLabId,ordItemId;
	private LisReportList lisReport;
	private TextView tv_msg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_lisreportitem_table);
		setTitle("检验报告明细");
		Intent i = getIntent();
		// The bean extra must be present because its order ids are read right away;
		// LisReportQueryActivity.choiceDone puts it together with admId.
		lisReport = (LisReportList) i.getSerializableExtra("bean");
		ordLabId = lisReport.getOrdLabId();
		ordItemId = lisReport.getOrdItemId();
		admId = i.getStringExtra("admId");
		mListView = (ListView) findViewById(R.id.lv_data);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(this);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		loadDataThread();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View v) {

	}

	private void loadDataThread() {
		showProgress();
		// Login and device values are read here on the main thread and captured as finals for the
		// worker.
		final String phoneNo = mLogin.getPhoneNo();
		final String terminalId = PhoneUtil.getImei(this);
		final String terminalType = PhoneUtil.getPhoneType();
		final String patientCard = mLogin.getPatientCard();
		final String patientId = mLogin.getPatientId();
		new Thread() {
			@Override
			public void run() {
				Message message = new Message();
				// Each load runs on a new thread, so Looper.prepare runs once per thread. A what
				// of 0 carries the list in obj; a what of 1 marks a failure and leaves obj null.
				try {
					// 调用Looper.prepare()方法初始化Looper
					Looper.prepare();
					List<LisReportItem> list = BusyManager.listLisReportItem(
							phoneNo, terminalId, terminalType, PrefManager.getHospitalIdDefault(LisReportItemActivity.this),
							patientCard, patientId, admId, ordLabId, ordItemId);
					message.obj = list;
					message.what = 0;
				} catch (Exception e) {// 网络或其他异常
					e.printStackTrace();
					message.what = 1;
					mInfo = "服务器异常!" + e.getMessage();
				} finally {
					// Sent from finally, so the handler runs and dismisses the progress dialog on
					// both success and failure.
					myHandler.sendMessage(message);// 发送消息
				}
			}
		}.start();
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's Looper and
	 * may touch views.
	 */
	Handler myHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			dismissProgress();

			List<LisReportItem> list = (List<LisReportItem>) msg.obj;
			switch (msg.what) {
			case 0: // 显示列表
				if (list == null || list.size() == 0) {
					tv_msg.setVisibility(View.VISIBLE);
					tv_msg.setText("未查询到任何数据！");
				} else {
					tv_msg.setVisibility(View.VISIBLE);
					mListData.clear();
					mListData.addAll(list);
					// A new adapter is built on every successful load and wraps mListData, which
					// was just refilled.
					mAdapter = new LisReportItemAdapter(LisReportItemActivity.this, mListData); // 默认样式
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				showToastMsg(mInfo);
				break;
			}
			super.handleMessage(msg);
		}
	};
}
