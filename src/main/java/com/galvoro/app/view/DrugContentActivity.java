/*
 * Shows a drug's details from the DrugContent passed in the intent, with no network or database
 * access. The text views are looked up first. If the extra is missing, the activity finishes with
 * a toast and fills nothing; otherwise each view gets one field of the content.
 */
package com.galvoro.app.view;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.miverel.app.R;

import com.galvoro.app.base.BaseActivity;
import com.galvoro.app.entity.DrugContent;
import com.galvoro.app.util.DialogUtil;

public class DrugContentActivity extends BaseActivity {
	private TextView tv_name,tv_desc,tv_desc1,tv_desc2,tv_desc3,tv_desc4;
	DrugContent mDrugContent = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_drug);
		setTitle("药物介绍");
		mDrugContent = (DrugContent) getIntent().getSerializableExtra("DrugContent");
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_desc1 = (TextView) findViewById(R.id.tv_desc1);
		tv_desc2 = (TextView) findViewById(R.id.tv_desc2);
		tv_desc3 = (TextView) findViewById(R.id.tv_desc3);
		tv_desc4 = (TextView) findViewById(R.id.tv_desc4);
		// The early return keeps the setText calls below from running on a null object.
		if(mDrugContent==null){
			finish();
			DialogUtil.showToasMsgAsyn(this,"药品信息加载失败!");
			return;
		}
		tv_name.setText(mDrugContent.chinese_name);
		tv_desc.setText(mDrugContent.pharmacology);
		tv_desc1.setText(mDrugContent.effects);
		tv_desc2.setText(mDrugContent.chemicals);
		tv_desc3.setText(mDrugContent.pharmacology);
		tv_desc4.setText(mDrugContent.interaction);
	}
}
