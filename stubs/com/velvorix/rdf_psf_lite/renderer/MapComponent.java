/*
 * Stand-in for the host viewer's map component (the viewer is not available here): paints all
 * road links of the database in grey, fitted to the component, then runs the workflow elements in
 * ascending position.
 */
package com.velvorix.rdf_psf_lite.renderer;

import com.velvorix.rdf_psf_lite.Map;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectRoadLink;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class MapComponent extends JComponent {

    private static final long serialVersionUID = 1L;
    private static final double MARGIN = 0.1;
    private static final BasicStroke LINK_STROKE = new BasicStroke(3f);

    private final Map map;
    private final TreeMap<Integer, List<MDWorkflowElement>> workflow = new TreeMap<>();

    public MapComponent(Map map) {
        this.map = map;
        setPreferredSize(new Dimension(700, 500));
    }

    public void addWorkflowElement(MDWorkflowElement element, int position) {
        workflow.computeIfAbsent(position, p -> new ArrayList<>()).add(element);
    }

    public MDContext getCurrentMDContext() throws SQLException {
        return context(map.roadLinks(), null);
    }

    /** The links' bounds with a margin, centred in the component at one scale for lon and lat. */
    private MDContext context(List<MapDisplayObjectRoadLink> links, Graphics2D graphics) {
        double left = 0, right = 1, bottom = 0, top = 1;
        if (!links.isEmpty()) {
            left = bottom = Double.MAX_VALUE;
            right = top = -Double.MAX_VALUE;
            for (MapDisplayObjectRoadLink link : links) {
                double[] box = link.getBoundingBox();
                left = Math.min(left, box[0]);
                right = Math.max(right, box[1]);
                bottom = Math.min(bottom, box[2]);
                top = Math.max(top, box[3]);
            }
        }
        double lonSpan = Math.max(right - left, 1e-6) * (1 + 2 * MARGIN);
        double latSpan = Math.max(top - bottom, 1e-6) * (1 + 2 * MARGIN);
        double pixelsPerDegree = Math.min(getWidth() / lonSpan, getHeight() / latSpan);
        double halfWidth = getWidth() / 2.0 / pixelsPerDegree, halfHeight = getHeight() / 2.0 / pixelsPerDegree;
        double lon = (left + right) / 2, lat = (bottom + top) / 2;
        return new MDContext(new MDContext.ViewRect(lon - halfWidth, lon + halfWidth, lat - halfHeight, lat + halfHeight),
                pixelsPerDegree, graphics);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D graphics = (Graphics2D) g.create();
        try {
            graphics.setColor(Color.WHITE);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            List<MapDisplayObjectRoadLink> links = map.roadLinks();
            MDContext context = context(links, graphics);
            for (MapDisplayObjectRoadLink link : links)
                context.renderPolyLine(link.latLonZ, Color.GRAY, Color.GRAY, LINK_STROKE,
                        Integer.toString(link.linkId), 0, true, 1);
            for (List<MDWorkflowElement> elements : workflow.values()) {
                for (MDWorkflowElement element : elements)
                    element.render(context);
            }
        } catch (Exception e) {
            Logger.getLogger(getClass()).error("Painting the map failed", e);
        } finally {
            graphics.dispose();
        }
    }
}
