/*
 * Holds one lane's attributes as package-visible fields that DisplayPanel reads directly. The
 * constructor only assigns its arguments, so vehicleTypes refers to the caller's array.
 * DisplayPanel treats a zero in the marker, direction category or forming/ending fields as absent.
 */
package com.velvorix.lanes;

/**
 * LANE FAMILY
 * 
 * POJ to handle lane attributes and their values
 *
 */
public class Lane {
	int laneNumber;
	char dir;
	int laneType;
	boolean[] vehicleTypes;
	int laneDividerMarker;
	int centerDividerMarker;
	int directionCategory;
	boolean transitionArea;
	int laneFormingEnding;

	public Lane(int laneNumber,
				char dir,
				int laneType,
				boolean[] vehicleTypes,
				int laneDividerMarker,
				int centerDividerMarker,
				int directionCategory,
				boolean transitionArea,
				int laneFormingEnding
				) {
		this.laneNumber = laneNumber;
		this.dir = dir;
		this.laneType = laneType;
		this.vehicleTypes = vehicleTypes;
		this.laneDividerMarker = laneDividerMarker;
		this.centerDividerMarker = centerDividerMarker;
		this.directionCategory = directionCategory;
		this.transitionArea = transitionArea;
		this.laneFormingEnding = laneFormingEnding;
		}
}
