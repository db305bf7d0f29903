/*
 * Lists possible diseases for the sex, age and symptom ids passed in the intent. loadDataThread
 * calls DiseaseService on a background thread and reports through myHandler, with what 0 for
 * success or -1 with the error text in mInfo. On success showDataOnUI binds PossibleDiseaseAdapter
 * and starts a second thread that fetches each disease's detail into map in order, refreshing the
 * list after each one. Tapping a row marks it as the adapter's selected item.
 */
package com.galvoro.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.miverel.app.R;

import com.solsanix.core.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.base.BaseActivity;
import com.galvoro.app.entity.DiseaseContent;
import com.galvoro.app.entity.DiseasePosible;
import com.galvoro.app.entity.LoginInfo;
import com.galvoro.app.entity.PosibleInfo;
import com.galvoro.app.util.DialogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosibleDiseaseActivity extends BaseActivity {

	private ListView lv_data;
	
	private boolean mIsMan;
	private PosibleInfo mPosibleInfo;
	private LoginInfo mLoginInfo;
    PossibleDiseaseAdapter mAdapter;
	private String mInfo;
    
	private Map<String, DiseaseContent> map = Collections.synchronizedMap(new HashMap<String, DiseaseContent>()); // 详情线程写, 主线程读

	private String mAge = null;//年龄（岁）
	private String mSids = null;
    
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, success or failure.
			dismissProgress();

			// Checked before msg.what, so a failed first query, which leaves mPosibleInfo null,
			// shows the no-data toast instead of mInfo.
			if (mPosibleInfo == null) {
				DialogUtil.showToasMsgAsyn(PosibleDiseaseActivity.this, "未查询到任何数据!");
			} else {
				switch (msg.what) {
				case 0:
					showDataOnUI();
					break;
				default:
					showToastMsg(mInfo);
				}
				super.handleMessage(msg);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.disease_posible);

		// 取得当前用户的性别、年龄和症状
		Intent i =  getIntent();
		// Defaults to male when the extra is absent.
		mIsMan = i.getBooleanExtra("isMan", true);
		mAge = i.getStringExtra("age");
		mSids = i.getStringExtra("sids");

		mLoginInfo = getCurrUserHospital();

		lv_data = (ListView) findViewById(R.id.lv_data);
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Rows exist only after showDataOnUI has set mAdapter, so a click always finds it
				// set.
				mAdapter.setSelectItem(position);
				mAdapter.notifyDataSetChanged();
			}
			
		});
		setTitle("症状自查");
		loadDataThread();
	}

	private void showDataOnUI() {
		List<DiseasePosible> list = mPosibleInfo.possible_diseases;
		// An empty or missing list shows nothing and starts no detail thread.
		if (list == null || list.size() == 0)
			return;

		mAdapter = new PossibleDiseaseAdapter(this, list, map);
		lv_data.setAdapter(mAdapter);
		
		new Thread(){
			DiseaseContent mDiseaseContent;
			public void run() {
				List<DiseasePosible> list = mPosibleInfo.possible_diseases;
				// Requests run one after another, one per disease; a failed one shows a toast and
				// the loop goes on to the next.
				for (int i = 0;i<list.size();i++){
					try {
						String url = "http://health.example/api/science/diseasedetail/" + list.get(i).id;
						String jsonStr = RequestUtil.getRequest(url, true);
						
				        Gson gson = new Gson();  
				        mDiseaseContent = gson.fromJson(jsonStr, new TypeToken<DiseaseContent>() {}.getType());
				        // Keyed by disease id in the same map instance the adapter was given, so
				        // the adapter sees each detail as it arrives.
				        map.put(list.get(i).id, mDiseaseContent);
					} catch (Exception e) {
						e.printStackTrace();
						DialogUtil.showToasMsgAsyn(PosibleDiseaseActivity.this, "获取数据失败");
					}finally{
						// The list is refreshed after every attempt, whether it succeeded or
						// failed.
						runOnUiThread(new Runnable() {
							public void run() {
								mAdapter.notifyDataSetChanged();
							}
						});
					}
				}
			};
	    }.start();
	}

	private void loadDataThread() {
		showProgress();

		new Thread() {
			@Override
			public void run() {
				Message message = new Message();
				try {
					mPosibleInfo = DiseaseService.getInstance().listPosibleDisease(mIsMan, mAge, mSids);

					message.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
					message.what = -1;
					mInfo = e.getMessage();
				} finally {
					// Sent from finally, so the handler always runs and always dismisses the
					// progress dialog.
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}
	
}
