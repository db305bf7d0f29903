/*
 * Drives the charge, billed-item, card and payment-record screens through Robolectric against
 * StubServerRule, whose data sections the tests read and change to see what reached the server.
 * Every test starts logged in by the @Before method and opens its first screen from MainActivity's
 * tabs with fromHomeScreen. Each following screen is built from the intent the previous one fired,
 * using started or next. Screens load on worker threads, so checks go through await, which pumps
 * the main looper until the value appears or ten seconds pass. col and text read fields from list
 * rows, screens and dialogs, and pay and payAtCounter work the confirmation dialogs in the order
 * the screens open them.
 */
package cn.com.miverel.app.view.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.StubServerRule;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.galvoro.app.view.MainActivity;

/** Issue 6: unpaid visits and paying them, fee details, billed items, card balance and top-up, payment records. */
@RunWith(RobolectricTestRunner.class)
public class BillsAndPaymentTest {
	/**
	 * The rule holds the admission, billitem and patient sections that tests change before a
	 * reload and read back after a payment, so a rule field gives every test its own data.
	 */
	@Rule
	public final StubServerRule server = new StubServerRule();

	/**
	 * Runs before every test, so each one starts logged in;
	 * submitButtonReturnsWhenUnpaidVisitsAppear logs in again as another account on top of this.
	 */
	@Before
	public void signIn() throws Exception {
		server.login(); // 张三, card 000000012345, balance 500.00
	}

