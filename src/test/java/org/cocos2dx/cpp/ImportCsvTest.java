/*
 * Tests a CSV that arrives at launch as a VIEW intent's content URI. Its bytes are copied into
 * MyCloud.csv, ApplicationDao gets cloud id 1 and background string 10, and the engine is told
 * once through csvCreatedFromOutside. An attachment whose stream fails on read must leave the
 * engine with no call at all.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.ui.AppActivity;
import org.junit.Test;

/** A CSV opened from mail or a file manager becomes the map the engine opens. */
public class ImportCsvTest extends AppTestCase {

	@Test
	public void csvOpenedFromMailIsImportedOnce() throws Exception {
		String csv = "ID,Items\n1,Trip\n1.1,Tickets\n";
		Uri attachment = Uri.parse("content://com.android.email.attachmentprovider/1/2/RAW");
		shadowOf(context().getContentResolver()).registerInputStream(attachment,
				new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8)));

		launch(new Intent(Intent.ACTION_VIEW, attachment));

		File myCloud = new File(ApplicationDao.getInstance().getWritablePath(), "MyCloud.csv");
		assertEquals(csv, new String(Files.readAllBytes(myCloud.toPath()), StandardCharsets.UTF_8));
		assertEquals("1", ApplicationDao.getInstance().getMVCloudID());
		assertEquals("10", ApplicationDao.getInstance().getImportedMapBGIDString());
		assertEquals("[csvCreatedFromOutside()]", engine().toString());

		// A further check in the same state adds one engine call; once GetImage is the task
		// status, the check adds none and resets the status to 0.
		AppActivity.checkPlanImportedFromMail();
		assertEquals(2, engine().size());
		ApplicationDao.getInstance().setTaskStatus(ApplicationConstant.GetImage);
		AppActivity.checkPlanImportedFromMail();
		assertEquals(2, engine().size());
		assertEquals(0, ApplicationDao.getInstance().getTaskStatus());
	}

	@Test
	public void attachmentThatCannotBeReadReachesNoEngineImport() throws Exception {
		Uri attachment = Uri.parse("content://com.android.email.attachmentprovider/1/3/RAW");
		// The stream throws on its first read, so copying the attachment fails at once.
		shadowOf(context().getContentResolver()).registerInputStream(attachment, new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("attachment is gone");
			}
		});

		launch(new Intent(Intent.ACTION_VIEW, attachment));
		AppActivity.checkPlanImportedFromMail();

		assertEquals("[]", engine().toString());
	}
}
