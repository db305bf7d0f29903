/*
 * Lists the logged-in patient's lab reports and opens LisReportItemActivity for one whose report
 * is out. loadDataThread queries on a worker thread and posts a Message to myHandler on the main
 * thread. The handler refills mListData, which the adapter created in onCreate shares, or shows
 * mInfo as a toast. A load happens on every onResume and on each press of the query button, which
 * first copies the texts of the two date buttons into mStartDate and mEndDate. admId comes from an
 * optional OPRegisterInfo extra and goes to both the query and the detail screen.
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
import com.galvoro.app.entity.LisReportList;
import cn.com.miverel.app.entity.OPRegisterInfo;
import cn.com.miverel.app.service.BusyManager;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.MyCallback;
import com.solsanix.core.util.DateTimePickDialogUtil;
import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;

import java.util.ArrayList;
import java.util.List;

public class LisReportQueryActivity extends LoginHospitalFilterActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Text for the failure toast, written by the worker before it sends a what of 1.
	 */
	private String mInfo= " ";
	private ListView mListView;
	private List<LisReportList> mListData = new ArrayList<LisReportList>();
	private LisReportListAdapter mAdapter;
	private Button tv_startDate, tv_endDate;
	private Button btn_query;
	/**
	 * Empty until the query button is pressed, so loads before that send empty start and end
	 * dates; picking a date only changes a button's text.
	 */
	private String mStartDate = "", mEndDate = "";
	private String admId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows_query);
		setTitle("检验报告");
		OPRegisterInfo registerInfo = (OPRegisterInfo) getIntent()
				.getSerializableExtra("bean");
		// Without a registration bean, admId is empty rather than null, and that empty value goes
		// into both the query and the detail intent.
		if (registerInfo == null) {
			admId = "";
		} else {
			admId = registerInfo.getAdmId();
		}

		mListView = (ListView) findViewById(R.id.lv_data);
		mAdapter = new LisReportListAdapter(this, mListData); // 默认样式
		mListView.setAdapter(mAdapter);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(this);
		mListView.setDivider(null);

		btn_query = (Button) super.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(this);

		tv_startDate = (Button) super.findViewById(R.id.tv_startDate);
		tv_startDate.setOnClickListener(this);
		tv_endDate = (Button) super.findViewById(R.id.tv_endDate);
		tv_endDate.setOnClickListener(this);
		((View) btn_query.getParent()).setVisibility(getIntent().getIntExtra("isDateVisible", View.VISIBLE)); // 挂号详情进入时隐藏日期
		PrefManager.saveIntToPref(this, "lis", 0);
	}

	@Override
	protected void onResume() {
		// Loading here rather than in onCreate makes the list refresh each time the screen returns
		// to the foreground, for example after coming back from the detail screen.
		loadDataThread();
		super.onResume();
	}

	private void loadDataThread() {
		showProgress();
		final String phoneNo = mLogin.getPhoneNo();
		final String terminalId = PhoneUtil.getAndroidId(this);
		final String terminalType = PhoneUtil.getPhoneType();
		final String patientCard = mLogin.patientCard;
		final String patientId = mLogin.patientId;
		new Thread() {
			@Override
			public void run() {
				Message message = new Message();
				try {
					// 调用Looper.prepare()方法初始化Looper
					Looper.prepare();
					// mStartDate and mEndDate are read when the thread runs, so they hold the
					// values from the last query press.
					List<LisReportList> list = BusyManager.listLisReport(phoneNo,
							terminalId, terminalType, PrefManager.getHospitalIdDefault(LisReportQueryActivity.this), patientCard,
							patientId, admId, mStartDate, mEndDate);
					message.obj = list;
					message.what = 0;
				} catch (Exception e) {// 网络或其他异常
					e.printStackTrace();
					mInfo = "服务器异常!" + e.getMessage();
					message.what = 1;
				} finally {
					myHandler.sendMessage(message);// 发送消息
				}
			}
		}.start();
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's Looper and
	 * may update views.
	 */
	Handler myHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			dismissProgress();
			mAdapter.notifyDataSetChanged();
			switch (msg.what) {
			case 0: // 显示列表
				// The same list object the adapter holds is cleared and refilled; assigning a new
				// list to the field would leave the adapter showing the old one.
				mListData.clear();
				List<LisReportList> list = (List<LisReportList>) msg.obj;
				mListData.addAll(list);
				mAdapter.notifyDataSetChanged();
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
		Toast.makeText(this, mInfo, Toast.LENGTH_LONG).show();
	}

	private void showListData() {
		if (mListData.size() == 0) {
			super.showNodataInListView(true);
		} else {
			super.showNodataInListView(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		LisReportList report = mListData.get(index);
		// Only a report whose status text is exactly 报告已出 opens the details; any other status
		// shows a toast.
		if(report.getReportStatus().equals("报告已出")){
			choiceDone(report);
		}else{
			Toast.makeText(LisReportQueryActivity.this, "您的检验报告未出", Toast.LENGTH_SHORT).show();
		}
	}

	public void choiceDone(LisReportList lisReportList) {
		Intent i = new Intent(LisReportQueryActivity.this,
				LisReportItemActivity.class);
		i.putExtra("admId", admId);
		i.putExtra("bean", lisReportList);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_startDate:
			final TextView startDateView = (TextView) v;
			// The dialog starts from the button's current text and writes the picked date back to
			// it; nothing loads until btn_query is pressed.
			new DateTimePickDialogUtil(this).datePicKDialog(startDateView.getText()
					.toString(), new MyCallback() {

				@Override
				public void onCallback(Object date) {
					startDateView.setText(date.toString());
				}
			}).show();
			break;
		case R.id.tv_endDate:
			final TextView endDateView = (TextView) v;
			new DateTimePickDialogUtil(this).datePicKDialog(endDateView.getText()
					.toString(), new MyCallback() {

				@Override
				public void onCallback(Object date) {
					endDateView.setText(date.toString());
				}
			}).show();
			break;
		case R.id.btn_query:
			mStartDate = tv_startDate.getText().toString();
			mEndDate = tv_endDate.getText().toString();
			loadDataThread();
			break;
		default:
			break;
		}
	}
}
