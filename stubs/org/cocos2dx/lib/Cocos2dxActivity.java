/*
 * Stand-in for the cocos2d-x engine's activity (the engine and the C++ game are not in this repo).
 * It does only the engine's start-up that the Java side relies on: the writable path is handed to
 * AppActivity, and the engine's database Nodes.db is created there from DBConstants' schema when
 * it is missing.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.io.File;

import org.cocos2dx.cpp.constant.DBConstants;
import org.cocos2dx.cpp.ui.AppActivity;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String writablePath = getFilesDir().getPath() + "/";
		AppActivity.saveWritablePathFromCocos2d(writablePath);
		File database = new File(writablePath + DBConstants.DATABASE_NAME);
		if (!database.exists()) {
			SQLiteDatabase nodes = SQLiteDatabase.openOrCreateDatabase(database, null);
			nodes.execSQL(DBConstants.CREATE_TABLE_MAP);
			nodes.execSQL(DBConstants.CREATE_TABLE_NODE);
			nodes.close();
		}
	}
}
