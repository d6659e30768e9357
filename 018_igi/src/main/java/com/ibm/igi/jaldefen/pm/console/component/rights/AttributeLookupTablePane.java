/*
 * Shows a search pane for attribute lookup values: a grid with one value field sits above a
 * two-column VALUE/DESCRIPTION table. The "ricerca" command copies the typed text into a
 * ServiceAttributeBean and passes it to start. The "aggiungi" command and row selection are
 * forwarded to the controller as named commands. The multiple flag decides which add command runs
 * and whether the table allows multi-selection.
 */
package com.ibm.igi.jaldefen.pm.console.component.rights;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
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
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class AttributeLookupTablePane extends DefaultPMPaneTable<ServiceAttributeBean>{

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -6444280427750363645L;
	private final Ctrl ctrl;
	private final boolean multiple;
	
	/**
	 * Created by getSearchComponent during construction; the "ricerca" handler reads it, so that
	 * screen must be built before any search runs.
	 */
	private TextField fieldValue;

	public AttributeLookupTablePane(Ctrl ctrl,IModel model, boolean multiple)
	{
		super(model);
		this.ctrl = ctrl;
		this.multiple = multiple;
		
		// Field initializers run before the constructor body, so mainActionProcessor is already
		// assigned when it is passed here.
		setBottonRow(mainActionProcessor,10,true);
		
		setMainScreen(getSearchComponent(),new Extent(50));
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("VALUE");
		colTable.addColumn("DESCRIPTION");
		IdeasTableModel tableModel = new IdeasTableModel(colTable);
		setTable(tableModel, null, null);
		
		disabilitaRemove();
		
		if(multiple)	setSelezioneMultipla(true);
	}
	
	/**
	 * Each command is tested with its own if, so any command other than "ricerca" or "aggiungi"
	 * does nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -8835124920302131804L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				
				ServiceAttributeBean salB = new ServiceAttributeBean();
				// The typed text goes through normalizedString and becomes the only criterion on
				// the bean that start receives.
				salB.setValue(normalizedString(fieldValue.getText()));
				
				start(salB);
			}
			
			if (command.equals("aggiungi")) {
				if (multiple) {
					ctrl.execute("AttributeLookupTable_MultipleAdd");
				}
				else {
					ctrl.execute("AttributeLookupTable_Add");
				}
			}
		}
	};
	
	protected Component getSearchComponent() {

		Grid griglia = new Grid(2);
		
		Label lblValue = new Label(Messages.getString("servizi.attributi.value"));
		lblValue.setStyleName("display-label-bold");
		lblValue.setWidthUndefined();
		griglia.add(lblValue);
		griglia.setComponentAlignment(lblValue,Alignment.MIDDLE_RIGHT);
		
		fieldValue = new TextField();
		fieldValue.setWidth(new Extent(200,Extent.PX));
		fieldValue.setStyleName("Default.TextField");
		griglia.add(fieldValue);
		
		return griglia;
	}
	
	public void navigator_Select() {
		ctrl.execute("AttributeLookupTable_select");
		
	}

	public void init(AbstractBean ab) {

	}
	
	@Override
	public void refresh() {
		// Unlike a search, a refresh passes no criterion bean to start.
		start(null);
	}
	
}
