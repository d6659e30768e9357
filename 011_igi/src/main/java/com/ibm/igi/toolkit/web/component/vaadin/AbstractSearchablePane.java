/*
 * Builds an abstract Vaadin search pane from nested locked vertical splits. The outer split holds
 * the inherited layout above a second split, and that second split holds an action row above the
 * component from createSearchPane. Buttons are recorded in eventComponentHM, authMod and an
 * "Actions" menu, whose item ids map back to action commands through menuItemIdEvent so that
 * menuActionProcessor can dispatch a selection, asking for confirmation first when InspectEdit
 * reports pending edits. Showing and hiding the filter moves the outer split between 0 and
 * origPosition and attaches Enter-key shortcuts to search fields, and per-user column preferences
 * are saved and loaded remotely under a key from generateColumnSelectUniqueKey. initComponent must
 * run before any button method, because buildMenu creates the actionsMenu that addToActions writes
 * to.
 */
package com.ibm.igi.toolkit.web.component.vaadin;

import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PreferenceBean;
import com.jaldefen.profilemanager.common.interfaces.IPreferences;
import com.jaldefen.security.token.ReadToken;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.ColumnSelector;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.MenuColumnBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigatorRow;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.vaadin.data.HasValue;
import com.vaadin.event.FieldEvents;
import com.vaadin.event.ShortcutAction;
import com.vaadin.server.Resource;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.shared.ui.colorpicker.Color;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.VerticalSplitPanel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Abstract class representing a search panel extending a DefaultPMPane.
 * 
 */
public abstract class AbstractSearchablePane extends DefaultPMPane {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Corp\n"+
			"5725-T18\n"+
			"(C)Copyright Example Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n"+
			"\n";
	
	/**
	 * Chosen per call of addEventComponent: BUTTON puts the button in rightButtonRow, MENU_ITEM
	 * adds only an Actions entry, and BOTH does both.
	 */
	public enum EventComponentType { BUTTON, MENU_ITEM, BOTH }
	
	/**
	 * RGB colour constants exposed to other code; they are static but not final, so reassigning
	 * one changes it for every pane.
	 */
	public static Color SELECTION_BACKGROUND = new Color(171,217,78);
	
	public static Color SELECTION_DIS_BACKGROUND = new Color(140,140,140);
	
	public static Color ROLLOVER_BACKGROUND = new Color(212,235,167);
	
	

	/**
	 *  Show/Hide button to display the pane search filter. 
	 */
	protected Button btnHide;
	

	/**
	 * Default Add, Remove and Search buttons built by setDefaultBottonRow; enableAdd,
	 * enableRemove, enableRicerca and setDefaultButtonEnabled dereference them directly, so those
	 * calls must come after it.
	 */
	protected Button buttonAdd;
	
	protected Button buttonRemove;
	
	protected Button buttonRicerca;
	
	protected ContentPane hideAndRightBtnPane;
	
	/**
	 * Holds buttons shown directly rather than in the menu (save, cancel, column selector,
	 * BUTTON/BOTH event components); controlloBottoni counts its visible buttons.
	 */
	protected Row rightButtonRow;
	
	/**
	 * Left-hand row holding the filter toggle btnHide and, while the filter is open, the search
	 * button moved here by showFilter or openFilters.
	 */
	protected Row hideBtnRow;

	/**
	 * Component whose search fields showFilter and openFilters walk to attach Enter-key shortcut
	 * listeners.
	 */
	protected Component mainScreen;

	/**
	 * Its split position is the height of the top area: 0 hides it, and origPosition (plus
	 * ADDFILTERHEIGHT in showFilter) shows it.
	 */
	protected VerticalSplitPanel splitMain;

	/**
	 * One flag shared by every field registered in addChangeListeners: the first value change sets
	 * it and attaches the shortcut, and a blur on any of those fields clears it.
	 */
	protected boolean isListenerAssigned = false;
	
	
	/**
	 * When set to false through setModifiableMoreButton, every component in authModMore is
	 * disabled; setting true re-enables nothing.
	 */
	protected boolean isModifiableMore = false;
	
	/**
	 * Set to true when the user confirms discarding edits in menuActionProcessor's dialog; only
	 * the setter sets it back.
	 */
	protected boolean clearUponAction = false;

	protected ArrayList<Button> authModMore = new ArrayList<Button>();
	
	/**
	 * These three commands are routed to defaultActionProcessor by menuActionProcessor; any other
	 * command goes to the listeners of its own button.
	 */
	protected static final String EVENT_RICERCA = "ricerca";
	
	
	protected static final String EVENT_ADD = "aggiungi";
	
	
	protected static final String EVENT_REMOVE = "cancella";
	
	protected static final String EVENT_REMOVE_FILTERED = "delete_filtered";
	
	/**
	 * A menu command with this value skips the unsaved-edits prompt and leaves edit mode on after
	 * it runs.
	 */
	private static final String EVENT_CONNECTOR_EXPORT = "EVENT_CONNECTOR_EXPORT";

	
	
	/**
	 * addButton places a button carrying this command in rightButtonRow instead of turning it into
	 * a menu item.
	 */
	public static final String EVENT_COLUMN_SELECTOR_MENU="COLUMN_CUST";	
	
	public static final String EVENT_APPLY_COLUMN_SELECTION="COL_APPLY_BTN";
	
	public static final String EVENT_RESET_COLUMN_SELECTION="COL_RESET"; 

	/**
	 * A width of Integer.MAX_VALUE marks "not captured yet"; hideActionListener and openFilters
	 * replace it with splitMain's current position on first use.
	 */
	protected Extent origPosition = new Extent(Integer.MAX_VALUE);

	/**
	 * Table navigator.
	 */
	protected NavigatorRow bottomBarPaging;

	/**
	 * First component is the action row, second the search component; the split position equals
	 * the action-row height, and 0 collapses the row.
	 */
	private VerticalSplitPanel hideCmdRowSplit;

	/**
	 * One Enter-key listener instance is shared by all search fields, so adding and removing it
	 * always refers to this same object.
	 */
	protected SearchShortcutListener searchShortcutListener = null;
	
	private MenuBar mBarPane;
	
	/**
	 * Top-level "Actions" item whose children are the action entries; null until buildMenu runs.
	 */
	private MenuBar.MenuItem actionsMenu = null;

	/**
	 * Maps each menu item id to its action command so a selected item can be turned back into a
	 * command; it also holds the Actions item id under "actions".
	 */
	protected LinkedHashMap<Integer,String> menuItemIdEvent = new LinkedHashMap<Integer, String>();

	/**
	 * Set to 84 whenever addButton places a button in rightButtonRow.
	 */
	private float pos=50;
	
	/**
	 * Extra height showFilter adds to origPosition: with origPosition at 200 pixels, showFilter
	 * sets 205 while openFilters sets 200.
	 */
	private static final int ADDFILTERHEIGHT = 5;
	
	protected VerticalLayout menuContainer;
	
	
	/**
	 * Raised only around the defaultActionProcessor call for EVENT_ADD and lowered right after it,
	 * while addFlagForSingleSelection stays true.
	 */
	boolean addFlag;
	boolean addFlagForSingleSelection;
	
	/**
	 * When true, menu actions skip the unsaved-edits prompt and leave edit mode on afterwards.
	 */
	boolean addInSameTable=false;
	
	/**
	 * Prevents the search button from stacking a second confirmation dialog; OK and KO both clear
	 * it.
	 */
	boolean popUpDisplayed=false;
	
	/**
	 * When true, the direct path of menuActionProcessor leaves InspectEdit edit mode on after the
	 * action.
	 */
	boolean skipFalseforRemove = false;
	
	/**
	 * Map keys for the key builder; of these, only COLSEL_ID_KEY is read here, by
	 * generateColumnSelectUniqueKey and getProcActivityKeyforPref.
	 */
	protected final String COLSEL_ENTITYTYPE_KEY = "ENTITYTYPE";
	protected final String COLSEL_TYPE_KEY = "TYPE";
	protected final String COLSEL_MODULE_KEY = "MODULE";
	protected final String COLSEL_ID_KEY = "ID";
	
	
	//constants used to describe key parameters
	protected final String TYPE_VALUE_TABLE = "T";
	/**
	 * MODULE_VALUE_AC is the module generateColumnSelectUniqueKey uses when given null.
	 */
	protected final String MODULE_VALUE_AC = "AC";
	protected final String MODULE_VALUE_AR = "AR";
	
