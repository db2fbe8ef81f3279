/*
 * Plugs the lane view into the RDF viewer. init1 stores the plugin name, session state and a
 * logger, and init2 needs those values; it builds the model from the viewer's map, registers the
 * map renderer, puts the display panel in a named scroll pane and adds a "Lanes" entry to the
 * map's right-click menu. Choosing that entry asks the model for lane info at the popup position,
 * shows the panel and repaints the map. The model and panel fields are package-visible so the
 * panel can reach model state through the controller, and shutdown saves the model's session
 * state.
 */
package com.velvorix.lanes;

import com.velvorix.RDF_Viewer.Plugin;
import com.velvorix.RDF_Viewer.RDFViewerComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class Controller implements Plugin {

   private RDFViewerComponent mainComponent;
   Model model;
   DisplayPanel displayPanel;
   private String name;
   private Properties userSessionState;
   public Logger logger;

    /**
     * First initialization step: the main component is not available yet,
     * so only the name, session state and logger are set up here.
     */
    @Override
    public void init1(String name, Element config, Properties userSessionState)
    throws Exception {
        this.name = name;
        this.userSessionState = userSessionState;
        logger = Logger.getLogger(getClass());
        logger.setLevel(Level.ALL);
    }

    /**
     * Second initialization step: builds the model, renderer, panel and popup menu entry.
     */
    @Override
    public void init2(RDFViewerComponent mainComponent) throws Exception {
        this.mainComponent = mainComponent;
        // The model is built in init2 rather than init1 because it needs the viewer's map.
        model = new Model(this, userSessionState, mainComponent.getMap());
        new MapRenderer(mainComponent, model);
        displayPanel = new DisplayPanel(this, model);
        JScrollPane configScrollPane = new JScrollPane(displayPanel);
        // The same name is passed to pluginWindowShow later, when the menu entry is chosen.
        configScrollPane.setName(name);
        mainComponent.pluginWindowRegister(configScrollPane, "RDF Content");
        JMenuItem menuItem = new JMenuItem("Lanes");
        menuItem.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                try {
                    // Any failure here, including one from the model, is shown in an error box
                    // instead of escaping the Swing listener.
                    model.showLaneInfo(
                        mainComponent.getRightClickPopupMenuX(),
                        mainComponent.getRightClickPopupMenuY());
                    mainComponent.pluginWindowShow(name);
                    redraw();
                } catch (Exception e1) {
                    mainComponent.showErrorMessageBox("Error showing lane info", e1);
                }
            }
        });
        mainComponent.getRightClickPopupMenu().add(menuItem);
    }

    public void redraw() {
        mainComponent.getMapComponent().repaint();
    }

    @Override
    public void shutdown() {
        // The model is null if init2 never ran or failed before building it, so saving is then
        // skipped.
        if (model != null) model.saveSessionState();
    }

    public RDFViewerComponent getMainComponent() {
        return mainComponent;
    }

    public void showMessageBox(String string, Throwable t) {
        mainComponent.showErrorMessageBox(string, t);
    }

}
