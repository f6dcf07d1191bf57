/*
 * Holds one map node as strings: map, node and parent ids, level, content, styling, progress,
 * angle and screen position.
 */
package org.cocos2dx.cpp.beans;

public class MapDetailsBean extends BaseBean {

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
	public String percentage;
	public String node_last_saved_from;
	public String angle;
	

	public String xpos;
	public String ypos;

}
