/*
 * Stand-in for the map library's workflow element (the library is not available here): a step
 * that the map component runs, in the order of its position, each time the map is painted.
 */
package com.velvorix.rdf_psf_lite.renderer;

public interface MDWorkflowElement {

    void render(MDContext context) throws Exception;
}
