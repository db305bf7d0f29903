/*
 * Shows the order extras and, on pay, only toasts the test-set paid flag; the Alipay SDK demo
 * instead signs the order and pays through PayTask.
 */
package com.alipay.sdk.pay.demo;

// Stand-in for the Alipay SDK's pay screen (the SDK's PayTask, order signing and its own pay
// activity are not available). It only shows the order it was handed and answers "unpaid":
// no money is moved. Only a test's own call to setPaid(true) makes it answer paid.

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miverel.app.R;

/**
 * 支付页替身: 显示收到的订单 (名称 PayName, 描述 PayDesc, 金额 PayMount, 交易号 Out_Trade_No),
 * 点"确认支付"时答复未支付. 其余 extras (SELLER, PARTNER, RSA_PRIVATE, RSA_PUBLIC, Return_Url, Action)
 * 是真实 SDK 签名下单用的, 替身只保留不用.
 */
public class PayDemoActivity extends Activity {
	private boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_external);
		setTitle("支付");
		Bundle b = getIntent().getExtras();
		if (b == null) {
			b = new Bundle();
		}
		((TextView) findViewById(R.id.product_subject)).setText(b.getString("PayName"));
		((TextView) findViewById(R.id.product_dsc)).setText(b.getString("PayDesc"));
		((TextView) findViewById(R.id.product_price)).setText(b.getString("PayMount"));
		((TextView) findViewById(R.id.product_id)).setText(b.getString("Out_Trade_No"));
		findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(PayDemoActivity.this, paid ? "支付成功" : "支付未完成（未支付）", Toast.LENGTH_LONG).show();
			}
		});
	}

	/** 是否已支付; 替身总是未支付, 除非测试自己调用了 setPaid(true) */
	public boolean isPaid() {
		return paid;
	}

	/** 只供测试调用 */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}
}
