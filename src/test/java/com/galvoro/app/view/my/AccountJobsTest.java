/*
 * Runs the account screens end to end under Robolectric against the server held by StubServerRule.
 * The flows are choosing a hospital, logging in, binding a card, resetting and changing the
 * password, patient details and logout. Screens send their requests in the background, so results
 * are awaited by polling for the expected toast or list size with StubServerRule.waitFor. Each
 * result is checked in the app, through MyApplication and PrefManager, and on the server, through
 * server.login and server.section. server.chooseHospital or server.login sets the needed starting
 * state before a screen is built.
 */
package com.galvoro.app.view.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.StubServerRule;
import cn.com.miverel.app.service.PrefManager;
import cn.com.miverel.app.view.baseInfo.HospitalListActivity;
import cn.com.miverel.app.view.baseInfo.UserInfoDetailActivity;

import com.galvoro.app.base.MyApplication;
import com.galvoro.app.view.LoginActivity;
import com.galvoro.app.view.MainActivity;

/** Issue 3: choosing a hospital and the account jobs, through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	@Rule
	public StubServerRule server = new StubServerRule();

	private static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void toastIs(final String text) throws Exception {
		// Polls because the toast appears only after the background request returns. An immediate
		// read would still see the previous toast.
		StubServerRule.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void chooseHospitalSavesItAndOpensLogin() throws Exception {
		final HospitalListActivity a = Robolectric.buildActivity(HospitalListActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.lv_data);
		// getCount includes footer rows, so subtracting them leaves just the hospitals, which the
		// server lists as two.
		StubServerRule.waitFor(() -> lv.getCount() - lv.getFooterViewsCount() == 2);
		assertEquals("云端第一医院", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_hos_name)).getText());
		// Clicking the second hospital stores its id, name and interface URL. It then forwards to
		// login, naming MainActivity as the target to return to.
		shadowOf(lv).performItemClick(1);
		assertEquals("2", PrefManager.getHospitalIdDefault(a));
		assertEquals("云端第二医院", PrefManager.getHospitalNameDefault(a));
		assertEquals("http://www.hospital-two.example/dthealth/web", PrefManager.getUrl4Inter(a));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), next.getStringExtra("target"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void loginThenHomeSaysLoggedIn() throws Exception {
		server.chooseHospital();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.et_login_name, StubServerRule.PHONE);
		type(a, R.id.et_login_pass, StubServerRule.PASSWORD);
		a.findViewById(R.id.btn_login_button).performClick();
		toastIs("登陆成功！");
		assertEquals("1001", app().getCurrUserHospital().getPatientId());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.ll_user).performClick();
		shadowOf(home.getMainLooper()).idle();
		assertEquals("张三  (已登陆)", ((TextView) home.findViewById(R.id.tv_login)).getText().toString());
	}

	@Test
	public void loginRefusesEmptyFieldsAndShowsServerMessage() throws Exception {
		server.chooseHospital();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A name of only spaces is refused like an empty one, so the input is trimmed before the
		// check.
		type(a, R.id.et_login_name, "  ");
		a.findViewById(R.id.btn_login_button).performClick();
		assertEquals("请输入您的用户名", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_login_name, StubServerRule.PHONE);
		// Fields are checked in order, name first, and each missing field gets its own message
		// without any request being sent.
		a.findViewById(R.id.btn_login_button).performClick();
		assertEquals("请输入您的登录密码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_login_pass, "wrong1");
		a.findViewById(R.id.btn_login_button).performClick();
		// A server failure toast joins the chosen hospital's name with the server's message and
		// ends in a newline. No user is stored and no screen starts.
		toastIs("登陆到云端第一医院失败!密码错误!\n");
		assertNull(app().getCurrUserHospital());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void bindCardRegistersAccountThatLogsIn() throws Exception {
		server.chooseHospital();
		// Overrides the id set by chooseHospital, so the new account is bound to hospital 2, as
		// the server record below confirms.
		PrefManager.saveToPref(app(), "HOSPITAL_ID", "2"); // 云端第二医院 chosen
		UserBindActivity a = Robolectric.buildActivity(UserBindActivity.class).setup().get();
		type(a, R.id.et_phone, "13900000002");
		type(a, R.id.et_pwd, "abcdef");
		type(a, R.id.et_pwd_next, "abcdef");
		type(a, R.id.et_patientCard, "67890");
		type(a, R.id.et_idNo, "110101199002022345");
		a.findViewById(R.id.btn_bind).performClick();
		toastIs("绑定医院账号成功!");
		// The card number is left-padded with zeros to 12 digits in the field, so 67890 becomes
		// 000000067890.
		assertEquals("000000067890", ((EditText) a.findViewById(R.id.et_patientCard)).getText().toString());
		assertEquals("2", account("13900000002").get("hospitalId"));
		// A server-side login with the new phone and password proves the account exists and has
		// the next patient id.
		assertEquals("1002", server.login("13900000002", "abcdef").getPatientId());
	}

	private java.util.Map<String, String> account(String phone) {
		// Searches the server's stored account rows by phone, returning null when no row matches.
		for (java.util.Map<String, String> acc : server.section("account")) {
			if (phone.equals(acc.get("phoneNo"))) {
				return acc;
			}
		}
		return null;
	}

	@Test
	public void theHospitalNameOnLoginOpensTheHospitalList() throws Exception {
		server.chooseHospital();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.tv_hospital).performClick();
		assertEquals(HospitalListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		server.chooseHospital();
		PrefManager.saveToPref(app(), "HOSPITAL_ID", "2"); // 云端第二医院 chosen
		ChangePassActivity a = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
		type(a, R.id.et_phone, StubServerRule.PHONE);
		type(a, R.id.et_pwd, "123");
		type(a, R.id.et_pwd_next, "123");
		a.findViewById(R.id.btn_bind).performClick();
		// Too short a password, here 3 characters, is refused locally before any request is made.
		assertEquals("密码长度应该大于6位!", ShadowToast.getTextOfLatestToast());
		// The trailing space on the first entry still matches the second entry, so both are
		// trimmed before they are compared. The reset then logs in with "newpass1".
		type(a, R.id.et_pwd, "newpass1 ");
		type(a, R.id.et_pwd_next, "newpass1");
		type(a, R.id.et_patientCard, "000000012345");
		type(a, R.id.et_idNo, "110101199002022345");
		a.findViewById(R.id.btn_bind).performClick();
		// The card and the id number must belong to the same patient, so a mismatched id number
		// fails the reset.
		toastIs("密码重置失败！身份证号与就诊卡不符!");
		type(a, R.id.et_idNo, "110101198001011234");
		a.findViewById(R.id.btn_bind).performClick();
		toastIs("密码重置成功!");
		assertEquals("2", account(StubServerRule.PHONE).get("hospitalId"));
		assertEquals("张三", server.login(StubServerRule.PHONE, "newpass1").patientName);
	}

	@Test
	public void changePasswordThenOnlyNewOneLogsIn() throws Exception {
		server.login();
		UpdatePwdActivity a = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		type(a, R.id.et_pwd, StubServerRule.PASSWORD);
		type(a, R.id.et_pwd_new, "654321");
		type(a, R.id.et_pwd_new_next, "654321");
		a.findViewById(R.id.btn_submit).performClick();
		toastIs("密码修改成功!");
		try {
			// After the change the old password must fail with the server's wrong-password
			// message.
			server.login(StubServerRule.PHONE, StubServerRule.PASSWORD);
			fail("old password still logs in");
		} catch (Exception e) {
			assertEquals("密码错误!", e.getMessage());
		}
		assertEquals("1001", server.login(StubServerRule.PHONE, "654321").getPatientId());
	}

	@Test
	public void patientDetailsFromUserCentre() throws Exception {
		server.login();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling the main looper lets the user tab finish switching before tv_login is read or
		// clicked.
		home.findViewById(R.id.ll_user).performClick();
		shadowOf(home.getMainLooper()).idle();
		home.findViewById(R.id.tv_login).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
		UserInfoDetailActivity a = Robolectric.buildActivity(UserInfoDetailActivity.class, next).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.lv_data);
		// The details list has ten rows once loaded. Row 0 holds the name and row 8 an amount with
		// two decimals.
		StubServerRule.waitFor(() -> lv.getCount() - lv.getFooterViewsCount() == 10);
		assertEquals("张三", content(lv, 0));
		assertEquals("500.00", content(lv, 8));
	}

	private static String content(ListView lv, int row) {
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_content)).getText().toString();
	}

	@Test
	public void logoutClearsLoginAndPreferences() throws Exception {
		server.login();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.ll_user).performClick();
		shadowOf(home.getMainLooper()).idle();
		// Logout ends the process with System.exit. This manager allows every permission but turns
		// the exit into a catchable SecurityException that carries the status.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			home.findViewById(R.id.btn_logout).performClick();
			fail("btn_logout did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so that later tests run under the usual manager.
			System.setSecurityManager(old);
		}
		// The login and the preferences are cleared before the exit call, which is why these
		// checks pass after the exception is caught.
		assertNull(app().getCurrUserHospital());
		assertNull(PrefManager.getHospitalIdDefault(home));
		assertNull(PrefManager.getUrl4Inter(home));
	}
}
