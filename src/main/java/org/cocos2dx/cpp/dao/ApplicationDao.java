/*
 * Holds process-wide session values in one lazily created object that other classes reach through
 * getInstance and plain getters and setters. Values, lists included, are stored and returned as
 * given, with no checks. Callers must set context before the work that reads it. CSVGenerator
 * reads the node list at construction. DBUtil reads the image key, image root id and writable path
 * on each call, and sets the task status to 0 when a save fails.
 */
package org.cocos2dx.cpp.dao;

import java.util.List;

import org.cocos2dx.cpp.beans.LoginBean;
import org.cocos2dx.cpp.beans.MapDetailsBean;
import org.cocos2dx.cpp.beans.MapListBean;
import org.cocos2dx.cpp.beans.PlanDetailsBeans;

/**
 * ApplicationDao class holds values of fields which are temporary and needed
 * for further operations
 */
public class ApplicationDao {

	/**
	 * Null until the first getInstance call.
	 */
	private static ApplicationDao instance = null;
	private LoginBean loginDetails;
	/**
	 * Node rows for the open map; CSVGenerator numbers versions only when element 0 has node id
	 * "0".
	 */
	private List<MapDetailsBean> mapDetailsBean;
	private List<MapListBean> mapListDetails;
	private List<PlanDetailsBeans> planDetailsBean;
	/**
	 * DBUtil appends "Nodes.db" straight to this value, so it must end with a path separator; it
	 * is null until set.
	 */
	private String writablePath;
	private String mvCloudID = "";
	private String imageFileName = "";
	/**
	 * Node id of the image being handled. DBUtil treats "0" as the map's root node, stored in
	 * table_map, and any other value as a row of table_node.
	 */
	private String imageKey = "";
	/**
	 * Used by DBUtil as map_id in table_map and as root_id in table_node.
	 */
	private String imageRootID = "";
	private String previousMapId = "0";
	private String currentMapId = "0";
	/**
	 * DBUtil resets this to 0 when saveImage throws.
	 */
	private int taskStatus = 0;
	private String webURL = "";
	private String header = "";
	private int Login_Weblink = 0;
	private int accountActivated = 0;
	private String userId = "";
	private String mvCloudMapID = "";
	private String themeId = "";
	private String line_type = "";
	private String node_last_saved_from = "";
	private boolean isSubscribed = false;
	private boolean isMapAlreadyInDb = false;
	
	private String importedMapBGID = "10";
	private String registrationResponse = "";
	
	private String localMapID = "";
	

	public String getLine_type() {
		return line_type;
	}

	public void setLine_type(String line_type) {
		this.line_type = line_type;
	}

	public String getNode_last_saved_from() {
		return node_last_saved_from;
	}

	public void setNode_last_saved_from(String node_last_saved_from) {
		this.node_last_saved_from = node_last_saved_from;
	}

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	/**
	 * Private, so getInstance is the only way to obtain the object.
	 */
	private ApplicationDao() {
		
	}

	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static ApplicationDao getInstance() {
		if (instance == null) {
			instance = new ApplicationDao();
		}
		return instance;
	}

	public String getRegistrationResponse() {
		return registrationResponse;
	}

	public void setRegistrationResponse(String registrationResponse) {
		this.registrationResponse = registrationResponse;
	}

	public boolean isSubscribed() {
		return isSubscribed;
	}

	public void setSubscribed(boolean isSubscribed) {
		this.isSubscribed = isSubscribed;
	}

	public boolean isMapAlreadyInDb() {
		return isMapAlreadyInDb;
	}

	public void setMapAlreadyInDb(boolean isMapAlreadyInDb) {
		this.isMapAlreadyInDb = isMapAlreadyInDb;
	}

	public String getMvCloudMapID() {
		return mvCloudMapID;
	}

	public void setMvCloudMapID(String mvCloudMapID) {
		this.mvCloudMapID = mvCloudMapID;
	}
	
	public String getLocalMapID() {
		return localMapID;
	}

	public void setLocalMapID(String localMapID) {
		this.localMapID = localMapID;
	}

	public String getImageRootID() {
		return imageRootID;
	}

	public void setImageRootID(String imageRootID) {
		this.imageRootID = imageRootID;
	}

	public String getImageKey() {
		return imageKey;
	}

	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}

	public String getImageFileName() {
		return imageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	public String getWritablePath() {
		return writablePath;
	}

	public void setWritablePath(String writablePath) {
		this.writablePath = writablePath;
	}

	public String getMVCloudID() {
		return mvCloudID;
	}

	public void setMVCloudID(String mVCloudID) {
		this.mvCloudID = mVCloudID;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes show up for every other reader.
	 */
	public List<MapDetailsBean> getMapDetailsBean() {
		return mapDetailsBean;
	}

	/**
	 * Keeps the caller's reference; a CSVGenerator built earlier keeps the list it already
	 * captured.
	 */
	public void setMapDetailsBean(List<MapDetailsBean> mapDetailsBean) {
		this.mapDetailsBean = mapDetailsBean;
	}

	public LoginBean getLoginDetails() {
		return loginDetails;
	}

	public void setLoginDetails(LoginBean loginDetails) {
		this.loginDetails = loginDetails;
	}

	public List<MapListBean> getMapListDetails() {
		return mapListDetails;
	}

	public void setMapListDetails(List<MapListBean> mapListDetails) {
		this.mapListDetails = mapListDetails;
	}

	public String getPreviousMapId() {
		return previousMapId;
	}

	public void setPreviousMapId(String previousMapId) {
		this.previousMapId = previousMapId;
	}

	public String getCurrentMapId() {
		return currentMapId;
	}

	public void setCurrentMapId(String currentMapId) {
		this.currentMapId = currentMapId;
	}
		
	public String getImportedMapBGIDString() {
		return importedMapBGID;
	}

	public void setImportedMapBGIDString(String importedMapBGID) {
		this.importedMapBGID = importedMapBGID;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getWebURL() {
		return webURL;
	}

	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getLogin_Weblink() {
		return Login_Weblink;
	}

	/**
	 * The parameter differs from the field only in case, so the bare name on the left is the
	 * field.
	 */
	public void setLogin_Weblink(int login_Weblink) {
		Login_Weblink = login_Weblink;
	}

	public int getAccountActivated() {
		return accountActivated;
	}

	public void setAccountActivated(int accountActivated) {
		this.accountActivated = accountActivated;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<PlanDetailsBeans> getPlanDetailsBean() {
		return planDetailsBean;
	}

	public void setPlanDetailsBean(List<PlanDetailsBeans> planDetailsBean) {
		this.planDetailsBean = planDetailsBean;
	}
}
