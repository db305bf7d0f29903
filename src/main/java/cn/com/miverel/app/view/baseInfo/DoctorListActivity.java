/*
 * Lists the doctors of the department passed under "bean", page by page, with an optional filter
 * by visit date chosen from the menu. Each load runs on a background thread, appends its page to
 * `mListData` on the UI thread, then signals `myHandler` to refresh. A new date search clears the
 * list and bumps `mSearchNo`, so pages from the earlier search are dropped. Tapping a doctor opens
 * `DoctorActivity` with that doctor.
 */
package cn.com.miverel.app.view.baseInfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.Department;
import cn.com.miverel.app.entity.Doctor;
import cn.com.miverel.app.entity.ParamUser;
import cn.com.miverel.app.service.BusyManager;
import cn.com.miverel.app.service.PrefManager;
import cn.com.miverel.app.util.PropertyUtil;

import com.solsanix.core.MyCallback;
import com.solsanix.core.component.LoadMoreListView;
import com.solsanix.core.util.DateTimePickDialogUtil;
import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;
import com.galvoro.app.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public class DoctorListActivity extends LoginHospitalFilterActivity implements AdapterView.OnItemClickListener {
	private LoginInfo mLogin;
	private String phoneNo,terminalType,terminalId;
	private DoctorListAdapter mAdapter;
	private LoadMoreListView mListView;
	/**
	 * `currPage` is the page number the next request asks for. It starts at "0" and goes up by one
	 * after each page is appended, so a load-more after the first page requests "1".
	 */
	public String pageSize = "12",currPage = "0";
	private Department mDepartment;
	private ParamUser mParamUser;
	private String mMsg=" ";
	private List<Doctor> mListData = new ArrayList<Doctor>();
	/**
	 * Total number of doctors reported for the current search, kept as text and parsed when the
	 * list's paging state is updated.
	 */
	private String TotalCount="0";
	private String mSchDate="";// 当前查询的出诊日期, 翻页沿用
	private int mSearchNo=0;// 每次新查询加一, 旧查询迟到的结果丢弃

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.list_rows);
		mDepartment=(Department) getIntent().getSerializableExtra("bean");
		super.setTitle("选择医生");
		mListView=(LoadMoreListView)findViewById(R.id.lv_data);
		// The adapter is given `mListData` itself, so appends and clears show after
		// `notifyDataSetChanged`.
		mAdapter = new DoctorListAdapter(this,mDepartment.departmentName, mListData);
		mListView.setAdapter(mAdapter);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(this);
		mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Load-more reuses `mSchDate`, so extra pages stay within the current date filter.
				loadDataThread(mSchDate);
			}
		});
		mLogin=this.getCurrUserHospital();
		phoneNo=mLogin.getPhoneNo();
		terminalType=PhoneUtil.getPhoneType();
		terminalId=PhoneUtil.getImei(this);
		loadDataThread("");
	}

	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissProgress();
			switch (msg.what) {
			case 0:
				if (msg.arg1 == mSearchNo) showListData();// 旧查询的结果已丢弃
				break;
			default:
				showResultToast();
			}
			super.handleMessage(msg);
		}
	};
	
	
	private void loadDataThread(final String schDate) {
		showProgress();
		final String terminalId=PhoneUtil.getImei(this);
		final String hospitalId=PrefManager.getHospitalIdDefault(this);
		// Search number and page are read at call time, so results can be matched to the search
		// that asked for them.
		final int searchNo=mSearchNo;
		final String pageNo=currPage;
		new Thread() {
			public void run() {
				Message message = new Message();
				message.arg1 = searchNo;
				try {
					Looper.prepare();
					
	             List<Doctor> list = BusyManager.listDoctorsAndTotal(
	                     phoneNo,
					    hospitalId,
					    mDepartment.departmentCode,
					    terminalType,
					    terminalId,
					    schDate,
					    pageNo,
					    pageSize);
	             
	         // The total is read after the list request returns.
	         final String total=PropertyUtil.GetTotal(true);
					
					runOnUiThread(new Runnable() { public void run() { // 列表只在主线程修改
						if (searchNo != mSearchNo) return;// 已开始新的查询
						TotalCount=total;
						mListData.addAll(list);
						currPage=String.valueOf(Integer.parseInt(currPage) + 1);
					} });
					message.what = 0;
				} catch (Exception e) {
					mMsg=e.getMessage();
					message.what = -1;
				} finally {
					// The message goes out whether the request succeeded or failed. The append
					// runnable was queued on the main looper first, so `showListData` sees the new
					// page.
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}
	
	

	private void showResultToast() {
		Toast toast =Toast.makeText(DoctorListActivity.this, mMsg, Toast.LENGTH_LONG);
		toast.show();
	}
	
	private void showListData() {
		// Passes the total and the number loaded so far to the list's paging state.
		mListView.onLoadMoreComplete(Integer.parseInt(TotalCount),mListData.size());
		if(mListData.size()!=0){
			mAdapter.notifyDataSetChanged();
		}else{
				showToast("未查询到医生信息!");
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		Doctor doct=mListData.get(index);
		// DoctorActivity reads department for the department name and code, so it must be set before
		// the doctor is passed on.
		doct.setDepartment(mDepartment);
		choiceDone(doct);
		// Marks the tapped row in the adapter and redraws it.
		mAdapter.setSelectItem(index);
		mAdapter.notifyDataSetChanged();
	}
	
	private void choiceDone(Doctor doct) {
		Intent intent = new Intent(DoctorListActivity.this, DoctorActivity.class);
		intent.putExtra("doctor", doct);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single menu item whose id is `Menu.FIRST`, which `onMenuItemSelected` checks for.
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "按日期查询").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == Menu.FIRST) {
			// 按出诊日期查询医生
			onRightBtnClicked();
		}
		return super.onMenuItemSelected(featureId, item);
	}

	protected void onRightBtnClicked() {
		DateTimePickDialogUtil dd=new DateTimePickDialogUtil(this);
		dd.datePicKDialog("", new MyCallback<String>() {
			@Override
			public void onCallback(String date) {
				// Storing the date before loading lets later load-more calls keep using it.
				mSchDate = date;
				clearData();
				loadDataThread(date);
			}
		}).show();
	}
	
	private void clearData(){
		// a new search starts again from the first page
		currPage = "0";
		// Bumping the search number makes both the append runnable and the handler drop any page
		// still in flight from the earlier search.
		mSearchNo++;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mListData.clear();
				mListView.onLoadMoreComplete(0, 0);// 新查询的第一页回来前不翻页
				mAdapter.notifyDataSetChanged();
			}
		});
		
	}
}
