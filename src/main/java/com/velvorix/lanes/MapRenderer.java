package com.velvorix.lanes;

import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectRoadLink;
import com.velvorix.rdf_psf_lite.renderer.MDContext;
import com.velvorix.rdf_psf_lite.renderer.MDWorkflowElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

/**
 * LANE FAMILY
 * 
 * Map rendering override class to support and include Dynamic Lane styling
 *
 */

public class MapRenderer implements MDWorkflowElement {
    
    private static final Color LINK_COLOR = Color.BLACK;
    private static final Stroke LINK_STROKE = new BasicStroke(6f);

    private Model model;

    public MapRenderer(RDFViewerComponent mainComponent, Model model) {
        this.model = model;
        // 300 is the position of this element in the map workflow.
        mainComponent.getMapComponent().addWorkflowElement(this, 300);
    }

    public void render(MDContext context) throws Exception {

		// Nothing is drawn unless lane display is on and a link is selected; the box in
		// DisplayPanel refuses to turn lanes on without one.
		if (model.showLanes && (model.selectedLink!=null)) {
			// Strand links are drawn before the selected link with the same stroke and level, each
			// in its condition's color; the strands start on the selected link, which is drawn
			// last so that it stays black.
			for (int i=0; i < model.laneConnectivityConditions.length; i++) {
				final LaneConnectivity conn = model.laneConnectivityConditions[i];
				final Color col = conn.color;
				for (LaneNavStrand lns : conn.strands) {
					for (MapDisplayObjectRoadLink mo : lns.linkMapObjects) {
						context.renderPolyLine(mo.latLonZ, col, col, LINK_STROKE,
								Integer.toString(mo.linkId), 2200, true, 1);
					}
				}
			}
			context.renderPolyLine(model.selectedLink.latLonZ, LINK_COLOR, LINK_COLOR, LINK_STROKE, 
									Integer.toString(model.selectedLink.linkId), 2200, true, 1);
		}
    }
    
   
}
