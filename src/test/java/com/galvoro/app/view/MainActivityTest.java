/*
 * Checks the app's start and its navigation. launch resolves the launcher intent through the
 * package manager and builds MainActivity from it. assertStarts clicks an entry and compares the
 * class name of the next started intent. Many target screens are named as strings and not as class
 * literals. No StubServerRule is used here, so the home page shows its no-hospital text and the
 * user page shows its login prompt.
 */
package com.galvoro.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.com.miverel.app.R;

/** The app's start: the launcher activity, its three pages and their entries. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity launch() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Fails if the manifest's launcher activity is anything other than MainActivity.
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Runs posted UI work so the first page is in place before any views are looked up.
		ShadowLooper.idleMainLooper();
		return main;
	}

	private void assertStarts(Activity main, int entry, String screen) {
		main.findViewById(entry).performClick();
		// Each started intent is taken off the queue when read, so one entry's click cannot
		// satisfy another entry's assertion.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull("nothing started for entry " + entry, next);
		assertEquals(screen, next.getComponent().getClassName());
	}

	@Test
	public void startsOnHospitalPageWithNoHospitalChosenAndEachEntryOpensItsScreen() {
		MainActivity main = launch();
		assertEquals("未绑定医院", ((TextView) main.findViewById(R.id.tv_bind_card)).getText().toString());
		// Package prefix shared by several entries checked below.
		String oi = "cn.com.miverel.app.view.opadmInfo.";
		// The view that shows the no-hospital text is also the entry that opens login.
		assertStarts(main, R.id.tv_bind_card, LoginActivity.class.getName());
		assertStarts(main, R.id.ll_guahao, "cn.com.miverel.app.view.baseInfo.DeptListActivity2");
		assertStarts(main, R.id.ll_query_guanhao, oi + "OPRegisterQueryListActivity");
		assertStarts(main, R.id.ll_query_yuyue, oi + "AppointmentQueryListActivity");
		assertStarts(main, R.id.ll_jianyan, oi + "LisReportQueryActivity");
		assertStarts(main, R.id.ll_jiancha, oi + "RisReportListActivity");
		assertStarts(main, R.id.ll_chufang, oi + "PrescListQueryActivity");
		assertStarts(main, R.id.ll_diagnosis, oi + "DiagnosisActivity");
		assertStarts(main, R.id.ll_guidinfo, oi + "GuidInfoActivity");
		assertStarts(main, R.id.ll_survey, oi + "SurveyActivity");
		assertStarts(main, R.id.ll_charge, "cn.com.miverel.app.view.charge.ChargeActivity");
		assertStarts(main, R.id.ll_money_query, "cn.com.miverel.app.view.charge.HisBillOrdItemListActivity");
		assertStarts(main, R.id.ll_map, "com.amapv1.apis.route.RouteActivity");
	}

	@Test
	public void tabsSwitchPagesAndTheirEntriesOpenTheirScreens() {
		MainActivity main = launch();
		// Tabs swap the page's views, and idling lets the switch finish so the new page's entries
		// can be found.
		main.findViewById(R.id.ll_fav).performClick();
		ShadowLooper.idleMainLooper();
		assertStarts(main, R.id.rl_photo, BodyPartActivity.class.getName());
		assertStarts(main, R.id.rl_disease, DiseaseListActivity.class.getName());
		assertStarts(main, R.id.rl_drug, DrugListActivity.class.getName());

		main.findViewById(R.id.ll_user).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("登录/注册", ((TextView) main.findViewById(R.id.tv_login)).getText().toString());
		assertStarts(main, R.id.tv_login, LoginActivity.class.getName());
		assertStarts(main, R.id.iv_setting, "com.galvoro.app.view.my.UpdatePwdActivity");
		assertStarts(main, R.id.ll_favor, "cn.com.miverel.app.view.baseInfo.FavoriteDoctorListActivity");
		assertStarts(main, R.id.ll_bind_card, "com.galvoro.app.view.my.UserBindActivity");
		assertStarts(main, R.id.ll_about, XYWebActivity.class.getName());
		assertStarts(main, R.id.rl_jzkpay, "com.pay.boc.PayListActivity");
		assertStarts(main, R.id.rl_payrecord, "com.pay.boc.PayRecordActivity");

		main.findViewById(R.id.ll_home).performClick();
		ShadowLooper.idleMainLooper();
		// After going back home, the hospital page's view is found again.
		assertNotNull(main.findViewById(R.id.tv_bind_card));
	}
}
