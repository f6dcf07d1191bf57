/*
 * Declares request, connection and build-type enums and the fixed values for reaching the map web
 * service: base URL, service path, namespace, timeouts and HTTP method codes.
 */
package org.cocos2dx.cpp.constant;

public class ServiceConstants
{
	public static enum METHOD_TYPE{
		GET,
		POST
	}
	
	public static enum CONN_TYPE{
		HTTP,
		HTTPS
	}
	
	public static enum BUILD_TYPE{
		PROD,
		DEV,
		OFFLINE
	}
	
	/********************************************************************************************
	 * 															VARIABLES
	 ********************************************************************************************/
	public static final boolean isDevMode =false;
   
	public static final BUILD_TYPE BUILD = BUILD_TYPE.DEV;
    /**
     * The base URL ends with a slash and the service path has none at its start, so joining the
     * two leaves a single separator.
     */
    public static final String MNDVCTR_BASE_URL = "https://www.mapsite.example/";
    public static final String MNDVCTR_WEB_SERVICE_URL = "MindVectorWebserviceServerPostgres.php?wsdl";
    
    public static final String DIR_BASE_APPLICATION = "MNDVCTR";
    public static final int TIMEOUT_CONNECTION = 5000;
    public static final int SOCKET_TIMEOUT = 9000;
    /**
     * Int method codes kept apart from METHOD_TYPE; 1001 and 1002 do not collide with the
     * 2001-and-up event codes in ApplicationConstant.
     */
    public static final int HTTP_GET = 1001;
    public static final int HTTP_POST = 1002;
    public static final String NAME_SPACE = "http://www.mapsite.example/";
 
    
    /**
     * Mutable statics; WEB_BASE_URL starts empty and holds whatever is assigned later.
     */
    public static String TAG = "MNDVCTR";
    public static String EMPTY_STRING = "";
    
    public static String WEB_BASE_URL ="";
}
