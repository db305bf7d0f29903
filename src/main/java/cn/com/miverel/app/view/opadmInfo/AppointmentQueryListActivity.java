/*
 * Lists the logged-in patient's outpatient appointments and lets the user act on each row. On
 * every resume, a worker thread fetches the server's appointment list and the patient's locked
 * orders. Each locked order becomes a "待付款" row placed ahead of the appointments, and the shared
 * list is rebuilt on the main thread. myHandler then refreshes the adapter and the empty-state
 * views. A tap picks one of three actions from the row's status: the AppointmentQueryDlg, a
 * confirm-then-cancel request, or launching payment. A long press opens AppointmentDetailActivity
 * with that row.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.BaseBean;
import cn.com.miverel.app.entity.OPRegisterInfo;
import cn.com.miverel.app.entity.PayMode;
import cn.com.miverel.app.entity.QueryParamOPRegister;
import cn.com.miverel.app.service.BusyManager;
import cn.com.miverel.app.service.LockOrder;
import cn.com.miverel.app.service.PayManager;
import cn.com.miverel.app.util.DialogUtil;
import cn.com.miverel.app.view.component.ConfirmDlg;
import cn.com.miverel.app.view.opadmInfo.dialog.AppointmentQueryDlg;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.MyCallback;
import com.solsanix.core.util.PhoneUtil;
import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.galvoro.app.base.LoginHospitalFilterActivity;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 功能：门诊预约查询
 */
public class AppointmentQueryListActivity extends LoginHospitalFilterActivity
{
	private ListView mListView;
	private AppointmentListAdapter mAdapter;
	private String terminalType;
	private String terminalId;
	private int titleId;
	private String phoneNo;

