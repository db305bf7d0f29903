/*
 * Dialog that takes a top-up or refund amount for the card shown in PayListActivity. The flag from
 * the constructor selects the title and texts. The action button validates the typed amount: it
 * must be non-empty, numeric, positive and have at most two decimals. For a top-up, it closes the
 * dialog and starts PayDemoActivity with the name, description and raw amount. mHandler would
 * toast, close the dialog and pass the amount, formatted by df, to PayListActivity.openBocPayPage.
 */
package com.pay.boc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.Patinfo;
import cn.com.miverel.app.util.DialogUtil;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.galvoro.app.base.BaseDialog;
import com.galvoro.app.entity.LoginInfo;

import java.text.DecimalFormat;

public class ToPayOrReturnDlg extends BaseDialog implements
		AdapterView.OnItemClickListener {

	// 登录时保存的实体
	private LoginInfo mLogin;
	/**
	 * Typed as PayListActivity rather than a plain Context so mHandler can call openBocPayPage.
	 */
	private PayListActivity context;
	// 余额及提示文字
	private TextView tv_payorreturntitle;
	// 输入的金额
	private TextView tv_payorreturnmoney;
	// 充值或退款按钮
	private TextView tv_payorreturntext;

    private String title;

	// 患者信息实体Patinfo
	private Patinfo patinfo = null;
	// 提示信息
	private String mInfo = "msg";
	//需要充值的金额
	private double money;
	/**
	 * 0 selects top-up texts; any other value selects refund texts.
	 */
	private int flag = 0;


	/**
	 * Always two decimals: 5 becomes "5.00" and 0.5 becomes "0.50".
	 */
	DecimalFormat df = new DecimalFormat("#0.00");
	Handler mHandler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			DialogUtil.dismissProgress();
			Toast.makeText(context, mInfo, Toast.LENGTH_LONG).show();
			dismiss();
			context.openBocPayPage(df.format(money));
			super.handleMessage(msg);
		}
	};

	public ToPayOrReturnDlg(PayListActivity context, Patinfo patinfo, int flag) {
		super(context);
		this.context = context;
		this.patinfo = patinfo;
		this.flag = flag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payorreturndetail);
        if(flag==0){
            title = "就诊卡充值";
        }else{
            title = "就诊卡余额退款";
        }

		super.initTitle(View.VISIBLE, title, View.INVISIBLE);


		// Fetched from the owning activity each time the dialog is created.
		mLogin = context.getCurrUserHospital();

		tv_payorreturntitle = (TextView) findViewById(R.id.tv_payorreturntitle);
		tv_payorreturnmoney = (TextView) findViewById(R.id.tv_payorreturnmoney);
		tv_payorreturntext = (TextView) findViewById(R.id.tv_payorreturntext);

		if (flag == 0) {
			tv_payorreturntitle.setText("您的就诊卡余额：" + patinfo.balance
					+ "    请输入你要充值的金额：");
			tv_payorreturntext.setText("网上充值");
		} else {
			tv_payorreturntitle.setText("您的就诊卡余额：" + patinfo.balance
					+ "    请输入你要退款的金额：");
			tv_payorreturntext.setText("余额退款");
		}

		tv_payorreturntext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = null;
				// Null text is treated as empty so the equals check below cannot throw.
				if (tv_payorreturnmoney.getText() == null) {
					text = "";
				} else {
					text = tv_payorreturnmoney.getText().toString();
				}
				if (text.equals("")) {
					Toast.makeText(context, "请您输入正确的金额", Toast.LENGTH_LONG).show();
				} else {
					try {
						// A failed parse returns early with a toast, leaving money at its previous
						// value.
						money = Double.parseDouble(text);
					} catch (Exception e) {
						Toast.makeText(context, "请您输入的金额必须为数字",
								Toast.LENGTH_LONG).show();
						return;
					}
					if (money <= 0) {
						Toast.makeText(context, "请您输入正确的金额", Toast.LENGTH_LONG).show();
						return;
					}
					// 判断是否为小数，并且不能超过两位小数
					if (text.contains(".")
							&& text.length() - text.lastIndexOf(".") > 3) {
						Toast.makeText(context, "请您输入的金额不能超过两位小数",
								Toast.LENGTH_LONG).show();
					} else {
						if (flag == 0) {

							// The dialog closes first. The new activity is started through the
							// still-running PayListActivity.
							dismiss();

                            //支付宝支付
                            Intent it = new Intent(context, PayDemoActivity.class);
                            it.putExtra("PayName", "诊疗卡充值");
                            it.putExtra("PayDesc", "姓名："+patinfo.patientName+",诊疗卡号："+patinfo.patientCard+"充值"+tv_payorreturnmoney.getText() + "元。");
                            // Sends the text exactly as typed, not df-formatted; for example,
                            // "10.5" stays "10.5".
                            it.putExtra("PayMount", tv_payorreturnmoney.getText().toString());
                            context.startActivity(it);
						}
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void onRightBtnClicked() {

	}

}
