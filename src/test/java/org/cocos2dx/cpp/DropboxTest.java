/*
 * Tests sharing maps to Dropbox and opening them from it, with the account's root set by the
 * dropbox.folder property in the base class. The first share only signs in and stores the token
 * pair in the dropbox_prefs preferences. The second share writes Trip.csv under MindJot with the
 * header's ID quoted. Picking a CSV in the download list copies it into MyCloud.csv and hands it
 * to the engine as an outside CSV.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.dropbox.client2.DropboxAPI;
import com.jalvoria.mindvector.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.ui.AppActivity;
import org.junit.Test;

/** Maps shared to and opened from the app's Dropbox folder /MindJot/. */
public class DropboxTest extends AppTestCase {

	private static final String CSV = "ID,Items\n1,Trip\n";

	private File mindJot() {
		return new File(dropboxFolder.getRoot(), "MindJot");
	}

	@Test
	public void firstShareSignsInAndTheNextUploads() throws Exception {
		launch(null);
		// AppActivity keeps the sign-in in a static flag, which an earlier test in this JVM may have set.
		Field loggedIn = AppActivity.class.getDeclaredField("isLoginDropBox");
		loggedIn.setAccessible(true);
		loggedIn.set(null, false);

		AppActivity.shareWithDropBox(CSV, "Trip", 2);
		// Before sign-in nothing is written; the sign-in completes only when AppActivity comes
		// back to the front.
		assertFalse(new File(mindJot(), "Trip.csv").exists());
		resumeApp();
		SharedPreferences tokens = context().getSharedPreferences("dropbox_prefs", 0);
		assertNotNull(tokens.getString("YOUR_DROPBOX_APP_KEY", null));
		assertNotNull(tokens.getString("YOUR_DROPBOX_APP_SECRET", null));

		AppActivity.shareWithDropBox(CSV, "Trip", 2);
		// Only the header's leading ID is quoted; the data rows are written as given.
		assertEquals("\"ID\",Items\n1,Trip\n",
				new String(Files.readAllBytes(new File(mindJot(), "Trip.csv").toPath()), StandardCharsets.UTF_8));
		// The upload's toast is posted to the main looper, so it shows only after idling.
		idle();
		assertEquals("Trip.csv uploaded to Dropbox", toast());
	}

	@Test
	public void csvPickedInDropboxOpensInTheEngine() throws Exception {
		launch(null);
		mindJot().mkdirs();
		Files.write(new File(mindJot(), "Trip.csv").toPath(), CSV.getBytes(StandardCharsets.UTF_8));

		AppActivity.dropBox();
		Activity download = next();
		ListView files = download.findViewById(R.id.lvDropboxDownloadFilesList);
		assertEquals(1, files.getAdapter().getCount());
		assertEquals("Trip.csv", ((DropboxAPI.Entry) files.getAdapter().getItem(0)).fileName());
		// The click passes the adapter's view for position 0, as a tap on the first file would.
		files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
		idle();

		File myCloud = new File(ApplicationDao.getInstance().getWritablePath(), "MyCloud.csv");
		assertEquals(CSV, new String(Files.readAllBytes(myCloud.toPath()), StandardCharsets.UTF_8));
		assertEquals(ApplicationConstant.GetCSVDATACOMPLETED, ApplicationDao.getInstance().getTaskStatus());
		assertTrue(download.isFinishing());
		resumeApp();
		assertEquals("[csvCreatedFromOutside()]", engine().toString());
	}
}
