/*
 * Checks what a plain launcher start does when a user id and plan id are already stored. The
 * writable path must be the app's files directory with a trailing slash, and Nodes.db must hold
 * exactly the tables table_map and table_node. DialogActivityAPICalls must open with the
 * plan-details task pending, and after AppActivity resumes the engine must get one getPlanDetails
 * call.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.ui.DialogActivityAPICalls;
import org.junit.Test;

/** The start; it is also the README's start command. */
public class AppStartTest extends AppTestCase {

	@Test
	public void launcherStartsTheEngineAndFetchesTheStoredPlan() throws Exception {
		ApplicationConstant.setStoredUserId("11");
		ApplicationConstant.setPlanId("2");

		launch(null);

		String writablePath = ApplicationDao.getInstance().getWritablePath();
		assertEquals(context().getFilesDir().getPath() + "/", writablePath);
		SQLiteDatabase nodes = SQLiteDatabase.openDatabase(writablePath + "Nodes.db", null, SQLiteDatabase.OPEN_READONLY);
		Cursor tables = nodes.rawQuery("select name from sqlite_master where type = 'table' and name like 'table_%' order by name", null);
		assertEquals(2, tables.getCount());
		tables.moveToFirst();
		assertEquals("table_map", tables.getString(0));
		tables.moveToNext();
		assertEquals("table_node", tables.getString(0));
		nodes.close();
		System.out.println("writable path: " + writablePath + ", Nodes.db tables: table_map, table_node");

		assertTrue(next() instanceof DialogActivityAPICalls);
		assertEquals(ApplicationConstant.GetPlanDetails, ApplicationDao.getInstance().getTaskStatus());
		// The plan id stored at the top is the one that reaches the engine once AppActivity is
		// back in front.
		resumeApp();
		assertEquals("[getPlanDetails(2)]", engine().toString());
	}
}
