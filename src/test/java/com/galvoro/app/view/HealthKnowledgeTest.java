/*
 * Drives the health-knowledge screens under Robolectric. Entries on MainActivity's tab pages open
 * body self-check, disease, drug, map and web screens, and each test follows the started intents
 * screen by screen. next reads each started intent, and start rebuilds it into a real activity
 * after checking its target class. Lists fill asynchronously, so checks poll row texts through
 * StubServerRule.waitFor, reading each row from a freshly made adapter view. Local lists come from
 * the database under AppConfig.DB_PATH, and one test puts a plain file at that path.
 */
package com.galvoro.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.StubServerRule;

import com.amapv1.apis.route.RouteActivity;
import com.galvoro.app.AppConfig;
import com.galvoro.app.entity.AskWayBill;
import com.galvoro.app.service.DatabaseManager;

/** Issue 7: body self-check, possible diseases, common diseases and drugs, the map stand-ins, the about page. */
@RunWith(RobolectricTestRunner.class)
public class HealthKnowledgeTest {
	@Rule
	public StubServerRule server = new StubServerRule();

	/** The intent MainActivity sends for an entry on the page of the given tab. */
	private static Intent entry(int tab, int item) {
		// A fresh MainActivity on every call, so no tab state carries over between tests.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tab).performClick();
		// Lets the tab switch finish, so the entry view on the new page can be found.
		ShadowLooper.idleMainLooper();
		main.findViewById(item).performClick();
		return next(main);
	}

	private static Intent next(Activity a) {
		// Robolectric removes the intent it returns, so each call yields the next started
		// activity. A second call for the same click finds nothing and fails.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started", i);
		return i;
	}

	private static <T extends Activity> T start(Class<T> c, Intent i) {
		// Fails early when the intent targets a different screen from the one about to be built.
		assertEquals(c.getName(), i.getComponent().getClassName());
		T a = Robolectric.buildActivity(c, i).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	private static void await(Callable<Boolean> done) throws Exception {
		StubServerRule.waitFor(done);
	}

	/** Texts of view textId in each row the list's adapter makes. */
	private static List<String> rows(ListView lv, int textId) {
		List<String> l = new ArrayList<String>();
		// With no adapter yet the list is empty, so polling before setup keeps waiting instead of
		// throwing.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			l.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(textId)).getText().toString());
		}
		return l;
	}

	private static void awaitRows(ListView lv, int textId, String expected) throws Exception {
		// Compares List.toString text, such as "[a, b]", so both the order and the count of rows
		// must match.
		await(() -> expected.equals(rows(lv, textId).toString()));
	}

