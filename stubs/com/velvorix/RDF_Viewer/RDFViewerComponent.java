/*
 * Stand-in for the host viewer (the viewer is not available here): a plain window with the map
 * on one side and the registered plug-in windows on the other, a right-click popup menu on the
 * map, and an error box. Its main is the start: it opens the database, loads the Lanes plug-in
 * through init1/init2 and shows the window.
 */
package com.velvorix.RDF_Viewer;

import com.velvorix.lanes.Controller;
import com.velvorix.rdf_psf_lite.Map;
import com.velvorix.rdf_psf_lite.renderer.MapComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.BasicConfigurator;

public class RDFViewerComponent extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Map map;
    private final MapComponent mapComponent;
    private final JPopupMenu rightClickPopupMenu = new JPopupMenu();
    private final JTabbedPane pluginWindows = new JTabbedPane();
    private int rightClickX, rightClickY;

    public RDFViewerComponent(Map map) {
        super(new BorderLayout());
        this.map = map;
        mapComponent = new MapComponent(map);
        mapComponent.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    rightClickX = e.getX();
                    rightClickY = e.getY();
                    rightClickPopupMenu.show(mapComponent, rightClickX, rightClickY);
                }
            }
        });
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, mapComponent, pluginWindows), BorderLayout.CENTER);
    }

    public Map getMap() {
        return map;
    }

    public MapComponent getMapComponent() {
        return mapComponent;
    }

    public JPopupMenu getRightClickPopupMenu() {
        return rightClickPopupMenu;
    }

    public int getRightClickPopupMenuX() {
        return rightClickX;
    }

    public int getRightClickPopupMenuY() {
        return rightClickY;
    }

    public void pluginWindowRegister(Component window, String title) {
        pluginWindows.addTab(title, window);
    }

    /** Brings forward the plug-in window whose name is the one given. */
    public void pluginWindowShow(String name) {
        for (int i = 0; i < pluginWindows.getTabCount(); i++) {
            if (name.equals(pluginWindows.getComponentAt(i).getName()))
                pluginWindows.setSelectedIndex(i);
        }
    }

    public void showErrorMessageBox(String message, Throwable t) {
        JOptionPane.showMessageDialog(this, t == null ? message : message + "\n" + t.getMessage(), "Error",
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * @param url a JDBC URL, or null for an in-memory H2 database filled with the schema, the map
     *            stand-in's tables and the sample data
     */
    public static Connection openDatabase(String url) throws SQLException {
        if (url != null)
            return DriverManager.getConnection(url);
        Connection connection = DriverManager.getConnection("jdbc:h2:mem:");
        try (Statement stmt = connection.createStatement()) {
            for (String script : new String[] {"rdf-schema.sql", "map-tables.sql", "sample-data.sql"})
                stmt.execute("RUNSCRIPT FROM 'classpath:/" + script + "'");
        }
        return connection;
    }

    /** @param args an optional JDBC URL of the database */
    public static void main(String[] args) throws Exception {
        BasicConfigurator.configure();
        RDFViewerComponent viewer = new RDFViewerComponent(new Map(openDatabase(args.length > 0 ? args[0] : null)));
        Plugin plugin = new Controller();
        plugin.init1("Lanes", null, new Properties());
        plugin.init2(viewer);
        JFrame frame = new JFrame("RDF Viewer");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                plugin.shutdown();
            }
        });
        frame.add(viewer);
        frame.pack();
        frame.setVisible(true);
    }
}
