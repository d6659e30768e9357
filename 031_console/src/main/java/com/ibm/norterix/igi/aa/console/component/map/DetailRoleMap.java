/*
 * Builds a role-map console pane: a top row of threshold selectors for exceptions, missing links
 * and campaign, above a navigation image of the user-by-permission matrix, with a horizontal and a
 * vertical Progresser beside it acting as scrollbars. Every button and selector sends its action
 * command to the one mainActionProcessor listener, which flips view flags or changes zoom,
 * thresholds or selection, and then usually calls refresh. refresh asks the model for data, cuts
 * the sorted users and permissions down to the window set by the two progressers, and swaps in a
 * freshly built NavigationImage. updateCurrentPageLabel must run whenever zoom, the bar flags or
 * the row and column counts change, because it recomputes how many items fit and rebuilds the
 * progresser ranges that refresh reads. Other code shapes the pane through the disabilita methods
 * and setters, and reads back selections and move or area anchors through the getters.
 */
package com.ibm.norterix.igi.aa.console.component.map;

import com.norterix.aa.common.bean.frontendbean.AAMapBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.ibm.igi.norterix.rolemining.component.util.DefaultBoundedRangeModel;
import com.ibm.norterix.igi.aa.console.component.utility.NavigationImage;
import com.ibm.norterix.igi.aa.console.component.utility.Progresser;
import com.ibm.norterix.igi.aa.console.model.AbstractMdMap;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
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
import com.vaadin.shared.ui.colorpicker.Color;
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
 * Custom pane whose content is the splitMain panel built by createComponent; all interaction flows
 * through the inner listeners declared below.
 */
public class DetailRoleMap extends DefaultCustomPane{

    private static final long serialVersionUID = 4759790798114187527L;

    /**
     * License text kept as a public constant; nothing in this class reads it.
     */
    public final static String COPYRIGHT = 
        "Licensed Materials - Property of Sample Vendor" + "\n" +
        "5725-T18" + "\n" +
        "(C)Copyright Sample Vendor 2014-2016." + "\n" +
        "US Government Users Restricted Rights - Use, duplication or" + "\n" + 
        "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor." +
        ""+"\n\n";
    
    private Color Black = new Color(89,89,89);
    
    //page events
    private static final String EVENT_ROLE_SEARCH = "EVENT_ROLE_SEARCH";
    /**
     * Action command strings; each one selects exactly one branch in mainActionProcessor, so a new
     * button needs both a constant here and a matching branch there.
     */
    private static final String EVENT_COLUMN_BARS = "EVENT_COLUMN_BARS";
    private static final String EVENT_ROW_BARS = "EVENT_ROW_BARS";
    private static final String EVENT_RISK_VIEW = "EVENT_RISK_VIEW";
    private static final String EVENT_MISSING_VIEW = "EVENT_MISSING_VIEW";
    private static final String EVENT_EXCEPTION_VIEW = "EVENT_EXCEPTION_VIEW";
    private static final String EVENT_REQUEST = "EVENT_REQUEST";
    private static final String EVENT_REORGANIZE = "EVENT_REORGANIZE";
    private static final String EVENT_MOVE = "EVENT_MOVE";
    private static final String EVENT_AREA = "EVENT_AREA";
    private static final String EVENT_SINGLE_SELECT = "EVENT_SINGLE_SELECT";
    /**
     * Zoom commands are protected, unlike the other commands, so they are also visible to
     * subclasses and to the package.
     */
    protected static final String EVENT_ZOOM_OUT = "EVENT_ZOOM_OUT";
    protected static final String EVENT_ZOOM_IN = "EVENT_ZOOM_IN";
    protected static final String EVENT_AR = "EVENT_AR";

    //control buttons    
    private Button buttonRoleSearch;
    private Button buttonColumnBars;
    private Button buttonRowBars;
    private Button buttonRisk;
    private Button buttonMissing;
    /**
     * Cleared by disabilitaMissing so that a later init does not make the missing controls visible
     * again.
     */
    private boolean missingUse=true;
    private Button buttonException;
    /**
     * Cleared by disabilitaException so that a later init does not make the exception controls
     * visible again.
     */
    private boolean exceptionUse=true;
    private Button buttonRequest;
    private Button buttonReorganize;
    private Button buttonMove;
    private Label labelSep4;
    private Button buttonArea;
    private Button buttonSingleSelect;
    private Button buttonZoomOut;
    private Button buttonZoomIn;
    private Button buttonAR;
    
    //map management
    private int mapHeight = 400;
    /**
     * Pixel size of the map area, passed to Matrix.maxElementCount to decide how many columns
     * (from the width) and rows (from the height) fit at the current scale.
     */
    private int mapWidth = 600;
    /**
     * Zoom level from 1 to 3, kept in step with scale: 1 is SMALL, 2 is MEDIUM, 3 is LARGE. The
     * zoom buttons are enabled and disabled so the level cannot leave that range.
     */
    private int zoomActive=1;
    private Matrix.ScaleFactor scale=Matrix.ScaleFactor.SMALL;
    /**
     * Total number of sorted users shown as columns, set by setColumnsRows; visibleColumns is how
     * many of them fit in mapWidth and is recomputed by updateCurrentPageLabel.
     */
    private int columns;
    private int visibleColumns=0;
    /**
     * Total number of sorted permissions shown as rows; visibleRows is the count that fits in
     * mapHeight at the current scale.
     */
    private int rows;
    private int visibleRows=0;
    
    // main structure
    private VerticalSplitPanel splitMain;
    
    //Exceptions
    private static final String EVENT_EXCEPTIONS_MISSING = "EVENT_EXCEPTIONS_MISSING";
    /**
     * Command of the sbianca button in the exceptions group; the campaign group's extra button
     * sends the same command.
     */
    private static final String EVENT_SBIANCA = "EVENT_SBIANCA";
    private Component exceptionsComponents;
    /**
     * Maps each percentage label offered in selectExceptions ("0" to "100") to the fraction passed
     * to NavigationImage.setThreshold, for example "25" to 0.25.
     */
    private HashMap<String,Double> hashExceptions;
    private Label exceptions;
    private SelectField selectExceptions;
    private Label labelSepWrong;
    
    //Missing
    private static final String EVENT_ANNERISCI = "EVENT_ANNERISCI";
    /**
     * Row component holding the missing-links selector; its visibility, together with that of the
     * other two groups, decides whether splitMain collapses the top pane.
     */
    private Component missingsComponents;
    private HashMap<String,Double> hashMissings;
    private Label missings;
    private SelectField selectMissings;
    private Label labelSepMissing;
    
    // Campaign
    private static final String EVENT_CAMPAIGN = "EVENT_CAMPAIGN";
    private Component campaignComponents;
    /**
     * Percentage label to fraction for selectCampaign, passed to setThresholdCampaign.
     */
    private HashMap<String,Double> hashCampaign;
    private Label campaign;
    private SelectField selectCampaign;
    private Label labelSepCampaign;

    //Map navigation
    private NavigationImage navigationImage;
    /**
     * splitPane1 holds the ContentPane with the image on top; its split position is reset to the
     * image height on every refresh, while splitPane2 puts the image left of the scrollbar column
     * and follows the image width.
     */
    private VerticalSplitPanel splitPane1;
    private HorizontalSplitPanel splitPane2;
    
    //Horizontal scroll management
    private Label labelFromH;
    /**
     * Its value is the 1-based index of the first visible column; refresh and the labels both read
     * it with getDoubleValue.
     */
    private Progresser progresserHoriz;
    private Label labelToH;
    private Label labelToHoriz;
    private Label labelOfH;
    private Label labelOfHoriz;
    
    //Vertical scroll management
    private Label labelFromV;
    private Progresser progresserVert;
    private Label labelToV;
    private Label labelToVert;
    private Label labelOfV;
    private Label labelOfVert;

