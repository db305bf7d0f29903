/*
 * Shows one drug passed in as the "Drug" extra. loadData fetches the drug's detail record as JSON
 * from a remote service on a background thread and parses it with Gson into mDrugContent, and the
 * UI thread then fills in the name and pharmacology text. The "more" row opens DrugContentActivity
 * with that record once it has loaded, and the drugstore row opens PoiAroundSearchActivity.
 */
package com.galvoro.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.miverel.app.R;

import com.solsanix.core.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.base.BaseActivity;
import com.galvoro.app.entity.Drug;
import com.galvoro.app.entity.DrugContent;
import com.galvoro.app.util.DialogUtil;

public class DrugSearchActivity extends BaseActivity {
	private Drug mDrug;
	private DrugContent mDrugContent;
	
	private TextView tv_name;
	private TextView tv_intro;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_drug_search);
		setTitle("搜索药物");

		mDrug = (Drug) getIntent().getSerializableExtra("Drug");
		// Starting the load before the views are found works because the result is applied in a
		// runOnUiThread runnable, which is queued until onCreate returns.
		loadData(mDrug.id);
		
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_intro = (TextView) findViewById(R.id.tv_intro);
		
		this.findViewById(R.id.ll_more_drug).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Stays null until the fetch succeeds, so taps made during loading or after a
				// failure do nothing.
				if(mDrugContent!=null){
					Intent i = new Intent(DrugSearchActivity.this,DrugContentActivity.class);
					i.putExtra("DrugContent", mDrugContent);
					startActivity(i);
				}
			}});
		
		this.findViewById(R.id.ll_search_drugstore).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent i = new Intent(DrugSearchActivity.this,PoiAroundSearchActivity.class);
				startActivity(i);
			}
		});
	}

	/**
     * 加载数据
     */
	private void loadData(final String id) {
		DialogUtil.showProgress(this);
		new Thread() {
			@Override
			public void run() {
				try {
					String url = "http://health.example/api/science/drugdetail/" + id;
					String jsonStr = RequestUtil.getRequest(url, true);
					
			        Gson gson = new Gson();  
			        mDrugContent = gson.fromJson(jsonStr, new TypeToken<DrugContent>() {}.getType());
				} catch (Exception e) {
					e.printStackTrace();
					// This return still runs the finally block, so the dialog is dismissed and,
					// with mDrugContent still null, the failure toast is shown.
					return;
				} finally {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DialogUtil.dismissProgress();
							// Covers both a thrown error and a response that Gson parses to null,
							// such as empty text.
							if(mDrugContent!=null){
								tv_name.setText(mDrug.name);
								tv_intro.setText(mDrugContent.pharmacology);
							}else{
								DialogUtil.showToasMsgAsyn(DrugSearchActivity.this, "获取数据失败");
							}
						}
					});
				}
			}
		}.start();
	}
}
