/*
 * Drives the cloud-map flows through AppActivity's static entry points against the test web
 * service. The tests list a user's maps in ListAllMapsActivityDialog, pick one so that it is
 * fetched and written as MyCloud.csv, and are asked before downloading the same map again. They
 * also check the empty list for a user without maps and upload a map string that then heads the
 * list. Each flow ends by resuming AppActivity and reading the engine calls it recorded.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvoria.mindvector.R;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.cocos2dx.cpp.beans.MapListBean;
import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.ui.AppActivity;
import org.cocos2dx.cpp.ui.ListAllMapsActivityDialog;
import org.cocos2dx.cpp.ui.UploadMapData;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Cloud maps listed and downloaded as CSV, and a map uploaded. */
public class CloudMapsTest extends AppTestCase {

	/**
	 * Asks AppActivity for the user's map list and opens the dialog it started; the returned list
	 * view's context is that dialog, which the tests use to check whether it is finishing.
	 */
	private ListView mapList(String userId) throws Exception {
		AppActivity.getMapList(userId);
		ListAllMapsActivityDialog dialog = next();
		return dialog.findViewById(R.id.mapList);
	}

	/**
	 * Reads a row's title by asking the adapter for that position's view directly rather than from
	 * a laid-out list.
	 */
	private static String title(ListView rows, int position) {
		return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.mapTittle)).getText().toString();
	}

	@Test
	public void pickedCloudMapBecomesOutlinedCsvForTheEngine() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch(null);
		ListView rows = mapList("11");
		assertEquals("Project ideas", title(rows, 0));
		assertEquals("Holiday plan", title(rows, 1));

		// Idling lets the fetch's posted result run on the main looper before the task status and
		// the CSV file are read.
		rows.performItemClick(null, 0, 0);
		idle();
		assertEquals(ApplicationConstant.GetMapDataCompleted, ApplicationDao.getInstance().getTaskStatus());
		assertTrue(((ListAllMapsActivityDialog) rows.getContext()).isFinishing());
		assertEquals(String.join("\n",
				"ID,Items,Notes,Link,Color,Icon,IconCategoryId,Angle,Percentage,FromWeb",
				"1,Project ideas,,,1,-1,0,0,0,4",
				"1.1,Mobile app,Android first,,2,1,0,30,25,4",
				"1.2,Website,,https://www.example.com/,3,-1,0,210,0,4",
				"1.1.1,Offline sync,,,2,-1,0,15,10,4",
				"CSV_END"),
				String.join("\n", Files.readAllLines(Paths.get(ApplicationDao.getInstance().getWritablePath(), "MyCloud.csv"))));
		resumeApp();
		// The engine is asked whether map 102 is already stored before the CSV is handed over with
		// that same id.
		assertEquals("[checkMapAlreadyPresentInDatabase(102), csvCreatedFromMVCloudData(102, 2, 2, 4, 2)]", engine().toString());

		// Picking the same map a second time shows the download_map alert and keeps the dialog
		// open instead of finishing it.
		rows = mapList("11");
		rows.performItemClick(null, 0, 0);
		idle();
		assertEquals(rows.getContext().getString(R.string.download_map),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(((ListAllMapsActivityDialog) rows.getContext()).isFinishing());
	}

	@Test
	public void userWithoutMapsIsToldSo() throws Exception {
		launch(null);
		ListView rows = mapList("12");
		assertEquals("No maps found", toast());
		assertTrue(((ListAllMapsActivityDialog) rows.getContext()).isFinishing());
	}

	@Test
	public void uploadedMapGetsACloudIdAndIsListed() throws Exception {
		ApplicationConstant.setStoredUserId("11");
		launch(null);
		String map = "[{\"node_id\":\"0\",\"parent_id\":\"-1\",\"level_id\":\"0\",\"node_name\":\"Reading list\"},"
				+ "{\"node_id\":\"1\",\"parent_id\":\"0\",\"level_id\":\"1\",\"node_name\":\"Novels\"}]";
		// The upload argument is '#'-separated with the map JSON as one field; the listed bean
		// shows 3, 5 and 6 coming back as bgcolor, themeid and linetype, and the engine gets 7
		// with the new cloud id 103.
		AppActivity.saveMapToMVCloud("x#7#0#5#6#1#" + map + "#3");
		UploadMapData upload = next();
		assertTrue(upload.isFinishing());
		resumeApp();
		assertEquals("[mapDataUploadedToMVCloud(103, 7)]", engine().toString());

		MapListBean listed = (MapListBean) mapList("11").getItemAtPosition(0);
		assertEquals("103 Reading list 3 5 6", listed.map_id + " " + listed.map_title + " " + listed.bgcolor + " " + listed.themeid + " " + listed.linetype);
	}
}
