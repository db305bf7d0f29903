/*
 * Loads one doctor's schedule for a date range on a background thread and rebuilds a four-row
 * table of dates, weekdays, mornings and afternoons from it. The shared week index `count` picks
 * both the range sent to the server (through `weekSet`) and the day labels from
 * `DateUtil.getOneWeekByInput`. `mHandler` is the only path from the fetch back to the views.
 * Cells with seats open a detail dialog. The menu can save the doctor as a favourite.
 */
package cn.com.miverel.app.view.baseInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.BaseBean;
import cn.com.miverel.app.entity.Doctor;
import cn.com.miverel.app.entity.Schedule;
import cn.com.miverel.app.service.BusyManager;
import cn.com.miverel.app.util.DialogUtil;
import cn.com.miverel.app.view.opadmInfo.ScheduleAdapter;
import cn.com.miverel.app.view.opadmInfo.ScheduleDetailDlg;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.util.DateUtil;
import com.solsanix.core.util.PhoneUtil;
import com.solsanix.core.util.WeekDate;
import com.galvoro.app.base.LoginHospitalFilterActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one doctor's morning and afternoon schedule as a grid, one week at a time, up to four
 * weeks ahead. It expects a Doctor extra under "doctor" with department set, because the header and
 * every request read its department.
 */
