/*
 * Holds one map node as strings like MapDetailsBean, adding a version id but lacking percentage,
 * angle and save source.
 */
package org.cocos2dx.cpp.beans;

public class MapDetailsBeanWithVersionID extends BaseBean {

	public String version_Id;
	public String map_id;
	public String node_id;
	public String node_name;
	public String node_note;
	public String node_link;
	public String node_image;
	public String node_color;
	public String icon_id;
	public String parent_id;
	public String level_id;
	public String xpos;
	public String ypos;

}