	//supported entity types for preference dbkey
	protected final String KEY_ENTITY_TYPE_USER_ADD_ENTITLEVIEW = "ADD_ENTT_VIEW";
	protected final String KEY_ENTITY_TYPE_USER_CURR_ENTITLEVIEW = "CURR_ENTT_VIEW";
	protected final String KEY_ENTITY_TYPE_SHOPPING_ENTITLEVIEW = "SHOPCART_VIEW";
	
	/**
	 * Only exposed through the accessor pair below; nothing else in this class reads it.
	 */
	private boolean trackNavigationTableEdits = true;
	
	public boolean isTrackNavigationTableEdits() {
		return trackNavigationTableEdits;
	}

	public void setTrackNavigationTableEdits(boolean trackNavigationTableEdits) {
		this.trackNavigationTableEdits = trackNavigationTableEdits;
	}
	
	/**
	 * @return the addFlagForSingleSelection
	 */
	public boolean isAddFlagForSingleSelection() {
		return addFlagForSingleSelection;
	}

	/**
	 * @param addFlagForSingleSelection the addFlagForSingleSelection to set
	 */
	public void setAddFlagForSingleSelection(boolean addFlagForSingleSelection) {
		this.addFlagForSingleSelection = addFlagForSingleSelection;
	}

	/**
	 * @return the addFlag
	 */
	public boolean isAddFlag() {
		return addFlag;
	}

	/**
	 * @param addFlag the addFlag to set
	 */
	public void setAddFlag(boolean addFlag) {
		this.addFlag = addFlag;
	}

	/**
	 * Cached by the first generateColumnSelectUniqueKey call; from then on every call returns it
	 * whatever the arguments.
	 */
	private String columnSelectorKey = null;
	/**
	 * ColumnSelector created by addColumnSelectorPane; null before that, which
	 * cleanUpColumnSelector tolerates.
	 */
	protected ColumnSelector menuBar;

	public ColumnSelector getMenuBar() {
		return menuBar;
	}

	/**
	 * Raw list of MenuColumnBean; getColumnPreferenceList replaces it with the reordered list, and
	 * the same-named parameter of addColumnSelectorPane does not assign it.
	 */
	protected List masterList;
	
	public List getMasterList() {
		return masterList;
	}
	
	protected Button btnColumnSelector;
	
	protected Row colSelectorRow = null;

	
	/**
	 * Does nothing when the selector was never created or is already closed.
	 */
	public void cleanUpColumnSelector()
	{
		if(null!=menuBar && menuBar.isOpen())
		{
			menuBar.close();
		}
	}
	
	/**
	 * The button is only built here and must be placed by the caller; addButton puts its command
	 * into rightButtonRow.
	 */
	protected void addColumnSelectorBtn(ActionListener mainActionProcessor) {
		btnColumnSelector = new Button();
		btnColumnSelector.setIcon(Styles.IMG_COLUMN_SELECTOR);
		btnColumnSelector.setStyleName("b-hyperlink");
		btnColumnSelector.addActionListener(mainActionProcessor);
		btnColumnSelector.setActionCommand(EVENT_COLUMN_SELECTOR_MENU);
		// Non-null text matters because addButton and addEventComponent ignore buttons whose text
		// is null.
		btnColumnSelector.setText(" ");

		btnColumnSelector.setDescription(IdeasMessages.getCommonString("table.header.column.selection.tooltip"));
		btnColumnSelector.setEnabled(true);
	}

	/**
	 * Turns a menu selection into an action event whose source is the registered button of that
	 * command, found through menuItemIdEvent and eventComponentHM.
	 */
	protected MenuBar.Command menuActionProcessor = new MenuBar.Command() {
		public void menuSelected(final MenuBar.MenuItem selectedItem) {
			String actionCommand = menuItemIdEvent.get(selectedItem.getId());
			// Confirmation is asked only outside MD2, for commands other than save and export,
			// when edits are pending and addInSameTable is off.
			if (!isRenderedInMD2()&&!actionCommand.equalsIgnoreCase("salva") && !actionCommand.equalsIgnoreCase(EVENT_CONNECTOR_EXPORT) && InspectEdit.checkEdit()&&!addInSameTable) {
				Label l = new Label(IdeasMessages.getCommonString("caution.message"));
				l.setLineWrap(true);
				MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"),
						MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {
					public void OK() {
						setClearUponAction(true);
						InspectEdit.setEdit(false);
						// The command is looked up again because OK runs later, when the dialog is
						// answered.
						String actionCommand = menuItemIdEvent.get(selectedItem.getId());
						if (defaultActionProcessor != null && (actionCommand.equalsIgnoreCase(EVENT_RICERCA) || actionCommand.equalsIgnoreCase(EVENT_ADD) || actionCommand.equalsIgnoreCase(EVENT_REMOVE))) {
							if (actionCommand.equalsIgnoreCase(EVENT_ADD)){
								setAddFlag(true);
								setAddFlagForSingleSelection(true);
							}
							// Add, remove and search go to the default processor with the
							// registered button as the source component.
							defaultActionProcessor.actionPerformed(new ActionListener.ActionEvent((Component) eventComponentHM.get(actionCommand), actionCommand));
							if (actionCommand.equalsIgnoreCase(EVENT_ADD)){
								setAddFlag(false);
							}
						}else{
							// Other commands are delivered to each listener of their own button,
							// as if the button had been clicked.
							Set<ActionListener> list = eventComponentHM.get(actionCommand).getListeners();
							for (ActionListener actionListener : list) {
								actionListener.actionPerformed(new ActionListener.ActionEvent((Component) eventComponentHM.get(actionCommand), actionCommand));
							}
						}
						InspectEdit.setEdit(false);
						close();
					}
					public void KO() {
						close();
					}
				};
				md.setWidth(300);
				md.setHeight(200);
				md.show();
			} else {
				// No prompt is needed, so the same dispatch runs at once.
				if (defaultActionProcessor != null && (actionCommand.equalsIgnoreCase(EVENT_RICERCA) || actionCommand.equalsIgnoreCase(EVENT_ADD) || actionCommand.equalsIgnoreCase(EVENT_REMOVE))) {
					if (actionCommand.equalsIgnoreCase(EVENT_ADD)){
						// For Add, edit mode is ended first unless the row is being added in the
						// same table.
						if(!addInSameTable){
							InspectEdit.setEdit(false);
						}
						setAddFlag(true);
						setAddFlagForSingleSelection(true);
					}
					defaultActionProcessor.actionPerformed(new ActionListener.ActionEvent((Component) eventComponentHM.get(actionCommand), actionCommand));
					if (actionCommand.equalsIgnoreCase(EVENT_ADD)){
						setAddFlag(false);
					}
				} else {
					Set<ActionListener> list = eventComponentHM.get(actionCommand).getListeners();
					for (ActionListener actionListener : list) {
						actionListener.actionPerformed(new ActionListener.ActionEvent((Component) eventComponentHM.get(actionCommand), actionCommand));
					}
				}
				//on export button , the edit mode should not be terminated
				if(actionCommand!=null &&!actionCommand.equals(EVENT_CONNECTOR_EXPORT)&&!addInSameTable&&!skipFalseforRemove){
					InspectEdit.setEdit(false);
				}
			}
		}

	};
	
	/**
	 * Assigned by setDefaultBottonRow; while null, every menu command is delivered to its button's
	 * own listeners.
	 */
	private ActionListener defaultActionProcessor;
	
	protected HorizontalLayout right;
	    
	private static final long serialVersionUID = -1815572393047645177L;

	/**
	 * Delegates with a null locale.
	 */
	public AbstractSearchablePane() {
		this(null);
	}

	/**
	 * @param ll
	 */
	public AbstractSearchablePane(Locale ll) {
		setLocale(ll);
		searchShortcutListener = new SearchShortcutListener("enterAction",
				ShortcutAction.KeyCode.ENTER, null);
	}
	