public class DoctorActivity extends LoginHospitalFilterActivity implements View.OnClickListener {
	private Doctor mDoctor;
	private List<Schedule> mListScdule = new ArrayList<Schedule>();
	private ListView mListview=null;
	private ScheduleAdapter mAdatpter;
	private Button bt_pre,bt_next;
	private String mInfo = null;
	private SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd");
    String startDate = "";
    String endDate = "";
    /**
     * Index of the shown week, from 1 (the seven days starting today) to 4. The paging buttons
     * keep it in that range, and both `weekSet` and the grid header read it, so they always
     * describe the same week.
     */
    int count=1;
    private TableRow tr_moringrow,tr_afternoonrow,tr_weekrow,tr_daterow;
    private TextView tv_msg;
    private String flag_from=null;
    /**
     * Filled in `onCreate` and read only by `saveFavAsyn`; `loadDataAsyn` reads the phone values
     * again itself.
     */
    private String terminalId="",terminalType="";
    /**
     * Schedules of the last successful fetch, keyed by weekday text plus session name. The grid
     * builds keys as "星期" + short weekday + "上午"/"下午", so a schedule is only shown when the
     * server's values join to exactly that form.
     */
    private Map<String,Schedule> map=new HashMap<String,Schedule>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.doctor_details);
		super.setTitle("医生排班信息");
		Intent i = getIntent();
		mDoctor = (Doctor) i.getSerializableExtra("doctor");
		flag_from = i.getStringExtra("flag_from");
		bt_pre=(Button)super.findViewById(R.id.bt_pre);
		bt_pre.setOnClickListener(this);
		bt_next=(Button)super.findViewById(R.id.bt_next);
		bt_next.setOnClickListener(this);
		tr_daterow=(TableRow)super.findViewById(R.id.tr_daterow);
		tr_weekrow=(TableRow)super.findViewById(R.id.tr_weekrow);
		tr_moringrow=(TableRow)super.findViewById(R.id.tr_moringrow);
		tr_afternoonrow=(TableRow)super.findViewById(R.id.tr_afternoonrow);

		((TextView)super.findViewById(R.id.tv_doctorTitle)).setText(mDoctor.doctorTitle+"   |   "+mDoctor.getDepartment().departmentName);
		((TextView)super.findViewById(R.id.tv_doct_name)).setText(mDoctor.doctorName);
		((TextView)super.findViewById(R.id.tv_remark)).setText("简介:" + Html.fromHtml(mDoctor.doctorRemark));
		tv_msg=(TextView)super.findViewById(R.id.tv_msg);
		mListview=(ListView)super.findViewById(R.id.lv_data);
		mAdatpter=new ScheduleAdapter(this,new ArrayList<Schedule>());
		mListview.setAdapter(mAdatpter);
	
		terminalType=PhoneUtil.getPhoneType();
		terminalId=PhoneUtil.getImei(this);

		// Previous starts disabled because `count` starts at 1, the earliest week.
		bt_pre.setEnabled(false);
		Date now = new Date();

		Calendar c = Calendar.getInstance();
		c.setTime(now);
		// Adding to DAY_OF_WEEK moves the date by whole days, so the first range is today through
		// six days later, the same window `weekSet(1)` builds.
		c.add(Calendar.DAY_OF_WEEK, 6);
		Date myDate = c.getTime();
		
		startDate=myFmt.format(now);
		endDate=myFmt.format(myDate);
		loadDataAsyn();
	}
	
	/**
	 * Fetches off the main thread using whatever `startDate` and `endDate` hold when the thread
	 * reads them. It reports through `mHandler`: what 0 on success, what 1 with the exception text
	 * in `mInfo`.
	 */
	public void loadDataAsyn(){
	    DialogUtil.showProgress(this);
		new Thread() {
			public void run() {
				String sessionCode,serviceCode;
				sessionCode ="";
				serviceCode ="";
				
				String terminalType=PhoneUtil.getPhoneType();

				Message msg = mHandler.obtainMessage();
				try {
					List<Schedule> list = BusyManager.listDoctorsSchedule(
							mLogin.getPhoneNo(), PrefManager.getHospitalIdDefault(DoctorActivity.this), mDoctor.getDepartment().departmentCode, mDoctor.doctorCode,
							serviceCode ,terminalType ,startDate , endDate,sessionCode, "N", PhoneUtil.getImei(DoctorActivity.this));

					// A null result leaves the previous schedules and map in place, and the grid
					// is then rebuilt from them.
					if (list != null) {
						mListScdule.clear();
						map.clear();
						mListScdule.addAll(list);
						for(int i=0;i<list.size();i++){
							// Two schedules with the same weekday and session share a key, so the
							// later one in the list replaces the earlier.
							map.put(list.get(i).getWeekDay()+list.get(i).getSessionName(), list.get(i));
						}
					}

					msg.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
					mInfo = e.getMessage();
					msg.what = 1;
				}

				msg.sendToTarget();
			}
		}.start();
	}

		/**
			* 保存好医生信息
			*/
		private void saveFavAsyn() {
		// The finally block posts to the UI thread, so the progress dialog is dismissed and
		// `mInfo` shown whether the request returned or threw.
		showProgress();
		new Thread() {
			public void run() {
				try {
					 BaseBean b =BusyManager.saveFavoriteDoctor(mLogin.getPhoneNo(),terminalId,terminalType,PrefManager.getHospitalIdDefault(DoctorActivity.this),mDoctor.getDepartment().departmentCode,mDoctor.doctorCode);
					mInfo=b.getResultDesc();
				} catch (Exception e) {
					mInfo = e.getMessage();
					e.printStackTrace();
				}finally{
					runOnUiThread(new Runnable() {
						public void run() {
							dismissProgress();
							showToastMsg(mInfo);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Created on the main thread with the activity, so `handleMessage` runs there and may change
	 * views.
	 */
	Handler mHandler=new Handler(){
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			DialogUtil.dismissProgress();
			switch(msg.what){
			case 0:		
				mAdatpter.clear();
				mAdatpter.addAll(mListScdule);
				// All four rows are emptied first because each pass adds a full set of cells;
				// without this, paging would append columns.
				tr_weekrow.removeAllViews();
				tr_daterow.removeAllViews();
				tr_moringrow.removeAllViews();
				tr_afternoonrow.removeAllViews();
				//获取一周日期
				List<WeekDate> list=DateUtil.getOneWeekByInput(count);
				// Index -1 builds the label column: blank date and weekday cells and the morning
				// and afternoon row titles. Indexes 0 and up build one column per day from the
				// week list.
				for(int i=-1;i<list.size();i++){
					WeekDate wd=null;
					if(i>=0){
						wd=list.get(i);
					}                

					//---------------------------日期-------------------------------
					View view=View.inflate(DoctorActivity.this, R.layout.datetv, null);
					TextView datetv=(TextView)view.findViewById(R.id.tv_trdate);
					if(i>=0){
						datetv.setText(wd.getShortdate());
					}else{
						datetv.setText("");
					}
					tr_daterow.addView(view);

					//---------------------------周数-------------------------------
					View weekview=View.inflate(DoctorActivity.this, R.layout.weektv, null);
					TextView weektv=(TextView)weekview.findViewById(R.id.tv_trweek);
					if(i>=0){
						weektv.setText(wd.getShortweek());
					}else{
						weektv.setText(""); 
					}
					tr_weekrow.addView(weekview);

					//------------------------上午-----------------------------	                
					if(i>=0){
						View viewmoring=View.inflate(DoctorActivity.this, R.layout.morningtv, null);
						TextView tv_trmorning=(TextView)viewmoring.findViewById(R.id.tv_trmorning);

						// A day with no matching schedule keeps the layout's default cell text and
						// gets no click handler.
						Schedule sc=map.get("星期"+wd.getShortweek()+"上午");
						if(sc!=null){
							String MarkString="有";
							// Only an available count whose text is exactly "0" marks the session
							// full; any other value shows it as open.
							if(sc.getAvailableNum().toString().equals("0")) MarkString="无";
							
							// Only the first day column is green and opens the dialog in 挂号 mode;
							// later columns are red and use 预约 mode. For example, in week 1
							// today's column is green and tomorrow's is red.
							if(i==0){
								tv_trmorning.setText(MarkString);
								tv_trmorning.setBackgroundResource(R.drawable.greenbg_shape);
								// The tag holds the map key, so the click handler looks the
								// schedule up in `map` at tap time.
								tv_trmorning.setTag("星期"+wd.getShortweek()+"上午");
								if(MarkString.equals("有"))
									tv_trmorning.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Schedule s=map.get(v.getTag());
											showWin(v,s,"挂号");
										}
									});
								
							}else{
							tv_trmorning.setText(MarkString);
							tv_trmorning.setBackgroundResource(R.drawable.redbg_shape);
							tv_trmorning.setTag("星期"+wd.getShortweek()+"上午");
							if(MarkString.equals("有"))
								tv_trmorning.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Schedule s=map.get(v.getTag());
										showWin(v,s,"预约");
									}
								});
							}
						}
						tr_moringrow.addView(viewmoring);
					}else{
						View viewmoring=View.inflate(DoctorActivity.this, R.layout.morningtv1, null);
						((TextView)viewmoring.findViewById(R.id.tv_trmorning1)).setText("上午");
						tr_moringrow.addView(viewmoring);
					}

					//------------------------下午-----------------------------
					if(i>=0){
						View viewafternoon=View.inflate(DoctorActivity.this, R.layout.afternoontv, null);
						TextView afternoontv=(TextView)viewafternoon.findViewById(R.id.tv_trafternoon);
						// Afternoon cells follow the morning rules, keyed with 下午 instead of 上午.
						Schedule sc=map.get("星期"+wd.getShortweek()+"下午");
						if(sc!=null){
							String MarkString="有";
							if(sc.getAvailableNum().toString().equals("0")) MarkString="无";
							
							if(i==0){
								afternoontv.setText(MarkString);
								afternoontv.setTag("星期"+wd.getShortweek()+"下午");
								afternoontv.setBackgroundResource(R.drawable.greenbg_shape);
								if(MarkString.equals("有"))
									afternoontv.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Schedule s=map.get(v.getTag());
											showWin(v,s,"挂号");
										}
									});
								
							}else{
							afternoontv.setText(MarkString);
							afternoontv.setTag("星期"+wd.getShortweek()+"下午");
							afternoontv.setBackgroundResource(R.drawable.redbg_shape);
							if(MarkString.equals("有"))
								afternoontv.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Schedule s=map.get(v.getTag());
										showWin(v,s,"预约");
									}
								});
								
							}
						}	
						tr_afternoonrow.addView(viewafternoon);
					}else{
						View viewafternoon=View.inflate(DoctorActivity.this, R.layout.afternoontv1, null);
						((TextView)viewafternoon.findViewById(R.id.tv_trafternoon1)).setText("下午");
						tr_afternoonrow.addView(viewafternoon);
					}
				}

				DialogUtil.dismissProgress();
				break;
			default:
				// Any fetch failure shows the stored message and closes the screen.
				showToast(mInfo);
				finish();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.bt_pre:
           // At week 1 the tap does nothing. Otherwise the range is recomputed before the reload.
           // Reaching 1 disables Previous; any other value enables both buttons.
           if (count!=1) {
    			count--;
                weekSet(count);
                loadDataAsyn();
                if(count==1){
                	bt_pre.setEnabled(false);
                }else{
                	bt_pre.setEnabled(true);
                bt_next.setEnabled(true);
                }
            }
			
			

			break;
		case R.id.bt_next:
				
			// Mirrors Previous with 4 as the upper bound, so at most four weeks can be shown.
			if (count!=4) {
				count++;
				weekSet(count);
				loadDataAsyn();
				if(count==4){
                	bt_next.setEnabled(false);
                }else{
                	bt_next.setEnabled(true);
				bt_pre.setEnabled(true);
                }
            }
			
			break;
		default:
			break;
		}
	}
	
	
	 private void showWin(View v,Schedule s,String flag){
		    // The mode text passed in comes from the tapped cell's column: 挂号 for the first day,
		    // 预约 for the others.
		    ScheduleDetailDlg w=new ScheduleDetailDlg(this,s,flag);
			w.show();
		 }

	
	/**
	 * Sets start to today plus 7×(i−1) days and end to six days after start. For example, i=3
	 * gives start today+14 and end today+20. Values outside 1 to 4 leave both dates unchanged.
	 */
	private void weekSet(int i) {
		Date now = new Date();

		Calendar c = Calendar.getInstance();
		c.setTime(now);
		switch (i) {
		case 1:
			c.add(Calendar.DAY_OF_WEEK, 6);
			Date myDate = c.getTime();
			startDate=myFmt.format(now);
			endDate=myFmt.format(myDate);
		    break;
		case 2:
			c.add(Calendar.DAY_OF_WEEK, 7);
			Date begin_2 = c.getTime();
			startDate=myFmt.format(begin_2);
			c.add(Calendar.DAY_OF_WEEK, 6);
			Date end_2 = c.getTime();
			endDate=myFmt.format(end_2);
		    break;
		case 3:
			c.add(Calendar.DAY_OF_WEEK, 14);
			Date begin_3 = c.getTime();
			startDate=myFmt.format(begin_3);
			c.add(Calendar.DAY_OF_WEEK, 6);
			Date end_3 = c.getTime();
			endDate=myFmt.format(end_3);
		    break;
		case 4:
			c.add(Calendar.DAY_OF_WEEK, 21);
			Date begin_4 = c.getTime();
			startDate=myFmt.format(begin_4);
			c.add(Calendar.DAY_OF_WEEK, 6);
			Date end_4 = c.getTime();
			endDate=myFmt.format(end_4);
		    break;

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.like, menu);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The favourite item triggers the save; the call still falls through to the superclass.
		if (item.getItemId() == R.id.menu_like) {
			saveFavAsyn();
		}
		return super.onMenuItemSelected(featureId, item);
	}

}