	private static void clickRow(ListView lv, int pos) {
		// Clicks with a freshly made row view and item id 0, then idles so the started work runs.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, 0);
		ShadowLooper.idleMainLooper();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps the hot-area view at a point of the 200x400 body picture (drawn fitted and centred). */
	private static void tap(View v, float x, float y) {
		// The picture is scaled to fit while keeping its shape, then centred. A 400x400 view gives
		// s = min(2, 1) = 1, a 100px margin on each side, and body point (100, 30) lands at (200,
		// 30).
		float s = Math.min(v.getWidth() / 200f, v.getHeight() / 400f);
		x = (v.getWidth() - 200 * s) / 2 + x * s;
		y = (v.getHeight() - 400 * s) / 2 + y * s;
		// A DOWN then an UP at the same point make one tap. Idling runs whatever the tap posts.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	private static BodyPartListActivity bodyList(Intent i, String parts) throws Exception {
		BodyPartListActivity list = start(BodyPartListActivity.class, i);
		awaitRows((ListView) list.findViewById(R.id.lv_bodypart), R.id.tv_label, parts);
		return list;
	}

	@Test
	public void bodySelfCheckSwitchesSexAndSideAndATappedAreaListsItsSymptoms() throws Exception {
		BodyPartActivity body = start(BodyPartActivity.class, entry(R.id.ll_fav, R.id.rl_photo));
		View hot = body.findViewById(R.id.view_bodypart);
		// By default the picture is male and front, so both flags arrive true, and this top-centre
		// point reports area id 1.
		tap(hot, 100, 30);
		Intent head = next(body);
		assertEquals("1", head.getStringExtra("id"));
		assertTrue(head.getBooleanExtra("isMan", false));
		assertTrue(head.getBooleanExtra("isFront", false));

		// Toggling sex and side before the next tap shows that both choices travel in the intent.
		// The tapped area now reports id 5.
		body.findViewById(R.id.ib_sex).performClick();
		body.findViewById(R.id.ib_up_down).performClick();
		tap(hot, 100, 150);
		Intent back = next(body);
		assertEquals("5", back.getStringExtra("id"));
		assertFalse(back.getBooleanExtra("isMan", true));
		assertFalse(back.getBooleanExtra("isFront", true));
		BodyPartListActivity list = bodyList(back, "[背部, 头部]");
		ListView symptoms = (ListView) list.findViewById(R.id.lv_symptom);
		awaitRows(symptoms, R.id.tv_label, "[腰痛]");
		clickRow(symptoms, 0);
		Intent posible = next(list);
		assertEquals(PosibleDiseaseActivity.class.getName(), posible.getComponent().getClassName());
		// sids carries the ids of the chosen symptoms, here only the one clicked.
		assertEquals("107", posible.getStringExtra("sids"));
		assertFalse(posible.getBooleanExtra("isMan", true));

		// the list button keeps the side now shown: back parts only
		body.findViewById(R.id.btn_char).performClick();
		bodyList(next(body), "[头部, 背部]");
	}

	@Test
	public void anAreaWithNoSymptomsListsItsPartsAndSaysNothingWasFound() throws Exception {
		BodyPartActivity body = start(BodyPartActivity.class, entry(R.id.ll_fav, R.id.rl_photo));
		// A point near the left edge of the picture, in an area whose parts exist but have no
		// symptoms.
		tap(body.findViewById(R.id.view_bodypart), 20, 150);
		BodyPartListActivity list = bodyList(next(body), "[上肢, 胸部]");
		// An empty symptom result is reported by a toast, and the symptom list stays empty.
		await(() -> "未查询到任何数据!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows((ListView) list.findViewById(R.id.lv_symptom), R.id.tv_label).size());
	}

	@Test
	public void aBackOnlyPartAskedForOnTheFrontSideListsNothing() throws Exception {
		bodyList(new Intent(RuntimeEnvironment.getApplication(), BodyPartListActivity.class)
				.putExtra("id", "5").putExtra("isFront", false), "[背部, 头部]");
		// On the front side the same id returns no parts, so DatabaseManager filters parts by
		// side.
		assertEquals(0, DatabaseManager.listBodyPartsById(true, "5").size());
	}

	@Test
	public void withoutTheDatabaseFolderTheListsSaySoAndCloseAndTheNextStartCopiesTheDatabase() throws Exception {
		File dir = new File(AppConfig.DB_PATH);
		// listFiles runs only when the folder exists. Emptying it first is needed because
		// File.delete does not remove a non-empty folder.
		for (File f : dir.exists() ? dir.listFiles() : new File[0]) {
			f.delete();
		}
		dir.delete();
		assertTrue(dir.createNewFile()); // a plain file where the folder should be made
		try {
			// Each list screen must finish itself and show a toast when it cannot open its
			// database.
			for (Class<? extends Activity> c : Arrays.asList(BodyPartListActivity.class, DiseaseListActivity.class, DrugListActivity.class)) {
				ShadowToast.reset();
				Activity a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
				assertTrue(c.getSimpleName(), a.isFinishing());
				assertNotNull(c.getSimpleName(), ShadowToast.getTextOfLatestToast());
			}
		} finally {
			// Removing the blocking file lets the next start make the folder and copy the database
			// in, which the list check below confirms.
			dir.delete();
		}
		DiseaseListActivity list = start(DiseaseListActivity.class, new Intent(RuntimeEnvironment.getApplication(), DiseaseListActivity.class));
		awaitRows((ListView) list.findViewById(R.id.lv_data), R.id.name, "[肠炎, 肺炎, 感冒, 偏头痛, 胃炎]");
	}

	@Test
	public void theLetterOverlayWindowGoesWithItsList() throws Exception {
		// The window manager's shadow records views added straight to windows, such as a list's
		// letter overlay.
		ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		for (Class<? extends Activity> c : Arrays.asList(DiseaseListActivity.class, DrugListActivity.class)) {
			// Runs the whole lifecycle to destroy. Any TextView still held by the window manager
			// afterwards counts as a leaked overlay.
			Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().pause().stop().destroy();
			for (View v : wm.getViews()) {
				assertFalse(c.getSimpleName() + " left its overlay", v instanceof TextView);
			}
		}
	}

	@Test
	public void anAskWayBillCanBeSerialized() throws Exception {
		AskWayBill bill = new AskWayBill();
		bill.advOrder.question = "头痛三天";
		bill.patient.contactorName = "张三";
		// Writing the object throws NotSerializableException if anything reachable from the bill
		// cannot be serialized. That throw is the whole check.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(bill);
	}

	@Test
	public void possibleDiseasesOfASymptomAndADepartmentChipOpensTheDepartmentList() throws Exception {
		Intent head = new Intent(RuntimeEnvironment.getApplication(), BodyPartListActivity.class)
				.putExtra("id", "1").putExtra("isMan", true).putExtra("isFront", true);
		BodyPartListActivity list = bodyList(head, "[头部, 胸部]");
		ListView symptoms = (ListView) list.findViewById(R.id.lv_symptom);
		awaitRows(symptoms, R.id.tv_label, "[头痛, 发热]");
		clickRow(symptoms, 0);
		PosibleDiseaseActivity p = start(PosibleDiseaseActivity.class, next(list));
		ListView lv = (ListView) p.findViewById(R.id.lv_data);
		awaitRows(lv, R.id.tv_name, "[偏头痛, 感冒]");
		// A row's description starts collapsed, and clicking the row expands it.
		assertEquals(View.GONE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_desc).getVisibility());
		clickRow(lv, 1);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_desc).getVisibility());
		assertEquals("常见的上呼吸道病毒感染。", text(row, R.id.tv_desc));

