/*
 * Modal confirm dialog that shows a message under a fixed title and reports the user's choice
 * through one callback. OK passes true and cancel passes false, and each then closes the dialog.
 * The right title button closes it without calling the callback, so the caller hears nothing in
 * that case.
 */
package cn.com.miverel.app.view.component;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.miverel.app.R;

import com.solsanix.core.MyCallback;
import com.galvoro.app.base.BaseActivity;
import com.galvoro.app.base.BaseDialog;

/**
 * 确认操作提示框
 */
public class ConfirmDlg extends BaseDialog implements View.OnClickListener {

	private Button btn_ok, btn_cancel;
	private TextView tv_msg;
	/**
	 * 提示信息
	 */
	private String mInfo = null;

	/**
	 * 确定或取消时的回调，参数为是否确定
	 */
	private MyCallback mMycallback;
	private BaseActivity context;

	public ConfirmDlg(BaseActivity context, String msg, MyCallback callback) {
		super(context);
		this.context = context;
		mInfo = msg;
		this.mMycallback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_layout);
		super.initTitle(View.VISIBLE, "确认信息", View.INVISIBLE);

		tv_msg = (TextView) super.findViewById(R.id.tv_msg);
		tv_msg.setText(mInfo);

		btn_cancel = (Button) super.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null callback is allowed; the button then only closes the dialog.
				if (mMycallback != null) {
					mMycallback.onCallback(false);
				}

				cancel();
			}

		});

		btn_ok = (Button) super.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mMycallback != null) {
					// The callback runs before cancel(), so it sees the dialog still open.
					mMycallback.onCallback(true);
				}
				cancel();
			}

		});

	}

	@Override
	protected void onRightBtnClicked() {
		cancel();
	}

}
