package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.jalvoria.mindvector.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.ui.AppActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Node pictures picked, stored in Nodes.db, written as PNG, removed, copied and
 * shown. Robolectric's default graphics mode here is LEGACY: a bitmap decoded from a stream does not
 * get the PNG's real size, so the tests check rows, files and the thumbnail's size.
 */
public class NodePictureTest extends AppTestCase {

	private static SQLiteDatabase nodes() {
		return SQLiteDatabase.openDatabase(ApplicationDao.getInstance().getWritablePath() + "Nodes.db", null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/** The engine's rows: nodes 5 and 6 of map 102, node 5 with the given picture. */
	private static void insertNodes(byte[] picture) {
		SQLiteDatabase db = nodes();
		db.execSQL("insert into table_node(node_id, root_id, node_image, node_image_big) values (5, 102, ?, ?)",
				new Object[] { picture, picture });
		db.execSQL("insert into table_node(node_id, root_id) values (6, 102)");
		db.close();
	}

	/** node_image and node_image_big of a node of map 102. */
	private static byte[][] blobs(int node) {
		SQLiteDatabase db = nodes();
		Cursor row = db.rawQuery("select node_image, node_image_big from table_node where root_id = 102 and node_id = "
				+ node, null);
		row.moveToFirst();
		byte[][] blobs = { row.getBlob(0), row.getBlob(1) };
		row.close();
		db.close();
		return blobs;
	}

	/** getImage(key) from the engine, then a click on the menu's item; gives the menu's activity. */
	private Activity pick(String key, int item) throws Exception {
		AppActivity.getImage(key);
		Activity dialog = next();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return dialog;
	}

	@Test
	public void galleryAndCameraPicturesAreStoredAndReachTheEngine() throws Exception {
		launch(null);
		insertNodes(null);

		Activity dialog = pick("5,102,0", 1);
		IntentForResult chooser = shadowOf(dialog).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(dialog.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
		shadowOf(dialog).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

		byte[][] stored = blobs(5);
		assertEquals(115, BitmapFactory.decodeByteArray(stored[0], 0, stored[0].length).getWidth());
		assertNotNull(stored[1]);
		assertTrue(new File(ApplicationDao.getInstance().getWritablePath(), "MindTreeGalleryImage5.png").exists());
		assertTrue(dialog.isFinishing());
		assertEquals(ApplicationConstant.GetImage, ApplicationDao.getInstance().getTaskStatus());
		resumeApp();
		assertEquals("[imageSavedToLocalPath(MindTreeGalleryImage5.png)]", engine().toString());

		dialog = pick("6,102,0", 0);
		IntentForResult camera = shadowOf(dialog).getNextStartedActivityForResult();
		File photo = new File(Environment.getExternalStorageDirectory(), "mv.png");
		assertEquals(Uri.fromFile(photo), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Files.write(photo.toPath(), png());
		shadowOf(dialog).receiveResult(camera.intent, Activity.RESULT_OK, null);

		assertNotNull(blobs(6)[0]);
		assertNotNull(blobs(6)[1]);
		resumeApp();
		assertEquals("imageSavedToLocalPath(MindTreeGalleryImage6.png)", engine().get(1));
	}

	@Test
	public void menuHasDeleteOnlyForAPictureAndDeleteClearsIt() throws Exception {
		launch(null);
		insertNodes(png());

		Activity dialog = pick("5,102,0", 2);
		assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		assertEquals("Cancel", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[2]);
		assertEquals(0, ApplicationDao.getInstance().getTaskStatus());
		assertTrue(dialog.isFinishing());

		dialog = pick("5,102,1", 2);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete", shadowOf(menu).getItems()[2]);
		assertEquals(4, shadowOf(menu).getItems().length);
		assertEquals(ApplicationConstant.RemoveNodeImage, ApplicationDao.getInstance().getTaskStatus());
		assertTrue(dialog.isFinishing());
		resumeApp();
		SQLiteDatabase db = nodes();
		assertEquals("NULL", DatabaseUtils.stringForQuery(db, "select node_image from table_node where node_id = 5", null));
		db.close();
		assertEquals("[removeNodeImage()]", engine().toString());
	}

	@Test
	public void storedPictureIsSavedCopiedAndShownBig() throws Exception {
		launch(null);
		insertNodes(png());
		File saved = new File(ApplicationDao.getInstance().getWritablePath(), "MindTreeGalleryImage5.png");

		AppActivity.getImageFromDBAndSavetoLocal("5,102");
		assertTrue(saved.exists());
		assertEquals("[imageSavedToLocalPath(MindTreeGalleryImage)]", engine().toString());
		AppActivity.getImageFromDBAndSavetoLocal("6,102");
		assertEquals(1, engine().size());

		AppActivity.copyNodeImage(5, 6);
		assertArrayEquals(blobs(5)[0], blobs(6)[0]);
		assertArrayEquals(blobs(5)[1], blobs(6)[1]);

		AppActivity.getBigImageFromDBAndShow("5,102");
		Activity big = next();
		ImageView image = big.findViewById(R.id.imageview);
		assertNotNull(image.getDrawable());
		image.performClick();
		assertTrue(big.isFinishing());
	}
}
