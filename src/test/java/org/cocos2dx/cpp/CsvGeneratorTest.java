/*
 * Checks how CSVGenerator numbers a downloaded map's rows once they are put into ApplicationDao as
 * MapDetailsBean objects. Each VersionTracker carries an outline number such as 1.2.1 along with
 * the node's fields. The expected string shows siblings counted in list order, children numbered
 * under their parent's number, and rows whose parent comes later, or a list with no root row, left
 * out.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.beans.MapDetailsBean;
import org.cocos2dx.cpp.beans.VersionTracker;
import org.cocos2dx.cpp.csv_generator.CSVGenerator;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.junit.Test;

/** Outline numbers of a downloaded map's CSV. */
public class CsvGeneratorTest extends AppTestCase {

	/**
	 * Rows pile up across row() calls and are handed to the DAO whole by versions(), so removing
	 * one changes the next run.
	 */
	private final List<MapDetailsBean> rows = new ArrayList<MapDetailsBean>();

	private MapDetailsBean row(int id, int parent) {
		MapDetailsBean row = new MapDetailsBean();
		row.node_id = "" + id;
		row.parent_id = "" + parent;
		row.node_name = "n" + id;
		row.xpos = "1";
		row.ypos = "2";
		rows.add(row);
		return row;
	}

	private String versions() {
		ApplicationDao.getInstance().setMapDetailsBean(rows);
		StringBuilder ids = new StringBuilder();
		for (VersionTracker v : new CSVGenerator(app.get()).generateVersion()) {
			ids.append(v.versionId).append('=').append(v.items).append(' ');
		}
		return ids.toString().trim();
	}

	@Test
	public void numbersSiblingsAndLevelsAndDropsRowsListedBeforeTheirParent() throws Exception {
		launch(null);
		row(0, -1);
		MapDetailsBean tickets = row(1, 0);
		tickets.node_note = "note";
		tickets.node_link = "https://travel.example/";
		tickets.node_color = "2";
		tickets.angle = "45";
		tickets.percentage = "50";
		row(2, 0);
		row(3, 1);
		row(4, 1);
		row(5, 2);
		row(6, 7); // its parent comes later: dropped
		row(7, 0);
		for (int id = 10; id <= 17; id++) {
			row(id, 0);
		}
		row(18, 17);
		// Row 19 is numbered 1.1.3 and listed after all of 1.2's subtree, so a child's number
		// comes from its parent's child count, not from where the row sits.
		row(19, 1); // a late child of 1.1, after its siblings' subtrees
		assertEquals("1=n0 1.1=n1 1.2=n2 1.1.1=n3 1.1.2=n4 1.2.1=n5 1.3=n7 1.4=n10 1.5=n11 1.6=n12"
				+ " 1.7=n13 1.8=n14 1.9=n15 1.10=n16 1.11=n17 1.11.1=n18 1.1.3=n19", versions());

		VersionTracker first = new CSVGenerator(app.get()).generateVersion().get(1);
		assertEquals("n1|note|https://travel.example/|2|45|50", first.items + "|" + first.notes + "|"
				+ first.link + "|" + first.color + "|" + first.angle + "|" + first.percentage);

		rows.remove(0); // no root row "0" first: nothing is numbered
		assertEquals("", versions());
	}
}
