/*
 * Common base for the app's screens. onCreate gives the action bar an up arrow, probes
 * connectivity and initialises SettingManager, and the home item closes the screen. The redirect
 * helpers start the login or hospital-list screen with this screen's extras plus a target class
 * name, then finish. getCallbackActivityClass reads that name back on the receiving side. initDb
 * copies a bundled database from raw resources into the external-storage folder once. The other
 * helpers show toasts, dialogs, a progress indicator and an empty-list placeholder.
 */
package com.galvoro.app.base;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import cn.com.miverel.app.R;
import cn.com.miverel.app.service.SettingManager;
import cn.com.miverel.app.view.baseInfo.HospitalListActivity;

import com.fenrolia.utils.FileUtils;
import com.solsanix.core.util.LogMe;
import com.galvoro.app.AppConfig;
import com.galvoro.app.entity.LoginInfo;
import com.galvoro.app.util.DialogUtil;
import com.galvoro.app.view.LoginActivity;
import com.galvoro.app.view.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@SuppressLint("NewApi")
public  abstract class  BaseActivity extends Activity {
	
	@Override
	public  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 带返回箭头标题
		ActionBar actionBar = getActionBar();
		// Requires a theme with an action bar, since getActionBar returns null otherwise.
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		// 弹出网络设置
		checkAndSetNetwork();
		// 初始化设置信息
		SettingManager.init(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.isCheckable()) {
			item.setChecked(true);
		}
		switch (item.getItemId()) {
		case android.R.id.home:
			 finish();
			 break;

		default:
			break;
		}
		// Returns true for every item, so all menu selections, including unrecognised ids, are
		// reported as handled.
		return true;
	}
	
	protected void checkAndSetNetwork() {
		try{
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network this returns null, so the next call throws
			// NullPointerException and the catch shows the offline toast. The values read are
			// discarded; the calls serve only as this probe.
			NetworkInfo netWrokInfo = manager.getActiveNetworkInfo();
			@SuppressWarnings("unused")
			String extraInfo = netWrokInfo.getExtraInfo();
			@SuppressWarnings("unused")
			String networkType = netWrokInfo.getTypeName();
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(this, "网络不可用，请检查手机是否已联网！", Toast.LENGTH_LONG).show();
		}
		
	}
	
	public void toLoginActivity(){
		Intent intent = new Intent(this,LoginActivity.class);
		// The target is set before putExtras, so a target already present in this screen's extras
		// replaces it. The String overload below orders these the other way round.
		intent.putExtra("target", this.getClass().getName());
		Bundle params = getIntent().getExtras();
		LogMe.d("============"+getCallingActivity());
		if(params != null){
			intent.putExtras(params);
		}
		startActivity(intent);
		finish();
	}
	
	protected Class getCallbackActivityClass(){
		String target = getIntent().getStringExtra("target");
		Class targetAct;
		try {
			// Only a name that fails to resolve falls back to MainActivity; for example, a target
			// naming no class in the app yields MainActivity.
			targetAct = Class.forName(target);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			targetAct = MainActivity.class;
		}
		return targetAct;
	}
	
	public void toLoginActivity(String callbackActivity){
		Intent intent = new Intent(this,LoginActivity.class);
		Bundle params = getIntent().getExtras();
		if(params != null){
			intent.putExtras(params);
		}
		// An explicit target, put after the copied extras so none of them overrides it.
		intent.putExtra("target", callbackActivity);
		startActivity(intent);
		finish();
	}
	
	public void toHospitalActivity(){
		Intent intent = new Intent(this,HospitalListActivity.class);
		// Same ordering as toLoginActivity(): the copied extras are applied after target and can
		// replace it.
		intent.putExtra("target", this.getClass().getName());
		Bundle params = getIntent().getExtras();
		if(params != null){
			intent.putExtras(params);
		}
		LogMe.d("============"+getCallingActivity());
		startActivity(intent);
		finish();
	}

	protected MyApplication getMyApplication(){
		MyApplication myapp = (MyApplication) getApplication();
		// finish only schedules closing, so a null is still returned to the caller.
		if(myapp == null){
			finish();
		}
		return myapp;
	}
	
	public LoginInfo getCurrUserHospital(){
		MyApplication myapp = getMyApplication();
		return myapp.getCurrUserHospital();
	}
	
	/**
	 * Confirming closes the screen, while the neutral button only dismisses the dialog and leaves
	 * the screen open.
	 */
	protected void showExitdialog(String msg) {
		Dialog dialog = new AlertDialog.Builder(this).setIcon(
				android.R.drawable.ic_dialog_alert).setTitle("您确定要离开吗")
				.setMessage(msg).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								finish();
							}
						}).setNeutralButton("取消",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).create();

		dialog.show();
	}

	
	public boolean existSDcard(){
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}
	
	protected void showToast(String mess){
		Toast.makeText(this, mess, Toast.LENGTH_LONG).show();
	}
	
	protected void showProgress() {
		DialogUtil.showProgress(this);
	}
	
	protected void dismissProgress(){
		DialogUtil.dismissProgress();
	}
	/**
	 * Posts the toast to the UI thread, so unlike showToast it can be called from a worker thread.
	 */
	public void showToastMsg(final String msg){
        runOnUiThread(new Runnable() {
           public void run() {
        	   Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
           }});
	}
	
	// -----------------------------------数据库管理
	/** 初始化 数据库; 失败时提示并关闭此页, 返回 false */
	public boolean initDb(String pathFileName,int resDbId) {
		InputStream mInputStream = null;
		FileOutputStream mfileOutputStream = null;
		try {
			File file_sdcard = new File(AppConfig.DB_PATH);
			boolean f = true;
			if (!file_sdcard.exists()) {
				// mkdir creates only the last folder, so if the external storage root is
				// unavailable it returns false and the SD-card message below is shown.
				f = file_sdcard.mkdir();
			}
			if(!f){
				throw new Exception("请插入SD卡后再重新打开此应用");
			}	
			File file = new File(pathFileName);
			// An existing file is taken as a finished copy and is never refreshed from the
			// resource. This holds because the catch deletes any partly written file.
			if (!file.exists()) {
				mInputStream = this.getResources()
						.openRawResource(resDbId);
				mfileOutputStream = new FileOutputStream(
						pathFileName);
				int len = -1;
				byte[] b = new byte[8192];
				// For example, a 20000-byte resource is written as 8192, 8192 and 3616 bytes
				// before read signals the end.
				while ((len = mInputStream.read(b)) > 0) {
					mfileOutputStream.write(b, 0, len);
				}
				mfileOutputStream.close();
				mInputStream.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// 关闭流并删掉复制了一半的文件, 下次打开时重新复制
			FileUtils.closeInputStream(mInputStream);
			// The output stream is non-null only once copying began, so the delete runs only when
			// a file may be partly written. An earlier error, such as the folder failure, leaves
			// files untouched.
			if (mfileOutputStream != null) {
				try {
					mfileOutputStream.close();
				} catch (Exception ignored) {
				}
				new File(pathFileName).delete();
			}
			showToast(e.getMessage());
			// On failure the user sees the exception message, the screen closes, and false tells
			// the caller not to open the database.
			finish();
			return false;
		}
	}
	protected void showNodataInListView(boolean isNodata) {
		// Requires a layout containing both ll_nodata and lv_data, because findViewById returns
		// null otherwise and setVisibility would throw.
		View noData = findViewById(R.id.ll_nodata);
		if(isNodata){
			findViewById(R.id.lv_data).setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.lv_data).setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}
	}
}