    //control parameters
    private Ctrl ctrl;
    
    //active data
    private AbstractMdMap model;
    /**
     * Prefix added to operation names sent to ctrl.execute, and handed to NavigationImage, so
     * several pages can share this pane with their own operations.
     */
    private String prefissoOperazione = "";
    /**
     * Single user and permission picked by the area button; set together with profileArea and
     * cleared whenever a move, single select, sbianca, annerisci or clear happens.
     */
    private User personArea;
    private Permission profileArea;
    /**
     * Selections captured by the move button for later use by other code through the getters;
     * cleared by the area and single-select actions.
     */
    private List<User> personToMove;
    private List<Permission> profileToMove;
    
    //decimal format
    private NumberFormat nf;
    
    //visualization settings
    private boolean risk = false;
    /**
     * View flags passed as they stand to fireTableDataChanged on every refresh; the bar flags also
     * shrink the visible item counts in updateCurrentPageLabel.
     */
    private boolean missing = false;
    private boolean exception = false;
    private boolean columnBars = false;
    private boolean rowBars = false;
    
    /**
     * Wrappers around each scroll group, hidden by updateCurrentPageLabel when every column or row
     * already fits.
     */
    private Column columnHorizontalScroll;
    private Column columnVericalScroll;

    /**
     * Default constructor 
     * @param ctrl - control manager reference
     * @param model - view manager reference
     * @param prefissoOperazione  - operation prefix.
     * @param mapHeight - the height of the NavigationImage
     * @param mapWidth - the width of the NavigationImage
     */
    public DetailRoleMap(Ctrl ctrl, AbstractMdMap model, String prefissoOperazione, int mapHeight, int mapWidth) {
        // Field initializers, including mainActionProcessor and the change listeners, have already
        // run once super() returns, so the listener handed to the buttons below is never null.
        super();
        this.ctrl=ctrl;
        this.model=model;
        this.mapHeight=mapHeight;
        this.mapWidth=mapWidth;
        this.prefissoOperazione=prefissoOperazione;
        
        // Formats progresser positions as whole numbers with no grouping in the console locale, so
        // a value of 1234.0 shows as "1234".
        nf = NumberFormat.getInstance(Console.getActive().getLocale());
        nf.setMaximumFractionDigits(0);
        nf.setMinimumFractionDigits(0);
        nf.setGroupingUsed(false);
        
        // Buttons must exist before setBottonRow and createComponent, and createComponent must run
        // before any disabilita method, since those touch the group components and splitMain.
        gestioneBottoni();
        
        // add the buttons bar        
        setBottonRow(mainActionProcessor, 300, false);  
        
        setMainScreen(null);
        
        // create the component representing the custom panel
        setCustomComponent(createComponent());
    }
    
    /**
     * Creates the toolbar buttons in display order: request actions on the left, view toggles in
     * the middle, selection, role search and zoom on the right. buttonRisk is built but not added
     * to the bar.
     */
    private void gestioneBottoni(){
    	
    	//---------------------------//
        //RIGA DI BOTONI: A SINISTRA //
        //---------------------------//
        // button request
        buttonRequest = new Button();
        buttonRequest.setText(Messages.getString("button.request.new"));
        buttonRequest.setActionCommand(EVENT_REQUEST);
        buttonRequest.addActionListener(mainActionProcessor);
        buttonRequest.setDescription(Messages.getString("button.request.new"));
        addButton(buttonRequest, true);
        
        // Both request buttons are enabled only when the first element of the "RCAdmin" entry is
        // true; any exception from the lookup, the cast or the indexing is logged and leaves the
        // button disabled.
        try {
        	if(((boolean[])Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0])
        		buttonRequest.setEnabled(true);
        	else
        		buttonRequest.setEnabled(false);
        } catch (Exception e) {
        	logger.error(e);
        	buttonRequest.setEnabled(false);
        }
        
         // button request Campaign
        buttonAR = new Button();
        buttonAR.setText(Messages.getString("button.request.campaignAR"));
        buttonAR.setActionCommand(EVENT_AR);
        buttonAR.addActionListener(mainActionProcessor);
        buttonAR.setDescription(Messages.getString("button.request.campaignAR"));
        addButton(buttonAR, true);
        
        try {
        	if(((boolean[])Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0])
        		buttonAR.setEnabled(true);
        	else
        		buttonAR.setEnabled(false);
        } catch (Exception e) {
        	logger.error(e);
        	buttonAR.setEnabled(false);
        }
        
        //------------------------------//
        //RIGA DI BOTONI: CENTRO A SX //
        //----------------------------//
        // button show role and/or persons bars Horizontal
        buttonRowBars = new Button();
        buttonRowBars.setText(Messages.getString("button.rolemap.bars.horiz"));
        buttonRowBars.setActionCommand(EVENT_ROW_BARS);
        buttonRowBars.addActionListener(mainActionProcessor);
        buttonRowBars.setDescription(Messages.getString("button.rolemap.bars.horiz"));
        addButton(buttonRowBars, true);
        
        // button show role or persons bars Vertical
        buttonColumnBars = new Button();
        buttonColumnBars.setText(Messages.getString("button.rolemap.bars.vert"));
        buttonColumnBars.setActionCommand(EVENT_COLUMN_BARS);
        buttonColumnBars.addActionListener(mainActionProcessor);
        buttonColumnBars.setDescription(Messages.getString("button.rolemap.bars.vert"));
        addButton(buttonColumnBars, true);
        
        // button show risky links (not added to the button bar)
        buttonRisk = new Button();
        buttonRisk.setText(Messages.getString("button.rolemap.not.risk"));
        buttonRisk.setActionCommand(EVENT_RISK_VIEW);
        buttonRisk.addActionListener(mainActionProcessor);
        buttonRisk.setDescription(Messages.getString("button.rolemap.not.risk"));
        
        // button show exception links
        buttonException = new Button();
        buttonException.setText(Messages.getString("button.rolemap.exception"));
        buttonException.setActionCommand(EVENT_EXCEPTION_VIEW);
        buttonException.addActionListener(mainActionProcessor);
        buttonException.setDescription(Messages.getString("button.rolemap.exception"));
        addButton(buttonException, true);
        
         // button show missing links
        buttonMissing = new Button();
        buttonMissing.setText(Messages.getString("button.rolemap.missing"));
        buttonMissing.setActionCommand(EVENT_MISSING_VIEW);
        buttonMissing.addActionListener(mainActionProcessor);
        buttonMissing.setDescription(Messages.getString("button.rolemap.missing"));
        addButton(buttonMissing, true);
        
        // button restore ordering
        buttonReorganize = new Button();
        buttonReorganize.setText(Messages.getString("button.rolemap.restoreRequest"));
        buttonReorganize.setActionCommand(EVENT_REORGANIZE);
        buttonReorganize.addActionListener(mainActionProcessor);
        buttonReorganize.setDescription(Messages.getString("button.rolemap.restoreRequest"));
        addButton(buttonReorganize, true);
        
      //------------------------------//
        //RIGA DI BOTONI: A DESTRA      //
        //----------------------------//
        // button role search
        buttonRoleSearch = new Button();
        buttonRoleSearch.setText(Messages.getString("button.rolemap.rolesearch"));
        buttonRoleSearch.setActionCommand(EVENT_ROLE_SEARCH);
        buttonRoleSearch.addActionListener(mainActionProcessor);
        buttonRoleSearch.setDescription(Messages.getString("button.rolemap.rolesearch"));
        addButton(buttonRoleSearch, true);
        
        // button move user
        buttonMove = new Button();
        buttonMove.setText(Messages.getString("button.rolemap.move"));
        buttonMove.setActionCommand(EVENT_MOVE);
        buttonMove.addActionListener(mainActionProcessor);
        buttonMove.setDescription(Messages.getString("button.rolemap.move"));
        addButton(buttonMove, true);
        
        // button area
        buttonArea = new Button();
        buttonArea.setText(Messages.getString("button.rolemap.area"));
        buttonArea.setActionCommand(EVENT_AREA);
        buttonArea.addActionListener(mainActionProcessor);
        buttonArea.setDescription(Messages.getString("button.rolemap.area"));
        addButton(buttonArea, true);
        
        // SingleSelect button
        buttonSingleSelect = new Button();
        buttonSingleSelect.setText(Messages.getString("button.rolemap.singleSelect"));
        buttonSingleSelect.setActionCommand(EVENT_SINGLE_SELECT);
        buttonSingleSelect.addActionListener(mainActionProcessor);
        buttonSingleSelect.setDescription(Messages.getString("button.rolemap.singleSelect"));
        addButton(buttonSingleSelect, true);
        
        // button ZoomOut review
        buttonZoomOut = new Button();
        buttonZoomOut.setText(Messages.getString("button.zoomOut"));
        buttonZoomOut.setId("ZOOM_OUT");
        buttonZoomOut.setActionCommand(EVENT_ZOOM_OUT);
        buttonZoomOut.addActionListener(mainActionProcessor);
        buttonZoomOut.setDescription(Messages.getString("button.zoomOut"));
        // Starts disabled because a fresh pane is at zoom level 1, the lowest; setColumnsRows
        // later moves non-empty maps to level 3.
        buttonZoomOut.setEnabled(false);
        addButton(buttonZoomOut, true);
        
        // button ZoomIn review
        buttonZoomIn = new Button();
        buttonZoomIn.setText(Messages.getString("button.zoomIn"));
        buttonZoomIn.setId("ZOOM_IN");
        buttonZoomIn.setActionCommand(EVENT_ZOOM_IN);
        buttonZoomIn.addActionListener(mainActionProcessor);
        buttonZoomIn.setDescription(Messages.getString("button.zoomIn"));
        addButton(buttonZoomIn, true);
        
    }

