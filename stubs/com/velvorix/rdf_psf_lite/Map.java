/*
 * Stand-in for the map library's Map (the library is not available here): a small working
 * replacement of the members that the Lanes plug-in calls, over one JDBC connection. The road
 * links' kind, name, points and country and the data's release come from the stand-in tables of
 * map-tables.sql.
 */
package com.velvorix.rdf_psf_lite;

import com.velvorix.rdf_psf_lite.map_object.MapDisplayObject;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectRoadLink;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Map {

    private final Connection connection;

    public Map(Connection connection) {
        this.connection = connection;
    }

    public PreparedStatement prepareForAnyDB(String sql) throws SQLException {
        return connection.prepareStatement(sql);
    }

    /** @return every road link of the database with its points */
    public List<MapDisplayObjectRoadLink> roadLinks() throws SQLException {
        return readLinks(null);
    }

    /** @param linkId the one link to read, or null for all */
    private List<MapDisplayObjectRoadLink> readLinks(Integer linkId) throws SQLException {
        List<MapDisplayObjectRoadLink> links = new ArrayList<>();
        try (PreparedStatement stmt = prepareForAnyDB("select l.link_id, l.feature_type, l.street_name, p.lat, p.lon, p.z"
                + " from map_link l join map_link_point p on p.link_id = l.link_id"
                + (linkId == null ? "" : " where l.link_id = ?") + " order by l.link_id, p.seq_num")) {
            if (linkId != null)
                stmt.setInt(1, linkId);
            try (ResultSet r = stmt.executeQuery()) {
                while (r.next()) {
                    if (links.isEmpty() || links.get(links.size() - 1).linkId != r.getInt(1))
                        links.add(new MapDisplayObjectRoadLink(r.getInt(1), r.getString(2), r.getString(3)));
                    links.get(links.size() - 1).addPoint(r.getDouble(4), r.getDouble(5), r.getDouble(6));
                }
            }
        }
        return links;
    }

    /**
     * @return the road links with a part inside the view whose distance from (lon, lat) is at
     *         most the tolerance, nearest first; null when the view holds no link at all
     */
    public List<MapDisplayObject> findNearestVisibleLinks(double lon, double lat, double left, double right,
            double bottom, double top, double tolerance, boolean flag1, boolean flag2, boolean flag3, boolean flag4)
            throws SQLException {
        List<MapDisplayObjectRoadLink> visible = inBox(roadLinks(), left, right, bottom, top);
        if (visible.isEmpty())
            return null;
        visible.removeIf(link -> distance(link, lon, lat) > tolerance);
        visible.sort(Comparator.comparingDouble(link -> distance(link, lon, lat)));
        return new ArrayList<MapDisplayObject>(visible);
    }

    /** @return the link's display object when the link lies in or crosses the box, else nothing */
    public List<MapDisplayObjectRoadLink> findLinkObjects(int linkId, double left, double right, double bottom,
            double top) throws SQLException {
        return inBox(readLinks(linkId), left, right, bottom, top);
    }

    public boolean isRightSideDrivingCountry(int linkId) throws SQLException {
        try (PreparedStatement stmt = prepareForAnyDB("select c.driving_side from map_link l"
                + " join map_country c on c.country_code = l.country_code where l.link_id = ?")) {
            stmt.setInt(1, linkId);
            try (ResultSet r = stmt.executeQuery()) {
                if (!r.next())
                    throw new SQLException("No country for link " + linkId);
                return r.getString(1).equals("R");
            }
        }
    }

    public boolean isRdfAfter2011Q4() throws SQLException {
        try (PreparedStatement stmt = prepareForAnyDB("select quarter from map_release");
             ResultSet r = stmt.executeQuery()) {
            if (!r.next())
                throw new SQLException("No release in map_release");
            return r.getString(1).compareTo("2011Q4") > 0;
        }
    }

    private static List<MapDisplayObjectRoadLink> inBox(List<MapDisplayObjectRoadLink> links, double left,
            double right, double bottom, double top) {
        Rectangle2D box = new Rectangle2D.Double(left, bottom, right - left, top - bottom);
        List<MapDisplayObjectRoadLink> found = new ArrayList<>();
        for (MapDisplayObjectRoadLink link : links) {
            if (segments(link).stream().anyMatch(segment -> segment.intersects(box)))
                found.add(link);
        }
        return found;
    }

    private static double distance(MapDisplayObjectRoadLink link, double lon, double lat) {
        return segments(link).stream().mapToDouble(segment -> segment.ptSegDist(lon, lat)).min()
                .orElse(Double.MAX_VALUE);
    }

    /** The link's segments with x = lon and y = lat. */
    private static List<Line2D> segments(MapDisplayObjectRoadLink link) {
        List<Line2D> segments = new ArrayList<>();
        double[] p = link.latLonZ;
        for (int i = 3; i < p.length; i += 3)
            segments.add(new Line2D.Double(p[i - 2], p[i - 3], p[i + 1], p[i]));
        return segments;
    }
}
