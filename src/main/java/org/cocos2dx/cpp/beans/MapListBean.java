/*
 * Holds one map-list entry as strings: id, title, display settings, sharing details, node count,
 * owner names and modification times.
 */
package org.cocos2dx.cpp.beans;

public class MapListBean extends BaseBean{

	public  String map_id;
	public  String bgcolor;
	public  String themeid;
	public  String linetype;
	public  String map_title;
	public  String isSharedMap;
	public  String sharedBy;
	public String sharedWith;
	public String nodeCount;
	public  String mapOwnerName1;
	public  String mapOwnerName2;
	public  String mapModificationDate;
	public  String originalModificationDate;
}
