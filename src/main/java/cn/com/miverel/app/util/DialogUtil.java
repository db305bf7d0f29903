/*
 * Keeps at most one progress dialog in a static field; showProgress replaces any earlier one, and
 * dismissProgress may be called from any thread because the actual dismiss is posted to the UI
 * thread.
 */
package cn.com.miverel.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框与进度框. 进度框全局只有一个, 可在任意线程关闭
 */
public class DialogUtil {
	private static ProgressDialog progress;

	public static synchronized void showProgress(Context ctx) {
		// Closes any earlier dialog first, so only one is ever tracked.
		dismissProgress();
		progress = new ProgressDialog(ctx);
		progress.setMessage("请稍候...");
		progress.setCancelable(true);
		progress.show();
	}

	public static synchronized void dismissProgress() {
		final ProgressDialog p = progress;
		// The field is cleared before the close is posted, so a showProgress that runs before that
		// close gets a new dialog the close will not touch.
		progress = null;
		if (p == null) {
			return;
		}
		Context ctx = p.getContext();
		Runnable close = new Runnable() {
			public void run() {
				// The user may already have cancelled it, since it is cancelable.
				if (p.isShowing()) {
					p.dismiss();
				}
			}
		};
		if (p.getOwnerActivity() != null) {
			p.getOwnerActivity().runOnUiThread(close);
		} else if (ctx instanceof Activity) {
			((Activity) ctx).runOnUiThread(close);
		} else {
			new android.os.Handler(android.os.Looper.getMainLooper()).post(close);
		}
	}

	public static void showAlert(Context ctx, String msg, DialogInterface.OnClickListener onOk) {
		new AlertDialog.Builder(ctx).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", onOk).show();
	}

	public static void showAlertOnUIThread(final Activity ctx, final String msg,
			final DialogInterface.OnClickListener onOk) {
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				showAlert(ctx, msg, onOk);
			}
		});
	}
}
