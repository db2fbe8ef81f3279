/*
 * Runs the Lanes plug-in's Controller inside a real viewer over a fresh in-memory database, then
 * checks what it produces. Each test starts with loadPlugin, which opens the database, builds a
 * viewer that takes its right-click point from a shared field and records error boxes, and loads
 * the plug-in. A right-click is simulated by turning map coordinates into a pixel and pressing the
 * "Lanes" menu item. The tests then read three outputs: the controller's log text, the labels on
 * black panels in its display panel, and the pixels of an offscreen painting. Several tests change
 * rows with SQL and click again.
 */
package com.velvorix.lanes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.rdf_psf_lite.Map;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The plug-in loaded through init1/init2 on the stand-in viewer, over the schema and the sample
 * data of stubs/, as the viewer's start loads it.
 */
public class LanesTest {

    /**
     * Each entry is the message, ": ", then the cause's message or an empty string when there is
     * no cause. The tests compare this list with an empty one to show that no error box appeared.
     */
    private final List<String> errorBoxes = new ArrayList<>();
    /**
     * Holds every message the controller logs after setup, one per line. The tests search it with
     * contains, so earlier runs in the same test stay in it.
     */
    private final StringWriter log = new StringWriter();
    /**
     * Written by chooseLanesAt and read through the overridden getters, because a headless test
     * sends no mouse event.
     */
    private final Point rightClick = new Point();
    private Connection connection;
    private RDFViewerComponent viewer;
    private Controller controller;

    @Before
    public void loadPlugin() throws Exception {
        // A null URL gives an unnamed H2 in-memory database, which belongs to this connection
        // alone. So every test starts again from the sample scripts.
        connection = RDFViewerComponent.openDatabase(null);
        // A headless viewer can't show its popup or error box: the right-click pixel is set here
        // and the error boxes are kept.
        viewer = new RDFViewerComponent(new Map(connection)) {
            @Override
            public int getRightClickPopupMenuX() {
                return rightClick.x;
            }

            @Override
            public int getRightClickPopupMenuY() {
                return rightClick.y;
            }

            @Override
            public void showErrorMessageBox(String message, Throwable t) {
                errorBoxes.add(message + ": " + (t == null ? "" : t.getMessage()));
            }
        };
        // A component that is never laid out has size 0, which would make the context's
        // pixels-per-degree 0 and send every point to pixel (0, 0). The 700 by 500 size matches
        // paintMap's image, so computed pixels index that image.
        viewer.getMapComponent().setSize(700, 500);
        controller = new Controller();
        // init1 must come before init2. "Lanes" is the text the tests later expect on the menu
        // item and as the scroll pane's name.
        controller.init1("Lanes", null, new Properties());
        controller.init2(viewer);
        // The appender is added after init2, so anything logged while loading is not in log.
        controller.logger.addAppender(new WriterAppender(new PatternLayout("%m%n"), log));
    }

    @After
    public void close() throws Exception {
        // Removing the appender keeps later tests' messages out of this test's writer. Closing the
        // connection discards the in-memory database.
        controller.logger.removeAllAppenders();
        connection.close();
    }

    private Point2D pixelOf(double lon, double lat) throws Exception {
        // The context is rebuilt from all current road links on each call, so the pixel for a
        // point depends on which links are in the database.
        return viewer.getMapComponent().getCurrentMDContext().mapToScreen(lon, lat);
    }

    /** Right-clicks the map at (lon, lat) and chooses "Lanes". */
    private void chooseLanesAt(double lon, double lat) throws Exception {
        Point2D pixel = pixelOf(lon, lat);
        rightClick.setLocation(pixel.getX(), pixel.getY());
        for (Component item : viewer.getRightClickPopupMenu().getComponents()) {
            // Clicks every item titled "Lanes". doClick runs the action at once, so the action
            // reads the click point already set in rightClick.
            if (((JMenuItem) item).getText().equals("Lanes"))
                ((JMenuItem) item).doClick();
        }
    }

