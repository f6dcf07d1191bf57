/*
 * Holds one node's state for version tracking: int node and parent ids, a string version id
 * starting at "0", and string content fields.
 */
package org.cocos2dx.cpp.beans;

public class VersionTracker 
{
    public int nodeId=0;
    public int parentId=0;
    public String versionId="0";
    public String items;
    public String link;
    public String PosX;
    public String PosY;
    public String notes;
    public String color;
    public String percentage;
    public String node_last_saved_from;
    public String iconId;
    public String angle;
}
