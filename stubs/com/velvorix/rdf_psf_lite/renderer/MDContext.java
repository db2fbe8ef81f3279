/*
 * Stand-in for the map library's drawing context (the library is not available here): the view
 * of the map component in degrees, the pixel of a map point and back, and the drawing of lines on
 * the map being painted.
 */
package com.velvorix.rdf_psf_lite.renderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

public class MDContext {

    /** The view's bounds in degrees. */
    public static class ViewRect {
        public final double left, right, bottom, top;

        ViewRect(double left, double right, double bottom, double top) {
            this.left = left;
            this.right = right;
            this.bottom = bottom;
            this.top = top;
        }
    }

    private final ViewRect view;
    private final double pixelsPerDegree;
    private final Graphics2D graphics;

    MDContext(ViewRect view, double pixelsPerDegree, Graphics2D graphics) {
        this.view = view;
        this.pixelsPerDegree = pixelsPerDegree;
        this.graphics = graphics;
    }

    /** Fills lonLat with {lon, lat} of the pixel (x, y) of the map component. */
    public void screenToMap(int x, int y, double[] lonLat) {
        lonLat[0] = view.left + x / pixelsPerDegree;
        lonLat[1] = view.top - y / pixelsPerDegree;
    }

    public Point2D mapToScreen(double lon, double lat) {
        return new Point2D.Double((lon - view.left) * pixelsPerDegree, (view.top - lat) * pixelsPerDegree);
    }

    public ViewRect getCurrentMapViewRect() {
        return view;
    }

    /** Draws the points lat, lon, z of latLonZ as one line in the colour and stroke given. */
    public void renderPolyLine(double[] latLonZ, Color color, Color color2, Stroke stroke, String label, int level,
            boolean flag, int option) {
        Path2D path = new Path2D.Double();
        for (int i = 0; i < latLonZ.length; i += 3) {
            Point2D p = mapToScreen(latLonZ[i + 1], latLonZ[i]);
            if (i == 0)
                path.moveTo(p.getX(), p.getY());
            else
                path.lineTo(p.getX(), p.getY());
        }
        graphics.setColor(color);
        graphics.setStroke(stroke);
        graphics.draw(path);
    }
}