	/**
	 * Error text written by worker threads and shown as a toast by myHandler's failure branch.
	 */
	private String mMsg = " ";
	/**
	 * Shared with mAdapter and changed only on the main thread. Lock-order rows come first and
	 * server rows follow, so a tapped index points at the same entry in this list.
	 */
	private List<OPRegisterInfo> mListData = new ArrayList<OPRegisterInfo>();
	private TextView tv_msg;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.list_rows_appointment);

		this.setTitle("预约查询");

		mListView = (ListView) this.findViewById(R.id.lv_data);
		mAdapter = new AppointmentListAdapter(this, mListData);
		mListView.setAdapter(mAdapter);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{			

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id)
			{
				// Device and login values are read at tap time and passed on to the cancel
				// request.
				final String terminalId=PhoneUtil.getImei(AppointmentQueryListActivity.this);
				final String terminalType=PhoneUtil.getPhoneType();
				final String patientCard = mLogin.getPatientCard();
				final String patientId = mLogin.getPatientId();
				final String phoneNo = mLogin.getPhoneNo();

				
				final OPRegisterInfo appointment = mListData.get(index);
				// Status code "I" is checked first. Any other row whose status text is not "待付款"
				// is treated as cancellable. The rows built from lock orders in
				// loadAppointmentDataThread carry "待付款" and go to payment.
				if("I".equals(appointment.getAppStatusCode()))
				{
					// 已预约: 取消预约或取号
					new AppointmentQueryDlg(AppointmentQueryListActivity.this, appointment, mLogin).show();
				}else if(!appointment.getAppStatus().equals("待付款"))
				{					
					final String msg = "您确定要退号吗？";
					// 准备调用接口所需各参数的值
					try
					{
						// This only opens the confirmation; the cancel request runs after the user
						// accepts.
						showAppointConfirm(msg, phoneNo, terminalId,
								terminalType, PrefManager.getHospitalIdDefault(AppointmentQueryListActivity.this),patientCard, patientId, appointment.getRegisterId());
					} catch (Exception e)
					{
						DialogUtil.showAlertOnUIThread(
								AppointmentQueryListActivity.this,
								e.getMessage(), null);

						e.printStackTrace();
					}			
				}else{
					// The payment configuration is a server call, so it is fetched off the main
					// thread while the progress dialog shows.
					showProgress();
					new Thread()
					{

						@Override
						public void run()
						{
							// A new Message has what 0, so a successful launch ends in the
							// handler's success branch, which hides progress and re-checks the
							// empty-list views.
							Message message = new Message();
							try
							{
								PayMode pm= PayManager.GetPayMode(mLogin.getPhoneNo(),PhoneUtil.getImei(AppointmentQueryListActivity.this), PhoneUtil.getPhoneType(), PrefManager.getHospitalIdDefault(AppointmentQueryListActivity.this), mLogin.getPatientCard(), mLogin.getPatientId(), appointment.getFeeSum());
								Intent it=new Intent(AppointmentQueryListActivity.this,PayDemoActivity.class);
								Bundle bundle=new Bundle();
								bundle.putString("PayName", "样例医疗APP当日挂号");
								bundle.putString("PayDesc", appointment.getDoctorName());
								bundle.putString("PayMount", appointment.getFeeSum());
								bundle.putString("Out_Trade_No", appointment.getRegisterId());
								bundle.putString("Action", "register");
								bundle.putString("SELLER", pm.account);
								// The partner id and the keys pass through getPayCode with segment
								// lengths 6 and 12 before going into the bundle. Out_Trade_No is
								// the row's register id, which for a pending row is the lock
								// order's HISTradeNo.
								bundle.putString("PARTNER", getPayCode(pm.partnerId,6));
								bundle.putString("RSA_PRIVATE", getPayCode(pm.privateKey,12));
								bundle.putString("RSA_PUBLIC", getPayCode(pm.publicKey,12));
								// "notify_url.jsp" is appended directly to returnUrl, with no
								// separator added.
								bundle.putString("Return_Url", pm.returnUrl+"notify_url.jsp");
								it.putExtras(bundle);
								startActivity(it);
							} catch (Exception e)
							{
								e.printStackTrace();
								message.what = -1;
								mMsg = e.getMessage();
							} finally
							{
								// Sending from finally means the handler always runs, so the
								// progress dialog is dismissed on failure too.
								myHandler.sendMessage(message);
							}
						}

					}.start();
				}			
			}
		});
		// Returning true consumes the long press, so the item click listener does not also fire
		// for the same gesture.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
				Intent it = new Intent(AppointmentQueryListActivity.this, AppointmentDetailActivity.class);
				it.putExtra("bean", mListData.get(index));
				startActivity(it);
				return true;
			}
		});
		tv_msg=(TextView)super.findViewById(R.id.tv_msg);
		terminalType=PhoneUtil.getPhoneType();
		terminalId=PhoneUtil.getImei(this);
	}
	
	/**
	 * 按段长切分，去掉每段首字符后拼接，得到支付参数
	 */
	public String getPayCode(String parId,int size){
		String paycode="";
		StringBuffer source = new StringBuffer(parId);
		int start=0;
		int end=start+size;
		// Example with a 10-character input and size 6: slice [0,6) loses its first char, giving 5
		// chars, and end becomes 12. End is clamped to 10, slice [6,10) gives 3 chars, and the
		// result has 8 chars. An empty input skips the loop and returns "".
		while(start<source.length()){
			String temp=source.substring(start, end);
			String piece=temp.substring(1,temp.length());
			paycode+=piece;
			start=end;
			end=end+size;
			// The clamp keeps the last, shorter segment inside the string.
			if(end>=source.length())end=source.length();
		}
		
		return paycode;
	}
	
	/**
	 * 确定退号?
	 * @param msg
	 * @param phoneNo
	 * @param terminalId
	 * @param terminalType
	 * @param hospitalId
	 * @param patientCard
	 * @param patientId
	 * @param appid
	 */
	private void showAppointConfirm(final String msg,final String phoneNo,final String terminalId
			,final String terminalType,final String hospitalId,final String patientCard
			,final String patientId,final String appid){
		// A false result from the dialog does nothing; only a confirmation starts
		// cancelRegistration.
		ConfirmDlg dlg = new ConfirmDlg(this, msg, new MyCallback<Boolean>() {

			@Override
			public void onCallback(Boolean r) {
				if (r) {
					cancelRegistration(msg,phoneNo,terminalId,terminalType,hospitalId,patientCard,patientId,appid);
				}
			}
		});
		dlg.show();
	}
	
	private void cancelRegistration(final String msg,final String phoneNo,final String terminalId
			,final String terminalType,final String hospitalId,final String patientCard,
			final String patientId,final String appid){								
		new Thread()
		{
			private String mInfo;
			BaseBean b=null;
			@Override
			public void run() {
				try
				{
					b=BusyManager.cancelOPRegisterInfo(phoneNo, terminalId, terminalType, hospitalId, patientCard,
							patientId, appid);
					mInfo=b.getResultDesc();
				} catch (DocumentException e)
				{
					// A DocumentException gets its own message for a malformed server reply. Any
					// other failure shows the exception text.
					mInfo = "服务器返回数据格式有误！";
					e.printStackTrace();
				} catch (Exception e)
				{
					mInfo = "系统异常！" + e.getMessage();
					e.printStackTrace();
				}

				// The alert and the reload touch views, so they are posted to the UI thread. After
				// an exception b stays null, and only the message is shown.
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						// Only result code "0" triggers a reload so the list reflects the server.
						// The server's description is shown either way.
						if (b != null && "0".equals(b.getResultCode()))
						{
							loadAppointmentDataThread("", "");
						}

						DialogUtil.showAlert(
								AppointmentQueryListActivity.this, mInfo, null);
					}
				});
			};
		}.start();		
	}

	@Override
	protected void onResume()
	{
		// Reloading on every resume picks up status changes made in the payment, detail or dialog
		// screens.
		loadAppointmentDataThread("", "");
		super.onResume();
	}

	/**
	 * 加载预约列表数据
	 * @param startDate
	 * @param endDate
	 */
	public void loadAppointmentDataThread(String startDate,String endDate){
		showProgress();
		final String terminalId = PhoneUtil.getImei(AppointmentQueryListActivity.this);
		
		new Thread()
		{

			@Override
			public void run()
			{
				Message message = new Message();
				try
				{
				    Looper.prepare();
				    QueryParamOPRegister param=new QueryParamOPRegister();
				    param.setPhoneNo(mLogin.getPhoneNo());
				    param.setTerminalId(terminalId);
					param.setTerminalType(terminalType);
					param.setHospitalId(PrefManager.getHospitalIdDefault(AppointmentQueryListActivity.this));
					param.setPatientCard(mLogin.getPatientCard());
					param.setPatientId(mLogin.getPatientId());
					// The two server calls run in sequence. If either throws, mListData is left as
					// it was and the error text goes to the toast.
					List<OPRegisterInfo> list =BusyManager.listAppointmentInfo(param);									
					List<LockOrder> lockOrders=PayManager.QurryLockOrder(mLogin.getPhoneNo(), PrefManager.getHospitalIdDefault(AppointmentQueryListActivity.this), mLogin.getPatientId(), "App");
					// This runnable is queued on the main thread before myHandler's message, so
					// the list is rebuilt before handleMessage notifies the adapter.
					runOnUiThread(new Runnable() { public void run() { // 列表只在主线程修改
					mListData.clear();
					if(lockOrders.size()>0){
						for(int i=0;i<lockOrders.size();i++){
							LockOrder lockOrder=lockOrders.get(i);
							OPRegisterInfo info=new OPRegisterInfo();
							info.setAppStatus("待付款");
							info.setDepartmentName(lockOrder.admDept);
							info.setAdmitDate(lockOrder.admDate);
							info.setSeqCode(lockOrder.LockQueueNo);
							info.setDoctorName(lockOrder.doctorName);
							info.setFeeSum(lockOrder.regFee);
							info.setRegisterId(lockOrder.HISTradeNo);
							info.setDoctorSessType(lockOrder.doctorSessType);
							mListData.add(info);
						}
					}			
					// Server appointments go after all lock-order rows.
					mListData.addAll(list);
					} });
					message.what = 0;
				} catch (Exception e)
				{
					e.printStackTrace();
					message.what = -1;
					mMsg = e.getMessage();
				} finally
				{
					myHandler.sendMessage(message);
				}
			}

		}.start();
	}

	/**
	 * notifyDataSetChanged here runs before the reload finishes, so it only re-renders the current
	 * data. The handler notifies again when new data arrives.
	 */
	public void refresh()
	{
		loadAppointmentDataThread("", "");
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there. The adapter is
	 * notified for every outcome.
	 */
	Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			dismissProgress();
			mAdapter.notifyDataSetChanged();

			switch (msg.what)
			{
			case 0:
				AppointmentQueryListActivity.this.showListData();
				// tv_msg is only updated on success; a failed load leaves its visibility as it
				// was.
				if(mListData.size()==0){
				   tv_msg.setVisibility(View.VISIBLE);
				}else{
					tv_msg.setVisibility(View.GONE);
				}
				break;
			default:
				Toast.makeText(AppointmentQueryListActivity.this, mMsg,
						Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void showListData()
	{
		if (mListData.size() == 0)
		{
			super.showNodataInListView(true);
		} else
		{
			super.showNodataInListView(false);
		}
	}

}
