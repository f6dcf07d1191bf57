/*
 * Gives the app one entry point for each service call. Each method builds an envelope with
 * RequestBuilder and passes it to one shared NetworkConnection, together with the ResponseEntity
 * constant that decides how the reply is parsed and stored. Results arrive later through the given
 * hook, never as return values.
 */
package org.cocos2dx.cpp.network;

import org.cocos2dx.cpp.application.MNDVCTRApplication;
import org.cocos2dx.cpp.response.ResponseEntity;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ServiceDelegate {

	/**
	 * Created lazily on the first getInstance call and reused afterwards, so all calls share one
	 * NetworkConnection.
	 */
	private static ServiceDelegate mServiceDeligateInstance = null;

	private NetworkConnection restClient = null;

	/**
	 * Reads the global application context once; later calls reuse the connection built with it.
	 */
	private ServiceDelegate() {
		restClient = new NetworkConnection(MNDVCTRApplication.getGlobalContext());
	}

	public static ServiceDelegate getInstance() {
		if (mServiceDeligateInstance == null) {
			mServiceDeligateInstance = new ServiceDelegate();
		}
		return mServiceDeligateInstance;

	}


	/**
	 * Each of these methods returns at once, and the hook runs after the background call. The
	 * constant passed here selects the reply's parser branch in NetworkConnection, so it must
	 * match the request sent.
	 */
	public void login(ResponseEntity.ResponseHook responseHook, String userName, String passWord, String methodName, String SOAP_ACTION) {
		SoapSerializationEnvelope envelope = RequestBuilder.createLoginSoapEnvelope(userName, passWord, methodName);
		restClient.doPost(envelope, responseHook, ResponseEntity.REQUEST_LOGIN, SOAP_ACTION);
	}

	public void register(ResponseEntity.ResponseHook responseHook, String data, String methodName, String SOAP_ACTION) {
		SoapSerializationEnvelope envelope = RequestBuilder.createRegistrationSoapEnvelope(data,methodName);
		restClient.doPost(envelope, responseHook, ResponseEntity.REQUEST_REGISTRATION, SOAP_ACTION);
	}

	public void getAllMaps(ResponseEntity.ResponseHook responseHook, String methodName, String SOAP_ACTION) {
		SoapSerializationEnvelope envelope = RequestBuilder.createGetAllMapSoapEnvelope(methodName);
		restClient.doPost(envelope, responseHook, ResponseEntity.REQUEST_GET_ALL_MAPS, SOAP_ACTION);
	}

	public void getMapDetails(ResponseEntity.ResponseHook responseHook, String mapId, String methodName, String SOAP_ACTION) {
		SoapSerializationEnvelope envelope = RequestBuilder.createGetMapDetailsSoapEnvelope(mapId, methodName);
		restClient.doPost(envelope, responseHook, ResponseEntity.REQUEST_GET_MAP_DETAILS, SOAP_ACTION);
	}

	/**
	 * The argument order differs from the builder's: userId and methodName are swapped when passed
	 * to createGetPlanDetails.
	 */
	public void getPlanDetails(ResponseEntity.ResponseHook responseHook, String userId, String methodName, String SOAP_ACTION) {
		SoapSerializationEnvelope envelope = RequestBuilder.createGetPlanDetails(methodName, userId);
		restClient.doPost(envelope, responseHook, ResponseEntity.REQUEST_GET_PLAN_DETAILS, SOAP_ACTION);
	}

	/**
	 * Arguments go to getMapUploadBuilder in the same order; only responseHook and SOAP_ACTION
	 * stay in this method.
	 */
	public void uploadMapData(ResponseEntity.ResponseHook responseHook, String methodName, String map_id, String mapString, String isNewMap, String themeId , String lineType, String bgColorID, String isOpenedBy, String SOAP_ACTION) {
		SoapSerializationEnvelope envelope = RequestBuilder.getMapUploadBuilder(methodName, map_id, mapString, isNewMap, themeId, lineType, bgColorID, isOpenedBy);
		restClient.doPost(envelope, responseHook, ResponseEntity.UPLOAD_MAP_DATA, SOAP_ACTION);
	}

	public void uploadSubscriptionDetails(ResponseEntity.ResponseHook responseHook, String methodName, String suscriptionDetails, String SOAP_ACTION) {
		SoapSerializationEnvelope envelope = RequestBuilder.createSubscriptionData(methodName, suscriptionDetails);
		restClient.doPost(envelope, responseHook, ResponseEntity.UPLOAD_SUBSCRIPTION_DETAILS, SOAP_ACTION);
	}
	
	/**
	 * Needs no argument besides the hook. The SOAP action is the same fixed name the builder uses
	 * as its web method.
	 */
	public void unsubscribeStripeSubscription(ResponseEntity.ResponseHook responseHook) {
		SoapSerializationEnvelope envelope = RequestBuilder.createUnsubscribeStripeEnvelope();
		restClient.doPost(envelope, responseHook, ResponseEntity.UNSUBSCRIBE_STRIPE, "unsubscribeStripeUser");
	}

}
