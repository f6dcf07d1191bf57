/*
 * Collects a user name and password, sends them to ServiceDelegate.login, and on success stores
 * the returned login details in ApplicationDao and ApplicationConstant before finishing with the
 * LoginCompleted task status. Blank fields are tinted red and no request is sent. Typing non-blank
 * text restores the default tint. Failures are reported according to the account activation state
 * held in ApplicationDao. Back sets the task status to 0 and finishes; the register button opens
 * RegistrationActivity and closes this dialog.
 */
package org.cocos2dx.cpp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvoria.mindvector.R;

import org.cocos2dx.cpp.beans.LoginBean;
import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.network.ServiceDelegate;
import org.cocos2dx.cpp.response.ResponseEntity;

public class LoginActivityDialog extends Activity implements ResponseEntity.ResponseHook{


	
	private EditText usrName;
	private EditText passWord;
	private Button submit;
	private Button register;
	private ProgressDialog pd;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);		
		// Touching outside does not close the dialog, so the user leaves only through back,
		// register or a successful login.
		setFinishOnTouchOutside(false);
		init();
	}
	
	@Override
	public void onBackPressed() {
		// Back records task status 0 instead of LoginCompleted before closing.
		ApplicationDao.getInstance().setTaskStatus(0);		
		finish();		
	}	
	
	private void init(){
		register = (Button)findViewById(R.id.register);
		register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivityDialog.this, RegistrationActivity.class));
				// This dialog closes as registration opens, so returning from registration does
				// not come back here.
				finish();
			}
		});
		usrName = (EditText)findViewById(R.id.userName);
		usrName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {				
				// The tint returns to default only once non-blank text is typed; clearing the
				// field again does not turn it red.
				if(s.toString().trim().length()>0){
					usrName.getBackground().setColorFilter(getResources().getColor(R.color.default_edittext), PorterDuff.Mode.SRC_ATOP);
				}
			}
		});
		passWord = (EditText)findViewById(R.id.passWord);
		passWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {				
				if(s.toString().trim().length()>0){
					passWord.getBackground().setColorFilter(getResources().getColor(R.color.default_edittext), PorterDuff.Mode.SRC_ATOP);
				}
			}
		});
		submit = (Button)findViewById(R.id.login);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The user name is checked first, so with both fields blank only the user name is
				// tinted red.
				if((usrName.getText().toString().trim().length())>0){
					if(passWord.getText().toString().trim().length()>0){
						showProgress("Please wait...");
						// Both values are trimmed before sending, matching the blank checks above.
						ServiceDelegate.getInstance().login(LoginActivityDialog.this, usrName.getText().toString().trim(), passWord.getText().toString().trim(),"authenticateUser","MindVectorWebserviceServerPostgres.php?wsdl");	
					}else{
						showAlert(1);
					}
				}else{
					showAlert(0);
				}
			}
		});
	}
	
	/**
	 * An argument of 0 marks the user name; any other value marks the password.
	 */
	private void showAlert(int inputBlank){
		if(inputBlank==0){
			usrName.getBackground().setColorFilter(getResources().getColor(R.color.red_color), PorterDuff.Mode.SRC_ATOP);
		}else{
			passWord.getBackground().setColorFilter(getResources().getColor(R.color.red_color), PorterDuff.Mode.SRC_ATOP);
		}
		Toast.makeText(LoginActivityDialog.this, "All field required.", Toast.LENGTH_LONG).show();		
	}

	@Override
	public void onSuccessResponse(ResponseEntity responseEntity) {
		dismissProgress();
		// Only the login response is handled. A missing bean shows a warning and leaves
		// the dialog open, without LoginCompleted.
		if(responseEntity.getRequestType() == ResponseEntity.REQUEST_LOGIN){
			if(responseEntity.getBaseVO() != null){				
				ApplicationDao.getInstance().setLoginDetails((LoginBean)responseEntity.getBaseVO());				
				// The user id is copied both into ApplicationDao and into ApplicationConstant,
				// along with the plan id and full name.
				ApplicationDao.getInstance().setUserId(ApplicationDao.getInstance().getLoginDetails().user_id);
				ApplicationConstant.setStoredUserId(ApplicationDao.getInstance().getLoginDetails().user_id);
				ApplicationConstant.setPlanId(ApplicationDao.getInstance().getLoginDetails().plan_id);
				ApplicationConstant.setUsername(ApplicationDao.getInstance().getLoginDetails().userFullName);
			}else{
				Toast.makeText(LoginActivityDialog.this, "LoginBean not received!!!", Toast.LENGTH_LONG).show();				
				return;
			}
			Toast.makeText(LoginActivityDialog.this, "Login successfull", Toast.LENGTH_LONG).show();
			// LoginCompleted is set only on this path; a missing bean returns above without it.
			ApplicationDao.getInstance().setTaskStatus(ApplicationConstant.LoginCompleted);
			finish();
		}
	}

	@Override
	public void onErrorResponse(ResponseEntity responseEntity) {
		dismissProgress();
		// If the activation state matches neither constant, the progress dialog closes and no
		// message is shown.
		if(ApplicationDao.getInstance().getAccountActivated() == ApplicationConstant.AccountActivated){
			usrName.getBackground().setColorFilter(getResources().getColor(R.color.red_color), PorterDuff.Mode.SRC_ATOP);
			passWord.getBackground().setColorFilter(getResources().getColor(R.color.red_color), PorterDuff.Mode.SRC_ATOP);
			Toast.makeText(LoginActivityDialog.this, "Invalid User Name or Password", Toast.LENGTH_LONG).show();
		}else if(ApplicationDao.getInstance().getAccountActivated() == ApplicationConstant.AccountNotActivated) {
			// The OK button only closes the alert, leaving the login form open for another try.
			new AlertDialog.Builder(LoginActivityDialog.this)
				.setTitle("Account activation pending")
				.setMessage("Please activate your account from activation mail sent")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
			.setIcon(android.R.drawable.ic_dialog_alert)
			.show();
		}
	}	
	
	public void showProgress(String msg) {
		// A new dialog replaces pd on each submit; it is not cancelable, so it stays until a
		// response callback dismisses it.
		pd = new ProgressDialog(LoginActivityDialog.this,AlertDialog.THEME_HOLO_LIGHT);
		pd.setMessage(msg);
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.show();
	}

	public void dismissProgress() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
}
