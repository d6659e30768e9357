/*
 * A search pane for timers, with a filter grid above a table of TimerBean rows whose state column
 * shows an icon. The filter grid holds a name field plus family and scheduler selects. searchBean
 * holds the filter criteria and is shared by search(Map), init, the main listener and refresh. The
 * "ricerca" command rebuilds searchBean from the widgets, and refresh writes it back into them
 * before passing it to start. Other commands go to ctrl as named actions, and permission checks at
 * construction decide which buttons appear and whether search, add and remove are enabled.
 */
package com.ibm.igi.scheduler.console.component.timer;

import com.norterix.scheduler.common.frontendbean.FamilyBean;
import com.norterix.scheduler.common.frontendbean.SchedulerBean;
import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.navigator.SearchableComponent;
import com.ibm.igi.scheduler.console.model.MdFamily;
import com.ibm.igi.scheduler.console.model.MdScheduler;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("serial")
public class TimerTablePane extends DefaultPMPaneTable<TimerBean> implements SearchableComponent {

	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1608203551477769148L;

	/**
	 * Action commands for the extra buttons, matched in mainActionListner; the setters below also
	 * pass them to enableDisableMenuItem so the matching menu entries follow the buttons.
	 */
	private static final String EVENT_START="EVENT_START";
	private static final String EVENT_STOP="EVENT_STOP";
	private static final String EVENT_SHORTCUT="EVENT_SHORTCUT";
	
	private Button	buttonStart;
	private Button	buttonStop;
	private Button	buttonShortcut;
	
	private Grid 		layoutGrid;
	private TextField  	fieldName;
	private SelectField	selectFamily;
	/**
	 * Maps each family name shown in selectFamily to its id; filled by getFamilyModel and read by
	 * the "ricerca" branch to set the family id on searchBean; a duplicate name keeps the id put
	 * last.
	 */
	private HashMap<String, Long> hashFamily;
	private SelectField	selectScheduler;
	/**
	 * Scheduler name-to-id map for selectScheduler, filled by getSchedulerModel and used like
	 * hashFamily.
	 */
	private HashMap<String, Long> hashScheduler;

	/**
	 * Current filter criteria: replaced whole on "ricerca" and by init, changed field by field by
	 * search, and read by refresh.
	 */
	private TimerBean searchBean = new TimerBean();
	
	private Ctrl ctrl;
	
	public TimerTablePane(IModel model, Ctrl aCtrl) {
		super(model);
		this.ctrl=aCtrl;
		
		// mainActionListner is a field initializer, so it already exists once super(model) returns
		// and can be attached to the buttons here.
		initButtons();
		setBottonRow(mainActionListner, 50, true);
		try {
			// Search stays enabled only if the user holds at least one of the find, modify or
			// execute timer rights; if the check throws, search is disabled and the error logged.
			if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/FIND_TIMER")
					&&!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER")
					&&!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER"))
			{
				enableRicerca(false);
			}
		} catch (Exception e) {
			enableRicerca(false);
			logger.error(e.getMessage(), e);
		}
		try {
			// Add and remove need the modify or execute right; a failing check disables both.
			if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER")
					&&!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER"))
			{
				enableAdd(false);
				enableRemove(false);
			}
		} catch (Exception e) {
			enableAdd(false);
			enableRemove(false);
			logger.error(e.getMessage(), e);
		}
		// createMainScreen must run before layoutGrid is read; with three labels and three fields
		// the grid has six components, giving an Extent of 6*18 = 108.
		setMainScreen(createMainScreen(),new Extent(layoutGrid.getComponentCount()*18));
		
		List<String> colTable = new ArrayList<String>();
		colTable.add("state");
		colTable.add("name");
		colTable.add("family_name");
		colTable.add("scheduler_name");
		setTable(new IdeasTableModel(colTable), new BasicTableCellRenderer() {
			
			private static final long serialVersionUID = 26864834930945975L;

			// Only the state column is rendered as HTML, so the image markup built in
			// getColumnValue is shown as an icon rather than as text.
			public HashMap<String, Renderer> craftedValueColumnsRender() {
				HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
				craftedColumns.put("STATE", new HtmlRenderer());
				return craftedColumns;
			}
			@Override
			protected Object getColumnValue(AbstractBean currentBean,String columnName) {
				// The state attribute must be a non-null Long: 0 maps to IMG_DELETE, 1 to
				// IMG_DEFAULT, 2 to IMG_EXCLAMATION_MARK, and any other value leaves imagePath
				// null; the tooltip key is "timer.state." plus the value, so state 2 reads
				// "timer.state.2".
				if (columnName.equalsIgnoreCase("state")) {
					String imagePath = null;
					String tooltip = "";
					Long status=(Long)currentBean.getAttribute("state");
					if (status.equals(0l)){
						imagePath = "/VAADIN/themes/igi/"+Styles.IMG_DELETE;
					}else if (status.equals(1l)){
						imagePath = "/VAADIN/themes/igi/"+Styles.IMG_DEFAULT;
					}else if (status.equals(2l)){
						imagePath = "/VAADIN/themes/igi/"+Styles.IMG_EXCLAMATION_MARK;
					}
					tooltip=Messages.getString("timer.state."+status);
					return getMarkup(imagePath, null, "", tooltip);
				} else {
					return super.getColumnValue(currentBean, columnName);
				}
			}
		},null);
		
		setSuffisso("timer.");
	}

