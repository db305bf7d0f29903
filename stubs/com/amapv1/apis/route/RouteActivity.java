/*
 * Stand-in for a map SDK's route screen (map renderer plus route-planning service), which cannot
 * be had from Maven Central. It is a plain screen that only says what it stands for; it draws no
 * map and plans no route.
 */
package com.amapv1.apis.route;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RouteActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("到医院的路线");
		TextView tv = new TextView(this);
		tv.setPadding(24, 24, 24, 24);
		tv.setText("地图替身：此处原为地图SDK的地图与路线规划（到医院的路线）。");
		setContentView(tv);
	}
}
