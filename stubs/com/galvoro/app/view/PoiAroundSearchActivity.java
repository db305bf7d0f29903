/*
 * Stand-in for a map SDK's nearby-search screen (map renderer plus POI search service), which
 * cannot be had from Maven Central. It is a plain screen that only says what it stands for; it
 * draws no map and searches nothing.
 */
package com.galvoro.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PoiAroundSearchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("附近药店");
		TextView tv = new TextView(this);
		tv.setPadding(24, 24, 24, 24);
		tv.setText("地图替身：此处原为地图SDK的地图与周边搜索（附近药店）。");
		setContentView(tv);
	}
}
