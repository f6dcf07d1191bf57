package org.cocos2dx.cpp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;

import org.cocos2dx.cpp.dao.ApplicationDao;

/**
 * All DB reading writing operation related to IMAGES only
 */
public class DBUtil {

	/**
	 * get the image key , db path and save the image(byte array format)
	 * 
	 * @param imageFile
	 *            (bitmap to store)
	 * @param isSmall
	 *            (check the image dimension i.e. small or big)
	 */
	public static void saveImage(Bitmap imageFile, boolean isSmall) {
	
		// The target row comes from ApplicationDao: image key "0" writes the map row in table_map,
		// any other key writes that node in table_node, both scoped by the image root id.
		String imageKey;
		String dbPath;
		SQLiteDatabase sqliteDataBase = null;
		
		try {
		
			imageKey = ApplicationDao.getInstance().getImageKey();
			dbPath = ApplicationDao.getInstance().getWritablePath() + "Nodes.db";
			
			Log.d("saveImage()", "Image key : " + imageKey);
			
			// Each call opens and closes its own connection; on an exception the database is left
			// open and the task status is cleared, so no image is reported as saved.
			sqliteDataBase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
			ContentValues cv = new ContentValues();
			
			//determines the image dimension
			if(isSmall) {
				// Only the column matching the size is set, so the other image size is kept.
				cv.put("node_image",getBitmapAsByteArray(imageFile));
			}
			
			else {
				cv.put("node_image_big", getBitmapAsByteArray(imageFile));
			}
			
			//checks whether the content is ROOT NODE or child node
			// Image for root node of map
			if (imageKey.equals("0")) {
				sqliteDataBase.update("table_map", cv,
						"map_id=?",
						new String[] { ApplicationDao.getInstance()
								.getImageRootID() });
			} 
			
			// Image for child node
			else { 
				sqliteDataBase.update("table_node", cv,
						"node_id=? and root_id=?",
						new String[] { imageKey,ApplicationDao.getInstance().getImageRootID() });
			}
			
			sqliteDataBase.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationDao.getInstance().setTaskStatus(0);
		}
	}

	/**
	 * Remove the image by storing the text 'NULL' in the db
	 */
	public static void removeImage() {

		String imageKey;
		String dbPath;
		SQLiteDatabase sqliteDataBase = null;
		
		try {

			imageKey = ApplicationDao.getInstance().getImageKey();
			dbPath = ApplicationDao.getInstance().getWritablePath() + "Nodes.db";
			
			Log.d("removeImage()", "Image key : " + imageKey);
			sqliteDataBase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
			ContentValues cv = new ContentValues();
			
			// Replaces the small image with the text "NULL"
			cv.put("node_image", "NULL");
			
			// Image :: root node
			if (imageKey.equals("0")) {
				
				// removes the images from table_map (root node of map)
				sqliteDataBase.update("table_map", cv,
						"map_id=?",
						new String[] { ApplicationDao.getInstance()
								.getImageRootID() });
			} 
			
			else { // Child nodes
				
				// removes the images from table_node
				sqliteDataBase.update("table_node", cv,
						"node_id=? and root_id=?",
						new String[] { imageKey,
								ApplicationDao.getInstance().getImageRootID() });
			}
			sqliteDataBase.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Function to load the image
	 * 
	 * @param imageKey
	 *            image key (node ID, "0" for the root node of the map)
	 * @param isSmall
	 *            (small bitmap)
	 * @return bitmap of the image
	 */
	public static Bitmap getImageFromDatabase(String imageKey,boolean isSmall) {

		byte image[] = null;
		
		// Not wrapped in try, so a missing database or column throws to the caller.
		SQLiteDatabase sqliteDataBase = SQLiteDatabase.openDatabase(ApplicationDao
				.getInstance().getWritablePath()
				+ "Nodes.db", null, SQLiteDatabase.OPEN_READONLY);
		
		String query = "";
		String[] args;
		if (imageKey.equals("0")) {
			query = "select * from table_map where map_id = ?";
			args = new String[] { String.valueOf(ApplicationDao.getInstance().getImageRootID()) };

		} 
		
		else {
			query = "select * from table_node where node_id = ? and root_id = ?";
			args = new String[] { imageKey,
					String.valueOf(ApplicationDao.getInstance().getImageRootID()) };
		}
		
		Cursor cur = sqliteDataBase.rawQuery(query, args);
		int colIndexBlob;
		
		if(isSmall) {
			colIndexBlob = cur.getColumnIndex("node_image");
		}
		
		else {
			colIndexBlob = cur.getColumnIndex("node_image_big");
		}
		
		// If no row matches, image stays null and null is returned; closing the cursor twice is
		// harmless.
		if (cur.moveToFirst()) {
			image = cur.getBlob(colIndexBlob);
			cur.close();
		}
		cur.close();
		sqliteDataBase.close();
		return getPhoto(image);
	}

	/**
	 * Byte to bitmap image converter
	 * 
	 * @param image
	 *            (byte array of image)
	 * @return Bitmap
	 */
	public static Bitmap getPhoto(byte[] image) {
		// decodeByteArray returns null for data that is not a decodable image, such as the "NULL"
		// text.
		return (image != null) ? BitmapFactory.decodeByteArray(image, 0, image.length) : null;
	}

	/**
	 * Bitmap convert to byte array
	 * 
	 * @param bitmap
	 *            (loaded / selected image)
	 * @return byte[]
	 */
	public static byte[] getBitmapAsByteArray(Bitmap bitmap) {

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG,0/* ignored for PNG */,outputStream);
		return outputStream.toByteArray();
	}

	/**
	 * Copy the existing node image (full + small)
	 * 
	 * @param id_1
	 *            (existing from image)
	 * @param id_2
	 *            (new node)
	 */
	public static void copyNodeImage(int id_1, int id_2) {
	
		String str_query;
		String dbPath;
		SQLiteDatabase sqliteDataBase = null;
		
		try {
			
			// Ids are concatenated into the SQL, so the image root id must be numeric text for the
			// statement to parse. Both source and target rows are limited to the same root; with
			// no source row both columns become SQL NULL.
			str_query = "update table_node"
					+ " set "
					+ "node_image_big"
					+ "="
					+ "("
					+ "select node_image_big from "
					+ "table_node where "
					+ "node_id"
					+ "=" + id_1 + " and root_id="
					+ ApplicationDao.getInstance().getImageRootID()
					+ ")"
					+ ", "
					+ "node_image"
					+ "="
					+ "("
					+ "select node_image from "
					+ "table_node where "
					+ "node_id"
					+ "=" + id_1 + " and root_id="
					+ ApplicationDao.getInstance().getImageRootID()
					+ ")"
					+ " where ("
					+ "node_id"
					+ "="
					+ id_2
					+ " and "
					+ "root_id"
					+ "="
					+ ApplicationDao.getInstance().getImageRootID() + ")";
			
			Log.d("cocos2d-x debug info", "Query: " + str_query);
			dbPath = ApplicationDao.getInstance().getWritablePath() + "Nodes.db";

			sqliteDataBase = SQLiteDatabase.openDatabase(dbPath,null, SQLiteDatabase.OPEN_READWRITE);
			sqliteDataBase.execSQL(str_query);
			sqliteDataBase.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			if (sqliteDataBase != null)
				sqliteDataBase.close();
		}
	}
}