	/**
	 * All three buttons are always created with the shared listener, so the setters below work
	 * even for a button never added; Shortcut is added for any of the three timer rights, Start
	 * and Stop only for the execute right.
	 */
	private void initButtons() {
		
		buttonShortcut = new Button();
		buttonShortcut.setText(Messages.getString("timer.search.button.shortcut"));
		buttonShortcut.setToolTipText(Messages.getString("timer.search.button.shortcut.tooltip"));
		buttonShortcut.setStyleName("Icon-Button-TextOnly");
		buttonShortcut.setActionCommand(EVENT_SHORTCUT);
		buttonShortcut.addActionListener(mainActionListner);
	    
		buttonStart = new Button();
		buttonStart.setText(Messages.getString("timer.search.button.start"));
		buttonStart.setToolTipText(Messages.getString("timer.search.button.start.tooltip"));
		buttonStart.setStyleName("Icon-Button-TextOnly");
		buttonStart.setActionCommand(EVENT_START);
		buttonStart.addActionListener(mainActionListner);
	    
		buttonStop = new Button();
		buttonStop.setText(Messages.getString("timer.search.button.stop"));
		buttonStop.setToolTipText(Messages.getString("timer.search.button.stop.tooltip"));
		buttonStop.setStyleName("Icon-Button-TextOnly");
		buttonStop.setActionCommand(EVENT_STOP);
		buttonStop.addActionListener(mainActionListner);
		
		try {
			if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/FIND_TIMER")
					||Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER")
					||Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER"))
			{
				addButton(buttonShortcut,true);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		try {
			if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER"))
			{
				addButton(buttonStart,true);
				addButton(buttonStop,true);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Enabling also toggles the menu item under the same command; the visibility setters below
	 * change only the button.
	 */
	public void setStartEnabled(boolean enabled){
		buttonStart.setEnabled(enabled);
		enableDisableMenuItem(enabled,EVENT_START);
	}
	
	public void setStopEnabled(boolean enabled){
		buttonStop.setEnabled(enabled);
		enableDisableMenuItem(enabled,EVENT_STOP);
	}
	
	public void setShortcutEnabled(boolean enabled){
		buttonShortcut.setEnabled(enabled);
		enableDisableMenuItem(enabled,EVENT_SHORTCUT);
	}
	
	public void setStartVisible(boolean visible){
		buttonStart.setVisible(visible);
	}
	
	public void setStopVisible(boolean visible){
		buttonStop.setVisible(visible);
	}
	
	public void setShortcutVisible(boolean visible){
		buttonShortcut.setVisible(visible);
	}
	
	/**
	 * Applies only the keys present and leaves other criteria as they were; family and scheduler
	 * set names but not ids, unlike the "ricerca" branch; the keys match getFilterParameter.
	 */
	public void search(Map<String,String> filter)
	{
		if (filter.containsKey("name"))
		{
			String name=filter.get("name");
			fieldName.setText(name);
			searchBean.setName(name);
		}
		if (filter.containsKey("family"))
		{
			String family=filter.get("family");
			selectFamily.setSelectedItem(family);
			searchBean.setFamily_name(family);
		}
		if (filter.containsKey("scheduler"))
		{	
			String scheduler=filter.get("scheduler");
			selectScheduler.setSelectedItem(scheduler);
			searchBean.setScheduler_name(scheduler);
		}
		showFilter();
		refresh();
	}
	
	public Set<String> getFilterParameter()
	{
		// Builds a new set on each call through an instance initializer of an anonymous HashSet
		// subclass.
		return new HashSet<String>() {{
		    add("name");
		    add("family");
		    add("scheduler");
		}};
	}

	// =============================================================================
	// Listener principale: ricerca, aggiunta, cancellazione, start/stop e shortcut
	// =============================================================================
	private final ActionListener mainActionListner = new ActionListener(){

		private static final long serialVersionUID = -5228352468634345578L;

		// Both select fields also carry the "ricerca" command, so changing a family or scheduler
		// selection reruns the search.
		public void actionPerformed(ActionEvent actionEvent) {
			String command = actionEvent.getActionCommand();
		
			if (command.equals("ricerca")){
				// A fresh bean drops any criterion the user has cleared; empty text or an empty
				// selection leaves that criterion null.
				searchBean=new TimerBean();
				
				if (fieldName != null )
					if (fieldName.getText() != null && !"".equals(fieldName.getText()))
						searchBean.setName(normalizedString(fieldName.getText()));
				
				if (selectFamily != null )
					if (selectFamily.getSelectedItem() != null && !"".equals(selectFamily.getSelectedItem())) {
						// The id comes from hashFamily by the selected name, so a name that is not
						// a key yields a null id.
						searchBean.setFamilyId(hashFamily.get(selectFamily.getSelectedItem()));
						searchBean.setFamily_name((String)selectFamily.getSelectedItem());
					}
				
				if (selectScheduler != null )
					if (selectScheduler.getSelectedItem() != null && !"".equals(selectScheduler.getSelectedItem())) {
						searchBean.setScheduler_id(hashScheduler.get(selectScheduler.getSelectedItem()));
						searchBean.setScheduler_name((String)selectScheduler.getSelectedItem());
					}
				
				refresh();
			} else if (command.equals("aggiungi")){
				// Add, remove, start and stop only forward a named action to ctrl, which does the
				// work.
				ctrl.execute("timerTablePane_Add");
			} else if (command.equals("cancella")){
				ctrl.execute("timerTablePane_Remove");
			} else if (command.equals(EVENT_START)){
				ctrl.execute("timerTablePane_Start");
			} else if (command.equals(EVENT_STOP)){
				ctrl.execute("timerTablePane_Stop");
			} else if (command.equals(EVENT_SHORTCUT)){
				// The shortcut action gets a two-element list: the selected bean, null if none is
				// selected, then Boolean true.
				ArrayList<Object> params=new ArrayList<Object>();
				params.add(getSelectedBean());
				params.add(new Boolean(true));
				ctrl.execute("shortcutTimer",params);
			}			
		}			
	};

	private Component createMainScreen() {
		// Items are added in label-then-field order, so each row pairs a label with its input;
		// expand ratios 1 and 5 give the label column a sixth of the width.
		layoutGrid = new Grid(2,3);
		layoutGrid.setStyleName("Default.LayoutGrid");
		layoutGrid.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		layoutGrid.setColumnExpandRatio(0, 1f);
		layoutGrid.setColumnExpandRatio(1, 5f);

		Label name = new Label(Messages.getString("timer.name"));
		name.addStyleName("display-label-bold");
		layoutGrid.add(name);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(100f,Sizeable.Unit.PERCENTAGE);
		layoutGrid.add(fieldName);

		Label family = new Label(Messages.getString("timer.family"));
		family.addStyleName("display-label-bold");
		layoutGrid.add(family);
		selectFamily = new SelectField(getFamilyModel());
		selectFamily.setStyleName("Default.SelectField");
		selectFamily.setWidth(100f,Sizeable.Unit.PERCENTAGE);
		selectFamily.setActionCommand("ricerca");
		selectFamily.setTextInputAllowed(false);
		selectFamily.setNullSelectionAllowed(true);
		layoutGrid.add(selectFamily);

		Label scheduler = new Label(Messages.getString("timer.scheduler"));
		scheduler.addStyleName("display-label-bold");
		layoutGrid.add(scheduler);
		selectScheduler = new SelectField(getSchedulerModel());
		selectScheduler.setStyleName("Default.SelectField");
		selectScheduler.setWidth(100f,Sizeable.Unit.PERCENTAGE);
		selectScheduler.setActionCommand("ricerca");
		selectScheduler.setTextInputAllowed(false);
		selectScheduler.setNullSelectionAllowed(true);
		layoutGrid.add(selectScheduler);

		return layoutGrid;
	}
	
	private DefaultListModel getFamilyModel(){
		// Reset first so a reload drops stale names.
		hashFamily=new HashMap<String, Long>();

		MdFamily mdFamily=new MdFamily();
		BeanList<FamilyBean> fCompletelist = null;
		try {
			// Loads all families; on ExceptionConsole a dialog is shown and a single empty item is
			// returned, leaving hashFamily empty.
			fCompletelist=mdFamily.find(null, null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return new DefaultListModel(new String[]{""});
		}
		// Names keep the order of the list returned by find.
		String[] families=new String[fCompletelist.size()];
		for (int i=0; i<fCompletelist.size(); i++) {
			hashFamily.put(fCompletelist.get(i).getName(),fCompletelist.get(i).getId());
			families[i]=fCompletelist.get(i).getName();
		}
		return new DefaultListModel(families);
	}
	
	private DefaultListModel getSchedulerModel(){
		// Same pattern as getFamilyModel: reset the map, load all schedulers, and fall back to a
		// single empty item after showing the error.
		hashScheduler=new HashMap<String, Long>();

		MdScheduler mdScheduler=new MdScheduler();
		BeanList<SchedulerBean> sCompletelist = null;
		try {
			sCompletelist=mdScheduler.find(null, null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return new DefaultListModel(new String[]{""});
		}
		String[] schedulers=new String[sCompletelist.size()];
		for (int i=0; i<sCompletelist.size(); i++) {
			hashScheduler.put(sCompletelist.get(i).getName(),sCompletelist.get(i).getId());
			schedulers[i]=sCompletelist.get(i).getName();
		}
		return new DefaultListModel(schedulers);
	}

	public void init(AbstractBean ab) {
		// A bean that is not a TimerBean throws ClassCastException; the widgets change only on the
		// next refresh.
		this.searchBean = (TimerBean) ab;
	}

	/**
	 * Pushes searchBean into the widgets, reloads the table through start, then recomputes Start
	 * and Stop; fieldName is not null-checked, so createMainScreen must have run.
	 */
	public void refresh(){
		String appo="";
		
		if (searchBean.getName() != null) {
			appo = searchBean.getName();
		} else {
			appo = "";
		}
		fieldName.setText(appo);
		
		if (selectFamily != null) {
			if (searchBean.getFamily_name() != null) {
				appo = searchBean.getFamily_name();
			} else {
				appo = "";
			}
			selectFamily.setSelectedItem(appo);
			// A name absent from the list leaves no selection: for example, family "Nightly" not
			// among the items gives null, so index 0 is selected and family_name is cleared before
			// start runs.
			if (selectFamily.getSelectedItem()==null) {
				selectFamily.setSelectedIndex(0);
				searchBean.setFamily_name(null);
			}
		}
		 
		if (selectScheduler != null) {
			if (searchBean.getScheduler_name() != null) {
				appo = searchBean.getScheduler_name();
			} else {
				appo = "";
			}
			selectScheduler.setSelectedItem(appo);
			if (selectScheduler.getSelectedItem()==null) {
				selectScheduler.setSelectedIndex(0);
				searchBean.setScheduler_name(null);
			}
		}
		
		start(searchBean);
		buttonActionControl();
	}

	/**
	 * Buttons are recomputed before ctrl handles the search action.
	 */
	public void isPageChanged() {
		buttonActionControl();

		ctrl.execute("timerTablePane_Search");
	}

	/**
	 * Select and deselect forward the same action after updating the buttons; the removed set is
	 * not used here.
	 */
	public void navigator_Select() {
		
		buttonActionControl();
		
		ctrl.execute("timerTablePane_Select");
	}
	
	public void navigator_Deselect(Set<TimerBean> removed) {
		buttonActionControl();
		
		ctrl.execute("timerTablePane_Select");
	}
	
	/**
	 * A selected state of 0 enables only Start, any other state (such as 1 or 2) enables only
	 * Stop, and no selection disables both; menu items are not touched here, and a null state
	 * would throw on intValue.
	 */
	public void buttonActionControl(){
		if (getSelectedBean() != null){
			
			if (((TimerBean)getSelectedBean()).getState().intValue() == 0){
				buttonStart.setEnabled(true);
				buttonStop.setEnabled(false);
			}else {
				buttonStart.setEnabled(false);
				buttonStop.setEnabled(true);
			}			
		}else{
			buttonStart.setEnabled(false);
			buttonStop.setEnabled(false);
		}
	}	
}
