/*
 * Shows, for a process being imported, each activity it brings along with the processes already
 * linked to a matching activity in the user's working realm, and their status. The constructor
 * reads the process name and activity list from the export bean. createTable then builds a
 * description label above a multi-select table whose columns and data come from populateTable.
 * Each row's name column selects its activity while rendering, so getSelectedActivity normally
 * returns the rendered rows and falls back to the whole imported list when nothing is selected.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.upload.detail;

import com.norterix.ap.backend.util.enums.ProcessStatus;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.export.ExpProcess;
import com.norterix.pd.common.bean.export.activity.Activity;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.jaldefen.swim.console.model.activity.MdProcessByActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.BidiTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Table;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.data.ValueProvider;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityImportDetailPane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 2317951919824969713L;
	
	private String processName;
	/**
	 * Activities carried by the imported process, also returned as-is by getSelectedActivity when
	 * the table has no selection.
	 */
	private List<Activity> activity2Import;
	/**
	 * Outer table over activity2Import; it is assigned in createTable, so populateTable and
	 * getSelectedActivity need createTable to have run first.
	 */
	private Table<Activity> table; 
	boolean exist = false;	
	
	//Costruttore base
	public ActivityImportDetailPane(Model model,	ExpProcess processBean) throws Exception
	{
		super();

		this.processName = processBean.getProcessName();
		this.activity2Import = processBean.getActivities();
		
		// No bottom button row is shown for this pane.
		setBottonRow(null,0,false);
		setMainScreen(createTable(activity2Import));
		super.addStyleName("white");
	}

	/**
	 * Creazione tabella
	 * 
	 * @param activity2Import
	 */
	public Component createTable(List<Activity> activity2Import) {
		
		Column col = new Column();
		col.setHeightUndefined();
		col.setSpacing(true);
		//creazione della tabella e personalizzazioni
		table = new Table<>();
		table.setWidth("100%");
		// Page length equals the activity count so every activity is visible at once, e.g. three
		// activities give three rows.
		table.setPageLength(activity2Import.size());
		
		// Columns and the data provider are attached here, before the table is placed under the
		// description label.
		populateTable(activity2Import);
		//creazione della label di descrizione
		Label descLabel = new Label(Messages.getString("process.import.conflict.activity.description"));
		descLabel.setStyleName("display-label-bold");
		col.add(descLabel);
		col.add(table);
		return col;
	}	

    
    /**
	 * @param activity2Import
	 */
	public void populateTable(List<Activity> activity2Import) {
		
		// First column is a checked, disabled checkbox per row, so each activity appears included
		// and the user cannot untick it.
		table.addComponentColumn((ValueProvider & Serializable)activity -> {
			CheckBox checkBox = new CheckBox();
			checkBox.setSelected(true);
			checkBox.setEnabled(false);
			checkBox.setStyleName("Default.Check");
			return checkBox;
		});
		// Rendering the name also marks the row as selected
		table.addColumn((ValueProvider & Serializable)activity -> {
			// Selecting inside the value provider means an activity becomes selected only once its
			// name cell is computed; rows never rendered stay out of getSelectedItems.
			table.select((Activity)activity);
			return ((Activity)activity).getName();
		}).setCaption(Messages.getString("table.header.column.import.activity.name"));

		// Every row shows the same value, the name of the process being imported.
		table.addColumn((ValueProvider & Serializable)process -> processName).setCaption(Messages.getString("table.header.column.import.process.name"));
		
		table.addComponentColumn((ValueProvider & Serializable)activity -> {
			return createProcessTableBox((Activity)activity);
		}).setCaption(Messages.getString("table.header.column.import.process.joined.list"));
		
		// Multi selection lets all rows stay selected together, as the name column selects each
		// one it renders.
		table.setSelectionMode(Grid.SelectionMode.MULTI);
		
		//Applico i dati
		com.ibm.igi.toolkit.model.DefaultListModel activitiesDataProvider = new com.ibm.igi.toolkit.model.DefaultListModel(activity2Import);
		table.setDataProvider(activitiesDataProvider);
	}
	
	/**
	 * A null value goes through String.valueOf and shows the text "null" with no colour. Otherwise
	 * the value is a status code: its text comes from the message key "process.status." plus the
	 * code, so code 1 looks up "process.status.1", and ProcessStatus picks the colour style.
	 */
	private Label getProcessStatus(Long value) { 
		Label label = new Label(); 
		String labelText = String.valueOf(value);
		if(value != null) {
			int status = value.intValue();
			labelText = Messages.getString("process.status."+status);
			ProcessStatus processStatus = ProcessStatus.get(status);
			switch (processStatus) {
				case ONLINE:
					label.addStyleName(Styles.COLOR_GREEN_STR);
					break;
				case OFFLINE:
					label.addStyleName(Styles.COLOR_RED_STR); 
					break;
				case INTERRUPTED:
					label.addStyleName(Styles.COLOR_BLUE_STR); 
					break;
				case MAINTENANCE:
					label.addStyleName(Styles.COLOR_BLACK_STR); 
					break;
				// Any other status gets no colour, and its localized text is replaced.
				default:
					labelText = "Unknow";
					break;
			}
		}
		label.setText(labelText);
		return label; 
	} 

	@Override
	public void clear() {
	}

	@Override
	public void init(AbstractBean ab) {
	}

	@Override
	public void refresh() {
	}

	public Table getTable() {
		return table;
	}
	
	/**
	 * Table per process susbcription
	 */
	private Table createProcessTableBox(Activity activity) {
		
		// The lookup bean carries the activity's name, functionality and the user's working realm
		// as search criteria for MdActivity.find.
		CfgActivityBean activityBean = new CfgActivityBean(); 
		activityBean.setName(activity.getName());
		activityBean.setFunctionality(activity.getFunctionality());
		activityBean.setRealm(Console.getApp().getAuth().getWorkingRealm()); 
		
		Table table = new Table();
		// In right-to-left locales the plain table is swapped for a BidiTable before any style or
		// column is added, so all setup below applies to the table that is returned.
		if(BIDIUtils.isRTLLocale()) 
		{ 
			table = new BidiTable(); 
		}
		
		table.addStyleName("borderless");
		table.addStyleName("no-header"); 
		table.addStyleName("no-horizontal-lines"); 
		table.addStyleName("no-vertical-lines"); 
		
		table.setWidth("100%");  
		
		// Two columns: the process name and a coloured status label built by getProcessStatus.
		table.addColumn((ValueProvider & Serializable)process ->  ((CfgProcessBean)process).getName()).setCaption(Messages.getString("table.header.column.NAME"));
		table.addComponentColumn((ValueProvider & Serializable)process -> getProcessStatus(((CfgProcessBean)process).getProcessStatus())).setCaption(Messages.getString("table.header.column.processStatus"));

		Object[] obj=new Object[2];
		// Starts empty so that, when no activity matches, the nested table shows zero rows.
		BeanList<FrontendBean> processList = new BeanList<FrontendBean>();
		try{
			MdActivity mdActivity = new MdActivity();
			BeanList<FrontendBean> activityList = mdActivity.find(activityBean, null);
			if(activityList.size() != 0)
			{
				MdProcessByActivity mdProcessByActivity = new MdProcessByActivity();
				// Only the first matching activity is used; MdProcessByActivity is initialised
				// with it before find returns its linked processes.
				mdProcessByActivity.init(activityList.get(0));
				processList  = mdProcessByActivity.find(activityList.get(0),null);
			}
		}catch (Throwable t) {
			logger.error("Error during find process by activity", t);
			Util.showExceptionDialog(new BackendException(0));
			return table;
		}
		DefaultListModel processDataProvider = new DefaultListModel(processList);
		table.setDataProvider(processDataProvider);
		// Page length matches the process count, so the nested table lists every linked process
		// without paging.
		table.setPageLength(processList.size()); 		
		return table;
	}
	
	/**
	 * Copies the outer table's current selection into a new list; an empty selection returns
	 * activity2Import itself, so callers then get every imported activity.
	 */
	public List<Activity> getSelectedActivity() {

		List<Activity> activitySelectedList = new ArrayList<Activity>();
		Iterator<Activity> itr = table.getSelectedItems().iterator();
		int index=0;
		while (itr.hasNext()) {
			
			Activity itemId = itr.next();
			activitySelectedList.add(itemId);
		}
		
		if(activitySelectedList == null || activitySelectedList.isEmpty()) {
			return activity2Import;
		}
		return activitySelectedList;
	}
	
}
