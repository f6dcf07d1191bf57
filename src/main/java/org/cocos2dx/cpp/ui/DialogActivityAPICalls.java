/*
 * Runs a network request for the stored user's plan details behind a non-cancellable progress
 * dialog and closes once an answer arrives. The activity passes itself to ServiceDelegate as the
 * ResponseHook. On success it marks the GetPlanDetails task in ApplicationDao. On error it only
 * logs. Both paths dismiss the dialog and finish.
 */
package org.cocos2dx.cpp.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.network.NetworkAvailability;
import org.cocos2dx.cpp.network.ServiceDelegate;
import org.cocos2dx.cpp.response.ResponseEntity;

public class DialogActivityAPICalls extends Activity implements ResponseEntity.ResponseHook {

	private ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NetworkAvailability netAvail = new NetworkAvailability(
				DialogActivityAPICalls.this);
		// With no network, the activity closes at once without sending a request or changing the
		// task status.
		if (netAvail.isNetworkAvailable()) {
			showProgress("Please wait..");
			ServiceDelegate.getInstance().getPlanDetails(
					DialogActivityAPICalls.this,
					ApplicationDao.getInstance().getUserId(),
					"getPlanDetails", "getPlanDetails");
		} else {
			finish();
		}
	}

	@Override
	public void onSuccessResponse(ResponseEntity responseEntity) {
		dismissProgress();

			// Only the success path records the task status; a failed request leaves the previous
			// status unchanged.
			ApplicationDao.getInstance().setTaskStatus(ApplicationConstant.GetPlanDetails);
			Log.d("Got plan", "Received plan from webservice");

		finish();
	}

	@Override
	public void onErrorResponse(ResponseEntity responseEntity) {
		dismissProgress();
			Log.d("Didn't get plan", "Failed to receive plan from webservice");
		finish();
	}
	
	public void showProgress(String msg) {
		pd = new ProgressDialog(
				DialogActivityAPICalls.this,android.app.AlertDialog.THEME_HOLO_LIGHT);
		pd.setMessage(msg);
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.show();
	}
	
	public void dismissProgress() {
		// The null check covers a response that arrives when no dialog was shown.
		if (pd != null && pd.isShowing())
			pd.dismiss();
	}
}
