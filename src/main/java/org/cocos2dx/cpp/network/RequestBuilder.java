package org.cocos2dx.cpp.network;

import org.cocos2dx.cpp.constant.ApplicationConstant;
import org.cocos2dx.cpp.dao.ApplicationDao;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;

public class RequestBuilder {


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
	public static SoapSerializationEnvelope createGetAllMapSoapEnvelope(String methodName) {

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://www.service.example/", methodName);

		PropertyInfo usrnameProp = new PropertyInfo();
		usrnameProp.setName("user_id");
		usrnameProp.setValue(ApplicationDao.getInstance().getUserId());
		usrnameProp.setType(String.class);
		request.addProperty(usrnameProp);
        
		envelope.setOutputSoapObject(request);
		return envelope;
	}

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


		PropertyInfo usrnameProp = new PropertyInfo();
		usrnameProp.setName("userID");
		usrnameProp.setValue(ApplicationDao.getInstance().getUserId());
		usrnameProp.setType(String.class);

		request.addProperty(usrnameProp);

		envelope.setOutputSoapObject(request);
		return envelope;
	}

	public static SoapSerializationEnvelope createGetPlanDetails(String methodName, String userId) {
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://www.service.example/", methodName);

		PropertyInfo usrnameProp = new PropertyInfo();
		usrnameProp.setName("userId");
		usrnameProp.setValue(userId);
		usrnameProp.setType(String.class);
		request.addProperty(usrnameProp);

		envelope.setOutputSoapObject(request);
		return envelope;
	}

	public static SoapSerializationEnvelope createSubscriptionData(String methodName, String suscriptionDetails) {

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://www.service.example/", methodName);

		PropertyInfo usrnameProp = new PropertyInfo();
		usrnameProp.setName("arrSubscriptionDetails");
		usrnameProp.setValue(suscriptionDetails);
		usrnameProp.setType(String.class);
		request.addProperty(usrnameProp);

		envelope.setOutputSoapObject(request);
		return envelope;
	}
	
	public static SoapSerializationEnvelope createUnsubscribeStripeEnvelope() {
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://www.service.example/", "unsubscribeStripeUser");

		PropertyInfo usrnameProp = new PropertyInfo();
		usrnameProp.setName("userId");
		usrnameProp.setValue(ApplicationConstant.getStoredUserId());
		usrnameProp.setType(String.class);
		request.addProperty(usrnameProp);
		
		envelope.setOutputSoapObject(request);
		return envelope;
	}

	public static SoapSerializationEnvelope getMapUploadBuilder(String methodName, String map_id, String mapString, String isNewMap, String themeId,
		 String lineType, String bgColorID, String isOpenedBy) {
		
		Element [] header = new Element[1];

		//Create the header entry
		header[0] = new Element().createElement("charset", "utf-8");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		envelope.dotNet=false;

		SoapObject request = new SoapObject("http://www.service.example/", methodName);

		PropertyInfo usrnameProp = new PropertyInfo();
		usrnameProp.setName("mapID");
		usrnameProp.setValue(map_id);
		usrnameProp.setType(String.class);
		request.addProperty(usrnameProp);

		try{
			PropertyInfo pwdProp = new PropertyInfo();
			pwdProp.setName("mapstring");
			pwdProp.setValue(mapString);
			pwdProp.setType(String.class);
			request.addProperty(pwdProp);
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		PropertyInfo isNewMapProp = new PropertyInfo();
		isNewMapProp.setName("isNewMap");
		isNewMapProp.setValue(isNewMap);
		isNewMapProp.setType(String.class);
		request.addProperty(isNewMapProp);

		PropertyInfo usrnameProp2 = new PropertyInfo();
		usrnameProp2.setName("userID");
		usrnameProp2.setValue(ApplicationDao.getInstance().getUserId());
		usrnameProp2.setType(String.class);
		request.addProperty(usrnameProp2);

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
