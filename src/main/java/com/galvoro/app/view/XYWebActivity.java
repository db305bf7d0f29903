/*
 * Shows a fixed web page in a WebView with JavaScript enabled, and keeps every link the page
 * follows inside this same WebView instead of handing it to another app.
 */
package com.galvoro.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.miverel.app.R;

public class XYWebActivity extends Activity {
	public WebView wv_xybrowser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xyweb);
		wv_xybrowser = (WebView) findViewById(R.id.wv_xybrowser);
		wv_xybrowser.getSettings().setJavaScriptEnabled(true);//需要打开JS 
		wv_xybrowser.loadUrl("http://www.hospital.example/");
		wv_xybrowser.setWebViewClient(new WebViewClient() {//优先使用当前应用加载网络地址-
			 @Override
			  public boolean shouldOverrideUrlLoading(WebView view, String url) {
			   // Loading the url into the same view and returning true marks the navigation as
			   // handled here, so the page stays inside this activity.
			   view.loadUrl(url);
			   return true;
			  }
			 });
	}
}
