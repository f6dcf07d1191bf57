/*
 * Turns the flat node list held in ApplicationDao into VersionTracker entries carrying a dotted
 * outline number, such as "1" for the root, "1.1" for a first child and "1.2" for the next
 * sibling. The constructor captures the list reference once. generateVersion then walks the list
 * in order and numbers each node in one of two ways: after the last recorded sibling with the same
 * parent, or, when there is none yet, as the first child of its recorded parent.
 */
package org.cocos2dx.cpp.csv_generator;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.beans.MapDetailsBean;
import org.cocos2dx.cpp.beans.VersionTracker;
import org.cocos2dx.cpp.dao.ApplicationDao;

public class CSVGenerator {
	
	/**
	 * Never cleared, so a second generateVersion call appends to the first result, and its sibling
	 * scan sees the earlier entries.
	 */
	private List<VersionTracker> versionTracker = new ArrayList<VersionTracker>();
	private List<MapDetailsBean> mapDetails = new ArrayList<MapDetailsBean>();
	private Activity activity;
	
	public CSVGenerator(Activity activity){
		// Captures the current list reference. A null list fails at get(0) in generateVersion, and
		// an empty one throws IndexOutOfBoundsException there.
		mapDetails = ApplicationDao.getInstance().getMapDetailsBean();
		this.activity = activity;
	}
	
