/*
 * Builds the SOAP 1.1 envelopes that the service calls send. Each factory creates a request object
 * in one fixed namespace, named after the web method. It adds string-typed parameters, whose names
 * are sent exactly as written, and sets the request as the envelope's outgoing body. Properties
 * are serialized in the order they are added. Several factories read the user ID from the
 * ApplicationDao singleton or ApplicationConstant at build time, so that ID must be stored before
 * they are called.
 */
package org.cocos2dx.cpp.network;

import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;

public class RequestBuilder {


	/**
	 * Sends loginEmail, then password, as plain strings; methodName selects the web method.
	 */
	public static SoapSerializationEnvelope createLoginSoapEnvelope(String userName, String passWord, String methodName) {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://www.service.example/", methodName);

		PropertyInfo usrnameProp = new PropertyInfo();
		usrnameProp.setName("loginEmail");
		usrnameProp.setValue(userName);
		usrnameProp.setType(String.class);
		request.addProperty(usrnameProp);

		PropertyInfo pwdProp = new PropertyInfo();
		pwdProp.setName("password");
		pwdProp.setValue(passWord);
		pwdProp.setType(String.class);

		request.addProperty(pwdProp);
		envelope.setOutputSoapObject(request);
		return envelope;
	}

	/**
	 * Passes the caller's data string unchanged as the single registerData parameter.
	 */
	public static SoapSerializationEnvelope createRegistrationSoapEnvelope(String data, String methodName) {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://www.service.example/", methodName);

		PropertyInfo register = new PropertyInfo();
		register.setName("registerData");
		register.setValue(data);
		register.setType(String.class);
		request.addProperty(register);

		envelope.setOutputSoapObject(request);
		return envelope;
	}
	/**
	 * Takes no user argument; the user ID is read from ApplicationDao. The parameter name user_id
	 * differs from the userID and userId used by other builders, and each is sent exactly as
	 * written.
	 */
	public static SoapSerializationEnvelope createGetAllMapSoapEnvelope(String methodName) {

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://www.service.example/", methodName);

		PropertyInfo userIdProp = new PropertyInfo();
		userIdProp.setName("user_id");
		userIdProp.setValue(ApplicationDao.getInstance().getUserId());
		userIdProp.setType(String.class);
		request.addProperty(userIdProp);
        
		envelope.setOutputSoapObject(request);
		return envelope;
	}

	/**
	 * Adds three parameters in order: map_id from the caller, then previousMapID and userID, both
	 * read from ApplicationDao when the envelope is built.
	 */
	public static SoapSerializationEnvelope createGetMapDetailsSoapEnvelope(String mapId, String methodName) {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://www.service.example/", methodName);

		PropertyInfo mapIdProp = new PropertyInfo();
		mapIdProp.setName("map_id");
		mapIdProp.setValue(mapId);
		mapIdProp.setType(String.class);
		request.addProperty(mapIdProp);

		String previousID = ApplicationDao.getInstance().getPreviousMapId();

		PropertyInfo prevID	= new PropertyInfo();
		prevID.setName("previousMapID");
		prevID.setValue(previousID);
		prevID.setType(String.class);

		request.addProperty(prevID);


		PropertyInfo userIdProp = new PropertyInfo();
		userIdProp.setName("userID");
		userIdProp.setValue(ApplicationDao.getInstance().getUserId());
		userIdProp.setType(String.class);

		request.addProperty(userIdProp);

		envelope.setOutputSoapObject(request);
		return envelope;
	}

	/**
	 * Unlike createGetAllMapSoapEnvelope, this builder takes the user ID from the caller, and
	 * methodName comes first in its argument list.
	 */
	public static SoapSerializationEnvelope createGetPlanDetails(String methodName, String userId) {
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://www.service.example/", methodName);

		PropertyInfo userIdProp = new PropertyInfo();
		userIdProp.setName("userId");
		userIdProp.setValue(userId);
		userIdProp.setType(String.class);
		request.addProperty(userIdProp);

		envelope.setOutputSoapObject(request);
		return envelope;
	}

