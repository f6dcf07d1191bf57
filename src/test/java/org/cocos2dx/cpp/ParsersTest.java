package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.cocos2dx.cpp.exception.DataNotFoundException;
import org.cocos2dx.cpp.parser.LoginParser;
import org.cocos2dx.cpp.parser.MapDetailParser;
import org.cocos2dx.cpp.parser.MapListParser;
import org.cocos2dx.cpp.parser.PlanDetailParser;
import org.junit.Test;

/** What the four service-reply parsers accept. */
public class ParsersTest extends AppTestCase {

	/** "new" or "parse" for where DataNotFoundException came from, else the beans' field values. */
	private static String parse(Class<?> parser, String field, String json) throws Exception {
		Object instance;
		try {
			instance = parser.getConstructor(String.class).newInstance(json);
		} catch (InvocationTargetException e) {
			return e.getCause() instanceof DataNotFoundException ? "new" : e.getCause().toString();
		}
		try {
			StringBuilder values = new StringBuilder();
			for (Object bean : (List<?>) parser.getMethod("ParseJSON").invoke(instance)) {
				values.append(bean.getClass().getField(field).get(bean)).append(' ');
			}
			return values.toString().trim();
		} catch (InvocationTargetException e) {
			return e.getCause() instanceof DataNotFoundException ? "parse" : e.getCause().toString();
		}
	}

	@Test
	public void emptyOrBrokenRepliesAreDataNotFoundAndArraysGiveBeans() throws Exception {
		Object[][] parsers = { { LoginParser.class, "user_id" }, { MapListParser.class, "map_id" },
				{ MapDetailParser.class, "node_id" }, { PlanDetailParser.class, "plan_id" } };
		for (Object[] p : parsers) {
			Class<?> parser = (Class<?>) p[0];
			String field = (String) p[1];
			String said = parser.getSimpleName() + " ";
			assertEquals(said + "new", said + parse(parser, field, "[]"));
			assertEquals(said + "new", said + parse(parser, field, null));
			for (String empty : new String[] { "[ ]", "{}", "0", "[{\"" + field + "\":" }) {
				assertEquals(said + empty, "parse", parse(parser, field, empty));
			}
			assertEquals(said + "7 8", said + parse(parser, field,
					"[{\"" + field + "\":\"7\"},{\"" + field + "\":\"8\",\"other\":\"x\"}]"));
		}
	}
}