	/**
	 *  Logic Implementation / Pattern:
	 *  
	 *  1. Fetch the root Node and always perform the operation on it.
	 *  2. Find that Nodes associated by matching Node ID with the Parent ID.
	 *  3. Add perform 0 addition + .<number> and add the respective fields under it.
	 *  4. If entry already exists then increment the <number> accordingly.
	 * @return the root node followed by its descendants, each with its version id
	 */
	public List<VersionTracker> generateVersion(){
		
		// Multipliers for child positions; at 1 the value is unchanged, but the Float round trip
		// below still rewrites "100" as "100.0", while the root keeps its stored strings.
		float factor_x = 1;
        float factor_y  = 1;
		
		// On a first call, only a first entry with node id "0" seeds the list as version "1".
		// Otherwise versionTracker stays empty, neither scan below ever matches, and an empty list
		// is returned.
		if(mapDetails.get(0).node_id.equals("0"))
		{
			VersionTracker vtracker = new VersionTracker();
			vtracker.nodeId = Integer.parseInt(mapDetails.get(0).node_id);
			vtracker.parentId = Integer.parseInt(mapDetails.get(0).parent_id);
			vtracker.versionId = "1";
			vtracker.color = mapDetails.get(0).node_color;
			vtracker.items = mapDetails.get(0).node_name;
			vtracker.link = mapDetails.get(0).node_link;
			vtracker.PosX = mapDetails.get(0).xpos;
			vtracker.PosY = mapDetails.get(0).ypos;
			vtracker.notes = mapDetails.get(0).node_note;
			vtracker.iconId = mapDetails.get(0).icon_id;
			vtracker.angle = mapDetails.get(0).angle;
			vtracker.percentage = mapDetails.get(0).percentage;
			vtracker.node_last_saved_from = mapDetails.get(0).node_last_saved_from;
			versionTracker.add(vtracker);
			
            float width = Float.parseFloat(mapDetails.get(0).xpos) * 2.0F;
            float height = Float.parseFloat(mapDetails.get(0).ypos) * 2.0F;
            
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            
            int deviceHeight = displaymetrics.heightPixels;
            int deviceWidth = displaymetrics.widthPixels;
            
		}
		
		boolean parentIDExist = false;
		// Parents must come earlier in the list than their children. A node whose parent has no
		// tracker entry yet gets none of its own, so its children are skipped too.
		for(int i = 1; i < mapDetails.size(); i++){
			int location = 0;
			int exit = 0;
			// Finds recorded siblings: same parent id, different node id. location ends at the
			// last match, which is the most recently numbered sibling. exit counts matches so that
			// a later non-matching entry does not clear the flag.
			for(int j = 0; j < versionTracker.size(); j++){
				if(versionTracker.get(j).parentId == Integer.parseInt(mapDetails.get(i).parent_id) &&
						versionTracker.get(j).nodeId != Integer.parseInt(mapDetails.get(i).node_id)){
					parentIDExist = true;
					location = j;
					exit++;
				} else {
					if(exit == 0){
						parentIDExist = false;
					}
				}
			}
			if(parentIDExist){				
				String[] verArray = {""};
				String finalVersion = "";
				int size;
				// A one-character version, such as the root's "1", gives "1.1". Otherwise the last
				// dotted part is incremented: sibling "1.2" splits to [1, 2] and is rebuilt as
				// "1.3".
				if(versionTracker.get(location).versionId.length() == 1){
					size = 1;
				} else {
					verArray = versionTracker.get(location).versionId.split("\\.");
					size = verArray.length;
				}
				
				if(size == 1){
					finalVersion = "1.1";
				} else {
					int lastNode = Integer.parseInt(verArray[size-1]);
					lastNode = lastNode + 1;
					verArray[size-1] = Integer.toString(lastNode); 
					for(int k = 0; k < verArray.length; k++){
						if(k == 0){
							finalVersion = verArray[k];
						} else {
							finalVersion = finalVersion + "." + verArray[k];
						}
					}					
				}
				
				VersionTracker vtracker = new VersionTracker();
				vtracker.nodeId = Integer.parseInt(mapDetails.get(i).node_id);
				vtracker.parentId = Integer.parseInt(mapDetails.get(i).parent_id);
				vtracker.versionId = finalVersion;
				vtracker.color = mapDetails.get(i).node_color;
				vtracker.items = mapDetails.get(i).node_name;
				vtracker.link = mapDetails.get(i).node_link;
				vtracker.PosX = Float.toString(Float.parseFloat(mapDetails.get(i).xpos)*factor_x);
				vtracker.PosY = Float.toString(Float.parseFloat(mapDetails.get(i).ypos)*factor_y);
				vtracker.notes = mapDetails.get(i).node_note;
				vtracker.iconId = mapDetails.get(i).icon_id;
				vtracker.angle = mapDetails.get(i).angle;
				vtracker.percentage = mapDetails.get(i).percentage;
				vtracker.node_last_saved_from = mapDetails.get(i).node_last_saved_from;
				versionTracker.add(vtracker);
				
			} else {
				// With no sibling yet, the node becomes the first child of each recorded entry
				// whose node id equals its parent id, so parent "1.3" gives "1.3.1". One entry is
				// added per such match.
				for(int j = 0; j < versionTracker.size(); j++){
					if(versionTracker.get(j).nodeId == Integer.parseInt(mapDetails.get(i).parent_id) && versionTracker.get(j).nodeId != Integer.parseInt(mapDetails.get(i).node_id)){
						String versionToBe = versionTracker.get(j).versionId;
						versionToBe = versionToBe + ".1";
						
						VersionTracker vtracker = new VersionTracker();
						vtracker.nodeId = Integer.parseInt(mapDetails.get(i).node_id);
						vtracker.parentId = Integer.parseInt(mapDetails.get(i).parent_id);
						vtracker.versionId = versionToBe;
						vtracker.color = mapDetails.get(i).node_color;
						vtracker.items = mapDetails.get(i).node_name;
						vtracker.link = mapDetails.get(i).node_link;
						vtracker.PosX = Float.toString(Float.parseFloat(mapDetails.get(i).xpos)*factor_x);
						vtracker.PosY = Float.toString(Float.parseFloat(mapDetails.get(i).ypos)*factor_y);
						vtracker.notes = mapDetails.get(i).node_note;
						vtracker.iconId = mapDetails.get(i).icon_id;
						vtracker.angle = mapDetails.get(i).angle;
						vtracker.percentage = mapDetails.get(i).percentage;
						vtracker.node_last_saved_from = mapDetails.get(i).node_last_saved_from;
						versionTracker.add(vtracker);
					}
				}
			} 
		}
		return versionTracker;
	}
	
	private void versionIncreaseLogic(){
		
	}

}
