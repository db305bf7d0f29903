/*
 * Collects a star rating and a note for a survey item and posts them to the server. onCreate
 * prefills both fields from the SurObj, and the OK button or the title's right button routes to
 * onOk, which validates the input, shows a progress indicator and sends the rating on a worker
 * thread. The reply is handled back on the UI thread. A result code of "0" triggers the caller's
 * SurveyCallback and closes the dialog, while any other outcome only shows a message.
 */
package cn.com.miverel.app.view.opadmInfo.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.BaseBean;
import cn.com.miverel.app.entity.SurObj;
import cn.com.miverel.app.service.SurveryManager;
import cn.com.miverel.app.util.DialogUtil;
import cn.com.miverel.app.util.Validator;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.BaseActivity;
import com.galvoro.app.entity.LoginInfo;

public class SurveyDlg extends com.galvoro.app.base.BaseDialog{
	private Activity context;
	private RatingBar ratingBar;
	private EditText et_surNote;
	private SurObj mSurObj;
	private SurveyCallback mCallBack = null;
	private String mInfo = null;
	private LoginInfo mLogin;
	
	public SurveyDlg(BaseActivity activity,SurObj surObj,SurveyCallback callback) {
		super(activity);
		this.context = activity;
		mSurObj = surObj;
		// Login data is taken from the activity once, at construction, and reused for every
		// submission.
		this.mLogin = activity.getCurrUserHospital();
		mCallBack = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.form_survey);
	  super.initTitle(View.VISIBLE, "满意度评价", View.INVISIBLE);
	  
	  ratingBar = (RatingBar) findViewById(R.id.ratingBar);
	  et_surNote = (EditText) findViewById(R.id.et_surNote);
	  
	  ratingBar.setRating(mSurObj.getRate());
	  // Only a non-blank stored note is copied into the field.
	  if(!Validator.isBlank(mSurObj.surNote)){
		  et_surNote.setText(mSurObj.surNote);
	  }

	 
	 findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onOk();
		}
	});
	 
	 findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SurveyDlg.this.cancel();
		}
	});
	 
	}

	protected void onOk(){
		final float rate = ratingBar.getRating();
		final String text = et_surNote.getText().toString();
		// A small float threshold rather than an exact zero check treats an untouched rating bar
		// as no rating. Below three stars a note is required: 2.5 stars with a note of only spaces
		// is rejected, while 3.0 with an empty note passes.
		if (rate < 0.00001){
			showMessage("请先为医护人员评定星级！");
		}else if(rate<3 && "".equals(text.trim())){
			showMessage("评价小于三个星，必须填写备注！");
		}else{
				final String phoneNo = mLogin.getPhoneNo(); 
				final String terminalType = PhoneUtil.getPhoneType();
				final String terminalId = PhoneUtil.getImei(context);
				final String patientCard = mLogin.getPatientCard();
				final String patientId = mLogin.getPatientId();
				
				DialogUtil.showProgress(context);
				
				new Thread(){
						// Kept as a field of the thread so the UI Runnable in finally can read the
						// server reply; it stays null when the post throws.
						BaseBean b = null;
				
						@Override
					public void run() {
						String hospitalId = PrefManager.getHospitalIdDefault(context);
						try {
							b = SurveryManager.postSurObj(phoneNo, terminalId, terminalType,
									hospitalId, patientCard, patientId, mSurObj.admId, mSurObj.surUser, rate+"", text);
							mInfo = b.getResultDesc();
						}catch (Exception e){
							e.printStackTrace();
							mInfo = e.getMessage();
						}finally {
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									DialogUtil.dismissProgress();
									
									// Success needs both a reply and result code "0"; the callback
									// runs before the dialog is cancelled.
									if (b != null && "0".equals(b.getResultCode())) {
										showMessage("评价成功！");
										mCallBack.callcack();
										SurveyDlg.this.cancel();
									} else {
										showMessage(mInfo);	
									}
								}
							});
				}}}.start();
		}
	} 

	@Override
	protected void onRightBtnClicked() {
		// Follows the same validation and submit path as the OK button.
		onOk();
	}

}
