/*
 * Opens the email chooser with a pre-filled feedback message and finishes immediately, so the
 * activity shows no screen of its own.
 */
package org.cocos2dx.cpp.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

public class MailActivityDialog extends Activity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String header = "--------Please type above this line--------";
		String body = "Your feedback & suggestions will help developers to improve the app and debug the issues";
		String currentOS = android.os.Build.VERSION.RELEASE;
		String deviceName = android.os.Build.DEVICE;
		String deviceModel = android.os.Build.MODEL;
		String product = android.os.Build.PRODUCT;
		PackageInfo pInfo = null;
		try {
			// If the package lookup fails, pInfo stays null and the version is left out of the
			// message.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = null;
		StringBuilder feedbackMessage = new StringBuilder();
		// The leading blank lines give room for the user to type above the separator line.
		feedbackMessage.append("\n\n\n\n\n\n\n\n\n\n");
		feedbackMessage.append(header).append("\n");
		feedbackMessage.append(body).append("\n");
		feedbackMessage.append("Mind Vector ");
		if (pInfo != null) {
			version = pInfo.versionName;
			feedbackMessage.append(version);
		}
		// Android release, device, model and product follow the version on one line.
		feedbackMessage.append(" Android Version ")
				.append(currentOS).append(" Device Info ").append(deviceName);
		feedbackMessage.append(" " +deviceModel);
		feedbackMessage.append(" " +product);
		// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "feedback@support.example", null));
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Mind Vector Support");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, feedbackMessage.toString());
		startActivity(Intent.createChooser(emailIntent,"Send email To MindVector Team..."));
		// Finishing right after starting the chooser removes this empty activity from the back
		// stack.
		finish();
	}
}
