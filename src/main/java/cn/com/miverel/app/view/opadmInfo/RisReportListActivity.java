/*
 * Shows the examination reports for one patient visit, fetched from AdmInfoManager on a background
 * thread and handed back to the UI through myHandler. onCreate reads the visit id from the "bean"
 * extra, then wires the list, the two date buttons and the query button. onResume reloads with
 * empty dates, while the query button reloads with the dates currently shown on the date buttons.
 * myHandler refills mListData in place, and the adapter reads that same list. Tapping a row opens
 * RisReportActivity only for reports whose status is "已发布".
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
import cn.com.miverel.app.entity.RisReportList;
import cn.com.miverel.app.service.AdmInfoManager;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.MyCallback;
import com.solsanix.core.util.DateTimePickDialogUtil;
import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;
import com.galvoro.app.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public class RisReportListActivity extends LoginHospitalFilterActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private RisReportListAdapter mAdapter;

	/**
	 * Error text set by the worker thread when the fetch throws, and shown by showResultToast when
	 * message 1 arrives.
	 */
	private String mInfo = " ";
	/**
	 * The adapter holds this same instance, so it is cleared and refilled in place rather than
	 * reassigned; a new list would leave the adapter showing the old rows.
	 */
	private List<RisReportList> mListData = new ArrayList<RisReportList>();
	/**
	 * Empty string when the activity was started without a "bean" extra; it is passed to every
	 * query as is.
	 */
	private String admId;  // 就诊Id

	private String terminalType;  // 终端类型
	private String terminalId;    // imei

	private ListView mListView;
	private Button btn_query;

	private Button tv_startDate;
	private Button tv_endDate;
	private String mStartDate;
	private String mEndDate;
	private LoginInfo loginInfo;   // 用户登入信息
	
	
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.list_rows_query);
		this.setTitle("检查报告");

		OPRegisterInfo registerInfo = (OPRegisterInfo) this.getIntent().getSerializableExtra("bean");
		if (registerInfo == null) {
			admId = "";
		} else {
			admId = registerInfo.getAdmId(); // 就诊Id
		}

		mListView = (ListView) this.findViewById(R.id.lv_data);
		mAdapter = new RisReportListAdapter(this, mListData);
		mListView.setAdapter(mAdapter);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(this);
		mListView.setDivider(null);
		terminalType = PhoneUtil.getPhoneType(); // 设备类型
		terminalId = PhoneUtil.getImei(this); // 手机IMEI码

		btn_query= (Button)super.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(this);

		tv_startDate = (Button) super.findViewById(R.id.tv_startDate);
		tv_startDate.setOnClickListener(this);

		tv_endDate = (Button) super.findViewById(R.id.tv_endDate);
		tv_endDate.setOnClickListener(this);
		((View) btn_query.getParent()).setVisibility(getIntent().getIntExtra("isDateVisible", View.VISIBLE)); // 挂号详情进入时隐藏日期

		// Resets the "ris" preference to 0 each time the screen is created.
		PrefManager.saveIntToPref(this, "ris", 0);
	}

	protected void onResume() {
		// Runs on every return to the foreground with empty dates, so dates picked before leaving
		// the screen are not reapplied.
		loadDataThread("","");

	
		super.onResume();
	}


	/**
	 * Shows progress, then calls the service off the UI thread; exactly one message reaches
	 * myHandler per call: what 0 with the list, or what 1 after any exception.
	 */
	private void loadDataThread(final String startDate, final String endDate) {
		showProgress();
		new Thread() {
			public void run() {
				Message message = new Message();

				try {
					Looper.prepare();

					// Phone number, patient card and patient id come from mLogin; the hospital id
					// comes from the saved preference default.
					List<RisReportList> list = AdmInfoManager.listRisReportList(mLogin
							.getPhoneNo(), terminalId, terminalType,
							PrefManager.getHospitalIdDefault(RisReportListActivity.this), mLogin
							.getPatientCard(), mLogin.getPatientId(),
							admId,startDate,endDate);
					message.obj = list;
					message.what = 0;
				} catch (Exception e) {
					/* 出异常则发送此编号的消息 */
					mInfo = "服务器异常!" + e.getMessage();
					e.printStackTrace();
					message.what = 1;
				} finally {
					// Sending from finally guarantees that the handler runs, so the progress
					// indicator is dismissed on failure as well as on success.
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}
	 
	 
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread and
	 * may touch views and mListData.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgress();

			switch (msg.what) {
			case 0:
				mListData.clear();
				List<RisReportList> list =  (List<RisReportList>) msg.obj;
				mListData.addAll(list);
				showListData();
				break;
			default:
				/* 信息编号为0以外的情况 */
				showResultToast();
			}
			// Runs on both branches; after an error the list is unchanged, so the rows already
			// shown stay as they were.
			mAdapter.notifyDataSetChanged(); // 列表改完后再通知

			super.handleMessage(msg);
		}
	};

	/**
	 * 显示错误信息
	 */
	private void showResultToast() {
		Toast.makeText(this, mInfo, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示查询结果
	 */
	private void showListData() {
		// Toggles the base class's empty-state view; it is shown only after a successful load that
		// returns zero rows.
		if (mListData.size() == 0) {
			super.showNodataInListView(true);
		} else {
			super.showNodataInListView(false);
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		RisReportList report = mListData.get(position);
		// Only an exact match on the published status opens the detail page; any other status only
		// shows a short toast.
		if(report.reportStatus.equals("已发布")){
			choiceDone(report);
		}else{
			Toast.makeText(this, "您的检查报告未发布", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 打开检查报告详情页面
	 */
	private void choiceDone(RisReportList report) {
		Intent i = new Intent(RisReportListActivity.this, RisReportActivity.class);
		i.putExtra("bean", report);
		startActivity(i);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_startDate: //开始日期

			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(RisReportListActivity.this);
			// The picker starts from the button's current text, and the chosen date is written
			// back as that text. The button text is the only place the date is kept until the
			// query is pressed.
			dateTimePicKDialog.datePicKDialog(tv_startDate.getText().toString(),new MyCallback() {
				@Override
				public void onCallback(Object object) {
					tv_startDate.setText(object.toString());

				}
			}).show();
			break;

		case R.id.tv_endDate: //结束日期

			DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(RisReportListActivity.this);
			dateTimePicKDialog2.datePicKDialog(tv_endDate.getText().toString(),new MyCallback() {
				@Override
				public void onCallback(Object object) {
					tv_endDate.setText(object.toString());

				}
			}).show();
			break;

		case R.id.btn_query:
			// Dates are read from the button text at query time, so whatever the buttons show is
			// sent unchanged as the range.
			mStartDate  =  tv_startDate.getText().toString();
			mEndDate    =  tv_endDate.getText().toString();

			loadDataThread(mStartDate,mEndDate);
		break;

		default:
			break;
		}

	}

	

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
}
