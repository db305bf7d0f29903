/*
 * Adds long-duration toasts to the inherited dialog helpers; the async variant posts to the
 * activity's UI thread first, because a toast cannot be made on a worker thread without a looper.
 */
package com.galvoro.app.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * 进度框与提示框同 cn.com.miverel.app.util.DialogUtil, 另加提示消息
 */
public class DialogUtil extends cn.com.miverel.app.util.DialogUtil {

	public static void showToasMsg(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}

	/** 可在工作线程调用 */
	public static void showToasMsgAsyn(final Activity ctx, final String msg) {
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				showToasMsg(ctx, msg);
			}
		});
	}
}
