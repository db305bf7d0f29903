/*
 * Shows the logged-in user's favourite doctors for the stored hospital, and lets the user delete
 * one from a long-press menu or open one in DoctorActivity. Loading and deleting each run on a new
 * worker thread that calls BusyManager, stores any result text in mInfo and posts a code to
 * myHandler. The code is 0 after a load, 1 after a delete, and -1 on any exception. mListData is
 * shared with the adapter and is changed only on the main thread, each change followed by
 * notifyDataSetChanged.
 */
package cn.com.miverel.app.view.baseInfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.BaseBean;
import cn.com.miverel.app.entity.Doctor;
import cn.com.miverel.app.service.BusyManager;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏（医生）
 */
public class FavoriteDoctorListActivity extends LoginHospitalFilterActivity implements AdapterView.OnItemClickListener {

	private ListView mListView;

	private DoctorListAdapter mAdapter;

	/**
	 * Text for the result toast; the worker threads overwrite it with the server's description or
	 * the exception message before posting.
	 */
	private String mInfo = "接口异常!";
	private List<Doctor> mListData = new ArrayList<Doctor>();
	/**
	 * Set from the context menu before the delete starts, and removed from the list only when that
	 * delete posts code 1.
	 */
	private Doctor selectedDoctor;

	private String hospitalId;
	private String terminalId;
	private String terminalType;
	private String phoneNo;
	private TextView tv_msg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 调用父对象
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows);

		// 获取传递对象
		getIntent();

		this.setTitle("我的收藏");
		mListView = (ListView) findViewById(R.id.lv_data);
		// The adapter keeps a reference to mListData, so later changes to the list show after
		// notifyDataSetChanged. The empty department name means rows with a blank department show
		// nothing there.
		mAdapter = new DoctorListAdapter(this, "", mListData);
		mListView.setAdapter(mAdapter);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(this);

		mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				AdapterView.AdapterContextMenuInfo info;
				try {
					// Menu info of another type gives no position, so no menu is built.
					info = (AdapterView.AdapterContextMenuInfo) menuInfo;
				} catch (ClassCastException e) {
					return;
				}
				Doctor item = mListData.get(info.position);
				menu.setHeaderTitle(item.doctorName + "(" + item.departmentName + ")");
				// The only item added here, so any selection reaching onContextItemSelected means
				// delete.
				menu.add(0, 0, 0, "删除");
			}
		});

		tv_msg = (TextView) super.findViewById(R.id.tv_msg);

		// 获取用户终端类型
		terminalType = PhoneUtil.getPhoneType();
		// 获取当前用户终端ID
		terminalId = PhoneUtil.getImei(this);

		// 获取选取的医院ID
		hospitalId = PrefManager.getHospitalIdDefault(this);

		// Runs after terminalType and hospitalId are set, because the worker thread reads them.
		loadDataThread();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		selectedDoctor = mListData.get(info.position);
		delDoctorThread(selectedDoctor);
		return super.onContextItemSelected(item);
	}

	private void delDoctorThread(final Doctor doc) {
		showProgress();
		final String terminalId = PhoneUtil.getImei(this);
		// 获取数据线程
		new Thread() {
			public void run() {
				Message message = new Message();
				// Looper.prepare throws if the thread already has a Looper; each call runs on a
				// fresh Thread, so it is prepared once.
				try {
					// 获取循环线程
					Looper.prepare();

					// 获取结果
					BaseBean b = BusyManager.delFavoriteDoctor(phoneNo, terminalId, terminalType, hospitalId,
							doc.departmentCode, doc.doctorCode);

					// A delete that returns without throwing is posted as code 1, and its
					// description is shown in the toast.
					mInfo = b.getResultDesc();

					message.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = e.getMessage();
					message.what = -1;
				} finally {
					// Sending in finally posts a code on every outcome, so the progress shown
					// before the thread started is dismissed by the handler.
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}

	private void loadDataThread() {
		// 没有数据拉取
		if (mLogin == null || mLogin.phoneNo == null)
			return;

		// Kept in the field for the later delete call. The check above stops loading when there is
		// no login or phone number, leaving the list empty, no progress shown and tv_msg
		// unchanged.
		phoneNo = mLogin.getPhoneNo();

		showProgress();

		final String terminalId = PhoneUtil.getImei(this);

		// 获取数据线程
		new Thread() {
			public void run() {
				Message message = new Message();
				try {
					// 获取循环线程
					Looper.prepare();

					// 获取列表
					final List<Doctor> list = BusyManager.listFavDoctor(mLogin.getPhoneNo(), terminalId, terminalType,
							hospitalId);

					// 添加到数据列表里
					runOnUiThread(new Runnable() { public void run() { // 列表只在主线程修改
					// The Runnable is queued on the main thread before the message below, so the
					// list is refilled before case 0 notifies the adapter. Clearing first keeps a
					// reload from duplicating rows.
					mListData.clear();
					mListData.addAll(list);
					} });

					message.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = e.getMessage();
					message.what = -1;
				} finally {
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch
	 * views.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgress();
			switch (msg.what) {
			case 0:
				mAdapter.notifyDataSetChanged();
				if (mListData.size() == 0) {
					tv_msg.setVisibility(View.VISIBLE);
					tv_msg.setText("没有收藏的内容！");
					tv_msg.setTextColor(Color.RED);
				} else {
					tv_msg.setVisibility(View.GONE);
				}
				break;
			case 1:
				// 删除操作完毕
				mListData.remove(selectedDoctor);
				mAdapter.notifyDataSetChanged();
				// 显示结果
				showResultToast();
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

	/** 回调方法，当选择医生后，执行该回调方法 */
	@Override
	public void onItemClick(AdapterView<?> parents, View childView, int index, long id) {
		Doctor doct = mListData.get(index);
		choiceDone(doct);
	}

	private void choiceDone(Doctor doct) {
		Intent intent = new Intent(this, DoctorActivity.class);
		// flag_from tells DoctorActivity where it was opened from; the Doctor goes in as an extra,
		// so it must be Parcelable or Serializable.
		intent.putExtra("flag_from", "fav");
		intent.putExtra("doctor", doct);
		startActivity(intent);
	}

}
