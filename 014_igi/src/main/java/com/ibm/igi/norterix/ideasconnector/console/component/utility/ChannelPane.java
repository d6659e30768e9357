/*
 * Builds a console pane that shows a clickable menu image for one channel mode, nested inside
 * three vertical split panels, with a placeholder bottom area that callers can replace. The
 * constructor creates the split panels first and then calls createImageMap, which picks the icon,
 * sets the middle panel's split position and registers one rectangular area per menu entry. A
 * click on any area passes the event source's string form to the controller given at construction.
 * The image map built last is kept in a field, so setEnabled acts on it.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.utility;

import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.resource.ConnectorStyle;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.shared.communication.AreaDetails;
import com.ibm.igi.toolkit.web.component.vaadin.ui.ImageMap;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

public class ChannelPane extends DefaultPMPane {
	
	public static final String COPYRIGHT =
			  "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 7447350719955985076L;

	/**
	 * Read only by the click listener, so it must be set before the image map can be clicked.
	 */
	private Ctrl ctrl;
	
	/**
	 * Outer panel: its first component is secondSplitPane and its second is the bottom pane.
	 */
	private VerticalSplitPanel splitPane;
	private ImageMap imageMap;
	private VerticalSplitPanel secondSplitPane;
	private VerticalSplitPanel thirdSplitPane;

	/**
	 * The channelMode chosen here is fixed for the pane's lifetime; no other shown method rebuilds
	 * the image map.
	 */
	public ChannelPane(Ctrl ctrl, ChannelMode channelMode)	{

		// Set the controller in the class
		this.ctrl = ctrl;

		Extent curExtent = null;
		splitPane = new VerticalSplitPanel();
		curExtent = new Extent(112);
		splitPane.setSplitPosition(40.0F, Extent.PERCENT);
		// secondSplitPane must exist before createImageMap runs, because each mode branch sets its
		// split position; moving this line below the call would throw a NullPointerException.
		secondSplitPane = new VerticalSplitPanel();
		thirdSplitPane = new VerticalSplitPanel();
		ContentPane cpTest = new ContentPane ();
		// This local shadows the field, but createImageMap also stores the same instance in the
		// field, so both refer to one map.
		ImageMap imageMap = createImageMap(channelMode);
		curExtent = new Extent(110);
		thirdSplitPane.setSplitPosition(curExtent.getWidth(), curExtent.getUnit());
		cpTest.add(imageMap);
		thirdSplitPane.addComponent(cpTest);
		secondSplitPane.addComponent(thirdSplitPane);
		splitPane.addComponent(secondSplitPane);
		// Fills the outer panel's second slot with an empty placeholder, which setBottomPane later
		// replaces.
		splitPane.addComponent(new ContentPane());
		setMainScreen(splitPane);
	}
	
	// Runs the command bound to the clicked image area
	ImageMap.ClickListener mainActionProcessor = new ImageMap.ClickListener() {
	
		private static final long serialVersionUID = 413708637685741977L;

		@Override
		public void click(ImageMap.ClickEvent event) {
			// Which string arrives here depends on how ImageMap builds its event source; this
			// listener adds nothing to it.
			ctrl.execute(event.getSource().toString());
		}
	};
	
	/**
	 * Each call replaces the imageMap field and registers the shared click listener on the new
	 * map. For an unmatched mode it returns a map with no icon and no areas, leaving
	 * secondSplitPane's split position unchanged.
	 */
	public ImageMap createImageMap (ChannelMode channelMode) {
		Extent curExtent = null;
		
		imageMap = new ImageMap ();
		imageMap.addClickListener(mainActionProcessor);
		switch (channelMode) {
			case READFROM:
				imageMap.setIcon(ConnectorStyle.IMG_READ_FROM_MENU);

				// Read-from and write-to both use an extent of 600 for the middle split;
				// reconciliation uses 700.
				curExtent = new Extent(600);
				secondSplitPane.setSplitPosition(curExtent.getWidth(), curExtent.getUnit());
				addCords(imageMap, READ_FROM_DATA_TRASFORMATION_RULES_X1, READ_FROM_DATA_TRASFORMATION_RULES_Y1, READ_FROM_DATA_TRASFORMATION_RULES_X2, READ_FROM_DATA_TRASFORMATION_RULES_Y2,
						"RowButtonReadFromChannel_DataTansformation", Messages.getString("readfrompane.datatransformationrules"));
				addCords(imageMap, READ_FROM_MAPPING_X1, READ_FROM_MAPPING_Y1, READ_FROM_MAPPING_X2, READ_FROM_MAPPING_Y2,
						"RowButtonReadFromChannel_Mapping", Messages.getString("readfrompane.mapping"));
				addCords(imageMap, READ_FROM_POST_MAPPING_X1, READ_FROM_POST_MAPPING_Y1, READ_FROM_POST_MAPPING_X2, READ_FROM_POST_MAPPING_Y2,
						"RowButtonReadFromChannel_PostMapping", Messages.getString("readfrompane.postmappingrules"));
				addCords(imageMap, READ_FROM_TARGET_X1, READ_FROM_TARGET_Y1, READ_FROM_TARGET_X2, READ_FROM_TARGET_Y2,
						"RowButtonReadFromChannel_Target", Messages.getString("readfrompane.target"));
				// The target events queue area uses the same rectangle in all three modes, so
				// moving it means changing only the shared fields.
				addCords(imageMap, TARGET_EVENTS_QUEUE_X1, TARGET_EVENTS_QUEUE_Y1, TARGET_EVENTS_QUEUE_X2, TARGET_EVENTS_QUEUE_Y2,
						"RowButton_TargetEventsQueue", Messages.getString("target.events.queue"));
				// A strip from (0,0) to (640,95) with an empty command and no tooltip, added after
				// the specific areas in every mode.
				addCords(imageMap, 0, 0, 640, 95,
						"", null);
				break;
	
			case WRITETO:
				imageMap.setIcon(ConnectorStyle.IMG_WRITE_TO_MENU);

				curExtent = new Extent(600);
				secondSplitPane.setSplitPosition(curExtent.getWidth(), curExtent.getUnit());
				addCords(imageMap, WRITE_TO_DATA_TRASFORMATION_RULES_X1, WRITE_TO_DATA_TRASFORMATION_RULES_Y1, WRITE_TO_DATA_TRASFORMATION_RULES_X2, WRITE_TO_DATA_TRASFORMATION_RULES_Y2,
						"RowButtonWriteToChannel_DataTansformation", Messages.getString("writetopane.datatransformationrules"));
				addCords(imageMap, WRITE_TO_MAPPING_X1, WRITE_TO_MAPPING_Y1, WRITE_TO_MAPPING_X2, WRITE_TO_MAPPING_Y2,
						"RowButtonWriteToChannel_Mapping", Messages.getString("writetopane.mapping"));
				addCords(imageMap, WRITE_TO_POST_MAPPING_X1, WRITE_TO_POST_MAPPING_Y1, WRITE_TO_POST_MAPPING_X2, WRITE_TO_POST_MAPPING_Y2,
						"RowButtonWriteToChannel_PostMapping", Messages.getString("writetopane.postmappingrules"));
				addCords(imageMap, WRITE_TO_RESPONSE_RULES_X1, WRITE_TO_RESPONSE_RULES_Y1, WRITE_TO_RESPONSE_RULES_X2, WRITE_TO_RESPONSE_RULES_Y2,
						"RowButtonWriteToChannel_ResponseRules", Messages.getString("writetopane.responserules"));
				addCords(imageMap, WRITE_TO_TARGET_X1, WRITE_TO_TARGET_Y1, WRITE_TO_TARGET_X2, WRITE_TO_TARGET_Y2,
						"RowButtonWriteToChannel_Target", Messages.getString("writetopane.target"));
				addCords(imageMap, TARGET_EVENTS_QUEUE_X1, TARGET_EVENTS_QUEUE_Y1, TARGET_EVENTS_QUEUE_X2, TARGET_EVENTS_QUEUE_Y2,
						"RowButton_TargetEventsQueue", Messages.getString("target.events.queue"));
				addCords(imageMap, 0, 0, 640, 95,
						"", null);
				break;
	
			case RECONCILIATION:
				imageMap.setIcon(ConnectorStyle.IMG_RECONCILIATION_MENU);

				curExtent = new Extent(700);
				secondSplitPane.setSplitPosition(curExtent.getWidth(), curExtent.getUnit());
				addCords(imageMap, RECONCILIATION_DATA_TRASFORMATION_RULES_X1, RECONCILIATION_DATA_TRASFORMATION_RULES_Y1, RECONCILIATION_DATA_TRASFORMATION_RULES_X2, RECONCILIATION_DATA_TRASFORMATION_RULES_Y2,
						"RowButtonReconciliationChannel_DataTansformation", Messages.getString("reconciliationpane.datatransformationrules"));
				addCords(imageMap, RECONCILIATION_MAPPING_X1, RECONCILIATION_MAPPING_Y1, RECONCILIATION_MAPPING_X2, RECONCILIATION_MAPPING_Y2,
						"RowButtonReconciliationChannel_Mapping", Messages.getString("reconciliationpane.mapping"));
				addCords(imageMap, RECONCILIATION_POST_MAPPING_X1, RECONCILIATION_POST_MAPPING_Y1, RECONCILIATION_POST_MAPPING_X2, RECONCILIATION_POST_MAPPING_Y2,
						"RowButtonReconciliationChannel_PostMapping", Messages.getString("reconciliationpane.postmappingrules"));
				addCords(imageMap, RECONCILIATION_CACHED_DATA_X1, RECONCILIATION_CACHED_DATA_Y1, RECONCILIATION_CACHED_DATA_X2, RECONCILIATION_CACHED_DATA_Y2,
						"RowButtonReconciliationChannel_CachedData", Messages.getString("reconciliationpane.cacheddata"));
				addCords(imageMap, RECONCILIATION_TARGET_X1, RECONCILIATION_TARGET_Y1, RECONCILIATION_TARGET_X2, RECONCILIATION_TARGET_Y2,
						"RowButtonReconciliationChannel_Target", Messages.getString("reconciliationpane.target"));
				addCords(imageMap, RECONCILIATION_SYNC_X1, RECONCILIATION_SYNC_Y1, RECONCILIATION_SYNC_X2, RECONCILIATION_SYNC_Y2,
						"RowButtonReconciliationChannel_Sync", Messages.getString("reconciliationpane.sync"));
				addCords(imageMap, TARGET_EVENTS_QUEUE_X1, TARGET_EVENTS_QUEUE_Y1, TARGET_EVENTS_QUEUE_X2, TARGET_EVENTS_QUEUE_Y2,
						"RowButton_TargetEventsQueue", Messages.getString("target.events.queue"));
				addCords(imageMap, 0, 0, 640, 95,
						"", null);
				break;

			// No icon, areas or split position are set here, so the pane shows an empty image map.
			default:
				break;
		}
		return imageMap;
	}
	
	@Override
	public void setEnabled(final boolean enabled) {
		// Only the image map is toggled; the split panels and any bottom pane keep their own
		// enabled state.
		imageMap.setEnabled(enabled);
	}
	
	
	/**
	 * Each area is an axis-aligned rectangle given by corners (x1,y1) and (x2,y2), plus the
	 * command string it carries.
	 */
	private void addCords(final ImageMap imagemap, final int x1, final int y1, final int x2, final int y2, String command, String tooltip) {
		// The second corner is passed before the first, matching the parameter order AreaDetails
		// expects.
		final AreaDetails area = new AreaDetails(x2, y2, x1, y1, command);
		// A null tooltip leaves the area's tooltip field at its default, as the full-strip areas
		// do.
		if (tooltip != null) {
			area.tooltip = tooltip;
		}
		imagemap.addArea(area);
	}
	
	
	/**
	 * A null argument is ignored, so the current bottom component stays; otherwise it replaces the
	 * outer panel's second component.
	 */
	public void setBottomPane(final Component bottonPane) {
		if (bottonPane == null) return;
		splitPane.setSecondComponent(bottonPane);
	}


	/**
	 * These overrides are empty because the whole layout is built once in the constructor and
	 * holds no bean data.
	 */
	@Override
	public void refresh() {}
	
	@Override
	public void init(AbstractBean ab) {
	}

	
	/**
	 * Rectangle corners in image coordinates; for example, the queue area spans 90-5 = 85 wide and
	 * 91-14 = 77 tall.
	 */
	int TARGET_EVENTS_QUEUE_X1=5, TARGET_EVENTS_QUEUE_Y1=14, TARGET_EVENTS_QUEUE_X2=90, TARGET_EVENTS_QUEUE_Y2=91;
	
	/**
	 * The write-to areas run left to right: data transformation (108-186), mapping (220-274), post
	 * mapping (300-386), response rules (390-490), target (515-565).
	 */
	int WRITE_TO_DATA_TRASFORMATION_RULES_X1=108, WRITE_TO_DATA_TRASFORMATION_RULES_Y1=22, WRITE_TO_DATA_TRASFORMATION_RULES_X2=186, WRITE_TO_DATA_TRASFORMATION_RULES_Y2=97;
	int WRITE_TO_MAPPING_X1=220, WRITE_TO_MAPPING_Y1=22, WRITE_TO_MAPPING_X2=274, WRITE_TO_MAPPING_Y2=83;
	int WRITE_TO_POST_MAPPING_X1=300, WRITE_TO_POST_MAPPING_Y1=23, WRITE_TO_POST_MAPPING_X2=386, WRITE_TO_POST_MAPPING_Y2=93;
	int WRITE_TO_RESPONSE_RULES_X1=390, WRITE_TO_RESPONSE_RULES_Y1=49, WRITE_TO_RESPONSE_RULES_X2=490, WRITE_TO_RESPONSE_RULES_Y2=108;
	int WRITE_TO_TARGET_X1=515, WRITE_TO_TARGET_Y1=24, WRITE_TO_TARGET_X2=565, WRITE_TO_TARGET_Y2=88;

	/**
	 * In read-from mode the order is reversed: post mapping sits leftmost at 105-192 and data
	 * transformation at 300-383.
	 */
	int READ_FROM_DATA_TRASFORMATION_RULES_X1=300, READ_FROM_DATA_TRASFORMATION_RULES_Y1=24, READ_FROM_DATA_TRASFORMATION_RULES_X2=383, READ_FROM_DATA_TRASFORMATION_RULES_Y2=97;
	int READ_FROM_MAPPING_X1=220, READ_FROM_MAPPING_Y1=23, READ_FROM_MAPPING_X2=273, READ_FROM_MAPPING_Y2=81;
	int READ_FROM_POST_MAPPING_X1=105, READ_FROM_POST_MAPPING_Y1=20, READ_FROM_POST_MAPPING_X2=192, READ_FROM_POST_MAPPING_Y2=100;
	int READ_FROM_TARGET_X1=418, READ_FROM_TARGET_Y1=25, READ_FROM_TARGET_X2=472, READ_FROM_TARGET_Y2=90;
	
	/**
	 * Reconciliation has six specific areas, running from sync at x 131 to target at x 617-666,
	 * and uses the wider 700 extent.
	 */
	int RECONCILIATION_DATA_TRASFORMATION_RULES_X1=500, RECONCILIATION_DATA_TRASFORMATION_RULES_Y1=21, RECONCILIATION_DATA_TRASFORMATION_RULES_X2=576, RECONCILIATION_DATA_TRASFORMATION_RULES_Y2=94;
	int RECONCILIATION_MAPPING_X1=415, RECONCILIATION_MAPPING_Y1=22, RECONCILIATION_MAPPING_X2=466, RECONCILIATION_MAPPING_Y2=85;
	int RECONCILIATION_POST_MAPPING_X1=300, RECONCILIATION_POST_MAPPING_Y1=22, RECONCILIATION_POST_MAPPING_X2=386, RECONCILIATION_POST_MAPPING_Y2=94;
	int RECONCILIATION_CACHED_DATA_X1=229, RECONCILIATION_CACHED_DATA_Y1=23, RECONCILIATION_CACHED_DATA_X2=274, RECONCILIATION_CACHED_DATA_Y2=81;
	int RECONCILIATION_SYNC_X1=131, RECONCILIATION_SYNC_Y1=21, RECONCILIATION_SYNC_X2=171, RECONCILIATION_SYNC_Y2=82;
	int RECONCILIATION_TARGET_X1=617, RECONCILIATION_TARGET_Y1=24, RECONCILIATION_TARGET_X2=666, RECONCILIATION_TARGET_Y2=88;

	@Override
	public void clear() {
	}
	
}
