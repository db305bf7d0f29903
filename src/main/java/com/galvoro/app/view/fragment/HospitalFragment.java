/*
 * Builds the hospital home page. It has a header label showing the bound hospital and the login
 * state, and a set of entries that each start one activity: appointments, registrations,
 * examination and lab reports, prescriptions, charges, bill items, guidance, survey, route map or
 * the department list. The host activity captured in onAttach is the context for every intent, for
 * the preference reads and for fetching the application's current login. onResume rewrites the
 * header each time the page returns, so a login made in LoginActivity appears on return.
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
import cn.com.miverel.app.view.baseInfo.DeptListActivity2;
import cn.com.miverel.app.view.charge.ChargeActivity;
import cn.com.miverel.app.view.charge.HisBillOrdItemListActivity;
import cn.com.miverel.app.view.opadmInfo.AppointmentQueryListActivity;
import cn.com.miverel.app.view.opadmInfo.DiagnosisActivity;
import cn.com.miverel.app.view.opadmInfo.GuidInfoActivity;
import cn.com.miverel.app.view.opadmInfo.LisReportQueryActivity;
import cn.com.miverel.app.view.opadmInfo.OPRegisterQueryListActivity;
import cn.com.miverel.app.view.opadmInfo.PrescListQueryActivity;
import cn.com.miverel.app.view.opadmInfo.RisReportListActivity;
import cn.com.miverel.app.view.opadmInfo.SurveyActivity;

import com.amapv1.apis.route.RouteActivity;
import com.galvoro.app.base.MyApplication;
import com.galvoro.app.entity.LoginInfo;
import com.galvoro.app.view.LoginActivity;

public class HospitalFragment extends CommonFragment {
	private View mView;
	private Activity ctx;
	private TextView tv_bind_card;

	@Override
	public void onAttach(Activity activity) {
		// Kept for the click listeners and onResume; onAttach runs before onCreateView and
		// onResume, so it is set by the time they use it.
		ctx = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.page_hospital, null);
		tv_bind_card = (TextView) mView.findViewById(R.id.tv_bind_card);
		tv_bind_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a missing login leads anywhere: the tap opens LoginActivity when the
				// application has no current LoginInfo and does nothing otherwise.
				MyApplication app = (MyApplication) ctx.getApplication();
				LoginInfo loginInfo = app.getCurrUserHospital();
				PrefManager.getHospitalIdDefault(ctx);

				if (loginInfo == null) {
					Intent i = new Intent(ctx, LoginActivity.class);
					startActivity(i);
				}
			}
		});
		// Each entry starts its target with a plain intent carrying no extras, so the target gets
		// no data from this page.
		mView.findViewById(R.id.ll_diagnosis).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, DiagnosisActivity.class);
				startActivity(i);
			}
		});
		mView.findViewById(R.id.ll_query_yuyue).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, AppointmentQueryListActivity.class);
				startActivity(i);
			}
		});
		mView.findViewById(R.id.ll_query_guanhao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, OPRegisterQueryListActivity.class);
				startActivity(i);
			}
		});
		mView.findViewById(R.id.ll_guahao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, DeptListActivity2.class);
				startActivity(i);
			}
		});
		mView.findViewById(R.id.ll_jiancha).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, RisReportListActivity.class);
				startActivity(i);
			}
		});
		mView.findViewById(R.id.ll_jianyan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, LisReportQueryActivity.class);
				startActivity(i);
			}
		});
		mView.findViewById(R.id.ll_diagnosis).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, DiagnosisActivity.class);
				startActivity(i);
			}
		});
		mView.findViewById(R.id.ll_chufang).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, PrescListQueryActivity.class);
				startActivity(i);
			}
		});
		mView.findViewById(R.id.ll_charge).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, ChargeActivity.class);
				startActivity(i);
			}
		});
		mView.findViewById(R.id.ll_money_query).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, HisBillOrdItemListActivity.class);
				startActivity(i);
			}
		});
		mView.findViewById(R.id.ll_guidinfo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, GuidInfoActivity.class);
				startActivity(i);
			}
		});
		mView.findViewById(R.id.ll_survey).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, SurveyActivity.class);
				startActivity(i);
			}
		});

		mView.findViewById(R.id.ll_map).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, RouteActivity.class);
				startActivity(i);
			}
		});
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Chooses the header text. A blank hospital name from the preferences gives the unbound
		// message whatever the login state. Otherwise it shows the name plus a suffix chosen by
		// whether the application holds a current LoginInfo. For example, a stored name with no
		// login gives that name followed by the not-logged-in suffix.
		String hosName = PrefManager.getHospitalNameDefault(ctx);
		MyApplication app = (MyApplication) ctx.getApplication();
		LoginInfo u = app.getCurrUserHospital();
		if (!Validator.isBlank(hosName)) {
			if (u != null) {
				tv_bind_card.setText(hosName + "(已登陆)");
			} else {
				tv_bind_card.setText(hosName + "(未登陆)");
			}
		} else {
			tv_bind_card.setText("未绑定医院");
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
