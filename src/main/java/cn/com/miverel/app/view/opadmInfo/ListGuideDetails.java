/*
 * Shows the items of one GuidInfo passed in the GuidInfo intent extra, with its recLoc as the
 * title. If the extra is missing or its GuidItemList is empty, the screen gets a fixed title and
 * calls showNodataInListView(true) instead.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.GuidInfo;
import cn.com.miverel.app.entity.GuidItem;

import com.galvoro.app.base.LoginHospitalFilterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 导诊单明细
 */
public class ListGuideDetails extends LoginHospitalFilterActivity {

	private ListView lv_data;
	private ListGuideDetailsAdapter mAdapter;
	private List<GuidItem> mListData = new ArrayList<GuidItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows_simple);

		Intent intent = getIntent();
		GuidInfo g = (GuidInfo) intent.getSerializableExtra("GuidInfo");
		if (null != g && g.GuidItemList.size() > 0) {
			setTitle(g.recLoc);
			super.showNodataInListView(false);
			mListData.addAll(g.GuidItemList);
			// The list view is looked up only in this branch, since the empty case never sets an
			// adapter.
			lv_data = (ListView) findViewById(R.id.lv_data);
			mAdapter = new ListGuideDetailsAdapter(this, mListData);
			lv_data.setAdapter(mAdapter);
			lv_data.setDivider(null);
		} else {
			setTitle("导诊服务明细");
			super.showNodataInListView(true);
		}
	}
}
