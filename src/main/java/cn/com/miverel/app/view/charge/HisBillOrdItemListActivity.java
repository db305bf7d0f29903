/*
 * Shows a patient's billing items for a date range: onCreate fills the two date buttons with today
 * and seven days later, and each resume or query click starts a worker thread that fetches the
 * items for the range shown on the buttons. The worker hands either the list or a failure code to
 * the main-thread handler in a Message. The handler refills the shared mListData in place, and the
 * adapter holds that same list object, so it redraws from it. mInfo carries the error text from
 * the worker to the toast.
 */
package cn.com.miverel.app.view.charge;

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
import cn.com.miverel.app.entity.BillOrdItem;
import cn.com.miverel.app.service.AdmInfoManager;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.MyCallback;
import com.solsanix.core.util.DateTimePickDialogUtil;
import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;
import com.galvoro.app.entity.LoginInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 费用查询列表界面
 */
public class HisBillOrdItemListActivity extends LoginHospitalFilterActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Button btn_query,tv_startDate,tv_endDate;
	private ListView mListView;
	private HisBillOrdItemListAdapter mAdapter;
	/**
	 * The "yyyy-MM-dd" pattern fixes the text of the date buttons, and that text is passed
	 * unchanged as the query's start and end dates.
	 */
	private SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
	private String mInfo = " ";
	/**
	 * This one list object is handed to the adapter in onCreate, so it must be cleared and
	 * refilled rather than replaced, or the adapter would keep drawing the old list.
	 */
	private List<BillOrdItem> mListData = new ArrayList<BillOrdItem>();
	private String admId="";

	/**
	 * 登录后保存的信息
	 */
	private LoginInfo l;
	private String mEndDate;
	private String mStartDate;
	private String terminalId;
	private String terminalType;


	/**
	 * 消息处理
	 */
	Handler myHandler = new Handler() {
		// Runs on the main thread. It dismisses the progress dialog before looking at the result, so
		// the spinner always ends. A `what` of 0 carries the list in `obj`, and the adapter is told
		// right after the rows change; any other value shows `mInfo` as a toast.
		public void handleMessage(android.os.Message msg) {
			dismissProgress();
			switch (msg.what) {
			case 0:
				// 刷新数据
				mListData.clear();
				@SuppressWarnings("unchecked")
				List<BillOrdItem> list = (List<BillOrdItem>) msg.obj;
				// The cast relies on the worker setting what to 0 only after it stores the fetched
				// List<BillOrdItem> in obj.
				mListData.addAll(list);
				mAdapter.notifyDataSetChanged();
				
				// Runs after the rows are in place, so the empty hint reflects the list just
				// loaded.
				showListData();
				break;
			default:
				showResultToast();
				break;
			}
			super.handleMessage(msg);
		};
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows_query);
		setTitle("费用查询");
		getIntent();
		
		mListView = (ListView) findViewById(R.id.lv_data);
		mAdapter = new HisBillOrdItemListAdapter(this, mListData);
		mListView.setAdapter(mAdapter); // 为ListView绑定适配器
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(this);
		mListView.setDivider(null);
		
		terminalType = PhoneUtil.getPhoneType();
		terminalId = PhoneUtil.getImei(this);
		btn_query = (Button) super.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(this);

		tv_startDate = (Button) super.findViewById(R.id.tv_startDate);
		tv_startDate.setOnClickListener(this);
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Adding 7 to DAY_OF_WEEK moves the calendar forward seven whole days, rolling over month
		// and year ends, so the end button starts exactly one week after the start button.
		c.add(Calendar.DAY_OF_WEEK, 7);
		Date endDate = c.getTime();
		tv_startDate.setText(myFmt.format(date));

		tv_endDate = (Button) super.findViewById(R.id.tv_endDate);
		tv_endDate.setText(myFmt.format(endDate));
		tv_endDate.setOnClickListener(this);
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	protected void onResume() {
		// The range comes from the button text, so coming back to this screen repeats whatever
		// range is currently shown, even if query was never pressed.
		loadDataThread(tv_startDate.getText().toString(),tv_endDate.getText().toString());
		super.onResume();
	}

	/**
	 * 加载数据线程
	 */
	private void loadDataThread(final String startDate,final String endDate) {
		showProgress();
		// Read on the calling thread before the worker starts and captured as a final local for
		// the worker to use.
		final String hospitalId = PrefManager.getHospitalIdDefault(this);
		new Thread() {
			public void run() {
				Message message = new Message();
				try {
					Looper.prepare();
					List<BillOrdItem> list = AdmInfoManager.listBillOrdItem(mLogin.phoneNo, terminalId, terminalType, hospitalId, mLogin.patientCard, mLogin.patientId, admId, startDate, endDate);
					
					message.obj = list;
					message.what = 0;
				} catch (Exception e) {
					// Written on the worker thread and read later on the main thread by
					// showResultToast, after the message has passed through the handler.
					mInfo = "服务器异常!" + e.getMessage();
					e.printStackTrace();
					message.what = 1;
				} finally {
					// Sending from finally means a message arrives on success and on failure
					// alike, so the progress shown at the start of loadDataThread gets dismissed
					// by the handler.
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * 根据数据是否为空显示无数据提示
	 */
	private void showListData() {
		if (mListData.size() == 0) {
			showNodataInListView(true);
		} else {
			showNodataInListView(false);
		}
	}

	/**
	 * 弹出提示信息
	 */
	private void showResultToast() {
		Toast.makeText(this, mInfo, Toast.LENGTH_LONG).show();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		BillOrdItem m = mListData.get(index);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_startDate:
			// The picker opens on the button's current text and its callback writes the chosen
			// value back to the button; nothing is fetched until query is pressed or the screen
			// resumes.
			new DateTimePickDialogUtil(this)
			.datePicKDialog(tv_startDate.getText().toString(),
			new MyCallback() {
					public void onCallback(Object obj) {
	    			    tv_startDate.setText(obj.toString());
					}
				})
			.show();
			break;
		case R.id.tv_endDate:
				new DateTimePickDialogUtil(this)
				.datePicKDialog(tv_endDate.getText().toString(),
				new MyCallback() {
						public void onCallback(Object obj) {
							tv_endDate.setText(obj.toString());
						}
					})
					.show();
			break;
		case R.id.btn_query:
			// mStartDate and mEndDate record the range of the last explicit query and are set only
			// here.
			mStartDate = tv_startDate.getText().toString();
			mEndDate = tv_endDate.getText().toString();
			loadDataThread(mStartDate, mEndDate);
			break;
		default:
			break;
		}
	}

	

	protected void onDestroy() {
		super.onDestroy();
	}

}