    private List<String> laneLabels(Container container) {
        List<String> texts = new ArrayList<>();
        for (Component c : container.getComponents()) {
            // Keeps a label only when its own parent's background is the Color.BLACK constant
            // (compared with ==). Other components, unmatched labels included since JLabel is a
            // Container, are searched depth-first in component order.
            if (c instanceof JLabel && ((JLabel) c).getText() != null && c.getParent().getBackground() == Color.BLACK)
                texts.add(((JLabel) c).getText());
            else if (c instanceof Container)
                texts.addAll(laneLabels((Container) c));
        }
        return texts;
    }

    private void update(String sql) throws Exception {
        try (Statement stmt = connection.createStatement()) {
            stmt.executeUpdate(sql);
        }
    }

    private BufferedImage paintMap() {
        BufferedImage image = new BufferedImage(700, 500, BufferedImage.TYPE_INT_RGB);
        viewer.getMapComponent().paint(image.createGraphics());
        return image;
    }

    private Color colorAt(BufferedImage image, double lon, double lat) throws Exception {
        Point2D pixel = pixelOf(lon, lat);
        // Casting drops the fraction. A point outside the 700 by 500 image makes getRGB throw. The
        // image has no alpha, so the colour compares equal to the opaque Color constants.
        return new Color(image.getRGB((int) pixel.getX(), (int) pixel.getY()));
    }

    @Test
    public void pluginJoinsTheViewer() throws Exception {
        // Expects the plug-in's item to be the first one in the popup.
        assertEquals("Lanes", ((JMenuItem) viewer.getRightClickPopupMenu().getComponent(0)).getText());
        assertTrue(SwingUtilities.isDescendingFrom(controller.displayPanel, viewer));
        // The viewer brings a plug-in window forward by component name, so the scroll pane holding
        // the panel must be named "Lanes".
        assertEquals("Lanes", SwingUtilities.getAncestorOfClass(JScrollPane.class, controller.displayPanel).getName());
        // the renderer draws once it has a link to draw
        controller.model.selectedLink = viewer.getMap().findLinkObjects(101, 13, 14, 52, 53).get(0);
        controller.model.laneConnectivityConditions = new LaneConnectivity[0];
        controller.model.showLanes = true;
        assertEquals(Color.BLACK, colorAt(paintMap(), 13.403, 52.5));
    }

    @Test
    public void lanesOfAClickedLinkAreLoggedAndShown() throws Exception {
        chooseLanesAt(13.401, 52.5);

        String logged = log.toString();
        for (String line : new String[] {
                "Link Id 100: dir=B multiDig=false [right driving country]",
                "  laneCat=2 lanes^2v2 physLanes=4",
                "  reversible=N transitionArea=Y",
                "  Lane 2 dir=F laneType=2(HOV) autos=N buses=Y taxis=N carpools=Y pedes=N",
                "  Lane 4 dir=T laneType=64(undefined)",
                "laneDividerMarker=1(Long Dashed Line (on left side of lane)) centerDividerMarker=2(Double Solid Line (on right side of lane))",
                "Lane Access Condition 500",
                "    #1 laneId=1002 laneNum=2 dir=F dtmType=1(DAY OF WEEK) fromEnd=N excludeDate=N date=2...6 time=700...900 bearing=090 minPassengers=2",
                "    #2 laneId=1002 laneNum=2 dir=F dtmType=A(DATE RANGES)",
                "Lane Connectivity Condition 600 (RED):",
                "  LaneNavStrand 12: Link 100 Lane 2 ->  Link 102 Lane 1",
                "Lane Connectivity Condition 601 (BLUE):"}) {
            // Each line is only required to appear somewhere, and the line itself is the failure
            // message, so order and extra lines do not matter.
            assertTrue(line, logged.contains(line));
        }
        // lane number 2 has two rows but is one lane
        assertEquals(Arrays.asList("1 F", "2 F HOV", "3 T TransitionArea Ending", "4 T undefined Forming"),
                laneLabels(controller.displayPanel));
        assertTrue(controller.displayPanel.showLanesChkBox.isEnabled());
        assertTrue(controller.displayPanel.showLanesChkBox.isSelected());
        assertEquals(new ArrayList<String>(), errorBoxes);

        // a link with no attribute row
        update("delete from rdf_nav_link_attribute where link_id = 100");
        // The first run logged reversible=N, so the check below passes only if this second run
        // logs nulls and raises no error box.
        chooseLanesAt(13.401, 52.5);
        assertTrue(log.toString().contains("  reversible=null transitionArea=null"));
        assertEquals(new ArrayList<String>(), errorBoxes);
    }

