/*
 * Lists hospitals fetched by BusyManager.listHospital on a worker thread. When one is tapped, it
 * saves the hospital's id, name and internet and intranet URLs to preferences. It then moves to
 * the login flow aimed at the 'target' activity from the intent, or at MainActivity when none was
 * given. The worker posts code 0 with the list in msg.obj, or -1 after setting mMsg on failure.
 * myHandler, on the main thread, then builds a new adapter or shows the toast.
 */
package cn.com.miverel.app.view.baseInfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.miverel.app.R;
import com.galvoro.app.entity.HospitalInfo;
import cn.com.miverel.app.service.BusyManager;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.BaseActivity;
import com.galvoro.app.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class HospitalListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView mListView;

	private String mMsg = " ";
	private List<HospitalInfo> mListData = new ArrayList<HospitalInfo>();

	private String terminalId;
	/**
	 * Class name handed to toLoginActivity; null means MainActivity is used.
	 */
	private String mTargetActivity = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 调用父对象
		super.onCreate(savedInstanceState);

		// 获取传递对象
		Intent intent = getIntent();
		mTargetActivity = intent.getStringExtra("target");

		setContentView(R.layout.list_rows);

		this.setTitle("选择医院");

		mListView = (ListView) findViewById(R.id.lv_data);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(this);

		// 获取当前用户终端ID
		terminalId = PhoneUtil.getAndroidId(this);

		loadDataThread("");
	}

	private void loadDataThread(final String userNo) {
		showProgress();

		// 获取数据线程
		new Thread() {
			// The result is kept in a field of the thread and also handed to the handler through
			// message.obj.
			List<HospitalInfo> list;

			public void run() {
				Message message = new Message();
				try {
					// 获取循环线程
					Looper.prepare();

					// 获取结果
					list = BusyManager.listHospital();

					message.obj = list;
					message.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
					message.what = -1;
					mMsg = "加载医院列表失败！";
				} finally {
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}

	Handler myHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			dismissProgress();

			// Assigned before the switch, so a failed load leaves mListData null; no adapter is
			// set in that case, so no row can be clicked.
			mListData = (List<HospitalInfo>) msg.obj;
			switch (msg.what) {
			case 0:
				// A null list from the service leaves the ListView without an adapter.
				if (mListData != null) {
					HospitalListAdapter adapter = new HospitalListAdapter(
							HospitalListActivity.this, mListData);
					mListView.setAdapter(adapter);
				}
				break;
			default:
				showResultToast();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void showResultToast() {
		Toast.makeText(this, mMsg, Toast.LENGTH_LONG).show();
	}

	/** 回调方法，当选择医院后，执行该回调方法 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 选择的医院
		HospitalInfo hos = mListData.get(position);
		// 设置选择医院
		choiceDone(hos);
	}

	// 处理选择
	private void choiceDone(HospitalInfo h) {
		// Preferences are written before finish, so they outlast this activity.
		PrefManager.saveToPref(HospitalListActivity.this, "HOSPITAL_ID",
				h.hospitalId);
		PrefManager.saveToPref(HospitalListActivity.this, "HOS_NAME",
				h.hospitalName);
		PrefManager.saveUrl4Inter(HospitalListActivity.this, h.internet);
		PrefManager.saveUrl4Intra(HospitalListActivity.this, h.intranet);

		// Both branches finish this screen, so going back from the login screen does not return to
		// the hospital list.
		if (mTargetActivity != null) {
			toLoginActivity(mTargetActivity);
			finish();
		} else {
			toLoginActivity(MainActivity.class.getName());
			finish();
		}
	}

}
