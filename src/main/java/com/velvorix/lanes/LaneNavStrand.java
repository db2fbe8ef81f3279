/*
 * Turns one strand's flat list of link id and lane pairs into an array. For each link id it also
 * collects the map's road link objects, which MapRenderer draws in the condition's color.
 */
package com.velvorix.lanes;

import com.velvorix.rdf_psf_lite.Map;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectRoadLink;

import java.util.ArrayList;
import java.util.List;

/**
 * LANE FAMILY
 * 
 * POJ to handle lane NavStrand Attributes and its values
 *
 */

public class LaneNavStrand {
	int laneNavStrandId;
	int[] linkLanes;
	List<MapDisplayObjectRoadLink> linkMapObjects;
	
	public LaneNavStrand(int strandId, List<Integer> linkLaneList, double[] bbox, Map map) throws Exception {
		laneNavStrandId = strandId;
		linkLanes = new int[linkLaneList.size()];
		linkMapObjects = new ArrayList<MapDisplayObjectRoadLink>();
		// linkLaneList holds (link id, lane) pairs
		for (int i=0; i < linkLanes.length/2; i++) {
			linkLanes[2*i] = linkLaneList.get(2*i);
			linkLanes[2*i+1] = linkLaneList.get(2*i+1);
			// The search box is the given bbox widened by 0.01 on each side.
			linkMapObjects.addAll(map.findLinkObjects(linkLanes[2*i], bbox[0]-.01, bbox[1]+.01, bbox[2]-.01, bbox[3]+.01));
		}
	}
}
