// Stand-in for the outside health-knowledge JSON service (GET .../science/symptom/{ids},
// .../science/diseasedetail/{id}, .../science/drugdetail/{id}), answered from the sections
// health_symptom, health_disease and health_drug of hospital-data.txt. Unknown ids answer 404.
package hospitalstub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

public class HealthJson {

	public static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		// The path segment after "/science/" is split on "/", so "/x/science/symptom/3,5" gives
		// ["symptom", "3,5"]; any other segment count, or an unknown first segment, leaves body
		// null and answers 404.
		String[] p = path.substring(path.indexOf("/science/") + "/science/".length()).split("/");
		Object body = null;
		if (p.length == 2) {
			if ("symptom".equals(p[0])) {
				body = symptom(p[1]);
			} else if ("diseasedetail".equals(p[0])) {
				body = disease(p[1]);
			} else if ("drugdetail".equals(p[0])) {
				body = drug(p[1]);
			}
		}
		if (body == null) {
			HospitalStubServer.send(ex, 404, "text/plain", "not found");
		} else {
			HospitalStubServer.send(ex, 200, "application/json; charset=UTF-8", new Gson().toJson(body));
		}
	}

	/** PosibleInfo: 所给症状(逗号分隔)的可能疾病, 这些疾病的其它症状, 相似问题 */
	static Map<String, Object> symptom(String ids) {
		Set<String> asked = new LinkedHashSet<String>(split(ids));
		Set<String> diseases = new LinkedHashSet<String>();
		List<String> problems = new ArrayList<String>();
		boolean known = false;
		for (String sid : asked) {
			Map<String, String> s = HospitalStubServer.first(HospitalStubServer.section("health_symptom"), "sid", sid);
			if (s != null) {
				known = true;
				diseases.addAll(split(s.get("diseases")));
				problems.addAll(split(s.get("problems")));
			}
		}
		// The request is answered with 404 only when none of the asked symptom ids exist; unknown
		// ids mixed with known ones are skipped.
		if (!known) {
			return null;
		}
		List<Map<String, String>> possible = new ArrayList<Map<String, String>>();
		Set<Integer> others = new LinkedHashSet<Integer>();
		for (String id : diseases) {
			Map<String, String> d = HospitalStubServer.first(HospitalStubServer.section("health_disease"), "id", id);
			if (d == null) {
				continue;
			}
			Map<String, String> pd = new LinkedHashMap<String, String>();
			pd.put("id", d.get("id"));
			pd.put("name", d.get("name"));
			pd.put("desc", d.get("desc"));
			possible.add(pd);
			for (String sid : split(d.get("symptoms"))) {
				if (!asked.contains(sid)) {
					others.add(Integer.valueOf(sid));
				}
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("other_symptoms", others);
		m.put("possible_diseases", possible);
		m.put("similar_problems", problems);
		return m;
	}

	/** DiseaseContent */
	static Map<String, Object> disease(String id) {
		Map<String, String> d = HospitalStubServer.first(HospitalStubServer.section("health_disease"), "id", id);
		if (d == null) {
			return null;
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "id", "name", "prevention", "description", "cure", "checkups", "attention", "symptoms", "price" }) {
			m.put(k, d.get(k));
		}
		m.put("alias", split(d.get("alias")));
		m.put("department", split(d.get("department")));
		return m;
	}

	/** DrugContent: 该节的列原样作为字段 (id 除外) */
	static Map<String, Object> drug(String id) {
		Map<String, String> d = HospitalStubServer.first(HospitalStubServer.section("health_drug"), "id", id);
		if (d == null) {
			return null;
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>(d);
		m.remove("id");
		return m;
	}

	static List<String> split(String s) {
		List<String> l = new ArrayList<String>();
		if (s != null && s.trim().length() > 0) {
			l.addAll(Arrays.asList(s.trim().split("\\s*,\\s*")));
		}
		return l;
	}
}
