// Stand-in for the hospital's HIS SOAP server (PublicService RequestSubmit) and the portal's hospital list.
// Data comes from hospital-data.txt (see its header for the format); what the app posts is kept in memory
// until reset().
package hospitalstub;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import cn.com.miverel.app.util.AES;
import cn.com.miverel.app.util.PropertyUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class HospitalStubServer {
	public static final String DATA_FILE = "stubs/hospitalstub/hospital-data.txt";
	static final String NS = "http://www.service.example";
	static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	private static Map<String, List<Map<String, String>>> data = new LinkedHashMap<String, List<Map<String, String>>>();
	/** 20109 生成并发出的验证码: 手机号 -> {code, 发送时间} */
	private static final Map<String, String[]> captcha = new HashMap<String, String[]>();
	private static int serial;

	public static void main(String[] args) throws Exception {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("hospital stub server on port " + port);
	}

	/** 启动服务器 (0 = 任一空闲端口), 返回端口 */
	public static synchronized int start(int port) throws IOException {
		// Reloading before binding means each start discards earlier in-memory changes; with port
		// 0 the returned port is the one actually bound.
		reset();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", HospitalStubServer::handle);
		// Daemon threads keep the stub from holding the JVM open once the caller's main thread
		// ends.
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "hospital-stub");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		return server.getAddress().getPort();
	}

	/** 数据恢复为数据文件的内容, 丢掉内存中的一切改动 */
	public static synchronized void reset() {
		try {
			data = load(dataFile());
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + DATA_FILE, e);
		}
		captcha.clear();
		serial = 100;
		buildSchedules();
	}

	/** 数据文件中名为 name 的一节 (日期已换算; 没有时建一个空表); 每行是 列名 -> 值, 可改 */
	public static synchronized List<Map<String, String>> section(String name) {
		List<Map<String, String>> rows = data.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, String>>();
			data.put(name, rows);
		}
		return rows;
	}

	/** 最近一次 20109 发给该手机号、尚未用掉的验证码 (测试代替短信读取), 没有时为 null */
	public static synchronized String sentCode(String phone) {
		String[] c = captcha.get(phone);
		return c == null ? null : c[0];
	}

	static File dataFile() {
		String p = System.getProperty("hospitalstub.data");
		File f = new File(p != null ? p : DATA_FILE);
		// The search up the parent folders runs only without the hospitalstub.data property; an
		// explicit path is used as given.
		if (!f.exists() && p == null) {
			// 测试可能从别的目录运行: 向上找项目根目录
			for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
				if (new File(d, DATA_FILE).exists()) {
					return new File(d, DATA_FILE);
				}
			}
		}
		return f;
	}

	static Map<String, List<Map<String, String>>> load(File f) throws IOException {
		Map<String, List<Map<String, String>>> m = new LinkedHashMap<String, List<Map<String, String>>>();
		String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		List<Map<String, String>> rows = null;
		String[] cols = null;
		// "[name]" opens a section; the next non-comment line holds tab-separated column names and
		// later lines are rows. A "-" cell becomes "", missing trailing cells become "", and extra
		// cells are dropped.
		for (String line : text.split("\r?\n")) {
			if (line.trim().length() == 0 || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[") && line.trim().endsWith("]")) {
				rows = new ArrayList<Map<String, String>>();
				m.put(line.trim().substring(1, line.trim().length() - 1), rows);
				cols = null;
			} else if (cols == null) {
				cols = line.split("\t");
			} else {
				String[] v = line.split("\t", -1);
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (int i = 0; i < cols.length; i++) {
					String s = i < v.length ? v[i] : "";
					row.put(cols[i], "-".equals(s) ? "" : dates(s));
				}
				rows.add(row);
			}
		}
		return m;
	}

	static final Pattern DAY = Pattern.compile("\\{d([+-]\\d+|0)\\}");

	static String dates(String s) {
		Matcher mt = DAY.matcher(s);
		StringBuffer sb = new StringBuffer();
		// "{d+3}" becomes the date three days from today, "{d-1}" yesterday and "{d0}" today, all
		// as yyyy-MM-dd.
		while (mt.find()) {
			mt.appendReplacement(sb, day(Integer.parseInt(mt.group(1).replace("+", ""))));
		}
		mt.appendTail(sb);
		return sb.toString();
	}

	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** 排班规则 -> 今天起 29 天的排班 (节 "schedules"); 医生的科室名与出诊说明 */
	static void buildSchedules() {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> d : section("doctor")) {
			Map<String, String> dept = first(section("department"), "departmentCode", d.get("departmentCode"));
			d.put("departmentName", dept == null ? "" : dept.get("departmentName"));
			StringBuilder note = new StringBuilder();
			for (Map<String, String> r : section("schedule")) {
				if (r.get("doctorCode").equals(d.get("doctorCode"))) {
					for (char w : r.get("weekDays").toCharArray()) {
						note.append("周").append("一二三四五六日".charAt(w - '1')).append(r.get("session")).append(")");
					}
				}
			}
			d.put("doctorNote", note.toString());
		}
		for (int off = 0; off <= 28; off++) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, off);
			// Calendar counts Sunday as 1, so Sunday gives (1+5)%7+1 = 7 and Monday (2) gives 1,
			// matching the weekDays digits.
			int week = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // 1=周一..7=周日
			for (Map<String, String> r : section("schedule")) {
				if (r.get("weekDays").indexOf((char) ('0' + week)) < 0) {
					continue;
				}
				// fullDays lists day offsets from today; wrapping both sides in commas keeps "1"
				// from matching inside "12".
				boolean full = ("," + r.get("fullDays") + ",").contains("," + off + ",");
				Map<String, String> d = first(section("doctor"), "doctorCode", r.get("doctorCode"));
				String date = day(off);
				Map<String, String> s = new LinkedHashMap<String, String>();
				// The code is doctorCode-yyyyMMdd-AM for the morning session and -PM for any other
				// session; 20205, 20208 and 20226 look schedules up by this value.
				s.put("scheduleCode", r.get("doctorCode") + "-" + date.replace("-", "") + ("上午".equals(r.get("session")) ? "-AM" : "-PM"));
				s.put("scheduleDate", date);
				s.put("weekDay", WEEK[week - 1]);
				s.put("sessionName", r.get("session"));
				s.put("availableNum", full ? "0" : r.get("availableNum"));
				s.put("availableAppNum", full ? "0" : r.get("availableAppNum"));
				s.put("departmentCode", d.get("departmentCode"));
				s.put("departmentName", d.get("departmentName"));
				s.put("doctorCode", d.get("doctorCode"));
				s.put("doctorName", d.get("doctorName"));
				s.put("startTime", r.get("startTime"));
				s.put("endTime", r.get("endTime"));
				s.put("regFee", r.get("regFee"));
				s.put("checkFee", r.get("checkFee"));
				s.put("feeSum", money(num(r.get("regFee")) + num(r.get("checkFee"))));
				s.put("seq", "0");
				out.add(s);
			}
		}
		data.put("schedules", out);
	}

	// ---------------------------------------------------------------- HTTP

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod()) && path.contains("/science/")) {
				HealthJson.handle(ex);
			} else if ("POST".equals(ex.getRequestMethod())) {
				soap(ex);
			} else {
				send(ex, 404, "text/plain", "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	static void soap(HttpExchange ex) throws IOException {
		String code = null;
		String xml;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			org.w3c.dom.Document doc = f.newDocumentBuilder().parse(new InputSource(
					new StringReader(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
			String reqXml = null;
			org.w3c.dom.NodeList all = doc.getElementsByTagNameNS("*", "*");
			for (int i = 0; i < all.getLength(); i++) {
				Node n = all.item(i);
				if ("RequestCode".equals(n.getLocalName())) {
					code = n.getTextContent().trim();
				} else if ("RequestXML".equals(n.getLocalName())) {
					reqXml = n.getTextContent();
				}
			}
			if (code == null || reqXml == null) {
				fault(ex, "缺少 RequestCode 或 RequestXML");
				return;
			}
			Map<String, String> req = new HashMap<String, String>();
			String plain = URLDecoder.decode(AES.decrypt(reqXml), "UTF-8");
			if (plain.trim().length() > 0) {
				for (Element e : DocumentHelper.parseText(plain).getRootElement().elements()) {
					req.put(e.getName(), e.getText());
				}
			}
			// The business code runs under the class lock, as start, reset and section do, so
			// concurrent requests change the shared tables one at a time.
			synchronized (HospitalStubServer.class) {
				xml = dispatch(code, req);
			}
		} catch (Exception e) {
			e.printStackTrace();
			fault(ex, "服务器处理请求出错: " + e);
			return;
		}
		if (xml == null) {
			fault(ex, "未知的业务代码: " + code);
			return;
		}
		String result;
		try {
			result = AES.replaceUrl(xml);
		} catch (Exception e) {
			fault(ex, String.valueOf(e));
			return;
		}
		send(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<RequestSubmitResponse xmlns=\"" + NS + "\"><RequestSubmitResult>" + esc(result)
				+ "</RequestSubmitResult></RequestSubmitResponse></soap:Body></soap:Envelope>");
	}

	static void fault(HttpExchange ex, String msg) throws IOException {
		send(ex, 500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
				+ "<faultcode>soap:Server</faultcode><faultstring>" + esc(msg)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
	}

	static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	// ---------------------------------------------------------------- business codes

	static String dispatch(String code, Map<String, String> q) throws Exception {
		switch (code) {
		case "10001":
			return ok(section("hospital"));
		case "20101":
			return patInfo(q);
		case "20102":
			return bind(q);
		case "20103":
			return login(q);
		case "20104":
			return updatePassword(q);
		case "20105":
			return resetPassword(q);
		case "20109":
			return sendCode(q);
		case "20201":
			return ok(where(section("department"), "parentCode", ""));
		case "20202":
			return ok(where(section("department"), "parentCode", v(q, "departmentCode")));
		case "20203":
			return doctors(q);
		case "20204":
			return schedules(q);
		case "20205":
			return register(q);
		case "20206":
			return ok(sortDesc(inRange(mine(q, "registration"), "admitDate", q), "admitDate"));
		case "20207":
			return cancelRegister(q);
		case "20208":
			return appoint(q);
		case "20209":
			return ok(sortDesc(mine(q, "appointment"), "admitDate"));
		case "20210":
			return cancelAppointment(q);
		case "20211":
			return takeNumber(q);
		case "20212":
			return addFavorite(q);
		case "20213":
			return favorites(q);
		case "20214":
			return delFavorite(q);
		case "20224":
			return ok(section("paymode"));
		case "20226":
			return lockOrder(q);
		case "20301":
			return ok(sortDesc(inRange(byAdm(q, mine(q, "lisreport")), "ordStartDate", q), "ordStartDate"));
		case "20302":
			return ok(where(section("lisitem"), "ordLabId", v(q, "ordLabId")));
		case "20401":
			return ok(sortDesc(inRange(byAdm(q, mine(q, "risreport")), "ordStartDate", q), "ordStartDate"));
		case "20402":
			return risReport(q);
		case "20501":
			return ok(sortDesc(inRange(byAdm(q, mine(q, "presc")), "prescDate", q), "prescDate"));
		case "20502":
			return ok(where(section("prescorder"), "prescNo", v(q, "prescNo")));
		case "20601":
			return ok(where(byAdm(q, mine(q, "admission")), "paid", "N"));
		case "20602":
			return ok(where(section("tarcate"), "admId", v(q, "admId")));
		case "20603":
			return ok(where(where(section("tarord"), "admId", v(q, "admId")), "cateItemId", v(q, "cateItemId")));
		case "20604":
			return charge(q);
		case "20605":
			return ok(sortDesc(inRange(byAdm(q, mine(q, "billitem")), "ordStartDate", q), "ordStartDate"));
		case "20701":
			return ok(sortDesc(inRange(byAdm(q, mine(q, "diagnosis")), "diaDate", q), "diaDate"));
		case "20709":
			return ok(where(mine(q, "lockorder"), "admType", v(q, "admType")));
		case "20712":
			return setTradeNo(q);
		case "20801":
			return guides(q);
		case "20901":
			return ok(byAdm(q, mine(q, "survey")));
		case "20902":
			return postSurvey(q);
		default:
			return null;
		}
	}

	static String patInfo(Map<String, String> q) throws Exception {
		Map<String, String> p = first(section("patient"), "patientCard", v(q, "patientCard"));
		if (p == null) {
			return fail("就诊卡号不存在!");
		}
		return ok(list(p));
	}

	/** 20102: action B 绑定 (账号不存在时注册), C 解绑; 卡号与身份证号须相符 */
	static String bind(Map<String, String> q) throws Exception {
		Map<String, String> acc = first(section("account"), "phoneNo", v(q, "phoneNo"));
		if (acc != null && !acc.get("passWord").equals(v(q, "passWord"))) {
			return fail("该手机号已注册, 密码错误!");
		}
		if ("C".equals(v(q, "action"))) {
			if (acc == null) {
				return fail("该手机号未注册!");
			}
			acc.put("patientCard", "");
			return ok("解绑成功!");
		}
		Map<String, String> p = first(section("patient"), "patientCard", v(q, "patientCard"));
		if (p == null) {
			return fail("就诊卡号不存在!");
		}
		if (!p.get("idNo").equalsIgnoreCase(v(q, "idNo"))) {
			return fail("身份证号与就诊卡不符!");
		}
		if (acc == null) {
			acc = new LinkedHashMap<String, String>();
			acc.put("phoneNo", v(q, "phoneNo"));
			acc.put("passWord", v(q, "passWord"));
			section("account").add(acc);
		}
		acc.put("patientCard", p.get("patientCard"));
		acc.put("hospitalId", v(q, "hospitalId")); // 记下请求所带医院, 供测试查看
		return ok("绑定成功!");
	}

	static String login(Map<String, String> q) throws Exception {
		Map<String, String> acc = first(section("account"), "phoneNo", v(q, "phoneNo"));
		if (acc == null) {
			return fail("用户不存在!");
		}
		if (!acc.get("passWord").equals(v(q, "passWord"))) {
			return fail("密码错误!");
		}
		Map<String, String> r = new LinkedHashMap<String, String>();
		Map<String, String> p = first(section("patient"), "patientCard", acc.get("patientCard"));
		r.put("phoneNo", acc.get("phoneNo"));
		r.put("passWord", acc.get("passWord"));
		r.put("patientCard", acc.get("patientCard"));
		for (String k : new String[] { "patientId", "patientName", "patType", "idNo" }) {
			r.put(k, p == null ? "" : p.get(k));
		}
		return ok(list(r));
	}

	static String updatePassword(Map<String, String> q) throws Exception {
		Map<String, String> acc = first(section("account"), "phoneNo", v(q, "phoneNo"));
		if (acc == null || !acc.get("passWord").equals(v(q, "passWord"))) {
			return fail("原密码错误!");
		}
		if (v(q, "newPassWord").length() == 0) {
			return fail("新密码不能为空!");
		}
		acc.put("passWord", v(q, "newPassWord"));
		return ok("密码修改成功!");
	}

	/** 20105: 手机号已绑定该卡, 身份证号相符时设新密码 */
	static String resetPassword(Map<String, String> q) throws Exception {
		Map<String, String> acc = first(section("account"), "phoneNo", v(q, "phoneNo"));
		if (acc == null) {
			return fail("该手机号未注册!");
		}
		Map<String, String> p = first(section("patient"), "patientCard", v(q, "patientCard"));
		if (p == null || !p.get("patientCard").equals(acc.get("patientCard"))) {
			return fail("就诊卡号与手机号不符!");
		}
		if (!p.get("idNo").equalsIgnoreCase(v(q, "idNo"))) {
			return fail("身份证号与就诊卡不符!");
		}
		if (v(q, "newPassWord").length() == 0) {
			return fail("新密码不能为空!");
		}
		acc.put("hospitalId", v(q, "hospitalId"));
		acc.put("passWord", v(q, "newPassWord"));
		return ok("密码重置成功!");
	}

	static String sendCode(Map<String, String> q) throws Exception {
		if (first(section("account"), "phoneNo", v(q, "phoneNo")) == null) {
			return fail("手机号不存在!");
		}
		// 验证码由服务器生成, 附在 msgContent 后发出 (替身不真发短信); 客户端不知道也定不了
		String code = String.valueOf(new SecureRandom().nextInt(900000) + 100000);
		captcha.put(v(q, "phoneNo"), new String[] { code, String.valueOf(System.currentTimeMillis()) });
		return ok("验证码已发送!");
	}

	/** 检查短信验证码 (5 分钟有效); 正确时用掉; 返回错误信息或 null */
	static String checkCode(Map<String, String> q) {
		String[] c = captcha.get(v(q, "phoneNo"));
		if (c == null || System.currentTimeMillis() - Long.parseLong(c[1]) > 5 * 60 * 1000L) {
			return "验证码已经失效，请重新获取验证码!";
		}
		if (!c[0].equals(v(q, "captchaNo"))) {
			return "验证码输入错误，请重新输入!";
		}
		captcha.remove(v(q, "phoneNo"));
		return null;
	}

	static String doctors(Map<String, String> q) throws Exception {
		List<Map<String, String>> all = where(section("doctor"), "departmentCode", v(q, "departmentCode"));
		String date = v(q, "schDate");
		if (isDate(date)) {
			List<Map<String, String>> on = new ArrayList<Map<String, String>>();
			for (Map<String, String> d : all) {
				for (Map<String, String> s : where(section("schedules"), "doctorCode", d.get("doctorCode"))) {
					if (date.equals(s.get("scheduleDate"))) {
						on.add(d);
						break;
					}
				}
			}
			all = on;
		}
		// currPage counts from 0: page 1 with 10 rows starts at row 10. An empty pageRows returns
		// every row on page 0.
		int page = (int) num(v(q, "currPage"));
		int rows = v(q, "pageRows").length() == 0 ? all.size() : (int) num(v(q, "pageRows"));
		int from = Math.min(all.size(), page * rows);
		return reply("0", "", String.valueOf(all.size()), all.subList(from, Math.min(all.size(), from + rows)));
	}

	static String schedules(Map<String, String> q) throws Exception {
		List<Map<String, String>> r = new ArrayList<Map<String, String>>();
		for (Map<String, String> s : where(section("schedules"), "doctorCode", v(q, "doctorCode"))) {
			String d = s.get("scheduleDate");
			if ((!isDate(v(q, "startDate")) || d.compareTo(v(q, "startDate")) >= 0)
					&& (!isDate(v(q, "endDate")) || d.compareTo(v(q, "endDate")) <= 0)) {
				r.add(s);
			}
		}
		return ok(r);
	}

	static Map<String, String> patientOf(Map<String, String> q) {
		if (v(q, "patientId").length() > 0) {
			return first(section("patient"), "patientId", v(q, "patientId"));
		}
		String card = v(q, "patientCard");
		if (card.length() == 0) {
			Map<String, String> acc = first(section("account"), "phoneNo", v(q, "phoneNo"));
			card = acc == null ? "" : acc.get("patientCard");
		}
		return card.length() == 0 ? null : first(section("patient"), "patientCard", card);
	}

	/** 20205 当日挂号: 验证码, 余号, 生成待就诊的挂号记录 */
	static String register(Map<String, String> q) throws Exception {
		String err = checkCode(q);
		if (err != null) {
			return fail(err);
		}
		Map<String, String> s = first(section("schedules"), "scheduleCode", v(q, "scheduleCode"));
		Map<String, String> p = patientOf(q);
		if (s == null || p == null) {
			return fail(s == null ? "排班不存在!" : "病人不存在!");
		}
		if (num(s.get("availableNum")) <= 0) {
			return fail("该时段号源已满，请选择其他时段!");
		}
		bump(s, "availableNum", -1);
		Map<String, String> r = registration(s, p);
		section("registration").add(r);
		return ok(list(r));
	}

	static Map<String, String> registration(Map<String, String> s, Map<String, String> p) {
		// The serial is shared by all generated ids and reset to 100, so the first registration
		// after reset gets R101 and A101.
		int n = ++serial;
		bump(s, "seq", 1);
		Map<String, String> dept = first(section("department"), "departmentCode", s.get("departmentCode"));
		Map<String, String> r = new LinkedHashMap<String, String>();
		r.put("patientId", p.get("patientId"));
		r.put("registerId", "R" + n);
		r.put("admId", "A" + n);
		r.put("scheduleCode", s.get("scheduleCode"));
		r.put("registerDate", day(0));
		r.put("admitDate", s.get("scheduleDate"));
		r.put("sessionName", s.get("sessionName"));
		r.put("doctorSessType", s.get("sessionName"));
		r.put("departmentName", s.get("departmentName"));
		r.put("doctorName", s.get("doctorName"));
		r.put("registerState", "待就诊");
		r.put("statusCode", "A");
		r.put("seqCode", s.get("seq"));
		r.put("admitTimeRange", s.get("startTime") + "-" + s.get("endTime"));
		r.put("feeSum", s.get("feeSum"));
		r.put("admitAddress", dept == null ? "" : dept.get("location"));
		r.put("transactionId", "");
		r.put("balance", p.get("balance"));
		return r;
	}

	static String cancelRegister(Map<String, String> q) throws Exception {
		Map<String, String> r = first(mine(q, "registration"), "registerId", v(q, "registerId"));
		if (r == null) {
			return fail("挂号记录不存在!");
		}
		if (!"待就诊".equals(r.get("registerState"))) {
			return fail("该挂号记录" + r.get("registerState") + ", 不能退号!");
		}
		r.put("registerState", "已退号");
		r.put("statusCode", "C");
		Map<String, String> s = first(section("schedules"), "scheduleCode", r.get("scheduleCode"));
		if (s != null) {
			bump(s, "availableNum", 1);
		}
		return ok("退号成功!");
	}

	/** 20208 预约: 验证码, 预约余号, 生成已预约 (I) 的预约记录 */
	static String appoint(Map<String, String> q) throws Exception {
		String err = checkCode(q);
		if (err != null) {
			return fail(err);
		}
		Map<String, String> s = first(section("schedules"), "scheduleCode", v(q, "scheduleCode"));
		Map<String, String> p = patientOf(q);
		if (s == null || p == null) {
			return fail(s == null ? "排班不存在!" : "病人不存在!");
		}
		if (num(s.get("availableAppNum")) <= 0) {
			return fail("该时段预约号源已满，请选择其他时段!");
		}
		bump(s, "availableAppNum", -1);
		Map<String, String> r = registration(s, p);
		Map<String, String> a = new LinkedHashMap<String, String>();
		a.put("patientId", p.get("patientId"));
		// This reuses the serial just incremented inside registration, so appId P n pairs with the
		// numbers that record was built with.
		a.put("appId", "P" + serial);
		a.put("registerId", "");
		a.put("scheduleCode", s.get("scheduleCode"));
		a.put("appStatus", "已预约");
		a.put("appStatusCode", "I");
		for (String k : new String[] { "departmentName", "doctorName", "admitDate", "sessionName", "doctorSessType",
				"admitTimeRange", "seqCode", "feeSum", "admitAddress", "balance" }) {
			a.put(k, r.get(k));
		}
		section("appointment").add(a);
		return ok(list(a));
	}

	static String cancelAppointment(Map<String, String> q) throws Exception {
		Map<String, String> a = first(mine(q, "appointment"), "appId", v(q, "appId"));
		if (a == null) {
			return fail("预约记录不存在!");
		}
		if (!"I".equals(a.get("appStatusCode"))) {
			return fail("该预约" + a.get("appStatus") + ", 不能取消!");
		}
		a.put("appStatus", "已取消");
		a.put("appStatusCode", "X");
		Map<String, String> s = first(section("schedules"), "scheduleCode", a.get("scheduleCode"));
		if (s != null) {
			bump(s, "availableAppNum", 1);
		}
		return ok("取消预约成功!");
	}

	/** 20211 取号: 已预约的记录变为已取号, 生成待就诊的挂号记录 */
	static String takeNumber(Map<String, String> q) throws Exception {
		Map<String, String> a = first(mine(q, "appointment"), "appId", v(q, "appId"));
		if (a == null) {
			return fail("预约记录不存在!");
		}
		if (!"I".equals(a.get("appStatusCode"))) {
			return fail("该预约" + a.get("appStatus") + ", 不能取号!");
		}
		Map<String, String> p = patientOf(q);
		a.put("appStatus", "已取号");
		a.put("appStatusCode", "T");
		Map<String, String> r = new LinkedHashMap<String, String>(a);
		r.put("registerId", "R" + (++serial));
		r.put("admId", "A" + serial);
		r.put("registerDate", day(0));
		r.put("registerState", "待就诊");
		r.put("statusCode", "A");
		r.put("balance", p == null ? "" : p.get("balance"));
		a.put("registerId", r.get("registerId"));
		section("registration").add(r);
		return ok(list(r));
	}

	static String addFavorite(Map<String, String> q) throws Exception {
		if (first(section("doctor"), "doctorCode", v(q, "doctorCode")) == null) {
			return fail("医生不存在!");
		}
		for (Map<String, String> f : myFavorites(q)) {
			if (f.get("doctorCode").equals(v(q, "doctorCode"))) {
				return fail("您已收藏过该医生!");
			}
		}
		Map<String, String> f = new LinkedHashMap<String, String>();
		f.put("phoneNo", v(q, "phoneNo"));
		f.put("doctorCode", v(q, "doctorCode"));
		f.put("hospitalId", v(q, "hospitalId"));
		section("favorite").add(f);
		return ok("收藏成功!");
	}

	/** 收藏按手机号与医院分开 */
	static List<Map<String, String>> myFavorites(Map<String, String> q) {
		return where(where(section("favorite"), "phoneNo", v(q, "phoneNo")), "hospitalId", v(q, "hospitalId"));
	}

	static String favorites(Map<String, String> q) throws Exception {
		List<Map<String, String>> r = new ArrayList<Map<String, String>>();
		for (Map<String, String> f : myFavorites(q)) {
			Map<String, String> d = first(section("doctor"), "doctorCode", f.get("doctorCode"));
			if (d != null) {
				r.add(d);
			}
		}
		return ok(r);
	}

	static String delFavorite(Map<String, String> q) throws Exception {
		for (Map<String, String> f : myFavorites(q)) {
			if (f.get("doctorCode").equals(v(q, "doctorCode"))) {
				section("favorite").remove(f);
				return ok("取消收藏成功!");
			}
		}
		return fail("未收藏该医生!");
	}

	/** 20226 锁号: 同科室已有待付费锁号时拒绝; 占用一个号, 生成交易号 */
	static String lockOrder(Map<String, String> q) throws Exception {
		Map<String, String> p = patientOf(q);
		Map<String, String> s = first(section("schedules"), "scheduleCode", v(q, "scheduleCode"));
		if (s == null || p == null) {
			return fail(s == null ? "排班不存在!" : "病人不存在!");
		}
		for (Map<String, String> l : where(section("lockorder"), "patientId", p.get("patientId"))) {
			if (l.get("departmentCode").equals(s.get("departmentCode"))) {
				return fail("您有此科室医生待付费挂号记录,请付费!");
			}
		}
		// A slot on today's date uses the same-day count availableNum; any other date uses the
		// appointment count availableAppNum.
		boolean today = day(0).equals(s.get("scheduleDate"));
		String key = today ? "availableNum" : "availableAppNum";
		if (num(s.get(key)) <= 0) {
			return fail("该时段号源已满，请选择其他时段!");
		}
		bump(s, key, -1);
		bump(s, "seq", 1);
		String trade = "T" + day(0).replace("-", "") + (++serial);
		Map<String, String> l = new LinkedHashMap<String, String>();
		l.put("patientId", p.get("patientId"));
		l.put("phoneNo", v(q, "phoneNo"));
		l.put("admType", today ? "Reg" : "App");
		l.put("departmentCode", s.get("departmentCode"));
		l.put("LockQueueNo", s.get("seq"));
		l.put("UpdateDate", day(0));
		l.put("UpdateTime", new SimpleDateFormat("HH:mm:ss").format(new Date()));
		l.put("admDept", s.get("departmentName"));
		l.put("admDate", s.get("scheduleDate"));
		l.put("doctorName", s.get("doctorName"));
		l.put("regFee", s.get("feeSum"));
		l.put("Fee", "REG:" + s.get("regFee") + ",CHK:" + s.get("checkFee"));
		l.put("HISTradeNo", trade);
		l.put("RemaindTime", "900");
		l.put("doctorSessType", s.get("sessionName"));
		l.put("ScheduleItemCode", s.get("scheduleCode"));
		l.put("payModeCode", v(q, "payModeCode"));
		section("lockorder").add(l);
		Map<String, String> r = new LinkedHashMap<String, String>();
		r.put("tradeNo", trade);
		r.put("phoneNo", v(q, "phoneNo"));
		r.put("patientId", p.get("patientId"));
		r.put("regFee", s.get("feeSum"));
		r.put("regDate", s.get("scheduleDate"));
		return ok(list(r));
	}

	static String risReport(Map<String, String> q) throws Exception {
		for (Map<String, String> r : mine(q, "risreport")) {
			if (r.get("studyId").equals(v(q, "studyId")) || r.get("ordItemId").equals(v(q, "ordItemId"))) {
				if (!"已发布".equals(r.get("reportStatus"))) {
					return fail("报告尚未发布!");
				}
				return ok(list(r));
			}
		}
		return fail("检查报告不存在!");
	}

	/** 20604 自助缴费: 核对账号密码, 余额足够时扣款, 就诊记为已缴, 明细记入已缴费项目 */
	static String charge(Map<String, String> q) throws Exception {
		Map<String, String> acc = first(section("account"), "phoneNo", v(q, "phoneNo"));
		if (acc == null || !acc.get("passWord").equals(v(q, "passWord"))) {
			return fail("密码错误!");
		}
		Map<String, String> p = patientOf(q);
		Map<String, String> adm = p == null ? null : first(mine(q, "admission"), "admId", v(q, "admId"));
		if (adm == null) {
			return fail("就诊记录不存在!");
		}
		if ("Y".equals(adm.get("paid"))) {
			return fail("该就诊已缴费!");
		}
		double need = num(adm.get("needAmt"));
		double before = num(p.get("balance"));
		if (before < need) {
			return fail("卡内余额不足, 当前余额" + p.get("balance") + "元!");
		}
		p.put("balance", money(before - need));
		adm.put("paid", "Y");
		adm.put("note", "已缴费");
		for (Map<String, String> t : where(section("tarord"), "admId", adm.get("admId"))) {
			Map<String, String> b = new LinkedHashMap<String, String>(t);
			b.put("patientId", p.get("patientId"));
			b.put("ordStartDate", day(0));
			b.put("ordStartTime", new SimpleDateFormat("HH:mm").format(new Date()));
			section("billitem").add(b);
		}
		Map<String, String> r = new LinkedHashMap<String, String>();
		r.put("chargeAmt", money(need));
		r.put("chargeNote", "缴费成功");
		r.put("beforeBalance", money(before));
		r.put("currentBalance", p.get("balance"));
		r.put("invoices", "INV" + (++serial));
		return ok(list(r));
	}

	static String setTradeNo(Map<String, String> q) throws Exception {
		Map<String, String> p = patientOf(q);
		Map<String, String> adm = first(mine(q, "admission"), "admId", v(q, "admId"));
		if (p == null || adm == null) {
			return fail("就诊记录不存在!");
		}
		Map<String, String> r = new LinkedHashMap<String, String>();
		r.put("ErrorMsg", "");
		r.put("ResultCode", "0");
		r.put("HisTradeNo", "H" + day(0).replace("-", "") + (++serial));
		r.put("HisTradeAmt", v(q, "payFee").length() > 0 ? v(q, "payFee") : adm.get("needAmt"));
		r.put("PatientId", p.get("patientId"));
		r.put("AdmId", adm.get("admId"));
		Map<String, String> t = new LinkedHashMap<String, String>(r);
		t.put("paid", "N");
		section("trade").add(t);
		return ok(list(r));
	}

	static String guides(Map<String, String> q) throws Exception {
		Element root = response("0", "");
		List<Map<String, String>> gs = byAdm(q, mine(q, "guide"));
		root.addElement(PropertyUtil.RECORD_COUNT).setText(String.valueOf(gs.size()));
		Element recs = root.addElement(PropertyUtil.RECORDS);
		for (Map<String, String> g : gs) {
			Element rec = record(recs, g);
			Element items = rec.addElement("GuidItemList");
			for (Map<String, String> i : where(section("guideitem"), "guideId", g.get("guideId"))) {
				record(items, i).setName("GuidItem");
			}
		}
		return root.asXML();
	}

	static String postSurvey(Map<String, String> q) throws Exception {
		for (Map<String, String> s : byAdm(q, mine(q, "survey"))) {
			if (s.get("surUser").equals(v(q, "surUser"))) {
				if (num(v(q, "surClass")) <= 0) {
					return fail("请选择评分!");
				}
				s.put("surClass", v(q, "surClass"));
				s.put("surNote", v(q, "surNote"));
				return ok("评价成功!");
			}
		}
		return fail("评价对象不存在!");
	}

	// ---------------------------------------------------------------- helpers

	static String v(Map<String, String> q, String k) {
		String s = q.get(k);
		return s == null ? "" : s.trim();
	}

	static List<Map<String, String>> list(Map<String, String> row) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		l.add(row);
		return l;
	}

	static Map<String, String> first(List<Map<String, String>> rows, String k, String val) {
		for (Map<String, String> r : rows) {
			if (val != null && val.equals(r.get(k))) {
				return r;
			}
		}
		return null;
	}

	static List<Map<String, String>> where(List<Map<String, String>> rows, String k, String val) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : rows) {
			// A missing column counts as "", so 20201's parentCode "" matches departments that
			// have no parent.
			if (val.equals(r.get(k) == null ? "" : r.get(k))) {
				out.add(r);
			}
		}
		return out;
	}

	/** 请求所指病人的记录 (patientId, 否则卡号, 否则手机号所绑的卡) */
	static List<Map<String, String>> mine(Map<String, String> q, String sec) {
		Map<String, String> p = patientOf(q);
		return p == null ? new ArrayList<Map<String, String>>() : where(section(sec), "patientId", p.get("patientId"));
	}

	static List<Map<String, String>> byAdm(Map<String, String> q, List<Map<String, String>> rows) {
		return v(q, "admId").length() == 0 ? rows : where(rows, "admId", v(q, "admId"));
	}

	static boolean isDate(String s) {
		return s != null && s.matches("\\d{4}-\\d{2}-\\d{2}");
	}

	static List<Map<String, String>> inRange(List<Map<String, String>> rows, String k, Map<String, String> q) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		String from = v(q, "startDate"), to = v(q, "endDate");
		for (Map<String, String> r : rows) {
			String d = r.get(k) == null ? "" : r.get(k);
			if ((!isDate(from) || d.compareTo(from) >= 0) && (!isDate(to) || d.compareTo(to) <= 0)) {
				out.add(r);
			}
		}
		return out;
	}

	static List<Map<String, String>> sortDesc(List<Map<String, String>> rows, final String k) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>(rows);
		// The dates are compared as strings, which orders yyyy-MM-dd values correctly; newest
		// comes first.
		out.sort((a, b) -> String.valueOf(b.get(k)).compareTo(String.valueOf(a.get(k))));
		return out;
	}

	/** 把数量字段 key 加上 delta */
	static void bump(Map<String, String> m, String key, int delta) {
		m.put(key, String.valueOf((int) num(m.get(key)) + delta));
	}

	/**
	 * Null or unparsable text gives 0, so bump on a missing field starts from 0.
	 */
	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String money(double d) {
		return new DecimalFormat("0.00").format(d);
	}

	static Element response(String code, String desc) {
		Element root = DocumentHelper.createElement(PropertyUtil.ROOT_RESPONSE);
		root.addElement(PropertyUtil.RESULT_CODE).setText(code);
		root.addElement(PropertyUtil.RESULT_DESC).setText(desc);
		return root;
	}

	static Element record(Element parent, Map<String, String> row) {
		Element rec = parent.addElement(PropertyUtil.RECORD);
		for (Map.Entry<String, String> e : row.entrySet()) {
			rec.addElement(e.getKey()).setText(e.getValue() == null ? "" : e.getValue());
		}
		return rec;
	}

	static String reply(String code, String desc, String count, List<Map<String, String>> rows) {
		Element root = response(code, desc);
		root.addElement(PropertyUtil.RECORD_COUNT).setText(count);
		Element recs = root.addElement(PropertyUtil.RECORDS);
		for (Map<String, String> r : rows) {
			record(recs, r);
		}
		return root.asXML();
	}

	static String ok(List<Map<String, String>> rows) {
		return reply("0", "成功", String.valueOf(rows.size()), rows);
	}

	static String ok(String desc) {
		return reply("0", desc, "0", new ArrayList<Map<String, String>>());
	}

	static String fail(String desc) {
		return reply("1", desc, "0", new ArrayList<Map<String, String>>());
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
