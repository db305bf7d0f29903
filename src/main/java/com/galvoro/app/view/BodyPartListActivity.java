/*
 * Lists body parts in one list and the symptoms of the chosen part in another. Both are queried
 * from a local database on worker threads. onCreate reads the screen's extras, prepares the
 * database, and starts loadDataThread. Every worker reports back through myHandler: what 0 carries
 * parts, what 1 carries symptoms, and -1 means failure. A parts result triggers loadSymptom for
 * the first part, so the two lists fill in that order. Picking a symptom opens
 * PosibleDiseaseActivity with its ids, name, the sex and the age.
 */
package com.galvoro.app.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.miverel.app.R;

import com.galvoro.app.AppConfig;
import com.galvoro.app.base.BaseActivity;
import com.galvoro.app.entity.BodyPart;
import com.galvoro.app.entity.Symptom;
import com.galvoro.app.service.DatabaseManager;
import com.galvoro.app.util.DialogUtil;
import com.galvoro.app.util.Validator;

import java.util.ArrayList;
import java.util.List;

public class BodyPartListActivity extends BaseActivity {

	private List<BodyPart> mListData = new ArrayList<BodyPart>();
	private BodyPartListAdapter mBodyPartAdapter;
	private List<Symptom> mListSymptom = new ArrayList<Symptom>();
	private SymptomListAdapter mSymptomAdapter;
	private boolean mIsFront, mIsMan;
	private String mBodyPartId;
	/**
	 * Set by a worker thread when a query fails and read on the UI thread in the handler.
	 */
	private String mInfo;
	private ListView lv_symptom, lv_bodypart;
	private String mAge;

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each worker sends exactly one message from its finally block, so every showProgress
			// is matched by one dismiss here.
			dismissProgress();
			@SuppressWarnings("unchecked")
			List<Object> list = (List<Object>) msg.obj;

			// A failed query sends what -1 with no obj, so it also ends here with the toast, like
			// an empty result.
			if (list == null || list.size() == 0) {
				DialogUtil.showToasMsgAsyn(BodyPartListActivity.this, "未查询到任何数据!");
				return;
			}
			switch (msg.what) {
			case 0:
				mListData.clear();
				// A List<Object> cannot be cast straight to List<BodyPart>, so the cast goes
				// through Object as an unchecked conversion.
				mListData.addAll((List<BodyPart>) (Object) list);
				mBodyPartAdapter = new BodyPartListAdapter(BodyPartListActivity.this, mListData);
				lv_bodypart.setAdapter(mBodyPartAdapter);
				mBodyPartAdapter.notifyDataSetChanged();
				// The check above guarantees at least one part, so index 0 is valid. It matches
				// the adapter's default highlighted row.
				loadSymptom(mListData.get(0));
				break;
			case 1:
				mListSymptom.clear();
				mListSymptom.addAll((List<Symptom>) (Object) list);
				mSymptomAdapter = new SymptomListAdapter(BodyPartListActivity.this, mListSymptom);
				lv_symptom.setAdapter(mSymptomAdapter);
				mSymptomAdapter.notifyDataSetChanged();
				break;
			default:
				showToastMsg(mInfo);
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows_body_part);

		Intent i = getIntent();
		mBodyPartId = i.getStringExtra("id");
		mIsFront = i.getBooleanExtra("isFront", true);
		// getStringExtra gives null when "age" is absent. The value is forwarded as is to the
		// disease screen.
		mAge = i.getStringExtra("age");
		mIsMan = i.getBooleanExtra("isMan", true);
		
		setTitle("症状自查");
		lv_symptom = (ListView) findViewById(R.id.lv_symptom);
		lv_bodypart = (ListView) findViewById(R.id.lv_bodypart);
		lv_bodypart.setCacheColorHint(Color.TRANSPARENT);
		lv_bodypart.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes mListData directly because the adapter renders that same list.
				BodyPart bp = mListData.get(position);
				loadSymptom(bp);
				mBodyPartAdapter.setSelectItem(position);
				mBodyPartAdapter.notifyDataSetChanged();
			}
		});
		lv_symptom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSymptomAdapter.setSelectItem(position);
				mSymptomAdapter.notifyDataSetChanged();
				Symptom s = mListSymptom.get(position);
				Intent i = new Intent(BodyPartListActivity.this, PosibleDiseaseActivity.class);
				i.putExtra("sids", s.sid);
				i.putExtra("symptoms", s.name);
				i.putExtra("isMan", mIsMan);
				i.putExtra("age", mAge);
				startActivity(i);
			}
		});
		// The database must be ready before the worker thread queries it; a failed copy closes the screen.
		if (super.initDb(AppConfig.DB_PATH + "/" + "body.db", R.raw.body))
			loadDataThread(mIsFront, mBodyPartId);
	}

	/**
	 * A null, empty or whitespace-only id, judged by Validator.isBlank, lists every part for the
	 * side. Otherwise only the parts matching the id are listed. The result always goes back as
	 * what 0.
	 */
	private void loadDataThread(final boolean isFront, final String bodyPartId) {
		showProgress();
		new Thread() {
			public void run() {

				Message message = new Message();
				try {
					List<BodyPart> list = null;

					if (Validator.isBlank(bodyPartId)) {// 正反面判断
						list = DatabaseManager.listBodyParts(isFront);
					} else {// 具体的身体区域判断
						list = DatabaseManager.listBodyPartsById(isFront, bodyPartId);
					}
					message.obj = list;
					message.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
					message.what = -1;
					mInfo = e.getMessage();
				} finally {
					myHandler.sendMessage(message);
				}
			};
		}.start();
	}

	/**
	 * Queries the symptoms for the current sex and the part's id. Each call starts its own thread
	 * and its own progress display.
	 */
	private void loadSymptom(final BodyPart bp) {
		showProgress();
		new Thread() {
			public void run() {

				Message message = new Message();
				try {
					List<Symptom> list = DatabaseManager.listSymptom(mIsMan, bp.id);

					message.obj = list;
					message.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					message.what = -1;
					mInfo = e.getMessage();
				} finally {
					myHandler.sendMessage(message);
				}
			};
		}.start();
	}

}