    @Test
    public void clickAwayFromLinksShowsAnErrorBox() throws Exception {
        chooseLanesAt(13.399, 52.499);

        // The cause's message "Found no link" follows the message and ": ".
        assertEquals(Arrays.asList("Error showing lane info: Found no link"), errorBoxes);
        assertFalse(log.toString().contains("Link Id"));
        assertFalse(controller.displayPanel.showLanesChkBox.isEnabled());
    }

    @Test
    public void dividerSideFollowsReleaseAndDrivingSide() throws Exception {
        // release, driving side, expected side of an F lane's divider, of a T lane's
        String[][] cases = {{"2011Q4", "R", "R", "L"}, {"2011Q4", "L", "L", "R"},
                            {"2012Q1", "R", "R", "R"}, {"2012Q1", "L", "R", "R"}};
        for (String[] c : cases) {
            // No where clause, so every release and country row changes. In the stub, "2012Q1"
            // sorts after "2011Q4" while "2011Q4" does not sort after itself. So only the 2011Q4
            // rows swap sides with the driving side, for example L gives an F divider on L and a T
            // divider on R.
            update("update map_release set quarter = '" + c[0] + "'");
            update("update map_country set driving_side = '" + c[1] + "'");
            chooseLanesAt(13.401, 52.5);
            String which = String.join(" ", c);
            assertEquals(which, c[2].charAt(0), controller.model.onWhichSideOflaneIsTheDivider('F', false));
            assertEquals(which, c[3].charAt(0), controller.model.onWhichSideOflaneIsTheDivider('T', false));
            // With the second argument true, R is expected in all four cases.
            assertEquals(which, 'R', controller.model.onWhichSideOflaneIsTheDivider('T', true));
        }
    }

    @Test
    public void directionCategoryNames() throws Exception {
        update("update rdf_lane set direction_category = 0 where lane_id = 1003");
        update("update rdf_lane set direction_category = 32768 where lane_id = 1004");
        chooseLanesAt(13.401, 52.5);

        String logged = log.toString();
        // Lane 1003 now has category 0 and lane 1004 has 32768, so the 65 comes from another
        // lane's unchanged sample row.
        assertTrue(logged.contains("directionCategory=65(Straight, Left)"));
        assertTrue(logged.contains("directionCategory=0(No direction Indicated)"));
        assertTrue(logged.contains("directionCategory=32768(???)"));
    }

    @Test
    public void selectedLinkAndStrandsAreDrawnWhileTheBoxIsTicked() throws Exception {
        chooseLanesAt(13.401, 52.5);
        BufferedImage drawn = paintMap();
        assertEquals(Color.BLACK, colorAt(drawn, 13.401, 52.5));
        // Black marks the selected link and red the strand colour of condition 600 (logged as
        // RED), both drawn over the grey base links.
        assertEquals(Color.RED, colorAt(drawn, 13.403, 52.5));

        // Unticking the box should leave only the base links, in grey.
        controller.displayPanel.showLanesChkBox.doClick();
        BufferedImage unticked = paintMap();
        assertEquals(Color.GRAY, colorAt(unticked, 13.401, 52.5));
        assertEquals(Color.GRAY, colorAt(unticked, 13.403, 52.5));
    }
}
