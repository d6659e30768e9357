/*
 * Search pane for applications, with a one-field form above a multi-select table that has NAME and
 * DESCRIPTION columns. Button commands from the bottom row go to the controller by name, and the
 * search command also reloads the table. Each query starts from the text field: start turns its
 * text into a fresh ApplicationBean with a LIKE filter on NAME and hands that bean to the base
 * table pane. appRicerca holds the last search bean, and init can replace it from outside.
 */
package com.ibm.igi.jaldefen.rpd.web.component.application;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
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
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;

public class ApplicationSearchPane extends DefaultPMPaneTable<ApplicationBean> {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -6698764650867126666L;
	
	private Grid layoutGrid;
	private TextField fieldNome;
	
	private AbstractBean appRicerca = new ApplicationBean();
	private final Ctrl ctrl;
	
	public ApplicationSearchPane(Ctrl ctrl, IModel mod) {
		super(mod);
		this.ctrl = ctrl;
		
		// mainActionProcessor has a field initializer, which Java runs after super(mod) returns
		// and before the rest of this body, so the listener is already set when it is passed here.
		setBottonRow(mainActionProcessor, 0, true);
		
		// createMainScreen must run first because it assigns layoutGrid; with its two components
		// the extent passed is 2 * 11 = 22.
		this.setMainScreen(createMainScreen(), new Extent(layoutGrid.getComponentCount() * 11));
		
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("DESCRIPTION");
		
		this.setSuffisso("table.header.applicazioni.");
		
		ApplicationPaneRenderer renderer = new ApplicationPaneRenderer();
		
		IdeasTableModel tabModel = new IdeasTableModel(colTable, null, Styles.IMG_APPLICATION);
		
		setTable(tabModel, renderer, null);
		
		setSelezioneMultipla(true);
	}
	
	ActionListener mainActionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = 3887486355471239777L;
		
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			
			// After the search command the table is reloaded through refresh, while remove and add
			// only dispatch to the controller; any other command does nothing.
			if (command.equals("ricerca")) {
				ctrl.execute("RicercaApplicazioni_Search");
				refresh();
				return;
			} else if (command.equals("cancella")) {
				ctrl.execute("RicercaApplicazioni_Remove");
				return;
			} else if (command.equals("aggiungi")) {
				ctrl.execute("RicercaApplicazioni_Add");
				return;
			}
		}
	};
	
	private Component createMainScreen() {
		
		layoutGrid = new Grid(2);
		layoutGrid.setColumnExpandRatio(1, 1.0f);
		layoutGrid.setSizeFull();
		layoutGrid.setMargin(new MarginInfo(false, true, false, true));
		
		Label lblNome = new Label(Messages.getString("applicazioni.ricerca.nome"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidth("100px");
		layoutGrid.add(lblNome);
		
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldNome);
		
		return layoutGrid;
	}
	
	public void clear() {
		super.clear();
		String appo = "";
		if (appRicerca.getAttribute("NAME") != null)
			appo = (String) appRicerca.getAttribute("NAME");
		else
			appo = "";
	}
	
	public void init(AbstractBean ab) {
		appRicerca = ab;
	}
	
	/**
	 * Passes null, and start ignores its argument, so the filter is always rebuilt from the text
	 * field.
	 */
	public void refresh() {
		start(null);
	}
	
	public void navigator_Select() {
	}
	
	@Override
	public void start(ApplicationBean initialBean) {
		// A new bean on every call, so no filter from an earlier search or from init carries over.
		appRicerca = new ApplicationBean();
		appRicerca.setAttribute("NAME", normalizedString(fieldNome.getText()), AbstractBean.LIKE);
		super.start((ApplicationBean) appRicerca);
	}
	
}
