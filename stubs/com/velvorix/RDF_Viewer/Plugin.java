/*
 * Stand-in for the host viewer's plug-in interface (the viewer itself is not available here):
 * the members that the Lanes plug-in implements.
 */
package com.velvorix.RDF_Viewer;

import java.util.Properties;

import org.w3c.dom.Element;

public interface Plugin {

    void init1(String name, Element config, Properties userSessionState) throws Exception;

    void init2(RDFViewerComponent mainComponent) throws Exception;

    void shutdown();
}
