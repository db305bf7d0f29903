/*
 * Shows the result of a card payment as four label and value rows: amount settled, invoices, note
 * and remaining balance. The rows are built from the Charged record that ChargeActivity passes
 * under the "bean" extra and are displayed through OneRowListAdapter.
 */
package cn.com.miverel.app.view.charge;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.miverel.app.R;
import com.galvoro.app.entity.Charged;
import cn.com.miverel.app.entity.LabelValue;
import cn.com.miverel.app.view.OneRowListAdapter;

import com.galvoro.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChargedListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {


	private ListView mListView;
	private OneRowListAdapter mAdapter;
	private List<LabelValue> mListData = new ArrayList<LabelValue>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows);
		// Expects a Serializable Charged under "bean"; parseToList reads its fields directly.
		Charged charged = (Charged) getIntent().getSerializableExtra("bean");
		parseToList(mListData, charged);
		mListView = (ListView) findViewById(R.id.lv_data);
		mAdapter = new OneRowListAdapter(this, mListData);
		mListView.setAdapter(mAdapter);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(this);
	}

	private void parseToList(List<LabelValue> listData, Charged charged) {
		// Row order here is the display order, with the settled amount first and the balance last.
		listData.add(new LabelValue("结算金额（元）：  ", charged.chargeAmt));
		listData.add(new LabelValue("发票信息（元）：  ", charged.invoices));
		listData.add(new LabelValue("结算备注（元）：  ", charged.chargeNote));
		listData.add(new LabelValue("帐户余额（元）：  ", charged.currentBalance));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the tapped position on so OneRowListAdapter can track the selected row.
		mAdapter.setSelectItem(position);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
