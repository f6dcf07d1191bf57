/*
 * Offers one button that asks the server to cancel the Stripe subscription, with a progress dialog
 * while it waits. The activity is the response hook. Success shows a toast and asks AppActivity to
 * fetch the plan again for the stored user. An error shows a toast and keeps the screen open.
 */
package org.cocos2dx.cpp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalvoria.mindvector.R;

import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.network.ServiceDelegate;
import org.cocos2dx.cpp.response.ResponseEntity;

public class SettingsActivity extends Activity implements ResponseEntity.ResponseHook {

	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_settings);
		Button unsubscribe = (Button) findViewById(R.id.button_unsubscribe_stripe);
		unsubscribe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is not cancelable, so the button cannot be pressed again until a
				// reply dismisses the dialog.
				showProgress("Please wait...");
				ServiceDelegate.getInstance().unsubscribeStripeSubscription(SettingsActivity.this);
			}
		});
	}

	@Override
	public void onSuccessResponse(ResponseEntity responseEntity) {
		dismissProgress();
		Toast.makeText(SettingsActivity.this, "Your subscription has been cancelled.", Toast.LENGTH_LONG).show();
		// Refreshes the plan so the engine sees the cancelled subscription.
		AppActivity.getPlanDetail(ApplicationConstant.getStoredUserId());
	}

	@Override
	public void onErrorResponse(ResponseEntity responseEntity) {
		dismissProgress();
		Toast.makeText(SettingsActivity.this, "Unable to cancel the subscription, please try again", Toast.LENGTH_LONG).show();
	}

	public void showProgress(String msg) {
		pd = new ProgressDialog(SettingsActivity.this, AlertDialog.THEME_HOLO_LIGHT);
		pd.setMessage(msg);
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.show();
	}

	public void dismissProgress() {
		// No dialog, or one that is already closed, is left alone.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
}