	/**
	 * @param buttonRowWidth
	 * @param imgBg
	 */
	public AbstractSearchablePane(int buttonRowWidth, Resource imgBg) {
		// Both arguments are ignored, and no locale is set.
		searchShortcutListener = new SearchShortcutListener("enterAction",
				ShortcutAction.KeyCode.ENTER, null);
	}

	/**
	 * Called once by initComponent; the result sits below the action row and is stretched to full
	 * size.
	 */
	protected abstract Component createSearchPane();

	protected Component searchpane = null;

	/**
	 * @see com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane#setMainScreen(com.vaadin.ui.Component)
	 */
	@Override
	public void setMainScreen(Component mainScreen) {
		// A null screen shrinks the outer split to 1 pixel instead of passing it to the
		// superclass.
		if(mainScreen == null){
			splitMain.setSplitPosition(1, Unit.PIXELS);
		}else{
			super.setMainScreen(mainScreen);
		}
	}

	
	/**
	 * Sets the main component to the panel, eventually synchronizing the hidden/visibles of the filter.
	 * @param mainScreen main screen
	 * @param e dimension related to the visibility of the filter
	 */
	public void setMainScreen(Component mainScreen, Extent e) {
		// With e wider than 5, a filter toggle button is created and origPosition becomes e plus
		// DEF_BTN_HEIGHT in e's unit; otherwise origPosition is DEF_BTN_HEIGHT. Either way the
		// filter starts hidden at 0.
		if (splitMain != null) {
			Extent ext = new Extent(DEF_BTN_HEIGHT);
			if(e != null && e.getWidth() > 5){
				ext = new Extent(e.getWidth()+DEF_BTN_HEIGHT, e.getUnit());
				btnHide = new Button();
				btnHide.setStyleName("borderless v-button-borderless");
				
				btnHide.setIcon(Styles.IMG_FILTER);
				btnHide.setActionCommand("EVENT_SHOW");
				btnHide.addActionListener(hideActionListener);
				btnHide.setToolTipText(IdeasMessages.getCommonString("button.show"));
				hideBtnRow.addComponent(btnHide);
				// Reopens the 56-pixel action row unless hideButtonRow(true) was called.
				if(!hideButtons){
					hideButtonRow(false);
				}
			}
			splitMain.setSplitPosition(0, Unit.PIXELS);
			origPosition = ext;
		}
		// A null screen keeps the split at 0; a non-null one is stored for the listener walk, then
		// passed through the one-argument overload.
		if(mainScreen == null){
			splitMain.setSplitPosition(0, Unit.PIXELS);
		}else{
			this.mainScreen = mainScreen;
			setMainScreen(mainScreen);
		}
	}

	/**
	 * Defines the policy of visibility of the pane, eventually synchronizing the hidden/visibles of the filter.
	 * @param e policy of visibility
	 */
	public void setSeparatorPosition(Extent e) {
		// A null extent leaves both the split position and origPosition unchanged.
		if(e != null)splitMain.setSplitPosition(e.getWidth(), e.getUnit());;
		// origPosition is taken only when e is given, and later shows of the filter restore to it.
		if(e != null)origPosition = e;
	}
	
	/**
	 * Adds default actions buttons and eventually the listener applied to all buttons. 
	 * 
	 * @param mainActionProcessor 
	 */
	@Override
	protected void setDefaultBottonRow(final ActionListener mainActionProcessor) {
		
		// Must be set before addButtonADD and addButtonREMOVE, which register it as their click
		// listener.
		defaultActionProcessor =  mainActionProcessor;
		
		addButtonADD();
		addButtonREMOVE();
		// The search button does not keep mainActionProcessor attached: actInvisible attaches it
		// only around each direct call, so between clicks its listener set holds only
		// actInvisible.
		buttonRicerca = new Button();
		buttonRicerca.setActionCommand(EVENT_RICERCA);
		
		// With edits pending outside MD2, the search runs only after the user confirms; otherwise
		// it runs at once.
		final ActionListener actInvisible = new ActionListener(){

			public void actionPerformed(final ActionEvent e) {
				if(InspectEdit.checkEdit()&&!isRenderedInMD2()){
					if(!popUpDisplayed) {
						Label l = new Label(IdeasMessages.getCommonString("caution.message"));
						l.setLineWrap(true);
						MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"),
								MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {
							public void OK() {
								InspectEdit.setEdit(false);
								buttonRicerca.addActionListener(mainActionProcessor);
								mainActionProcessor.actionPerformed(e);
								buttonRicerca.removeActionListener(mainActionProcessor);
								InspectEdit.setEdit(false);
								popUpDisplayed=false;
								close();
							}
							public void KO() {
								popUpDisplayed=false;
								close();
							}
						};
						md.setWidth(300);
						md.setHeight(200);
						md.show();
						popUpDisplayed=true;
					}
					else
					{
						// A second click while the dialog is open is ignored.
						return;
					}
				}
				else
				{
					buttonRicerca.addActionListener(mainActionProcessor);
					mainActionProcessor.actionPerformed(e);
					buttonRicerca.removeActionListener(mainActionProcessor);
				}
			}
		};
		
		buttonRicerca.addActionListener(actInvisible);
		buttonRicerca.setToolTipText(IdeasMessages.getCommonString("button.tooltip.ricerca"));
		buttonRicerca.setText(IdeasMessages.getCommonString("button.tooltip.ricerca"));		
		buttonRicerca.setStyleName("Icon-Button-TextOnly");
		buttonRicerca.addStyleName("security-primary-color");
		buttonRicerca.addStyleName("search-button");
		// searchRow is inherited; showFilter and openFilters later add the same button to
		// hideBtnRow, and Vaadin detaches a component from its old parent when it is added to a
		// new one.
		searchRow.addComponent(buttonRicerca);
	}

	/**
	 * Registers Add in eventComponentHM, authMod and the Actions menu, with the status and
	 * visibility listeners that keep the menu in step with the button.
	 */
	private void addButtonADD() {
		buttonAdd = new Button();
		buttonAdd.setActionCommand(EVENT_ADD);
		buttonAdd.addActionListener(defaultActionProcessor);
		buttonAdd.addStatusListener(btnStatusListener);
		buttonAdd.addVisibilityListener(btnStatusListener);
		buttonAdd.setToolTipText(IdeasMessages.getCommonString("button.tooltip.add"));
		buttonAdd.setText(IdeasMessages.getCommonString("button.tooltip.add"));
		buttonAdd.setStyleName("Icon-Button-TextOnly");
		addToActions(EVENT_ADD,IdeasMessages.getCommonString("button.tooltip.add"),null,menuActionProcessor);
		eventComponentHM.put(buttonAdd.getActionCommand(), buttonAdd);
		authMod.add(buttonAdd);
	}

	/**
	 * Unlike Add, Remove gets no visibility listener, so hiding it does not remove its menu entry.
	 */
	private void addButtonREMOVE() {
		buttonRemove = new Button();
		buttonRemove.setActionCommand(EVENT_REMOVE);
		buttonRemove.setToolTipText(IdeasMessages.getCommonString("button.tooltip.remove"));
		buttonRemove.setText(IdeasMessages.getCommonString("button.tooltip.remove"));
		buttonRemove.addActionListener(defaultActionProcessor);
		buttonRemove.addStatusListener(btnStatusListener);
		buttonRemove.setStyleName("Icon-Button-TextOnly");
		addToActions(EVENT_REMOVE,IdeasMessages.getCommonString("button.tooltip.remove"),null,menuActionProcessor);
		eventComponentHM.put(buttonRemove.getActionCommand(), buttonRemove);
		authMod.add(buttonRemove);
	}
	
	/**
	 * Records the new item under its command in authMenuItem and under its id in menuItemIdEvent;
	 * a repeated command replaces the authMenuItem entry, but the earlier item stays in the menu.
	 */
	private MenuBar.MenuItem addToActions(String event, String caption, Resource icon, MenuBar.Command command) {
		MenuBar.MenuItem ret;
		ret = actionsMenu.addItem(caption,icon,command);
		authMenuItem.put(event, ret);
		menuItemIdEvent.put(ret.getId(),event);
		return ret;
	}
	
	
	
