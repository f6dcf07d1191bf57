/*
 * Lets the user walk the Dropbox folders from /MindJot/ downward and pick a CSV file, which is
 * saved over MyCloud.csv in the app's writable path. Listing and downloading each run on a
 * background task using the shared API held by BaseActivity, so that API must be set before this
 * screen opens. If the session is not linked, onCreate starts Dropbox sign-in, and onResume
 * completes it and lists the folder when the user returns. A successful download sets the task
 * status to GetCSVDATACOMPLETED and closes, leaving the import to whatever reads that status.
 */
package org.cocos2dx.cpp.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.jalvoria.mindvector.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;

/**
 * Browses the app's Dropbox folder and imports a chosen CSV file as the map to open.
 */
public class DropboxDownload extends Activity {

	private static final String DROPBOX_FILE_DIR = "/MindJot/";
	private static final String CSV_FILE_NAME = "MyCloud.csv";

	private ListView filesList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dropboxdownload);
		filesList = (ListView) findViewById(R.id.lvDropboxDownloadFilesList);
		filesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A folder tap replaces the list with that folder's contents. A file is downloaded
				// only if its name ends in .csv, checked case-insensitively, so "Map.CSV" passes
				// and "map.txt" is refused with a toast.
				DropboxAPI.Entry entry = (DropboxAPI.Entry) parent.getItemAtPosition(position);
				if (entry.isDir) {
					listFolder(entry.path);
				} else if (entry.fileName().toLowerCase().endsWith(".csv")) {
					download(entry.path);
				} else {
					Toast.makeText(DropboxDownload.this, "Only CSV files can be opened", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Listing waits for a linked session. Otherwise authentication takes the user away from
		// this screen, and the listing happens in onResume instead.
		if (!BaseActivity.mApi.getSession().isLinked()) {
			BaseActivity.mApi.getSession().startAuthentication(this);
		} else {
			listFolder(DROPBOX_FILE_DIR);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AndroidAuthSession session = BaseActivity.mApi.getSession();
		// This check runs on every resume, including the one after sign-in returns. Completing the
		// authentication there sets up the session before the first listing uses it.
		if (session.authenticationSuccessful()) {
			try {
				session.finishAuthentication();
				listFolder(DROPBOX_FILE_DIR);
			} catch (IllegalStateException e) {
				Toast.makeText(this, "Error during Dropbox authentication", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	private void listFolder(final String path) {
		new AsyncTask<Void, Void, List<DropboxAPI.Entry>>() {

			@Override
			protected List<DropboxAPI.Entry> doInBackground(Void... params) {
				try {
					return BaseActivity.mApi.metadata(path).contents;
				} catch (Exception e) {
					e.printStackTrace();
					// Null stands for any failure, so onPostExecute can tell a failure apart from
					// an empty folder, which still shows an empty list.
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<DropboxAPI.Entry> entries) {
				if (entries == null) {
					Toast.makeText(DropboxDownload.this, "Unable to list " + path + " on Dropbox", Toast.LENGTH_LONG).show();
				} else {
					filesList.setAdapter(new ArrayAdapter<DropboxAPI.Entry>(DropboxDownload.this,
							R.layout.downloadfileinflater, entries) {

						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							// Rows are recycled, so both icons and the name are set for every row
							// and a reused view always shows its current entry.
							if (convertView == null) {
								convertView = LayoutInflater.from(getContext()).inflate(
										R.layout.downloadfileinflater, parent, false);
							}
							DropboxAPI.Entry entry = getItem(position);
							((ImageView) convertView.findViewById(R.id.ivImageFolderOrFile)).setImageResource(
									entry.isDir ? R.drawable.dropboxdiricon : R.drawable.fileicon);
							((TextView) convertView.findViewById(R.id.tvDownloadFileFileName)).setText(entry.fileName());
							((ImageView) convertView.findViewById(R.id.ivImageDownloadOrBrowableDir)).setImageResource(
									entry.isDir ? R.drawable.browsedirectoryicon : R.drawable.downloadicon);
							return convertView;
						}
					});
				}
			}
		}.execute();
	}

	private void download(final String path) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				String dir = ApplicationDao.getInstance().getWritablePath();
				// Without a writable path nothing is written, and the screen stays open with the
				// failure toast.
				if (dir == null) {
					return false;
				}
				try {
					// The result of mkdirs is ignored. If the folder still cannot be written, the
					// stream fails and the task returns false.
					new File(dir).mkdirs();
					FileOutputStream out = new FileOutputStream(dir + CSV_FILE_NAME);
					try {
						BaseActivity.mApi.getFile(path, out);
					} finally {
						out.close();
					}
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean downloaded) {
				if (downloaded) {
					// Same fixed values as a map imported from a mail attachment.
					ApplicationDao.getInstance().setMVCloudID("1");
					ApplicationDao.getInstance().setImportedMapBGIDString("10");
					// The status is set last, after the cloud and background ids, so anything
					// reading it finds those ids already in place.
					ApplicationDao.getInstance().setTaskStatus(ApplicationConstant.GetCSVDATACOMPLETED);
					finish();
				} else {
					Toast.makeText(DropboxDownload.this, "Unable to download " + path + " from Dropbox", Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}
}
