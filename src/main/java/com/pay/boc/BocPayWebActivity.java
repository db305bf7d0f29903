/*
 * Shows the bank payment page in a WebView. onCreate reads the patient, amount and patient id from
 * the launching Intent, which PayListActivity.openBocPayPage fills. It appends them to payUrl as
 * query parameters and loads the page with JavaScript on. Links stay inside the same WebView, and
 * Back walks the page history first. The two text buttons either close the screen or open a fresh
 * PayListActivity.
 */
package com.pay.boc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.Patinfo;

/**
 * 显示中行支付网页
 */
public class BocPayWebActivity extends Activity implements View.OnClickListener {

	// 接受传过来的patinfo数据
	public Patinfo patinfo;
	public int flag = 0;

	public WebView wv_bocbrowser;
	public TextView tv_cancleback;
	public TextView tv_payfinish;

    /**
     * Base address only; onCreate appends the query string once per activity instance.
     */
    public String payUrl = "https://203.0.113.10:8090/BYPayCenter/bocpay.jsp";
	public String orderid;
	public String money;
	public String patientId;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bocpayweb);
		Intent intent = getIntent();
		patinfo = (Patinfo) intent.getSerializableExtra("patinfo");
		money = getIntent().getStringExtra("money");
		patientId = getIntent().getStringExtra("patientId");
		// Needs a non-null patinfo extra, or reading patientCard throws. Example: money "10.00",
		// card "123" and id "9" give ...bocpay.jsp?money=10.00&patientCard=123&patientId=9.
		payUrl+="?money="+money+"&patientCard="+patinfo.patientCard+"&patientId="+patientId;

		wv_bocbrowser = (WebView) findViewById(R.id.wv_bocbrowser);
		WebSettings webSettings = wv_bocbrowser.getSettings();
		webSettings.setJavaScriptEnabled(true);
        Log.d("msg",payUrl);
		wv_bocbrowser.loadUrl(payUrl);
		// Returning true after loading the URL here keeps every followed link inside this view.
		wv_bocbrowser.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 不继续用系统浏览器打开网页
				view.loadUrl(url);
				return true;
			}

		});
		tv_cancleback = (TextView) findViewById(R.id.tv_cancleback);
		tv_payfinish = (TextView) findViewById(R.id.tv_payfinish);
		tv_cancleback.setOnClickListener(this);
		tv_payfinish.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 网页能后退时先在网页内后退
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&wv_bocbrowser.canGoBack()) {
			wv_bocbrowser.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (tv_cancleback == v) {
			finish();
		}

		if (tv_payfinish == v) {
			// A new PayListActivity runs its own onCreate load, so the finish button shows freshly
			// fetched card data.
			Intent intent = new Intent(BocPayWebActivity.this,
					PayListActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
