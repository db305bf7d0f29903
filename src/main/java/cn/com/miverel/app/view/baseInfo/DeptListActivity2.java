/*
 * Shows a two-level department list for the hospital kept in preferences: top-level departments
 * load once in onCreate, and a group's sub-departments load the first time that group is clicked.
 * Each load calls BusyManager on a background thread, applies list changes on the UI thread, then
 * sends a Handler message whose what code (0 top level, 2 sub level, -1 failure) drives the
 * adapter refresh and toasts. Group and child rows are single-entry maps keyed "g" and "c", and
 * dataListChild keeps one child list per group at the same index. Clicking a child opens the
 * doctor list for that department.
 */
package cn.com.miverel.app.view.baseInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.Department;
import cn.com.miverel.app.entity.OPAdmInfo;
import cn.com.miverel.app.service.BusyManager;
import cn.com.miverel.app.service.PrefManager;
import cn.com.miverel.app.util.Validator;

import com.solsanix.core.component.QQListAdapter;
import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.BaseExpActivity;
import com.galvoro.app.entity.LoginInfo;
import com.galvoro.app.exception.NotLoginException;
import com.galvoro.app.service.PrefManagerICare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeptListActivity2 extends BaseExpActivity {

	/**
	 * Passes this activity's extras on, plus "target" naming the caller class, then closes this
	 * activity.
	 */
	public void toHospitalActivity(String callbackActivity) {
		Intent i = new Intent(this, HospitalListActivity.class);
		i.putExtra("target", callbackActivity);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			i.putExtras(extras);
		}
		startActivity(i);
		finish();
	}

	List<Map<String, Department>> dataListParent = new ArrayList<Map<String, Department>>();
	List<List<Map<String, Department>>> dataListChild = new ArrayList<List<Map<String, Department>>>();
	QQListAdapter mAdapter;

	private String patientId;
	private String patientCard;

	private String terminalType;// 手机型号
	private String terminalId;// IMEI
	private String phoneNo;

	private LoginInfo mLogin;

	private OPAdmInfo mOPAdmInfo;

	private ExpandableListView lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_dept);

		Intent i = getIntent();

		setTitle("选择科室");

		lv = super.getExpandableListView();

		String hosId = PrefManagerICare.getFromPref(this,
				"HOSPITAL_ID");
		// With no stored hospital id, the user is sent to pick a hospital and the rest of setup is
		// skipped.
		if (Validator.isBlank(hosId)) {

			toHospitalActivity(this.getClass().getName());
			finish();
			return;
		}
		try {
			mLogin = getCurrLoginInfo();
		} catch (NotLoginException e) {
			// Without a current login the user goes to login and setup stops before mLogin is
			// used.
			toLoginActivity(this.getClass().getName());
			return;
		}

		mOPAdmInfo = (OPAdmInfo) i.getSerializableExtra("bean");

		terminalType = PhoneUtil.getPhoneType();

		terminalId = PhoneUtil.getImei(this);

		phoneNo = mLogin.getPhoneNo();

		patientId = mLogin.getPatientId();

		patientCard = mLogin.getPatientCard();

		// The adapter reads key "g" into R.id.groupto and key "c" into R.id.childto, which is why
		// rows are built as maps with those keys.
		mAdapter = new QQListAdapter(this, dataListParent,

		R.layout.qq_group_right, new String[] { "g" },

		new int[] { R.id.groupto },

		dataListChild,

		R.layout.qq_child, new String[] { "c" },

		new int[] { R.id.childto });

		setListAdapter(mAdapter);
		lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				Map<String, Department> groupData = dataListParent
						.get(groupPosition);

				Department d = groupData.get("g");
				// Every group click starts a load; loadSecondLevelData fetches only while that
				// group's child list is still empty.
				loadSecondLevelData(groupPosition, d.departmentCode);

				// Returning false leaves the normal expand and collapse to the list view.
				return false;
			}

		});

		loadData();

	}

	@Override
	public void onGroupCollapse(int groupPosition) {

		super.onGroupCollapse(groupPosition);
	}

	@Override
	public void onGroupExpand(int groupPosition) {

		super.onGroupExpand(groupPosition);

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		List<Map<String, Department>> childList = dataListChild
				.get(groupPosition);

		Map<String, Department> childData = childList.get(childPosition);

		Department d = childData.get("c");

		Intent i = new Intent(this, DoctorListActivity.class);
		i.putExtra("bean", d);
		startActivity(i);

		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	private String mInfo = "";

	private void loadData() {

		final String hosId = PrefManager.getHospitalIdDefault(this);

		// Both lists are cleared together so group and child indexes stay aligned.
		dataListParent.clear();
		dataListChild.clear();

		final String dept = getIntent().getStringExtra("dept");

		showProgress();

		new Thread() {

			@Override
			public void run() {

				Message msg = myHandler.obtainMessage();

				try {

					final List<Department> list = BusyManager.listDept_1(dept,
							phoneNo, hosId, terminalType, terminalId);

					// Posted to the main queue before the message below, so the new groups are in
					// place when handleMessage refreshes the adapter.
					runOnUiThread(new Runnable() { public void run() { // 列表只在主线程修改
					for (Department d : list) {

						Map<String, Department> dataM = new HashMap<String, Department>();

						dataM.put("g", d);
						dataListParent.add(dataM);

						// An empty child list per group keeps indexes matched and marks
						// sub-departments as not yet loaded.
						dataListChild.add(new ArrayList<Map<String, Department>>());

					}
					} });

					msg.what = 0;

				} catch (Exception e) {
					// The message may be null; the handler's default branch shows it.
					mInfo = e.getMessage();
					msg.what = -1;
					e.printStackTrace();
				} finally {
					// Sent in finally so the progress dialog is dismissed on success and on
					// failure.
					msg.sendToTarget();
				}

			};
		}.start();

	}

	private void loadSecondLevelData(final int groupIndex,
			final String deptCode) {

		showProgress();

		final String hosId = PrefManager.getHospitalIdDefault(this);

		new Thread() {

			public void run() {

				Message msg = myHandler.obtainMessage();

				try {

					final List<Map<String, Department>> mapList = dataListChild
							.get(groupIndex);

					// A group whose fetch returned no sub-departments stays empty and is fetched
					// again on each click.
					if (mapList.size() == 0) {

						List<Department> subDepts = BusyManager.listDept_2(
								phoneNo, hosId, deptCode, terminalType,
								terminalId);

						final List<Map<String, Department>> rows = new ArrayList<Map<String, Department>>();
						for (Department d : subDepts) {

							Map<String, Department> dataM = new HashMap<String, Department>();

							dataM.put("c", d);
							rows.add(dataM);

						}
						runOnUiThread(new Runnable() { public void run() { // 列表只在主线程修改
						// 连点两次时只加一次
						if (mapList.size() == 0) {
							mapList.addAll(rows);
						}
						} });
					}
					msg.what = 2;
					// arg1 tells the handler which group's child list to check.
					msg.arg1 = groupIndex;

				} catch (Exception e) {
					mInfo = e.getMessage();
					msg.what = -1;
					e.printStackTrace();
				} finally {

					msg.sendToTarget();
				}

			};

		}.start();

	}

	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {

			dismissProgress();
			// Refreshes before the switch, so every outcome, failures included, redraws the list.
			mAdapter.notifyDataSetChanged();

			switch (msg.what) {
			case 0:
				if (dataListParent.size() == 0) {
					showToastMsg("部门数据为空!");
				}
				break;

			case 2:
				if (dataListChild.get(msg.arg1).size() == 0) {
					showToastMsg("无二级科室!");

				}
				break;
			default:
				// Any code other than 0 or 2, here -1, shows the stored error text.
				showToast(mInfo);
			}

			super.handleMessage(msg);
		}

	};

}
