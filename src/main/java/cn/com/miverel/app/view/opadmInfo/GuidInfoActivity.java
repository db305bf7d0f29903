/*
 * Shows guidance entries for the current user at the default hospital and opens ListGuideDetails
 * for a tapped entry. onCreate builds the list, takes the login from the application and starts
 * one fetch through loadData. The worker thread returns its result through myHandler on the main
 * thread. Unlike the sibling screens, the terminal id here is the Android ID, and data is loaded
 * only on create, not on every resume.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.GuidInfo;
import cn.com.miverel.app.service.GuidManager;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;
import com.galvoro.app.base.MyApplication;
import com.galvoro.app.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/** 导诊服务 */
public class GuidInfoActivity extends LoginHospitalFilterActivity {

	private ListView lv;
	private List<GuidInfo> mListData = new ArrayList<GuidInfo>();
	private GuideAdapter mAdapter;
	private String mInfo = "";
	/**
	 * This class's own field, set from MyApplication.getCurrUserHospital in onCreate. When it is
	 * null, loadData starts no request.
	 */
	private LoginInfo mLogin;
	private String terminalId;
	private String terminalType;
	private String hospitalId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.list_rows_simple);
		MyApplication ma = (MyApplication) this.getApplication();
		mLogin = ma.getCurrUserHospital();// 当前登录用户在当前所登录医院增加信息
		this.setTitle("导诊服务");
		terminalType = PhoneUtil.getPhoneType();
		terminalId = PhoneUtil.getAndroidId(GuidInfoActivity.this);

		lv = (ListView) this.findViewById(R.id.lv_data);

		mAdapter = new GuideAdapter(this, mListData);
		lv.setAdapter(mAdapter);
		lv.setDivider(null);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GuidInfo g = mListData.get(position);
				Intent i = new Intent(GuidInfoActivity.this,
						ListGuideDetails.class);
				i.putExtra("GuidInfo", g);
				startActivity(i);
			}

		});
		// Read once before loadData, so the worker thread uses this fixed hospital id.
		hospitalId = PrefManager.getHospitalIdDefault(this);

		this.loadData();
	}

	private void loadData() {
		if (mLogin != null) {
			new Thread() {

				@Override
				public void run() {
					// obtainMessage binds the message to myHandler, so sendToTarget in finally
					// delivers both success and failure.
					Message msg = myHandler.obtainMessage();
					try {
						// An empty admission id is sent.
						String admId = "";

						List<GuidInfo> list = GuidManager.loadGuidInfo(
								mLogin.phoneNo, terminalId, terminalType,
								mLogin.patientCard, mLogin.patientId, admId,
								hospitalId);
						msg.what = 0;
						msg.obj = list;
					}
					catch (Exception e) {
						mInfo = "服务器异常!" + e.getMessage();
						msg.what = -1;
						e.printStackTrace();
					}
					finally {
						msg.sendToTarget();
					}
				}
			}.start();
		}
	}

	Handler myHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			dismissProgress();
			switch (msg.what) {
			case 0:
				List<GuidInfo> list = (List<GuidInfo>) msg.obj;
				// A null or empty result shows the no-data view and leaves the list alone.
				// Otherwise rows are appended without clearing, which holds up because loadData is
				// only called from onCreate.
				if (list == null || list.size() == 0) {
					GuidInfoActivity.this.showNodataInListView(true);
				}
				else {
					GuidInfoActivity.this.showNodataInListView(false);
					mListData.addAll(list);
					mAdapter.notifyDataSetChanged();
				}

				break;
			default:
				GuidInfoActivity.this.showToast(mInfo);
				break;
			}
			super.handleMessage(msg);
		}
	};
}
