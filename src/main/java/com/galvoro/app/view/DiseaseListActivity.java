/*
 * Shows a searchable, letter-indexed list of diseases read from a local database file, and opens a
 * detail screen for the row the user taps. On create, the activity wires its views, adds a
 * floating letter overlay window and copies the bundled database into place with initDb; only if
 * that succeeds does it run loadData. loadData queries DatabaseManager on a worker thread and
 * hands the rows back on the UI thread, where setAdapter builds a new ListAdapter. That adapter
 * also rebuilds alphaIndexer and sections, which the side letter bar uses to scroll the list and
 * flash the overlay. Handler, OverlayThread and the overlay then hide the letter again after a
 * delay.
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
import com.galvoro.app.entity.Disease;
import com.galvoro.app.service.DatabaseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class DiseaseListActivity extends BaseActivity   {
	
	private ListView lv_data;
	private BaseAdapter adapter;
	private EditText et_condition;
	/**
	 * Backing list for the adapter, and the list the item-click handler indexes into, so it must
	 * hold exactly what the ListView shows; loadData refills it in place rather than replacing it.
	 */
	private List<Disease> mListData = new ArrayList<Disease>();

	/** list与hashmap的映射 */
	private HashMap<String, Integer> alphaIndexer;
	private MyLetterListView lv_letters;
	/**
	 * Created on the main thread in onCreate, so runnables posted to it with postDelayed run on
	 * the main thread.
	 */
	private Handler handler;
	private OverlayThread overlayThread;// 浮动显示线程
	/**
	 * Same length as the current list; entries are null except at positions where a new letter
	 * group starts.
	 */
	private String[] sections;// 分组首字母，按其在listview中的位置存放
	private TextView overlay;// 中间对话框   浮动显示区域
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows_drug);
		setTitle("常见病"); 
		lv_data = (ListView) findViewById(R.id.lv_data);
		lv_letters = (MyLetterListView) findViewById(R.id.lv_letters);
		lv_letters.setOnTouchingLetterChangedListener(new LetterListViewListener());
		et_condition = (EditText) findViewById(R.id.et_condition);
		// Every edit starts a fresh query; several can be in flight at once, and loadData drops
		// the results of all but the one matching the current text.
		et_condition.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				loadData(et_condition.getText().toString());
			}
		});
		
		// Set up before any data arrives, so a letter touched early finds no entry and is ignored
		// instead of failing on a null map.
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		// The overlay must exist before onDestroy runs, because onDestroy removes it
		// unconditionally.
		initOverlay();
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mListData, which is the same list object handed to the
				// adapter, so the tapped row and the disease passed on always match.
				Disease disease = mListData.get(position);
				Intent intent = new Intent(DiseaseListActivity.this, DiseaseSearchActivity.class);
				intent.putExtra("Disease", disease);
				startActivity(intent);						
			}
		});
		// initDb has already called finish() when it returns false, so no query is started for a
		// closing activity.
		if (initDb("disease.db"))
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
	
	private void setAdapter(List<Disease> list) {
		adapter = new ListAdapter(this, list);
		lv_data.setAdapter(adapter);
	}

	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<Disease> list;
		
		public ListAdapter(Context context, List<Disease> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			// A new map and array are built for every new adapter, so the letter index always
			// describes the list currently shown.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = getAlpha(list.get(i).pinyin);
				// 上一个汉语拼音首字母，如果不存在为“ ”
				String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).pinyin) : " ";
				// Groups are runs of neighbours sharing a first letter; pinyin "aiz", "bing",
				// "bai" gives A→0 and B→1, with sections = ["A","B",null]. If a letter shows up
				// again later, put keeps the later start.
				if (!previewStr.equals(currentStr)) {
					// 得到首字母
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
			Disease disease = list.get(position);
			holder.name.setText(disease.name);
			
			// 当前汉语拼音首字母
			String currentStr = getAlpha(list.get(position).pinyin);
			// 上一个汉语拼音首字母，如果不存在为“ ”
			String previewStr = (position - 1) >= 0 ? getAlpha(list
					.get(position - 1).pinyin) : " ";
			// This is the same neighbour test as in the constructor, so a visible header appears
			// exactly at the positions stored in alphaIndexer.
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			} else {
				// Recycled rows may still show a header from their previous position, so the
				// header has to be hidden explicitly here.
				holder.alpha.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			TextView name;
		}
	}

	// 初始化汉语拼音首字母弹出提示框
	private void initOverlay() {
		LayoutInflater inflater = LayoutInflater.from(this);
		
		overlay = (TextView) inflater.inflate(R.layout.overlay, null);
		// Hidden until a letter is touched; the window itself stays attached for the life of the
		// activity.
		overlay.setVisibility(View.INVISIBLE);
		// The not-touchable and not-focusable flags let touches and key input pass through to the
		// list and the letter bar under the overlay.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
		WindowManager.LayoutParams.WRAP_CONTENT,
		WindowManager.LayoutParams.TYPE_APPLICATION,
		WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
		PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// The overlay is attached to the window manager, not to the content view, so it is not
		// torn down with the layout and is removed by hand in onDestroy.
		windowManager.addView(overlay, lp);
	}

	/** 判断字符串首字母拼音 */
	private String getAlpha(String str) {
		String sortStr ="#";
		if(str==null){
			return "#";
		}
		if(str.trim().length()==0){
			return "#";
		}
		// Only the first character of the trimmed string counts: " bing" gives "B", while "1x" or
		// a non-ASCII first character falls through to "#".
		char c=str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			sortStr = (c + "").toUpperCase();
		}
		return sortStr;
	}
	
	/** 失败时提示并关闭此页, 返回 false */
	public boolean initDb(String dbName){
		InputStream myInput = null;
		FileOutputStream myOutput = null;
		try{
			// The database is copied from the raw resource only when the file is absent, so an
			// existing file is never overwritten.
			String filename = AppConfig.DB_PATH + "/"+ dbName;
			File file = new File(AppConfig.DB_PATH);
			boolean result = true;
			if(!file.exists()){
				// mkdir creates only the last path level; if it returns false, the else branch
				// throws and the catch shows the message and closes the page.
				result = file.mkdir();
			}
			if(result){
				file = new File(filename);
				boolean writeDb = !file.exists();
				if(writeDb){
					myInput = getResources().openRawResource(R.raw.disease);
					myOutput = new FileOutputStream(filename);
					// transfer bytes from the inputfile to the
					// outputfile
					byte[] buffer = new byte[8192];
					int length;
					// read returns -1 at end of stream, so the loop stops there and writes only
					// the bytes actually read each time.
					while ((length = myInput.read(buffer)) > 0) {
						myOutput.write(buffer, 0, length);
					}
					// Close the streams
					myOutput.close();
					myInput.close();
				}
			}else{
				throw new Exception("请插入SD卡后再重新打开此应用");
			}
		}catch(Exception e){
			e.printStackTrace();
			// 关闭流并删掉复制了一半的文件, 下次打开时重新复制
			FileUtils.closeInputStream(myInput);
			if (myOutput != null) {
				try {
					myOutput.close();
				} catch (Exception ignored) {
				}
				// The file is deleted only when the output stream had been opened, i.e. only a
				// copy started by this call, never a file that was already there.
				new File(AppConfig.DB_PATH + "/" + dbName).delete();
			}
			showToast(e.getMessage());
			finish();
			return false;
		}
		return true;
	}

	/** 触摸字母索引时定位到对应分组 */
	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no group in the current list are ignored.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				lv_data.setSelection(position);
				// position came from alphaIndexer, which records only group starts, so
				// sections[position] is non-null and equals s.
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Cancelling first makes repeated touches restart the hide timer rather than
				// letting an earlier timer hide the overlay early.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	/** 设置overlay不可见 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			// The handler already runs this on the main thread, so runOnUiThread executes the body
			// immediately.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					overlay.setVisibility(View.GONE);
				}});
		}
	}
	
	private void loadData(final String condition){
		// Each call shows the progress dialog, and each finished query dismisses it, including
		// queries whose results are thrown away.
		DialogUtil.showProgress(this);
		new Thread(){
			List<Disease> list = null;
			@Override
			public void run() {
				// The database query runs off the main thread; only the UI-thread block below
				// touches views and mListData.
				list = DatabaseManager.loadDisease(condition);
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						DialogUtil.dismissProgress();
						// 输入已变: 丢弃旧搜索文字的结果
						if (!condition.equals(et_condition.getText().toString()))
							return;
						// Clearing and refilling the same list object keeps the click handler and
						// the adapter pointing at the same data.
						mListData.clear();
						mListData.addAll(list);
						setAdapter(mListData);
					}});
			}}.start();
	}
}
