/*
 * Builds the plugin's Swing panel, with an instruction label and a "Display Selected Lanes"
 * checkbox at the top and a lane strip in the centre. setLanes rebuilds that strip for each new
 * lane list. The checkbox writes into the controller's model and repaints the map, and the strip
 * asks the same model for divider sides, icons and type strings.
 */
package com.velvorix.lanes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * LANE FAMILY
 * 
 * Gui display panel
 *
 */
public class DisplayPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    
    public JCheckBox showLanesChkBox = null;
    private Controller controller;

    private JPanel laneImagePanel;
    
    @SuppressWarnings("unused")
    public DisplayPanel(final Controller controller, final Model model) {
        this.controller = controller;
        setLayout(new BorderLayout());
        
        JPanel p = new JPanel(new GridLayout(0,1));
        p.add(new JLabel("Right-click a link in the map and choose \"Lanes\" to see lane info in the log window"));
        
        showLanesChkBox = new JCheckBox("Display Selected Lanes", false);
        // The checkbox starts disabled, and nothing in this panel enables it.
        showLanesChkBox.setEnabled(false);
        showLanesChkBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
				boolean b = showLanesChkBox.isSelected();
				// Turning the box on needs a selected link. Without one, an error box is shown and
				// the box is cleared again, so model.showLanes is left unchanged. Turning the box
				// off always goes through.
				if (b && controller.model.selectedLink==null) {
					controller.showMessageBox("No link selected", null);
					showLanesChkBox.setSelected(false);
				}
				else {
					controller.model.showLanes = showLanesChkBox.isSelected();
					controller.redraw();
				}
			}});
        p.add(showLanesChkBox);
        
        add(p, BorderLayout.NORTH);
    }

    public void setLanes(List<Lane> lanes) throws Exception {
		Model model = controller.model;
		// The strip panel is created once. Later calls take it out of the layout and empty it
		// before refilling, so lanes from an earlier link do not pile up.
		if (laneImagePanel == null) {
			laneImagePanel = new JPanel();
			laneImagePanel.setBackground(Color.BLACK);
		}
		else {
			remove(laneImagePanel);
		}
		laneImagePanel.removeAll();

		for (Lane l : lanes) {
			// Each side value is compared to L, R or B (both). A marker value of 0 means no marker
			// is drawn.
			char laneDivSide = model.onWhichSideOflaneIsTheDivider(l.dir, false);
			char centerDivSide = model.onWhichSideOflaneIsTheDivider(l.dir, true);
			// For each lane the strip runs: centre marker on the left, lane marker on the left,
			// text label, lane marker on the right, centre marker on the right.
			if (l.centerDividerMarker != 0 && (centerDivSide=='L' || centerDivSide=='B')) {
				laneImagePanel.add(new JLabel(new ImageIcon(model.getDividerMarkerIcon(l.centerDividerMarker,true))));
			}
			if (l.laneDividerMarker != 0 &&
							(laneDivSide=='L' || laneDivSide=='B')) {
				laneImagePanel.add(new JLabel(new ImageIcon(model.getDividerMarkerIcon(l.laneDividerMarker,true))));
			}
			// For example, lane 2 with direction F, type 1 and no other flags reads just "2 F",
			// because type 1 adds no type name.
			String text = l.laneNumber + " " + l.dir;
			if (l.laneType != 1) {
				text += " "+model.getLaneTypeString(l.laneType);
			}
			if (l.transitionArea) {
				text += " TransitionArea";
			}
			if (l.laneFormingEnding != 0) {
				text += " "+model.getLaneFormingEndingString(l.laneFormingEnding);
			}
			JLabel lb = new JLabel(text);
			lb.setBackground(Color.BLACK);
			lb.setForeground(Color.WHITE);
			if (l.directionCategory != 0) {
				lb.setIcon(new ImageIcon(model.getDirectionCategoryIcon(l.directionCategory, l.dir)));
			}
			laneImagePanel.add(lb);
			if (l.laneDividerMarker != 0 &&
							(laneDivSide=='R' || laneDivSide=='B')) {
				laneImagePanel.add(new JLabel(new ImageIcon(model.getDividerMarkerIcon(l.laneDividerMarker,false))));
			}
			if (l.centerDividerMarker != 0 && (centerDivSide=='R' || centerDivSide=='B')) {
				laneImagePanel.add(new JLabel(new ImageIcon(model.getDividerMarkerIcon(l.centerDividerMarker,false))));
			}
		}
		add(laneImagePanel, BorderLayout.CENTER);
		// Revalidation is needed because a component is added to a panel that may already be
		// shown.
		revalidate();
	}

}
