/*
 * Shows one disease's name and description, which it fetches from the server using the Disease
 * passed in the intent. onCreate exits early if that extra is missing; otherwise loadData
 * downloads and parses the detail on a worker thread into mDiseaseContent. It then fills the views
 * on the UI thread. The "more" row forwards that parsed content to DiseaseContentActivity, but
 * only once it has loaded.
 */
package com.galvoro.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.miverel.app.R;

import com.solsanix.core.util.LogMe;
import com.solsanix.core.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.base.BaseActivity;
import com.galvoro.app.entity.Disease;
import com.galvoro.app.entity.DiseaseContent;
import com.galvoro.app.util.DialogUtil;

public class DiseaseSearchActivity extends BaseActivity {
	private Disease mDisease;
	private TextView tv_name,tv_intro;
	private DiseaseContent mDiseaseContent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_disease_search);
		
		mDisease = (Disease) getIntent().getSerializableExtra("Disease");
		super.setTitle("搜索疾病");
		// Without the extra the activity finishes and returns before any view or network call is
		// touched.
		if(mDisease==null){
			DialogUtil.showToasMsgAsyn(DiseaseSearchActivity.this, "未选择疾病！");
			finish();
			return;
		}
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_intro = (TextView) findViewById(R.id.tv_intro);
		findViewById(R.id.ll_more_disease).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Taps are ignored until a fetch has produced content.
				if(mDiseaseContent!=null){
					Intent i = new Intent(DiseaseSearchActivity.this, DiseaseContentActivity.class);
					i.putExtra("DiseaseContent",mDiseaseContent);
					startActivity(i);
				}
			}});
		loadData(mDisease.id);
	}
	
	private void loadData(final String id){
		DialogUtil.showProgress(DiseaseSearchActivity.this);
		new Thread(){
			@Override
			public void run() {
				try{
					String json = RequestUtil.getRequest("http://www.healthapp.example/dhccApi/science/diseasedetail/"+id, true);
					Gson gson = new Gson();					
					mDiseaseContent = gson.fromJson(json, new TypeToken<DiseaseContent>(){}.getType());
					// If parsing yields null, this line throws and control goes to the failure
					// toast below.
					LogMe.d(mDiseaseContent.name);
				}catch(Exception e){
					e.printStackTrace();
					DialogUtil.showToasMsgAsyn(DiseaseSearchActivity.this,"获取数据失败");
				}finally{
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							DialogUtil.dismissProgress();
							// The views are filled only when parsing produced an object; on
							// failure they keep their layout defaults.
							if(mDiseaseContent!=null){
								tv_name.setText(mDisease.name);
								tv_intro.setText(mDiseaseContent.description);
							}	
						}});
				} 
			}
		}.start();
	}
}
