/*
 * Builds a panel that shows a user-by-permission map, drawn by a NavigationTaskImage, together
 * with a toolbar, three threshold selects (exceptions, missings, campaign) above it and two scroll
 * sliders beside it. Every button and select sends its action command to the shared
 * mainActionProcessor, and most branches change a flag or a selection and then call refresh.
 * refresh reads the model, cuts a window of sorted users and permissions based on the slider
 * positions, rebuilds NavigationTaskImage from the previous instance, draws it with the current
 * scale and view flags, and resizes the split panels to fit. init loads a bean: it shows or hides
 * controls according to which blobs are present, fills the map, and then setColumnsRows sets the
 * counts, the zoom level and the slider ranges through updateCurrentPageLabel. The constructor's
 * order matters because the handlers, init and refresh all dereference components that
 * createComponent creates.
 */
package com.ibm.igi.jaldefen.pm.console.component.task;

import com.norterix.rolemining.common.bean.AAMapBean;
import com.norterix.rolemining.common.enums.MapBlobType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.component.util.DefaultBoundedRangeModel;
import com.ibm.igi.norterix.rolemining.component.util.Progresser;
import com.ibm.igi.norterix.rolemining.model.MdAnalytics;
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

/**
 * This panel is for the Role Mining Map
 */
public class DetailTaskMap extends DefaultCustomPane {

	/**
	 * Serialization version of this serializable component; change it only when the serialized
	 * form is meant to change.
	 */
	private static final long		serialVersionUID			= 4759790798114187527L;

	public final static String		COPYRIGHT					= "Licensed Materials - Property of Example Co\n" + "5725-T18\n"
		+ "(C)Copyright Example Co. 2014-2016." + "\nUS Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Co.\n\n";

	// ********************** Bottoni *****************************
	/** The Variable for Role Search button */
	private static final String		EVENT_ROLE_SEARCH			= "EVENT_ROLE_SEARCH";
	/** The Variable for Columns Bars button */
	private static final String		EVENT_COLUMN_BARS			= "EVENT_COLUMN_BARS";
	/** The Variable for Row Bars button */
	private static final String		EVENT_ROW_BARS				= "EVENT_ROW_BARS";
	/** The Variable for Risk View button */
	private static final String		EVENT_RISK_VIEW				= "EVENT_RISK_VIEW";
	/** The Variable for Missing View button */
	private static final String		EVENT_MISSING_VIEW			= "EVENT_MISSING_VIEW";
	/** The Variable for Exception View button */
	private static final String		EVENT_EXCEPTION_VIEW		= "EVENT_EXCEPTION_VIEW";
	/** The Variable for Request button */
	private static final String		EVENT_REQUEST				= "EVENT_REQUEST";
	/** The Variable for Reorganize button */
	private static final String		EVENT_REORGANIZE			= "EVENT_REORGANIZE";
	/** The Variable for Move button */
	private static final String		EVENT_MOVE					= "EVENT_MOVE";
	/** The Variable for Area button */
	private static final String		EVENT_AREA					= "EVENT_AREA";
	/** The Variable for Single Select button */
	private static final String		EVENT_SINGLE_SELECT			= "EVENT_SINGLE_SELECT";
	/** The Variable for Zoom Out button */
	protected final static String	EVENT_ZOOM_OUT				= "EVENT_ZOOM_OUT";
	/** The Variable for Zoom In button */
	protected final static String	EVENT_ZOOM_IN				= "EVENT_ZOOM_IN";
	/** The Variable for AR button */
	protected final static String	EVENT_AR					= "EVENT_AR";

	/**
	 * Toolbar buttons. gestioneBottoni gives each one its own action command and routes it to
	 * mainActionProcessor, which tells them apart only by that string.
	 */
	private Button					buttonRoleSearch;
	private Button					buttonColumnBars;
	private Button					buttonRowBars;
	private Button					buttonRisk;
	private Button					buttonMissing;
	/**
	 * Cleared only by disabilitaMissing. While it is false, init no longer re-shows the missing
	 * button, label, select and separator.
	 */
	private boolean					missingUse					= true;
	private Button					buttonException;
	/**
	 * Cleared only by disabilitaException. While it is false, init no longer re-shows the
	 * exception button, label, select and separator.
	 */
	private boolean					exceptionUse				= true;
	private Button					buttonRequest;
	private Button					buttonReorganize;
	private Button					buttonMove;
	/**
	 * Checked for null in disabilitaSeparator before it is used.
	 */
	private Label					labelSep4;
	private Button					buttonArea;
	private Button					buttonSingleSelect;
	private Button					buttonZoomOut;
	private Button					buttonZoomIn;
	private Button					buttonAR;
	/**
	 * Created disabled in createAttestationCampaign and switched by setEnableExcludeUserButton. It
	 * fires EVENT_SBIANCA, the same command as the sbianca button.
	 */
	private Button					buttonEscludiCampagna;


	/**
	 * Pixel height passed to Matrix.maxElementCount to get how many permission rows fit. The
	 * constructor overwrites this default.
	 */
	private int						mapHeight					= 400;		// map height
	/**
	 * Pixel width passed to Matrix.maxElementCount to get how many user columns fit. The
	 * constructor overwrites this default.
	 */
	private int						mapWidth					= 600;		// map width
	/**
	 * Zoom level 1 to 3, matching scale SMALL, MEDIUM and LARGE. The zoom buttons step it by one,
	 * and setColumnsRows resets it to 3 when there is data.
	 */
	private int						zoomActive					= 1;
	/**
	 * Input to Matrix.maxElementCount and to fireTableDataChanged, so a change here alters both
	 * the slider ranges and the drawing.
	 */
	private Matrix.ScaleFactor		scale						= Matrix.ScaleFactor.SMALL;
	/**
	 * Set by setColumnsRows. It is compared with visibleColumns to decide whether the horizontal
	 * slider is needed.
	 */
	private int						columns;								// number of users present in map
	/**
	 * Recomputed in updateCurrentPageLabel from scale, mapWidth and rowBars.
	 */
	private int						visibleColumns				= 0;		// number of columns visible
	/**
	 * Set by setColumnsRows. It is compared with visibleRows to decide whether the vertical slider
	 * is needed.
	 */
	private int						rows;									// number of permissions present in map
	/**
	 * Recomputed in updateCurrentPageLabel from scale, mapHeight and columnBars.
	 */
	private int						visibleRows					= 0;		// number of rows visible

	/**
	 * Its top holds the threshold selects and its bottom holds the map. The disabilita methods set
	 * its split position to 0 to collapse the top once all three select groups are hidden.
	 */
	private VerticalSplitPanel		splitMain;
	// *********************** Sliders **********************

	/** The Variable for slider rows and columns button */
	private static final String		EVENT_EXCEPTIONS_MISSING	= "EVENT_EXCEPTIONS_MISSING";
	/** The Variable for issues */
	private static final String		EVENT_SBIANCA				= "EVENT_SBIANCA";
	/**
	 * The grid returned by createExceptions. The other disabilita methods check whether it is
	 * visible before deciding to collapse splitMain.
	 */
	private Component				exceptionsComponents;
	/**
	 * Maps each select label to its fraction, for example "25" to 0.25. getExceptions rebuilds it,
	 * and the EVENT_EXCEPTIONS_MISSING branch reads it.
	 */
	private HashMap<String, Double>	hashExceptions;
	private Label					exceptions;
	private SelectField				selectExceptions;
	/**
	 * Created only when the RCAdmin check in createExceptions passes, so it can remain null.
	 */
	private Label					labelSepWrong;

	/** The Variable for missings */
	private static final String		EVENT_ANNERISCI				= "EVENT_ANNERISCI";
	/**
	 * The grid returned by createMissings. Its visibility takes part in the splitMain collapse
	 * checks.
	 */
	private Component				missingsComponents;
	/**
	 * Maps each missings label to its fraction, for example "60" to 0.6. getMissings fills it.
	 */
	private HashMap<String, Double>	hashMissings;
	private Label					missings;
	private SelectField				selectMissings;
	/**
	 * Created only when the RCAdmin check in createMissings passes, so it can remain null.
	 */
	private Label					labelSepMissing;

	/** The Variable for campaign threshold */
	private static final String		EVENT_CAMPAIGN				= "EVENT_CAMPAIGN";
	/**
	 * The grid returned by createAttestationCampaign. disabilitaCampaign hides it.
	 */
	private Component				campaignComponents;
	/**
	 * Uses keys "0" to "100". The first list entry shows a localized text rather than "0", so
	 * selecting it usually finds no key, and the campaign handler then falls back to 0.0.
	 */
	private HashMap<String, Double>	hashCampaign;
	private Label					campaign;
	private SelectField				selectCampaign;
	/**
	 * Always created in createAttestationCampaign, unlike the other two separators.
	 */
	private Label					labelSepCampaign;