	/**
	 * The four setters only change the enabled state; the disabilita methods below hide a control
	 * instead.
	 */
	public void setMoveEnabled(boolean flag){
		buttonMove.setEnabled(flag);
	}
	
	public void setRoleSearchEnabled(boolean flag){
		buttonRoleSearch.setEnabled(flag);
	}

	public void setAreaEnabled(boolean flag){
		buttonArea.setEnabled(flag);
	}

	public void setSingleEnabled(boolean flag) {
		buttonSingleSelect.setEnabled(flag);
	}

    /**
     * Each disabilita method hides its control only if it is still visible, so calling one twice
     * has no further effect.
     */
    public void disabilitaReorganize(){
        if (buttonReorganize.isVisible())
            buttonReorganize.setVisible(false);
    }

    public void disabilitaRoleSearch(){
        if (buttonRoleSearch.isVisible()){
        	buttonRoleSearch.setVisible(false);
        }
    }
    
    public void disabilitaMove(){
        if (buttonMove.isVisible()){
        	buttonMove.setVisible(false);
        }
    }
        
    public void disabilitaSeparator(){
        if (labelSep4 != null && labelSep4.isVisible()){
        	labelSep4.setVisible(false);
        }
    }
    
    public void disabilitaRequest(){
        if (buttonRequest.isVisible())
            buttonRequest.setVisible(false);
    }
    
    public void disabilitaCampaignAR(){
        if (buttonAR.isVisible())
        	buttonAR.setVisible(false);
    }
    
    public void disabilitaColumnBars(){
        if (buttonColumnBars.isVisible())
            buttonColumnBars.setVisible(false);
    }
    
    public void disabilitaRowBars(){
        if (buttonRowBars.isVisible())
            buttonRowBars.setVisible(false);
    }
    
    public void disabilitaMissingOnlyButton(){
        if (buttonMissing.isVisible())
            buttonMissing.setVisible(false);
    }
    
    /**
     * Besides hiding the button, this hides the whole missing group and clears missingUse; when
     * the exception and campaign groups are hidden as well, the top pane is collapsed to height 0.
     */
    public void disabilitaMissing(){
    	if(buttonMissing.isVisible()) {
    		buttonMissing.setVisible(false);
    		missingUse=false;
    		missingsComponents.setVisible(false);
    		if(!exceptionsComponents.isVisible() && !campaignComponents.isVisible())
    			splitMain.setSplitPosition(0);
    	}
    }
    
    /**
     * Hides only the button and leaves the exceptions group and exceptionUse as they are, unlike
     * disabilitaException.
     */
    public void disabilitaExceptionOnlyButton(){
    	if (buttonException.isVisible())
        	buttonException.setVisible(false);
    }
    
    /**
     * Mirror of disabilitaMissing for the exceptions group: the top pane collapses only when no
     * threshold group is still visible.
     */
    public void disabilitaException(){
    	if(buttonException.isVisible()) {
    		buttonException.setVisible(false);
    		exceptionUse=false;
    		exceptionsComponents.setVisible(false);
    		if(!missingsComponents.isVisible() && !campaignComponents.isVisible())
    			splitMain.setSplitPosition(0);
    	}
    }
    
    public void disabilitaRisk(){
        if (buttonRisk.isVisible())
            buttonRisk.setVisible(false);
    }
    
    /**
     * Has no visibility guard, so it can run more than once; it hides the campaign group and
     * collapses the top pane when the other two groups are hidden.
     */
    public void disabilitaCampaign(){
        campaignComponents.setVisible(false);
        if(!missingsComponents.isVisible() && !exceptionsComponents.isVisible())
			splitMain.setSplitPosition(0);
    }
    
    /** <p>Action Listener of the view</p> **/
    @SuppressWarnings("rawtypes")
    ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = 9180673007414249069L;

