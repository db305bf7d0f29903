/*
 * Converts between entities and the flat XML with dom4j and reflection: buildRequestXml writes a
 * bean or Map as Request, and the parse methods read Response, check ResultCode where required,
 * and turn each child of Records into a new bean through toBean, which resolves elements by exact
 * name and recurses for list and bean fields. parseListAndTotal stores the record count in a
 * static field, so GetTotal reflects whichever call ran last.
 */
package cn.com.miverel.app.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import cn.com.miverel.app.entity.BaseBean;

import com.solsanix.core.annotion.Desc;

/**
 * 请求/返回 XML 与实体之间的转换 (dom4j)。请求与返回共用一种格式, 替身服务器也用本类:
 * <pre>
 * 请求: &lt;Request&gt;&lt;phoneNo&gt;..&lt;/phoneNo&gt;...&lt;/Request&gt;
 * 返回: &lt;Response&gt;&lt;ResultCode&gt;0&lt;/ResultCode&gt;&lt;ResultDesc&gt;..&lt;/ResultDesc&gt;
 *       &lt;RecordCount&gt;n&lt;/RecordCount&gt;&lt;Records&gt;&lt;Record&gt;...&lt;/Record&gt;&lt;/Records&gt;&lt;/Response&gt;
 * </pre>
 * 元素名即实体的字段名 (区分大小写); 没有同名字段时用同名 setter (如 statusCode)。
 * 嵌套列表字段 (@Desc TYPE_LIST) 写作 &lt;字段名&gt;&lt;任意名&gt;...&lt;/任意名&gt;...&lt;/字段名&gt;。
 */
public class PropertyUtil {
	public static final String ROOT_REQUEST = "Request";
	public static final String ROOT_RESPONSE = "Response";
	public static final String RESULT_CODE = "ResultCode";
	public static final String RESULT_DESC = "ResultDesc";
	public static final String RECORD_COUNT = "RecordCount";
	public static final String RECORDS = "Records";
	public static final String RECORD = "Record";

	// 最近一次 parseListAndTotal 的总记录数
	private static String total = "0";