	// **************************************************

	private NavigationTaskImage		NavigationTaskImage;
	/** The Variable for split Panel */
	private VerticalSplitPanel		splitPane1;
	/** The Variable for split Panel */
	private HorizontalSplitPanel	splitPane2;

	/** The Variable for horizontal progresser */
	private Label					labelFromH;
	/**
	 * Its value is the 1-based index of the first visible user column. refresh slices with it, and
	 * updateCurrentPageLabel clamps it.
	 */
	private Progresser				progresserHoriz;
	private Label					labelToH;
	/**
	 * labelFromH, labelToH, labelToHoriz, labelOfH and labelOfHoriz together read "from - to of
	 * total" for users. labelToH and labelOfH hold fixed text.
	 */
	private Label					labelToHoriz;
	private Label					labelOfH;
	/**
	 * Shows the total column count. updateCurrentPageLabel sets it.
	 */
	private Label					labelOfHoriz;

	/** The Variable for vertical progresser */
	private Label					labelFromV;
	/**
	 * Its value is the 1-based index of the first visible permission row. It is used the same way
	 * as progresserHoriz.
	 */
	private Progresser				progresserVert;
	private Label					labelToV;
	/**
	 * The vertical labels read "from - to of total" for permissions, built the same way as the
	 * horizontal ones.
	 */
	private Label					labelToVert;
	private Label					labelOfV;
	/**
	 * Shows the total row count. updateCurrentPageLabel sets it.
	 */
	private Label					labelOfVert;

	/** Reference to controller */
	private Ctrl					ctrl;

	/** The Variable for model */
	private MdAnalytics				model;

	/** The Variable for operation Prefix */
	private String					prefissoOperazione			= "";

	/** The Variable for selected Area person */
	private User					personArea;

	/** The Variable for selected Area Profile */
	private Permission				profileArea;

	/** The Variable for selected person to move */
	private List<User>				personToMove;

	/** The Variable for selected user to exclude */
	private List<User>				userToExclude;

	/** The Variable for selected Profile to move */
	private List<Permission>		profileToMove;

	/** number format */
	private NumberFormat			nf;

	/** risk flag */
	private boolean					risk						= false;

	/** missing flag */
	private boolean					missing						= false;

	/** exception flag */
	private boolean					exception					= false;

	/** columnBars flag */
	private boolean					columnBars					= false;

	/** rowBars flag */
	private boolean					rowBars						= false;

	/**
	 * Holds the horizontal slider group. updateCurrentPageLabel shows it only when columns exceed
	 * visibleColumns.
	 */
	private Column					columnHorizontalScroll;
	/**
	 * Holds the vertical slider group. updateCurrentPageLabel shows it only when rows exceed
	 * visibleRows.
	 */
	private Column					columnVericalScroll;

	/**
	 * Wires the panel in a fixed order: first collaborators and sizes, then the number format,
	 * then the buttons and the button row, and finally the component tree.
	 */
	public DetailTaskMap(Ctrl ctrl, MdAnalytics model, String prefissoOperazione, int mapHeight, int mapWidth) {

		// ctrl and prefissoOperazione have to be set before createComponent, because
		// createDownPane passes them to the new NavigationTaskImage.
		this.ctrl = ctrl;
		this.model = model;
		this.mapHeight = mapHeight;
		this.mapWidth = mapWidth;
		this.prefissoOperazione = prefissoOperazione;

		// A whole-number formatter in the active console locale with grouping off, used for the
		// slider labels. For example, a slider value of 12.0 prints as "12" and 1500.0 as "1500",
		// with no separator.
		nf = NumberFormat.getInstance(Console.getActive().getLocale());
		nf.setMaximumFractionDigits(0);
		nf.setMinimumFractionDigits(0);
		nf.setGroupingUsed(false);

		// The buttons are created and registered through addButton before setBottonRow is called.
		gestioneBottoni();

		setBottonRow(mainActionProcessor, 300, false);

		setMainScreen(null);

		// createComponent creates the selects, sliders and NavigationTaskImage that
		// mainActionProcessor, init and refresh dereference later.
		setCustomComponent(createComponent());

	}

	/**
	 * Gestione bottoni.
	 */
	private void gestioneBottoni() {
		// **** 1)Request *******
		buttonRequest = new Button();
		// Label and tooltip use the same message key. That pattern repeats for every button built
		// below, each with its own action command and the shared listener.
		buttonRequest.setText(Messages.getString("button.request.new"));
		buttonRequest.setActionCommand(EVENT_REQUEST);
		buttonRequest.addActionListener(mainActionProcessor);
		buttonRequest.setToolTipText(Messages.getString("button.request.new"));
		addButton(buttonRequest, true);
		try {
			// Request is enabled only when the first flag of the "RCAdmin" entry from the auth
			// start map is true. If the lookup or the cast fails, the error is logged and the
			// button stays disabled.
			if (((boolean[]) Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0] == true) {
				buttonRequest.setEnabled(true);
			} else {
				buttonRequest.setEnabled(false);
			}
		} catch (Exception e) {
			logger.error(e);
			buttonRequest.setEnabled(false);
		}

		// Enabled from the start. setEnableReviewButton can change this later.
		buttonAR = new Button();
		buttonAR.setText(Messages.getString("button.request.campaignAR"));
		buttonAR.setActionCommand(EVENT_AR);
		buttonAR.addActionListener(mainActionProcessor);
		buttonAR.setToolTipText(Messages.getString("button.request.campaignAR"));
		buttonAR.setEnabled(true);
		addButton(buttonAR, true);
		// **** 10)Row/Bar **********
		buttonRowBars = new Button();
		buttonRowBars.setText(Messages.getString("button.rolemap.bars.horiz"));
		buttonRowBars.setActionCommand(EVENT_ROW_BARS);
		buttonRowBars.addActionListener(mainActionProcessor);
		buttonRowBars.setToolTipText(Messages.getString("button.rolemap.bars.horiz"));
		addButton(buttonRowBars, true);
		// **** 11)Column/Bar *******
		buttonColumnBars = new Button();
		buttonColumnBars.setText(Messages.getString("button.rolemap.bars.vert"));
		buttonColumnBars.setActionCommand(EVENT_COLUMN_BARS);
		buttonColumnBars.addActionListener(mainActionProcessor);
		buttonColumnBars.setToolTipText(Messages.getString("button.rolemap.bars.vert"));

		// Because columnBars starts true, the first updateCurrentPageLabel computes visibleRows
		// with column bars counted.
		columnBars = true;

		// **** 2)Risk *******
		buttonRisk = new Button();
		buttonRisk.setText(Messages.getString("button.rolemap.not.risk"));
		buttonRisk.setActionCommand(EVENT_RISK_VIEW);
		buttonRisk.addActionListener(mainActionProcessor);
		buttonRisk.setToolTipText(Messages.getString("button.rolemap.not.risk"));
		// **** 2)Exception *******
		buttonException = new Button();
		buttonException.setText(Messages.getString("button.rolemap.exception"));
		buttonException.setActionCommand(EVENT_EXCEPTION_VIEW);
		buttonException.addActionListener(mainActionProcessor);
		buttonException.setToolTipText(Messages.getString("button.rolemap.exception"));
		addButton(buttonException, true);
		// **** 2)Missing *******
		buttonMissing = new Button();
		buttonMissing.setText(Messages.getString("button.rolemap.missing"));
		buttonMissing.setActionCommand(EVENT_MISSING_VIEW);
		buttonMissing.addActionListener(mainActionProcessor);
		buttonMissing.setToolTipText(Messages.getString("button.rolemap.missing"));
		addButton(buttonMissing, true);
		// **** 9)Reorganize **********
		buttonReorganize = new Button();
		buttonReorganize.setText(Messages.getString("button.rolemap.restoreRequest"));
		buttonReorganize.setActionCommand(EVENT_REORGANIZE);
		buttonReorganize.addActionListener(mainActionProcessor);
		buttonReorganize.setToolTipText(Messages.getString("button.rolemap.restoreRequest"));
		addButton(buttonReorganize, true);

		// **** 7)Role Mining **********
		buttonRoleSearch = new Button();
		buttonRoleSearch.setText(Messages.getString("button.rolemap.rolesearch"));
		buttonRoleSearch.setActionCommand(EVENT_ROLE_SEARCH);
		buttonRoleSearch.addActionListener(mainActionProcessor);
		buttonRoleSearch.setToolTipText(Messages.getString("button.rolemap.rolesearch"));
		addButton(buttonRoleSearch, true);
		// **** 5)Move **********
		buttonMove = new Button();
		buttonMove.setText(Messages.getString("button.rolemap.move"));
		buttonMove.setActionCommand(EVENT_MOVE);
		buttonMove.addActionListener(mainActionProcessor);
		buttonMove.setToolTipText(Messages.getString("button.rolemap.move"));
		addButton(buttonMove, true);
		// **** 3)Area **********
		buttonArea = new Button();
		buttonArea.setText(Messages.getString("button.rolemap.area"));
		buttonArea.setActionCommand(EVENT_AREA);
		buttonArea.addActionListener(mainActionProcessor);
		buttonArea.setToolTipText(Messages.getString("button.rolemap.area"));
		addButton(buttonArea, true);
		// **** 3)Single Select **********
		buttonSingleSelect = new Button();
		buttonSingleSelect.setText(Messages.getString("button.rolemap.singleSelect"));
		buttonSingleSelect.setActionCommand(EVENT_SINGLE_SELECT);
		buttonSingleSelect.addActionListener(mainActionProcessor);
		buttonSingleSelect.setToolTipText(Messages.getString("button.rolemap.singleSelect"));
		addButton(buttonSingleSelect, true);

		// **** 8)Zoom Out **********
		buttonZoomOut = new Button();
		buttonZoomOut.setText(Messages.getString("button.zoomOut"));
		buttonZoomOut.setId("ZOOM_OUT");
		buttonZoomOut.setActionCommand(EVENT_ZOOM_OUT);
		buttonZoomOut.addActionListener(mainActionProcessor);
		buttonZoomOut.setToolTipText(Messages.getString("button.zoomOut"));
		buttonZoomOut.setEnabled(false);
		addButton(buttonZoomOut, true);
		// **** 9)Zoom In **********
		buttonZoomIn = new Button();
		buttonZoomIn.setText(Messages.getString("button.zoomIn"));
		buttonZoomIn.setId("ZOOM_IN");
		buttonZoomIn.setActionCommand(EVENT_ZOOM_IN);
		buttonZoomIn.addActionListener(mainActionProcessor);
		buttonZoomIn.setToolTipText(Messages.getString("button.zoomIn"));
		addButton(buttonZoomIn, true);

	}