	/** Opens the home page, shows tab (0 hospital, 2 user centre), taps entry and starts what it starts. */
	private static ActivityController<? extends Activity> fromHomeScreen(int tab, int entry) throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Any tab other than 0 selects the user-centre tab, so 2 and every other non-zero value
		// behave alike.
		home.findViewById(tab == 0 ? R.id.ll_home : R.id.ll_user).performClick();
		// The tab switch posts work to the main looper, and idling it lets that tab's entries take
		// the click that follows.
		ShadowLooper.idleMainLooper();
		home.findViewById(entry).performClick();
		// Returns the controller rather than the activity so a test can later drive lifecycle
		// steps such as pause and resume.
		return started(home);
	}

	private static Activity fromHome(int tab, int entry) throws Exception {
		return fromHomeScreen(tab, entry).get();
	}

	/** Builds the activity that from started last, with the intent it used. */
	private static ActivityController<? extends Activity> started(Activity from) throws Exception {
		// getNextStartedActivity removes the intent from the queue, which is why the tests wait
		// with peekNextStartedActivity and only then call next; with nothing queued, i is null and
		// the following line throws.
		Intent i = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		// The original intent is passed on so the new screen sees its extras; setup takes it
		// through create, start and resume.
		return Robolectric.buildActivity(c, i).setup();
	}

	private static Activity next(Activity from) throws Exception {
		return started(from).get();
	}

	/** Runs the main looper until what() equals want (screens load on worker threads). */
	private static <T> void await(T want, Supplier<T> what) throws InterruptedException {
		// Checks before every pass and sleeps 10 ms between looper idles; after 10000 ms the loop
		// gives up and the assertion below reports the last value seen, e.g. await(2, ...) fails
		// showing 0 if no rows were ever laid out.
		for (long end = System.currentTimeMillis() + 10000; !want.equals(what.get())
				&& System.currentTimeMillis() < end; Thread.sleep(10)) {
			ShadowLooper.idleMainLooper();
		}
		assertEquals(want, what.get());
	}

	/** Rows the list shows (laid out after the screen's handler has told it of new data). */
	private static int shown(Activity a) {
		// Counts laid-out child views, not adapter items, so it stays 0 until the list has been
		// laid out after its adapter was notified.
		return ((ListView) a.findViewById(R.id.lv_data)).getChildCount();
	}

	private static List<String> col(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(R.id.lv_data);
		// Unwrapping drops the footer row so getCount counts only data rows.
		ListAdapter ad = lv.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter(); // list_rows' footer
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < ad.getCount(); i++) {
			// Each row is built fresh from the adapter with no recycled view, so rows scrolled off
			// screen are read as well.
			out.add(((TextView) ad.getView(i, null, lv).findViewById(id)).getText().toString());
		}
		return out;
	}

	private static String text(Object v, int id) {
		// Takes a View, an Activity or a Dialog; any other type throws ClassCastException.
		View root = v instanceof View ? (View) v : v instanceof Activity ? ((Activity) v).getWindow().getDecorView()
				: ((Dialog) v).getWindow().getDecorView();
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private Map<String, String> admission(String admId) {
		// get() throws NoSuchElementException when no admission row has that admId, which fails
		// the test.
		return server.section("admission").stream().filter(r -> r.get("admId").equals(admId)).findFirst().get();
	}

	/** Opens the pay confirmation for the selected visit and confirms with the radio button at index. */
	private static void pay(Activity charge, int radio) {
		// btn_submit opens the pay-method dialog, so the latest dialog is that one; the radio at
		// the given child index is checked before tv_chargeok confirms.
		charge.findViewById(R.id.btn_submit).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		RadioGroup rg = (RadioGroup) dlg.findViewById(R.id.rg_chargeflag);
		rg.check(rg.getChildAt(radio).getId());
		dlg.findViewById(R.id.tv_chargeok).performClick();
	}

	/** Pays the selected visit from the card's balance, typing password into the 缴费确认 InputDlg. */
	private static void payAtCounter(Activity charge, String password) {
		pay(charge, 0); // 就诊卡余额支付
		// Confirming with the first radio opens the password dialog, so the latest dialog is now
		// that one and not the pay-method dialog.
		Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.et_password)).setText(password);
		dlg.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void unpaidVisitPaidAtCounterShowsReceipt() throws Exception {
		Activity charge = fromHome(0, R.id.ll_charge);
		await(2, () -> shown(charge));
		assertEquals(Arrays.asList("普通外科", "消化内科"), col(charge, R.id.tv_departmentName));
		assertEquals("136.00", col(charge, R.id.tv_needAmt).get(0));
		payAtCounter(charge, StubServerRule.PASSWORD); // row 0 preselected
		// peek leaves the intent queued so next can take it on the following line.
		await(true, () -> shadowOf(charge).peekNextStartedActivity() != null);
		Activity receipt = next(charge);
		assertEquals(ChargedListActivity.class, receipt.getClass());
		List<String> rows = col(receipt, R.id.tv_content); // 结算金额, 发票信息, 结算备注, 帐户余额
		// Row 1 is not checked; the balance row shows 500.00 minus the 136.00 charge, which is
		// 364.00.
		assertEquals(Arrays.asList("136.00", "缴费成功", "364.00"), Arrays.asList(rows.get(0), rows.get(2), rows.get(3)));
		assertEquals("缴费成功！", ShadowToast.getTextOfLatestToast());
		// The stub server's admission row now reads Y, proving the payment reached it.
		assertEquals("Y", admission("A9003").get("paid"));
	}

	@Test
	public void counterPaymentWithWrongPasswordIsRefused() throws Exception {
		Activity charge = fromHome(0, R.id.ll_charge);
		await(2, () -> shown(charge));
		payAtCounter(charge, "000000");
		await("密码错误!", () -> ShadowToast.getTextOfLatestToast());
		// The refused payment leaves the visit unpaid and the card's 500.00 untouched, and no
		// receipt screen is started.
		assertEquals("N", admission("A9003").get("paid"));
		assertEquals("500.00", server.section("patient").get(0).get("balance"));
		assertNull(shadowOf(charge).peekNextStartedActivity());
	}

	@Test
	public void onlinePaymentGoesToThePayStandInUnpaid() throws Exception {
		Activity charge = fromHome(0, R.id.ll_charge);
		await(2, () -> shown(charge));
		pay(charge, 1); // 支付宝在线支付 (tag ends with 0)
		await(true, () -> shadowOf(charge).peekNextStartedActivity() != null);
		Intent it = shadowOf(charge).peekNextStartedActivity();
		assertEquals(PayDemoActivity.class.getName(), it.getComponent().getClassName());
		// The amount due travels to the pay screen as the PayMount extra, the same 136.00 the list
		// showed for row 0.
		assertEquals("136.00", it.getStringExtra("PayMount"));
		assertTrue(it.getStringExtra("Out_Trade_No").startsWith("H"));
		await(true, charge::isFinishing); // finish() follows startActivity on the worker thread
		// The intent is still queued because only peek was used so far.
		PayDemoActivity pay = (PayDemoActivity) next(charge);
		assertEquals("136.00", text(pay, R.id.product_price));
		pay.findViewById(R.id.pay).performClick();
		// Tapping pay without finishing a payment leaves both the pay screen and the server's
		// admission unpaid.
		assertEquals("支付未完成（未支付）", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isPaid());
		assertEquals("N", admission("A9003").get("paid"));
	}

	/** btn_submit hidden by an empty list comes back when a later reload finds an unpaid visit. */
	@Test
	public void submitButtonReturnsWhenUnpaidVisitsAppear() throws Exception {
		// Logs in as an account whose patient has no unpaid visits, so the list comes back empty
		// and tv_msg shows.
		server.login("13700000003", "888888"); // 王五, patient 1003, nothing unpaid
		ActivityController<? extends Activity> screen = fromHomeScreen(0, R.id.ll_charge);
		Activity charge = screen.get();
		await(View.VISIBLE, () -> charge.findViewById(R.id.tv_msg).getVisibility());
		assertEquals(View.GONE, charge.findViewById(R.id.btn_submit).getVisibility());
		// Copies an existing admission so every field the screen reads is present, then moves it
		// to patient 1003 under a new admId.
		Map<String, String> adm = new LinkedHashMap<String, String>(admission("A9002"));
		adm.put("patientId", "1003");
		adm.put("admId", "A9100");
		server.section("admission").add(adm);
		// The test relies on resuming the screen to reload its list from the server.
		screen.pause().resume();
		await(1, () -> shown(charge));
		assertEquals(View.VISIBLE, charge.findViewById(R.id.btn_submit).getVisibility());
	}

	@Test
	public void visitFeeCategoriesAndTheirItems() throws Exception {
		Activity charge = fromHome(0, R.id.ll_charge);
		await(2, () -> shown(charge));
		ListView lv = (ListView) charge.findViewById(R.id.lv_data);
		// Calls the long-click listener directly with row 0's view; position 0 selects the first
		// visit.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(0, null, lv), 0, 0);
		Activity fees = next(charge);
		ListView fl = (ListView) fees.findViewById(R.id.lv_data);
		await(3, () -> shown(fees));
		assertEquals("检查费", text(fl.getAdapter().getView(0, null, fl), R.id.tv_cateItemDesc));
		fl.performItemClick(null, 0, 0); // 检查费 opens one item below it
		await(4, () -> shown(fees));
		fl.performItemClick(null, 2, 2); // 西药费: the open item closes, its own opens right below it
		// Until the item opens, child 2 is a category row with no tv_arcDesc, so the lambda yields
		// "" and keeps waiting instead of throwing.
		await("布洛芬缓释胶囊", () -> fl.getChildAt(2).findViewById(R.id.tv_arcDesc) == null ? "" : text(fl.getChildAt(2), R.id.tv_arcDesc));
		assertEquals("西药费", text(fl.getAdapter().getView(1, null, fl), R.id.tv_cateItemDesc));
		assertEquals("18.00", text(fl.getAdapter().getView(2, null, fl), R.id.tv_ordAmt));
	}

	/**
	 * Shifts today by offset days in the default time zone and formats it as the date views show
	 * it, e.g. day(-30) is thirty days back.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void billedItemsByDateRange() throws Exception {
		Activity bills = fromHome(0, R.id.ll_money_query);
		// The start date defaults to today, so the first load covers only recent days and finds
		// nothing.
		assertEquals(day(0), text(bills, R.id.tv_startDate));
		await(View.VISIBLE, () -> bills.findViewById(R.id.ll_nodata).getVisibility()); // nothing billed this week
		bills.findViewById(R.id.tv_startDate).performClick();
		StubServerRule.pickDate(day(-30));
		// Only after this idle does tv_startDate show the picked date.
		ShadowLooper.idleMainLooper(); // the dialog hands the date on through the main looper
		assertEquals(day(-30), text(bills, R.id.tv_startDate));
		bills.findViewById(R.id.btn_query).performClick();
		// A query with results shows lv_data in place of ll_nodata.
		await(View.VISIBLE, () -> bills.findViewById(R.id.lv_data).getVisibility());
		await(true, () -> shown(bills) > 0);
		assertEquals(4, col(bills, R.id.tv_arcDesc1).size());
		assertTrue(col(bills, R.id.tv_arcDesc1).contains("血常规检验费"));
	}

	/** A reload that finds another number of items tells the list before a finger scrolls it. */
	@Test
	public void billedItemsReloadedWithOneMoreScrollAtOnce() throws Exception {
		Activity bills = fromHome(0, R.id.ll_money_query);
		ListView lv = (ListView) bills.findViewById(R.id.lv_data);
		await(View.VISIBLE, () -> bills.findViewById(R.id.ll_nodata).getVisibility());
		bills.findViewById(R.id.tv_startDate).performClick();
		StubServerRule.pickDate(day(-30));
		ShadowLooper.idleMainLooper();
		bills.findViewById(R.id.btn_query).performClick();
		await(true, () -> shown(bills) > 0);
		assertEquals(4, lv.getCount());
		// Copies the first bill item and gives it a new ordItemId and name, so the next query
		// returns five items instead of four.
		Map<String, String> item = new LinkedHashMap<String, String>(server.section("billitem").get(0));
		item.put("ordItemId", "OI009");
		item.put("arcDesc", "尿常规检验费");
		server.section("billitem").add(item);
		bills.findViewById(R.id.btn_query).performClick();
		// Scrolls the list as soon as the screen's handler delivers the answer, so the count below
		// is only right if the list was told of the new data first.
		StubServerRule.scrollRightAfterAnswer(((HisBillOrdItemListActivity) bills).myHandler, lv);
		assertEquals(5, lv.getCount());
	}

	@Test
	public void cardDetailsAndTopUpToThePayStandIn() throws Exception {
		Activity card = fromHome(2, R.id.rl_jzkpay);
		await("500.00", () -> text(card, R.id.tv_patcardmoney));
		assertEquals("张三", text(card, R.id.tv_patname));
		assertEquals("000000012345", text(card, R.id.tv_patjzcardid));
		// tv_gotobocpay opens the top-up dialog, whose title includes the current balance.
		card.findViewById(R.id.tv_gotobocpay).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(text(dlg, R.id.tv_payorreturntitle).contains("500.00"));
		((TextView) dlg.findViewById(R.id.tv_payorreturnmoney)).setText("100.5");
		// A valid amount closes the dialog and starts the pay screen with the amount as typed, not
		// reformatted.
		dlg.findViewById(R.id.tv_payorreturntext).performClick();
		assertFalse(dlg.isShowing());
		Intent it = shadowOf(card).getNextStartedActivity();
		assertEquals(PayDemoActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("100.5", it.getStringExtra("PayMount"));
		assertEquals("诊疗卡充值", it.getStringExtra("PayName"));
		// Starting the pay screen does not change the card's balance on the server.
		assertEquals("500.00", server.section("patient").get(0).get("balance"));
	}

	@Test
	public void topUpRefusesEmptyNonNumericAndOverTwoDecimals() throws Exception {
		Activity card = fromHome(2, R.id.rl_jzkpay);
		await("500.00", () -> text(card, R.id.tv_patcardmoney));
		card.findViewById(R.id.tv_gotobocpay).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		// Each pair is an amount and the toast it should raise: empty, two decimal points, and
		// three decimals.
		String[][] cases = { { "", "请您输入正确的金额" }, { "1.2.3", "请您输入的金额必须为数字" },
				{ "10.005", "请您输入的金额不能超过两位小数" } };
		for (String[] c : cases) {
			((TextView) dlg.findViewById(R.id.tv_payorreturnmoney)).setText(c[0]);
			dlg.findViewById(R.id.tv_payorreturntext).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			// A refused amount keeps the dialog open for another try, and after all three no
			// screen was started.
			assertTrue(dlg.isShowing());
		}
		assertNull(shadowOf(card).getNextStartedActivity());
	}

	@Test
	public void paymentRecords() throws Exception {
		Activity rec = fromHome(2, R.id.rl_payrecord);
		await(2, () -> shown(rec));
		assertEquals(Arrays.asList("支付宝诊疗卡充值", "支付宝单项缴费"), col(rec, R.id.tv_payName));
		// Amounts are shown with a 元 suffix, and dates in yyyy-MM-dd form.
		assertEquals("10000元", col(rec, R.id.tv_payPrice).get(0));
		assertEquals("2015-09-01", col(rec, R.id.tv_date).get(0));
	}
}
