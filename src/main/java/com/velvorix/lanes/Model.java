/*
 * Loads the lane data of one road link picked on the map and turns it into log lines, Lane objects
 * and icons. showLaneInfo converts a screen point to map coordinates and finds nearby visible
 * links. It selects a single hit directly, or offers several hits in a popup menu. showLaneInfo2
 * then queries, in a fixed order, the nav link row, link attributes, lane table, lane access
 * conditions and lane connectivity strands, filling shared fields such as lanes, rightSideDriving
 * and laneConnectivityConditions. The prepared statements kept in fields are created on first use
 * and reused for later selections.
 */
package com.velvorix.lanes;

import com.velvorix.rdf_psf_lite.map_object.MapDisplayObject;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectRoadLink;
import com.velvorix.rdf_psf_lite.renderer.MDContext;
import com.velvorix.rdf_psf_lite.util.ImageLoader;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Has the business logic
 */
public class Model 
{
	Controller controller;

	/**
	 * Search tolerance in degrees passed to findNearestVisibleLinks; 0.0001 degree is roughly 11 m
	 * of latitude.
	 */
	final static private double SIMILAR_DISTANCE_TOLERANCE_DEGREE= 0.0001;
	
    /**
     * Maps LANE_TYPE codes to the descriptions read from rdf_meta; filled on the first
     * getLaneInfoFromLaneTable call and read through getLaneTypeString.
     */
    private final static Map<Integer, String> laneTypeString = new HashMap<Integer, String>();
    
    private com.velvorix.rdf_psf_lite.Map map;
    /**
     * Set to true only at the end of a selection in showLaneInfo2, after every query has
     * succeeded.
     */
    public boolean showLanes = false;		// should the lanes be displayed in the map
    /**
     * Must be set before getLaneConnectivityConditions runs, because that method reads this link's
     * bounding box.
     */
    public MapDisplayObjectRoadLink selectedLink;

	/**
	 * These NAV_LINK values are overwritten on each selection by
	 * getLaneInfoDirectlyAttachedToLink, and are used only for logging here.
	 */
	private int fromRefNumLanes;						// NAV_LINK.FROM_REF_NUM_LANES
	private int toRefNumLanes;							// NAV_LINK.TO_REF_NUM_LANES
    private int laneCategory;							// NAV_LINK.LANE_CATEGORY
    private String travelDirection;						// NAV_LINK.TRAVEL_DIRECTION
    private boolean multiDigitized;						// NAV_LINK.MULTI_DIGITIZED
    private String divider;								// NAV_LINK.DIVIDER
    private String dividerLegal;						// NAV_LINK.DIVIDER_LEGAL

	private int physicalNumLanes;						// NAV_LINK.PHYSICAL_NUM_LANES
	/**
	 * Both values are set to null when the link has no attribute row.
	 */
	private String reversible;							// LINK_ATTRIBUTE.REVERSIBLE
	private String transition_area;						// LINK_ATTRIBUTE.TRANSITION_AREA
	
	/**
	 * Element i is built with index i, so the array position and the index given to
	 * LaneConnectivity always match; the array is empty when the link has no connectivity
	 * conditions.
	 */
	public LaneConnectivity[] laneConnectivityConditions; 		// array of lane connectivity conditions for the selected link id. Each condition has at least one strand
	
	/**
	 * Set per selected link before the lane table is read, since onWhichSideOflaneIsTheDivider
	 * depends on it.
	 */
	boolean rightSideDriving;
	/**
	 * Replaced by a new list on every selection and filled with one Lane per distinct lane number.
	 */
	List<Lane> lanes;
	
	/**
	 * Labels for DATETIME_TYPE codes used in the access condition lines; an unknown or null code
	 * prints as "null" in brackets.
	 */
	private Map<String, String> dtmTypeName;
	/**
	 * Each of these is prepared on first use and then kept open for the life of the Model.
	 */
	private PreparedStatement navLinkStmt, laneStmt, linkAttributeStmt, laneFromRefStmt, laneAccessStmt;
	
	/**
	 * Only fills the dtmTypeName table; no database work happens here, so the first selection pays
	 * for preparing the statements.
	 */
	public Model(Controller controller, Properties userSessionState, com.velvorix.rdf_psf_lite.Map map) throws Exception
	{
		this.controller = controller;
		this.map = map;
		
		dtmTypeName = new HashMap<String, String>();
		dtmTypeName.put("1", "DAY OF WEEK");
		dtmTypeName.put("2", "EXTERNAL");
		dtmTypeName.put("A", "DATE RANGES");
		dtmTypeName.put("C", "DAY OF MONTH");
		dtmTypeName.put("D", "DAY OF WEEK OF MONTH");
		dtmTypeName.put("E", "DAY OF WEEK OF YEAR");
		dtmTypeName.put("F", "WEEK OF MONTH");
		dtmTypeName.put("H", "MONTH OF YEAR");
		dtmTypeName.put("I", "DAY OF MONTH OF YEAR");	
	}
	