	/**
	 * The EVENT_SBIANCA and EVENT_ANNERISCI branches call this with false after they drop the move
	 * selection.
	 */
	public void setMoveEnabled(boolean enabled) {
		buttonMove.setEnabled(enabled);
	}

	public void setRoleSearchEnabled(boolean enabled) {
		buttonRoleSearch.setEnabled(enabled);
	}

	/**
	 * Area and single select work as a pair. Each of the EVENT_AREA and EVENT_SINGLE_SELECT
	 * branches enables one and disables the other.
	 */
	public void setAreaEnabled(boolean enabled) {
		buttonArea.setEnabled(enabled);
	}

	public void setSingleEnabled(boolean enabled) {
		buttonSingleSelect.setEnabled(enabled);
	}

	/**
	 * Like the other hide-only disabilita methods, it acts only while the button is still visible,
	 * so calling it twice has no further effect.
	 */
	public void disabilitaReorganize() {
		if (buttonReorganize.isVisible())
			buttonReorganize.setVisible(false);
	}

	public void disabilitaRoleSearch() {
		if (buttonRoleSearch.isVisible())
			buttonRoleSearch.setVisible(false);
	}

	public void disabilitaMove() {
		if (buttonMove.isVisible())
			buttonMove.setVisible(false);
	}

	/**
	 * labelSep4 can be null here, which is why it is checked first.
	 */
	public void disabilitaSeparator() {
		if (labelSep4 != null && labelSep4.isVisible())
			labelSep4.setVisible(false);
	}

	public void disabilitaRequest() {
		if (buttonRequest.isVisible())
			buttonRequest.setVisible(false);
	}

	public void disabilitaCampaignAR() {
		if (buttonAR.isVisible())
			buttonAR.setVisible(false);
	}

	public void disabilitaColumnBars() {
		if (buttonColumnBars.isVisible())
			buttonColumnBars.setVisible(false);
	}

	public void disabilitaRowBars() {
		if (buttonRowBars.isVisible())
			buttonRowBars.setVisible(false);
	}

	/**
	 * Hides only the button. Unlike disabilitaMissing, it leaves missingUse and the missing select
	 * group as they are.
	 */
	public void disabilitaMissingOnlyButton() {
		if (buttonMissing.isVisible()) {
			buttonMissing.setVisible(false);
		}
	}

	/**
	 * Also clears missingUse so that init will not show the controls again, hides the whole
	 * missing group, and collapses splitMain to 0 when the exception and campaign groups are
	 * hidden too. It does nothing if the button is already hidden.
	 */
	public void disabilitaMissing() {
		if (buttonMissing.isVisible()) {
			buttonMissing.setVisible(false);
			missingUse = false;
			missingsComponents.setVisible(false);
			if (!exceptionsComponents.isVisible() && !campaignComponents.isVisible()) {
				splitMain.setSplitPosition(0);
			}
		}
	}

	/**
	 * Hides only the button. exceptionUse and the exception select group remain as they are.
	 */
	public void disabilitaExceptionOnlyButton() {
		if (buttonException.isVisible()) {
			buttonException.setVisible(false);
		}
	}

	/**
	 * Works like disabilitaMissing for exceptions. It clears exceptionUse, hides the group, and
	 * collapses splitMain when the missing and campaign groups are hidden as well.
	 */
	public void disabilitaException() {
		if (buttonException.isVisible()) {
			buttonException.setVisible(false);
			exceptionUse = false;
			exceptionsComponents.setVisible(false);
			if (!missingsComponents.isVisible() && !campaignComponents.isVisible()) {
				splitMain.setSplitPosition(0);
			}
		}
	}

	/**
	 * Hides only the risk button. The risk flag and the campaign group are left alone.
	 */
	public void disabilitaRisk() {
		if (buttonRisk.isVisible()) {
			buttonRisk.setVisible(false);
		}
	}

	/**
	 * Unlike the other disabilita methods, this runs without checking any button's visibility. It
	 * hides the campaign group and collapses splitMain when the other two groups are hidden as
	 * well.
	 */
	public void disabilitaCampaign() {
		campaignComponents.setVisible(false);
		if (!missingsComponents.isVisible() && !exceptionsComponents.isVisible()) {
			splitMain.setSplitPosition(0);
		}
	}

