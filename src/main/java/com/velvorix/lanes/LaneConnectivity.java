/*
 * Groups the strands of one connectivity condition under a display color.
 */
package com.velvorix.lanes;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * LANE FAMILY
 * 
 * POJ to handle lane connectivity conditions to their strand values
 *
 */
public class LaneConnectivity {
	private static final Color[] CONNECTIVITY_COLOR = { Color.RED, Color.BLUE, Color.GREEN, Color.MAGENTA, Color.YELLOW};
	private static final String[] CONNECTIVITY_COLOR_NAME = { "RED", "BLUE", "GREEN", "MAGENTA", "YELLOW"};

	int conditionId;
	List<LaneNavStrand> strands;
	Color color;
	String colorName;

	public LaneConnectivity(int conditionId, int colorIndex) {
		this.conditionId = conditionId;
		// The color index wraps around the five entries, so index 6 gives 6 % 5 = 1, which is
		// BLUE. Color and name stay paired because both arrays have the same length and order.
		color = CONNECTIVITY_COLOR[colorIndex%CONNECTIVITY_COLOR.length];
		colorName = CONNECTIVITY_COLOR_NAME[colorIndex%CONNECTIVITY_COLOR_NAME.length];
		strands = new ArrayList<LaneNavStrand>();
	}

	public void addLaneNavStrand(LaneNavStrand laneNavStrand) {
		strands.add(laneNavStrand);
	}

}
