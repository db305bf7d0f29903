/*
 * Payment confirmation dialog that shows an HTML-formatted message and a text field. On OK it
 * stores the typed text as retBean's result code and then runs okRunnable, so the runnable can
 * read the entry from the same bean. Cancel runs cancelRunnable without touching retBean. The
 * right title button closes the dialog without running either.
 */
package cn.com.miverel.app.view.component;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.BaseBean;

import com.galvoro.app.base.BaseActivity;
import com.galvoro.app.base.BaseDialog;

/**
 * 输入确认提示框
 */
public class InputDlg extends BaseDialog implements View.OnClickListener {

	private Button btn_ok, btn_cancel;
	private TextView tv_msg;
	/**
	 * 提示信息
	 */
	private String mInfo = null;

	/**
	 * 确定执行的行为，用runnable对象实现，执行操作时用runOnUiThread
	 */
	private Runnable okRunnable;

	/**
	 * 取消执行的行为，用runnable对象实现，执行操作时用runOnUiThread
	 */
	private Runnable cancelRunnalbe;
	private BaseActivity context;

	private EditText et_password;
	
	private BaseBean retBean;

	public InputDlg(BaseActivity context, String msg,BaseBean retBean, Runnable okRunnable,
			Runnable cancelRunnable) {
		super(context);
		this.context = context;
		mInfo = msg;
		this.okRunnable = okRunnable;
		this.cancelRunnalbe = cancelRunnable;
		this.retBean = retBean;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_input_layout);
		super.initTitle(View.VISIBLE, "缴费确认", View.INVISIBLE);

		tv_msg = (TextView) super.findViewById(R.id.tv_msg);
		// Html.fromHtml lets the message carry markup such as line breaks or styled text; plain
		// text shows as written.
		tv_msg.setText((Html.fromHtml(mInfo)));
		et_password = (EditText) super.findViewById(R.id.et_password);

		btn_cancel = (Button) super.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelRunnalbe!=null)
					context.runOnUiThread(cancelRunnalbe);
				cancel();
			}

		});

		btn_ok = (Button) super.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// retBean must be non-null here, and it is written before the runnable starts so
				// the runnable sees the entry.
				retBean.setResultCode(et_password.getText().toString());
				if (okRunnable != null)
					context.runOnUiThread(okRunnable);
				cancel();
			}

		});

	}

	@Override
	protected void onRightBtnClicked() {
		cancel();
	}

}