	/**
	 * The subscription details travel as one string in arrSubscriptionDetails, whatever structure
	 * the caller encoded in it.
	 */
	public static SoapSerializationEnvelope createSubscriptionData(String methodName, String suscriptionDetails) {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://www.service.example/", methodName);

		PropertyInfo subscriptionProp = new PropertyInfo();
		subscriptionProp.setName("arrSubscriptionDetails");
		subscriptionProp.setValue(suscriptionDetails);
		subscriptionProp.setType(String.class);
		request.addProperty(subscriptionProp);

		envelope.setOutputSoapObject(request);
		return envelope;
	}
	
	/**
	 * The web method name is fixed rather than passed in. The user ID comes from
	 * ApplicationConstant's stored value, not from ApplicationDao.
	 */
	public static SoapSerializationEnvelope createUnsubscribeStripeEnvelope() {
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://www.service.example/", "unsubscribeStripeUser");

		PropertyInfo userIdProp = new PropertyInfo();
		userIdProp.setName("userId");
		userIdProp.setValue(ApplicationConstant.getStoredUserId());
		userIdProp.setType(String.class);
		request.addProperty(userIdProp);
		
		envelope.setOutputSoapObject(request);
		return envelope;
	}

	/**
	 * Builds the map-save request with eight parameters: the user ID is read from ApplicationDao
	 * and the device field is a constant. bgcolor is added last, after savedFromDeviceId, although
	 * bgColorID comes before isOpenedBy in the argument list.
	 */
	public static SoapSerializationEnvelope getMapUploadBuilder(String methodName, String map_id, String mapString, String isNewMap, String themeId,
		 String lineType, String bgColorID, String isOpenedBy) {
		
		Element [] header = new Element[1];

		//Create the header entry
		header[0] = new Element().createElement("charset", "utf-8");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		// With dotNet false, ksoap2 uses its non-.NET serialization for this envelope.
		envelope.dotNet=false;

		SoapObject request = new SoapObject("http://www.service.example/", methodName);

		PropertyInfo mapIdProp = new PropertyInfo();
		mapIdProp.setName("mapID");
		mapIdProp.setValue(map_id);
		mapIdProp.setType(String.class);
		request.addProperty(mapIdProp);

		// A failure while adding mapstring is only printed; the envelope is still built and
		// returned without that parameter.
		try{
			PropertyInfo mapStringProp = new PropertyInfo();
			mapStringProp.setName("mapstring");
			mapStringProp.setValue(mapString);
			mapStringProp.setType(String.class);
			request.addProperty(mapStringProp);
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		PropertyInfo isNewMapProp = new PropertyInfo();
		isNewMapProp.setName("isNewMap");
		isNewMapProp.setValue(isNewMap);
		isNewMapProp.setType(String.class);
		request.addProperty(isNewMapProp);

		PropertyInfo userIdProp = new PropertyInfo();
		userIdProp.setName("userID");
		userIdProp.setValue(ApplicationDao.getInstance().getUserId());
		userIdProp.setType(String.class);
		request.addProperty(userIdProp);

		PropertyInfo themeIdProp = new PropertyInfo();
		themeIdProp.setName("themeID");
		themeIdProp.setValue(themeId);
		themeIdProp.setType(String.class);
		request.addProperty(themeIdProp);
		
		PropertyInfo lineTypeProp = new PropertyInfo();
		lineTypeProp.setName("lineType");
		lineTypeProp.setValue(lineType);
		lineTypeProp.setType(String.class);
		request.addProperty(lineTypeProp);

		PropertyInfo isOpenedByProp = new PropertyInfo();
		isOpenedByProp.setName("isOpenedBy");
		isOpenedByProp.setValue(isOpenedBy);
		isOpenedByProp.setType(String.class);
		request.addProperty(isOpenedByProp);

		PropertyInfo lastSavedFromParam = new PropertyInfo();
		lastSavedFromParam.setName("savedFromDeviceId");
		// The same constant is sent on every upload; it is not taken from any argument.
		lastSavedFromParam.setValue("4");
		lastSavedFromParam.setType(String.class);
		request.addProperty(lastSavedFromParam);

		PropertyInfo bgColorIDProp = new PropertyInfo();
		bgColorIDProp.setName("bgcolor");
		bgColorIDProp.setValue(bgColorID);
		bgColorIDProp.setType(String.class);
		request.addProperty(bgColorIDProp);

		envelope.setOutputSoapObject(request);

		return envelope;

	}
}