	/**
	 * @see com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane#addButton(com.ibm.igi.toolkit.web.component.vaadin.extended.Button, boolean)
	 */
	@Override
	@Deprecated
	public void addButton(Button b, boolean modifiable) {
		// Inserts at position 0 of authMod.
		addButton(b, 0, modifiable);
	}
	
	/**
	 * @see com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane#addButton(com.ibm.igi.toolkit.web.component.vaadin.extended.Button, int, boolean)
	 */
	@Override
	public void addButton(Button b, int position, boolean modifiable) {
		// Buttons that are null or have no text are ignored.
		if (b == null || b.getText() == null) {
			return;
		}
		b.addStatusListener(btnStatusListener);
		b.addVisibilityListener(btnStatusListener);
		// Save, cancel and column-selector buttons stay visible at the bottom right, and save is
		// also styled as primary; every other button becomes a menu item.
		if (b.getActionCommand() == "salva" || b.getActionCommand() == "EVENT_SAVE" || b.getActionCommand() == "annulla" || b.getActionCommand() == EVENT_COLUMN_SELECTOR_MENU) {
			rightButtonRow.add(b);
			pos=84;
			rightButtonRow.setComponentAlignment(b, Alignment.BOTTOM_RIGHT);
			if(b.getActionCommand() == "salva" || b.getActionCommand() == "EVENT_SAVE") b.addStyleName("security-primary-color");
		}else{
			eventComponentHM.put(b.getActionCommand(), b);
			b.setStyleName("Icon-Button-TextOnly");
			// Only modifiable buttons join authMod; the menu item starts with the button's current
			// enabled state.
			if (modifiable) authMod.add(position, b);
			MenuBar.MenuItem item = addToActions(b.getActionCommand(),b.getText(),null,menuActionProcessor);
			item.setEnabled(b.isEnabled());
		}
	}
	
	/**
	 * The separator becomes a child of Actions, so getButtonCount counts it too.
	 */
	public void addMenuSeparator(){
		actionsMenu.addSeparator();
	}
	
	/**
	 * Counts every child of Actions, separators included.
	 */
	public int getButtonCount(){
		return actionsMenu.getSize();
	}
	
