/*
 * Shows the current user's registered details at the selected hospital as label and value rows.
 * onCreate attaches a OneRowListAdapter to mListData, then loadDataThread fetches the rows on a
 * worker thread through UserManager.loadPatInfoProperties, using the login's card, patient type,
 * phone and password. The rows are appended on the main thread, and myHandler refreshes the
 * adapter on code 0 or shows mInfo on code 1. Tapping a row passes its position to the adapter as
 * the selected item.
 */
package cn.com.miverel.app.view.baseInfo;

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
import cn.com.miverel.app.entity.LabelValue;
import cn.com.miverel.app.service.PrefManager;
import cn.com.miverel.app.service.UserManager;
import cn.com.miverel.app.view.OneRowListAdapter;

import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.BaseActivity;
import com.galvoro.app.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView mListView;

	private OneRowListAdapter mAdapter;

	/**
	 * Shared with the adapter by reference and changed only on the main thread.
	 */
	private List<LabelValue> mListData = new ArrayList<LabelValue>();

	private String mInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows);

		setTitle("基本资料详情");

		mListView = (ListView) findViewById(R.id.lv_data);

		mAdapter = new OneRowListAdapter(this, mListData);
		mListView.setAdapter(mAdapter);
		mListView.setCacheColorHint(Color.TRANSPARENT);

		mListView.setOnItemClickListener(this);

		loadDataThread();
	}

	private void loadDataThread() {
		final LoginInfo login = getCurrUserHospital();

		// Without a hospital login nothing is loaded and no progress is shown, so there is nothing
		// to dismiss.
		if (login == null) {
			showToast("未登陆到医院，无法获取到医院注册信息!");
			return;
		}

		showProgress();

		final String hospitalId = PrefManager.getHospitalIdDefault(this);
		final String terminalId = PhoneUtil.getAndroidId(this);

		// 获取数据线程
		new Thread() {
			public void run() {
				Message message = new Message();
				try {
					// 获取循环线程
					Looper.prepare();

					// 分析列表
					final List<LabelValue> list = UserManager.loadPatInfoProperties(login.getPatientCard(), login.getPatType(),
							login.getPhoneNo(), login.getPassWord(), terminalId, hospitalId, "");

					// 添加到指标列表里
					runOnUiThread(new Runnable() { public void run() { // 列表只在主线程修改
					// The Runnable is queued before the message, so the rows are in place when
					// case 0 notifies the adapter. Rows are appended, not replaced, and the only
					// load is the one from onCreate.
					mListData.addAll(list);
					} });

					message.what = 0;
				} catch (Exception e) {
					mInfo = e.getMessage();
					e.printStackTrace();
					message.what = 1;
				} finally {
					// Posting in finally lets the handler dismiss the progress on either outcome.
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgress();
			switch (msg.what) {
			case 0:
				mAdapter.notifyDataSetChanged();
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

	@Override
	public void onItemClick(AdapterView<?> parents, View childView, int position, long id) {
		mAdapter.setSelectItem(position);
		// Invalidating makes the list rebuild its rows, so the new selection is drawn.
		mAdapter.notifyDataSetInvalidated();
	}

}
