/*
 * Shows a user-by-permission map inside a Vaadin pane, with a button row, two threshold selectors
 * and two sliders (progressers) that choose which slice of the map is drawn. The constructor
 * builds the buttons and then the panes. init() loads a bean into the NavigationImage and records
 * how many sorted users (columns) and permissions (rows) exist. Each toggle, slider move or
 * selector change updates flags shared by the whole class (risk, exception, missing, bars, scale)
 * and calls refresh(). refresh() cuts the visible window out of the sorted lists, builds a new
 * NavigationImage from the old one and puts it back into the map pane.
 */
package com.ibm.igi.norterix.rm.console.component.map;

import com.norterix.rm.common.bean.frontendbean.RMMapBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.ibm.igi.norterix.rolemining.component.util.DefaultBoundedRangeModel;
import com.ibm.igi.norterix.rm.console.component.utility.NavigationImage;
import com.ibm.igi.norterix.rm.console.component.utility.Progresser;
import com.ibm.igi.norterix.rm.console.model.AbstractMdMap;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.data.ChangeEvent;
import com.ibm.igi.toolkit.web.component.vaadin.data.ChangeListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.VerticalSplitPanel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DetailRoleMap extends DefaultCustomPane{
	
	private static final long serialVersionUID = 143961910581575781L;
	
	public static final String COPYRIGHT =
		
		"Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
				
	private String Black = Styles.COLOR_GREY_DARK_STR;
	
	//MainActionProcessor Events declaration
	private static final String EVENT_ROLE_SEARCH = "EVENT_ROLE_SEARCH";
	/**
	 * Action commands sent to mainActionProcessor, which compares them with equals, so each string
	 * only has to be distinct from the others.
	 */
	private static final String EVENT_COLUMN_BARS = "EVENT_COLUMN_BARS";
	private static final String EVENT_ROW_BARS = "EVENT_ROW_BARS";
	private static final String EVENT_RISK_VIEW = "EVENT_RISK_VIEW";
	private static final String EVENT_MISSING_VIEW = "EVENT_MISSING_VIEW";
	private static final String EVENT_EXCEPTION_VIEW = "EVENT_EXCEPTION_VIEW";
	private static final String EVENT_REQUEST = "EVENT_REQUEST";
	private static final String EVENT_REORGANIZE = "EVENT_REORGANIZE";
	private static final String EVENT_AREA = "EVENT_AREA";
	private static final String EVENT_SINGLE_SELECT = "EVENT_SINGLE_SELECT";
	/**
	 * The zoom commands are protected rather than private, so subclasses and classes in the same
	 * package can read them.
	 */
	protected static final String EVENT_ZOOM_OUT = "EVENT_ZOOM_OUT";
	protected static final String EVENT_ZOOM_IN = "EVENT_ZOOM_IN";

	//variables associated with action buttons
	private Button buttonRoleSearch;
	private Button buttonColumnBars;
	private Button buttonRowBars;
	private Button buttonRisk;
	private Button buttonMissing;
	/**
	 * Cleared only by disabilitaMissing; once false, init stops turning the missing button and its
	 * selector back on.
	 */
	private boolean missingUse = true;
	private Button buttonException;
	/**
	 * Cleared only by disabilitaException; once false, init stops turning the exception button and
	 * its selector back on.
	 */
	private boolean exceptionUse = true;
	private Button buttonRequest;
	private Button buttonReorganize;
	private Button buttonArea;
	private Button buttonSingleSelect;
	private Button buttonZoomOut;
	private Button buttonZoomIn;
	/**
	 * The constructor overwrites these defaults. Each value is passed to Matrix.maxElementCount to
	 * work out how many columns or rows fit at the current scale.
	 */
	private int mapHeight = 400;
	private int mapWidth = 600;

	/**
	 * Zoom level 1, 2 or 3, matching scale SMALL, MEDIUM or LARGE. The zoom buttons are disabled
	 * at each end, so clicks keep it in that range. setColumnsRows jumps it to 3 when data is
	 * present.
	 */
	private int zoomActive = 1;
	private Matrix.ScaleFactor scale = Matrix.ScaleFactor.SMALL;
	/**
	 * columns is the size of the image's sorted user list. H is the number of columns that fit,
	 * recomputed in updateCurrentPageLabel; when columns is greater than H, the horizontal slider
	 * runs from 1 to columns - H + 1.
	 */
	private int columns;
	private int H = 0;
	/**
	 * rows is the size of the sorted permission list. V is the number of rows that fit, computed
	 * from mapHeight the same way H is computed from mapWidth.
	 */
	private int rows;
	private int V = 0;
	
	//share panes for table
	private VerticalSplitPanel splitMain;
	
	//labels, hashset and split panes for exceptions
	private static final String EVENT_EXCEPTIONS_MISSING = "EVENT_EXCEPTIONS_MISSING";
	/**
	 * Sent by a text-only button built in createExceptions; the handler calls
	 * navigationImage.sbianca and drops any area selection.
	 */
	private static final String EVENT_SBIANCA = "EVENT_SBIANCA";
	private Component exceptionsComponents;
	/**
	 * Maps the displayed percent string to a fraction, for example "35" to 0.35. It is filled by
	 * getExceptions and read with the selector's selected item.
	 */
	private HashMap<String, Double> hashExceptions;
	private Label exceptions;
	private SelectField selectExceptions;
	/**
	 * Created only when the role check in createExceptions passes, so it can stay null; init tests
	 * it for null before showing it.
	 */
	private Label labelSepWrong;
	//labels, hashset and split panes for missing
	private static final String EVENT_ANNERISCI = "EVENT_ANNERISCI";
	/**
	 * The whole missing grid, so disabilitaMissing can hide the label, the selector and the button
	 * in one step.
	 */
	private Component missingsComponents;
	/**
	 * Same percent-to-fraction mapping as hashExceptions, filled by getMissings.
	 */
	private HashMap<String, Double> hashMissings;
	private Label missings;
	private SelectField selectMissings;
	/**
	 * Like labelSepWrong, this is created only when the role check in createMissings passes, and
	 * may stay null.
	 */
	private Label labelSepMissing;
	//navigation image showing the map
	private NavigationImage navigationImage;
	//share panes for table
	private VerticalSplitPanel splitPane1;
	/**
	 * Left side holds splitPane1 with the map; right side holds the slider column. refresh moves
	 * both split positions to the current image size.
	 */
	private HorizontalSplitPanel splitPane2;
	// navigate with progresser through map
	// horizontally
	private Label labelFromH;
	/**
	 * Holds the 1-based index of the first visible column. labelFromH, labelToHoriz and
	 * labelOfHoriz show it as "from - to of total".
	 */
	private Progresser progresserHoriz;
	private Label labelToH;
	private Label labelToHoriz;
	private Label labelOfH;
	private Label labelOfHoriz;
	// vertically
	private Label labelFromV;
	/**
	 * Holds the 1-based index of the first visible row, with labels shown the same way as the
	 * horizontal ones.
	 */
	private Progresser progresserVert;
	private Label labelToV;
	private Label labelToVert;
	private Label labelOfV;
	private Label labelOfVert;
	
	/**
	 * Handed to NavigationImage and used to run the operation named by prefissoOperazione plus a
	 * suffix.
	 */
	private Ctrl ctrl;
	/**
	 * refresh calls find on every redraw, and the reorganize command calls orderByRequest.
	 */
	private AbstractMdMap model;
	/**
	 * Prefix joined to operation names, as in the request command, and also passed to
	 * NavigationImage.
	 */
	private String prefissoOperazione = "";
	
	/**
	 * Selection anchor stored by the area command. It is reset to null by single select, sbianca,
	 * annerisci and clear.
	 */
	private User personArea;
	private Permission profileArea;
	
	/**
	 * Set in the constructor to print with no fraction digits and no grouping, so a slider value
	 * of 12.0 prints as "12" and 1234 prints without a separator.
	 */
	private NumberFormat nf;
	
	/**
	 * Flags passed to fireTableDataChanged on each refresh. rowBars and columnBars are also passed
	 * to Matrix.maxElementCount, so they change H and V.
	 */
	private boolean risk = false;
	private boolean missing = false;
	private boolean exception = false;
	private boolean columnBars = false;
	private boolean rowBars = false;
	
	/**
	 * Hidden when all columns fit, that is when columns <= H; columnVericalScroll behaves the same
	 * for rows.
	 */
	private Column columnHorizontalScroll;
	private Column columnVericalScroll;
	
	
	//Inizialization of RoleDetail results events management
	public DetailRoleMap(Ctrl ctrl, AbstractMdMap model, String prefissoOperazione, int mapHeight, int mapWidth) {
		// ctrl and prefissoOperazione must be stored before createComponent, because
		// createDownPane builds the NavigationImage from them.
		this.ctrl = ctrl;
		this.model = model;
		this.mapHeight = mapHeight;
		this.mapWidth = mapWidth;
		this.prefissoOperazione = prefissoOperazione;
		//format the ouput to get no decimales
		nf = NumberFormat.getInstance(Console.getActive().getLocale());
		// With zero fraction digits the formatter rounds, so a value such as 12.6 prints as "13".
		nf.setMaximumFractionDigits(0);
		nf.setMinimumFractionDigits(0);
		nf.setGroupingUsed(false);
		// mainActionProcessor is an instance field initialiser, which Java runs before this
		// constructor body, so it is already set when gestioneBottoni and setBottonRow receive it.
		gestioneBottoni();
		setBottonRow(mainActionProcessor, 300, false);
		setMainScreen(null);
		setCustomComponent(createComponent());
	}

	/**
	 * Creates each action button with its label, tooltip and action command, wires it to
	 * mainActionProcessor, and passes it to addButton. The zoom buttons also get fixed ids.
	 */
	private void gestioneBottoni() {

		buttonRequest = new Button();
		buttonRequest.setText(Messages.getString("button.request.new"));
		buttonRequest.setActionCommand(EVENT_REQUEST);
		buttonRequest.addActionListener(mainActionProcessor);
		buttonRequest.setToolTipText(Messages.getString("button.request.new"));
		addButton(buttonRequest, true);
		// The request button is enabled for non-admins, and for admins only when the boolean array
		// stored under "RCAdmin" holds true at index 0. Any exception during this lookup leaves
		// the button disabled.
		try {
			if (Console.getApp().getAuth().getSecCtx().isAdmin()) {
				if (!((boolean[]) Console.getApp()
						.getAuth().isStartAuth().get("RCAdmin"))[0]) {
					// the user start functionality not corresponds to "RCAdmin"
					// functionality
						buttonRequest.setEnabled(false);
				} else {
					buttonRequest.setEnabled(true);
				}
			} else {
				buttonRequest.setEnabled(true);
			}
		} catch (Exception e) {
			logger.error(e);
			buttonRequest.setEnabled(false);
		}

		buttonRowBars = new Button();
		buttonRowBars.setText(Messages
				.getString("button.rolemap.bars.horiz"));
		buttonRowBars.setActionCommand(EVENT_ROW_BARS);
		buttonRowBars.addActionListener(mainActionProcessor);
		buttonRowBars.setToolTipText(Messages.getString("button.rolemap.bars.horiz"));
		addButton(buttonRowBars, true);
		
		buttonColumnBars = new Button();
		buttonColumnBars.setText(Messages
				.getString("button.rolemap.bars.vert"));
		buttonColumnBars.setActionCommand(EVENT_COLUMN_BARS);
		buttonColumnBars.addActionListener(mainActionProcessor);
		buttonColumnBars.setToolTipText(Messages.getString("button.rolemap.bars.vert"));
		addButton(buttonColumnBars, true);

		
		
		// the risk button is created but not added to the button row
		buttonRisk = new Button();
		buttonRisk.setText(Messages
				.getString("button.rolemap.not.risk"));
		buttonRisk.setActionCommand(EVENT_RISK_VIEW);
		buttonRisk.addActionListener(mainActionProcessor);
		buttonRisk.setToolTipText(Messages.getString("button.rolemap.not.risk"));

		buttonException = new Button();
		buttonException.setText(Messages
				.getString("button.rolemap.exception"));
		buttonException.setActionCommand(EVENT_EXCEPTION_VIEW);
		buttonException.addActionListener(mainActionProcessor);
		buttonException.setToolTipText(Messages.getString("button.rolemap.exception"));
		addButton(buttonException, true);

		buttonMissing = new Button();
		buttonMissing.setText(Messages
				.getString("button.rolemap.missing"));
		buttonMissing.setActionCommand(EVENT_MISSING_VIEW);
		buttonMissing.addActionListener(mainActionProcessor);
		buttonMissing.setToolTipText(Messages.getString("button.rolemap.missing"));
		addButton(buttonMissing, true);
		
		buttonReorganize = new Button();
		buttonReorganize.setText(Messages
				.getString("button.rolemap.restoreRequest"));
		buttonReorganize.setActionCommand(EVENT_REORGANIZE);
		buttonReorganize.addActionListener(mainActionProcessor);
		buttonReorganize.setToolTipText(Messages.getString("button.rolemap.restoreRequest"));
		addButton(buttonReorganize, true);

		buttonRoleSearch = new Button();
		buttonRoleSearch.setText(Messages
				.getString("button.rolemap.rolesearch"));
		buttonRoleSearch.setActionCommand(EVENT_ROLE_SEARCH);
		buttonRoleSearch.addActionListener(mainActionProcessor);
		buttonRoleSearch.setToolTipText(Messages.getString("button.rolemap.rolesearch"));
		addButton(buttonRoleSearch, true);

		buttonArea = new Button();
		buttonArea.setText(Messages.getString("button.rolemap.area"));
		buttonArea.setActionCommand(EVENT_AREA);
		buttonArea.addActionListener(mainActionProcessor);
		buttonArea.setToolTipText(Messages.getString("button.rolemap.area"));
		addButton(buttonArea, true);
		
		buttonSingleSelect = new Button();
		buttonSingleSelect.setText(Messages.getString("button.rolemap.singleSelect"));
		buttonSingleSelect.setActionCommand(EVENT_SINGLE_SELECT);
		buttonSingleSelect.addActionListener(mainActionProcessor);
		buttonSingleSelect.setToolTipText(Messages.getString("button.rolemap.singleSelect"));
		addButton(buttonSingleSelect, true);

		buttonZoomOut = new Button();
		buttonZoomOut.setText(Messages.getString("button.zoomOut"));
		buttonZoomOut.setId("ZOOM_OUT");
		buttonZoomOut.setActionCommand(EVENT_ZOOM_OUT);
		buttonZoomOut.addActionListener(mainActionProcessor);
		buttonZoomOut.setToolTipText(Messages.getString("button.zoomOut"));
		// Zoom out starts disabled because zoomActive starts at 1, the smallest level;
		// setColumnsRows sets both zoom buttons again once data arrives.
		buttonZoomOut.setEnabled(false);
		addButton(buttonZoomOut, true);

		buttonZoomIn = new Button();
		buttonZoomIn.setText(Messages.getString("button.zoomIn"));
		buttonZoomIn.setId("ZOOM_IN");
		buttonZoomIn.setActionCommand(EVENT_ZOOM_IN);
		buttonZoomIn.addActionListener(mainActionProcessor);
		buttonZoomIn.setToolTipText(Messages.getString("button.zoomIn"));
		addButton(buttonZoomIn, true);

	}
	
	/**
	 * Enables or disables the role search button; setRoleSelectedUsersAndPerms calls this
	 * depending on whether a role selection exists.
	 */
	public void setRoleSearchEnabled( boolean enabled){
		this.buttonRoleSearch.setEnabled( enabled);
	}
	
	/**
	 * The area and single-select buttons toggle each other: the area command enables single
	 * select, and single select enables area.
	 */
	public void setAreaEnabled( boolean enabled){
		this.buttonArea.setEnabled( enabled);
	}
	
	public void setSingleEnabled(boolean enabled){
		this.buttonSingleSelect.setEnabled( enabled);
	}

	/**
	 * This and the other disabilita methods hide the button rather than disable it. The isVisible
	 * test makes a repeated call change nothing.
	 */
	public void disabilitaReorganize() {
		if (this.buttonReorganize.isVisible()) {
			this.buttonReorganize.setVisible(false);
		}
	}
	
	public void disabilitaRoleSearch() {
		if (this.buttonRoleSearch.isVisible()) {
			this.buttonRoleSearch.setVisible(false);
		}
	}
	
	public void disabilitaRequest() {
		if (this.buttonRequest.isVisible()) {
			this.buttonRequest.setVisible(false);
		}
	}
	
	public void disabilitaColumnBars() {
		if (this.buttonColumnBars.isVisible()) {
			this.buttonColumnBars.setVisible(false);
		}
	}
	
	public void disabilitaRowBars() {
		if (this.buttonRowBars.isVisible()) {
			this.buttonRowBars.setVisible(false);
		}
	}
	
	public void disabilitaMissingOnlyButton() {
		if (this.buttonMissing.isVisible()) {
			this.buttonMissing.setVisible(false);
		}
	}
	
	/**
	 * Besides hiding the button, this clears missingUse and hides the whole missing grid so init
	 * will not bring it back. It acts only while the button is visible, so after
	 * disabilitaMissingOnlyButton it changes nothing.
	 */
	public void disabilitaMissing() {
		if (this.buttonMissing.isVisible()) {
			this.buttonMissing.setVisible(false);				
			this.missingUse = false;
			this.missingsComponents.setVisible(false);
		}
	}
	
	public void disabilitaExceptionOnlyButton() {
		if (this.buttonException.isVisible()) {
			this.buttonException.setVisible(false);
		}
	}
	
	/**
	 * The exception counterpart of disabilitaMissing: it hides the button, clears exceptionUse and
	 * hides the exception grid, and acts only while the button is still visible.
	 */
	public void disabilitaException() {
		if (this.buttonException.isVisible()) {
			this.buttonException.setVisible(false);				
			this.exceptionUse = false;
			this.exceptionsComponents.setVisible(false);
		}
	}
	
	public void disabilitaRisk() {
		if (this.buttonRisk.isVisible()) {
			this.buttonRisk.setVisible(false);
		}
	}

	/**
	 * Single listener for every button and selector, dispatching on the action command string;
	 * commands not listed here are ignored.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 7317342557947683522L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {

			String command = e.getActionCommand();

			// Event on change of the exception or missing threshold
			if (command.equals(EVENT_EXCEPTIONS_MISSING)) {
				// Both selectors send this command, so changing either one re-sends both
				// thresholds. For example, selecting "25" and "0" sends 0.25 and 0.0.
				navigationImage.setThreshold(
						hashExceptions.get(selectExceptions.getSelectedItem()),
						hashMissings.get(selectMissings.getSelectedItem()));
				refresh();
			} else if (command.equals(EVENT_SBIANCA)) { 
					// Clears the area anchor and disables both area and single select until the
					// image offers a new selection.
					navigationImage.sbianca();
					personArea = null;
					profileArea = null;
					setAreaEnabled(false);
					setSingleEnabled(false);
					refresh();
			} else if (command.equals(EVENT_ANNERISCI)) {
				navigationImage.annerisci();
				personArea = null;
				profileArea = null;
				setAreaEnabled(false);
				setSingleEnabled(false);
				refresh();
			// Event on select new requests
			} else if (command.equals(EVENT_REQUEST)) {
				// Runs the request operation through ctrl; the map itself is not redrawn here.
				ctrl.execute(prefissoOperazione + "ricercaRequestImage_Flipped");
			} else if (command.equals(EVENT_ROW_BARS)) {
				// After the flag flips, updateCurrentPageLabel must run before refresh, because
				// rowBars changes H and so the slider range and the slice refresh cuts.
				if (rowBars) {
					rowBars = false;
					buttonRowBars.setText(Messages
							.getString("button.rolemap.bars.horiz"));
					buttonRowBars.setToolTipText(Messages.getString("button.rolemap.bars.horiz"));
				} else {
					rowBars = true;
					buttonRowBars.setText(Messages
							.getString("button.rolemap.not.bars.horiz"));
					buttonRowBars.setToolTipText(Messages.getString("button.rolemap.not.bars.horiz"));
				}
				updateCurrentPageLabel();
				refresh();
			} else if (command.equals(EVENT_COLUMN_BARS)) {
				// Same as the row bars toggle, but columnBars feeds the V computation, so the
				// vertical range is recomputed before redrawing.
				if (columnBars) {
					columnBars = false;
					buttonColumnBars.setText(Messages
							.getString("button.rolemap.bars.vert"));
					buttonColumnBars.setToolTipText(Messages.getString("button.rolemap.bars.vert"));
				} else {
					columnBars = true;
					buttonColumnBars.setText(Messages
							.getString("button.rolemap.not.bars.vert"));
					buttonColumnBars.setToolTipText(Messages.getString("button.rolemap.not.bars.vert"));
				}
				updateCurrentPageLabel();
				refresh();
			} else if (command.equals(EVENT_EXCEPTION_VIEW)) {
				// The exception flag only changes how the image is drawn, so no slider
				// recomputation is needed before refresh.
				if (exception) {
					exception = false;
					buttonException.setText(Messages
							.getString("button.rolemap.exception"));
					buttonException.setToolTipText(Messages.getString("button.rolemap.exception"));
				} else {
					exception = true;
					buttonException.setText(Messages
							.getString("button.rolemap.not.exception"));
					buttonException.setToolTipText(Messages.getString("button.rolemap.not.exception"));
				}
				refresh();
			} else if (command.equals(EVENT_MISSING_VIEW)) {
				if (missing) {
					missing = false;
					buttonMissing.setText(Messages
							.getString("button.rolemap.missing"));
					buttonMissing.setToolTipText(Messages.getString("button.rolemap.missing"));
				} else {
					missing = true;
					buttonMissing.setText(Messages
							.getString("button.rolemap.not.missing"));
					buttonMissing.setToolTipText(Messages.getString("button.rolemap.not.missing"));
				}
				refresh();
			} else if (command.equals(EVENT_RISK_VIEW)) {
				if (risk) {
					risk = false;
					buttonRisk.setText(Messages
							.getString("button.rolemap.risk"));
					buttonRisk.setToolTipText(Messages.getString("button.rolemap.risk"));
				} else {
					risk = true;
					buttonRisk.setText(Messages
							.getString("button.rolemap.not.risk"));
					buttonRisk.setToolTipText(Messages.getString("button.rolemap.not.risk"));
				}
				refresh();
			} else if (command.equals(EVENT_REORGANIZE)) { 
				// Reorders the model by the matrix currently shown, hands the new order to the
				// image, then moves each visible slider to the image's minimum index. That index
				// is capped at the last valid start: with columns 50 and H 20 the cap is 31, so a
				// minimum of 40 becomes 31 and columns 31 to 50 are shown. Failures are only
				// logged.
				try {
					model.orderByRequest(navigationImage.getMatrix());
					navigationImage.setSortedUsersAndPerms(
							model.getSortedUsers(), model.getSortedPerms());
					if (progresserHoriz.isVisible()) {
						progresserHoriz
								.setValue(navigationImage.getMinumumPerson() > (columns - H + 1) ? (columns - H + 1)
										: navigationImage
												.getMinumumPerson());
						progresserHoriz.showValue();
					}
					if (progresserVert.isVisible()) {
						progresserVert
								.setValue(navigationImage.getMinumumProfile() > (rows - V + 1) ? (rows - V + 1)
										: navigationImage
												.getMinumumProfile());
						progresserVert.showValue();
					}
					refresh();
				} catch (Exception ex) {
					logger.error(ex);
				}

				// Click on Role Search
			} else if (command.equals(EVENT_ROLE_SEARCH)) {
				// Jumps to the role search result with the same capped positioning as reorganize,
				// without reordering.
				if (progresserHoriz.isVisible()) {
					progresserHoriz
							.setValue(navigationImage.getMinumumPerson() > (columns - H + 1) ? (columns - H + 1)
									: navigationImage
											.getMinumumPerson());
					progresserHoriz.showValue();
				}
				if (progresserVert.isVisible()) {
					progresserVert
							.setValue(navigationImage.getMinumumProfile() > (rows - V + 1) ? (rows - V + 1)
									: navigationImage
											.getMinumumProfile());
					progresserVert.showValue();
				}
				refresh();
				// Click on Area
			} else if (command.equals(EVENT_AREA)) {
				// Takes the current single user and permission as the area anchor, then lets the
				// user go back to single select.
				personArea = getPersonSel();
				profileArea = getProfileSel();

				setSingleEnabled(true);
				setAreaEnabled(false);
			// Click on Single Select
			} else if (command.equals(EVENT_SINGLE_SELECT)) {
				// Replaces the multi-selection with one-element lists built from the current
				// single selection; a list stays null when nothing is selected.
				personArea = null;
				profileArea = null;
				List<Permission> profilesSel = null;
				List<User> personsSel = null;
				User person = getPersonSel();
				if (person != null) {
					personsSel = new ArrayList<User>();
					personsSel.add(person);
				}
				setPersonsSel(personsSel);
				Permission profile = getProfileSel();
				if (profile != null) {
					profilesSel = new ArrayList<Permission>();
					profilesSel.add(profile);
				}
				setProfilesSel(profilesSel);
				refresh();
				setAreaEnabled(true);
				setSingleEnabled(false);
				
			} else if (command.equals(EVENT_ZOOM_OUT)) {
				// Steps down one zoom level. Zoom out is disabled at level 1, so the switch only
				// sees 1 or 2 here.
				zoomActive = zoomActive - 1;
				switch (zoomActive) {
				case 1:
					buttonZoomIn.setEnabled(true);
					buttonZoomOut.setEnabled(false);
					scale = Matrix.ScaleFactor.SMALL;
					break;
				case 2:
					buttonZoomIn.setEnabled(true);
					buttonZoomOut.setEnabled(true);
					scale = Matrix.ScaleFactor.MEDIUM;
					break;
				}
				// Recomputes H and V for the new scale before refresh slices the lists; in the
				// other order refresh would cut a window sized for the old scale.
				updateCurrentPageLabel();
				refresh();
			} else if (command.equals(EVENT_ZOOM_IN)) {
				// Steps up one zoom level. Zoom in is disabled at level 3, so the switch only sees
				// 2 or 3 here.
				zoomActive = zoomActive + 1;
				switch (zoomActive) {
				case 2:
					buttonZoomIn.setEnabled(true);
					buttonZoomOut.setEnabled(true);
					scale = Matrix.ScaleFactor.MEDIUM;
					break;
				case 3:
					buttonZoomIn.setEnabled(false);
					buttonZoomOut.setEnabled(true);
					scale = Matrix.ScaleFactor.LARGE;
					break;
				}
				updateCurrentPageLabel();
				refresh();
			}
		}
	};
	
	//Structure and components required in order to work the application
	
	protected Component createComponent() {
		// A fixed 63-pixel top pane holds the threshold selectors, and the pane below holds the
		// map and sliders.
		this.splitMain = new VerticalSplitPanel();
		splitMain.setSplitPosition(63, Sizeable.Unit.PIXELS);
		splitMain.addComponent(this.createUpPane());
		Component downPane = this.createDownPane();
		/* Force the downPane to be LTR */
		downPane.addStyleName("bidi-enforce-ltr-dir");
		splitMain.addComponent(downPane);
		return splitMain;
	}
	
	/**
	 * Builds the exception and missing grids and stores them in fields that init and the
	 * disabilita methods use, so this must run before either of them.
	 */
	private Component createUpPane() {
		Row slidersRow = new Row();
		slidersRow.setSpacing(true);
		exceptionsComponents = createExceptions();
		slidersRow.add(exceptionsComponents);
		missingsComponents = createMissings();
		slidersRow.add(missingsComponents);
		return slidersRow;
	}	

	/**
	 * A four-column grid: label, percent selector, then a separator and a button only when the
	 * role check passes. The listener is registered after the initial selection, so that selection
	 * cannot reach mainActionProcessor.
	 */
	private Component createExceptions() {
		Grid exceptionsGrid = new Grid(4);
		exceptionsGrid.setStyleName("Default.LayoutGrid");
		exceptions = new Label(Messages.getString("group.exceptions"));
		exceptions.setStyleName("display-label-bold");
		exceptionsGrid.add(exceptions);
		selectExceptions = new SelectField(this.getExceptions());
		selectExceptions.setStyleName("Default.SelectField");
		selectExceptions.setWidth(new Extent(100, Extent.PX));
		selectExceptions.setActionCommand(EVENT_EXCEPTIONS_MISSING);
		selectExceptions.setSelectedIndex(0);
		selectExceptions.addActionListener(mainActionProcessor);
		exceptionsGrid.add(selectExceptions);
		// Any exception during the role lookup is logged and the grid keeps only the label and the
		// selector.
		try {
			// skipped only for an admin whose start functionality is not "RCAdmin"
			if (!Console.getApp().getAuth().getSecCtx().isAdmin()
					|| ((boolean[]) Console.getApp()
					.getAuth().isStartAuth().get("RCAdmin"))[0]) {
				labelSepWrong = new Label();
				labelSepWrong.setIcon(Styles.IMG_SEPARATOR_VAADIN);
				exceptionsGrid.add(labelSepWrong);

				Button buttonSbianca = new Button();
				buttonSbianca.setText(Messages.getString("button.sbianca"));
				buttonSbianca.setActionCommand(EVENT_SBIANCA);
				buttonSbianca.addActionListener(mainActionProcessor);
				buttonSbianca.setToolTipText(Messages.getString("button.sbianca"));
				buttonSbianca.setStyleName("Icon-Button-TextOnly");

				exceptionsGrid.add(buttonSbianca);
		    }
		} catch (Exception e) {
			logger.error(e);
		}
		return exceptionsGrid;
	}
	
	/**
	 * Same layout and role rule as createExceptions, with a fixed first column width and the
	 * annerisci button in place of sbianca.
	 */
	private Component createMissings() {
		Grid missingsGrid = new Grid(4);
		missingsGrid.setStyleName("Default.LayoutGrid");
		missingsGrid.setColumnWidth(0, new Extent(100));
		missings = new Label(Messages.getString("group.missing"));
		missings.setStyleName("display-label-bold");
		missingsGrid.add(missings);
		selectMissings = new SelectField(this.getMissings());
		selectMissings.setStyleName("Default.SelectField");
		selectMissings.setWidth(new Extent(100, Extent.PX));
		selectMissings.setActionCommand(EVENT_EXCEPTIONS_MISSING);
		selectMissings.setSelectedIndex(0);
		selectMissings.addActionListener(mainActionProcessor);
		missingsGrid.add(selectMissings);
		try {
			// skipped only for an admin whose start functionality is not "RCAdmin"
			if (!Console.getApp().getAuth().getSecCtx().isAdmin()
					|| ((boolean[]) Console.getApp()
					.getAuth().isStartAuth().get("RCAdmin"))[0]) {
				labelSepMissing = new Label();
				labelSepMissing.setIcon(Styles.IMG_SEPARATOR_VAADIN);
				missingsGrid.add(labelSepMissing);

				Button buttonAnnerisci = new Button();
				buttonAnnerisci.setText(Messages.getString("button.annerisci"));
				buttonAnnerisci.setActionCommand(EVENT_ANNERISCI);
				buttonAnnerisci.addActionListener(mainActionProcessor);
				buttonAnnerisci.setToolTipText(Messages.getString("button.annerisci"));
				buttonAnnerisci.setStyleName("Icon-Button-TextOnly");

				missingsGrid.add(buttonAnnerisci);
		    }
		} catch (Exception e) {
			logger.error(e);
		}
		return missingsGrid;
	}

	/**
	 * Fills 21 choices from "0" to "100" in steps of 5. Each maps to the percent divided by 100,
	 * so "100" maps to 1.0. Index 0, chosen at creation and by clear, is "0", which maps to 0.0.
	 */
	private DefaultListModel getExceptions() {
		this.hashExceptions = new HashMap<String, Double>();
		// add item to listbox
		String[] exceptionValues = new String[21];
		final String item0 = "0";
		exceptionValues[0] = item0;
		this.hashExceptions.put(item0, 0d);
		final String item1 = "5";
		exceptionValues[1] = item1;
		this.hashExceptions.put(item1, 0.05d);
		final String item2 = "10";
		exceptionValues[2] = item2;
		this.hashExceptions.put(item2, 0.10d);
		final String item3 = "15";
		exceptionValues[3] = item3;
		this.hashExceptions.put(item3, 0.15d);
		final String item4 = "20";
		exceptionValues[4] = item4;
		this.hashExceptions.put(item4, 0.20d);
		final String item5 = "25";
		exceptionValues[5] = item5;
		this.hashExceptions.put(item5, 0.25d);
		final String item6 = "30";
		exceptionValues[6] = item6;
		this.hashExceptions.put(item6, 0.30d);
		final String item7 = "35";
		exceptionValues[7] = item7;
		this.hashExceptions.put(item7, 0.35d);
		final String item8 = "40";
		exceptionValues[8] = item8;
		this.hashExceptions.put(item8, 0.40d);
		final String item9 = "45";
		exceptionValues[9] = item9;
		this.hashExceptions.put(item9, 0.45d);
		final String item10 = "50";
		exceptionValues[10] = item10;
		this.hashExceptions.put(item10, 0.50d);
		final String item11 = "55";
		exceptionValues[11] = item11;
		this.hashExceptions.put(item11, 0.55d);
		final String item12 = "60";
		exceptionValues[12] = item12;
		this.hashExceptions.put(item12, 0.60d);
		final String item13 = "65";
		exceptionValues[13] = item13;
		this.hashExceptions.put(item13, 0.65d);
		final String item14 = "70";
		exceptionValues[14] = item14;
		this.hashExceptions.put(item14, 0.70d);
		final String item15 = "75";
		exceptionValues[15] = item15;
		this.hashExceptions.put(item15, 0.75d);
		final String item16 = "80";
		exceptionValues[16] = item16;
		this.hashExceptions.put(item16, 0.80d);
		final String item17 = "85";
		exceptionValues[17] = item17;
		this.hashExceptions.put(item17, 0.85d);
		final String item18 = "90";
		exceptionValues[18] = item18;
		this.hashExceptions.put(item18, 0.90d);
		final String item19 = "95";
		exceptionValues[19] = item19;
		this.hashExceptions.put(item19, 0.95d);
		final String item20 = "100";
		exceptionValues[20] = item20;
		this.hashExceptions.put(item20, 1d);

		return new DefaultListModel(exceptionValues);
	}

	/**
	 * Builds the same 21-entry percent scale for the missing selector and resets hashMissings.
	 */
	private DefaultListModel getMissings() {
		hashMissings = new HashMap<String, Double>();
		// add item to listbox
		String[] missingValues = new String[21];
		final String item0 = "0";
		missingValues[0] = item0;
		this.hashMissings.put(item0, 0d);
		final String item1 = "5";
		missingValues[1] = item1;
		this.hashMissings.put(item1, 0.05d);
		final String item2 = "10";
		missingValues[2] = item2;
		this.hashMissings.put(item2, 0.10d);
		final String item3 = "15";
		missingValues[3] = item3;
		this.hashMissings.put(item3, 0.15d);
		final String item4 = "20";
		missingValues[4] = item4;
		this.hashMissings.put(item4, 0.20d);
		final String item5 = "25";
		missingValues[5] = item5;
		this.hashMissings.put(item5, 0.25d);
		final String item6 = "30";
		missingValues[6] = item6;
		this.hashMissings.put(item6, 0.30d);
		final String item7 = "35";
		missingValues[7] = item7;
		this.hashMissings.put(item7, 0.35d);
		final String item8 = "40";
		missingValues[8] = item8;
		this.hashMissings.put(item8, 0.40d);
		final String item9 = "45";
		missingValues[9] = item9;
		this.hashMissings.put(item9, 0.45d);
		final String item10 = "50";
		missingValues[10] = item10;
		this.hashMissings.put(item10, 0.50d);
		final String item11 = "55";
		missingValues[11] = item11;
		this.hashMissings.put(item11, 0.55d);
		final String item12 = "60";
		missingValues[12] = item12;
		this.hashMissings.put(item12, 0.60d);
		final String item13 = "65";
		missingValues[13] = item13;
		this.hashMissings.put(item13, 0.65d);
		final String item14 = "70";
		missingValues[14] = item14;
		this.hashMissings.put(item14, 0.70d);
		final String item15 = "75";
		missingValues[15] = item15;
		this.hashMissings.put(item15, 0.75d);
		final String item16 = "80";
		missingValues[16] = item16;
		this.hashMissings.put(item16, 0.80d);
		final String item17 = "85";
		missingValues[17] = item17;
		this.hashMissings.put(item17, 0.85d);
		final String item18 = "90";
		missingValues[18] = item18;
		this.hashMissings.put(item18, 0.90d);
		final String item19 = "95";
		missingValues[19] = item19;
		this.hashMissings.put(item19, 0.95d);
		final String item20 = "100";
		missingValues[20] = item20;
		this.hashMissings.put(item20, 1d);

		return new DefaultListModel(missingValues);
	}
	
	/**
	 * Builds the pane holding the map and the progressers.
	 * 
	 * @return a Component containing the table and the progressers
	 */
	protected Component createDownPane() {
		// options with stylesheet for Nested Splits
		// splitPane2 is the whole and contains the map and the progresser
		splitPane2 = new HorizontalSplitPanel();
		// The 490-pixel split and height are only the starting layout; refresh moves the splits to
		// the image's width and height.
		splitPane2.setSplitPosition(490, Sizeable.Unit.PIXELS);
		splitPane2.setHeight(490, Sizeable.Unit.PIXELS);
		splitPane2.setPrimaryStyleName("horizontal-bar-hidden");

		// splitPane1 contains the map on top
		splitPane1 = new VerticalSplitPanel();
		splitPane1.setSizeFull();
		splitPane1.setSplitPosition(30, Sizeable.Unit.PIXELS);
		splitPane1.setPrimaryStyleName("vertical-bar-hidden");

		splitPane2.addComponent(splitPane1); // left component, map pane
		Column col1 = buildProgresserColumn();
		splitPane2.addComponent(col1); // right component, progressers

		// addNavigationImage casts the first component to ContentPane, so this placeholder must be
		// a ContentPane.
		splitPane1.addComponent(new ContentPane());

		// report the info in the first navigation table
		navigationImage = new NavigationImage(ctrl, prefissoOperazione);
		// navigationImage must be assigned before this call, since it is added to the placeholder.
		this.addNavigationImage();

		return splitPane2;
	}

	
	/**
	 * Puts the navigation image into the first component of the vertical
	 * split.
	 */
	private void addNavigationImage() {
		// removeAll before add keeps a single image in the pane. refresh calls this each time with
		// a newly built NavigationImage, and errors are only logged.
		try {
			((ContentPane) splitPane1.getFirstComponent()).removeAll();
			((ContentPane) splitPane1.getFirstComponent())
					.add(navigationImage);
		} catch (Exception e) {
			logger.error(e);
		}
	}
	
	
	/**
	 * Render "I" scroll map
	 * 
	 * @return the column with the two progressers
	 */
	private Column buildProgresserColumn() {
		// Stacks the horizontal slider group above the vertical one.
		Column buttonCol = new Column();
		buttonCol.setSizeUndefined();
		buttonCol.setSpacing(true);
		Row horizontalRow = createHorizontalScroll();
		buttonCol.add(horizontalRow);
		Row verticalRow = createVerticalScroll();
		buttonCol.add(verticalRow);
		return buttonCol;
	}
	

	/**
	 * Creation of horizontal progresser.
	 * 
	 * @return the row with the progresser, labels and styling
	 */
	private Row createHorizontalScroll() {
		// Horizontal grid
		Row row = new Row();
		// Margins are set on the top, right and left, with none at the bottom, spacing this group
		// from the vertical one below it.
		row.setWidthUndefined();
		row.setMargin(new MarginInfo(true, true, false, true));
		columnHorizontalScroll = new Column();
		columnHorizontalScroll.setSizeUndefined();
		Group horzGroup = new Group();
		horzGroup.setWidthUndefined();
		horzGroup.setTitle(Messages.getString("map.horizontalscroll.title"));
		horzGroup.setStyleName("DefaultGroup");
		Grid rowHorizontalScroll = new Grid(1);
		rowHorizontalScroll.setWidth(new Extent(200));
		Grid rowHorizontalScrollLabel = new Grid(5);
		rowHorizontalScrollLabel.setSizeUndefined();

		columnHorizontalScroll.add(horzGroup);
		columnHorizontalScroll
				.setComponentAlignment(horzGroup, Alignment.MIDDLE_CENTER);
		// progress bar fake to be init
		DefaultBoundedRangeModel brmH = new DefaultBoundedRangeModel(1, 1, 1,
				2);
		// The model here is a placeholder; updateCurrentPageLabel replaces it, passing the start
		// position first and the largest start last. This slider starts disabled and is enabled
		// when there are more columns than fit.
		progresserHoriz = new Progresser(0);
		progresserHoriz.setModel(brmH);
		progresserHoriz.addChangeListener(changeListenerHoriz);
		progresserHoriz.setEnabled(false);
		rowHorizontalScroll.add(progresserHoriz);
		rowHorizontalScroll.setComponentAlignment(progresserHoriz,
				Alignment.MIDDLE_CENTER);

		labelFromH = new Label();
		rowHorizontalScrollLabel.add(labelFromH);
		labelToH = new Label(" - ");
		rowHorizontalScrollLabel.add(labelToH);
		labelToHoriz = new Label();
		rowHorizontalScrollLabel.add(labelToHoriz);
		labelOfH = new Label(Messages.getString("of"));
		rowHorizontalScrollLabel.add(labelOfH);
		labelOfHoriz = new Label();
		rowHorizontalScrollLabel.add(labelOfHoriz);

		rowHorizontalScroll.add(rowHorizontalScrollLabel);
		rowHorizontalScroll.setComponentAlignment(
				rowHorizontalScrollLabel, Alignment.MIDDLE_CENTER);

		horzGroup.add(rowHorizontalScroll);
		row.add(columnHorizontalScroll);

		return row;
	}

	/**
	 * Listerner of the Horizontal scroll bar
	 */
	ChangeListener changeListenerHoriz = new ChangeListener() {
		private static final long serialVersionUID = -6666936466410503590L;

		@Override
		public void stateChanged(ChangeEvent e) {
			// Rewrites the "from - to" labels and redraws. With start 11, H 20 and columns 50 the
			// labels read 11 and 30; when all columns fit, the upper label is simply columns.
			labelFromH.setText("  "
					+ nf.format(progresserHoriz.getDoubleValue()));
			labelToHoriz
					.setText("  "
							+ nf.format(columns > H ? progresserHoriz
									.getDoubleValue() + H - 1 : columns));
			refresh();
		}
	};
	
	
	/**
	 * Creation of vertical progresser.
	 * 
	 * @return the row with the progresser, labels and styling
	 */
	private Row createVerticalScroll() {
		// Vertical grid
		Row row = new Row();
		row.setWidthUndefined();
		row.setMargin(new MarginInfo(true, true, false, true));
		columnVericalScroll = new Column();
		columnVericalScroll.setSizeUndefined();
		Group vertGroup = new Group();
		vertGroup.setWidthUndefined();
		vertGroup.setTitle(Messages.getString("map.verticalscroll.title"));
		vertGroup.setStyleName("DefaultGroup");
		Grid rowVerticalScroll = new Grid(1);
		rowVerticalScroll.setWidth(new Extent(200));
		Grid rowVerticalScrollLabel = new Grid(5);
		rowVerticalScrollLabel.setSizeUndefined();

		// progress bar to be init
		DefaultBoundedRangeModel brmV = new DefaultBoundedRangeModel(1, 1, 1,
				2);
		// Same placeholder model as the horizontal slider, but this one starts enabled;
		// updateCurrentPageLabel sets its model and visibility later.
		progresserVert = new Progresser();
		progresserVert.setModel(brmV);
		progresserVert.addChangeListener(changeListenerVert);
		progresserVert.setEnabled(true);
		rowVerticalScroll.add(progresserVert);
		rowVerticalScroll.setComponentAlignment(progresserVert,
				Alignment.MIDDLE_CENTER);

		labelFromV = new Label();
		rowVerticalScrollLabel.add(labelFromV);
		labelToV = new Label(" - ");
		rowVerticalScrollLabel.add(labelToV);
		labelToVert = new Label();
		rowVerticalScrollLabel.add(labelToVert);
		labelOfV = new Label(Messages.getString("of"));
		rowVerticalScrollLabel.add(labelOfV);
		labelOfVert = new Label();
		rowVerticalScrollLabel.add(labelOfVert);

		rowVerticalScroll.add(rowVerticalScrollLabel);
		rowVerticalScroll.setComponentAlignment(
				rowVerticalScrollLabel, Alignment.MIDDLE_CENTER);
		vertGroup.add(rowVerticalScroll);
		columnVericalScroll.add(vertGroup);
		columnVericalScroll.setComponentAlignment(vertGroup,
				Alignment.MIDDLE_CENTER);
		row.add(columnVericalScroll);

		return row;
	}
	/**
	 * Listerner of the vertical scroll bar
	 */	
	ChangeListener changeListenerVert = new ChangeListener() {
		private static final long serialVersionUID = 1834390977372556120L;

		@Override
		public void stateChanged(ChangeEvent e) {
			// Vertical counterpart of the horizontal listener, using rows and V; for example start
			// 5, V 10 and rows 12 give 5 and 14.
			labelFromV.setText("  "
					+ nf.format(progresserVert.getDoubleValue()));
			labelToVert
					.setText("  "
							+ nf.format(rows > V ? progresserVert
									.getDoubleValue() + V - 1 : rows));
			refresh();
		}
	};
	
	
	/**
	 * Initialization module.
	 * 
	 * @param bean
	 */	
	public void init(AbstractBean bean) {
		// Loads the map from an RMMapBean. First it re-enables the optional controls this user may
		// use, then disables those whose data is absent, and finally initialises the image and the
		// column and row counts. A non-RMMapBean bean fails the cast, and that exception is only
		// logged.
		try {
			RMMapBean mapBean = null;
			if (bean !=null) {
				mapBean = (RMMapBean) bean;
	
				// Keys 0, 3 and 4 must be present. Per the comments below, key 5 holds the missing
				// list and key 6 the exception list.
				HashMap<Integer, Object> blob_hash = mapBean.getBlobHash();
				if (blob_hash != null) {
					
					// Exception and missing controls are turned back on before the blob checks, so
					// a reload with full data restores what an earlier reload had hidden.
					if (exceptionUse) {
						buttonException.setEnabled(true);
						exceptions.setVisible(true);
						selectExceptions.setVisible(true);
						if (labelSepWrong != null) {
							labelSepWrong.setVisible(true);
						}
					}
					
					if (missingUse) {
						buttonMissing.setEnabled(true);
						missings.setVisible(true);
						selectMissings.setVisible(true);
						if (labelSepMissing != null) {
							labelSepMissing.setVisible(true);
						}
					}
					
					// The risk, row bars and column bars buttons are re-enabled together, and only
					// while the risk button is visible.
					if (buttonRisk.isVisible()) {
						buttonRisk.setEnabled(true);
						buttonRowBars.setEnabled(true);
						buttonColumnBars.setEnabled(true);
					}

					// without the main blobs the map is not initialized
					if (blob_hash.get(0) == null || blob_hash.get(3) == null
							|| blob_hash.get(4) == null) {
						// Returning here skips initMap and setColumnsRows, so columns and rows
						// keep their earlier values.
						return;
					}

					// With no missing list, an admin whose "RCAdmin" entry is false loses the
					// missing controls for good through disabilitaMissing. Other users only have
					// them hidden until the next init. A failed role lookup also ends in
					// disabilitaMissing.
					if (blob_hash.get(5) == null) { // MISSING list
						try {
							if (Console.getApp()
									.getAuth().getSecCtx().isAdmin()) {
								if (!((boolean[]) Console
										.getApp().getAuth().isStartAuth()
										.get("RCAdmin"))[0]) {
									// the user start functionality not
									// corresponds to "RCAdmin" functionality
									disabilitaMissing();
								} else {
									buttonMissing.setEnabled(false);
									missings.setVisible(false);
									selectMissings.setVisible(false);
									labelSepMissing.setVisible(false);
								}
							} else {
								buttonMissing.setEnabled(false);
								missings.setVisible(false);
								selectMissings.setVisible(false);
								labelSepMissing.setVisible(false);
							}
						} catch (Exception e) {
							disabilitaMissing();
							logger.error(e);
						}
					}
	
					// With no exception list, the same rule applies to the exception controls. The
					// following block then applies it to the risk and both bars buttons, which
					// depend on the same missing key.
					if (blob_hash.get(6) == null) { // EXCEPTION list
						try {
							if (Console
									.getApp().getAuth().getSecCtx()
									.isAdmin()) {
								if (!((boolean[]) Console
										.getApp().getAuth()
										.isStartAuth().get("RCAdmin"))[0]) {
									// the user start functionality not
									// corresponds to "RCAdmin" functionality
									disabilitaException();
								} else {
									buttonException.setEnabled(false);
									exceptions.setVisible(false);
									selectExceptions.setVisible(false);
									labelSepWrong.setVisible(false);
								}
							} else {
								buttonException.setEnabled(false);
								exceptions.setVisible(false);
								selectExceptions.setVisible(false);
								labelSepWrong.setVisible(false);
							}
						} catch (Exception e) {
							disabilitaException();
							logger.error(e);
						}
						try {
							if (Console
									.getApp().getAuth().getSecCtx()
									.isAdmin()) {
								if (!((boolean[]) Console
										.getApp().getAuth()
										.isStartAuth().get("RCAdmin"))[0]) {
									// the user start functionality not
									// corresponds to "RCAdmin" functionality
									disabilitaRisk();
								} else {
									buttonRisk.setEnabled(false);
									buttonRowBars.setEnabled(false);
									buttonColumnBars.setEnabled(false);
								}
							} else {
								buttonRisk.setEnabled(false);
								buttonRowBars.setEnabled(false);
								buttonColumnBars.setEnabled(false);
							}
						} catch (Exception e) {
							disabilitaRisk();
							logger.error(e);
						}
					}

				}
			} 
			// Also reached when bean is null, in which case initMap receives null.
			navigationImage.initMap(mapBean);
			
			// The sorted list sizes become the column and row counts, which resets zoom and
			// recomputes the sliders.
			setColumnsRows(navigationImage.getSortedUsers().size(),
					navigationImage.getSortedPerms().size());
			
		} catch (Exception e) {
			logger.error(e);
		}
	}
	
	/**
	 * Sets the number of columns and rows and resets the zoom.
	 */	
	public void setColumnsRows(int columns, int rows) {
		// With data in both lists the zoom jumps to the largest level, 3 (LARGE), with only zoom
		// out enabled. If either count is zero, both zoom buttons are disabled and scale is left
		// as it was.
		this.columns = columns;
		this.rows = rows;
		if (columns != 0 && rows != 0) {
			zoomActive = 3;
			buttonZoomIn.setEnabled(false);
			buttonZoomOut.setEnabled(true);
			scale = Matrix.ScaleFactor.LARGE;
			updateCurrentPageLabel();
		} else {
			buttonZoomIn.setEnabled(false);
			buttonZoomOut.setEnabled(false);
			updateCurrentPageLabel();
		}
	}
	
	
	/**
	 * Refresh the progress bar.
	 * 
	 */	
	private void updateCurrentPageLabel() {
		// H is the column count that fits at the current scale. If columns exceed H, the slider
		// allows starts from 1 to columns - H + 1 and the current start is capped: with columns
		// 50, H 20 and a start of 40, the start becomes 31 and the labels read 31 - 50 of 50.
		// Otherwise the slider is reset to the placeholder and hidden, and the labels read 1 -
		// columns of columns.
		H = Matrix.maxElementCount(scale, mapWidth, this.rowBars);
		if (this.columns > H) {
			DefaultBoundedRangeModel brmH = new DefaultBoundedRangeModel(
					(int) progresserHoriz.getDoubleValue() > (this.columns - H + 1) ? (this.columns
							- H + 1)
							: (int) progresserHoriz.getDoubleValue(), 1, 1,
					this.columns - H + 1);
			progresserHoriz.setModel(brmH);
			columnHorizontalScroll.setVisible(true);
			progresserHoriz.setEnabled(true);
			labelFromH.setText("  "
					+ nf.format(progresserHoriz.getDoubleValue()));
			labelToHoriz.setText("  "
					+ nf.format(progresserHoriz.getDoubleValue() + H - 1));
			labelOfHoriz.setText("  " + this.columns);
		} else {
			DefaultBoundedRangeModel brmH = new DefaultBoundedRangeModel(1, 1, 1,
					2);
			progresserHoriz.setModel(brmH);
			labelFromH.setText("  "
					+ nf.format(progresserHoriz.getDoubleValue()));
			labelToHoriz.setText("  " + this.columns);
			labelOfHoriz.setText("  " + this.columns);
			columnHorizontalScroll.setVisible(false);
		}
		// Same procedure for rows, using mapHeight and the columnBars flag to compute V.
		V = Matrix.maxElementCount(scale, mapHeight, this.columnBars);
		if (this.rows > V) {
			DefaultBoundedRangeModel brmV = new DefaultBoundedRangeModel(
					(int) progresserVert.getDoubleValue() > (this.rows - V + 1) ? (this.rows
							- V + 1)
							: (int) progresserVert.getDoubleValue(), 1, 1,
					this.rows - V + 1);
			progresserVert.setModel(brmV);
			columnVericalScroll.setVisible(true);
			progresserVert.setEnabled(true);
			labelFromV.setText("  "
					+ nf.format(progresserVert.getDoubleValue()));
			labelToVert.setText("  "
					+ nf.format(progresserVert.getDoubleValue() + V - 1));
			labelOfVert.setText("  " + this.rows);
		} else {
			DefaultBoundedRangeModel brmV = new DefaultBoundedRangeModel(1, 1, 1,
					2);
			progresserVert.setModel(brmV);
			labelFromV.setText("  "
					+ nf.format(progresserVert.getDoubleValue()));
			labelToVert.setText("  " + this.rows);
			labelOfVert.setText("  " + this.rows);
			columnVericalScroll.setVisible(false);
		}
	}

	/**
	 * Initialization of result.
	 * 
	 * @param rolePersonsKeys
	 * @param roleProfilesKeys
	 */	
	public void setRoleSelectedUsersAndPerms(HashSet<User> rolePersonsKeys,
			HashSet<Permission> roleProfilesKeys) {
		// When both sets are non-empty, they are copied into lists in HashSet iteration order,
		// which is unspecified. The top selection is cleared and role search enabled. If either
		// set is null or empty, the role selection is cleared and role search disabled.
		if (rolePersonsKeys != null && !rolePersonsKeys.isEmpty()
				&& roleProfilesKeys != null && !roleProfilesKeys.isEmpty()) {
			List<User> uuu = new ArrayList<User>();
			List<Permission> ppp = new ArrayList<Permission>();
			for (User u : rolePersonsKeys) {
				uuu.add(u);
			}
			for (Permission p : roleProfilesKeys) {
				ppp.add(p);
			}
			this.navigationImage.setRoleSelectedUsersAndPerms(uuu, ppp);
			this.navigationImage.setRoleTopSelectedUsersAndPerms(null, null);
			this.setRoleSearchEnabled(true);
		} else {
			navigationImage.setRoleSelectedUsersAndPerms(null, null);
			this.setRoleSearchEnabled(false);
		}
	}
	
	/**
	 * Page clear.
	 */	
	public void clear() {
		// Drops every selection and area anchor and puts both selectors back on index 0, the "0"
		// threshold.
		this.setPersonsSel(null);
		this.setProfilesSel(null);
		this.personArea = null;
		this.profileArea = null;
		this.selectExceptions.setSelectedIndex(0);
		this.selectMissings.setSelectedIndex(0);
	}


	
	/**
	 * Fire the table.
	 */	
	public void refresh() {
		// If find throws, an error dialog is shown and nothing is redrawn. A null result disables
		// both zoom buttons, but the map is still redrawn with the previously chosen visible
		// lists.
		BeanList<?> newRows = null;
		try {
			newRows = model.find(null, null);
		} catch (ExceptionConsole e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}
		if (newRows == null) {
			buttonZoomIn.setEnabled(false);
			buttonZoomOut.setEnabled(false);
		} else {
			// subList takes a 0-based start and an exclusive end. A 1-based start of 31 with H 20
			// gives subList(30, 50), which is 20 users. When all columns fit, the slider reads 1,
			// giving subList(0, columns).
			int from = (int) progresserHoriz.getDoubleValue() - 1;
			int to = columns > H ? ((int) progresserHoriz.getDoubleValue() + H - 1)
					: columns;
			List<User> sub_users = navigationImage.getSortedUsers()
					.subList(from, to);

			from = (int) progresserVert.getDoubleValue() - 1;
			to = rows > V ? ((int) progresserVert.getDoubleValue() + V - 1)
					: rows;
			List<Permission> sub_perms = navigationImage
					.getSortedPerms().subList(from, to);
			navigationImage.setSortedUsersAndPermsToVisualize(sub_users,
					sub_perms);
		}
		// A new image is built from the old one and drawn with the current flags. The splits then
		// follow its size, and addNavigationImage replaces the old image in the pane.
		navigationImage = new NavigationImage(navigationImage);
		navigationImage.fireTableDataChanged(scale, risk, exception,
				missing, columnBars, rowBars);

		splitPane1.setSplitPosition(navigationImage.getMapHeight());
		splitPane2.setSplitPosition(navigationImage.getMapWidth());
		this.addNavigationImage();
	}
	
	/**
	 * Get the matrix shown by the navigation image.
	 */	
	public Matrix<User, Permission> getMatrix() {
		// Returns the matrix of the image currently shown; the reorganize command passes the same
		// matrix to the model.
		Matrix<User, Permission> m = navigationImage.getMatrix();
		return m;
	}
	
	/**
	 * Get position order.
	 * 
	 * @param person
	 */		
	public Integer getPersonOrdering(User person) {
		// Delegates to the current image, which refresh replaces on each redraw, so the result
		// reflects the latest drawn state.
		return navigationImage.getPersonOrdering(person);
	}

	/**
	 * Get the order of the permission.
	 * 
	 * @param profile
	 */		
	public Integer getProfileOrdering(Permission profile) {
		return navigationImage.getProfileOrdering(profile);
	}
	
	/**
	 * Get the selected permission.
	 */	
	public Permission getProfileSel() {
		// The single selection read here is what the area and single-select commands turn into
		// anchors or one-element lists.
		return navigationImage.getProfileSel();
	}

	/**
	 * Get the selected user.
	 */	
	public User getPersonSel() {
		return navigationImage.getPersonSel();
	}
	
	/**
	 * Get profiles.
	 */	
	public List<Permission> getProfilesSel() {
		return navigationImage.getProfilesSel();
	}

	/**
	 * Get persons.
	 */	
	public List<User> getPersonsSel() {
		return navigationImage.getPersonsSel();
	}

	/**
	 * Set persons.
	 */	
	public void setPersonsSel(List<User> personsSel) {
		// Set on the current image; the next refresh carries it into the new image, since refresh
		// builds that image from this one.
		navigationImage.setPersonsSel(personsSel);
	}

	/**
	 * Set profiles.
	 */	
	public void setProfilesSel(List<Permission> profilesSel) {
		navigationImage.setProfilesSel(profilesSel);
	}

	public User getPersonArea() {
		return personArea;
	}

	public void setPersonArea(User personArea) {
		this.personArea = personArea;
	}

	public Permission getProfileArea() {
		return profileArea;
	}

	public void setProfileArea(Permission profileArea) {
		this.profileArea = profileArea;
	}

	/**
	 * Sets only the flag; the risk button text stays as it is, and the change appears at the next
	 * refresh.
	 */
	public void setRisk(boolean risk) {
		this.risk = risk;
	}
}