	/** action responsable */
	ActionListener	mainActionProcessor	= new ActionListener() {

		private static final long	serialVersionUID	= 9180673007414249069L;

		// Dispatches on the action command string, which is shared by the toolbar buttons and the
		// three selects. Most branches finish with refresh so the map reflects the new flags or
		// selection.
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Both the exceptions select and the missings select send this command, so a change in
			// either one re-applies both thresholds. Each label maps to a fraction; for example,
			// "30" and "5" pass 0.3 and 0.05.
			if (command.equals(EVENT_EXCEPTIONS_MISSING)) {
				// Slider Exceptions and Missings
				NavigationTaskImage.setThreshold(hashExceptions.get(selectExceptions.getSelectedItem()), hashMissings.get(selectMissings.getSelectedItem()));
				refresh();

			} else if (command.equals(EVENT_CAMPAIGN)) {
				// Any selection that is not a key in hashCampaign, such as the localized first
				// entry, gives a campaign threshold of 0.0.
				NavigationTaskImage.setThresholdCampaign(hashCampaign.get(selectCampaign.getSelectedItem()) == null ? 0.0 : hashCampaign.get(selectCampaign.getSelectedItem()));

				refresh();
				// After the redraw, ctrl learns through navigationTaskMap_excludedAllUsers whether
				// NavigationTaskImage still has users to add to the campaign.
				ctrl.executeParams("navigationTaskMap_excludedAllUsers", new Object[] { NavigationTaskImage.isUsersToAddInCampaign() });

			} else if (command.equals(EVENT_SBIANCA)) {
				// Exclude User Button

				NavigationTaskImage.sbianca();
				// This command comes from both the sbianca button and the exclude-user campaign
				// button. After sbianca, the area, single-select and move state are dropped and
				// their buttons disabled, so no earlier selection carries over.
				personArea = null;
				profileArea = null;
				setAreaEnabled(false);
				setSingleEnabled(false);
				personToMove = null;
				profileToMove = null;
				setMoveEnabled(false);

				refresh();

				// Sent after refresh so the flag reflects the map after sbianca.
				ctrl.executeParams("navigationTaskMap_excludedAllUsers", new Object[] { NavigationTaskImage.isUsersToAddInCampaign() });

			} else if (command.equals(EVENT_ANNERISCI)) {
				// Performs the same reset of area and move state as the sbianca branch, but does
				// not notify ctrl afterward.
				NavigationTaskImage.annerisci();
				personArea = null;
				profileArea = null;
				setAreaEnabled(false);
				setSingleEnabled(false);
				personToMove = null;
				profileToMove = null;
				setMoveEnabled(false);

				refresh();
			} else if (command.equals(EVENT_REQUEST)) {
				// 1. Request ****************************************************************************************
				// passaggio ad immagine ruotata
				ctrl.execute(prefissoOperazione + "ricercaRequestImage_Flipped");

			} else if (command.equals(EVENT_AR)) {
				// 1. Campaign AR ************************************************************************************
				ctrl.executeParams("request_ricercaRequestImage_CampaignAR", new Object[] { NavigationTaskImage.getUsersToAddInCampaign() });

			} else if (command.equals(EVENT_ROW_BARS)) {
				// 2. Row/Bar ********************************************************************************
				if (rowBars) {
					// Toggles rowBars and switches the label between the show and hide texts.
					rowBars = false;
					buttonRowBars.setText(Messages.getString("button.rolemap.bars.horiz"));
					buttonRowBars.setToolTipText(Messages.getString("button.rolemap.bars.horiz"));
				} else {
					rowBars = true;
					buttonRowBars.setText(Messages.getString("button.rolemap.not.bars.horiz"));
					buttonRowBars.setToolTipText(Messages.getString("button.rolemap.not.bars.horiz"));
				}
				// This has to run before refresh because rowBars is an input to the visibleColumns
				// count, and refresh slices the user list using that count.
				updateCurrentPageLabel();
				refresh();

			} else if (command.equals(EVENT_COLUMN_BARS)) {
				// 2. Column/Bar ********************************************************************************
				if (columnBars) {
					// Toggles columnBars and switches the label between the show and hide texts.
					columnBars = false;
					buttonColumnBars.setText(Messages.getString("button.rolemap.bars.vert"));
					buttonColumnBars.setToolTipText(Messages.getString("button.rolemap.bars.vert"));
				} else {
					columnBars = true;
					buttonColumnBars.setText(Messages.getString("button.rolemap.not.bars.vert"));
					buttonColumnBars.setToolTipText(Messages.getString("button.rolemap.not.bars.vert"));
				}
				// This has to run before refresh because columnBars is an input to the visibleRows
				// count, and refresh slices the permission list using that count.
				updateCurrentPageLabel();
				refresh();

			} else if (command.equals(EVENT_EXCEPTION_VIEW)) {
				// 3. Exceptions ********************************************************************************
				if (exception) {
					// The exception, missing and risk toggles change only how cells are drawn, so
					// no recount of the sliders is needed before refresh.
					exception = false;
					buttonException.setText(Messages.getString("button.rolemap.exception"));
					buttonException.setToolTipText(Messages.getString("button.rolemap.exception"));
				} else {
					exception = true;
					buttonException.setText(Messages.getString("button.rolemap.not.exception"));
					buttonException.setToolTipText(Messages.getString("button.rolemap.not.exception"));
				}
				refresh();

			} else if (command.equals(EVENT_MISSING_VIEW)) {
				// 4. Missings ********************************************************************************
				if (missing) {
					missing = false;
					buttonMissing.setText(Messages.getString("button.rolemap.missing"));
					buttonMissing.setToolTipText(Messages.getString("button.rolemap.missing"));
				} else {
					missing = true;
					buttonMissing.setText(Messages.getString("button.rolemap.not.missing"));
					buttonMissing.setToolTipText(Messages.getString("button.rolemap.not.missing"));
				}
				refresh();

			} else if (command.equals(EVENT_RISK_VIEW)) {
				// 5. Risk ********************************************************************************
				if (risk) {
					risk = false;
					buttonRisk.setText(Messages.getString("button.rolemap.risk"));
					buttonRisk.setToolTipText(Messages.getString("button.rolemap.risk"));
				} else {
					risk = true;
					buttonRisk.setText(Messages.getString("button.rolemap.not.risk"));
					buttonRisk.setToolTipText(Messages.getString("button.rolemap.not.risk"));
				}
				refresh();
			} else if (command.equals(EVENT_REORGANIZE)) {
				// 5. ordering ****************************************************************************************
				try {

					// Reorders the model from the current matrix, then hands the new sorted user
					// and permission lists to NavigationTaskImage before the sliders move.
					model.orderByRequest(NavigationTaskImage.getMatrix());
					NavigationTaskImage.setSortedUsersAndPerms(model.getSortedUsers(), model.getSortedPerms());

					// Scrolls so the lowest-ordered user shown comes first, clamped to the last
					// valid start. For example, with 120 columns and 50 visible, the largest start
					// is 71, so a minimum person of 90 becomes 71 and the window shows 71 to 120.
					if (progresserHoriz.isVisible()) {
						progresserHoriz
							.setValue((NavigationTaskImage.getMinumumPerson() > (columns - visibleColumns + 1)) ? (columns - visibleColumns + 1) : NavigationTaskImage.getMinumumPerson());
						progresserHoriz.showValue();
					}
					// Applies the same clamp to permissions. With 80 rows and 30 visible, the
					// largest start is 51, so a minimum profile of 10 stays at 10.
					if (progresserVert.isVisible()) {
						progresserVert
							.setValue((NavigationTaskImage.getMinumumProfile() > (rows - visibleRows + 1)) ? (rows - visibleRows + 1) : NavigationTaskImage.getMinumumProfile());
						progresserVert.showValue();
					}

					refresh();

				} catch (Exception ex) {
					// A failure is only logged; whatever ran before it stays applied.
					logger.error(ex);
				}
			} else if (command.equals(EVENT_ROLE_SEARCH)) {
				// 6. scroll to the role found ****************************************************************************

				if (progresserHoriz.isVisible()) {
					progresserHoriz.setValue((NavigationTaskImage.getMinumumPerson() > (columns - visibleColumns + 1)) ? (columns - visibleColumns + 1)
						: NavigationTaskImage.getMinumumPerson());
					progresserHoriz.showValue();
				}
				if (progresserVert.isVisible()) {
					progresserVert.setValue((NavigationTaskImage.getMinumumProfile() > (rows - visibleRows + 1)) ? (rows - visibleRows + 1) : NavigationTaskImage.getMinumumProfile());
					progresserVert.showValue();
				}

				refresh();

			} else if (command.equals(EVENT_MOVE)) {
				// 7. move ********************************************************************************
				personArea = null;
				// The area selection is dropped so that move and area selections are never held at
				// the same time.
				profileArea = null;

				// Captures the current multi-selection of users and permissions for a later move.
				// Nothing is moved here; only a message dialog is shown.
				personToMove = getPersonsSel();
				profileToMove = getProfilesSel();

				Util.showMessageDialog(Messages.getString("move.message"));

			} else if (command.equals(EVENT_AREA)) {
				// 8. Area ********************************************************************************
				personToMove = null;
				// The move selection is dropped, and the single selected user and permission
				// become the area's anchor.
				profileToMove = null;

				personArea = getPersonSel();
				profileArea = getProfileSel();

				// Switches the pair so single select is enabled and area is disabled.
				setSingleEnabled(true);
				setAreaEnabled(false);

			} else if (command.equals(EVENT_SINGLE_SELECT)) {
				// 9. Single select ********************************************************************************
				personToMove = null;
				// Clears move and area state, then narrows the selection to the single selected
				// user and permission. A null single selection becomes a null list, which clears
				// that axis.
				profileToMove = null;
				personArea = null;
				profileArea = null;

				User person = getPersonSel();
				List<User> personsSel = null;
				if (person != null) {
					personsSel = new ArrayList<User>();
					personsSel.add(person);
				}
				setPersonsSel(personsSel);

				Permission profile = getProfileSel();
				List<Permission> profilesSel = null;
				if (profile != null) {
					profilesSel = new ArrayList<Permission>();
					profilesSel.add(profile);
				}
				setProfilesSel(profilesSel);

				refresh();

				// The reverse of the area branch: area is enabled and single select is disabled.
				setAreaEnabled(true);
				setSingleEnabled(false);
			} else if (command.equals(EVENT_ZOOM_OUT)) {
				// 10. Zoom OUT ********************************************************************************

				zoomActive = zoomActive - 1;
				// Zoom out is disabled at level 1, so the decrement normally lands on 2 (MEDIUM,
				// both buttons on) or 1 (SMALL, zoom out off). Any other value leaves the scale
				// and buttons unchanged.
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
				default:
					break;
				}
				// The scale changes how many cells fit, so the slider ranges are recomputed before
				// the redraw.
				updateCurrentPageLabel();
				refresh();

			} else if (command.equals(EVENT_ZOOM_IN)) {
				// 11. Zoom IN ********************************************************************************

				zoomActive = zoomActive + 1;
				// Going from 1 to 2 gives MEDIUM with both buttons on, and from 2 to 3 gives LARGE
				// with zoom in off. Other values change only zoomActive.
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
				default:
					break;
				}
				// The scale changes how many cells fit, so the slider ranges are recomputed before
				// the redraw.
				updateCurrentPageLabel();
				refresh();
			}
		}
	};

	/**
	 * Creates the component.
	 * @return the component
	 */
	protected Component createComponent() {

		// create layout
		splitMain = new VerticalSplitPanel();
		// Reserves 63 pixels for the threshold selects row. The disabilita methods set this to 0
		// to collapse the row.
		splitMain.setSplitPosition(63.0f, Sizeable.Unit.PIXELS);

		// add upper component
		splitMain.addComponent(createUpPane());

		// add down component
		splitMain.addComponent(createDownPane());

		return splitMain;
	}

	/**
	 * Places the exceptions, missings and campaign groups side by side. Each group is kept in a
	 * field so that init and the disabilita methods can hide it on its own.
	 */
	private Component createUpPane() {
		Row slidersRow = new Row();
		slidersRow.setSpacing(true);

		// add exceptions grid to the pane
		exceptionsComponents = createExceptions();
		slidersRow.add(exceptionsComponents);

		// add slider missings to the pane
		missingsComponents = createMissings();
		slidersRow.add(missingsComponents);

		// add campaign threshold to the pane
		campaignComponents = createAttestationCampaign();
		slidersRow.add(campaignComponents);

		return slidersRow;

	}

	private Component createExceptions() {
		// add exceptions grid to the pane
		Grid exceptionsGrid = new Grid(4);
		exceptionsGrid.setStyleName("Default.LayoutGrid");
		exceptionsGrid.setColumnWidth(0, new Extent(100));
		// label exceptions
		exceptions = new Label(Messages.getString("group.exceptions"));
		exceptions.setStyleName("display-label-bold");
		exceptionsGrid.add(exceptions);
		// combobox exceptions selection
		DefaultListModel listExceptionsModel = getExceptions();
		selectExceptions = new SelectField(listExceptionsModel);
		selectExceptions.setStyleName("Default.SelectField");
		selectExceptions.setWidth(new Extent(100, Extent.PX));
		selectExceptions.setActionCommand(EVENT_EXCEPTIONS_MISSING);
		selectExceptions.addActionListener(mainActionProcessor);
		// Starts at "0", which maps to a threshold of 0.0.
		selectExceptions.setSelectedIndex(0);
		exceptionsGrid.add(selectExceptions);

		// INIZIO AUSILIARIO
		try {
			// Only users passing the RCAdmin check get the separator and the sbianca button. A
			// failed lookup is logged, and both are left out.
			if (((boolean[]) Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0] == true) {
				// separatore
				labelSepWrong = new Label();
				labelSepWrong.setIcon(Styles.IMG_SEPARATOR);
				exceptionsGrid.add(labelSepWrong);
				// Button Remove User roles associated to Wrong cell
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
		// FINE AUSILIARIO

		return exceptionsGrid;
	}

	private Component createMissings() {
		// add missings grid to the pane
		Grid missingsGrid = new Grid(4);
		missingsGrid.setStyleName("Default.LayoutGrid");
		missingsGrid.setColumnWidth(0, new Extent(100));
		// label missings
		missings = new Label(Messages.getString("group.missing"));
		missings.setStyleName("display-label-bold");
		missingsGrid.add(missings);
		// combobox missings selection
		DefaultListModel listMissingsModel = getMissings();
		selectMissings = new SelectField(listMissingsModel);
		selectMissings.setStyleName("Default.SelectField");
		selectMissings.setWidth(new Extent(100, Extent.PX));
		selectMissings.setActionCommand(EVENT_EXCEPTIONS_MISSING);
		selectMissings.addActionListener(mainActionProcessor);
		// Starts at "0", which maps to a threshold of 0.0. This select shares its command with the
		// exceptions select.
		selectMissings.setSelectedIndex(0);
		missingsGrid.add(selectMissings);

		// INIZIO AUSILIARIO
		try {
			// Only users passing the RCAdmin check get the separator and the annerisci button. A
			// failed lookup is logged, and both are left out.
			if (((boolean[]) Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0] == true) {
				// separatore
				labelSepMissing = new Label();
				labelSepMissing.setIcon(Styles.IMG_SEPARATOR);
				missingsGrid.add(labelSepMissing);
				// Button Remove User roles associated to Missing cell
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
		// FINE AUSILIARIO

		return missingsGrid;
	}

	/**
	 * Unlike the other two groups, this one adds its separator and exclude-user button without any
	 * RCAdmin check. The button starts disabled.
	 */
	private Component createAttestationCampaign() {
		// add campaign threshold grid to the pane
		Grid campaignGrid = new Grid(4);
		campaignGrid.setStyleName("Default.LayoutGrid");
		campaignGrid.setColumnWidth(0, new Extent(100));
		// label campaign threshold
		campaign = new Label(Messages.getString("group.campaign"));
		campaign.setStyleName("display-label-bold");
		campaignGrid.add(campaign);
		// combobox campaign
		DefaultListModel listCampaignModel = getCampaign();
		selectCampaign = new SelectField(listCampaignModel);
		selectCampaign.setStyleName("Default.SelectField");
		selectCampaign.setWidth(new Extent(100, Extent.PX));
		selectCampaign.setActionCommand(EVENT_CAMPAIGN);
		selectCampaign.addActionListener(mainActionProcessor);
		// Index 0 is the localized none entry, which the handler treats as a threshold of 0.0.
		selectCampaign.setSelectedIndex(0);
		campaignGrid.add(selectCampaign);

		// INIZIO AUSILIARIO
		try {
			// separatore
			labelSepCampaign = new Label();
			labelSepCampaign.setIcon(Styles.IMG_SEPARATOR);
			campaignGrid.add(labelSepCampaign);
			// Button exclude users from the campaign
			buttonEscludiCampagna = new Button();
			buttonEscludiCampagna.setText(Messages.getString("button.excludeUser"));
			// Reuses EVENT_SBIANCA, so it runs the same branch as the sbianca button, including
			// the notification to ctrl.
			buttonEscludiCampagna.setActionCommand(EVENT_SBIANCA);
			buttonEscludiCampagna.addActionListener(mainActionProcessor);
			buttonEscludiCampagna.setToolTipText(Messages.getString("button.excludeUser"));
			buttonEscludiCampagna.setStyleName("Icon-Button-TextOnly");
			buttonEscludiCampagna.setEnabled(false);
			campaignGrid.add(buttonEscludiCampagna);
		} catch (Exception e) {
			logger.error(e);
		}
		// FINE AUSILIARIO

		return campaignGrid;
	}

	/**
	 * Gets exceptions selection.
	 * @return list model
	 */
	private DefaultListModel getExceptions() {
		// Builds 21 steps of 5 from "0" to "100". The list holds the labels shown, and
		// hashExceptions maps each label to its fraction, for example "45" to 0.45. Labels and
		// keys must match exactly, or the threshold lookup returns null.
		hashExceptions = new HashMap<String, Double>();
		String listModel[] = new String[21];

		listModel[0] = "0";
		hashExceptions.put("0", 0.0);
		listModel[1] = "5";
		hashExceptions.put("5", 0.05);
		listModel[2] = "10";
		hashExceptions.put("10", 0.1);
		listModel[3] = "15";
		hashExceptions.put("15", 0.15);
		listModel[4] = "20";
		hashExceptions.put("20", 0.2);
		listModel[5] = "25";
		hashExceptions.put("25", 0.25);
		listModel[6] = "30";
		hashExceptions.put("30", 0.3);
		listModel[7] = "35";
		hashExceptions.put("35", 0.35);
		listModel[8] = "40";
		hashExceptions.put("40", 0.4);
		listModel[9] = "45";
		hashExceptions.put("45", 0.45);
		listModel[10] = "50";
		hashExceptions.put("50", 0.5);
		listModel[11] = "55";
		hashExceptions.put("55", 0.55);
		listModel[12] = "60";
		hashExceptions.put("60", 0.6);
		listModel[13] = "65";
		hashExceptions.put("65", 0.65);
		listModel[14] = "70";
		hashExceptions.put("70", 0.7);
		listModel[15] = "75";
		hashExceptions.put("75", 0.75);
		listModel[16] = "80";
		hashExceptions.put("80", 0.8);
		listModel[17] = "85";
		hashExceptions.put("85", 0.85);
		listModel[18] = "90";
		hashExceptions.put("90", 0.9);
		listModel[19] = "95";
		hashExceptions.put("95", 0.95);
		listModel[20] = "100";
		hashExceptions.put("100", 1.00);

		return new DefaultListModel(listModel);
	}

	/**
	 * Gets missings selection.
	 * @return list model
	 */
	private DefaultListModel getMissings() {
		// Builds the same 21 steps for missings. The handler passes hashMissings.get of the
		// selected label directly, so every list label needs a matching key.
		hashMissings = new HashMap<String, Double>();
		String listModel[] = new String[21];

		listModel[0] = "0";
		hashMissings.put("0", 0.0);
		listModel[1] = "5";
		hashMissings.put("5", 0.05);
		listModel[2] = "10";
		hashMissings.put("10", 0.1);
		listModel[3] = "15";
		hashMissings.put("15", 0.15);
		listModel[4] = "20";
		hashMissings.put("20", 0.2);
		listModel[5] = "25";
		hashMissings.put("25", 0.25);
		listModel[6] = "30";
		hashMissings.put("30", 0.3);
		listModel[7] = "35";
		hashMissings.put("35", 0.35);
		listModel[8] = "40";
		hashMissings.put("40", 0.4);
		listModel[9] = "45";
		hashMissings.put("45", 0.45);
		listModel[10] = "50";
		hashMissings.put("50", 0.5);
		listModel[11] = "55";
		hashMissings.put("55", 0.55);
		listModel[12] = "60";
		hashMissings.put("60", 0.6);
		listModel[13] = "65";
		hashMissings.put("65", 0.65);
		listModel[14] = "70";
		hashMissings.put("70", 0.7);
		listModel[15] = "75";
		hashMissings.put("75", 0.75);
		listModel[16] = "80";
		hashMissings.put("80", 0.8);
		listModel[17] = "85";
		hashMissings.put("85", 0.85);
		listModel[18] = "90";
		hashMissings.put("90", 0.9);
		listModel[19] = "95";
		hashMissings.put("95", 0.95);
		listModel[20] = "100";
		hashMissings.put("100", 1.00);

		return new DefaultListModel(listModel);
	}

	/**
	 * Gets campaign threshold.
	 * @return list model
	 */
	private DefaultListModel getCampaign() {
		// Builds the same 21 steps, except list entry 0 shows the localized none text while the
		// map keeps the key "0". The first choice is therefore looked up under the localized text,
		// and unless that equals a key it yields null, which the campaign branch turns into 0.0.
		hashCampaign = new HashMap<String, Double>();
		String listModel[] = new String[21];

		listModel[0] = Messages.getString("none");
		hashCampaign.put("0", 0.0);
		listModel[1] = "5";
		hashCampaign.put("5", 0.05);
		listModel[2] = "10";
		hashCampaign.put("10", 0.1);
		listModel[3] = "15";
		hashCampaign.put("15", 0.15);
		listModel[4] = "20";
		hashCampaign.put("20", 0.2);
		listModel[5] = "25";
		hashCampaign.put("25", 0.25);
		listModel[6] = "30";
		hashCampaign.put("30", 0.3);
		listModel[7] = "35";
		hashCampaign.put("35", 0.35);
		listModel[8] = "40";
		hashCampaign.put("40", 0.4);
		listModel[9] = "45";
		hashCampaign.put("45", 0.45);
		listModel[10] = "50";
		hashCampaign.put("50", 0.5);
		listModel[11] = "55";
		hashCampaign.put("55", 0.55);
		listModel[12] = "60";
		hashCampaign.put("60", 0.6);
		listModel[13] = "65";
		hashCampaign.put("65", 0.65);
		listModel[14] = "70";
		hashCampaign.put("70", 0.7);
		listModel[15] = "75";
		hashCampaign.put("75", 0.75);
		listModel[16] = "80";
		hashCampaign.put("80", 0.8);
		listModel[17] = "85";
		hashCampaign.put("85", 0.85);
		listModel[18] = "90";
		hashCampaign.put("90", 0.9);
		listModel[19] = "95";
		hashCampaign.put("95", 0.95);
		listModel[20] = "100";
		hashCampaign.put("100", 1.00);

		return new DefaultListModel(listModel);
	}

	/**
	 * Creates the component.
	 * @return the component
	 */
	// ******************************* DOWN PANEL **********************************+
	protected Component createDownPane() {

		// set layout
		splitPane2 = new HorizontalSplitPanel();
		// The initial 500-pixel split. Each refresh moves it to the drawn map width so that the
		// slider column sits just right of the map.
		splitPane2.setSplitPosition(500.0f, Sizeable.Unit.PIXELS);
		splitPane2.setHeight(500.0f, Sizeable.Unit.PIXELS);
		splitPane2.setPrimaryStyleName("horizontal-bar-hidden");

		splitPane1 = new VerticalSplitPanel();
		splitPane1.setSizeFull();
		// The initial 30-pixel split. Each refresh sets it to the drawn map height so the first
		// area fits the image.
		splitPane1.setSplitPosition(30.0f, Sizeable.Unit.PIXELS);
		splitPane1.setPrimaryStyleName("vertical-bar-hidden");

		splitPane2.addComponent(splitPane1);

		// Creates the second column of the splitPane2 panel
		Column col = buildProgresserColumn();
		// The slider column is the second component of splitPane2, beside splitPane1.
		splitPane2.addComponent(col);

		// Creates navigation
		splitPane1.addComponent(new ContentPane());

		// NavigationTaskImage is created after the sliders and replaced on each refresh.
		// addNavigationTaskImage puts the current instance into the ContentPane.
		NavigationTaskImage = new NavigationTaskImage(ctrl, prefissoOperazione);
		addNavigationTaskImage();

		return splitPane2;
	}

	/**
	 * Empties the ContentPane that is the first component of splitPane1 and adds the current
	 * NavigationTaskImage. refresh calls this after building a new instance so that the new one is
	 * the one shown. Failures are only logged.
	 */
	private void addNavigationTaskImage() {
		try {
			((ContentPane) splitPane1.getFirstComponent()).removeAll();
			((ContentPane) splitPane1.getFirstComponent()).add(NavigationTaskImage);
		} catch (Exception e) {
		logger.error(e);
		}
	}

	/**
	 * Build progresser column.
	 * @return the column
	 */
	private Column buildProgresserColumn() {

		// Stacks the horizontal slider group above the vertical one.
		Column buttonCol = new Column();
		buttonCol.setSizeUndefined();
		buttonCol.setSpacing(true);

		// Creates column slider
		buttonCol.add(createHorizontalScroll());

		// Creates row slider
		buttonCol.add(createVerticalScroll());

		return buttonCol;
	}

	// ************************** COMPONENTE HORIZONTAL SCROLL ****************************

	private Row createHorizontalScroll() {

		// A titled group holds the slider over a five-label row that reads "from - to of total".
		Row row = new Row();
		row.setWidthUndefined();
		row.setMargin(new MarginInfo(true, true, false, true));

		columnHorizontalScroll = new Column();
		columnHorizontalScroll.setSizeUndefined();

		Group horzGroup = new Group();
		horzGroup.setWidthUndefined();
		horzGroup.setTitle(Messages.getString("map.horizontalscroll.title"));
		horzGroup.setStyleName("DefaultGroup");

		Grid rowHorizontalScroll = new Grid(1);
		rowHorizontalScroll.setWidth(new Extent(150));

		Grid rowHorizontalScrollLabel = new Grid(5);
		rowHorizontalScrollLabel.setSizeUndefined();

		columnHorizontalScroll.add(horzGroup);
		columnHorizontalScroll.setComponentAlignment(horzGroup, Alignment.MIDDLE_CENTER);

		// A placeholder range until updateCurrentPageLabel installs one sized to the data. As that
		// method uses it, the first argument is the value and the last is the maximum.
		DefaultBoundedRangeModel brmH = new DefaultBoundedRangeModel(1, 1, 1, 2);
		progresserHoriz = new Progresser(0);
		progresserHoriz.setModel(brmH);
		// Each slider move updates the labels and redraws through changeListenerHoriz.
		progresserHoriz.addChangeListener(changeListenerHoriz);
		// Starts disabled. updateCurrentPageLabel enables it once the columns exceed what fits.
		progresserHoriz.setEnabled(false);

		rowHorizontalScroll.add(progresserHoriz);
		rowHorizontalScroll.setComponentAlignment(progresserHoriz, Alignment.MIDDLE_CENTER);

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
		rowHorizontalScroll.setComponentAlignment(rowHorizontalScrollLabel, Alignment.MIDDLE_CENTER);

		// Aggiunge Button Panel, e Grid Scroll
		horzGroup.add(rowHorizontalScroll);

		row.add(columnHorizontalScroll);

		return row;
	}

	/**
	 * Rewrites the from and to labels and redraws. For example, a value of 11 with 50 of 120
	 * columns visible shows 11 - 60; when all columns fit, the to label is simply the column
	 * count.
	 */
	ChangeListener	changeListenerHoriz	= new ChangeListener() {

			private static final long	serialVersionUID	= 4125292276877390562L;

											@Override
											public void stateChanged(ChangeEvent e) {
												labelFromH.setText("  " + nf.format(progresserHoriz.getDoubleValue()));
												labelToHoriz.setText("  "
													+ nf.format((columns > visibleColumns) ? (progresserHoriz.getDoubleValue() + visibleColumns - 1) : columns));
												refresh();
											}
										};

	/**
	 * Uses the same layout as the horizontal slider, except that the vertical one starts enabled.
	 */
	private Row createVerticalScroll() {

		Row row = new Row();
		row.setWidthUndefined();
		row.setMargin(new MarginInfo(true, true, false, true));

		columnVericalScroll = new Column();
		columnVericalScroll.setSizeUndefined();

		Group vertGroup = new Group();
		vertGroup.setTitle(Messages.getString("map.verticalscroll.title"));
		vertGroup.setStyleName("DefaultGroup");

		Grid rowVerticalScroll = new Grid(1);
		rowVerticalScroll.setWidth(new Extent(150));

		Grid rowVerticalScrollLabel = new Grid(5);
		rowVerticalScrollLabel.setSizeUndefined();

		// A placeholder range until updateCurrentPageLabel sizes it to the row count.
		DefaultBoundedRangeModel brmV = new DefaultBoundedRangeModel(1, 1, 1, 2);
		progresserVert = new Progresser();
		progresserVert.setModel(brmV);
		progresserVert.addChangeListener(changeListenerVert);
		progresserVert.setEnabled(true);

		rowVerticalScroll.add(progresserVert);
		rowVerticalScroll.setComponentAlignment(progresserVert, Alignment.MIDDLE_CENTER);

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
		rowVerticalScroll.setComponentAlignment(rowVerticalScrollLabel, Alignment.MIDDLE_CENTER);

		// Aggiunge Button Panel, e Grid Scroll
		vertGroup.add(rowVerticalScroll);

		columnVericalScroll.add(vertGroup);
		columnVericalScroll.setComponentAlignment(vertGroup, Alignment.MIDDLE_CENTER);

		row.add(columnVericalScroll);

		return row;
	}

	/**
	 * Rewrites the row labels and redraws. For example, a value of 5 with 40 of 200 rows visible
	 * shows 5 - 44.
	 */
	ChangeListener	changeListenerVert	= new ChangeListener() {

			private static final long	serialVersionUID	= -7942486390295983575L;

											@Override
											public void stateChanged(ChangeEvent e) {
												labelFromV.setText("  " + nf.format(progresserVert.getDoubleValue()));
												labelToVert.setText("  "
													+ nf.format((rows > visibleRows) ? (progresserVert.getDoubleValue() + visibleRows - 1) : rows));

												refresh();
											}
										};

	/**
	 * Initializes the map from the given bean.
	 * @param bean the bean
	 */

	public void init(AbstractBean bean) {

		// Any exception, including a failed cast of bean, is only logged, and changes made before
		// it stay in place.
		try {
			AAMapBean map = null;

			// A null bean skips all control setup and passes a null map to initMap.
			if (bean != null) {
				map = (AAMapBean) bean;
				HashMap<Integer, Object> blob_hash = map.getBLOB_HASH();

				// With blob data present, the controls still in use are shown first. The checks
				// below then disable or hide those whose blob is missing.
				if (blob_hash != null) {
					if (exceptionUse) {
						buttonException.setEnabled(true);
						exceptions.setVisible(true);
						selectExceptions.setVisible(true);
						if (labelSepWrong != null)
							labelSepWrong.setVisible(true);
					}
					if (missingUse) {
						buttonMissing.setEnabled(true);
						missings.setVisible(true);
						selectMissings.setVisible(true);
						if (labelSepMissing != null)
							labelSepMissing.setVisible(true);
					}

					// The risk button's visibility also gates the bars buttons and the campaign
					// group.
					if (buttonRisk.isVisible()) {
						buttonRisk.setEnabled(true);
						buttonRowBars.setEnabled(true);
						buttonColumnBars.setEnabled(true);
						campaign.setVisible(true);
						selectCampaign.setVisible(true);
						if (labelSepCampaign != null)
							labelSepCampaign.setVisible(true);
					}

					// A missing blob under key 0 ends init early. initMap and setColumnsRows are
					// not called, so the map keeps its previous data.
					if (blob_hash.get(0) == null)// not enough matrix
						return;

					// ***** Rows and Columns Slider behavior for each role *********
					if (blob_hash.get(MapBlobType.BLOB_USERS.getValue()) == null || blob_hash.get(MapBlobType.BLOB_PROFILES.getValue()) == null) {// not orderby system permission , orderby selected permission
						// Without both the user and the profile blobs, init also stops before
						// loading the map.
						return;
					}

					// Without a missings blob, RCAdmin users only get the controls disabled or
					// hidden, so a later init can restore them. For others, and when the lookup
					// fails, disabilitaMissing removes them by clearing missingUse.
					if (blob_hash.get(MapBlobType.BLOB_MISSINGS.getValue()) == null) {// not orderby missings
						try {
							if (((boolean[]) Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0] == true) {
								buttonMissing.setEnabled(false);
								missings.setVisible(false);
								selectMissings.setVisible(false);
								labelSepMissing.setVisible(false);
							} else {
								disabilitaMissing();
							}
						} catch (Exception e) {
							disabilitaMissing();
							logger.error(e);
						}
					}

					// Without an exceptions blob, the same two paths apply to the exception
					// controls. The block below also turns off risk, the bars buttons and the
					// campaign group, because they depend on this same blob.
					if (blob_hash.get(MapBlobType.BLOB_EXCEPTIONS.getValue()) == null) {// not orderby exceptions
						try {
							if (((boolean[]) Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0] == true) {
								buttonException.setEnabled(false);
								exceptions.setVisible(false);
								selectExceptions.setVisible(false);
								labelSepWrong.setVisible(false);
							} else {
								disabilitaException();
							}
						} catch (Exception e) {
							disabilitaException();
							logger.error(e);
						}

						try {
							if (((boolean[]) Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0] == true) {
								buttonRisk.setEnabled(false);
								buttonRowBars.setEnabled(false);
								buttonColumnBars.setEnabled(false);
								campaign.setVisible(false);
								selectCampaign.setVisible(false);
								labelSepCampaign.setVisible(false);
							} else {
								disabilitaRisk();
								disabilitaCampaign();
							}
						} catch (Exception e) {
							disabilitaCampaign();
							disabilitaRisk();
							logger.error(e);
						}
					}
				}

			}
			// Reached when bean is null or every required blob exists. The sorted list sizes then
			// become the column and row counts.
			NavigationTaskImage.initMap(map);

			setColumnsRows(NavigationTaskImage.getSortedUsers().size(), NavigationTaskImage.getSortedPerms().size());

		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * Non-empty data always starts at zoom level 3 (LARGE) with only zoom out enabled. If either
	 * axis is empty, both zoom buttons are disabled. Both paths then rebuild the slider ranges.
	 */
	public void setColumnsRows(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;

		if ((columns != 0) && (rows != 0)) {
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
	 * Recomputes how many users and permissions fit at the current scale and bar settings, then
	 * sizes each slider so its value is the first visible index. The largest start is total minus
	 * visible plus 1; for example, with 120 columns and 50 visible the range is 1 to 71, and a
	 * current value of 80 is clamped to 71, giving "71 - 120 of 120".
	 */
	private void updateCurrentPageLabel() {

		visibleColumns = Matrix.maxElementCount(scale, mapWidth, rowBars);

		if (columns > visibleColumns) {
			DefaultBoundedRangeModel brmH = new DefaultBoundedRangeModel(
				(((int)progresserHoriz.getDoubleValue() > (columns - visibleColumns + 1)) ? (columns - visibleColumns + 1) : (int)progresserHoriz.getDoubleValue()), 1, 1,
				columns - visibleColumns + 1);
			progresserHoriz.setModel(brmH);
			columnHorizontalScroll.setVisible(true);
			progresserHoriz.setEnabled(true);

			labelFromH.setText("  " + nf.format(progresserHoriz.getDoubleValue()));
			labelToHoriz.setText("  " + nf.format(progresserHoriz.getDoubleValue() + visibleColumns - 1));
			labelOfHoriz.setText("  " + columns);

		} else {
			// When all columns fit, the slider resets to 1 and its group is hidden. For example,
			// 30 columns with 50 visible shows "1 - 30 of 30".
			DefaultBoundedRangeModel brmH = new DefaultBoundedRangeModel(1, 1, 1, 2);
			progresserHoriz.setModel(brmH);

			labelFromH.setText("  " + nf.format(progresserHoriz.getDoubleValue()));
			labelToHoriz.setText("  " + columns);
			labelOfHoriz.setText("  " + columns);

			columnHorizontalScroll.setVisible(false); // makes invisible the progress bar
		}

		// Rows use the map height and columnBars, just as columns use the width and rowBars.
		visibleRows = Matrix.maxElementCount(scale, mapHeight, columnBars);

		if (rows > visibleRows) {
			DefaultBoundedRangeModel brmV = new DefaultBoundedRangeModel(
				(((int)progresserVert.getDoubleValue() > (rows - visibleRows + 1)) ? (rows - visibleRows + 1) : (int)progresserVert.getDoubleValue()), 1, 1, rows - visibleRows + 1);
			progresserVert.setModel(brmV);
			columnVericalScroll.setVisible(true);
			progresserVert.setEnabled(true);

			labelFromV.setText("  " + nf.format(progresserVert.getDoubleValue()));
			labelToVert.setText("  " + nf.format(progresserVert.getDoubleValue() + visibleRows - 1));
			labelOfVert.setText("  " + rows);
		} else {
			// When all rows fit, the slider resets to 1 and its group is hidden, mirroring the
			// column case.
			DefaultBoundedRangeModel brmV = new DefaultBoundedRangeModel(1, 1, 1, 2);
			progresserVert.setModel(brmV);

			labelFromV.setText("  " + nf.format(progresserVert.getDoubleValue()));
			labelToVert.setText("  " + rows);
			labelOfVert.setText("  " + rows);
			columnVericalScroll.setVisible(false); // makes invisible the progress bar
		}
	}

	/**
	 * Only when both sets are non-null and non-empty are they copied into lists for
	 * NavigationTaskImage, the top selection cleared and role search enabled. Otherwise the role
	 * selection is cleared and role search disabled. The copies follow HashSet iteration order,
	 * which is unspecified.
	 */
	public void setRoleSelectedUsersAndPerms(HashSet<User> rolePersonsKeys, HashSet<Permission> roleProfilesKeys) {
		if ((rolePersonsKeys != null) && (!rolePersonsKeys.isEmpty()) && (roleProfilesKeys != null) && (!roleProfilesKeys.isEmpty())) {
			List<User> usersList = new ArrayList<User>();
			List<Permission> permsList = new ArrayList<Permission>();

			for (User u : rolePersonsKeys) {
				usersList.add(u);
			}
			for (Permission p : roleProfilesKeys) {
				permsList.add(p);
			}
			NavigationTaskImage.setRoleSelectedUsersAndPerms(usersList, permsList);
			NavigationTaskImage.setRoleTopSelectedUsersAndPerms(null, null);
			setRoleSearchEnabled(true);
		} else {
			NavigationTaskImage.setRoleSelectedUsersAndPerms(null, null);
			setRoleSearchEnabled(false);
		}
	}

	@Override
	public void clear() {

		// Drops the cell, area and move selections and returns the threshold selects to their first
		// entry. The map itself is not redrawn here.
		setPersonsSel(null);
		setProfilesSel(null);
		personToMove = null;
		profileToMove = null;
		personArea = null;
		profileArea = null;
		selectExceptions.setSelectedIndex(0);
		selectMissings.setSelectedIndex(0);

	}

	/**
	 * This is the redraw path for nearly every handler. A failing model.find shows an error dialog
	 * and returns without redrawing, while a null result skips the window slice and only disables
	 * zoom.
	 */
	public void refresh() {

		// retrieve bean list from datasource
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

			// visible window of users and permissions
			int from = (int)progresserHoriz.getDoubleValue() - 1;
			// A slider value v selects users from index v-1 (inclusive) up to v+visibleColumns-1
			// (exclusive). For example, v=11 with 50 visible takes indices 10 to 59, and when
			// everything fits the end is the full count.
			int to = (columns > visibleColumns) ? (int) (progresserHoriz.getDoubleValue() + visibleColumns - 1) : columns;
			List<User> sub_users = NavigationTaskImage.getSortedUsers().subList(from, to);

			from = (int)progresserVert.getDoubleValue() - 1;
			// Permissions are sliced the same way. For example, v=5 with 40 visible takes indices
			// 4 to 43.
			to = (rows > visibleRows) ? (int) (progresserVert.getDoubleValue() + visibleRows - 1) : rows;
			List<Permission> sub_perms = NavigationTaskImage.getSortedPerms().subList(from, to);
			NavigationTaskImage.setSortedUsersAndPermsToVisualize(sub_users, sub_perms);
		}

		// table creation
		NavigationTaskImage = new NavigationTaskImage(NavigationTaskImage);
		// Draws the new instance, built from the previous one just above, with the current scale
		// and the risk, exception, missing and bar flags.
		NavigationTaskImage.fireTableDataChanged(scale, risk, exception, missing, columnBars, rowBars);

		// sliders reconfiguration
		splitPane1.setSplitPosition(NavigationTaskImage.getMapHeight());
		// The split panels follow the drawn image size so the sliders sit just past the map, and
		// the new instance then replaces the old one in the ContentPane.
		splitPane2.setSplitPosition(NavigationTaskImage.getMapWidth());
		addNavigationTaskImage();

	}

	/**
	 * These accessors read through the NavigationTaskImage field, so they always use the instance
	 * created by the latest refresh.
	 */
	public Matrix<User, Permission> getMatrix() {
		return NavigationTaskImage.getMatrix();
	}

	public Integer getPersonOrdering(User person) {
		return NavigationTaskImage.getPersonOrdering(person);
	}

	public Integer getProfileOrdering(Permission profile) {
		return NavigationTaskImage.getProfileOrdering(profile);
	}

	public Permission getProfileSel() {
		return NavigationTaskImage.getProfileSel();
	}

	public User getPersonSel() {
		return NavigationTaskImage.getPersonSel();
	}

	public List<Permission> getProfilesSel() {
		return NavigationTaskImage.getProfilesSel();
	}

	public List<User> getPersonsSel() {
		return NavigationTaskImage.getPersonsSel();
	}

	/**
	 * Sets the selection on the current NavigationTaskImage. clear and the EVENT_SINGLE_SELECT
	 * branch pass null to empty it.
	 */
	public void setPersonsSel(List<User> personsSel) {
		NavigationTaskImage.setPersonsSel(personsSel);
	}

	public void setProfilesSel(List<Permission> profilesSel) {
		NavigationTaskImage.setProfilesSel(profilesSel);
	}

	/**
	 * Move and area selections are held in this panel rather than in NavigationTaskImage. The
	 * handler clears one kind whenever it sets the other.
	 */
	public List<User> getPersonToMove() {
		return personToMove;
	}

	public void setPersonToMove(List<User> personToMove) {
		this.personToMove = personToMove;
	}

	public List<Permission> getProfileToMove() {
		return profileToMove;
	}

	public void setProfileToMove(List<Permission> profileToMove) {
		this.profileToMove = profileToMove;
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
	 * Only sets the flag. The risk button text is not updated, and nothing is redrawn until the
	 * next refresh.
	 */
	public void setRisk(boolean risk) {
		this.risk = risk;
	}

	/**
	 * Switches the campaign exclude-user button, which starts disabled.
	 */
	public void setEnableExcludeUserButton(boolean value) {
		this.buttonEscludiCampagna.setEnabled(value);
	}

	/**
	 * Switches the campaign AR button, which starts enabled.
	 */
	public void setEnableReviewButton(boolean value) {
		this.buttonAR.setEnabled(value);
	}
}
