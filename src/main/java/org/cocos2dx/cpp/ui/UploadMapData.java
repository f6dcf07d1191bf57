/*
 * Checks for a network, then sends the map fields from the launching intent to the cloud upload
 * service. A progress dialog that cannot be cancelled shows while it waits. With no network, or
 * after an error reply, it shows a toast, resets the task status to 0 and closes. On success it
 * only closes.
 */
package org.cocos2dx.cpp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.network.NetworkAvailability;
import org.cocos2dx.cpp.network.ServiceDelegate;
import org.cocos2dx.cpp.response.ResponseEntity;

/**
 * Screen with no layout that uploads a map to the cloud. On success the task status set by the
 * caller (UPLOAD_MAP_DATA) is left in place, so AppActivity's onResume passes the new cloud id on.
 */
public class UploadMapData extends Activity implements ResponseEntity.ResponseHook {

	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NetworkAvailability netAvail = new NetworkAvailability(UploadMapData.this);
		if (!netAvail.isNetworkAvailable()) {
			Toast.makeText(UploadMapData.this, "No network connection available", Toast.LENGTH_LONG).show();
			// Resetting the status to 0 keeps the caller's UPLOAD_MAP_DATA from being acted on
			// later as if the upload had worked.
			ApplicationDao.getInstance().setTaskStatus(0);
			finish();
			return;
		}
		Intent intent = getIntent();
		showProgress("Saving map, please wait..");
		// Every map field arrives as a string extra, and any missing extra is passed on as null.
		ServiceDelegate.getInstance().uploadMapData(UploadMapData.this, "uploadMapData",
				intent.getStringExtra("map_id"), intent.getStringExtra("mapString"),
				intent.getStringExtra("isNewMap"), intent.getStringExtra("themeId"),
				intent.getStringExtra("lineType"), intent.getStringExtra("bgColorID"),
				intent.getStringExtra("isOpenedBy"), "uploadMapData");
	}

	@Override
	public void onSuccessResponse(ResponseEntity responseEntity) {
		dismissProgress();
		finish();
	}

	@Override
	public void onErrorResponse(ResponseEntity responseEntity) {
		dismissProgress();
		Toast.makeText(UploadMapData.this, "Unable to save map to cloud", Toast.LENGTH_LONG).show();
		ApplicationDao.getInstance().setTaskStatus(0);
		finish();
	}

	public void showProgress(String msg) {
		pd = new ProgressDialog(UploadMapData.this, AlertDialog.THEME_HOLO_LIGHT);
		pd.setMessage(msg);
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.show();
	}

	public void dismissProgress() {
		// Skips the dismiss when no dialog was shown or it is already dismissed.
		if (pd != null && pd.isShowing())
			pd.dismiss();
	}
}
