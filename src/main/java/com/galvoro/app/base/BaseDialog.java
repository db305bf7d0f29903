/*
 * Base for untitled, full-screen dialogs owned by an Activity. After the subclass sets its
 * content, one initTitle overload binds the header's back button, title and right button. Clicks
 * go to onBackBtnClick, which cancels by default, and to the abstract onRightBtnClicked. The back
 * key dismisses the dialog, and showMessage toasts on the owning activity.
 */
package com.galvoro.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miverel.app.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
	protected TextView tvTitle;
	 private Activity ctx;

	public BaseDialog(Activity context) {
		super(context);
		ctx=context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so a subclass calls
		// setContentView only after super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	private ImageButton btn_back;
	private TextView tv_title;
	
	private Button btn_ok;
	//0 可见 4 隐藏  8不可见
	public void initTitle(int isLeftBtnVisible,String title,int isRightBtnVisible){   
		// Needs content holding header_left_small, tv_title and btn_right, so call it after
		// setContentView. A null title keeps the layout's own text.
		btn_back = (ImageButton)findViewById(R.id.header_left_small);
		btn_back.setVisibility(isLeftBtnVisible);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackBtnClick();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		if(title != null) {
			tv_title.setText(title);
		}
		btn_ok= (Button)findViewById(R.id.btn_right);
		btn_ok.setVisibility(isRightBtnVisible);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightBtnClicked();
			}
		});
	}
	/**
	 * Same wiring, but takes a string resource id. A null id keeps the layout's text; otherwise
	 * intValue selects the resource-id form of setText.
	 */
	public void initTitle(int isLeftBtnVisible,Integer titleResId,int isRightBtnVisible){
		btn_back = (ImageButton)findViewById(R.id.header_left_small);
		btn_back.setVisibility(isLeftBtnVisible);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackBtnClick();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		if(titleResId != null) {
			tv_title.setText(titleResId.intValue());
		}
		btn_ok= (Button)findViewById(R.id.btn_right);
		btn_ok.setVisibility(isRightBtnVisible);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightBtnClicked();
			}
		});
	}
	protected void onBackBtnClick(){
		// cancel also fires any cancel listener, unlike the plain dismiss used for the back key.
		this.cancel();
	}
	protected abstract void onRightBtnClicked();

	public void setTitle(CharSequence title) {
		try {
		tvTitle.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("setTitle", "dlg>>>>>>>--initTitleComponents must be invoked !!!!");
		} 
	}
	public CharSequence getTitle() {
		return tvTitle.getText();
	}
	
	public void onClick(View v) {}
	
	/**
	 * Consumes only the back key and returns false for every other key, leaving them unhandled
	 * here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean k = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			dismiss();
			k = true;
		}
		return k;
	};
	/**
	 * Toasts through the owning activity rather than the dialog's context.
	 */
	public void showMessage(String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}

}