		// Department chips arrive after the row itself, so the test waits for exactly one child in
		// ll_dept before reading the chip.
		await(() -> ((ViewGroup) lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_dept)).getChildCount() == 1);
		View chip = lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_dept);
		assertEquals("内科", ((TextView) chip).getText().toString());
		chip.performClick();
		Intent dept = next(p);
		assertEquals("cn.com.miverel.app.view.baseInfo.DeptListActivity2", dept.getComponent().getClassName());
		assertEquals("内科", dept.getStringExtra("dept"));
		// Opening the department list also finishes the possible-disease screen.
		assertTrue(p.isFinishing());
	}

	@Test
	public void commonDiseasesAreFoundByNameOrPinyinAndShowSummaryAndDetail() throws Exception {
		DiseaseListActivity list = start(DiseaseListActivity.class, entry(R.id.ll_fav, R.id.rl_disease));
		ListView lv = (ListView) list.findViewById(R.id.lv_data);
		awaitRows(lv, R.id.name, "[肠炎, 肺炎, 感冒, 偏头痛, 胃炎]");
		// The alpha view shows the group letter on this row.
		assertEquals("G", text(lv.getAdapter().getView(2, null, lv), R.id.alpha));
		((EditText) list.findViewById(R.id.et_condition)).setText("fei");
		awaitRows(lv, R.id.name, "[肺炎]");
		((EditText) list.findViewById(R.id.et_condition)).setText("胃");
		awaitRows(lv, R.id.name, "[胃炎]");
		clickRow(lv, 0);

		DiseaseSearchActivity s = start(DiseaseSearchActivity.class, next(list));
		await(() -> text(s, R.id.tv_intro).startsWith("胃炎是胃黏膜的急慢性炎症"));
		assertEquals("胃炎", text(s, R.id.tv_name));
		s.findViewById(R.id.ll_more_disease).performClick();
		DiseaseContentActivity c = start(DiseaseContentActivity.class, next(s));
		// The detail screen fills asynchronously, so the test waits for its first tab's content.
		await(() -> "105,106".equals(text(c, R.id.tv_content)));
		assertEquals("胃炎", text(c, R.id.tv_name));
		assertEquals("推荐科室：消化内科", text(c, R.id.tv_dept));
		// Tapping the third tab replaces tv_content and moves the visible marker from iv_circle1
		// to iv_circle3.
		c.findViewById(R.id.tv_circle3).performClick();
		assertEquals("抑酸、保护胃黏膜，根除幽门螺杆菌。", text(c, R.id.tv_content));
		assertEquals(View.VISIBLE, c.findViewById(R.id.iv_circle3).getVisibility());
		assertEquals(View.INVISIBLE, c.findViewById(R.id.iv_circle1).getVisibility());
	}

	@Test
	public void aSearchThatFindsNothingShowsAnEmptyList() throws Exception {
		DrugListActivity list = start(DrugListActivity.class, entry(R.id.ll_fav, R.id.rl_drug));
		ListView lv = (ListView) list.findViewById(R.id.lv_data);
		awaitRows(lv, R.id.name, "[阿莫西林, 奥美拉唑, 布洛芬]");
		((EditText) list.findViewById(R.id.et_condition)).setText("xyz");
		// A filter with no match must leave "[]". That text fits both an empty adapter and no
		// adapter at all.
		awaitRows(lv, R.id.name, "[]");
	}

	@Test
	public void commonDrugsShowSummaryDetailAndNearbyDrugstoresOnTheMapStandIn() throws Exception {
		DrugListActivity list = start(DrugListActivity.class, entry(R.id.ll_fav, R.id.rl_drug));
		ListView lv = (ListView) list.findViewById(R.id.lv_data);
		awaitRows(lv, R.id.name, "[阿莫西林, 奥美拉唑, 布洛芬]");
		((EditText) list.findViewById(R.id.et_condition)).setText("buluo");
		awaitRows(lv, R.id.name, "[布洛芬]");
		clickRow(lv, 0);

		DrugSearchActivity s = start(DrugSearchActivity.class, next(list));
		await(() -> "非甾体抗炎药，抑制前列腺素合成。".equals(text(s, R.id.tv_intro)));
		assertEquals("布洛芬", text(s, R.id.tv_name));
		s.findViewById(R.id.ll_more_drug).performClick();
		DrugContentActivity c = start(DrugContentActivity.class, next(s));
		assertEquals("布洛芬", text(c, R.id.tv_name));
		assertEquals("用于发热、头痛、关节痛。", text(c, R.id.tv_desc1));
		assertEquals("与阿司匹林合用增加胃肠道反应。", text(c, R.id.tv_desc4));
		// The button belongs to the search screen, which stays alive after the detail screen has
		// started.
		s.findViewById(R.id.ll_search_drugstore).performClick();
		// The screen must still be open after setup, so it did not finish itself on start.
		assertFalse(start(PoiAroundSearchActivity.class, next(s)).isFinishing());
	}

	@Test
	public void theRouteToTheHospitalOpensTheMapStandIn() throws Exception {
		RouteActivity route = start(RouteActivity.class, entry(R.id.ll_home, R.id.ll_map));
		assertFalse(route.isFinishing());
	}

	@Test
	public void theAboutPageLoadsTheHospitalSiteInTheWebView() throws Exception {
		XYWebActivity web = start(XYWebActivity.class, entry(R.id.ll_user, R.id.ll_about));
		WebView wv = (WebView) web.findViewById(R.id.wv_xybrowser);
		// Robolectric's WebView shadow records the last URL passed to loadUrl, and no page is
		// fetched.
		assertEquals("http://www.hospital.example/", shadowOf(wv).getLastLoadedUrl());
	}
}
