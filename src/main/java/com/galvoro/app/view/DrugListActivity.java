/*
 * Shows a searchable list of drugs read from a local database, grouped under the upper-case first
 * letter of each drug's pinyin, with a side letter bar that jumps to a group. onCreate wires up
 * the search box, the letter bar and row clicks, copies the database out of a raw resource with
 * initDb, then calls loadData. loadData queries on a background thread and rebuilds ListAdapter on
 * the UI thread. ListAdapter fills alphaIndexer and sections, which LetterListViewListener reads
 * to scroll the list and show a floating letter that OverlayThread hides 1.5 seconds later. A
 * tapped row opens DrugSearchActivity with that Drug.
 */
package com.galvoro.app.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.util.DialogUtil;

import com.fenrolia.utils.FileUtils;
import com.solsanix.core.widget.MyLetterListView;
import com.galvoro.app.AppConfig;
import com.galvoro.app.base.BaseActivity;
import com.galvoro.app.entity.Drug;
import com.galvoro.app.service.DatabaseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class DrugListActivity extends BaseActivity {

	/**
	 * Backing list shared by the adapter and the row click handler; loadData clears and refills
	 * this same instance on the UI thread, so a clicked position always matches the row shown.
	 */
	private List<Drug> mListData = new ArrayList<Drug>();

	private EditText et_condition;
	private ListView lv_data;
	private MyLetterListView lv_letters;
	private Handler handler;
	private TextView overlay;
	private OverlayThread overlayThread;

	/**
	 * Maps a group letter (A to Z, or "#") to the position of the first row in that group; each
	 * ListAdapter constructor replaces it.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Same length as the list, but holds a letter only at positions that start a group and null
	 * elsewhere, so it is read only at positions taken from alphaIndexer.
	 */
	private String[] sections;

	private BaseAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.list_rows_drug);
		setTitle("常用药");
		lv_data = (ListView) findViewById(R.id.lv_data);
		lv_data.setDivider(null);
		
		lv_letters = (MyLetterListView) findViewById(R.id.lv_letters);
		lv_letters.setOnTouchingLetterChangedListener(new LetterListViewListener());
		this.et_condition = (EditText) findViewById(R.id.et_condition);
		this.et_condition.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Every edit, down to each typed character, starts a new query with the full
				// current text.
				loadData(et_condition.getText().toString());
			}
		});

		// An empty index before the first load makes a letter touch find nothing, so the listener
		// does nothing instead of failing.
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		// The overlay window added here is removed in onDestroy, so these two calls must stay
		// paired.
		initOverlay();
		
		this.lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mListData, which is the same list the adapter was built on.
				Drug drug = mListData.get(position);
				Intent intent = new Intent(DrugListActivity.this, DrugSearchActivity.class);
				intent.putExtra("Drug", drug);
				startActivity(intent);
			}
		});

		// The database file must exist before the first query, so it is copied here on the UI
		// thread, ahead of loadData. A failed copy closes the screen and loads nothing.
		if (initDb("drug.db"))
			loadData(et_condition.getText().toString());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 移除浮动字母窗口, 免得窗口和本页泄漏
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
		super.onDestroy();
	}
	
	//---------------------- inner classes (private) ---------------------//

	private class ListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<Drug> list;

		/**
		 * Builds the index in one pass by comparing each row's letter with the previous row's.
		 * Example: pinyin a1, a2, b1 gives A→0 and B→2, with sections = [A, null, B]. Row 0 always
		 * starts a group because it is compared with " ", which getAlpha never returns. If one
		 * letter appears in two separate runs, the later run's start overwrites the earlier one.
		 */
		public ListAdapter(Context context, List<Drug> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
			// Replaces the activity-level index and sections, so both always describe the most
			// recently created adapter.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = getAlpha(list.get(i).pinyin);
				// 上一个汉语拼音首字母，如果不存在为" "
				String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).pinyin) : " ";
				if (!previewStr.equals(currentStr)) {
					String name = getAlpha(list.get(i).pinyin);
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles rows through ViewHolder and shows the letter header only on the first row of
		 * each group. It uses the same previous-row comparison as the constructor, so the headers
		 * line up with the letter-bar jump positions.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_drug, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			Drug item = list.get(position);
			holder.name.setText(item.name);

			// 当前汉语拼音首字母
			String currentStr = getAlpha(this.list.get(position).pinyin);
			// 上一个汉语拼音首字母，如果不存在为" "
			String previewStr = (position - 1) >= 0 ? getAlpha(this.list.get(position - 1).pinyin) : " ";
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alpha.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			TextView name;
		}
	}

	private void setAdapter(List<Drug> list) {
		// A new adapter is created on each load instead of notifying the old one, because only the
		// constructor rebuilds alphaIndexer and sections.
		adapter = new ListAdapter(this, list);
		this.lv_data.setAdapter(adapter);
    }
	
	// ----------------------- private ----------------------//

	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		this.overlay.setVisibility(View.INVISIBLE);
		// The overlay is its own application window that can take neither focus nor touches, so
		// the floating letter never blocks scrolling of the list underneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * 获得汉语拼音首字母
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		// Returns the upper-cased first non-blank character if it is an ASCII letter, otherwise
		// "#". For example "  amoxi" gives "A", "3a" gives "#", and null or blank gives "#".
		String retstr;
		if (str == null) {
			retstr = "#";
		} else if (str.trim().length() == 0) {
			retstr = "#";
		} else {
			char c = str.trim().substring(0, 1).charAt(0);
			// 正则表达式，判断首字母是否是英文字母
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			// Only one character is tested, so the "+" in the pattern still accepts exactly one
			// letter.
			if (pattern.matcher(c + "").matches()) {
				retstr = (c + "").toUpperCase();
			} else {
				retstr = "#";
			}
		}
		return retstr;
	}

	/**
	 * 初始化数据库：不存在时从资源中复制; 失败时提示并关闭此页, 返回 false
	 */
	public boolean initDb(String databaseFilename) {
		// The streams are declared outside the try so that the catch block can close them.
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// The copy runs only when the file is missing, so an existing file is never replaced
			// by the raw resource. A failure deletes the partly written file, so the next start
			// copies again.
			databaseFilename = AppConfig.DB_PATH + "/" + databaseFilename;
			File dir = new File(AppConfig.DB_PATH);
			if (!dir.exists()) {
				// File.mkdir creates only the last directory level, so the parent of DB_PATH must
				// already exist. The failure text becomes the toast message.
				if (!dir.mkdir()) {
					throw new Exception("请插入SD卡后再重新打开此应用");
				}
			}

			if (!(new File(databaseFilename)).exists()) {
				is = getResources().openRawResource(R.raw.drug);
				fos = new FileOutputStream(databaseFilename);
				byte[] buffer = new byte[8192];
				int count = 0;
				// Copies in 8192-byte chunks until read returns -1 at end of stream.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			FileUtils.closeInputStream(is);
			// A non-null fos means the target file was opened, so only then is the partly written
			// file deleted. A failure at the mkdir check leaves nothing to remove.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ignored) {
				}
				new File(databaseFilename).delete();
			}
			// The exception message is shown as the toast text, for example the SD-card prompt
			// from the mkdir check.
			showToast(e.getMessage());
			finish();
			return false;
		}
		return true;
	}

	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

		public void onTouchingLetterChanged(String s) {
			// Letters with no group in the current list are ignored.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				lv_data.setSelection(position);
				// sections[position] is non-null here, because every position stored in
				// alphaIndexer is one where sections was set.
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Cancelling the pending hide before posting a new one keeps the overlay up for
				// 1.5 s after the last letter touched, not the first.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

	/**
	 * A Runnable posted on handler, so it runs on the main thread rather than on a thread of its
	 * own.
	 */
	private class OverlayThread implements Runnable {
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}
	
	/**
     * 加载数据
     */
	private void loadData(final String condition) {
		// Every text change starts its own query thread. Results are applied on the UI thread only
		// while the search text is still the one they were queried for.
		DialogUtil.showProgress(this);
		new Thread() {
			// Holds the query result so the UI-thread runnable can read it.
			List<Drug> list = null;
			@Override
			public void run() {
				list = DatabaseManager.loadDrug(condition);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The progress dialog is dismissed even when the result is about to be
						// discarded as stale.
						DialogUtil.dismissProgress();
						// Example: typing "a" and then "ab" starts two queries. If the "a" query
						// finishes last, its result is dropped because the box no longer reads
						// "a".
						if (!condition.equals(et_condition.getText().toString()))
							return;
						mListData.clear();
						mListData.addAll(list);
						// Passes the same mListData instance, so row clicks and the new adapter
						// share one list.
						setAdapter(mListData);
					}
				});
			}
		}.start();
	}
}