	/**
	 * A null position appends the button; an existing non-blank style name is kept.
	 */
	public void addEventComponent(Button b, Integer position, boolean modifiable, EventComponentType ect){
		if (b == null || b.getText() == null) {
			return;
		}
		b.addStatusListener(btnStatusListener);
		b.addVisibilityListener(btnStatusListener);
		eventComponentHM.put(b.getActionCommand(), b);
		if (b.getStyleName() == null || b.getStyleName().trim().length() == 0) b.setStyleName("Icon-Button-TextOnly");
		if (modifiable){
			if (position != null) {
				authMod.add(position, b);
			} else {
				authMod.add(b);
			}
		}
		// Placement follows the requested type; MENU_ITEM puts nothing in rightButtonRow.
		switch (ect) {
		case BUTTON:
			if (position != null) {
				rightButtonRow.addComponent(b, position);
			} else {
				rightButtonRow.addComponent(b);
			}
			break;
		case MENU_ITEM:
			addToActions(b.getActionCommand(),b.getText(),null,menuActionProcessor);
			break;
		case BOTH:
			if (position != null) {
				rightButtonRow.addComponent(b, position);
			} else {
				rightButtonRow.addComponent(b);
			}
			addToActions(b.getActionCommand(),b.getText(),null,menuActionProcessor);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Undoes every registration of the button, then updateMenu may hide the menu or collapse the
	 * row if Actions is now empty.
	 */
	public void removeButton(Button b) {
		eventComponentHM.remove(b.getActionCommand());
		authMod.remove(b);
		rightButtonRow.removeComponent(b);
		MenuBar.MenuItem mi = authMenuItem.remove(b.getActionCommand());
		actionsMenu.removeChild(mi);

		updateMenu();
	}
	
	@Deprecated
	public void removeAllButton() {
		removeAllTableButtons();
	}
	
	/**
	 * Clears authMod, rightButtonRow, authMenuItem and the Actions children; eventComponentHM and
	 * menuItemIdEvent keep their entries.
	 */
	public void removeAllTableButtons() {
		if(authMod!=null){
			authMod.clear();
		}
		if(rightButtonRow!=null){
			rightButtonRow.removeAllComponents();
		}
		if(authMenuItem!=null){
			authMenuItem.clear();
		}
		actionsMenu.removeChildren();
		updateMenu();
	}
	
	/**
	 * Only disables components; passing true re-enables none of them.
	 */
	public void setModifiableMoreButton(boolean b) {
		this.isModifiableMore = b;
		//Se isModifiableMore è false, disabilito tutti i pulsanti presenti in authModMore
		if (!isModifiableMore) {
			for (int i = 0; i < authModMore.size(); i++) {
				Component c =(Component)authModMore.get(i);
				c.setEnabled(false);
			}
		}
	}

	/**
	 * Appends any component to rightButtonRow, aligned middle-left.
	 */
	public void setRowTable(Component c) {
		rightButtonRow.add(c);
		rightButtonRow.setComponentAlignment(c, Alignment.MIDDLE_LEFT);
	}

	/**
	 * Adds to the left-hand row next to the filter toggle.
	 */
	public void updateHideButtonRow(Component c, Alignment a) {
		hideBtnRow.addComponent(c);
		hideBtnRow.setComponentAlignment(c, a);
	}

	/**
	 * Also removes the toggle btnHide and any search button currently placed there.
	 */
	public void removeFilterBtn(){
		hideBtnRow.removeAllComponents();
	}
	
	/**
	 * The bar has a single top item, "Actions"; every action becomes a child of it through
	 * addToActions.
	 */
	private MenuBar buildMenu() {
		mBarPane = new MenuBar();
		actionsMenu =  mBarPane.addItem(IdeasMessages.getCommonString("menu.actions.label"),  null);
		menuItemIdEvent.put(actionsMenu.getId(), "actions");
		mBarPane.setStyleName("Actions-Menu");
		mBarPane.addStyleName("security-primary-color");
		return mBarPane;
	}
	
	protected void addStyleToMenuBar(String stylename){
		 mBarPane.addStyleName(stylename);
	}
	
	/**
	 * Inizializza il pannello.
	 */
	protected void initComponent() {
		// Starts at 0, so the top area stays hidden until setMainScreen or setSeparatorPosition
		// opens it.
		splitMain = new VerticalSplitPanel();
		splitMain.setSplitPosition(0, Unit.PIXELS);
		splitMain.setLocked(true);
		
		hideCmdRowSplit = new VerticalSplitPanel();
		hideCmdRowSplit.setLocked(true);
		

		// Every page change calls the subclass hooks in order: load the page, report the change,
		// select the first row.
		bottomBarPaging = new NavigatorRow(Console.getActive().getLocale()){
			
			private static final long serialVersionUID = -3838205669905268037L;

			@Override
			public Paging updateNavigation(Paging paging) {
				paging = updateNavigationTable(paging);
				isPageChanged();
				selectFirstRow();
				return paging;
			}
				

		};
		// Lets the current-page field reach this pane.
		bottomBarPaging.getCurrentPageField().setSearchPane(this);

		searchpane = createSearchPane();
		searchpane.setSizeFull();
		
		HorizontalLayout rowBSplit = new HorizontalLayout();
		hideBtnRow = new Row();
		right = new HorizontalLayout();
		right.setSpacing(true);
		right.setStyleName("Menu-Panel");
		right.setHeight("100%");		
		rightButtonRow = new Row();
		rightButtonRow.setSpacing(true);
		rightButtonRow.setSizeFull();
				
		right.addComponent(rightButtonRow);
		
		menuContainer = new VerticalLayout();
		menuContainer.setMargin(false);
		MenuBar menu = buildMenu();
		menu.setWidthUndefined();

		menuContainer.addComponent(menu);
		menuContainer.setComponentAlignment(menu, Alignment.MIDDLE_RIGHT);
		
		right.addComponent(menuContainer);
		rowBSplit.addComponent(hideBtnRow);
		rowBSplit.addComponent(right);
		rowBSplit.setExpandRatio(right, 1f);
		rowBSplit.setComponentAlignment(right, Alignment.MIDDLE_RIGHT);
		
		rowBSplit.setWidth("100%");
		hideCmdRowSplit.addComponent(rowBSplit);
		// The action row is 56 pixels high with top and bottom margins, the same height
		// hideButtonRow(false) restores.
		setupActionsRowLayout(new MarginInfo(true, false, true, false), 56, Unit.PIXELS);
		
		hideCmdRowSplit.addComponent(searchpane);
		
		// layout is inherited; it fills the top of the outer split.
		splitMain.setFirstComponent(layout);
		splitMain.setSecondComponent(hideCmdRowSplit);
		
		splitMain.setSizeFull();
		// Clears earlier children so the pane holds only splitMain.
		removeAllComponents();
		addComponent(splitMain);
		
	}
	
	/**
	 * Keeps the row height and the split position equal, so the row fills exactly the top of
	 * hideCmdRowSplit.
	 */
	public void setupActionsRowLayout(MarginInfo mi, int height, Unit u) {
		HorizontalLayout rowBSplit = (HorizontalLayout)hideCmdRowSplit.getFirstComponent();
		rowBSplit.setHeight(height, u);
		rowBSplit.setMargin(mi);
		hideCmdRowSplit.setSplitPosition(height, u); 
	}

	/**
	 * The function inserts the button specified in the top of the rows of the buttons.
	 * @param b the button to be positioned at the beginning of the list of the buttons of action.
	 */
	public void prependButtonRow(Button b) {
		// Adds to hideBtnRow, which sits left of the Actions area.
		hideBtnRow.add(b);
	}

	/**
	 * Listener specializzato per condizionare l'abilitazione dei bottoni presenti nel menù, in base alla loro abilitazione.
	 */
	protected ActionListener btnStatusListener = new ActionListener() {
		
		private static final long serialVersionUID = -5396395309462308741L;
		public void actionPerformed(ActionEvent e) {
			
			// A status change refreshes the menu and sets the matching menu item's enabled state
			// to the button's.
			if (Button.STATUS_CHANGED.equals(e.getActionCommand())) {
				updateMenu();
				if (e.getComponent() instanceof Button) {
					Button b = ((Button) e.getComponent());
					enableDisableMenuItem(b.isEnabled(), b.getActionCommand());
				}
				return;
			}
			
			// A button that becomes visible is added again at position 0 as not modifiable, so it
			// does not rejoin authMod.
			if (Button.VISIBILITY_CHANGED_TRUE.equals(e.getActionCommand())) {
				addButton((Button)e.getSource(), 0, false);
				return;
			}
			
			// A button that becomes hidden is removed from every registry and from the menu.
			if (Button.VISIBILITY_CHANGED_FALSE.equals(e.getActionCommand())) {
				removeButton((Button)e.getSource());
				return;
			}
			
			
		}
	};
	

	/**
	 * Starts the navigator with null paging.
	 */
	@Deprecated
	protected void navigatorStart() {
		navigatorStart(null);
	}

	/**
	 * Enables or disables the whole paging bar.
	 */
	protected void setBottomRowEnabled(boolean enabled) {
		bottomBarPaging.setEnabled(enabled);
	}
	
	protected void navigatorStart(Paging paging) {
		bottomBarPaging.start(paging);
	}

	/**
	 * Called from the navigator with the requested page; the returned Paging is what the navigator
	 * keeps.
	 */
	protected abstract Paging updateNavigationTable(Paging paging);
	
	
	protected abstract void isPageChanged();
	
	protected abstract void selectFirstRow();

	
	
	/**
	 * Drops the Add menu item, then the button's other registrations, then tidies the separators.
	 */
	public void disabilitaAdd(){
		actionsMenu.removeChild(authMenuItem.remove(EVENT_ADD));
		if(buttonAdd!=null){
			removeButton(buttonAdd);
		}
		controlloBottoni();
	}

	public void disabilitaRemove(){
		actionsMenu.removeChild(authMenuItem.remove(EVENT_REMOVE));
		if(buttonRemove!=null){
			removeButton(buttonRemove);
		}
		controlloBottoni();
	}
	
	/**
	 * Removes the search button from the inherited detailPaneButtonRow.
	 */
	public void disabilitaRicerca(){
		if(buttonRicerca!=null){
			detailPaneButtonRow.removeComponent(buttonRicerca);
		}
		controlloBottoni();
	}
	
	
	/**
	 * Counts visible buttons and drops separators that are no longer needed: with 4 visible
	 * buttons, labelSep1 (kept only above 5) is removed, and labelSep2 (kept only above 3) stays.
	 */
	public void controlloBottoni() {
		int countButton = 0;
		Component labelSep1 = null;
		Component labelSep2 = null;
		for(int i=0; i < rightButtonRow.getComponentCount(); i++) {
			Component buttonObj = rightButtonRow.getComponent(i);
			if (buttonObj instanceof Button) {
				if (buttonObj.isVisible()) {
					countButton++;
				}
			}
			// Separators are recognised by id or by caption.
			if ("labelSep1".equals(buttonObj.getId()) || "labelSep1".equals(buttonObj.getCaption())) {
				labelSep1 = buttonObj;
			} else if ( "labelSep2".equals(buttonObj.getId()) || "labelSep2".equals(buttonObj.getCaption())) {
				labelSep2 = buttonObj;
			}
		}
		if(countButton <= 5 && labelSep1 != null) {
			rightButtonRow.removeComponent(labelSep1);
		}
		if(countButton <= 3 && labelSep2 != null) {
			rightButtonRow.removeComponent(labelSep2);
		}
		updateMenu();
	}


	/**
	 * Toggles the filter by the command currently on btnHide, which showFilter and hideFilter swap
	 * between EVENT_SHOW and EVENT_HIDE.
	 */
	protected ActionListener hideActionListener = new  ActionListener() {

		private static final long serialVersionUID = -8073608270172487335L;

		public void actionPerformed(final ActionEvent e) {
			String command = e.getActionCommand();
			// On first use, the current split position becomes the height to restore.
			if(origPosition.getWidth()==Integer.MAX_VALUE){
				origPosition = new Extent(splitMain.getSplitPosition());
			}
			if ("EVENT_HIDE".equals(command)) {
				hideFilter();
			}
			if ("EVENT_SHOW".equals(command)) {
				showFilter();
			}
		}
	};
	
	/**
	 * Shows filter panel.
	 */
	protected void showFilter() {
		// The search button moves to the front of hideBtnRow while the filter is open.
		Extent position = origPosition;
		if(buttonRicerca!=null){
			hideBtnRow.addComponentAsFirst(buttonRicerca);
			hideBtnRow.setSpacing(true);
		}
		// Opens ADDFILTERHEIGHT beyond origPosition; openFilters omits it.
		splitMain.setSplitPosition(position.getWidth()+ADDFILTERHEIGHT, position.getUnit());
		btnHide.setToolTipText(IdeasMessages.getCommonString("button.hide"));
		btnHide.setIcon(Styles.IMG_FILTER_ACTIVE);
		btnHide.setActionCommand("EVENT_HIDE");
		// Removing first keeps the shared Enter shortcut from being attached twice to a field.
		removeListeners(mainScreen);
		addChangeListeners(mainScreen);
	}

	/**
	 * Hides filter panel.
	 */
	protected void hideFilter() {
		// Hiding always goes to 0 pixels whatever unit origPosition uses.
		splitMain.setSplitPosition(0, Unit.PIXELS);
		if(buttonRicerca!=null){
			hideBtnRow.removeComponent(buttonRicerca);
			int compCount = hideBtnRow.getComponentCount();
			// Spacing is dropped when only the toggle is left.
			if(compCount == 1){
				hideBtnRow.setSpacing(false);
			}
		}
		btnHide.setIcon(Styles.IMG_FILTER);
		btnHide.setToolTipText(IdeasMessages.getCommonString("button.show"));
		btnHide.setActionCommand("EVENT_SHOW");
	}
	
	/**
	 * Visualizes the filter panel FILTER.
	 */
	public void openFilters() {
		// Same as showFilter, but it captures the current unit along with the position and opens
		// to exactly origPosition.
		if(origPosition.getWidth()==Integer.MAX_VALUE){
			origPosition = new Extent(splitMain.getSplitPosition(), splitMain.getSplitPositionUnit());
		}
		if(buttonRicerca!=null){
			hideBtnRow.addComponentAsFirst(buttonRicerca);
			hideBtnRow.setSpacing(true);
		}
		splitMain.setSplitPosition(origPosition.getWidth(), origPosition.getUnit());
		btnHide.setIcon(Styles.IMG_FILTER_ACTIVE);
		btnHide.setToolTipText(IdeasMessages.getCommonString("button.hide"));
		btnHide.setActionCommand("EVENT_HIDE");
		removeListeners(mainScreen);
		addChangeListeners(mainScreen);
	}

	/**
	 * Hide the filter panel FILTER.
	 */
	public void closeFilter() {
		// Same steps as hideFilter, for callers outside this class.
		splitMain.setSplitPosition(0, Unit.PIXELS);
		if(buttonRicerca!=null){
			hideBtnRow.removeComponent(buttonRicerca);
			int compCount = hideBtnRow.getComponentCount();
			if(compCount == 1){
				hideBtnRow.setSpacing(false);
			}
		}
		btnHide.setIcon(Styles.IMG_FILTER);
		btnHide.setToolTipText(IdeasMessages.getCommonString("button.show"));
		btnHide.setActionCommand("EVENT_SHOW");
	}
	
	/**
	 * Wraps the current lower component in a new split placed below buttonScreen; a null ext keeps
	 * the new split's default position.
	 */
	public void setButtonScreen(Component buttonScreen, Extent ext){
		if(buttonScreen == null) return;
		Component secondComponent = splitMain.getSecondComponent();
		splitMain.removeComponent(secondComponent);
		VerticalLayout cp = new VerticalLayout();
		splitMain.addComponent(cp);
		VerticalSplitPanel sp = new VerticalSplitPanel();
		if(ext!=null) sp.setSplitPosition(ext.getWidth(), ext.getUnit());
		sp.addComponent(buttonScreen);
		sp.addComponent(secondComponent);
		cp.addComponent(sp);
	}
	
	public void enableRemove(boolean enable){
		buttonRemove.setEnabled(enable);
	}
	public void enableRicerca(boolean enable){
		buttonRicerca.setEnabled(enable);
	}
	public void enableAdd(boolean enable){
		buttonAdd.setEnabled(enable);
	}
	/**
	 * Does nothing until setMainScreen has created the toggle.
	 */
	public void enableFilterButton(boolean enable){
		if(btnHide == null) return;
		btnHide.setEnabled(enable);
	}
	/**
	 * Commands with no menu item are ignored.
	 */
	public void enableDisableMenuItem(boolean enable, String actionCommand){
		MenuBar.MenuItem item=authMenuItem.get(actionCommand);
		if(item!=null){
			item.setEnabled(enable);
		}
	}

	@Override
	public void removeSearch(){
		// Removes the search button from searchRow, then tidies separators and menu.
		searchRow.removeComponent(buttonRicerca);
		controlloBottoni();
	}
	
	/**
	 * Remembers that the action row was hidden on request, so setMainScreen and updateMenu do not
	 * reopen it.
	 */
	private boolean hideButtons = false;
	@Override
	public void hideButtonRow(boolean bool) {
		hideButtons = bool;
		if(bool){
			hideCmdRowSplit.setSplitPosition(0, Unit.PIXELS);
		}else{
			hideCmdRowSplit.setSplitPosition(56, Unit.PIXELS);
		}
	}
	
	public void setDefaultButtonEnabled(boolean flag){
		buttonAdd.setEnabled(flag); 
		buttonRemove.setEnabled(flag); 
		buttonRicerca.setEnabled(flag); 
	}
	
	protected boolean removeNavigatorPending = false;
	
	/**
	 * When the search component has no footer yet, the removal is recorded as pending instead.
	 */
	public void removeNavigationRow() {
		if(searchpane instanceof NavigationTable && ((NavigationTable)searchpane).getFooterRowCount()>0) {
			((NavigationTable)searchpane).removeFooterRow(0);
			this.removeNavigatorPending = false;
		} else {
			this.removeNavigatorPending = true;
		}
	}
	
	/**
	 * With no children under Actions, the menu bar is disabled and hidden. If there is also no
	 * filter toggle, the whole action row collapses to 0 pixels until Actions has children again.
	 */
	public void updateMenu(){
		// Nothing happens if menuContainer is no longer inside right.
		int i = right.getComponentIndex(menuContainer);
		VerticalLayout vl = null;
		if(i!=-1) vl = (VerticalLayout)right.getComponent(i);
		if (vl != null) {
			// The container's first child is the menu bar that buildMenu created.
			MenuBar s = (MenuBar)vl.getComponent(0);
			if( actionsMenu.getChildren()== null ||  actionsMenu.getChildren().size() < 1){
				mBarPane.setEnabled(false);
				s.setVisible(false);
				// With no filter toggle either, the whole action row collapses to 0 pixels.
				if(btnHide==null){
					hideCmdRowSplit.setSplitPosition(0, Unit.PIXELS);						
				}
			}
			else{
				mBarPane.setEnabled(true);
				s.setVisible(true);
				// the row collapsed while Actions was empty opens again to its height
				if(!hideButtons){
					Component row = hideCmdRowSplit.getFirstComponent();
					hideCmdRowSplit.setSplitPosition(row.getHeight(), row.getHeightUnits());
				}
			}
		}
	
	}
	@Override
	public void setEnabled(boolean enabled) {
		// Also enables the menu bar, even when Actions is empty, until updateMenu runs again.
		super.setEnabled(enabled);
		mBarPane.setEnabled(enabled);
	}
	
	/**
	 * The filter height that show and open restore, button height included.
	 */
	public Extent getMainScreenHeight(){
		return origPosition;
	}

	public void setMainScreenHeight(Extent height){
		// Adds the button height: a height of 150 pixels is stored as 150 plus DEF_BTN_HEIGHT
		// pixels.
		this.origPosition = new Extent(height.getWidth() + DEF_BTN_HEIGHT, height.getUnit());
	}

	public void setMainScreenHeightWOButtons(Extent height){
		// Stores the height as given, without the button height.
		this.origPosition = new Extent(height.getWidth(), height.getUnit());
	}
	
	/**
	 * Hides the whole menu area; updateMenu still changes only the bar inside it.
	 */
	public void hideActionMenu(){
		menuContainer.setVisible(false);
	}

	/**
	 * @return the hideCmdRowSplit
	 */
	public VerticalSplitPanel getHideCmdRowSplit() {
		return hideCmdRowSplit;
	}
	
	/**
	 * Turns user input into a LIKE-style pattern. Null or empty input is returned unchanged; input
	 * without '*' only gets a trailing '%', so "abc" becomes "abc%" and "abc%" stays as it is.
	 */
	public String normalizedString(String str){
		String star = "*";
		char replacementChar = '%';
		char escape = '\\';
		if(!"".equals(str) && str!=null){
			if(!str.contains(star)){
				if(str.charAt(str.length()-1)!=replacementChar){
					return str + replacementChar + "";
				} else {
					return str;
				}
			}
			

			
			StringBuilder stringBuilder = new StringBuilder(str);
			int location = stringBuilder.indexOf(star);
			while(location >= 0){
				// An escaped star stays literal: its backslash is dropped and the index moves back
				// so the search resumes after the star. For example, "a*b\*c" becomes "a%b*c%".
				if(location != 0 && (stringBuilder.charAt(location-1))==(escape)){
					stringBuilder.deleteCharAt(location-1);
					location--;
				} else {
					stringBuilder.setCharAt(location, replacementChar);
				}
				location = stringBuilder.indexOf(star, location+1);
			}
			
			
			// The trailing '%' is not doubled: "a*" becomes "a%".
			if(stringBuilder.charAt(stringBuilder.length()-1)!=replacementChar){
				stringBuilder.append(replacementChar);
			}
			
			return stringBuilder.toString();
		}
			return str;
	}
	
	/**
	 * Closes the parent dialog, asking for confirmation first when edits are pending; declining
	 * leaves the parent open.
	 */
	public void implementationKO(final MD2 parentMD2){
		if(InspectEdit.checkEdit()) {
			Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
			msg.setLineWrap(true);
			MD2 mdPopup = new MD2(IdeasMessages.getCommonString("caution.title"),
					MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {
				public void OK() {
					InspectEdit.setEdit(false);
					close();
					parentMD2.close();
				}
				public void KO() {
					close();
				}
			};
			mdPopup.setWidth(300);
			mdPopup.setHeight(200);
			mdPopup.show();
		}
		else {
			parentMD2.close();
		}
	}
	
	/**
	 * Returns only the direct children of a Grid, Row or Column as an array; callers recurse into
	 * nested containers themselves. Other component types give null.
	 */
	private Component[] getComponentsForSearch(Component component){
		if(component instanceof Grid){
			Component []  gridComponent = new Component[((Grid)component).getComponentCount()];
			int i = 0;
			for(Iterator<Component> iter = ((Grid)component).iterator();iter.hasNext();) {
				gridComponent[i++] = iter.next();
			}
			return gridComponent;
			
		}else if(component instanceof Row){
			Component []  rowComponent = new Component[((Row)component).getComponentCount()];
			int i = 0;
			for(Iterator<Component> iter = ((Row)component).iterator();iter.hasNext();) {
				rowComponent[i++] = iter.next();
			}
			return rowComponent;
		}else if(component instanceof Column){
			Component []  colComponent = new Component[((Column)component).getComponentCount()];
			int i = 0;
			for(Iterator<Component> iter = ((Column)component).iterator();iter.hasNext();) {
				colComponent[i++] = iter.next();
			}
			return colComponent;
		}
		return null;
		
	}
	/**
	 * Marks each search field with the "Search" property, links it to this pane or the search
	 * button, and adds the Enter shortcut, recursing into nested containers.
	 */
	private void assignMapValues(final Component c) {
		for(Component component : getComponentsForSearch(c)){
			if (component instanceof TextField) {
				(((TextField)component)).set("Search", "true");
				((TextField) component).setSearchPane(this);
				((TextField) component).addShortcutListener(searchShortcutListener);
			} else if (component instanceof CheckBox) { 
				((CheckBox)component).set("Search", "true");
				((CheckBox)component).setSearch(getButtonRicerca());
				((CheckBox)component).addShortcutListener(searchShortcutListener);
			} else if (component instanceof SelectField) {
				((SelectField)component).set("Search", "true");
				((SelectField)component).setSearch(getButtonRicerca());
				((SelectField)component).addShortcutListener(searchShortcutListener);
			} else if (component instanceof Row) {
				assignMapValues((Row)component);
			} else if (component instanceof Grid) {
				assignMapValues((Grid)component);
			}else if(component instanceof Column){
				assignMapValues((Column)component);
			}
		}
	}
	
	public Button getButtonRicerca() {
		return buttonRicerca;
	}
	
	
	public Button getButtonHide() {
		return this.btnHide;
	}
	
	public NavigatorRow getBottomBarPaging() {
		return bottomBarPaging;
	}

	/**
	 * Removes only the shared Enter shortcut, recursing through nested Grid, Row and Column
	 * containers.
	 */
	public void removeListeners(final Component component){
		for (Component c :getComponentsForSearch(component)){
			if (c instanceof TextField) {
				((TextField)c).removeShortcutListener(searchShortcutListener);
			} else if (c instanceof CheckBox) { 
				((CheckBox)c).removeShortcutListener(searchShortcutListener);
			} else if (c instanceof SelectField) {
				((SelectField)c).removeShortcutListener(searchShortcutListener);
			} else if (c instanceof Row) {
				removeListeners((Row)c);
			} else if (c instanceof Grid) {
				removeListeners((Grid)c);
			}else if(c instanceof Column){
				removeListeners((Column)c);
			}
 		}
	}
	
	/**
	 * Adds, to each field, a value-change listener that attaches the shortcut on the first change
	 * (guarded by isListenerAssigned) and a blur listener that detaches it and clears the flag.
	 */
	public void addChangeListeners(final Component component) {
		for (Component c : getComponentsForSearch(component)){
			if (c instanceof TextField) {
				((TextField) c).addValueChangeListener((HasValue.ValueChangeListener & Serializable)event -> {
					if (!isListenerAssigned) {
						((TextField) c).set("Search", "true");
						((TextField) c).setSearchPane(AbstractSearchablePane.this);
						( (TextField) c).addShortcutListener(searchShortcutListener);
						isListenerAssigned = true;
					}
				});
				((TextField)c).addBlurListener(new FieldEvents.BlurListener() {
					public void blur(final FieldEvents.BlurEvent event) {
						((TextField)c).removeShortcutListener(searchShortcutListener);
						isListenerAssigned = false;
					}
				});
			} else if (c instanceof CheckBox) { 
				((CheckBox)c).addValueChangeListener((HasValue.ValueChangeListener & Serializable)event -> {
					if (!isListenerAssigned) {
						((CheckBox)c).set("Search", "true");
						((CheckBox) c).setSearch(getButtonRicerca());
						( (CheckBox) c).addShortcutListener(searchShortcutListener);
						isListenerAssigned = true;
					}
				});
				((CheckBox)c).addBlurListener(new FieldEvents.BlurListener() {
					public void blur(final FieldEvents.BlurEvent event) {
						((CheckBox)c).removeShortcutListener(searchShortcutListener);
						isListenerAssigned = false;
					}
				});
			} else if (c instanceof SelectField) {
				((SelectField)c).getComboBox().addValueChangeListener((HasValue.ValueChangeListener & Serializable)event -> {
					if (!isListenerAssigned) {
						((SelectField)c).set(
								"Search", 
								"true");
						((SelectField)c).setSearch(getButtonRicerca());
						((SelectField)c).getComboBox().addShortcutListener(searchShortcutListener);
						isListenerAssigned = true;
					}
				});
				((SelectField)c).getComboBox().addBlurListener(new FieldEvents.BlurListener() {
					public void blur(final FieldEvents.BlurEvent event) {
						((SelectField)c).removeShortcutListener(searchShortcutListener);
						isListenerAssigned = false;
					}
				});
			} else if (c instanceof Grid) {
				addChangeListeners((Grid)c);
			} else if (c instanceof Row) {
				addChangeListeners((Row)c);
			} else if(c instanceof Column){
				addChangeListeners((Column)c);
			}
		}		
	}

	public boolean isClearUponAction() {
		return clearUponAction;
	}

	public void setClearUponAction(boolean clearUponAction) {
		this.clearUponAction = clearUponAction;
	}

	/**
	 * @return the addInSameTable
	 */
	public boolean isAddInSameTable() {
		return addInSameTable;
	}

	/**
	 * @param addInSameTable the addInSameTable to set
	 */
	public void setAddInSameTable(boolean addInSameTable) {
		this.addInSameTable = addInSameTable;
	}

	public boolean isSkipFalseforRemove() {
		return skipFalseforRemove;
	}

	public void setSkipFalseforRemove(boolean skipFalseforRemove) {
		this.skipFalseforRemove = skipFalseforRemove;
	}
	
	/**
	 * Builds the selector from the given list; tabModel is not read here.
	 */
	protected void addColumnSelectorPane(IdeasTableModel<AbstractBean> tabModel,List<MenuColumnBean> masterList,ActionListener mainActionProcessor)
	{
		menuBar = new ColumnSelector(masterList,mainActionProcessor);
		menuBar.setTable(masterList);
	}
	

	/**
	 * Saves the user preferences for the selected columns in customization panel
	 * If the preference is present against the key , it is updated with new values
	 * otherwise new entry is added in preference table 
	 * 
	 * @param jsonArr : ordered list of user selected columns
	 * @throws Exception
	 */
	
	protected void saveUserPreferences(String key,JSONArray jsonArr) throws Exception
	{
		try
		{
			// The preference store is looked up by name on each call, and the user comes from the
			// current auth token.
			IPreferences remote = (IPreferences)InterfaceFactory.getInterface("profilemanager.UserPreferenceEJB");
			String token = Console.getApp().getAuth().getToken();
			ReadToken readToken = new ReadToken(token, true, this.logger);
			PreferenceBean preferenceBean = new PreferenceBean();
			String userId = readToken.getSecEntityValue("User");
			// A missing user id is raised as BackendException, which the catch logs and rethrows.
			if(userId==null || userId.equals("")){
				logger.fatal("Error while retrieving User Preferences");
				throw new BackendException("Error while retrieving User Preferences");			
			}
			preferenceBean.setUserid(userId);
			preferenceBean.setPid(key);
			JSONObject storedJsonObj = new JSONObject();
			// Stored shape is a JSON object with the ordered names under "columnPreferences", the
			// key getPreferenceFromDB reads back.
			storedJsonObj.put("columnPreferences", jsonArr);
			preferenceBean.setPreferences(storedJsonObj.serialize(true));
			
			remote.insert(preferenceBean, null, token, Console.getApp().getAuth().getWorkingRealm());
		}
		catch (Exception ex)
		{
			logger.error("Error in saving preference against key: " + key);
			ex.printStackTrace();
			logger.fatal("Error while setting preferences",ex);
			throw ex;
		}
	}
	
	/**
	 * Deletes the user preferences 
	 * @throws Exception 
	 */
	public void removePreferences() throws Exception
	{
		try
		{
			IPreferences remote = (IPreferences)InterfaceFactory.getInterface("profilemanager.UserPreferenceEJB");
			String token = Console.getApp().getAuth().getToken();
			ReadToken readToken = new ReadToken(token, true, this.logger);
			PreferenceBean preferenceBean = new PreferenceBean();
			String userId = readToken.getSecEntityValue("User");
			if(userId==null || userId.equals("")){
				logger.fatal("Error while retrieving User Preferences");
				throw new BackendException("Error while retrieving User Preferences");			
			}
			preferenceBean.setUserid(userId);
			preferenceBean.setPid(getGeneratedColumnSelectKey());
			remote.delete(preferenceBean, null, token, Console.getApp().getAuth().getWorkingRealm());
		}
		
		catch (Exception ex)
		{
				logger.fatal("Error while deleting preference against key: " + getGeneratedColumnSelectKey());
				logger.fatal(" Exception in deletion in preferences",ex);
				throw ex;
			
		}
	}
	
	/**
	 * Fetches user preferences for customized list of columns as List <String>
	 * @return
	 */
	
	private List<String> getPreferenceFromDB(String key)
	{

			PreferenceBean bean = null;
			try
			{
				IPreferences remote = (IPreferences)InterfaceFactory.getInterface("profilemanager.UserPreferenceEJB");
				String token = Console.getApp().getAuth().getToken();
				ReadToken readToken = new ReadToken(token, true, this.logger);
				String userId = readToken.getSecEntityValue("User");
				if(userId==null || userId.equals("")){
					logger.fatal("Error while retrieving User Preferences");
					throw new BackendException("Error while retrieving User Preferences");			
				}
				PreferenceBean preferenceBean = new PreferenceBean();
				preferenceBean.setUserid(userId);
				preferenceBean.setPid(key);	
				bean = remote.find(preferenceBean, null, token, Console.getApp().getAuth().getWorkingRealm());

				if(bean==null) return null;
				String jsonStr = bean.getPreferences();
				if(jsonStr==null) return null;
				JSONArray array = null;
				if(jsonStr!=null){
					JSONObject storedJsonObj = JSONObject.parse(jsonStr);
					JSONArray jsonObjArr = (JSONArray) storedJsonObj.get("columnPreferences");
					array = jsonObjArr;
				}
				// The cast relies on JSONArray being a List; its elements are the saved column
				// names.
				return (List<String>)array;
			}
			catch (Exception ex)
			{
				logger.error("Error during fetching preference against key: " + key);
				ex.printStackTrace();
				logger.fatal("Error while retrieving preferences", ex);
				return null;
			}
	}
	
	/**
	 * Saved columns come first in saved order and selected, followed by the rest of masterList in
	 * master order and deselected. For example, master [A,B,C,D] with saved [C,A] gives [C,A,B,D]
	 * with C and A selected; with nothing saved, null is returned and masterList is left as it
	 * was.
	 */
	protected List getColumnPreferenceList(String columnSelectorKey)
	{
		List<MenuColumnBean> userPrefListfinal = null;
		List<String> userPrefStringList = getPreferenceFromDB(columnSelectorKey);
		if(userPrefStringList!=null)
		{	
			Map columnsMap = listToMap(masterList);
			userPrefListfinal = new ArrayList();
			for(Iterator iterator = userPrefStringList.iterator();iterator.hasNext();){
				String colNameStr = (String)iterator.next();
				MenuColumnBean masterColmn = (MenuColumnBean)columnsMap.get(colNameStr);
				// A saved name absent from masterList is skipped here. The second loop also skips
				// any saved name, so such a column drops out of the result.
				if(null!=masterColmn)			
				{
					userPrefListfinal.add(masterColmn);
					masterColmn.setSelected(true);
				}
			}
			for(Iterator iterator1 = masterList.iterator();iterator1.hasNext();){
				MenuColumnBean unSelectedcolmns = (MenuColumnBean)iterator1.next();
				String columnName = unSelectedcolmns.getName();
				if(userPrefStringList.contains(columnName)){
					continue;
				}
				else{
					userPrefListfinal.add(unSelectedcolmns);						
					unSelectedcolmns.setSelected(false);
				}
			}
			masterList = userPrefListfinal;
		}
		return userPrefListfinal;
	}
	
	/**
	 * Indexes beans by name; a repeated name keeps the last bean, and a null list gives a null
	 * map.
	 */
	private Map listToMap(List userPrefList)
	{
		Map hashMap = null;
		if(userPrefList!=null)
		{
			hashMap = new HashMap ();
			for(Iterator iterator = userPrefList.iterator();iterator.hasNext();){
				MenuColumnBean menuBean = (MenuColumnBean)iterator.next();
				hashMap.put(menuBean.getName(), menuBean);
			}
		}
		return hashMap;
		
	}
	
	
	/**
	 * Generates a unique column selector DB key 
	 * @param type : Command line parameter 
	 * @param module : Sub-module currently logged in
	 * @param entityType : Type when agreement / entitlelement [ user group , resource group ...] / user-resource
	 * @param map : entity specific map
	 * @return
	 */
	 public String generateColumnSelectUniqueKey(String type,String module , String entityType, Map map){
			if(columnSelectorKey!=null){
				return columnSelectorKey;
			}
					
			if(type==null){
				type=TYPE_VALUE_TABLE;
			}
			if(module==null){
				module=MODULE_VALUE_AC;
			}
			
			columnSelectorKey = type + "_" + module + "_" + entityType;
			if(map!=null && (String)map.get(this.COLSEL_ID_KEY)!=null && !((String)map.get(this.COLSEL_ID_KEY)).equals("")){
				columnSelectorKey = columnSelectorKey + "_" + (String)map.get(this.COLSEL_ID_KEY);
				return columnSelectorKey;
			}
			else{
				return columnSelectorKey;
			}		
			
		}
	 
	 /**
	  * Throws a plain Exception until a key has been generated.
	  */
	 public String getGeneratedColumnSelectKey() throws Exception
	 {
		 if(columnSelectorKey!=null){
				return columnSelectorKey;
			}
		 throw new Exception("Column selector DBKey is null");
	 }
	
	/**
	 * Spaces become underscores and "###" is prefixed: "Approve User" becomes "###Approve_User". A
	 * null input gives an empty map, so the key gets no ID suffix.
	 */
	protected Map getProcActivityKeyforPref(String processActivityString)
	{
		Map map = new HashMap();
		if(processActivityString!=null)
		{
			processActivityString = processActivityString.replaceAll(" ", "_");
			processActivityString = "###" + processActivityString;
			map.put(COLSEL_ID_KEY, processActivityString);
		}
		return map;
	}
	
}
