package org.cocos2dx.cpp.response;

/**
 * This class is a wrapper class of a received response. It contains
 * response in the form of VO and request type (for which request response
 * is received).
 */
public class ResponseEntity<T> {
	
	/**
	 * Request type codes carried in mRequestType so a ResponseHook can tell which call answered;
	 * each value must stay distinct.
	 */
	public static final int REQUEST_LOGIN=1001;
	public static final int REQUEST_GET_ALL_MAPS=1002;
	public static final int REQUEST_GET_MAP_DETAILS=1003;
	public static final int REQUEST_GET_PLAN_DETAILS=1004;
	public static final int UPLOAD_MAP_DATA=1005;
	public static final int UPLOAD_SUBSCRIPTION_DETAILS=1006;
	public static final int UNSUBSCRIBE_STRIPE=1007;
	public static final int REQUEST_REGISTRATION=1008;

	/**
	 * Identifies which request response is received
	 */
	private int mRequestType;

	/**
	 * contains response in the form of VO
	 */
	private T mBaseVO;

	/**
	 * Raw text of a POST response, set by the String constructor instead of mBaseVO.
	 */
	private String mPostResponse;

	/**
	 * No Argument Constructor
	 */
	public ResponseEntity() {
		// Zero matches none of the request codes above, so it marks an unset type.
		mRequestType = 0;
		mBaseVO = null;
		mPostResponse = null;
	}

	/**
	 * returns the type of request
	 * 
	 * @return request type
	 */
	public int getRequestType() {
		return mRequestType;
	}

	/**
	 * Constructor with request type and response VO
	 * 
	 * @param requestType
	 * @param responseVO
	 * 
	 */
	public ResponseEntity(int requestType, T responseVO) {
		mRequestType = requestType;
		mBaseVO = responseVO;
	}

	/**
	 * Constructor with request type and post request response
	 * 
	 * @param requestType
	 * @param sResponse
	 */
	public ResponseEntity(int requestType, String sResponse) {

		mRequestType = requestType;
		mPostResponse = sResponse;

	}

	/**
	 * sets the type of request
	 * 
	 * @param requestType
	 *            - type of request
	 */
	public void setRequestType(int requestType) {
		mRequestType = requestType;
	}

	/**
	 * returns BaseVO that contains response data
	 * 
	 * @return BaseVO
	 */
	public T getBaseVO() {
		return mBaseVO;
	}

	/**
	 * sets BaseVO
	 * 
	 * @param baseVO
	 *            - BaseVO
	 */
	public void setBaseVO(T baseVO) {
		this.mBaseVO = baseVO;
	}

	public String getPostResponse() {
		return mPostResponse;
	}

	public void setPostResponse(String sPostResponse) {
		this.mPostResponse = sPostResponse;
	}

	/**
	 * Callback for network results; both methods receive the same wrapper, and the request type
	 * says which call finished.
	 */
	public interface ResponseHook {

		public void onSuccessResponse(ResponseEntity responseEntity);

		public void onErrorResponse(ResponseEntity responseEntity);

	}

}
