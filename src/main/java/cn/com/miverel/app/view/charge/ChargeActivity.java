/*
 * Shows the logged-in patient's outpatient visits that still owe fees, lets one be picked, and
 * pays it either through the Alipay screen or from the card balance with a password. onResume
 * fetches the list on a worker thread and reports back through myHandler, which shows the empty
 * message or preselects the first row. Row taps and that first-row default both copy the visit's
 * admId, needAmt and departmentName into the temp fields. The submit button, ChargeConfirmDlg and
 * chargeSubmit then read those fields, and ChargeConfirmDlg calls back into chargeSubmit with the
 * chosen pay-mode code.
 */
package cn.com.miverel.app.view.charge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.BaseBean;
import com.galvoro.app.entity.Charged;
import cn.com.miverel.app.entity.OPAdmInfo;
import cn.com.miverel.app.entity.PayMode;
import cn.com.miverel.app.entity.SetTradeNo;
import cn.com.miverel.app.service.AdmInfoManager;
import cn.com.miverel.app.service.PayManager;
import cn.com.miverel.app.service.PrefManager;
import cn.com.miverel.app.view.component.InputDlg;
import cn.com.miverel.app.view.opadmInfo.TarCateItemActivity;

import com.solsanix.core.util.PhoneUtil;
import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.galvoro.app.base.LoginHospitalFilterActivity;
import com.galvoro.app.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public class ChargeActivity extends LoginHospitalFilterActivity implements View.OnClickListener {
	private TextView tv_msg;
	private Button btn_submit; 
	private ListView lv;
	private ChargeAdapter mAdapter;
	private List<OPAdmInfo> mList = new ArrayList<OPAdmInfo>();
	private String mInfo = "";
	private String tempadmId;//门诊流水号
	private String tempmoney;//费用
	/**
	 * Department name of the selected visit; it is sent as PayDesc to the Alipay screen.
	 */
	private String tempdesc;
	private String terminalType, terminalId, hospitalId;
	private LoginInfo mLogin;
	private CheckBox cb_header;
	/**
	 * Handed to InputDlg in chargeSubmit; its result code is read back as the card payment
	 * password.
	 */
	BaseBean retBean = new BaseBean();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_charge_table);
		setTitle("自助缴费");
		// Supplies the phone number, card and patient id for every server call below; it is read
		// once per creation.
		mLogin = getCurrUserHospital();
		terminalType = PhoneUtil.getPhoneType();
		terminalId = PhoneUtil.getImei(this);
		hospitalId = PrefManager.getHospitalIdDefault(this);
		lv = (ListView) findViewById(R.id.lv_data);
		lv.setDivider(null);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		mAdapter = new ChargeAdapter(mList, this);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Only the selection is stored here; paying still needs the submit button.
				tempadmId=mList.get(position).admId;
				tempmoney=mList.get(position).needAmt;
				tempdesc=mList.get(position).departmentName;
				mAdapter.setSelectItem(position);
				mAdapter.notifyDataSetInvalidated();
			}
		});
		//长按查看该次就诊的费用明细
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(ChargeActivity.this, TarCateItemActivity.class).putExtra("bean", mList.get(position)));
				return true;
			}
		});
		PrefManager.saveIntToPref(this, "charge", 0);
	}

	@Override
	protected void onResume() {
		// Reloads on every resume, so coming back from the detail or payment screen refreshes
		// which visits still owe money.
		loadData();
		super.onResume();
	}

	private void dataChanged() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Created on the main thread, so handleMessage runs there. A what of 0 means the list loaded;
	 * anything else shows mInfo, set by the worker, as a toast.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgress();
			dataChanged();
			switch (msg.what) {
			case 0:
				mAdapter.notifyDataSetChanged();
				if (mList.size() == 0) {
					tv_msg.setVisibility(View.VISIBLE);
					btn_submit.setVisibility(View.GONE);

				} else {
					tv_msg.setVisibility(View.GONE);
					btn_submit.setVisibility(View.VISIBLE);
					// Defaults the selection to the first visit so submit works without a tap.
					tempadmId=mList.get(0).admId;
					tempmoney=mList.get(0).needAmt;
					tempdesc=mList.get(0).departmentName;
					mAdapter.setSelectItem(0);
					mAdapter.notifyDataSetInvalidated();
				}
				break;
			default:
				showToastMsg(mInfo);
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void loadData() {
		new Thread() {
			public void run() {
				Message msg = myHandler.obtainMessage();
				try {
					//获取待缴费的门诊就诊列表
					final List<OPAdmInfo> list = AdmInfoManager.listOPAdmInfo(
							mLogin.getPhoneNo(), PhoneUtil.getImei(ChargeActivity.this), PhoneUtil.getPhoneType(),
							hospitalId, mLogin.getPatientCard(), mLogin.getPatientId(), "", "", "");
					// Posted before msg is sent in finally, and both go to the main looper, so the
					// list is filled before handleMessage reads its size.
					runOnUiThread(new Runnable() { public void run() { // 列表只在主线程修改
					mList.clear();
					mList.addAll(list);
					} });
					msg.what = 0;
				} catch (Exception e) {
					msg.what = -1;
					mInfo = e.getMessage();
					e.printStackTrace();
					// The finally block still sends the message, so the progress dialog is
					// dismissed and the error toast shown on this early return too.
					return;
				} finally {
					msg.sendToTarget();
				}
			}

		}.start();
	}

	@Override
	public void onClick(View v) {
		if (tempadmId == null||tempadmId.trim().equals("")){
			//还未选择缴费条目
			showToastMsg("请先选择缴费条目！");
			return;
		}
		StringBuilder sb = new StringBuilder();
		// The markup is rendered by Html.fromHtml in ChargeConfirmDlg; for a needAmt of 25.00 the
		// dialog shows the amount 25.00 in red before 元.
		sb.append("您需要支付的总费用为:<font color='red'> <bold>").append(tempmoney).append("</bold></font> 元! <br/> ");
		//弹窗让用户确认支付否
		ChargeConfirmDlg cd = new ChargeConfirmDlg(ChargeActivity.this, sb.toString());	
		cd.show();		
	}

	/**
	 * Pay-mode codes ending in "0" take the Alipay path; any other code goes to submitCharge with
	 * a card password. Both paths call the server, so the work runs on its own thread.
	 */
	public void chargeSubmit(final String chargeflag) {
		final Thread submit = new Thread(new Runnable() {
			@Override
			public void run() {
				if(chargeflag.endsWith("0")){							
					try {
						//生成交易号，并获取支付宝的支付参数
						SetTradeNo stn = PayManager.OPBillSetTradeNo(
								mLogin.getPhoneNo(), PhoneUtil.getImei(ChargeActivity.this), PhoneUtil.getPhoneType(),
								hospitalId, mLogin.getPatientCard(), mLogin.getPatientId(),
								tempmoney, tempadmId);   
						// The HIS trade number from the server becomes the Alipay order number,
						// and the pay mode supplies the seller account, keys and callback base
						// URL.
						String Out_Trade_No=stn.HisTradeNo;
						PayMode pm =PayManager.GetPayMode(
								mLogin.getPhoneNo(), PhoneUtil.getImei(ChargeActivity.this), PhoneUtil.getPhoneType(),
								hospitalId, mLogin.getPatientCard(), mLogin.getPatientId(),
								tempmoney);
						Intent it = new Intent(ChargeActivity.this,PayDemoActivity.class); 
						Bundle bundle = new Bundle();
						if(Out_Trade_No!=null&&pm!=null){
							bundle.putString("PayName", "云端二院APP缴费");
							bundle.putString("PayDesc", tempdesc);
							bundle.putString("PayMount", tempmoney);
							bundle.putString("Out_Trade_No", Out_Trade_No);
							bundle.putString("SELLER",pm.account);
							// getPayCode transforms the partner id in 6-character groups and the
							// keys in 12-character groups before they are passed on.
							bundle.putString("PARTNER", getPayCode(pm.partnerId,6));
							bundle.putString("RSA_PRIVATE", getPayCode(pm.privateKey,12));
							bundle.putString("RSA_PUBLIC", getPayCode(pm.publicKey,12));
							bundle.putString("Return_Url", String.valueOf(pm.returnUrl)+"notify_url.jsp");
							it.putExtras(bundle);
							startActivity(it);
							// Closes this screen once the payment activity starts.
							finish();
						}
						else{     
							ChargeActivity.this.showToastMsg("服务异常！");
						}
					} catch (Exception e) {
						ChargeActivity.this.showToastMsg(e.getMessage());
						e.printStackTrace();
					}

				}
				else{							
					// Reads the password from retBean, which InputDlg received before this thread
					// was started.
					String password = retBean.getResultCode();
					try {
						List<Charged> list = AdmInfoManager.submitCharge(mLogin.phoneNo, terminalId,
								terminalType, hospitalId, mLogin.patientCard, mLogin.patientId,
								tempadmId, tempmoney, password, chargeflag);
						ChargeActivity.this.showToastMsg("缴费成功！");
						// The first Charged record, if there is one, is shown on
						// ChargedListActivity as the receipt.
						if (list.size() != 0) {
							Intent i = new Intent(ChargeActivity.this, ChargedListActivity.class);
							i.putExtra("bean", list.get(0));
							startActivity(i);
						}

					} catch (Exception e) {
						ChargeActivity.this.showToastMsg(e.getMessage());
						e.printStackTrace();
					}	
				}
			}	
		});
		// The Alipay path starts at once. The card path starts the thread only from the Runnable
		// passed to InputDlg, after a password is entered.
		if (chargeflag.endsWith("0")) {
			submit.start();
		} else {
			//就诊卡余额支付：先输入支付密码，确定后提交
			new InputDlg(this, "请输入支付密码", retBean, new Runnable() {
				public void run() { submit.start(); }
			}, null).show();
		}
	}
	class ValueBean{
		public double money=0.0;
		public String admIds = "";
		public String PayDesc = "";
	}
	//获取支付码：按size分段，去掉每段的首字符后拼接
	public String getPayCode(String parId,int size){
		String paycode = "";
		StringBuffer source = new StringBuffer(parId);
		// Walks parId in windows of size characters and drops the first character of each. For
		// "abcdefghij" with size 6 the windows are "abcdef" and "ghij", giving "bcdef" + "hij" =
		// "bcdefhij".
		int start = 0;
		int end = start+size;
		while(start < source.length()){
			String temp = source.substring(start, end);						
			temp =  temp.substring(1, temp.length());
			paycode = paycode + temp;
			start = end; 
			end = start+size;
			// Clamps the last window to the string end so substring stays in range; the loop stops
			// once start reaches the length.
			if(end >= source.length()){
				end = source.length();
			}
		}
		return paycode;
	} 
}
