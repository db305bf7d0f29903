/*
 * Builds the user-center page. It has a login label that opens either the login screen or the
 * user's detail screen, entries for password change, favourite doctors, hospital binding, an about
 * web page, a payment list and payment records, and a logout button. The host activity saved in
 * onAttach and the application fetched in onCreateView supply the context and the current login.
 * updateUI, called from onResume, redraws the label so it follows login changes made on other
 * screens.
 */
package com.galvoro.app.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.service.PrefManager;
import cn.com.miverel.app.util.Validator;
import cn.com.miverel.app.view.baseInfo.FavoriteDoctorListActivity;
import cn.com.miverel.app.view.baseInfo.UserInfoDetailActivity;

import com.galvoro.app.base.MyApplication;
import com.galvoro.app.entity.LoginInfo;
import com.galvoro.app.util.DialogUtil;
import com.galvoro.app.view.LoginActivity;
import com.galvoro.app.view.XYWebActivity;
import com.galvoro.app.view.my.UpdatePwdActivity;
import com.galvoro.app.view.my.UserBindActivity;
import com.pay.boc.PayListActivity;
import com.pay.boc.PayRecordActivity;

public class UserCenterFragment extends CommonFragment {
	private View mView;
	private Activity ctx;
	private MyApplication mApp;
	private TextView tv_login;

	@Override
	public void onAttach(Activity activity) {
		ctx = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.page_user_center, null);
		tv_login = (TextView) mView.findViewById(R.id.tv_login);
		// Set here because updateUI reads it from onResume, which runs after onCreateView in the
		// fragment lifecycle.
		mApp = (MyApplication) ctx.getApplication();
		tv_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取用户登录信息
				LoginInfo loginHos = mApp.getCurrUserHospital();
				// With no current hospital login the tap opens LoginActivity. Any non-null login
				// shows a toast and opens UserInfoDetailActivity.
				if (loginHos == null) { // 未登陆
					Intent i = new Intent(ctx, LoginActivity.class);
					startActivity(i);
				} else {
					if (loginHos != null) {
						DialogUtil.showToasMsg(ctx, "获取绑定医院的用户信息成功！");
						Intent i = new Intent(ctx, UserInfoDetailActivity.class);
						startActivity(i);
					} else {
						DialogUtil.showToasMsg(ctx, "尚未绑定医院，请绑定！");
						Intent i = new Intent(ctx, UserBindActivity.class);
						startActivity(i);
					}
				}
			}
		});
		mView.findViewById(R.id.iv_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toActivity(UpdatePwdActivity.class);
			}
		});
		mView.findViewById(R.id.ll_favor).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toActivity(FavoriteDoctorListActivity.class);
			}
		});
		mView.findViewById(R.id.ll_bind_card).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, UserBindActivity.class);
				startActivity(i);
			}
		});
		mView.findViewById(R.id.ll_about).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, XYWebActivity.class);
				startActivity(i);
			}
		});
		mView.findViewById(R.id.rl_jzkpay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent(ctx, PayListActivity.class);
					startActivity(i);
				} catch (Exception e) {
				}
			}
		});
		mView.findViewById(R.id.rl_payrecord).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent(ctx, PayRecordActivity.class);
					startActivity(i);
				} catch (Exception e) {
				}
			}
		});
		mView.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MyApplication) ctx.getApplication()).setLoginInfo(null);
				// Runs after the application's login has been set to null. PrefManager.clear is
				// called next, then the home screen is brought up, and System.exit ends the
				// process, so no in-memory state of the app survives logout.
				PrefManager.clear(ctx);
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startActivity(startMain);
				System.exit(0);
			}
		});

		return mView;
	}

	@SuppressWarnings("rawtypes")
	private void toActivity(Class classz) {
		Intent i = new Intent(ctx, classz);
		startActivity(i);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void updateUI() {
		LoginInfo u = mApp.getCurrUserHospital();
		if (u != null) {
			// Shows the patient name when it is not blank, otherwise the phone number, followed by
			// the logged-in suffix. For example, a blank name with a phone number set shows the
			// phone number. A null login shows the login/register prompt instead.
			tv_login.setText((Validator.isBlank(u.patientName) ? u.phoneNo : u.patientName) + "  (已登陆)");
		} else
			tv_login.setText("登录/注册");
	}

	@Override
	public void onResume() {
		// Called on every resume, so the label reflects a login made in LoginActivity once the
		// user comes back.
		updateUI();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
