/*
 * Robolectric tests of the registration screens against HospitalStubServer. Each test signs the
 * test patient into hospital 1 through StubServerRule, then opens screens directly or from the
 * home page and uses await for loads done on worker threads. Helpers read list rows by building
 * each adapter view, and press rows, dialog buttons and menu items as a user would.
 * whileServerHeld holds the server back so that several loads overlap. Tests change the server's
 * answers by editing section rows, which the rule resets before each test.
 */
package cn.com.miverel.app.view.baseInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.StubServerRule;
import cn.com.miverel.app.entity.Department;
import cn.com.miverel.app.service.PrefManager;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.galvoro.app.view.MainActivity;

import hospitalstub.HospitalStubServer;

/** Issue 4: departments, doctors, schedules, favourites, registering, booking and their lists. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	@Rule
	public final StubServerRule server = new StubServerRule();

	@Before
	public void signIn() throws Exception {
		server.login(); // 张三, hospital 1
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		// setClass replaces any component in the intent; setup() creates, starts and resumes the
		// screen, so its first loads have already begun when this returns.
		return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next() throws Exception {
		// Takes the next started intent off Robolectric's queue; if nothing was started,
		// getComponent is called on null and the test fails.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	/** Clicks entry id of MainActivity's hospital page and opens what it starts. */
	private static <T extends Activity> T fromHome(int id) throws Exception {
		// A new MainActivity each time; onCreate shows the hospital tab, so id must be a view on
		// that page.
		open(MainActivity.class, new Intent()).findViewById(id).performClick();
		return next();
	}

	/** Runs the main looper and its clock until what() gives want (screens load on worker threads). */
	private static <T> void await(T want, Supplier<T> what) throws InterruptedException {
		// Each pass advances the main looper's clock by 20 ms, so delayed posts run too, and then
		// sleeps 10 ms for the worker threads; after 10 s the final assertEquals reports the last
		// value.
		for (long end = System.currentTimeMillis() + 10000; !want.equals(what.get()) && System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertEquals(want, what.get());
	}

	private static String toast() {
		// valueOf turns "no toast yet" into "null", so callers can compare the text without a null
		// check.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	private static boolean alerted(String msg) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// A ProgressDialog is also an AlertDialog, so it is left out; any shown alert matches,
			// not only the latest.
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && msg.equals(shadowOf((AlertDialog) d).getMessage())) {
				return true;
			}
		}
		return false;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_data);
	}

	private static List<String> col(Activity a, int id) {
		ListView lv = list(a);
		List<String> out = new ArrayList<String>();
		// Footer rows such as the load-more footer are left out of the count, and each row is
		// built fresh with a null convertView.
		for (int i = 0; i < lv.getCount() - lv.getFooterViewsCount(); i++) {
			out.add(text(lv.getAdapter().getView(i, null, lv).findViewById(id)));
		}
		return out;
	}

	private static void tap(Activity a, int row) {
		// Passes a null view, so item listeners must not use the clicked view; position and id are
		// both the row index.
		list(a).performItemClick(null, row, row);
	}

	private static void longTap(Activity a, int row) {
		// Calls the long-click listener directly and throws if the list has none.
		list(a).getOnItemLongClickListener().onItemLongClick(list(a), null, row, row);
	}

	private static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
	}

	private static void confirm() {
		// Presses btn_ok on the latest dialog, so the confirmation must be the last dialog shown.
		click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
	}

	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		// An offset of 0 is today; tests compare these strings with screen text and with server
		// rows.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** 心血管内科's doctors, opened as DeptListActivity2 opens a sub-department. */
	private static DoctorListActivity cardiology() {
		// Built by hand with the code and name the list screen reads from the bean extra.
		Department d = new Department();
		d.departmentCode = "NK01";
		d.departmentName = "心血管内科";
		return open(DoctorListActivity.class, new Intent().putExtra("bean", d));
	}

	private static DoctorActivity wangMing() throws Exception {
		DoctorListActivity docs = cardiology();
		// The three NK01 doctors in the server's data, in list order; row 0 is the one opened.
		await(Arrays.asList("王明", "刘芳", "陈刚"), () -> col(docs, R.id.userName));
		tap(docs, 0);
		DoctorActivity a = next();
		// Eight children: a label cell plus one cell per day of the week, which is why cell() uses
		// day + 1.
		await(8, () -> ((ViewGroup) a.findViewById(R.id.tr_moringrow)).getChildCount());
		return a;
	}

	private static View cell(Activity a, int row, int day) {
		return ((ViewGroup) a.findViewById(row)).getChildAt(day + 1);
	}

	private static Dialog slot(Activity a, int day) {
		// Only cells with free places have a click listener, so a full cell leaves the latest
		// dialog unchanged.
		cell(a, R.id.tr_moringrow, day).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Asks for the text-message code and types the one the patient's phone received. */
	private void typeCode(Dialog dlg) throws Exception {
		click(dlg, R.id.tv_checkcode);
		// The toast shows that the server has issued a code, so smsCode can read it.
		await(true, () -> toast().startsWith("验证码已发送"));
		((EditText) dlg.findViewById(R.id.et_ghcheckcode)).setText(server.smsCode(StubServerRule.PHONE));
	}

	private Map<String, String> addRow(String section, String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		// kv alternates column name and value; an odd count throws.
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		// Changes the server's data for this test only; the rule's reset drops it.
		server.section(section).add(m);
		return m;
	}

	/** Runs act while the stand-in holds its answers, so the loads act starts are all under way together; then lets them all finish. */
	private static void whileServerHeld(Class<?> screen, Runnable act) throws InterruptedException {
		// act runs, and the main looper is idled, while this thread holds the monitor of the
		// HospitalStubServer class, which keeps the started loads waiting together.
		synchronized (HospitalStubServer.class) {
			act.run();
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only threads whose class is nested in screen, such as its own Thread subclasses, are
			// joined, for up to 10 s each; loads on other threads are not awaited.
			if (t.getClass().getEnclosingClass() == screen) { // the screen's load threads
				t.join(10000);
			}
		}
		// A last idle delivers the results that the joined threads posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void departmentsAndSubDepartments() throws Exception {
		DeptListActivity2 a = fromHome(R.id.ll_guahao);
		ExpandableListView lv = a.getExpandableListView();
		// Three top-level groups in the server's data.
		await(3, () -> lv.getCount());
		lv.performItemClick(null, 0, 0); // 内科 loads its sub-departments
		await(5, () -> lv.getCount());
		assertEquals("消化内科", text(a.getExpandableListAdapter().getChildView(0, 1, true, null, lv).findViewById(R.id.childto)));
		// Positions are flat, counting groups and children alike; after the first group expands,
		// position 2 is its second child, the one checked above.
		lv.performItemClick(null, 2, 2);
		DoctorListActivity docs = next();
		await(Arrays.asList("赵丽"), () -> col(docs, R.id.userName));
	}

	@Test
	public void aGroupWithoutSubDepartmentsSaysSo() throws Exception {
		addRow("department", "departmentCode", "ZY", "departmentName", "中医科", "parentCode", "");
		DeptListActivity2 a = open(DeptListActivity2.class, new Intent());
		// The added row has no parent, so it becomes a fourth group at flat position 3.
		await(4, () -> a.getExpandableListView().getCount());
		a.getExpandableListView().performItemClick(null, 3, 3);
		await("无二级科室!", RegistrationTest::toast);
	}

	@Test
	public void aGroupTappedTwiceListsItsSubDepartmentsOnce() throws Exception {
		DeptListActivity2 a = open(DeptListActivity2.class, new Intent());
		ExpandableListView lv = a.getExpandableListView();
		await(3, () -> lv.getCount());
		whileServerHeld(DeptListActivity2.class, () -> {
			lv.performItemClick(null, 0, 0); // 内科, tapped again before its sub-departments came
			lv.performItemClick(null, 0, 0);
		});
		// Both taps start loads while the server is held; the group must still end with two
		// sub-departments, not four.
		assertEquals(2, a.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void doctorsPageByPage() throws Exception {
		// n runs from 10 to 21, twelve rows named 医生10 to 医生21, so the last one lands at index 14.
		for (int n = 10; n < 22; n++) { // 15 doctors in 心血管内科, 12 a page
			addRow("doctor", "doctorCode", "X" + n, "doctorName", "医生" + n, "departmentCode", "NK01");
		}
		DoctorListActivity a = cardiology();
		await(12, () -> col(a, R.id.userName).size());
		// The footer is reached through its progress bar's parent, the root of the footer layout.
		View footer = (View) list(a).findViewById(R.id.load_more_progressBar).getParent();
		assertEquals(View.VISIBLE, footer.getVisibility());
		// Selecting the last data row brings the footer into view, which makes the list call
		// onLoadMore.
		list(a).setSelection(11); // scrolled to the end: the next page loads
		await(15, () -> col(a, R.id.userName).size());
		assertEquals("医生21", col(a, R.id.userName).get(14));
		assertEquals(View.GONE, footer.getVisibility());
	}

	/** Searches the doctor list by clinic date through its action-bar item (按日期查询) and date picker. */
	private static void searchByDate(DoctorListActivity a, String date) {
		Menu m = new RoboMenu(a);
		// The menu is built by hand, and item 0 is taken to be the date search.
		a.onCreateOptionsMenu(m);
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, m.getItem(0));
		StubServerRule.pickDate(date);
	}

	@Test
	public void doctorsSearchedByClinicDate() throws Exception {
		// A doctor with no schedules: four rows before the search and three after, since the
		// search must drop it.
		addRow("doctor", "doctorCode", "X10", "doctorName", "医生10", "departmentCode", "NK01"); // holds no clinic
		DoctorListActivity a = cardiology();
		await(4, () -> col(a, R.id.userName).size());
		searchByDate(a, day(3));
		await(Arrays.asList("王明", "刘芳", "陈刚"), () -> col(a, R.id.userName));
		// Forty days out finds nobody, so the list empties and a toast reports it.
		searchByDate(a, day(40)); // schedules reach 28 days ahead
		await("未查询到医生信息!", RegistrationTest::toast);
		assertEquals(0, col(a, R.id.userName).size());
	}

	@Test
	public void doctorsByClinicDatePageByPage() throws Exception {
		// Adds 15 doctors; the ten from n 15 on get a clinic in three days, joining the three
		// existing ones.
		for (int n = 10; n < 25; n++) { // 18 doctors in 心血管内科; 13 hold a clinic in three days
			addRow("doctor", "doctorCode", "X" + n, "doctorName", "医生" + n, "departmentCode", "NK01");
			if (n >= 15) {
				addRow("schedules", "doctorCode", "X" + n, "scheduleDate", day(3));
			}
		}
		DoctorListActivity a = cardiology();
		await(12, () -> col(a, R.id.userName).size());
		searchByDate(a, day(3));
		// 医生23 appears only in the date search's first page, which tells it apart from the
		// unfiltered first page of the same size.
		await(true, () -> col(a, R.id.userName).contains("医生23"));
		assertEquals(12, col(a, R.id.userName).size());
		list(a).setSelection(11); // scrolled to the end: the next page of that date loads
		// The second page of that date adds the one remaining doctor, the last one added.
		await(13, () -> col(a, R.id.userName).size());
		assertEquals("医生24", col(a, R.id.userName).get(12));
	}

	@Test
	public void aDateSearchStartedWhileTheListLoadsShowsOnlyThatDate() throws Exception {
		addRow("doctor", "doctorCode", "X10", "doctorName", "医生10", "departmentCode", "NK01"); // holds no clinic
		DoctorListActivity[] a = new DoctorListActivity[1];
		whileServerHeld(DoctorListActivity.class, () -> {
			// Opening and searching both happen before any answer returns, so the older unfiltered
			// page arrives after the search has started and must not be mixed in.
			a[0] = cardiology(); // its first page is still on its way
			searchByDate(a[0], day(3));
		});
		// Only doctors with a clinic that day; the no-clinic doctor from the unfiltered load must
		// not appear.
		assertEquals(Arrays.asList("王明", "刘芳", "陈刚"), col(a[0], R.id.userName));
	}

	@Test
	public void aReusedRowShowsOnlyItsOwnDoctorsClinics() throws Exception {
		addRow("doctor", "doctorCode", "X10", "doctorName", "医生10", "departmentCode", "NK01"); // holds no clinic
		DoctorListActivity a = cardiology();
		await(4, () -> col(a, R.id.userName).size());
		ListView lv = list(a);
		// Row 3 is the added no-clinic doctor, drawn into the view first used for row 0.
		View row = lv.getAdapter().getView(0, null, lv); // 王明 sees patients every morning
		row = lv.getAdapter().getView(3, row, lv); // the same row view reused for 医生10
		assertEquals("医生10", text(row.findViewById(R.id.userName)));
		for (int id : new int[] { R.id.ll_am, R.id.ll_pm }) {
			ViewGroup cells = (ViewGroup) row.findViewById(id);
			for (int i = 0; i < cells.getChildCount(); i++) {
				Drawable bg = cells.getChildAt(i).getBackground();
				// No cell may keep the clinic background left over from the first doctor's row.
				assertTrue(bg == null || shadowOf(bg).getCreatedFromResId() != R.drawable.bg_day);
			}
		}
	}

	@Test
	public void aDoctorsWeekOfClinicsWeekByWeek() throws Exception {
		DoctorActivity a = wangMing();
		assertEquals(day(0), text(cell(a, R.id.tr_daterow, 0)));
		assertEquals("有", text(cell(a, R.id.tr_moringrow, 0)));
		View full = cell(a, R.id.tr_moringrow, 1); // his clinic is full tomorrow morning
		assertEquals("无", text(full));
		assertFalse(full.hasOnClickListeners());
		assertEquals(10, list(a).getCount()); // ScheduleAdapter: 7 mornings, 3 afternoons
		a.findViewById(R.id.bt_next).performClick();
		// bt_next moves the grid one week on, so the first date column then reads today plus
		// seven.
		await(day(7), () -> text(cell(a, R.id.tr_daterow, 0)));
		assertEquals("无", text(cell(a, R.id.tr_moringrow, 1)));
	}

	@Test
	public void favouriteDoctorsAddListRemove() throws Exception {
		// With hospital 2 selected, the list starts empty although the server holds a favourite
		// from hospital 1.
		PrefManager.saveToPref(RuntimeEnvironment.getApplication(), "HOSPITAL_ID", "2"); // 云端第二医院 chosen: hospital 1's D004 is not listed
		Activity empty = open(FavoriteDoctorListActivity.class, new Intent());
		await("没有收藏的内容！", () -> text(empty.findViewById(R.id.tv_msg)));
		shadowOf(wangMing()).clickMenuItem(R.id.menu_like);
		await("收藏成功!", RegistrationTest::toast);
		MainActivity main = open(MainActivity.class, new Intent());
		main.findViewById(R.id.ll_user).performClick();
		// Idles so the user tab's fragment is in place before ll_favor is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.ll_favor).performClick();
		FavoriteDoctorListActivity fav = next();
		await(Arrays.asList("王明"), () -> col(fav, R.id.userName));
		// Item id 0 is taken as 删除, and the menu info names row 0 as the target.
		fav.onContextItemSelected(new RoboMenuItem(0) { // 删除 on the first row
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		});
		await("取消收藏成功!", RegistrationTest::toast);
		assertEquals(0, col(fav, R.id.userName).size());
		// Only the favourite just added was removed; hospital 1's row remains first in the server
		// section.
		assertEquals("D004", server.section("favorite").get(0).get("doctorCode")); // hospital 1's stays
	}

	@Test
	public void registerForTodayWithTheTextMessageCode() throws Exception {
		// Day 0 is today, so the dialog offers a same-day registration.
		Dialog dlg = slot(wangMing(), 0);
		assertEquals("挂号", text(dlg.findViewById(R.id.tv_gotoreg)));
		typeCode(dlg);
		click(dlg, R.id.tv_gotoreg);
		// Queue number 1, because this is the first registration for this slot in freshly reset
		// data.
		await("挂号成功,您的排队序号为:1", RegistrationTest::toast);
		assertFalse(dlg.isShowing());
		Activity regs = fromHome(R.id.ll_query_guanhao);
		// Four rows: the new registration plus the three the server's data already holds for this
		// patient.
		await(Arrays.asList("待就诊", "待就诊", "已过期", "已就诊"), () -> col(regs, R.id.tv_registerState));
	}

	@Test
	public void bookAheadWithTheTextMessageCode() throws Exception {
		// Day 2 lies ahead, so the same dialog books an appointment instead.
		Dialog dlg = slot(wangMing(), 2);
		assertEquals("预约", text(dlg.findViewById(R.id.tv_gotoreg)));
		typeCode(dlg);
		click(dlg, R.id.tv_gotoreg);
		await("预约成功,您的排队序号为:1", RegistrationTest::toast);
		Activity apps = fromHome(R.id.ll_query_yuyue);
		await(Arrays.asList("已预约", "已预约", "已取消"), () -> col(apps, R.id.tv_appStatus));
		// Row 1 is the new booking, two days ahead.
		assertEquals(day(2), col(apps, R.id.tv_admitDate).get(1));
	}

	@Test
	public void aWrongTextMessageCodeIsRefusedAndTheDialogStays() throws Exception {
		Dialog dlg = slot(wangMing(), 0);
		typeCode(dlg);
		((EditText) dlg.findViewById(R.id.et_ghcheckcode)).setText("000000");
		// A code was requested, then overwritten with 000000, so the server has an issued code
		// that does not match.
		click(dlg, R.id.tv_gotoreg);
		await("挂号失败!验证码输入错误，请重新输入!", RegistrationTest::toast);
		// The dialog stays open so the patient can type the code again.
		assertTrue(dlg.isShowing());
		dlg.dismiss(); // its resend countdown outlives the test
	}

	@Test
	public void aClinicThatFilledMeanwhileIsRefused() throws Exception {
		DoctorActivity a = wangMing();
		Dialog dlg = slot(a, 0);
		typeCode(dlg);
		// The slot is found by scheduleCode, built from the doctor code, today's date without
		// dashes and AM; setting availableNum to 0 fills it after the dialog opened.
		for (Map<String, String> s : server.section("schedules")) { // someone took the last place
			if (s.get("scheduleCode").equals("D001-" + day(0).replace("-", "") + "-AM")) {
				s.put("availableNum", "0");
			}
		}
		click(dlg, R.id.tv_gotoreg);
		await("挂号失败!该时段号源已满，请选择其他时段!", RegistrationTest::toast);
		// After the refusal the screen reloads its grid, so today's morning cell reads 无.
		await("无", () -> text(cell(a, R.id.tr_moringrow, 0))); // the grid reloads
	}

	@Test
	public void payingOnlineLocksTheOrderAndOpensThePayScreenUnpaid() throws Exception {
		Dialog dlg = slot(wangMing(), 0);
		// rb_yes chooses paying online; no text-message code is typed on this path.
		click(dlg, R.id.rb_yes);
		click(dlg, R.id.tv_gotoreg);
		// Waits until the screen has started the pay activity.
		await(true, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		PayDemoActivity pay = next();
		assertEquals("register", pay.getIntent().getStringExtra("Action"));
		assertEquals("云端二院APP当日挂号", text(pay.findViewById(R.id.product_subject)));
		assertEquals("25.00", text(pay.findViewById(R.id.product_price)));
		assertTrue(text(pay.findViewById(R.id.product_id)).startsWith("T"));
		// In this test, pressing pay reports the order as unpaid; the order then leads the list as
		// 待付款 with its fee.
		pay.findViewById(R.id.pay).performClick();
		assertEquals("支付未完成（未支付）", toast());
		Activity regs = fromHome(R.id.ll_query_guanhao); // the locked order waits for payment
		await(4, () -> col(regs, R.id.tv_registerState).size());
		assertEquals("待付款", col(regs, R.id.tv_registerState).get(0));
		assertEquals("25.00元", col(regs, R.id.tv_feeSum).get(0));
	}

	@Test
	public void registrationListRefundAndDetail() throws Exception {
		Activity a = fromHome(R.id.ll_query_guanhao);
		await(Arrays.asList("待就诊", "已过期", "已就诊"), () -> col(a, R.id.tv_registerState));
		tap(a, 0);
		// Tapping a waiting registration asks whether to refund it; confirm presses the dialog's
		// OK.
		confirm();
		await(true, () -> alerted("退号成功!"));
		await("已退号", () -> col(a, R.id.tv_registerState).get(0));
		// A long tap opens the detail screen; row 2 is the registration already visited.
		longTap(a, 2);
		Activity detail = next();
		// Detail row 4 holds the department; a visited registration offers the lab report but no
		// cancel.
		assertEquals("心血管内科", text(list(detail).getAdapter().getView(4, null, list(detail)).findViewById(R.id.tv_content)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_lisReport).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_cancel).getVisibility());
	}

	@Test
	public void appointmentListTakeANumber() throws Exception {
		Activity a = fromHome(R.id.ll_query_yuyue);
		await(Arrays.asList("已预约", "已取消"), () -> col(a, R.id.tv_appStatus));
		tap(a, 0); // AppointmentQueryDlg: cancel or take a number
		// btn_getNo on the query dialog, then confirm on the confirmation dialog shown after it.
		click(ShadowDialog.getLatestDialog(), R.id.btn_getNo);
		confirm();
		await(true, () -> alerted("取号成功 ! "));
		await(Arrays.asList("已取号", "已取消"), () -> col(a, R.id.tv_appStatus));
	}

	/** Opens the appointment list from home and the detail of its first row. */
	private Activity firstAppointmentDetail() throws Exception {
		Activity a = fromHome(R.id.ll_query_yuyue);
		// Two rows in the server's data: a live booking, then a cancelled one.
		await(2, () -> col(a, R.id.tv_appStatus).size());
		longTap(a, 0);
		return next();
	}

	@Test
	public void appointmentDetailCancels() throws Exception {
		Activity detail = firstAppointmentDetail();
		// The detail of a live booking offers taking a number.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_getNo).getVisibility());
		detail.findViewById(R.id.btn_cancel).performClick();
		confirm();
		await(true, () -> alerted("取消预约成功!"));
		// A successful cancel finishes the detail screen.
		assertTrue(detail.isFinishing());
		Activity again = fromHome(R.id.ll_query_yuyue);
		await(Arrays.asList("已取消", "已取消"), () -> col(again, R.id.tv_appStatus));
	}

	@Test
	public void aRefusedCancelKeepsTheDetailOpenToRetry() throws Exception {
		Activity detail = firstAppointmentDetail();
		for (Map<String, String> ap : server.section("appointment")) { // cancelled meanwhile elsewhere
			// Every appointment is marked cancelled on the server after the detail opened, so the
			// cancel is refused.
			ap.put("appStatus", "已取消");
			ap.put("appStatusCode", "X");
		}
		detail.findViewById(R.id.btn_cancel).performClick();
		confirm();
		await(true, () -> alerted("该预约已取消, 不能取消!"));
		assertFalse(detail.isFinishing());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_cancel).getVisibility());
	}
}
