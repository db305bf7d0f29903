/*
 * Shows a single disease passed as the serialized "DiseaseContent" extra: its name, description,
 * one row per recommended department, and a content area. Four tabs switch the content between
 * symptoms, checkups, cure and prevention. A click on a tab sets the matching text and makes only
 * that tab's circle indicator visible. If the extra is missing, a toast is shown and the screen
 * finishes. Otherwise loadData fills the content area with the symptoms.
 */
package com.galvoro.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miverel.app.R;

import com.galvoro.app.base.BaseActivity;
import com.galvoro.app.entity.DiseaseContent;
import cn.com.miverel.app.entity.LabelValue;
import com.galvoro.app.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class DiseaseContentActivity extends BaseActivity implements
		View.OnClickListener {

	private static List<LabelValue> mListDataGroup = new ArrayList<LabelValue>();
	private static List<List<LabelValue>> mListDataChild = new ArrayList<List<LabelValue>>();
	LinearLayout ll_dept;
	private ImageView iv_circle1;
	private ImageView iv_circle2;
	private ImageView iv_circle3;
	private ImageView iv_circle4;
	private TextView tv_content;
	private TextView tv_circle1;
	private TextView tv_circle2;
	private TextView tv_circle3;
	private TextView tv_circle4;
	private TextView tv_desc;
	private TextView tv_name;

	DiseaseContent mDiseaseContent = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_disease);
		mDiseaseContent = (DiseaseContent) getIntent().getSerializableExtra(
				"DiseaseContent");
		super.setTitle("疾病介绍");
		tv_desc = (TextView) this.findViewById(R.id.tv_desc);
		tv_name = (TextView) this.findViewById(R.id.tv_name);

		tv_content = (TextView) this.findViewById(R.id.tv_content);
		tv_circle1 = (TextView) this.findViewById(R.id.tv_circle1);
		tv_circle1.setOnClickListener(this);
		tv_circle2 = (TextView) this.findViewById(R.id.tv_circle2);
		tv_circle2.setOnClickListener(this);
		tv_circle3 = (TextView) this.findViewById(R.id.tv_circle3);
		tv_circle3.setOnClickListener(this);
		tv_circle4 = (TextView) this.findViewById(R.id.tv_circle4);
		tv_circle4.setOnClickListener(this);
		iv_circle1 = (ImageView) this.findViewById(R.id.iv_circle1);
		iv_circle2 = (ImageView) this.findViewById(R.id.iv_circle2);
		iv_circle3 = (ImageView) this.findViewById(R.id.iv_circle3);
		iv_circle4 = (ImageView) this.findViewById(R.id.iv_circle4);
		
		// finish() does not stop onCreate, so the else branch is what keeps the code below from
		// reading a null object.
		if(mDiseaseContent == null) {
			DialogUtil.showToasMsgAsyn(DiseaseContentActivity.this, "疾病信息加载失败!");
			finish();
		}else {
			tv_name.setText(mDiseaseContent.name);
			tv_desc.setText(mDiseaseContent.description);
			ll_dept = (LinearLayout)findViewById(R.id.ll_dept);
			// With no department array the section stays empty. Each entry inflates its own row,
			// labeled with the department name.
			if(mDiseaseContent.department != null) {
				for(String dept : mDiseaseContent.department) {
					LinearLayout ll = (LinearLayout)LayoutInflater.from(DiseaseContentActivity.this).inflate(R.layout.include_dept, null);
					TextView tvDept = (TextView)ll.findViewById(R.id.tv_dept);
					tvDept.setText("推荐科室："+dept);
					tvDept.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
					ll_dept.addView(ll);
				}
				
			}
			loadData();
		}
		
	}

	/**
	 * Index 1 to 4 makes that circle visible and hides the other three. Any other value leaves all
	 * four as they are.
	 */
	private void SetCircleVisable(int index) {
		switch (index) {
		case 1: {
			iv_circle1.setVisibility(View.VISIBLE);
			iv_circle2.setVisibility(View.INVISIBLE);
			iv_circle3.setVisibility(View.INVISIBLE);
			iv_circle4.setVisibility(View.INVISIBLE);
		}
			break;

		case 2: {
			iv_circle1.setVisibility(View.INVISIBLE);
			iv_circle2.setVisibility(View.VISIBLE);
			iv_circle3.setVisibility(View.INVISIBLE);
			iv_circle4.setVisibility(View.INVISIBLE);
		}
			break;

		case 3: {
			iv_circle1.setVisibility(View.INVISIBLE);
			iv_circle2.setVisibility(View.INVISIBLE);
			iv_circle3.setVisibility(View.VISIBLE);
			iv_circle4.setVisibility(View.INVISIBLE);
		}
			break;

		case 4: {
			iv_circle1.setVisibility(View.INVISIBLE);
			iv_circle2.setVisibility(View.INVISIBLE);
			iv_circle3.setVisibility(View.INVISIBLE);
			iv_circle4.setVisibility(View.VISIBLE);
		}
			break;
		default:
			break;
		}

	}

	/**
	 * The text is set through runOnUiThread because views may only be changed on the UI thread. It
	 * shows the symptoms, the same text as the first tab.
	 */
	private void loadData() {
		mListDataGroup.clear();
		mListDataChild.clear();
		
		new Thread() {
			public void run() {
					DiseaseContentActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							DiseaseContentActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									tv_content.setText(mDiseaseContent.symptoms);
								}
							});
						}
					});

				}
			}.start();
	}

	/**
	 * Dispatches on view id. Only the four circle labels register this listener, and each maps to
	 * one content field and its indicator index.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_circle1:
			tv_content.setText(mDiseaseContent.symptoms);
			SetCircleVisable(1);
			break;
		case R.id.tv_circle2:
			tv_content.setText(mDiseaseContent.checkups);
			SetCircleVisable(2);
			break;
		case R.id.tv_circle3:
			tv_content.setText(mDiseaseContent.cure);
			SetCircleVisable(3);
			break;
		case R.id.tv_circle4:
			tv_content.setText(mDiseaseContent.prevention);
			SetCircleVisable(4);
			break;
		default:
			break;
		}
	}
}
