/*
 * Collects first name, last name, email and password, checks that none is blank, and sends them as
 * one pipe-joined string to the registration service. A progress dialog shows while it waits. The
 * activity is the response hook. A reply of digits only marks registration complete in the task
 * status and closes the screen, while any other reply is shown as a toast and the form stays open.
 * A network error also keeps the form open for another try.
 */
package org.cocos2dx.cpp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvoria.mindvector.R;

import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.network.ServiceDelegate;
import org.cocos2dx.cpp.response.ResponseEntity;

public class RegistrationActivity extends Activity implements ResponseEntity.ResponseHook {

	private EditText firstName;
	private EditText lastName;
	private EditText email;
	private EditText password;
	private ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		// A touch outside the window does not close it, so the form is left only through close or
		// a finished registration.
		setFinishOnTouchOutside(false);
		init();
	}

	private void init() {
		firstName = (EditText) findViewById(R.id.first_name);
		lastName = (EditText) findViewById(R.id.last_name);
		email = (EditText) findViewById(R.id.txtEmailAddress);
		password = (EditText) findViewById(R.id.txtPassword);
		Button register = (Button) findViewById(R.id.btnRegister);
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText[] fields = { firstName, lastName, email, password };
				// Fields are checked in on-screen order, and only the first blank one is flagged.
				// Text made only of spaces counts as blank because it is trimmed first.
				for (EditText field : fields) {
					if (field.getText().toString().trim().length() == 0) {
						showAlert(field);
						return;
					}
				}
				showProgress("Please wait...");
				String data = firstName.getText().toString().trim() + "|"
						+ lastName.getText().toString().trim() + "|"
						+ email.getText().toString().trim() + "|"
						+ password.getText().toString().trim();
				ServiceDelegate.getInstance().register(RegistrationActivity.this, data,
						"registerUser", "registerUser");
			}
		});
		Button close = (Button) findViewById(R.id.closeRegistration);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Tints only the given (first blank) field.
	 */
	private void showAlert(EditText blankField) {
		blankField.getBackground().setColorFilter(getResources().getColor(R.color.red_color), PorterDuff.Mode.SRC_ATOP);
		Toast.makeText(RegistrationActivity.this, "All field required.", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSuccessResponse(ResponseEntity responseEntity) {
		dismissProgress();
		// The reply text is read from ApplicationDao, where the service leaves it, not from the
		// response entity.
		String reply = ApplicationDao.getInstance().getRegistrationResponse();
		// The server answers with the new user's id; any other text is its error message.
		if (reply.matches("\\d+")) {
			ApplicationDao.getInstance().setTaskStatus(ApplicationConstant.RegistrationCompleted);
			Toast.makeText(RegistrationActivity.this, "Registered, please check your mail to activate your account.", Toast.LENGTH_LONG).show();
			finish();
		} else {
			Toast.makeText(RegistrationActivity.this, reply, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onErrorResponse(ResponseEntity responseEntity) {
		dismissProgress();
		Toast.makeText(RegistrationActivity.this, "Registration failed, please try again", Toast.LENGTH_LONG).show();
	}

	public void showProgress(String msg) {
		// Each call creates a new dialog and keeps only the latest one in pd, so dismissProgress
		// closes just that one.
		pd = new ProgressDialog(RegistrationActivity.this, AlertDialog.THEME_HOLO_LIGHT);
		pd.setMessage(msg);
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.show();
	}

	public void dismissProgress() {
		// Skips the dismiss when no dialog was ever shown or the last one is already closed.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
}
