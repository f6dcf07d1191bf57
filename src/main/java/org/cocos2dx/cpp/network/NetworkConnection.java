/*
 * Sends a prepared SOAP envelope to one fixed web-service endpoint on a background thread and
 * turns the reply into a callback. doPost starts an AsyncNetworkCall. Its doInBackground makes the
 * call and returns the raw reply string, or null. Its onPostExecute then picks a parser by the
 * request constant, stores parsed data in the ApplicationDao singleton and calls exactly one of
 * the hook's success or error methods. A null, empty or "html"-containing reply, or a request
 * constant the switch does not handle, ends in onErrorResponse.
 */
package org.cocos2dx.cpp.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.cocos2dx.cpp.beans.BaseBean;
import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.cocos2dx.cpp.exception.DataNotFoundException;
import org.cocos2dx.cpp.parser.LoginParser;
import org.cocos2dx.cpp.parser.MapDetailParser;
import org.cocos2dx.cpp.parser.MapListParser;
import org.cocos2dx.cpp.parser.PlanDetailParser;
import org.cocos2dx.cpp.response.ResponseEntity;
import org.json.JSONException;
import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NetworkConnection {

	public NetworkConnection(Context context) {
		this.context = context;
	}
	/**
	 * Held so the subscription branch of onPostExecute can hand it to generateNoteOnSD.
	 */
	private Context context;
	/**
	 * A new task is built for each call because an AsyncTask instance can run only once. This
	 * method returns before the reply arrives.
	 */
	public void doPost(SoapSerializationEnvelope envelope, ResponseEntity.ResponseHook responseHook, int requestEntity, String SOAP_ACTION) {

		AsyncNetworkCall asyncNetworkCall = new AsyncNetworkCall(envelope, responseHook, requestEntity, SOAP_ACTION);
		Log.d("Savemap", "async");
		asyncNetworkCall.execute();
		Log.d("Savemap", "Sent");
	}

	/**
	 * Holds one request's envelope, hook, request constant and SOAP action for the task's
	 * lifetime. As an inner class it reaches the enclosing instance's context and
	 * generateNoteOnSD.
	 */
	public class AsyncNetworkCall extends AsyncTask<Void, Void, String> {

		private HttpResponse response;
		SoapSerializationEnvelope envelope;
		private int requestEntity;
		/**
		 * Set by each switch branch in onPostExecute. It stays false for unhandled request
		 * constants, which routes them to onErrorResponse.
		 */
		private boolean success = false;
		private ResponseEntity.ResponseHook responseHook;
		String SOAP_ACTION;

		public AsyncNetworkCall(SoapSerializationEnvelope envelope, ResponseEntity.ResponseHook responseHook, int requestEntity, String SOAP_ACTION) {
			this.responseHook = responseHook;
			this.envelope = envelope;
			this.requestEntity = requestEntity;
			this.SOAP_ACTION = SOAP_ACTION;
		}

		@Override
		protected String doInBackground(Void... params) {
			// The endpoint is the same for every request; calls differ only by SOAP action and
			// envelope body.
			HttpTransportSE androidHttpTransport = new HttpTransportSE("http://www.service.example/WebserviceServerPostgres.php?wsdl");
			try {
				ArrayList<HeaderProperty> headerProperty = new ArrayList<HeaderProperty>();
				headerProperty.add(new HeaderProperty("Content-Type", "text/xml; charset=utf-8"));
				androidHttpTransport.call(SOAP_ACTION, envelope, headerProperty);
				// A reply that is not a String throws ClassCastException, which the catch below
				// absorbs, so the task yields null.
				String response = (String) envelope.getResponse();
				
				if(response != null){
					Log.d("AsyncCall", "----Response is---"+response);
					
					return response;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("AsyncCall", "----Response not received---");

			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			BaseBean baseBean = null;
			// Reset to 0 before every reply, so any non-login request also clears the flag; only
			// the login branch sets it again.
			ApplicationDao.getInstance().setAccountActivated(0);
			// && binds tighter than ||, so the second clause on its own admits any non-null,
			// non-empty result that lacks the text "html". A reply containing "html" skips the
			// switch and ends as an error.
			if (response != null && response.getStatusLine().getStatusCode() == 200 || (result != null && result.length() > 0 && !result.contains("html"))) {
				switch (requestEntity) {
				case ResponseEntity.REQUEST_LOGIN:
					try {
						// Example: the result "-1" marks the account not activated and leaves
						// success false. The break exits the switch, so the hook gets
						// onErrorResponse with a null bean.
						if(result.equals("-1")){
							success =  false;
		                    ApplicationDao.getInstance().setAccountActivated(ApplicationConstant.AccountNotActivated);
		                    break;
						}
						LoginParser parser = new LoginParser(result);
          				ApplicationDao.getInstance().setAccountActivated(ApplicationConstant.AccountActivated);
						// Only the first parsed bean is kept. It is the only bean any branch hands
						// to the hook; other branches pass null and leave their data in
						// ApplicationDao.
						baseBean = parser.ParseJSON().get(0);
						success = true;
					} catch (JSONException e) {
						success = false;
						e.printStackTrace();
					} catch (DataNotFoundException e) {
						success = false;
						e.printStackTrace();

					}
					break;
				case ResponseEntity.REQUEST_GET_ALL_MAPS:
					try {
						MapListParser parser = new MapListParser(result);
						ApplicationDao.getInstance().setMapListDetails(parser.ParseJSON());
						success = true;
					} catch (JSONException e) {
						success = false;
						e.printStackTrace();
					} catch (DataNotFoundException e) {
						success = false;
						e.printStackTrace();
					}
					break;
				case ResponseEntity.REQUEST_GET_MAP_DETAILS:
					try {
						MapDetailParser parser = new MapDetailParser(result);
						ApplicationDao.getInstance().setMapDetailsBean(parser.ParseJSON());
						success = true;
					} catch (JSONException e) {
						success = false;
						e.printStackTrace();
					} catch (DataNotFoundException e) {
						success = false;
						e.printStackTrace();
					}
					System.out.println(result);
					break;
				case ResponseEntity.REQUEST_GET_PLAN_DETAILS:
					Log.d("Android Native", "Data fetched from mv cloud " + result);
					try {
						PlanDetailParser parser = new PlanDetailParser(result);
						ApplicationDao.getInstance().setPlanDetailsBean(parser.ParseJSON());
						success = true;
					} catch (JSONException e) {
						success = false;
						e.printStackTrace();
					} catch (DataNotFoundException e) {
						success = false;
						e.printStackTrace();
					}
					break;
				case ResponseEntity.UPLOAD_MAP_DATA:
						// Any non-empty reply counts as success, and its trimmed text is stored as
						// the map ID.
						if(result != null && result.length() > 0 ){

							success = true;
							ApplicationDao.getInstance().setMvCloudMapID(result.trim());
						}else{
							success = false;
						}
					break;
				case ResponseEntity.UPLOAD_SUBSCRIPTION_DETAILS:
					if(result != null && result.length() > 0 ){

						success = true;
						// Writes the reply to external storage synchronously, on the thread
						// running onPostExecute.
						generateNoteOnSD(context,"ServerResult.txt", result);
					}else{
						success = false;
					}
					break;
				case ResponseEntity.UNSUBSCRIBE_STRIPE:
					if(result != null && result.length() > 0 ){

						success = true;
					}else{
						success = false;
					}
					break;
				case ResponseEntity.REQUEST_REGISTRATION:
					if(result != null && result.length() > 0 ){

						success = true;
						ApplicationDao.getInstance().setRegistrationResponse(result.trim());
					}else{
						success = false;
					}
					break;
				default:
					break;
				}
			}
			// The entity carries the request constant on both paths, so one hook can tell which
			// call finished.
			ResponseEntity<BaseBean> responseEntity = new ResponseEntity<BaseBean>(requestEntity, baseBean);
			if (success && responseEntity != null) {
				responseHook.onSuccessResponse(responseEntity);
			} else {
				responseHook.onErrorResponse(responseEntity);
			}
		}
	}
	/**
	 * Creates MVNotes under external storage if it is absent, then writes sBody to sFileName
	 * there. FileWriter without append mode replaces an existing file's content, and
	 * try-with-resources closes the writer. IOExceptions are only printed, so the caller never
	 * learns that a write failed.
	 */
	public void generateNoteOnSD(Context context, String sFileName, String sBody){
		try
		{
		    File root = new File(Environment.getExternalStorageDirectory(), "MVNotes");
		    if (!root.exists()) 
		    {
		        root.mkdirs();
		    }
		    File noteFile = new File(root, sFileName);
		    try (FileWriter writer = new FileWriter(noteFile)) {
		        writer.append(sBody);
		        writer.flush();
		    }
		}
		catch(IOException e)
		{
		     e.printStackTrace();
		     
		}
	}

}
