/*
 * Dialog with its own style and layout, centred in the window. createDialog sets it up; the public
 * constructor gives a bare dialog without that content view.
 */
package com.solsanix.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import cn.com.miverel.app.R;

/**
 * 居中显示的"加载中"对话框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}
}
