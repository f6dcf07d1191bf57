/*
 * Names the SQLite database file, its version, its two tables and their columns, and builds each
 * CREATE TABLE statement from those names.
 */
package org.cocos2dx.cpp.constant;

public class DBConstants 
{
	public static final String DATABASE_NAME = "Nodes.db";
    public static final int DATABASE_VERSION = 1;
    
    // Table name
    public static final String TABLE_NODE = "table_node";
    public static final String TABLE_MAP = "table_map";
    
    // Column names
    public static final String COLUMN_NODE_ID = "node_id";
    public static final String COLUMN_ROOT_ID = "root_id";
    public static final String COLUMN_MAP_ID = "map_id";
    /**
     * The constant name and the column text differ: small images live in the column "node_image".
     */
    public static final String COLUMN_NODE_IMAGE_SMALL = "node_image"; 
    public static final String COLUMN_NODE_IMAGE_BIG = "node_image_big";

    // Schema of the two tables, as the engine creates them in DATABASE_NAME
    public static final String CREATE_TABLE_MAP = "CREATE TABLE " + TABLE_MAP + " (" + COLUMN_MAP_ID
            + " INTEGER PRIMARY KEY, " + COLUMN_NODE_IMAGE_SMALL + " BLOB, " + COLUMN_NODE_IMAGE_BIG + " BLOB)";
    /**
     * Composite key (node_id, root_id): the same node id may appear under different roots, but
     * only once per root.
     */
    public static final String CREATE_TABLE_NODE = "CREATE TABLE " + TABLE_NODE + " (" + COLUMN_NODE_ID
            + " INTEGER, " + COLUMN_ROOT_ID + " INTEGER, " + COLUMN_NODE_IMAGE_SMALL + " BLOB, " + COLUMN_NODE_IMAGE_BIG
            + " BLOB, PRIMARY KEY (" + COLUMN_NODE_ID + ", " + COLUMN_ROOT_ID + "))";
}
