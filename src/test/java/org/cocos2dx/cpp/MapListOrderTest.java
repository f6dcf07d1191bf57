package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.beans.MapListBean;
import org.cocos2dx.cpp.ui.AppActivity;
import org.cocos2dx.cpp.ui.ListAllMapsActivityDialog;
import org.junit.Test;

/** The cloud map list's order and display dates. */
public class MapListOrderTest extends AppTestCase {

	private static MapListBean map(String id, String date) {
		MapListBean map = new MapListBean();
		map.map_id = id;
		map.mapModificationDate = date;
		map.originalModificationDate = "as sent";
		return map;
	}

	@Test
	public void newestFirstWithDisplayDatesAndDigitOnlyKeys() throws Exception {
		launch(null);
		AppActivity.getMapList("11");
		ListAllMapsActivityDialog dialog = next();
		Method sort = ListAllMapsActivityDialog.class.getDeclaredMethod("getSortedListByDate", List.class);
		sort.setAccessible(true);

		List<MapListBean> maps = new ArrayList<MapListBean>();
		maps.add(map("101", "2023-01-05 09:00:00"));
		maps.add(map("102", "2024-06-21 18:40:30"));
		maps.add(map("103", "20240621184035")); // does not parse: display date kept, sorted by digits
		maps.add(map("104", "2024-06-21 18:40:31"));
		sort.invoke(dialog, maps);
		StringBuilder order = new StringBuilder();
		for (MapListBean map : maps) {
			order.append(map.map_id).append(':').append(map.originalModificationDate).append('|');
		}
		assertEquals("103:as sent|104: 21-June-2024 18:40:31 PM|102: 21-June-2024 18:40:30 PM"
				+ "|101: 05-January-2023 09:00:00 AM|", order.toString());
		assertEquals("20240621184030", maps.get(2).mapModificationDate);

		maps.add(map("105", "21.06.2024 18:40"));
		try {
			sort.invoke(dialog, maps);
			fail("a key that is not all digits sorted");
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof NumberFormatException);
		}
	}
}
