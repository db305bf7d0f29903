/*
 * Drives the lab and imaging report, prescription, diagnosis, guide and survey screens through
 * Robolectric against StubServerRule. Each test logs in, opens a screen from MainActivity with
 * open, and builds the following screen from the fired intent with next. Screens load on worker
 * threads, so checks go through await, which pumps the main looper until a value appears or ten
 * seconds pass. rows, row, col and tap read and click list rows through the unwrapped adapter,
 * query sets both date pickers before pressing the query button, and queryThenScroll also scrolls
 * the list the moment the screen's handler delivers the answer.
 */
package cn.com.miverel.app.view.opadmInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.StubServerRule;

import com.galvoro.app.view.MainActivity;

/** Issue 5: lab and imaging reports, prescriptions, diagnoses, the visit guide and the survey. */
@RunWith(RobolectricTestRunner.class)
public class ReportsGuideSurveyTest {
	/**
	 * A rule field gives every test its own stub server data.
	 */
	@Rule
	public final StubServerRule server = new StubServerRule();

	/** Hospital 1 chosen and patient 1001 (张三) logged in, as hospital selection and login leave it. */
	@Before
	public void signIn() throws Exception {
		server.login();
	}

	/** Taps an entry of the home page's hospital tab and starts the screen it starts. */
	private static <T extends Activity> T open(int entry) {
		// No tab is clicked first; the test relies on these entries being reachable on the tab
		// MainActivity starts on.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(entry).performClick();
		return next(home);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from) {
		// getNextStartedActivity removes the intent from the queue; with nothing started, i is
		// null and the next line throws.
		Intent i = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			// Rethrown as an AssertionError so callers need not declare the checked exception.
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until what() equals want (the screens load on worker threads). */
	private static <T> void await(T want, Supplier<T> what) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !want.equals(what.get())
				&& System.currentTimeMillis() < end; Thread.sleep(10)) {
			ShadowLooper.idleMainLooper();
		}
		assertEquals(want, what.get());
	}

	/** The screen's list adapter (the shared list_rows list wraps it with a footer). */
	private static ListAdapter rows(Activity a) {
		ListAdapter ad = ((ListView) a.findViewById(R.id.lv_data)).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	private static View row(Activity a, int i) {
		return rows(a).getView(i, null, (ListView) a.findViewById(R.id.lv_data));
	}

	/** The text of view id in each row the list's adapter gives. */
	private static List<String> col(Activity a, int id) {
		List<String> out = new ArrayList<String>();
		// rows(a) is checked on every pass, so before the screen sets an adapter col returns an
		// empty list and await keeps polling instead of failing.
		for (int i = 0; rows(a) != null && i < rows(a).getCount(); i++) {
			out.add(((TextView) row(a, i).findViewById(id)).getText().toString());
		}
		return out;
	}

	/**
	 * The row's view goes along with its position and id so the item-click listener gets the same
	 * arguments a real tap would give.
	 */
	private static void tap(Activity a, int row) {
		((ListView) a.findViewById(R.id.lv_data)).performItemClick(row(a, row), row, row);
	}

	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Picks today+from .. today+to in the two date pickers and presses 查询. */
	private static void query(Activity a, int from, int to) {
		// Each pair is a date view and its offset from today; the start date is set before the end
		// date.
		int[][] picks = { { R.id.tv_startDate, from }, { R.id.tv_endDate, to } };
		for (int[] p : picks) {
			a.findViewById(p[0]).performClick();
			StubServerRule.pickDate(day(p[1]));
			// The picker hands the date back through the main looper, so the date view updates
			// only after this idle.
			ShadowLooper.idleMainLooper();
		}
		assertEquals(day(from), ((TextView) a.findViewById(R.id.tv_startDate)).getText().toString());
		a.findViewById(R.id.btn_query).performClick();
	}

	/** Queries as query does and lets a finger scroll the list right after the answer. */
	private static void queryThenScroll(Activity a, Handler screen, int from, int to) throws InterruptedException {
		query(a, from, to);
		// The scroll comes right after the handler's answer, so it only works if the list was told
		// of the new row count first.
		StubServerRule.scrollRightAfterAnswer(screen, (ListView) a.findViewById(R.id.lv_data));
	}

	@Test
	public void labReportsByDateOpenAFinishedReportsResultsAndSayWhenOneIsNotOut() throws Exception {
		LisReportQueryActivity list = open(R.id.ll_jianyan);
		// The default date range shows three reports.
		await(Arrays.asList("尿常规", "血常规", "肝功能"), () -> col(list, R.id.tv_ordItemDesc));
		tap(list, 0);
		// A report that is not out yet raises a toast and opens no screen.
		assertEquals("您的检验报告未出", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());

		// Narrowing to 25 through 10 days back leaves two reports.
		query(list, -25, -10);
		await(Arrays.asList("血常规", "肝功能"), () -> col(list, R.id.tv_ordItemDesc));
		assertEquals(Arrays.asList("检验科", "检验科"), col(list, R.id.tv_recDeparment));
		tap(list, 0);
		LisReportItemActivity items = next(list);
		await(Arrays.asList("白细胞计数", "红细胞计数", "血红蛋白", "血小板计数"), () -> col(items, R.id.tv_itemDesc));
		assertEquals(Arrays.asList("11.2", "4.6", "128", "210"), col(items, R.id.tv_resultValue));
		// The first result is flagged high and shown with its reference range.
		assertEquals("↑", col(items, R.id.tv_flagUpDown).get(0));
		assertEquals("3.5-9.5", col(items, R.id.tv_naturalRange).get(0));
	}

	@Test
	public void imagingReportsByDateOpenAPublishedReport() throws Exception {
		RisReportListActivity list = open(R.id.ll_jiancha);
		await(Arrays.asList("腹部彩超", "胸部正位片"), () -> col(list, R.id.tv_ordItemDesc));
		tap(list, 0);
		assertEquals("您的检查报告未发布", ShadowToast.getTextOfLatestToast());

		queryThenScroll(list, list.myHandler, -25, -10); // one report where two were shown
		await(Arrays.asList("胸部正位片"), () -> col(list, R.id.tv_ordItemDesc));
		// The year column holds the year part of the remaining report's date, twenty days back.
		String[] ymd = day(-20).split("-");
		assertEquals(Arrays.asList(ymd[0]), col(list, R.id.tv_year));
		tap(list, 0);
		RisReportActivity report = next(list);
		// The content column is empty until the report loads, so the lambda yields "" while
		// waiting; index 8 holds the diagnosis conclusion.
		await("心肺未见明显异常。", () -> col(report, R.id.tv_content).isEmpty() ? "" : col(report, R.id.tv_content).get(8));
		assertEquals("诊断结论：", col(report, R.id.tv_label).get(8));
		assertEquals("放射科", col(report, R.id.tv_content).get(2));
	}

	@Test
	public void prescriptionsShowAPaidOnesDrugsAndRefuseAnUnpaidOne() throws Exception {
		PrescListQueryActivity list = open(R.id.ll_chufang);
		await(Arrays.asList("CF002", "CF001"), () -> col(list, R.id.tv_prescNo));
		tap(list, 0);
		// An unpaid prescription raises a toast and opens no screen, while the paid one at row 1
		// opens its drugs.
		assertEquals("该处方未交费，交费后可查看", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());

		tap(list, 1);
		PrescOrdertDetailActivity drugs = next(list);
		await(Arrays.asList("硝苯地平缓释片", "阿司匹林肠溶片"), () -> col(drugs, R.id.tv_drugName));
		assertEquals(Arrays.asList("10mg", "100mg"), col(drugs, R.id.tv_dose));
		assertEquals(Arrays.asList("32.50元", "15.80元"), col(drugs, R.id.tv_amount));

		queryThenScroll(list, list.myHandler, -25, -10); // one prescription where two were shown
		await(Arrays.asList("CF001"), () -> col(list, R.id.tv_prescNo));
	}

	@Test
	public void diagnosesByDate() throws Exception {
		DiagnosisActivity a = open(R.id.ll_diagnosis);
		await(Arrays.asList("腹痛待查", "慢性胃炎", "原发性高血压"), () -> col(a, R.id.tv_diaDesc));
		// Narrowing to ten through one day back leaves a single diagnosis.
		queryThenScroll(a, a.myHandler, -10, -1); // one diagnosis where three were shown
		await(Arrays.asList("慢性胃炎"), () -> col(a, R.id.tv_diaDesc));
		assertEquals(Arrays.asList("赵丽"), col(a, R.id.tv_diaDoctor));
		// The day column holds only the day-of-month part of a date five days back.
		assertEquals(Arrays.asList(day(-5).split("-")[2]), col(a, R.id.tv_day));
	}

	@Test
	public void theGuideListsEachDepartmentAndOpensItsSteps() throws Exception {
		GuidInfoActivity guide = open(R.id.ll_guidinfo);
		await(Arrays.asList("检验科", "超声科"), () -> col(guide, R.id.tv_recLoc));
		assertEquals("医技楼二层", col(guide, R.id.tv_recLocSite).get(1));
		tap(guide, 0);
		ListGuideDetails steps = next(guide);
		// The steps screen takes the tapped department as its title.
		assertEquals("检验科", steps.getTitle().toString());
		assertEquals(Arrays.asList("1", "2", "3"), col(steps, R.id.tv_num));
		assertEquals(Arrays.asList("缴费", "抽血", "取报告"), col(steps, R.id.tv_content));
		assertEquals("门诊楼一层北区检验科", col(steps, R.id.tv_desc).get(1));
	}

	@Test
	public void aSurveyRatingNeedsAStarAndANoteUnderThreeStarsThenIsKept() throws Exception {
		SurveyActivity a = open(R.id.ll_survey);
		await(Arrays.asList("王明", "孙伟", "何护士"), () -> col(a, R.id.tv_userName));
		tap(a, 0);
		Dialog dlg = ShadowDialog.getLatestDialog();
		RatingBar stars = (RatingBar) dlg.findViewById(R.id.ratingBar);
		// The rating starts at zero stars, which confirming refuses.
		assertEquals(0f, stars.getRating(), 0f);
		dlg.findViewById(R.id.btn_ok).performClick();
		assertEquals("请先为医护人员评定星级！", ShadowToast.getTextOfLatestToast());
		stars.setRating(2);
		dlg.findViewById(R.id.btn_ok).performClick();
		// Fewer than three stars needs a note, and the dialog stays open until one is given.
		assertEquals("评价小于三个星，必须填写备注！", ShadowToast.getTextOfLatestToast());
		assertTrue(dlg.isShowing());

		((EditText) dlg.findViewById(R.id.et_surNote)).setText("候诊时间太长");
		dlg.findViewById(R.id.btn_ok).performClick();
		await("评价成功！", ShadowToast::getTextOfLatestToast);
		assertFalse(dlg.isShowing());
		// After the rating is kept, the list reloads and shows the note and the two stars on the
		// first row.
		await("候诊时间太长", () -> col(a, R.id.tv_surNote).get(0));
		assertEquals(2f, ((RatingBar) row(a, 0).findViewById(R.id.ratingBar)).getRating(), 0f);
	}
}
