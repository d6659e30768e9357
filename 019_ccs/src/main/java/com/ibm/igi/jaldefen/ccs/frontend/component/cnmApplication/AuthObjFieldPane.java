/*
 * Shows a search pane for authorization object fields: a filter grid of five text inputs sits
 * above a six-column table, and one button-row listener handles the commands "ricerca", "aggiungi"
 * and "cancella". Each event first replaces the shared bean field with a fresh FieldBean and fills
 * it from the inputs that are not empty. A search passes that bean to start, while add and remove
 * hand control to the controller by command name. refresh reruns start with whatever bean the last
 * event left behind. The input fields exist only once the constructor has built the search
 * component.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication;

import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class AuthObjFieldPane extends DefaultPMPaneTable<FieldBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private static final long serialVersionUID = 6352239923488537092L;

	/**
	 * Kept so that init can forward the application bean to the same model that was given to the
	 * superclass.
	 */
	private final IModel model;

	/**
	 * The logger
	 */
	private  transient ILogger logger;

	{
		// Instance initializer that sets the logger before the constructor body runs, so the
		// listener's debug call already has a logger.
		logger = LogConsole.getLogger();
	}

	/**
	 * Holds the filter or record that the last button event built; it stays null until the first
	 * event, and refresh passes it to start as it is.
	 */
	private FieldBean bean;

	/**
	 * The five inputs are created in getSearchComponent; the listener reads them without null
	 * checks, so it depends on the constructor having built the grid first.
	 */
	private TextField fieldName;
	private TextField fieldMin;
	private TextField fieldMax;
	private TextField fieldField;
	private TextField fieldSapAuth;

	private final Ctrl ctrl;

	public AuthObjFieldPane(final Ctrl ct, final IModel mode) {

		super(mode);
		
		this.ctrl = ct;
		
		this.model = mode;
		
		// mainActionProcessor is a field initializer, which runs after super(mode) returns and
		// before this body, so the listener passed here is already set.
		setBottonRow(mainActionProcessor, 0, true);

		// Building the search component here is also what creates the five TextField instances the
		// listener reads.
		setMainScreen(getSearchComponent(), new Extent(70));

		// Column keys that FieldBean values are shown under; their order is the table's column
		// order.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("AuthObj_name");
		colTable.addColumn("AuthObj_description");
		colTable.addColumn("sap_auth");
		colTable.addColumn("name");
		colTable.addColumn("minValue");
		colTable.addColumn("maxValue");

		final IdeasTableModel tabModel = new IdeasTableModel(colTable);

		setTable(tabModel, null, null);

		setSuffisso("table.header.column.field.");

		setSelezioneMultipla(false);
	}

	/**
	 * Processa gli input dell'utente.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		/** serial id. */
		private static final long serialVersionUID = 5178563174390178018L;

		@Override
		public void actionPerformed(final ActionEvent e) {
			// The branches are separate ifs rather than else-ifs, but the command strings differ,
			// so an event matches at most one branch.
			final String command = e.getActionCommand();
			logger.debug("evento: " + command);
			
			// A new bean is made for every event, even for an unknown command, so a later refresh
			// then starts with an empty bean.
			bean = new FieldBean();

			if (command.equals("ricerca")) {
				
				// Empty or null text leaves the property unset; for example, with only the name
				// typed in, the filter carries only AuthObj_name.
				if (fieldName.getText()!=null &&  !fieldName.getText().equals("")) {
					// Search values go through normalizedString, while the add and remove branches
					// store the raw text.
					bean.setAuthObj_name(normalizedString(fieldName.getText()));
				}
				if (fieldField.getText()!=null  && !fieldField.getText().equals("") ) {
					bean.setName(normalizedString(fieldField.getText()));
				}
				if (fieldMin.getText()!=null  && !fieldMin.getText().equals("") ) {
					bean.setMinValue(normalizedString(fieldMin.getText()));
				}
				if (fieldMax.getText()!=null  && !fieldMax.getText().equals("")  ) {
					bean.setMaxValue(normalizedString(fieldMax.getText()));
				}
				if (fieldSapAuth.getText()!=null  && !fieldSapAuth.getText().equals("")  ) {
					bean.setSap_auth(normalizedString(fieldSapAuth.getText()));
				}
				
				// Runs the table query with the bean built above as its filter.
				start(bean);
			}
			if (command.equals("aggiungi")) {
				if (fieldName.getText()!=null && !fieldName.getText().equals("")    ) {
					bean.setAuthObj_name(fieldName.getText());
				}; 
				if (fieldField.getText()!=null   && !fieldField.getText().equals("")  ) {
					bean.setName(fieldField.getText());
				}; 
				if (fieldMin.getText()!=null  && !fieldMin.getText().equals("") ) {
					bean.setMinValue(fieldMin.getText());
				}; 
				if (fieldMax.getText()!=null  && !fieldMax.getText().equals("") ) {
					 bean.setMaxValue(fieldMax.getText());
				}; 
				if (fieldSapAuth.getText()!=null  && !fieldSapAuth.getText().equals("") )  {
					bean.setSap_auth(fieldSapAuth.getText());
				}; 
				
				// The controller is only given this command name; the bean that was just filled
				// stays in the field, where refresh later uses it.
				ctrl.execute("AuthObjFieldPane_Add");			
			}
			if (command.equals("cancella")) {
				if (fieldName.getText()!=null  && !fieldName.getText().equals("")) {
					bean.setAuthObj_name(fieldName.getText());
				}; 
				if (fieldField.getText()!=null  && !fieldField.getText().equals("")) {					
					bean.setName(fieldField.getText());
				}; 
				if (fieldMin.getText()!=null && !fieldMin.getText().equals("")) {
					bean.setMinValue(fieldMin.getText());
				}; 
				if (fieldMax.getText()!=null  && !fieldMax.getText().equals("") ) {
					bean.setMaxValue(fieldMax.getText());
				}; 
				if (fieldSapAuth.getText()!=null  && !fieldSapAuth.getText().equals("") ) {
					bean.setSap_auth(fieldSapAuth.getText());
				}; 
				// Same pattern as add: the bean is filled from the inputs, then the controller
				// runs the remove command.
				ctrl.execute("AuthObjFieldPane_Remove");
				
			}
		}

	};

	@Override
	public void init(final AbstractBean appl) {
		// Delegates to the stored model and keeps no state in the pane itself.
		this.model.init(appl);
	}

	@Override
	public void navigator_Select() {
		// do nothing	
	}


	@Override
	public void refresh() {
		// Reuses the last bean, which is null before any button event and empty after an unmatched
		// command.
		start(bean);
	}


	// ***** layout
	/**
	 * This method initializes screen left (filter)
	 * 
	 * @return the search grid
	 */
	private Component getSearchComponent() {

		// Four columns hold label/input pairs; the 0.8 expand ratios on columns 1 and 3 give the
		// spare width to the inputs, while the undefined-width labels in columns 0 and 2 stay as
		// wide as their text.
		Grid layoutGrid = new Grid(4);

		layoutGrid.setColumnExpandRatio(1, 0.8f);
		layoutGrid.setColumnExpandRatio(3, 0.8f);
		
		layoutGrid.setSpacing(true);
		layoutGrid.setSizeFull();

		Label lblName = new Label(
				Messages.getString("AuthObjField.label.name"));
		lblName.setStyleName("display-label-bold");
		lblName.setWidthUndefined();
		layoutGrid.add(lblName);
		// Labels are aligned to the top centre of their cells.
		layoutGrid.setComponentAlignment(lblName, Alignment.TOP_CENTER);

		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldName);
		
		Label lblField = new Label(
				Messages.getString("AuthObjField.label.field"));
		lblField.setStyleName("display-label-bold");
		lblField.setWidthUndefined();
		layoutGrid.add(lblField);
		layoutGrid.setComponentAlignment(lblField, Alignment.TOP_CENTER);

		fieldField = new TextField();
		fieldField.setStyleName("Default.TextField");
		fieldField.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldField);

		Label lblMin = new Label(
				Messages.getString("AuthObjField.label.min"));
		lblMin.setStyleName("display-label-bold");
		lblMin.setWidthUndefined();
		layoutGrid.add(lblMin);
		layoutGrid.setComponentAlignment(lblMin, Alignment.TOP_CENTER);

		fieldMin = new TextField();
		fieldMin.setStyleName("Default.TextField");
		fieldMin.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldMin);
		
		
		Label lblMax = new Label(
				Messages.getString("AuthObjField.label.max"));
		lblMax.setStyleName("display-label-bold");
		lblMax.setWidthUndefined();
		layoutGrid.add(lblMax);
		layoutGrid.setComponentAlignment(lblMax, Alignment.TOP_CENTER);

		fieldMax = new TextField();
		fieldMax.setStyleName("Default.TextField");
		fieldMax.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldMax);
		

		Label lblSapAuth = new Label(
				Messages.getString("AuthObjField.label.sapauth"));
		lblSapAuth.setStyleName("display-label-bold");
		lblSapAuth.setWidthUndefined();
		layoutGrid.add(lblSapAuth);
		layoutGrid.setComponentAlignment(lblSapAuth, Alignment.TOP_CENTER);

		fieldSapAuth = new TextField();
		fieldSapAuth.setStyleName("Default.TextField");
		fieldSapAuth.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldSapAuth);

		
		// The grid is returned to the constructor, which passes it to setMainScreen.
		return layoutGrid;
	}

}
