/*
 * Shows one outpatient registration, received under the intent extra "bean", as a list of
 * label/value rows, and offers buttons to cancel it or to open its lab and exam report screens.
 * onCreate builds the rows through copyDataToList, wires the buttons and sets their visibility
 * from the registration's status code. The cancel button goes through showAppointConfirm, which
 * runs cancelRegistration on a worker thread only after the user confirms. The result is posted
 * back to the UI thread, where the cancel button is hidden on success and a toast shows the
 * server's message.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.BaseBean;
import cn.com.miverel.app.entity.LabelValue;
import cn.com.miverel.app.entity.OPRegisterInfo;
import cn.com.miverel.app.service.BusyManager;
import cn.com.miverel.app.util.DialogUtil;
import cn.com.miverel.app.view.OneRowListAdapter;
import cn.com.miverel.app.view.component.ConfirmDlg;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.MyCallback;
import com.solsanix.core.util.LogMe;
import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class OPRegisterDetailActivity extends LoginHospitalFilterActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Set once in onCreate; onClick reuses its register id for cancellation and passes the whole
	 * object on to both report screens.
	 */
	private OPRegisterInfo registerInfo;
	/**
	 * Filled once in onCreate; the order of the adds in copyDataToList is the order the rows
	 * appear on screen.
	 */
	private List<LabelValue> mListData = new ArrayList<LabelValue>();
	private ListView mListView;
	private OneRowListAdapter mAdapter;

	/**
	 * Appends ten rows without clearing the list first, so calling it twice on the same list would
	 * duplicate every row.
	 */
	private void copyDataToList(List<LabelValue> list, OPRegisterInfo info) {
		list.add(new LabelValue("排队序号：", info.getSeqCode()));
		list.add(new LabelValue("挂号类型：", info.getDoctorSessType()));
		list.add(new LabelValue("当前状态：", info.getRegisterState()));
		list.add(new LabelValue("挂号日期：", info.getRegisterDate()));
		list.add(new LabelValue("挂号科室：", info.getDepartmentName()));
		list.add(new LabelValue("挂号医生：", info.getDoctorName()));

		list.add(new LabelValue("就诊日期：", info.getAdmitDate()));
		String rangeName = info.getSessionName();
		String range = info.getAdmitTimeRange();
		// The time range is appended only when it is non-blank; for example, session "AM" with
		// range "8-12" gives "AM(8-12)", while a null or blank range leaves the session name
		// alone.
		if (range != null && !"".equals(range.trim())) {
			rangeName = rangeName + "(" + range + ")";
		}
		list.add(new LabelValue("就诊时段：", rangeName));
		list.add(new LabelValue("就诊地点：", info.getAdmitAddress()));
		list.add(new LabelValue("挂号总费用：", info.getFeeSum()));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.list_rows_reginfo_detail);
		this.setTitle("挂号信息");

		Intent intent = this.getIntent();
		// The list screen's long click puts this extra; if it is missing, registerInfo is null and
		// the next line throws.
		registerInfo = (OPRegisterInfo) intent.getSerializableExtra("bean");
		copyDataToList(mListData, registerInfo);

		mListView = (ListView) this.findViewById(R.id.lv_data);
		// The adapter wraps mListData itself, so the rows must already be filled before this
		// point.
		mAdapter = new OneRowListAdapter(OPRegisterDetailActivity.this, mListData);
		mListView.setAdapter(mAdapter);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(this);

		btn_cancel = (Button) super.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		btn_lisReport = (Button) super.findViewById(R.id.btn_lisReport);
		btn_lisReport.setOnClickListener(this);

		btn_risReport = (Button) super.findViewById(R.id.btn_risReport);
		btn_risReport.setOnClickListener(this);

		// Cancelling is offered only for status code "A"; any other code, null included, hides the
		// button.
		if (!"A".equals(registerInfo.getStatusCode())) {
			btn_cancel.setVisibility(View.GONE);
		}
		
		LogMe.d(">>>>registerInfo.getStatusCode()>>>>>",registerInfo.getStatusCode());
		
		// The report buttons are forced visible only for "F" or "D"; any other code leaves them as
		// the layout declares them.
		if("F".equals(registerInfo.getStatusCode())||"D".equals(registerInfo.getStatusCode())){
			btn_lisReport.setVisibility(View.VISIBLE);
			btn_risReport.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
		// Records the tapped row in the adapter, then invalidates the data set so the list
		// rebuilds its rows with the new selection.
		mAdapter.setSelectItem(position);
		mAdapter.notifyDataSetInvalidated();
	}

	private Button btn_cancel;
	private Button btn_lisReport;// 检验报告
	private Button btn_risReport;// 检查报告

	@Override
	public void onClick(View v) {
		// These terminal and patient values are gathered on every click, although only the cancel
		// branch uses them.
		String terminalId = PhoneUtil.getImei(this);
		String terminalType = PhoneUtil.getPhoneType();
		String patientCard = mLogin.getPatientCard();
		String patientId = mLogin.getPatientId();
		String phoneNo = mLogin.getPhoneNo();

		Intent it;

		switch (v.getId()) {
		case R.id.btn_cancel:

			try {
				// Anything thrown while building or showing the dialog is reported in an alert
				// instead of ending the click handler.
				showAppointConfirm("您确定要退号吗？", phoneNo, terminalId, terminalType, PrefManager.getHospitalIdDefault(this), patientCard, patientId,
						registerInfo.getRegisterId());
			} catch (Exception e) {
				DialogUtil.showAlertOnUIThread(this, e.getMessage(), null);
				e.printStackTrace();
			}

			break;

		case R.id.btn_lisReport://检验报告

			it = new Intent(this, LisReportQueryActivity.class);
			// "isDateVisible" carries the int View.GONE; both report screens receive the same
			// extras.
			it.putExtra("isDateVisible",View.GONE);
			it.putExtra("bean", registerInfo);
			startActivity(it);

			break;

		case R.id.btn_risReport://检查报告

			it = new Intent(this, RisReportListActivity.class);
			it.putExtra("isDateVisible",View.GONE);
			it.putExtra("bean", registerInfo);
			startActivity(it);

			break;

		default:
			break;
		}

	}

	private void showAppointConfirm(final String msg, final String phoneNo,
			final String terminalId, final String terminalType,
			final String hospitalId, final String patientCard,
			final String patientId, final String appid) {

		// The cancellation runs only when the dialog reports true; declining does nothing.
		ConfirmDlg dlg = new ConfirmDlg(this, msg, new MyCallback<Boolean>() {

			@Override
			public void onCallback(Boolean result) {

				if (result) {
					cancelRegistration(msg, phoneNo, terminalId, terminalType, hospitalId,
							patientCard, patientId, appid);

				}
			}

		});
		dlg.show();

	}

	private void cancelRegistration(final String msg, final String phoneNo,
			final String terminalId, final String terminalType,
			final String hospitalId, final String patientCard,
			final String patientId, final String appid) {

		new Thread() {

			// Both fields are written on the worker thread and read by the UI runnable posted in
			// finally; done stays false whenever the call throws.
			private String mInfo;
			private boolean done; // 退号成功

			@Override
			public void run() {
				try {
					BaseBean b = BusyManager.cancelOPRegisterInfo(phoneNo,
							terminalId, terminalType, hospitalId, patientCard,
							patientId, appid);

					mInfo = b.getResultDesc();
					// Success means result code "0"; the description text is shown either way.
					done = "0".equals(b.getResultCode());

				} catch (DocumentException e) {
					mInfo = "服务器返回数据格式有误！";
					e.printStackTrace();
				} catch (Exception e) {
					mInfo = e.getMessage();
					e.printStackTrace();
				} finally {
					// Because this sits in finally, the UI update and toast happen even when the
					// call throws; a DocumentException gives a fixed message, and any other
					// exception gives its own message.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mAdapter.notifyDataSetChanged();// 刷新
							if (done) {
								btn_cancel.setVisibility(View.GONE); // 失败时留着按钮以便重试
							}
							showToast(mInfo);
						}
					});

				}

			}
		}.start();
	}

}