        @Override
        public void actionPerformed(ActionListener.ActionEvent e) {
            // Commands are tested in sequence and each branch returns, so one event runs one
            // branch; an unknown command does nothing.
            String command = e.getActionCommand();
            // Both the exceptions and the missing selectors send this command, so either change
            // pushes both current thresholds at once.
            if (command.equals(EVENT_EXCEPTIONS_MISSING)) {
                navigationImage.setThreshold(hashExceptions.get(selectExceptions.getSelectedItem()), hashMissings.get(selectMissings.getSelectedItem()));
                refresh();
                return;
            }
            // Looks up the selected campaign label in hashCampaign and passes the fraction to the
            // image before redrawing.
            if (command.equals(EVENT_CAMPAIGN)) {
                navigationImage.setThresholdCampaign(hashCampaign.get(selectCampaign.getSelectedItem()));
                refresh();
                return;
            }
            // After navigationImage.sbianca, the area and move anchors are dropped and their
            // buttons disabled, since they referred to the state before the call.
            if (command.equals(EVENT_SBIANCA)) {
            	//Sbianca
            	navigationImage.sbianca();
            	
            	//disabilito Area
            	personArea = null;
    			profileArea = null;
    			setAreaEnabled(false);
    			setSingleEnabled(false);
    			
    			//disabilito Move
    			personToMove = null;
    			profileToMove = null;
    			setMoveEnabled(false);
    			
    			refresh();
                return;
            }
            // Same reset of area and move state as the sbianca branch, after calling annerisci on
            // the image.
            if (command.equals(EVENT_ANNERISCI)) {
            	//annerisci
            	navigationImage.annerisci();
            	//disabilito Area
            	personArea = null;
    			profileArea = null;
    			setAreaEnabled(false);
    			setSingleEnabled(false);
    			
    			//disabilito Move
    			personToMove = null;
    			profileToMove = null;
    			setMoveEnabled(false);
            	refresh();
                return;
            }
            // Both request commands only delegate to ctrl with the page prefix; which operation
            // runs is decided outside this class.
            if (command.equals(EVENT_REQUEST)) {
                ctrl.execute(prefissoOperazione + "ricercaRequestImage_Flipped");
                return;
            }
            if (command.equals(EVENT_AR)) {
                ctrl.execute(prefissoOperazione + "ricercaRequestImage_CampaignAR");
                return;
            }
            // Toggles rowBars and swaps the button text between its show and hide labels. The page
            // labels must be rebuilt before refresh because the bars change how many columns fit.
            if (command.equals(EVENT_ROW_BARS)) {
            	if(rowBars){
            		rowBars=false;
            		buttonRowBars.setText(Messages.getString("button.rolemap.bars.horiz"));
            		buttonRowBars.setDescription(Messages.getString("button.rolemap.bars.horiz"));
            	}else{
            		rowBars=true;
            		buttonRowBars.setText(Messages.getString("button.rolemap.not.bars.horiz"));
            		buttonRowBars.setDescription(Messages.getString("button.rolemap.not.bars.horiz"));
            	}
                updateCurrentPageLabel();             
                refresh();
                return;
            }
            // Column bars reduce how many rows fit, so updateCurrentPageLabel runs before refresh
            // for the same reason as the row bars branch.
            if (command.equals(EVENT_COLUMN_BARS)) {         	
            	if(columnBars){
            		columnBars=false;
            		buttonColumnBars.setText(Messages.getString("button.rolemap.bars.vert"));
            		buttonColumnBars.setDescription(Messages.getString("button.rolemap.bars.vert"));
            	}else{
            		columnBars=true;
            		buttonColumnBars.setText(Messages.getString("button.rolemap.not.bars.vert"));
            		buttonColumnBars.setDescription(Messages.getString("button.rolemap.not.bars.vert"));
            	}
                updateCurrentPageLabel();
                refresh();
                return;
            }
            // Exception, missing and risk toggles only affect how the image is drawn, so they
            // refresh without recomputing the page ranges.
            if (command.equals(EVENT_EXCEPTION_VIEW)) {
            	if(exception){
            		exception=false;
            		buttonException.setText(Messages.getString("button.rolemap.exception"));
            		buttonException.setDescription(Messages.getString("button.rolemap.exception"));
            	}else{
            		exception=true;
            		buttonException.setText(Messages.getString("button.rolemap.not.exception"));
            		buttonException.setDescription(Messages.getString("button.rolemap.not.exception"));
            	}
                refresh();
                return;
            }
            if (command.equals(EVENT_MISSING_VIEW)) {
            	if(missing){
            		missing=false;
            		buttonMissing.setText(Messages.getString("button.rolemap.missing"));
            		buttonMissing.setDescription(Messages.getString("button.rolemap.missing"));
            	}else{
            		missing=true;
            		buttonMissing.setText(Messages.getString("button.rolemap.not.missing"));
            		buttonMissing.setDescription(Messages.getString("button.rolemap.not.missing"));
            	}
                refresh();
                return;
            }
            // With risk false the button shows the risk label, with risk true the not-risk label;
            // the flag is then passed to the image on refresh.
            if (command.equals(EVENT_RISK_VIEW)) {
                if(risk){
                	risk=false;
            		buttonRisk.setText(Messages.getString("button.rolemap.risk"));
            		buttonRisk.setDescription(Messages.getString("button.rolemap.risk"));
            	}else{
            		risk=true;
            		buttonRisk.setText(Messages.getString("button.rolemap.not.risk"));
            		buttonRisk.setDescription(Messages.getString("button.rolemap.not.risk"));
            	}
            	refresh();
                return;
            }
            // Reorders users and permissions by request on the current matrix, hands the new order
            // to the image, then moves each visible scrollbar to the image's minimum person or
            // profile position; any failure is only logged.
            if (command.equals(EVENT_REORGANIZE)) {
                try{
                    model.orderByRequest(navigationImage.getMatrix());
                    navigationImage.setSortedUsersAndPerms(model.getSortedUsers(),model.getSortedPerms());
                    
                    if(progresserHoriz.isVisible()) {
                        // The target is capped at the last start that still fills the window: with
                        // 250 columns and 100 visible the cap is 151, so a minimum person at 200
                        // starts the view at 151 and shows 151 to 250.
                        progresserHoriz.setValue(navigationImage.getMinumumPerson() > columns - visibleColumns + 1 ? columns - visibleColumns + 1 : navigationImage.getMinumumPerson());
                        progresserHoriz.showValue();
                    }

                    if(progresserVert.isVisible()) {
                        progresserVert.setValue(navigationImage.getMinumumProfile() > rows - visibleRows + 1 ? rows - visibleRows + 1 : navigationImage.getMinumumProfile());
                        progresserVert.showValue();
                    }
                    refresh();
                    }catch(Exception ex){
                    logger.error(ex);
                }
                return;
            }
            // Moves both scrollbars to the image's minimum person and profile positions with the
            // same cap as the reorganize branch, without reordering anything.
            if (command.equals(EVENT_ROLE_SEARCH)) {
                if(progresserHoriz.isVisible()) {
                    progresserHoriz.setValue(navigationImage.getMinumumPerson() > columns - visibleColumns + 1 ? columns - visibleColumns + 1 : navigationImage.getMinumumPerson());
                    progresserHoriz.showValue();
                }

                if(progresserVert.isVisible()) {
                    progresserVert.setValue(navigationImage.getMinumumProfile() > rows - visibleRows + 1 ? rows - visibleRows + 1 : navigationImage.getMinumumProfile());
                    progresserVert.showValue();
                }
                refresh();
                return;
            }
            // Captures the current multi-selection as the move source and drops any area anchor;
            // it only shows a message and does not redraw.
            if (command.equals(EVENT_MOVE)) {
                personArea = null;
                profileArea = null;
            	personToMove = getPersonsSel();
            	profileToMove = getProfilesSel();
                Util.showMessageDialog(Messages.getString("move.message"));
                return;
            }
            // Records the currently picked single user and permission as the area anchor, then
            // lets the user switch to single select, which is the next step.
            if (command.equals(EVENT_AREA)) {
            	personToMove = null;
            	profileToMove = null;
            	personArea = getPersonSel();
            	profileArea = getProfileSel();
            	setSingleEnabled(true);
            	setAreaEnabled(false);
                return;
            }
            // Replaces the selection with one-element lists of the picked user and permission, or
            // with null for a side that has no pick, then redraws and re-enables the area button.
            if(command.equals(EVENT_SINGLE_SELECT)) {
            	personToMove = null;
            	profileToMove = null;
                personArea = null;
                profileArea = null;
                List<User> personsSel=null;
                User person = getPersonSel();
                if(person != null) {
                    personsSel = new ArrayList<User>();
                    personsSel.add(person);
                }
                setPersonsSel(personsSel);
                List<Permission> profilesSel=null;
                Permission profile = getProfileSel();
                if(profile != null) {
                    profilesSel = new ArrayList<Permission>();
                    profilesSel.add(profile);
                }
            	setProfilesSel(profilesSel);
            	refresh();
            	setAreaEnabled(true);
            	setSingleEnabled(false);
            	return;
            }
            // Zooming out from 3 gives MEDIUM with both buttons on; from 2 gives SMALL with zoom
            // out off. The page ranges are rebuilt before refresh because a smaller scale fits
            // more items.
            if (command.equals(EVENT_ZOOM_OUT)) {
            	zoomActive=zoomActive-1;
                switch(zoomActive)
                {
                    case 1:
                        buttonZoomIn.setEnabled(true);
                        buttonZoomOut.setEnabled(false);
                        scale=Matrix.ScaleFactor.SMALL;
                  	break;
                    case 2:
                        buttonZoomIn.setEnabled(true);
                        buttonZoomOut.setEnabled(true);
                        scale=Matrix.ScaleFactor.MEDIUM;
                    break;
                }   
                updateCurrentPageLabel();  
                refresh();
                return;
            }
            // Zooming in from 1 gives MEDIUM; from 2 gives LARGE and disables zoom in, which keeps
            // zoomActive at most 3.
            if (command.equals(EVENT_ZOOM_IN)) {
                zoomActive=zoomActive+1;
                switch(zoomActive)
                {
                    case 2:
                        buttonZoomIn.setEnabled(true);
                        buttonZoomOut.setEnabled(true);
                        scale=Matrix.ScaleFactor.MEDIUM;
                    break;
                    case 3:
                        buttonZoomIn.setEnabled(false);
                        buttonZoomOut.setEnabled(true);
                        scale=Matrix.ScaleFactor.LARGE;
                    break;
                }
                updateCurrentPageLabel();  
                refresh();
                return;
            }
         }
    };

    /**
     * The top pane starts 63 pixels high, enough for the selector row; the disabilita methods can
     * later set it to 0.
     */
    protected Component createComponent() {
        splitMain=new VerticalSplitPanel();
        splitMain.setSplitPosition(63,Sizeable.Unit.PIXELS);
        splitMain.addComponent(createUpPane());
        splitMain.addComponent(createDownPane());
        
        return splitMain;
    }
    
    /**
     * The three groups are stored in fields before being added, so that the disabilita methods can
     * test and change their visibility.
     */
    private Component createUpPane(){
    	Row slidersRow = new Row();
        slidersRow.setSpacing(true);
        exceptionsComponents = createExceptions();
        slidersRow.add(exceptionsComponents);
        missingsComponents = createMissings();
        slidersRow.add(missingsComponents);
        campaignComponents = createAttestationCampaign();
        slidersRow.add(campaignComponents);
        
        return slidersRow;
    }
    
    /**
     * A 4-cell grid: label, threshold selector, then for RCAdmin users a separator and the sbianca
     * button. Setting index 0 selects "0", so the threshold starts at 0.0.
     */
    private Component createExceptions(){
    	Grid exceptionsGrid = new Grid(4);
        exceptionsGrid.setStyleName("Default.LayoutGrid");
        exceptionsGrid.setColumnWidth(0, new Extent(100));
        exceptions = new Label(Messages.getString("group.exceptions"));
        exceptions.setStyleName("display-label-bold");
        exceptionsGrid.add(exceptions);
        selectExceptions = new SelectField(getExceptions());
        selectExceptions.setStyleName("Default.SelectField");
        selectExceptions.setWidth(new Extent(100, Extent.PX));
        selectExceptions.setActionCommand(EVENT_EXCEPTIONS_MISSING);
        selectExceptions.addActionListener(mainActionProcessor);
        selectExceptions.setSelectedIndex(0);
        exceptionsGrid.add(selectExceptions);
        // Without RCAdmin, or if the check throws, labelSepWrong stays null; init tests it for
        // null before showing it.
        try {
	    	if(((boolean[])Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0]) {
	    		labelSepWrong = new Label();
		        labelSepWrong.setIcon(Styles.IMG_SEPARATOR);
		        exceptionsGrid.add(labelSepWrong);
		        Button buttonSbianca = new Button();
		        buttonSbianca.setText(Messages.getString("button.sbianca"));
		        buttonSbianca.setActionCommand(EVENT_SBIANCA);
		        buttonSbianca.addActionListener(mainActionProcessor);
		        buttonSbianca.setDescription(Messages.getString("button.sbianca"));
		        buttonSbianca.setStyleName("Icon-Button-TextOnly");
		        exceptionsGrid.add(buttonSbianca);
	    	}
        } catch(Exception e) {
        	logger.error(e);
        }
        return exceptionsGrid;
    }
    
    /**
     * Same layout as the exceptions group, with the annerisci button as the RCAdmin extra;
     * labelSepMissing stays null otherwise.
     */
    private Component createMissings(){
    	Grid missingsGrid = new Grid(4);
        missingsGrid.setStyleName("Default.LayoutGrid");
        missingsGrid.setColumnWidth(0, new Extent(100));
        missings = new Label(Messages.getString("group.missing"));
        missings.setStyleName("display-label-bold");
        missingsGrid.add(missings);
        selectMissings = new SelectField(getMissings());
        selectMissings.setStyleName("Default.SelectField");
        selectMissings.setWidth(new Extent(100, Extent.PX));
        selectMissings.setActionCommand(EVENT_EXCEPTIONS_MISSING);
        selectMissings.addActionListener(mainActionProcessor);
        selectMissings.setSelectedIndex(0);
        missingsGrid.add(selectMissings);
        try {
        	if(((boolean[])Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0]) {
        		labelSepMissing = new Label();
				labelSepMissing.setIcon(Styles.IMG_SEPARATOR);
				missingsGrid.add(labelSepMissing);
				Button buttonAnnerisci = new Button();
				buttonAnnerisci.setText(Messages.getString("button.annerisci"));
				buttonAnnerisci.setActionCommand(EVENT_ANNERISCI);
				buttonAnnerisci.addActionListener(mainActionProcessor);
				buttonAnnerisci.setDescription(Messages.getString("button.annerisci"));
				buttonAnnerisci.setStyleName("Icon-Button-TextOnly");
				missingsGrid.add(buttonAnnerisci);
        	}
		} catch (Exception e) {
			logger.error(e);
		}
        return missingsGrid;
    }
    
    /**
     * Campaign group with its own selector command; its RCAdmin button sends EVENT_SBIANCA and so
     * runs the sbianca branch of the listener.
     */
    private Component createAttestationCampaign(){
    	Grid campaignGrid = new Grid(4);
        campaignGrid.setStyleName("Default.LayoutGrid");
        campaignGrid.setColumnWidth(0, new Extent(100));
        campaign = new Label(Messages.getString("group.campaign"));
        campaign.setStyleName("display-label-bold");
        campaignGrid.add(campaign);
        selectCampaign = new SelectField(getCampaign());
        selectCampaign.setStyleName("Default.SelectField");
        selectCampaign.setWidth(new Extent(100, Extent.PX));
        selectCampaign.setActionCommand(EVENT_CAMPAIGN);
        selectCampaign.addActionListener(mainActionProcessor);
        selectCampaign.setSelectedIndex(0);
        campaignGrid.add(selectCampaign);
        try {
	    	if(((boolean[])Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0]) {
	    		labelSepCampaign = new Label();
			    labelSepCampaign.setIcon(Styles.IMG_SEPARATOR);
			    campaignGrid.add(labelSepCampaign);
			    Button buttonEscludiCampagna = new Button();
			    buttonEscludiCampagna.setText(Messages.getString("button.escludiCampagna"));
			    buttonEscludiCampagna.setActionCommand(EVENT_SBIANCA);
			    buttonEscludiCampagna.addActionListener(mainActionProcessor);
			    buttonEscludiCampagna.setDescription(Messages.getString("button.escludiCampagna"));
			    buttonEscludiCampagna.setStyleName("Icon-Button-TextOnly");
			    campaignGrid.add(buttonEscludiCampagna);
	    	}
		} catch (Exception e) {
			logger.error(e);
		}
        
		return campaignGrid;
    }
    
    /**
     * Fills hashExceptions and returns 21 labels from "0" to "100" in steps of 5; index 0 is "0",
     * which the selectors pick first.
     */
    private DefaultListModel getExceptions(){
    	hashExceptions = new HashMap<String, Double>();
        String[] exceptionValues = new String[21];
        exceptionValues[0]="0";hashExceptions.put("0", 0.0);
        exceptionValues[1]="5";hashExceptions.put("5", 0.05);
        exceptionValues[2]="10";hashExceptions.put("10", 0.1);
        exceptionValues[3]="15";hashExceptions.put("15", 0.15);
        exceptionValues[4]="20";hashExceptions.put("20", 0.2);
        exceptionValues[5]="25";hashExceptions.put("25", 0.25);
        exceptionValues[6]="30";hashExceptions.put("30", 0.3);
        exceptionValues[7]="35";hashExceptions.put("35", 0.35);
        exceptionValues[8]="40";hashExceptions.put("40", 0.4);
        exceptionValues[9]="45";hashExceptions.put("45", 0.45);
        exceptionValues[10]="50";hashExceptions.put("50", 0.5);
        exceptionValues[11]="55";hashExceptions.put("55", 0.55);
        exceptionValues[12]="60";hashExceptions.put("60", 0.6);
        exceptionValues[13]="65";hashExceptions.put("65", 0.65);
        exceptionValues[14]="70";hashExceptions.put("70", 0.7);
        exceptionValues[15]="75";hashExceptions.put("75", 0.75);
        exceptionValues[16]="80";hashExceptions.put("80", 0.8);
        exceptionValues[17]="85";hashExceptions.put("85", 0.85);
        exceptionValues[18]="90";hashExceptions.put("90", 0.9);
        exceptionValues[19]="95";hashExceptions.put("95", 0.95);
        exceptionValues[20]="100";hashExceptions.put("100", 1.0);
        return new DefaultListModel(exceptionValues);
    }
    
    /**
     * Same 21 labels as getExceptions, stored in hashMissings for the missing selector.
     */
    private DefaultListModel getMissings(){
    	hashMissings = new HashMap<String, Double>();
        String[] missingValues = new String[21];
        missingValues[0]="0";hashMissings.put("0", 0.0);
        missingValues[1]="5";hashMissings.put("5", 0.05);
        missingValues[2]="10";hashMissings.put("10", 0.1);
        missingValues[3]="15";hashMissings.put("15", 0.15);
        missingValues[4]="20";hashMissings.put("20", 0.2);
        missingValues[5]="25";hashMissings.put("25", 0.25);
        missingValues[6]="30";hashMissings.put("30", 0.3);
        missingValues[7]="35";hashMissings.put("35", 0.35);
        missingValues[8]="40";hashMissings.put("40", 0.4);
        missingValues[9]="45";hashMissings.put("45", 0.45);
        missingValues[10]="50";hashMissings.put("50", 0.5);
        missingValues[11]="55";hashMissings.put("55", 0.55);
        missingValues[12]="60";hashMissings.put("60", 0.6);
        missingValues[13]="65";hashMissings.put("65", 0.65);
        missingValues[14]="70";hashMissings.put("70", 0.7);
        missingValues[15]="75";hashMissings.put("75", 0.75);
        missingValues[16]="80";hashMissings.put("80", 0.8);
        missingValues[17]="85";hashMissings.put("85", 0.85);
        missingValues[18]="90";hashMissings.put("90", 0.9);
        missingValues[19]="95";hashMissings.put("95", 0.95);
        missingValues[20]="100";hashMissings.put("100", 1.0);
        return new DefaultListModel(missingValues);
    }
    
    /**
     * Same 21 labels again, kept in hashCampaign for the campaign selector.
     */
    private DefaultListModel getCampaign(){
    	hashCampaign = new HashMap<String, Double>();
        String[] campaignValues = new String[21];
        campaignValues[0]="0";hashCampaign.put("0", 0.0);
        campaignValues[1]="5";hashCampaign.put("5", 0.05);
        campaignValues[2]="10";hashCampaign.put("10", 0.1);
        campaignValues[3]="15";hashCampaign.put("15", 0.15);
        campaignValues[4]="20";hashCampaign.put("20", 0.2);
        campaignValues[5]="25";hashCampaign.put("25", 0.25);
        campaignValues[6]="30";hashCampaign.put("30", 0.3);
        campaignValues[7]="35";hashCampaign.put("35", 0.35);
        campaignValues[8]="40";hashCampaign.put("40", 0.4);
        campaignValues[9]="45";hashCampaign.put("45", 0.45);
        campaignValues[10]="50";hashCampaign.put("50", 0.5);
        campaignValues[11]="55";hashCampaign.put("55", 0.55);
        campaignValues[12]="60";hashCampaign.put("60", 0.6);
        campaignValues[13]="65";hashCampaign.put("65", 0.65);
        campaignValues[14]="70";hashCampaign.put("70", 0.7);
        campaignValues[15]="75";hashCampaign.put("75", 0.75);
        campaignValues[16]="80";hashCampaign.put("80", 0.8);
        campaignValues[17]="85";hashCampaign.put("85", 0.85);
        campaignValues[18]="90";hashCampaign.put("90", 0.9);
        campaignValues[19]="95";hashCampaign.put("95", 0.95);
        campaignValues[20]="100";hashCampaign.put("100", 1.0);
        return new DefaultListModel(campaignValues);
    }
      
    
    /**<p>This method builds the lower pane: navigation image and scrollbars.</p>
     * @return Component - the lower pane.
     **/
    protected Component createDownPane() {
        //split pane: navigation image + progressers
    	
        splitPane2 = new HorizontalSplitPanel();
        // Initial sizes only; refresh resets both split positions to the size of the image it has
        // just built.
        splitPane2.setSplitPosition(500,Sizeable.Unit.PIXELS);
        splitPane2.setHeight(500,Sizeable.Unit.PIXELS);
        splitPane2.setPrimaryStyleName("horizontal-bar-hidden");
        splitPane2.addStyleName("bidi-enforce-ltr-dir");

        // Upper part of splitPane1 holds the image; the lower part is not filled here.
        splitPane1 = new VerticalSplitPanel();
        splitPane1.setSizeFull();
        splitPane1.setSplitPosition(30,Sizeable.Unit.PIXELS);
        splitPane1.setPrimaryStyleName("vertical-bar-hidden");
        splitPane2.addComponent(splitPane1);
        
        //right panes: scrollbars
        Column col1 = buildProgresserColumn();
        splitPane2.addComponent(col1);
        
        // Empty ContentPane placed first so that addNavigationImage can cast getFirstComponent to
        // ContentPane and swap its content.
        splitPane1.addComponent(new ContentPane());
        
        //navigation image
        navigationImage = new NavigationImage(ctrl,prefissoOperazione);
        // The image is created before the progressers have valid ranges, so nothing is drawn yet;
        // init and refresh fill it later.
        addNavigationImage();
        
        return splitPane2;
    }
    
    /**
     * Removes whatever image the ContentPane held and adds the current one, which refresh replaces
     * on every call; any failure, such as a cast error, is only logged.
     */
    private void addNavigationImage(){
    	try{
    		((ContentPane)splitPane1.getFirstComponent()).removeAll();
    		((ContentPane)splitPane1.getFirstComponent()).add(navigationImage);
    	}catch(Exception e) {
    		logger.error(e);
    	}
    }
    
    /** builds the right panes: scrollbars 
     * @return Column - Right panes: scrollbars
     * */
    private Column buildProgresserColumn() {
        // Stacks the horizontal scroll group over the vertical one in the right-hand part of
        // splitPane2.
        Column buttonCol = new Column();
        buttonCol.setSizeUndefined();
        buttonCol.setSpacing(true);
        buttonCol.add(createHorizontalScroll());
        buttonCol.add(createVerticalScroll());
        return buttonCol;
    }
    
    private Row createHorizontalScroll() {
        Row row= new Row();
        row.setWidthUndefined();
        row.setMargin(new MarginInfo(true, true, false, true));
        columnHorizontalScroll = new Column();
        columnHorizontalScroll.setSizeUndefined();
        //scroll orizzontale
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
        // Placeholder range that keeps the value at 1; updateCurrentPageLabel replaces the model
        // once the column count is known.
        DefaultBoundedRangeModel brmH = new DefaultBoundedRangeModel(1, 1, 1, 2);
        // The horizontal progresser starts disabled and the vertical one enabled;
        // updateCurrentPageLabel enables either one only when its items do not all fit.
        progresserHoriz = new Progresser(0);
        progresserHoriz.setModel(brmH);
        progresserHoriz.addChangeListener(changeListenerHoriz);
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
        horzGroup.add(rowHorizontalScroll);
        row.add(columnHorizontalScroll);
        
        return row;
    }
    
    /**
     * Fires when the horizontal position changes: rewrites the from and to labels and redraws the
     * visible window.
     */
    ChangeListener changeListenerHoriz = new ChangeListener () {
        private static final long serialVersionUID = 4125292276877390562L;
        
        @Override
        public void stateChanged(ChangeEvent e) {
            labelFromH.setText("  " + nf.format(progresserHoriz.getDoubleValue()));
            // The end label is start + visibleColumns - 1 while there are more columns than fit,
            // otherwise the column total; with start 41 and 100 visible it reads 140.
            labelToHoriz.setText("  " + nf.format((columns > visibleColumns) ? progresserHoriz.getDoubleValue() + visibleColumns - 1 : columns));
            refresh();
        }
    };
 
    private Row createVerticalScroll() {
        Row row= new Row();
        row.setWidthUndefined();
        row.setMargin(new MarginInfo(true, true, false, true));
        columnVericalScroll = new Column();
        columnVericalScroll.setSizeUndefined();
        Group vertGroup = new Group();
        vertGroup.setWidthUndefined();
        vertGroup.setTitle(Messages.getString("map.verticalscroll.title"));
        vertGroup.setStyleName("DefaultGroup");
        Grid rowVerticalScroll = new Grid(1);
        rowVerticalScroll.setWidth(new Extent(150));      
        Grid rowVerticalScrollLabel = new Grid(5);  
        rowVerticalScrollLabel.setSizeUndefined();
        // Same placeholder range as the horizontal model, replaced once the row count is known.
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
        vertGroup.add(rowVerticalScroll);
        columnVericalScroll.add(vertGroup);
        columnVericalScroll.setComponentAlignment(vertGroup, Alignment.MIDDLE_CENTER);
        row.add(columnVericalScroll);
        
        return row;
    }
    
    ChangeListener changeListenerVert = new ChangeListener () {
        private static final long serialVersionUID = -7942486390295983575L;

        @Override
        public void stateChanged(ChangeEvent e) {
            // Vertical counterpart of changeListenerHoriz: with start 11 and 30 visible rows the
            // end label reads 40, or the row total when all rows fit.
            labelFromV.setText("  " + nf.format(progresserVert.getDoubleValue()));
            labelToVert.setText("  " + nf.format((rows > visibleRows) ? progresserVert.getDoubleValue() + visibleRows - 1 : rows));
            refresh();
        }
    };
    
    /** <p>Initializes the view with personalized data</p>
     * @param bean - personalized data
     * **/
    @SuppressWarnings("rawtypes")
	public void init(AbstractBean bean) {
        // Shows or hides the threshold and view controls according to which blob entries the bean
        // carries, then loads the map and sets the row and column counts; any exception is logged
        // and leaves the pane partly set up.
        try{
        	AAMapBean m = null;
        	if(bean != null){
		        m = (AAMapBean) bean;
				
		        // The bean is cast to AAMapBean without a type check; a bean of another type goes
		        // straight to the outer catch.
		        HashMap<Integer,Object> blob_hash = m.getBlobHash();
		        if(blob_hash != null){
		        	// Controls are first re-enabled for groups not switched off by
		        	// disabilitaException or disabilitaMissing, and then turned off again below
		        	// for entries the hash lacks.
		        	if(exceptionUse) {
		        		buttonException.setEnabled(true);
		        		exceptions.setVisible(true);
		        		selectExceptions.setVisible(true);
		        		if(labelSepWrong!=null)
		        			labelSepWrong.setVisible(true);
		        	}
		        	if(missingUse) {
		        		buttonMissing.setEnabled(true);
		        		missings.setVisible(true);
		        		selectMissings.setVisible(true);
		        		if(labelSepMissing!=null)
		        			labelSepMissing.setVisible(true);
		        	}
		        	if(buttonRisk.isVisible()) {
			        	buttonRisk.setEnabled(true);
			        	buttonRowBars.setEnabled(true);
			        	buttonColumnBars.setEnabled(true);
			        	campaign.setVisible(true);
		        		selectCampaign.setVisible(true);
		        		if(labelSepCampaign!=null)
		        			labelSepCampaign.setVisible(true);
		        	}
		        	
		            // Entries 0, 3 and 4 are required; if any is absent the method returns before
		            // initMap, so the image and the row and column counts keep their previous
		            // state.
		            if (blob_hash.get(0)==null || blob_hash.get(3)==null || blob_hash.get(4)==null){
		            	return;
		            }
		            // Without entry 5, RCAdmin users keep the missing group but see it disabled
		            // and hidden; other users, or a failed check, get disabilitaMissing, which may
		            // collapse the top pane.
		            if (blob_hash.get(5)==null){
		            	try {
				        	if(((boolean[])Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0]) {
				        		buttonMissing.setEnabled(false);
				        		missings.setVisible(false);
				        		selectMissings.setVisible(false);
				        		labelSepMissing.setVisible(false);
				        	} else disabilitaMissing();
						} catch (Exception e) {
							disabilitaMissing();
							logger.error(e);
						}
		            }
		            // Without entry 6, both the exceptions group and the risk, bar and campaign
		            // controls are turned off, hidden for RCAdmin users and removed through the
		            // disabilita methods otherwise.
		            if (blob_hash.get(6)==null){
			        	try {
				        	if(((boolean[])Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0]) {
				        		buttonException.setEnabled(false);
				        		exceptions.setVisible(false);
				        		selectExceptions.setVisible(false);
				        		labelSepWrong.setVisible(false);
				        	} else disabilitaException();
						} catch (Exception e) {
							disabilitaException();
							logger.error(e);
						}
		            	
			        	try {
				        	if(((boolean[])Console.getApp().getAuth().isStartAuth().get("RCAdmin"))[0]) {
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
        	
        	// Reached with m null when no bean is given, as well as after the checks above pass.
        	navigationImage.initMap(m);
        	
        	// The sizes come from the image's sorted lists, so the counts match the lists that
        	// refresh slices.
        	setColumnsRows(navigationImage.getSortedUsers().size(), navigationImage.getSortedPerms().size());
        	
        } catch(Exception e) {
        	logger.error(e);
        }
    }
    
    /**
     * An empty side disables both zoom buttons; otherwise the map starts fully zoomed in at level
     * 3 with LARGE scale. The ranges are rebuilt either way, but no refresh is started here.
     */
    public void setColumnsRows(int columns, int rows) {
    	this.columns=columns;
    	this.rows=rows;
    	if(columns==0 || rows==0){
    		buttonZoomIn.setEnabled(false);
    		buttonZoomOut.setEnabled(false);
    		updateCurrentPageLabel(); 
    	} else {
    		zoomActive=3;
		    buttonZoomIn.setEnabled(false);
		    buttonZoomOut.setEnabled(true);
		    scale=Matrix.ScaleFactor.LARGE;
		    updateCurrentPageLabel();  
    	}
	}
    
    /**
     * Recomputes how many columns and rows fit at the current scale and bar settings, then
     * rebuilds each progresser model, its labels and its visibility. refresh depends on the
     * visibleColumns and visibleRows set here.
     */
    private void updateCurrentPageLabel() {
        //orizzontale
        visibleColumns=Matrix.maxElementCount(scale,mapWidth,rowBars);
        if (columns>visibleColumns){
            // Keeps the current start but caps it at columns - visibleColumns + 1: with 250
            // columns, 100 visible and the slider at 200, the new start is 151 and the labels read
            // 151 - 250 of 250.
            DefaultBoundedRangeModel brmH = new DefaultBoundedRangeModel( (int) progresserHoriz.getDoubleValue() > columns - visibleColumns + 1 ? columns - visibleColumns + 1 : (int) progresserHoriz.getDoubleValue(), 1, 1, columns - visibleColumns + 1);
            progresserHoriz.setModel(brmH);
            columnHorizontalScroll.setVisible(true);
            progresserHoriz.setEnabled(true);
            labelFromH.setText("  "+nf.format(progresserHoriz.getDoubleValue()));
            labelToHoriz.setText("  "+nf.format(progresserHoriz.getDoubleValue()+visibleColumns-1));
            labelOfHoriz.setText("  "+columns);
        }else{ 
            // Everything fits, so the model is reset to start 1 and the scroll group is hidden;
            // the labels read 1 - N of N.
            DefaultBoundedRangeModel brmH = new DefaultBoundedRangeModel(1, 1, 1, 2);
            progresserHoriz.setModel(brmH);
            labelFromH.setText("  "+nf.format(progresserHoriz.getDoubleValue()));
            labelToHoriz.setText("  "+columns);
            labelOfHoriz.setText("  "+columns);
            columnHorizontalScroll.setVisible(false);
        }
        
        //verticale
        visibleRows=Matrix.maxElementCount(scale,mapHeight,columnBars);
        // Same clamping as the horizontal case: 80 rows with 30 visible allow starts from 1 to 51.
        if (rows>visibleRows){
            DefaultBoundedRangeModel brmV = new DefaultBoundedRangeModel( (int) progresserVert.getDoubleValue() > rows - visibleRows + 1 ? rows - visibleRows + 1 : (int) progresserVert.getDoubleValue(), 1, 1, rows - visibleRows + 1);
            progresserVert.setModel(brmV);
            columnVericalScroll.setVisible(true);
            progresserVert.setEnabled(true);
            labelFromV.setText("  "+nf.format(progresserVert.getDoubleValue()));
            labelToVert.setText("  "+nf.format(progresserVert.getDoubleValue()+visibleRows-1));
            labelOfVert.setText("  "+rows);
        }else{
            DefaultBoundedRangeModel brmV = new DefaultBoundedRangeModel(1, 1, 1, 2);
            progresserVert.setModel(brmV);
            labelFromV.setText("  "+nf.format(progresserVert.getDoubleValue()));
            labelToVert.setText("  "+rows);
            labelOfVert.setText("  "+rows);
            columnVericalScroll.setVisible(false);
        }
    }
    
    /**
     * Copies both sets into lists for the image only when both are non-null and non-empty; the
     * role-top selection is cleared and role search enabled. Otherwise the role selection is
     * cleared and role search disabled.
     */
    public void setRoleSelectedUsersAndPerms(HashSet<User> rolePersonsKeys,HashSet<Permission> roleProfilesKeys){
		if(rolePersonsKeys!=null && ! rolePersonsKeys.isEmpty() && roleProfilesKeys!=null && ! roleProfilesKeys.isEmpty()){
			List<User> users = new ArrayList<User>();
			List<Permission> perms = new ArrayList<Permission>();
			for(User user : rolePersonsKeys){
				users.add(user);
			}
			for(Permission perm : roleProfilesKeys){
				perms.add(perm);
			}
			navigationImage.setRoleSelectedUsersAndPerms(users, perms);       
            navigationImage.setRoleTopSelectedUsersAndPerms(null, null);
            setRoleSearchEnabled(true);
		}else{
            navigationImage.setRoleSelectedUsersAndPerms(null, null);
            setRoleSearchEnabled(false);
        }
	}

    /**
     * Drops the image selections and the move and area anchors, and resets both threshold
     * selectors to "0"; it neither pushes the thresholds to the image nor redraws.
     */
    @SuppressWarnings("rawtypes")
	public void clear() {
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
	 * Redraws the map for the current scale, flags and scroll positions. Relies on
	 * updateCurrentPageLabel having run, since the slice bounds use visibleColumns and
	 * visibleRows.
	 */
	public void refresh() {
		BeanList<?> newRows = null;
        try {
        	// The rows found are only checked for null; an ExceptionConsole is shown in a dialog
        	// and the method returns before the image is rebuilt.
        	newRows = model.find(null, null);
        } catch (ExceptionConsole e) {
        	logger.error(e);
        	Util.showExceptionDialog(e);
        	return;
        }
        // No data disables zooming, and the visible slice is left as it was before the image is
        // rebuilt.
        if(newRows == null){
        	buttonZoomIn.setEnabled(false);
        	buttonZoomOut.setEnabled(false);
        } else{
        	// Converts the 1-based start into 0-based subList bounds: start 151 with 100 visible
        	// of 250 gives subList(150, 250), 100 users; when everything fits, the bounds are 0
        	// and the total.
        	int from=(int) progresserHoriz.getDoubleValue()-1;
        	int to=columns > visibleColumns ? (int) (progresserHoriz.getDoubleValue() + visibleColumns - 1) : columns; 
            List<User> sub_users = navigationImage.getSortedUsers().subList(from, to);
            from=(int) progresserVert.getDoubleValue()-1;
            to=rows > visibleRows ? (int) (progresserVert.getDoubleValue() + visibleRows - 1) : rows; 
            List<Permission> sub_perms = navigationImage.getSortedPerms().subList(from, to);
            
            // After this call the image is rebuilt as a copy of itself, reloaded with the view
            // flags, and the split panes are resized to the new image before it is put back into
            // the pane.
            navigationImage.setSortedUsersAndPermsToVisualize(sub_users, sub_perms);
        }
        //forza costruzione nuova immagine
        navigationImage = new NavigationImage(navigationImage);
        //rileggi dati
        navigationImage.fireTableDataChanged(scale,risk,exception,missing,columnBars,rowBars);
        //aggiorna dimensioni dei pannelli
        splitPane1.setSplitPosition(navigationImage.getMapHeight());
        splitPane2.setSplitPosition(navigationImage.getMapWidth());
        //aggiunge nuova immagine alla gui
        addNavigationImage();
	}
	
	/**
	 * The accessors below delegate to the current navigationImage, which refresh replaces, so
	 * callers should not keep the image itself across a refresh.
	 */
	public Matrix<User, Permission> getMatrix(){
		return navigationImage.getMatrix();
	}
	
	public Integer getPersonOrdering (User person){
        return navigationImage.getPersonOrdering(person);
    }
	public Integer getProfileOrdering (Permission profile){
        return navigationImage.getProfileOrdering(profile);
    }
	
	/**
	 * Single picked permission and user, which the area and single-select actions read.
	 */
	public Permission getProfileSel() {
		return navigationImage.getProfileSel();
	}
	
	public User getPersonSel() {
		return navigationImage.getPersonSel();
	}
	
	/**
	 * Multi-selection lists, captured by the move action and replaced by single select and clear.
	 */
	public List<Permission> getProfilesSel(){
        return navigationImage.getProfilesSel();
    }
    
    public List<User> getPersonsSel(){
        return navigationImage.getPersonsSel();
    }
    
    public void setPersonsSel(List<User> personsSel){
        navigationImage.setPersonsSel(personsSel);
    }

    public void setProfilesSel(List<Permission> profilesSel){
        navigationImage.setProfilesSel(profilesSel);
    }
    
    /**
     * Move and area anchors are plain fields set by the listener and read or overwritten by other
     * code; setting them here does not change button states.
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
	 * Only sets the flag; the risk button text and the map keep their state until the next
	 * refresh.
	 */
	public void setRisk(boolean risk){
		this.risk=risk;
	}
}
