/*
 * JUnit rule around HospitalStubServer, plus helpers used by the screen tests. before() starts the
 * server once per class loader, points the JVM HTTP proxy at it and resets its data. The helpers
 * set app state and drive dialogs the way the screens do. login() first calls chooseHospital(), so
 * the hospital settings are saved and SettingManager is re-initialised before UserManager.login
 * runs.
 */
package cn.com.miverel.app;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.com.miverel.app.service.PrefManager;
import cn.com.miverel.app.service.SettingManager;
import cn.com.miverel.app.service.UserManager;

import com.galvoro.app.base.MyApplication;
import com.galvoro.app.entity.LoginInfo;

import hospitalstub.HospitalStubServer;

/**
 * Starts the stand-in hospital server once (free port), routes the app's fixed host names to it
 * through http.proxyHost/http.proxyPort, and resets its data to hospital-data.txt before each test.
 * Usage: {@code @Rule public StubServerRule server = new StubServerRule();}
 */
public class StubServerRule extends ExternalResource {
	/** Test patient 张三 (patientId 1001, card 000000012345, idNo 110101198001011234). */
	public static final String PHONE = "13800000001";
	public static final String PASSWORD = "123456";

	// One server per class loader (Robolectric sandboxes load their own copy of the stand-in), started once.
	private static int port;

	@Override
	protected void before() throws Throwable {
		// A port of 0 means not started yet; because it is static, later tests in the same class
		// loader reuse the running server.
		if (port == 0) {
			port = HospitalStubServer.start(0);
		}
		// Set for every test, not only at start, so each test's requests go through the server
		// even if the properties changed in between.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// Runs before each test, so rows a test adds to a section are gone for the next one.
		HospitalStubServer.reset();
	}

	public int port() {
		return port;
	}

	/** The SMS code the stand-in last issued (20109) to this phone and has not used yet, or null. */
	public String smsCode(String phone) {
		return HospitalStubServer.sentCode(phone);
	}

	/** The stand-in's data: a section of hospital-data.txt (rows of column -> value). */
	public java.util.List<Map<String, String>> section(String name) {
		// The list returned is the one the server answers from: tests add rows and edit values in
		// it to change what later requests get.
		return HospitalStubServer.section(name);
	}

	/** Chooses hospital 1 the way HospitalListActivity saves a tapped hospital. */
	public void chooseHospital() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Row 0 of the hospital section is the one chosen, and its columns fill the preferences
		// below.
		Map<String, String> h = section("hospital").get(0);
		PrefManager.saveToPref(ctx, "HOSPITAL_ID", h.get("hospitalId"));
		PrefManager.saveToPref(ctx, "HOS_NAME", h.get("hospitalName"));
		PrefManager.saveUrl4Inter(ctx, h.get("internet"));
		PrefManager.saveUrl4Intra(ctx, h.get("intranet"));
		SettingManager.init(ctx);
	}

	/** Chooses hospital 1 and logs the test patient in through UserManager.login, as LoginActivity does. */
	public LoginInfo login() throws Exception {
		return login(PHONE, PASSWORD);
	}

	public LoginInfo login(String phone, String password) throws Exception {
		chooseHospital();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Runs on the calling thread and returns the account, so the test waits for the server's
		// answer; the terminal values are fixed test strings.
		LoginInfo l = UserManager.login(phone, password, "test-terminal", "1");
		app.setLoginInfo(l);
		return l;
	}

	/** Sets the date picker that is showing to date (yyyy-MM-dd) and presses its OK. */
	public static void pickDate(String date) {
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String[] ymd = date.split("-");
		// DatePickerDialog months are 0-based, hence the minus 1; date must be yyyy-MM-dd, or
		// parseInt and indexing throw.
		d.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Waits until the screen's answer (what 0) is in the main looper, then lets a finger scroll lv right after it. */
	public static void scrollRightAfterAnswer(Handler screen, ListView lv) throws InterruptedException {
		// Polls every 10 ms, for up to 10 s, until the screen's handler holds a what-0 message; on
		// timeout it goes on without failing.
		for (long end = System.currentTimeMillis() + 10000; !screen.hasMessages(0) && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		// Posted behind the queued answer, so the touch runs on the main looper right after the
		// data arrives; the 60 px upward move is the scroll.
		new Handler(Looper.getMainLooper()).post(() -> {
			long t = SystemClock.uptimeMillis();
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 40, 0));
		});
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until cond holds (worker threads post back to it); fails after 10 s. */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idled before each check, so work the worker threads posted has run and the condition
			// sees its effects.
			ShadowLooper.idleMainLooper();
			if (cond.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			Thread.sleep(20);
		}
	}
}