	public com.velvorix.rdf_psf_lite.Map getMap()
	{
		return map;
	}
	
	/**
	 * Finds the selected link and displays the info in the Lane Connectivity view
	 */
	public void showLaneInfo(int screenX, int screenY) throws Exception
	{
		// The current display context supplies both the screen-to-map transform and the visible
		// map rectangle that bounds the search.
		MDContext mdContext = controller.getMainComponent().getMapComponent().getCurrentMDContext();
		double[] lonLat = new double[2];
		mdContext.screenToMap(screenX, screenY, lonLat);
		List<MapDisplayObject> links = map.findNearestVisibleLinks(lonLat[0], lonLat[1],
				mdContext.getCurrentMapViewRect().left, mdContext.getCurrentMapViewRect().right,
				mdContext.getCurrentMapViewRect().bottom, mdContext.getCurrentMapViewRect().top,
				SIMILAR_DISTANCE_TOLERANCE_DEGREE, true, false, false, false);
		// A null result and an empty result give different messages; both exceptions go to the
		// caller of showLaneInfo.
		if(links == null)
			throw new Exception("No visible link found");
		if(links.size() == 0)
			throw new Exception("Found no link");
		// Each result is cast to a road link. Exactly one hit is shown at once, while several hits
		// make the user choose.
		if(links.size() == 1)
			showLaneInfo2((MapDisplayObjectRoadLink)links.get(0));
		else
		{
			JPopupMenu linksPopup = new JPopupMenu();
			for(MapDisplayObject obj: links)
			{
				MapDisplayObjectRoadLink roadLink = (MapDisplayObjectRoadLink)obj;
				// Menu label is the feature type description, followed by the name only when one
				// exists, e.g. a type description with no name shows alone.
				String name = roadLink.featureType.descr + (roadLink.name == null ? "" : " " + roadLink.name);
				JMenuItem menuItem = new JMenuItem(name);
				// The listener runs later on the Swing event thread, outside showLaneInfo's call,
				// so its errors are reported in a message box rather than thrown.
				menuItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						try {
							showLaneInfo2(roadLink);
						} catch (Exception e1) {
							controller.showMessageBox("Error selecting link", e1);
						}
					}});
				linksPopup.add(menuItem);
			}
			Component parent = controller.getMainComponent();
			// The popup is centered on the main component, not placed at the clicked point.
			linksPopup.show(parent, parent.getWidth() / 2, parent.getHeight() / 2);
		}
	}
	/**
	 * Runs the queries in order; if any of them throws, the rest are skipped and showLanes, the
	 * checkbox and the redraw are left as they were.
	 */
	private void showLaneInfo2(MapDisplayObjectRoadLink selectedLink) throws Exception
	{			
		this.selectedLink = selectedLink;

		// The panel gets the new empty list before querying; the same list is passed again at the
		// end once getLaneInfoFromLaneTable has filled it.
		lanes = new ArrayList<Lane>();
		controller.displayPanel.setLanes(lanes);

		// Must come before the lane table query, whose divider text uses rightSideDriving.
		rightSideDriving = map.isRightSideDrivingCountry(selectedLink.linkId);
		// get lane info from link
        getLaneInfoDirectlyAttachedToLink(selectedLink.linkId);
        
        controller.logger.info("-----------------------------");
        controller.logger.info("Link Id " + selectedLink.linkId + ": dir=" + travelDirection + " multiDig=" + multiDigitized + " [" + (rightSideDriving ? "right" : "left") + " driving country]");
		controller.logger.info("  laneCat=" + laneCategory + " lanes^" + fromRefNumLanes + "v" + toRefNumLanes + " physLanes=" + physicalNumLanes);
		controller.logger.info("  divider=" + divider + " divLegal=" + dividerLegal);

        getLaneInfoFromLinkAttributes(selectedLink.linkId);
		controller.logger.info("  reversible=" + reversible + " transitionArea=" + transition_area);
        
        // list lane info from lane table
		List<String> laneTableInfo = getLaneInfoFromLaneTable(selectedLink.linkId);
		for(String info : laneTableInfo)
			controller.logger.info(info);
		
		// list lane access conditions 
		List<String> laneAccessConditionInfo = getLaneAccessConditionInfos(selectedLink.linkId);
		for(String info : laneAccessConditionInfo)
			controller.logger.info(info);

		// list lane connectivity info
		laneConnectivityConditions = getLaneConnectivityConditions(selectedLink.linkId);
		for(LaneConnectivity laneConn : laneConnectivityConditions)
		{
			controller.logger.info("Lane Connectivity Condition " + laneConn.conditionId + " (" + laneConn.colorName + "):");
			for(LaneNavStrand strand: laneConn.strands)
			{
				String s = "  LaneNavStrand " + strand.laneNavStrandId + ":";
				// linkLanes is a flat array of link/lane pairs, e.g. length 4 logs " Link 10 Lane
				// 1 ->  Link 11 Lane 2".
				for(int ll = 0; ll < strand.linkLanes.length / 2; ll++)
				{
					if(ll > 0)
						s += " -> ";
					s += " Link " + strand.linkLanes[2*ll] + " Lane " + strand.linkLanes[2*ll + 1];
				}
				controller.logger.info(s);
			}
		}

		// Reached only after every query succeeded; the checkbox is enabled and ticked to match
		// showLanes before the map is redrawn.
		showLanes = true;
		controller.displayPanel.setLanes(lanes);
		controller.displayPanel.showLanesChkBox.setEnabled(true);
		controller.displayPanel.showLanesChkBox.setSelected(true);
		controller.redraw();
	}
	
	/**
	 * Works in two phases: it first collects the distinct type 13 condition ids whose strands
	 * touch a lane of this link, then reads the strands of each condition in turn.
	 */
	private LaneConnectivity[] getLaneConnectivityConditions(int linkId) throws Exception
	{
		List<Integer> conditionIds = new ArrayList<Integer>();
		{
			String s = "select distinct c.condition_id from rdf_condition c, rdf_lane_nav_strand s, rdf_lane l where c.condition_id = s.condition_id and s.lane_id = l.lane_id and c.condition_type = 13 and l.link_id = ? order by c.condition_id";
			PreparedStatement stmt = map.prepareForAnyDB(s);
			try
			{
				stmt.setInt(1, linkId);
				ResultSet r = stmt.executeQuery();
				try
				{
					while(r.next())
						conditionIds.add(r.getInt(1));
				}
				finally
				{
					r.close();
				}
			}
			finally
			{
				stmt.close();
			}
		}
		// An empty array lets the logging loop in showLaneInfo2 run zero times.
		if(conditionIds.isEmpty())
			return new LaneConnectivity[0];
		LaneConnectivity connectivityConditions[] = new LaneConnectivity[conditionIds.size()];
		// Ordering by strand id and then seq_num keeps each strand's rows together and in travel
		// order; the grouping loop below relies on both.
		String s = "select s.lane_nav_strand_id, la.link_id, la.lane_number from rdf_lane_nav_strand s, rdf_lane la where s.lane_id = la.lane_id and s.condition_id = ? order by s.condition_id, s.lane_nav_strand_id, s.seq_num";
		// This statement is prepared per call and closed at the end, unlike the cached statement
		// fields.
		PreparedStatement strandStmt = map.prepareForAnyDB(s);
		try
		{
			for(int i = 0; i < conditionIds.size(); i++)
			{
				int conditionId = conditionIds.get(i);
				connectivityConditions[i] = new LaneConnectivity(conditionId, i);

				strandStmt.setInt(1, conditionId);
				ResultSet r = strandStmt.executeQuery();
				try
				{
					// Integer.MAX_VALUE marks that no strand has started yet. For rows
					// (7,A,1),(7,B,2),(9,C,1), strand 7 with [A,1,B,2] is added when id 9 appears,
					// and strand 9 is added after the loop.
					int currLaneNavStrandId = Integer.MAX_VALUE;
					List<Integer> currentStrand = new ArrayList<Integer>();
					while(r.next())
					{
						int laneNavStrandId = r.getInt(1);
						int linkId1 = r.getInt(2);
						int laneNum = r.getInt(3);
						if(laneNavStrandId != currLaneNavStrandId)
						{
							if(currLaneNavStrandId != Integer.MAX_VALUE)
								connectivityConditions[i].addLaneNavStrand(new LaneNavStrand(currLaneNavStrandId, currentStrand, selectedLink.getBoundingBox(), map));
							currLaneNavStrandId = laneNavStrandId;
							currentStrand = new ArrayList<Integer>();
						}
						currentStrand.add(linkId1);
						currentStrand.add(laneNum);
					}
					// Adds the last open strand. The first query only returned conditions with a
					// strand on a lane, so this query has at least one row and the sentinel id is
					// never added.
					connectivityConditions[i].addLaneNavStrand(new LaneNavStrand(currLaneNavStrandId, currentStrand, selectedLink.getBoundingBox(), map));
				}
				finally
				{
					r.close();
				}
			}
		}
		finally
		{
			strandStmt.close();
		}
		return connectivityConditions;
	}
	
	/**
	 * Builds one header line per type 8 condition and one line per joined row. The outer joins
	 * keep a condition even without date, direction, HOV or access rows; those columns then read
	 * as null, and as 0 for getInt.
	 */
	private List<String> getLaneAccessConditionInfos(int linkId) throws Exception
	{
		List<String> laneAccessConditionInfo =  new ArrayList<String>();
        // laneAccessStmt, like the other statement fields, is prepared once on first use and then
        // reused, so each of these methods must set its parameters before every run.
        if(laneAccessStmt == null)
        {
            String sql = "select c.condition_id, cdt.seq_num, datetime_type, from_end, exclude_date, " +
                "       start_date, end_date, start_time, end_time, l.lane_number, bearing, " +
                "       min_passengers, hybrid_car, motorcycle, alternate_fuel_carpool, fee_pay_carpool, seasonal_closure, l.lane_id " +
                "from rdf_lane l, rdf_lane_nav_strand s, rdf_condition c " +
                "left outer join RDF_CONDITION_DT cdt on (c.condition_id = cdt.condition_id) " +
                "left outer join RDF_DATE_TIME dt on (cdt.dt_id = dt.dt_id) " +
                "left outer join RDF_CONDITION_DIRECTION_TRAVEL d on (c.condition_id = d.condition_id) " +
                "left outer join RDF_CONDITION_HOV h on (c.condition_id = h.condition_id) " +
                "left outer join RDF_CONDITION_ACCESS a on (c.condition_id = a.condition_id) " +
                "where l.lane_id = s.lane_id and s.condition_id = c.condition_id " +
                "  and c.condition_type = 8 and l.link_id = ? order by c.condition_id, l.lane_number, cdt.seq_num";
            laneAccessStmt = map.prepareForAnyDB(sql);
        }

        laneAccessStmt.setInt(1, linkId);
        ResultSet r = laneAccessStmt.executeQuery();
        try
        {
            // -1 marks that no condition has been seen yet; rows arrive ordered by condition id,
            // so each header is written once.
            int currCondId = -1;
            while(r.next())
            {
                int condId = r.getInt(1);
                int seqNum = r.getInt(2);
                String dtmType = r.getString(3);
                String fromEnd = r.getString(4);
                String excludeDate = r.getString(5);
                String startDate = r.getString(6);
                String endDate = r.getString(7);
                int startTime = r.getInt(8);
                int endTime = r.getInt(9);
                int laneNumber = r.getInt(10);
                String bearing = r.getString(11);
                String minPassengers = r.getString(12);
                String hybridCar = r.getString(13);
                String motorcycle = r.getString(14);
                String alternateFuelCarpool = r.getString(15);
                String perPayCarpool = r.getString(16);
                String seasonalClosure = r.getString(17);
                int laneId = r.getInt(18);

				if(condId != currCondId)
				{
					laneAccessConditionInfo.add("Lane Access Condition " + condId);
					currCondId = condId;
				}
				// Runs one extra query per row through laneConditionIsFromRef to print the
				// direction as F or T.
				laneAccessConditionInfo.add("    #" + seqNum +
						" laneId=" + laneId +
						" laneNum=" + laneNumber +
						" dir=" + (laneConditionIsFromRef(condId, linkId, laneId) ? "F" : "T") +
						" dtmType=" + dtmType + "(" + dtmTypeName.get(dtmType) + ")" +
						" fromEnd=" + fromEnd +
						" excludeDate=" + excludeDate +
						" date=" + startDate + "..." + endDate +
						" time=" + startTime + "..." + endTime +
						(bearing == null ? "" : " bearing=" + bearing) +
						(minPassengers == null ? "" : " minPassengers=" + minPassengers) +
						(hybridCar == null ? "" : " hybridCar=" + hybridCar) +
						(motorcycle == null ? "" : " motorcycle=" + motorcycle) +
						(alternateFuelCarpool == null ? "" : " alternateFuelCarpool=" + alternateFuelCarpool) +
						(perPayCarpool == null ? "" : " perPayCarpool=" + perPayCarpool) +
						(seasonalClosure == null ? "" : " seasonalClosure=" + seasonalClosure)
						);
            }
        }
        finally
        {
            r.close();
        }
		return laneAccessConditionInfo;
	}

	/**
	 * Returns true when a row exists that ties this condition's strand on this lane to the nonref
	 * node of the link row with seq_num 0; the caller shows true as "F" and false as "T".
	 */
	private boolean laneConditionIsFromRef(int condId, int linkId, int laneId) throws SQLException
	{
		if(laneFromRefStmt == null)
		{
	        laneFromRefStmt = map.prepareForAnyDB("select 1 from rdf_lane_nav_strand s join rdf_link l on s.node_id = l.nonref_node_id where s.condition_id = ? and s.lane_id = ? and l.seq_num = 0 and l.link_id = ?");
		}
		// The cached statement keeps old parameters, so all three are set before every run.
		laneFromRefStmt.setInt(1, condId);
		laneFromRefStmt.setInt(2, laneId);
		laneFromRefStmt.setInt(3, linkId);
        ResultSet r = laneFromRefStmt.executeQuery();
        try
        {
            return r.next();
        }
        finally
        {
            r.close();
        }
	}
	/**
	 * @return informative lines of lane table info
	 */
	private List<String> getLaneInfoFromLaneTable(int linkId) throws Exception
	{
	    // The lane query and the lane type names are both set up only on the first call.
	    if(laneStmt == null)
	    {
	    	String s = "select lane_number, lane_travel_direction, lane_type, automobiles, buses, taxis, carpools, pedestrians, " +
	    		"       trucks, through_traffic, deliveries, emergency_vehicles, " +
	    		"       lane_divider_marker, center_divider_marker, direction_category, transition_area, lane_forming_ending, " +
	    		"       from_speed_limit, to_speed_limit, height_restriction, width " +
	    		"from rdf_lane l left outer join rdf_access a on (l.access_id = a.access_id) " +
	    		"where link_id = ? order by lane_number";
	        laneStmt = map.prepareForAnyDB(s);

	        // The LANE_TYPE names are loaded into the static map once, on the same first call that
	        // prepares laneStmt. Because the map is static, a second Model would get its names from
	        // the first load.
	        PreparedStatement pstmt = map.prepareForAnyDB("select attribute, attr_description from rdf_meta where table_name = 'RDF_LANE' and column_name = 'LANE_TYPE'");
	        {
	        	ResultSet r = pstmt.executeQuery();
	        	try
	        	{
		            while(r.next())
		            {
		                // The attribute column is read as text and parsed to the integer key used
		                // by getLaneTypeString.
		                int laneTypeNum = Integer.parseInt(r.getString(1));
		                String laneTypeName = r.getString(2);
	            		laneTypeString.put(laneTypeNum, laneTypeName);
		            }
	        	}
	        	finally
	        	{
	        		r.close();
	        		pstmt.close();
	        	}
	        }

			
	    }
	    List<String> laneTableInfo =  new ArrayList<String>();
	    laneStmt.setInt(1, linkId);
        ResultSet r = laneStmt.executeQuery();
        try
        {
        	// Integer.MAX_VALUE cannot match a real lane number, so the first row always starts a
        	// lane.
        	int currLaneNum = Integer.MAX_VALUE;
    		while(r.next())
            {
    			int column = 1;
            	int laneNumber = r.getInt(column++);
            	// Only the first character is kept. A value other than F, T or B shows a message
            	// box, but the row is still processed and becomes a Lane.
            	char dir = r.getString(column++).charAt(0);	// lane travel direction: F T or B
            	if(dir != 'F' && dir != 'T' && dir != 'B')
            		controller.showMessageBox("Invalid lane travel direction " + dir, null);
            	int laneType = r.getInt(column++);
            	String automobiles = r.getString(column++);
            	String buses = r.getString(column++);
            	String taxis = r.getString(column++);
            	String carpools = r.getString(column++);
            	String pedestrians = r.getString(column++);
            	String trucks = r.getString(column++);
            	String throughTraffic = r.getString(column++);
            	String deliveries = r.getString(column++);
            	String emergencyVehicles = r.getString(column++);
            	// getInt returns 0 for a null marker, which reads as "No Marker".
            	int laneDividerMarker = r.getInt(column++);
            	int centerDividerMarker = r.getInt(column++);
            	int directionCategory = r.getInt(column++);
            	String transitionArea = r.getString(column++);
            	int laneFormingEnding = r.getInt(column++);
            	
            	// The lane query can return several rows for the same lane number, so only the
            	// first row per lane is reported and turned into a Lane. This relies on the ORDER
            	// BY lane_number in laneStmt.
            	if(laneNumber != currLaneNum)
            	{
            		laneTableInfo.add("  Lane " + laneNumber + " dir=" + dir + " laneType=" + laneType + "(" + getLaneTypeString(laneType) + ") " +
                		"autos=" + automobiles + " buses=" + buses + " taxis=" + taxis + " carpools=" + carpools + " pedes=" + pedestrians +
                		" trucks=" + trucks + " thruTraff=" + throughTraffic + " deliv=" + deliveries + " emergency=" + emergencyVehicles);
            		// The lane divider is described with centerDiv false and the center divider
            		// with true, which changes which side onWhichSideOflaneIsTheDivider reports.
            		laneTableInfo.add("              laneDividerMarker=" + laneDividerMarker + "(" + getDividerMarkString(laneDividerMarker, dir, false) + ")" +
                		" centerDividerMarker=" + centerDividerMarker + "(" + getDividerMarkString(centerDividerMarker, dir, true) + ")" +
                		" directionCategory=" + directionCategory + "(" + getDirectionCategoryString(directionCategory) + ")" +
                		" transitionArea=" + transitionArea + " laneFormingEnding=" + laneFormingEnding + "(" + getLaneFormingEndingString(laneFormingEnding) + ")");
            		// The flag order is automobiles, buses, taxis, carpools, pedestrians, trucks,
            		// through traffic, deliveries and emergency vehicles, as in the query and the
            		// log line above.
            		boolean[] vehicleTypes = {isYes(automobiles), isYes(buses), isYes(taxis), isYes(carpools), isYes(pedestrians), isYes(trucks), isYes(throughTraffic), isYes(deliveries), isYes(emergencyVehicles)}; 
            		lanes.add(new Lane(laneNumber, dir, laneType, vehicleTypes, laneDividerMarker, centerDividerMarker, directionCategory, isYes(transitionArea), laneFormingEnding));

                	currLaneNum = laneNumber;
            	}
            }
        }
        finally
        {
			r.close();
        }
		return laneTableInfo;
	}
    
	/**
	 * Case-insensitive match on "Y"; null and any other value count as false.
	 */
	private static boolean isYes(String vehType)
	{
		return vehType != null && vehType.equalsIgnoreCase("Y");
	}
	
	/**
	 * Treats the value as bit flags and joins the name of every set bit with commas, e.g. 0x0041
	 * gives "Straight, Left". Zero gives "No direction Indicated", and values of 0x4000 and above
	 * also add "???".
	 */
	private static String getDirectionCategoryString(int value)
	{
		List<String> s = new ArrayList<String>();
		if(value == 0)
			s.add("No direction Indicated");
		if((value & 0x0001) != 0)
			s.add("Straight");
		if((value & 0x0002) != 0)
			s.add("Slight Right");
		if((value & 0x0004) != 0)
			s.add("Right");
		if((value & 0x0008) != 0)
			s.add("Hard Right");
		if((value & 0x0010) != 0)
			s.add("U-turn Left");
		if((value & 0x0020) != 0)
			s.add("Hard Left");
		if((value & 0x0040) != 0)
			s.add("Left");
		if((value & 0x0080) != 0)
			s.add("Slight Left");
		if((value & 0x0100) != 0)
			s.add("Merge into Right Lane (lane ends)");
		if((value & 0x0200) != 0)
			s.add("Merge into Left Lane (lane ends)");
		if((value & 0x0400) != 0)
			s.add("Merging Lanes (no priority)");
		if((value & 0x0800) != 0)
			s.add("U-turn Right");
		if((value & 0x1000) != 0)
			s.add("Second Right");
		if((value & 0x2000) != 0)
			s.add("Second Left");
		if(value >= 0x4000)
			s.add("???");
		String r = s.get(0);
		for(int i = 1; i < s.size(); i++)
		{
			r += ", " + s.get(i);
		}
		return r;
	}

	/**
	 * Stacks one icon per set bit in a fixed order: left turns, straight, right turns, U-turn
	 * right, merges, then second right and left. Each icon is as wide as the first one, so 0x0041
	 * gives Left then Straight over twice the icon width.
	 */
	public Image getDirectionCategoryIcon(int dirCat, char dir) throws IOException
	{
		List<BufferedImage> icons = new ArrayList<BufferedImage>();
		if((dirCat & 0x0010) != 0)
			icons.add(ImageLoader.readImage("icons/lane/DirCat_UTurnLeft.png"));
		if((dirCat & 0x0020) != 0)
			icons.add(ImageLoader.readImage("icons/lane/DirCat_HardLeft.png"));
		if((dirCat & 0x0040) != 0)
			icons.add(ImageLoader.readImage("icons/lane/DirCat_Left.png"));
		if((dirCat & 0x0080) != 0)
			icons.add(ImageLoader.readImage("icons/lane/DirCat_SlightLeft.png"));

		if((dirCat & 0x0001) != 0)
			icons.add(ImageLoader.readImage("icons/lane/DirCat_Straight.png"));

		if((dirCat & 0x0002) != 0)
			icons.add(ImageLoader.readImage("icons/lane/DirCat_SlightRight.png"));
		if((dirCat & 0x0004) != 0)
			icons.add(ImageLoader.readImage("icons/lane/DirCat_Right.png"));
		if((dirCat & 0x0008) != 0)
			icons.add(ImageLoader.readImage("icons/lane/DirCat_HardRight.png"));

		if((dirCat & 0x0800) != 0)
			icons.add(ImageLoader.readImage("icons/lane/DirCat_UTurnRight.png"));

		if((dirCat & 0x0100) != 0)
			icons.add(ImageLoader.readImage("icons/lane/DirCat_MergeRight.png"));
		if((dirCat & 0x0200) != 0)
			icons.add(ImageLoader.readImage("icons/lane/DirCat_MergeLeft.png"));
		if((dirCat & 0x0400) != 0)
			icons.add(ImageLoader.readImage("icons/lane/DirCat_Merge.png"));

		if((dirCat & 0x1000) != 0)
			icons.add(ImageLoader.readImage("icons/lane/DirCat_2ndRight.png"));
		if((dirCat & 0x2000) != 0)
			icons.add(ImageLoader.readImage("icons/lane/DirCat_2ndLeft.png"));
		if(dirCat >= 0x4000)
			icons.add(ImageLoader.readImage("icons/lane/DirCat_Unknown.png"));
		BufferedImage combinedImage = new BufferedImage(icons.get(0).getWidth() * icons.size(), icons.get(0).getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = combinedImage.createGraphics();
		// The rotation is set before any drawing, so for 'T' the whole strip is turned 180 degrees
		// around its center and the icon order appears reversed.
		if(dir == 'T')
			g.rotate(Math.PI, combinedImage.getWidth() / 2.0, combinedImage.getHeight() / 2.0);
		for(int i = 0; i < icons.size(); i++)
		{
			BufferedImage icon = icons.get(i);
			g.drawImage(icon, i * icon.getWidth(), 0, icon.getWidth(), icon.getHeight(), null);
		}
		return combinedImage;
	}

	/**
	 * Combines the marker name with a side suffix. Values outside 0 to 13 read as "???", and a
	 * blank side adds nothing.
	 */
	String getDividerMarkString(int value, char dir, boolean centerDiv) throws Exception
	{
		String t = null;
		switch (value) {
		case 0: t = "No Marker"; break;
		case 1: t = "Long Dashed Line"; break;
		case 2: t = "Double Solid Line"; break;
		case 3: t = "Single Solid Line"; break;
		case 4: t = "Double Line: inner solid outer dashed"; break;
		case 5: t = "Double Line: inner dashed outer solid"; break;
		case 6: t = "Short Dashed Line"; break;
		case 7: t = "Shaded Area Marking"; break;
		case 8: t = "Dashed Blocks"; break;
		case 9: t = "Physical Divider <3 m wide"; break;
		case 10: t = "Double Dashed Lines"; break;
		case 11: t = "No Divider Marker"; break;
		case 12: t = "Crossing Alert"; break;
		case 13: t = "Center Turn Lane"; break;
		default: t = "???"; break;
		}
		switch(onWhichSideOflaneIsTheDivider(dir, centerDiv))
		{
		case ' ': break;
		case 'B': t += " (on both sides of lane)"; break;
		case 'L': t += " (on left side of lane)"; break;
		case 'R': t += " (on right side of lane)"; break;
		}
		return t;
	}

	/**
	 * For lane dividers, when map.isRdfAfter2011Q4() is false, the side follows the lane direction
	 * and the driving side, e.g. F in a right-driving country gives 'R'. In all other cases the
	 * result is 'R', and a blank dir gives ' '.
	 */
	char onWhichSideOflaneIsTheDivider(char dir, boolean centerDiv) throws Exception
	{
		if(dir == ' ') return ' ';
		if(!centerDiv && !map.isRdfAfter2011Q4())
		{
			// side depends on the lane travel direction and the driving side of the country
			if(dir == 'F')
				return rightSideDriving ? 'R' : 'L';
			else if(dir == 'T')
				return rightSideDriving ? 'L' : 'R';
			else if(dir == 'B')
				return 'B';
			else
				throw new Exception("invalid dir");
		}
		return 'R';
	}
	
	/**
	 * Codes 4 and 5 are mirror images of each other, so for a marker right of the lane they are
	 * swapped, e.g. 4 then loads the SolidAndDashed image. This keeps the inner line next to the
	 * lane.
	 */
	public Image getDividerMarkerIcon(int dividerMarker, boolean leftOfLane) throws IOException
	{
		if(dividerMarker == 4 && !leftOfLane)
			dividerMarker = 5;
		else if(dividerMarker == 5 && !leftOfLane)
			dividerMarker = 4;
		switch(dividerMarker)
		{
		case 0: return ImageLoader.readImage("icons/lane/LaneDividerMarker_Non.png"); 
		case 1: return ImageLoader.readImage("icons/lane/LaneDividerMarker_LongDashed.png"); 
		case 2: return ImageLoader.readImage("icons/lane/LaneDividerMarker_DoubleSolid.png"); 
		case 3: return ImageLoader.readImage("icons/lane/LaneDividerMarker_SingleSolid.png"); 
		case 4: return ImageLoader.readImage("icons/lane/LaneDividerMarker_DashedAndSolid.png"); 
		case 5: return ImageLoader.readImage("icons/lane/LaneDividerMarker_SolidAndDashed.png"); 
		case 6: return ImageLoader.readImage("icons/lane/LaneDividerMarker_ShortDashed.png"); 
		case 7: return ImageLoader.readImage("icons/lane/LaneDividerMarker_ShadedArea.png"); 
		case 8: return ImageLoader.readImage("icons/lane/LaneDividerMarker_DashedBlocks.png"); 
		case 9: return ImageLoader.readImage("icons/lane/LaneDividerMarker_PhysicalDivider.png"); 
		case 10: return ImageLoader.readImage("icons/lane/LaneDividerMarker_DoubleDashed.png"); 
		case 11: return ImageLoader.readImage("icons/lane/LaneDividerMarker_Non.png"); 
		case 12: return ImageLoader.readImage("icons/lane/LaneDividerMarker_CrossingAlert.png"); 
		case 13: return ImageLoader.readImage("icons/lane/LaneDividerMarker_CenterTurn.png");
		default: return ImageLoader.readImage("icons/lane/LaneDividerMarker_Unknown.png"); 
		}
	}
	/**
	 * Text for the lane forming/ending code 0 to 4; other values give "???".
	 */
	String getLaneFormingEndingString(int value)
	{
		switch (value) {
		case 1: return "Forming"; 
		case 2: return "Ending"; 
		case 3: return "Forming&Ending"; 
		case 4: return "Transitional"; 
		case 0: return "None"; 
		default: return "???";
		}
	}

	/**
	 * Overwrites reversible and transition_area for the given link; only the first row is read.
	 */
	private void getLaneInfoFromLinkAttributes(int linkId) throws Exception
	{
		if(linkAttributeStmt == null)
	        linkAttributeStmt = map.prepareForAnyDB("select reversible, transition_area from rdf_nav_link_attribute where link_id = ?");
		linkAttributeStmt.setInt(1, linkId);
        ResultSet r = linkAttributeStmt.executeQuery();
        try
        {
            // A link with no attribute row gets null for both values.
            boolean found = r.next();
            reversible = found ? r.getString(1) : null;
            transition_area  = found ? r.getString(2) : null;
        }
        finally
        {
            r.close();
        }
	}
	
	/**
	 * Reads the single rdf_nav_link row of the link into the fields logged by showLaneInfo2,
	 * replacing any values from the previous selection.
	 */
	private void getLaneInfoDirectlyAttachedToLink(int linkId) throws Exception
	{
        if(navLinkStmt == null)
        {
            String s = "select from_ref_num_lanes, to_ref_num_lanes, physical_num_lanes, lane_category, travel_direction, multi_digitized, divider, divider_legal from rdf_nav_link where link_id = ?";
            navLinkStmt = map.prepareForAnyDB(s);
        }
        navLinkStmt.setInt(1, linkId);
        ResultSet r = navLinkStmt.executeQuery();
        try
        {
            r.next();
            
            fromRefNumLanes = r.getInt(1);
            toRefNumLanes = r.getInt(2);
            physicalNumLanes = r.getInt(3);
            laneCategory = r.getInt(4);
            travelDirection = r.getString(5);
            // This is an exact, case-sensitive comparison with "Y", unlike isYes.
            multiDigitized = r.getString(6).equals("Y");
            divider = r.getString(7);
            dividerLegal = r.getString(8);
        }
        finally
        {
            r.close();
        }
	}
	/**
	 * Gives "undefined" for any code missing from the shared table, including the case where the
	 * table has not been loaded yet.
	 */
	String getLaneTypeString(int laneType)
	{
		String s = laneTypeString.get(laneType);
		if(s != null)
			return s;
		return "undefined";
	}
	/**
	 * Keeps no session state: the body is empty.
	 */
	public void saveSessionState()
	{
	}
}