	/**
	 * 生成请求 XML: Map 的每一项, 或 bean 的每个非静态 String 字段 (@Desc TYPE_IGNORE 除外); null 成为空元素
	 */
	@SuppressWarnings("unchecked")
	public static String buildRequestXml(Object param) throws Exception {
		Element root = DocumentHelper.createElement(ROOT_REQUEST);
		if (param instanceof Map) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) param).entrySet()) {
				// Keys become element names in the Map's iteration order; a null value becomes an
				// empty element.
				root.addElement(e.getKey()).setText(e.getValue() == null ? "" : e.getValue().toString());
			}
		} else {
			// Walks from the bean's class up to, but not including, Object, so subclass fields
			// come before inherited ones; within one class the order is whatever getDeclaredFields
			// returns.
			for (Class<?> c = param.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					// Only non-static String fields are written; numbers, lists and fields marked
					// TYPE_IGNORE are skipped, and setAccessible lets private fields be read.
					if (Modifier.isStatic(f.getModifiers()) || f.getType() != String.class || isType(f, Desc.TYPE_IGNORE)) {
						continue;
					}
					f.setAccessible(true);
					Object v = f.get(param);
					root.addElement(f.getName()).setText(v == null ? "" : v.toString());
				}
			}
		}
		return root.asXML();
	}

	/** 解析记录列表; 返回码不是 "0" 时抛出带服务端说明的异常 */
	public static <T> List<T> parseBeansToList(Class<T> clz, String xml) throws Exception {
		Element root = checked(xml);
		List<T> list = new ArrayList<T>();
		// A response without Records yields an empty list, not an error; every child of it,
		// whatever its name, becomes one bean.
		Element records = root.element(RECORDS);
		if (records != null) {
			for (Element r : records.elements()) {
				list.add(toBean(clz, r));
			}
		}
		return list;
	}

	/** 同 parseBeansToList, 另记下总记录数 (GetTotal) */
	public static <T> List<T> parseListAndTotal(Class<T> clz, String xml) throws Exception {
		List<T> list = parseBeansToList(clz, xml);
		// Parses the text a second time to read RecordCount; when it is absent or blank the list
		// size is used, e.g. three records and no count give "3".
		String count = DocumentHelper.parseText(xml).getRootElement().elementTextTrim(RECORD_COUNT);
		total = count == null || count.length() == 0 ? String.valueOf(list.size()) : count;
		return list;
	}

	/** 最近一次 parseListAndTotal 的总记录数, 默认 "0" */
	public static String GetTotal(boolean flag) {
		return total;
	}

	/** 只取返回码与说明; 失败码也返回 (调用方判断 "0") */
	public static BaseBean parseToBaseInfo(String xml) throws Exception {
		// Unlike checked, this does not reject a non-zero code.
		Element root = parse(xml);
		BaseBean b = new BaseBean();
		b.setResultCode(root.elementTextTrim(RESULT_CODE));
		b.setResultDesc(desc(root));
		return b;
	}

	private static Element parse(String xml) throws Exception {
		if (xml == null) {
			throw new Exception("服务器没有返回数据！");
		}
		Document doc = DocumentHelper.parseText(xml);
		return doc.getRootElement();
	}

	private static Element checked(String xml) throws Exception {
		Element root = parse(xml);
		if (!"0".equals(root.elementTextTrim(RESULT_CODE))) {
			// When neither ResultDesc nor ErrorMsg is present the exception has a null message.
			throw new Exception(desc(root));
		}
		return root;
	}

	private static String desc(Element root) {
		String d = root.elementText(RESULT_DESC);
		// An empty ResultDesc still wins; ErrorMsg is read only when ResultDesc is absent.
		return d != null ? d : root.elementText("ErrorMsg");
	}

	private static boolean isType(Field f, String type) {
		Desc d = f.getAnnotation(Desc.class);
		return d != null && type.equals(d.type());
	}

	private static <T> T toBean(Class<T> clz, Element e) throws Exception {
		T bean = clz.getDeclaredConstructor().newInstance();
		for (Element c : e.elements()) {
			Field f = field(clz, c.getName());
			// The element type comes from the field's generic declaration, e.g. List<GuidItem>
			// builds each child as a GuidItem; a raw List field makes the cast to
			// ParameterizedType fail.
			if (f != null && isType(f, Desc.TYPE_LIST) && List.class.isAssignableFrom(f.getType())) {
				Class<?> item = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
				List<Object> list = new ArrayList<Object>();
				for (Element i : c.elements()) {
					list.add(toBean(item, i));
				}
				f.setAccessible(true);
				f.set(bean, list);
			} else if (f != null && isType(f, Desc.TYPE_BEAN)) {
				f.setAccessible(true);
				f.set(bean, toBean(f.getType(), c));
			} else if (f != null && f.getType() == String.class) {
				f.setAccessible(true);
				f.set(bean, c.getText());
			} else if (f == null) {
				// With no field of that name, a public setter taking one String is used, e.g.
				// statusCode calls setStatusCode; other elements are ignored.
				Method m = setter(clz, c.getName());
				if (m != null) {
					m.invoke(bean, c.getText());
				}
			}
		}
		return bean;
	}

	private static Field field(Class<?> clz, String name) {
		// Static fields are skipped and the search continues upward, so a static constant never
		// hides an inherited instance field.
		for (Class<?> c = clz; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				if (!Modifier.isStatic(f.getModifiers())) {
					return f;
				}
			} catch (NoSuchFieldException ignore) {
			}
		}
		return null;
	}

	private static Method setter(Class<?> clz, String name) {
		if (name.length() == 0) {
			return null;
		}
		// Only the first character is capitalised, e.g. "statusCode" gives "setStatusCode";
		// getMethod finds public methods only, inherited ones included.
		String n = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		try {
			return clz.getMethod(n, String.class);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}
}
