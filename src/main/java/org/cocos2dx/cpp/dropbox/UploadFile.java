/*
 * Streams one local file to Dropbox on a background thread and overwrites any file already at that
 * path, then shows a toast on the UI thread. The target path is the folder joined to the file name
 * with no separator. For example, "/MindJot/" and "a.csv" give "/MindJot/a.csv".
 */
package org.cocos2dx.cpp.dropbox;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;

import java.io.File;
import java.io.FileInputStream;

/**
 * Uploads one local file into a Dropbox folder, replacing a file of the same name, and toasts the
 * outcome.
 */
public class UploadFile extends AsyncTask<Void, Void, Boolean> {

	private Context context;
	private DropboxAPI<?> api;
	private String folder;
	private File file;

	public UploadFile(Context context, DropboxAPI<?> api, String folder, File file) {
		this.context = context;
		this.api = api;
		this.folder = folder;
		this.file = file;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			FileInputStream stream = new FileInputStream(file);
			try {
				api.putFileOverwrite(folder + file.getName(), stream, file.length());
			} finally {
				// Closing in finally releases the file even when the upload throws. Any exception,
				// including one from opening the file, becomes a false result.
				stream.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean uploaded) {
		if (uploaded) {
			Toast.makeText(context, file.getName() + " uploaded to Dropbox", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "Unable to upload " + file.getName() + " to Dropbox", Toast.LENGTH_SHORT).show();
		}
	}
}
