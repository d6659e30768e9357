/*
 * Builds the driver search screen: a filter grid for name, type, target name and state above a
 * table of DriverBean rows. The search button copies the filter values into the shared
 * initialBean, restarts the table from that bean and asks the controller to run "Driver_Search".
 * The other buttons map to controller command names. The clone dialog collects a new driver name
 * and target name, which the controller side reads back through the public getters. Driver types
 * are loaded once from the model while the screen is built, so the IModel given must be an
 * MdDriver.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.driver;

import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriver;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.SelectFieldPlus;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Table pane listing the drivers.
 * 
 */
public class DriverTablePane extends DefaultPMPaneTable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" +
	"5725-T18\n" +
	"(C)Copyright Sample Vendor 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private static final long serialVersionUID = -3803711132953534682L;

	/** Ids for the listener */
	protected static final String EVENT_DRIVER_CLONE = "EVENT_DRIVER_CLONE";
	/**
	 * The string value is "EVENT_MULTI_TARGET", not the constant's name, so anything firing this
	 * event must send that value.
	 */
	protected static final String EVENT_CHECK_MULTI_TARGET = "EVENT_MULTI_TARGET";
	protected static final String EVENT_DRIVER_EXPORT = "EVENT_DRIVER_EXPORT";
	private static final String EVENT_DRIVER_IMPORT = "EVENT_DRIVER_IMPORT";
	
	/** Reference to a controller. */
	private final Ctrl ctrl;

	private SelectField fieldType;
	private TextField fieldName;
	private TextField fieldTargetName;
	private TextField driverCloneName;
	private TextField targetNameDriverClone;
	private SelectFieldPlus fieldActive;

	/**
	 * Costruttore della classe.
	 * 
	 * @param ctrl
	 *            Controller.
	 * @param imodel
	 *            Modello dell'interfaccia.
	 */
	public DriverTablePane(final Ctrl ctrl, final IModel imodel) {
		// getFieldTypes runs during createMainScreen and casts the inherited imodel to MdDriver,
		// so a model of any other type fails with ClassCastException here.
		super(imodel);
		this.ctrl = ctrl;

		// Aggiunge la riga dei bottoni con il listener principale
		setBottonRow(mainActionProcessor, 50, true);
		setMainScreen(createMainScreen());

		// Disabilita i bottoni di aggiunta e rimozione.
		disabilitaAdd();
		disabilitaRemove();

		// Rimuove la riga di navigazione dal pannello della tabella
		removeNavigationRow();

		// Definisce colonne della tabella.
		final ArrayList<String> colTable = new ArrayList<String>();
		colTable.add("state");
		colTable.add("name");
		colTable
			.add("driverType_name");
		colTable.add("value");

		// Imposta il prefisso delle chiavi dei titoli di colonna della tabella
		setSuffisso("table.header.column.target.");

		// Define default initial bean
		this.initialBean = new DriverBean();

		// Definisce il modello della tabella
		IdeasTableModel tabModel = 
			new IdeasTableModel(colTable);

		// Imposta la tabella sul pannello, specificando il modello della tabella, il
		// renderer delle celle, e l'ordine delle colonne
		setTable(tabModel, new DriverTablePaneRender(), null);
	}
	
	@Override
	protected void isPageChanged() {
		this.ctrl.execute("Driver_Search");
		enableRemove(false);
	}

	
	private Component createMainScreen(){
		Grid grid = new Grid();
		grid.setStyleName("Default.LayoutGrid");
		grid.setColumnWidth(0, new Extent(100));

		// Label name
		Label nameLabel = new Label(Messages.getString("targettablepane.name"));
		nameLabel.setStyleName("display-label-bold");
		grid.add(nameLabel);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(200));
		grid.add(fieldName);

		// Type Label
		Label typeLabel = new Label(Messages.getString("targetdetailpane.type"));
		typeLabel.setStyleName("display-label-bold");
		grid.add(typeLabel);
		
		// Field type
		this.fieldType = new SelectField(getFieldTypes());
		this.fieldType.setStyleName("Default.SelectField");
		this.fieldType.setWidth(new Extent(100));
		grid.add(this.fieldType);

		// Target Name Label
		Label targetNameLabel = new Label(Messages.getString("targettablepane.targetname"));
		targetNameLabel.setStyleName("display-label-bold");
		grid.add(targetNameLabel);
		
		this.fieldTargetName = new TextField();
		this.fieldTargetName.setStyleName("Default.TextField");
		this.fieldTargetName.setWidth(new Extent(200));
		grid.add(this.fieldTargetName);
		
		Label enabled = new Label(Messages.getString("table.header.column.target.state"));
		enabled.setStyleName("display-label-bold");
		grid.add(enabled);
		
		// Shows the labels from getStatusSelectedField and maps them through getStatusMapping; the
		// search action compares the selected item with "" and "1".
		this.fieldActive = new SelectFieldPlus(new Extent(100),
						this.getStatusSelectedField(), this.getStatusMapping());
		fieldActive.setStyleName("Default.SelectField");
		grid.add(fieldActive);

		return grid;
	}
	
	/**
	 * Maps each status label to its code, with "" to "" meaning no filter. If both messages
	 * resolve to the same text, the HashMap keeps only one of the two entries.
	 */
	private HashMap<String, Object> getStatusMapping() {
		final HashMap<String, Object> list =new HashMap<String, Object>();
		list.put("", "");
		list.put(Messages.getString("driver.status.1") , "1");
		list.put(Messages.getString("driver.status.0") , "0");
		return list;
	}

	/**
	 * The empty entry comes first so that no state filter is the first choice.
	 */
	private List<String> getStatusSelectedField() {
		final List<String> list =new ArrayList<String>();
		list.add("");
		list.add(Messages.getString("driver.status.1"));
		list.add(Messages.getString("driver.status.0"));
		return list;
	}
	
	/**
	 * @return the list model of the driver type names, with an empty first entry
	 */
	public DefaultListModel getFieldTypes() {
		MdDriver model=(MdDriver) imodel;
		BeanList<DriverTypeBean> listDriverType=new BeanList<DriverTypeBean>();
		try {
			listDriverType = model.findDriverTypes(new DriverTypeBean());
		} catch (ExceptionConsole e) {
			logger.error("Error during find driver types.", e);
			// If the lookup fails, only the empty entry is offered, so no type filter can be
			// chosen.
			return new DefaultListModel(new String[]{""});
		}

		final ArrayList<String> types = new ArrayList<String>();

		// Aggiunge una stringa vuota come primo elemento del modello di
		// elenco.
		types.add("");
		for (DriverTypeBean driverTypeBean : listDriverType) {
			types.add(driverTypeBean.getName());
		}
		return new DefaultListModel(types.toArray());
	}
	
	
	/**
	 * ActionListener processor per il pannello principale dell'applicazione.
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -2884164033669951899L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// "ricerca", "aggiungi", "cancella" and "salva" come from the button row set in the
			// constructor; the other commands use the event constants.
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				enableRemove(false); // disabilita il pulsante remove
				// The shared bean is changed in place, so the last filters stay in initialBean for
				// later refresh calls.
				DriverBean driverBean=DriverBean.class.cast(initialBean);
				driverBean.setDriverType_name(getTypeFilter());
				driverBean.setName(getNameFilter());
				driverBean.setValue(getFieldTargetName());
				// An empty selection clears the state filter (null). "1" gives 1L, and any other
				// value gives 0L.
				if(!fieldActive.getSelectedItem().toString().equals("")){
					driverBean.setState(fieldActive.getSelectedItem().toString().equals("1")?1L:0L);
				}else{
					driverBean.setState(null);
				}
				// The table is restarted from the updated criteria before the controller search
				// runs.
				refresh();
				ctrl.execute("Driver_Search");
			} else if (command.equals("aggiungi")) {
				ctrl.execute("Driver_Add");
			} else if (command.equals("cancella")) {
				ctrl.execute("Driver_Remove");
			} else if (command.equals("salva")) {
				ctrl.execute("Driver_Save");
			} else if (command.equals(EVENT_DRIVER_CLONE)) {
				// Cloning needs a selected row; without one only an error dialog is shown.
				if(getSelectedBean() == null) {
					Util.showExceptionDialog(Messages.getString("pane.select.oneelement"));
				} else {
					showDriverCloneDialog();
				}
			} else if (command.equals(EVENT_CHECK_MULTI_TARGET)) {
				// This only makes sure a criteria bean exists; nothing else happens for this
				// event.
				if(initialBean == null) {
					initialBean = new DriverBean();
				}
			} else if (command.equals(EVENT_DRIVER_EXPORT)) {
				ctrl.execute("Driver_Export");
			} else if (command.equals(EVENT_DRIVER_IMPORT)) {
				ctrl.execute("Driver_Import");
			}
		}
	};

	/**
	 * Executes the driver selection command.
	 * 
	 */
	public void navigator_Select() {
		this.ctrl.execute("Driver_Select");
	}
	
	/**
	 * Shows the dialog for cloning the selected driver.
	 */
	protected void showDriverCloneDialog() {
		MD2 driverClone = new MD2(Messages.getString("targettable.driveclone.title"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, null);
		driverClone.setCtrl(ctrl);

		Grid columnGrid = new Grid(2);
		// createDriverClonePane builds new text fields on each call, so the getters always read
		// the dialog opened most recently.
		columnGrid.add(createDriverClonePane());
		
		driverClone.setPanel(columnGrid, "DriverClone",200, 400);
		driverClone.show();
	}
	
	/**
	 * @return the panel with the clone name fields
	 */
	private Component createDriverClonePane() {
		Column columnData = new Column();

		driverCloneName = new TextField();
		driverCloneName.setStyleName("Default.TextField");
		driverCloneName.setWidth(new Extent(200));
		driverCloneName.setEnabled(true);

		columnData.add(new Label(Messages.getString("targettable.drivername")));
		columnData.add(driverCloneName);
		
		this.targetNameDriverClone = new TextField();
		this.targetNameDriverClone.setStyleName("Default.TextField");
		this.targetNameDriverClone.setWidth(new Extent(200));
		this.targetNameDriverClone.setEnabled(true);
		
		columnData.add(new Label(Messages.getString("targettable.targetNameDriverClone")));
		columnData.add(targetNameDriverClone);

		return columnData;
	}
	
 	public void refresh() {
		// Restarts the table with whatever criteria initialBean holds at that moment.
		start(this.initialBean);		
	}
	
 	public void init(AbstractBean ab) {
		// A null argument resets the criteria to an empty DriverBean. Any non-DriverBean argument
		// makes the cast throw ClassCastException.
		if (ab != null) {
			this.initialBean=(AbstractBean)DriverBean.class.cast(ab);
		}else{
			this.initialBean=new DriverBean();
		}
	}
 	
 	
	/** @return the normalized name filter */
	protected String getNameFilter() {
		return normalizedString(this.fieldName.getText());
	}
	/** @return the fieldTargetName */
	public String getFieldTargetName() {
		return normalizedString(this.fieldTargetName.getText());
	}

	/**
	 * @return the selected driver type, or null if none is selected
	 */
	protected String getTypeFilter() {
		final String selectedItem = (String) this.fieldType.getSelectedItem();
		// The empty first entry of the type list means no type filter, so it becomes null in the
		// criteria bean.
		if (selectedItem.equalsIgnoreCase("")) {
			return null;
		}
		return selectedItem;
	}

	
    /**
     * @return the clone driver name, or null if empty
     */
	public String getDriverCloneName() {
		String driverCloneName = null;
		// Null and empty text both come back as null, so callers test just one case.
		if (this.driverCloneName.getText() != null
				&& !this.driverCloneName.getText().equalsIgnoreCase("")) {
			driverCloneName = this.driverCloneName.getText();
		}
		return driverCloneName;
	}

    /**
     * @return the clone target name, or null if empty
     */
	public String getTargetNameDriverClone() {
		String targetCloneName = null;
		// Same rule as getDriverCloneName: null or empty text returns null.
		if ( targetNameDriverClone.getText() != null
				&& !targetNameDriverClone.getText().equalsIgnoreCase("")) {
			targetCloneName = targetNameDriverClone.getText();
		}
		return targetCloneName;
	}
}
