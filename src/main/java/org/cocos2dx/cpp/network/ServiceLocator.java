package org.cocos2dx.cpp.network;

import org.cocos2dx.cpp.constant.ServiceConstants;
import org.cocos2dx.cpp.response.ResponseEntity;

/**
 * 
 * ServiceLocator to get the base URL for different build type
 *
 */
public class ServiceLocator {
	/**
	 * Return the base URL according to the request entity
	 * 
	 * @param requestType
	 * @return String{BuilURL}
	 */
	public static String getBaseURL(int requestType) {
		String sBaseURL = "";
		// Only REQUEST_LOGIN has a base URL; every other type yields an empty string.
		switch (requestType) {
		case ResponseEntity.REQUEST_LOGIN:
			sBaseURL = "http://www.service.example/";
			
			break;
		}
		return sBaseURL;
	}

	/**
	 * ServiceLocator to get the Current build type
	 * 
	 * @return {@link ServiceConstants.BUILD_TYPE}
	 */
	public static ServiceConstants.BUILD_TYPE getBuildType() {
		return ServiceConstants.BUILD;
	}

	/**
	 * ServiceLocator to get the Current connection type
	 * 
	 * @param requestType
	 * @return {@link ServiceConstants.CONN_TYPE}
	 */
	public static ServiceConstants.CONN_TYPE getConnectionType(int requestType) {
		String baseUrl = ServiceLocator.getBaseURL(requestType);
		return baseUrl.contains("https://") ? ServiceConstants.CONN_TYPE.HTTPS : ServiceConstants.CONN_TYPE.HTTP;
	}
	
}
