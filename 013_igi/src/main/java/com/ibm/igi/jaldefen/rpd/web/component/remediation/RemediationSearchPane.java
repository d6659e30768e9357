/*
 * Search screen for remediations, with name and description criteria above a result table whose
 * columns are name, code and description. Search builds a RemediationBean from the non-empty
 * criteria and runs className + "_Search" on the controller. It then starts the table with that
 * bean, which is kept so that refresh can repeat the last search. Remove, add, row selection and
 * paging are also passed to the controller as className plus a suffix. With the default class name
 * the commands read like "RemediationSearchPane_Search".
 */
package com.ibm.igi.jaldefen.rpd.web.component.remediation;

import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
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
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class RemediationSearchPane extends DefaultPMPaneTable<RemediationBean> {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n"+
			"5725-T18\n"+
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
			"\n";
	
	private final IModel model;
	private final Ctrl ctrl;
	private TextField fieldName;
	private TextField fieldDescription;
	private Grid layoutGrid;
	/**
	 * Criteria from the last search. It is null until the first search, so a refresh before then
	 * starts the table with null.
	 */
	private RemediationBean remediationBean;
	
	/**
	 * Prefix for every controller command. A subclass or caller can pass another name to route the
	 * same pane to other handlers.
	 */
	private final String className;
	
	public RemediationSearchPane (Ctrl ctrl, IModel iModel, String title) {
		this (ctrl, iModel, title, "RemediationSearchPane");
	}
	
	public RemediationSearchPane (Ctrl ctrl, IModel iModel, String title, String className){
		super(iModel);
		this.className= className;
		model = iModel;
		
		setBottonRow(mainActionProcessor, 0, true);
		//altezza proporzionale al numero di componenti della griglia di ricerca
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getComponentCount()*11));
		
		this.ctrl =ctrl;
		
		PMTableColumns colTable = new PMTableColumns();
		
		
		colTable.addColumn("name");
		
		colTable.addColumn("code");
	
		colTable.addColumn("description");
		
		setSuffisso("");
		
		//prefisso delle chiavi di traduzione degli header della tabella
		setSuffisso("table.header.remediation.");
		
		IdeasTableModel tabModel = new IdeasTableModel(colTable, null, null);
		
		// Columns come from PMTableColumns, and header text is looked up using the prefix set just
		// above.
		setTable(tabModel, null, null);		
		
	}
	
	private Component createMainScreen() {
		
		layoutGrid = new Grid(2);
		layoutGrid.setColumnExpandRatio(1, 1); 
		
		Label lbl = new Label (Messages.getString("remediation.detail.name"));
		lbl.setStyleName("display-label-bold");
		// A fixed 100px label width keeps both labels the same size so the two fields line up.
		lbl.setWidth("100px");
		
		layoutGrid.add(lbl);
		layoutGrid.setComponentAlignment(lbl,Alignment.TOP_RIGHT);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldName);
		
		Label lblDescrizione = new Label (Messages.getString("environment.description"));
		lblDescrizione.setStyleName("display-label-bold");
		lblDescrizione.setWidth("100px");
		
		layoutGrid.add(lblDescrizione);
		layoutGrid.setComponentAlignment(lblDescrizione,Alignment.TOP_RIGHT);
		
		fieldDescription = new TextField();
		fieldDescription.setStyleName("Default.TextField");
		fieldDescription.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldDescription);
		
	
		return layoutGrid;		
	}
	
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 3887486355471239777L;

		public void actionPerformed (ActionEvent e) {
			String command = e.getActionCommand ();
			
			//il bottone della ricerca effettua la ricerca
			if (command.equals("ricerca")) {

				remediationBean = new RemediationBean();
				
				// A null or empty input becomes a null criterion. Any other text goes through
				// normalizedString before it is stored.
				remediationBean.setName(fieldName.getText() != null && 
						 !fieldName.getText().equals("")?normalizedString(fieldName.getText()):null);
				
				remediationBean.setDescription(fieldDescription.getText() != null && 
						 !fieldDescription.getText().equals("")?normalizedString(fieldDescription.getText()):null);
				
				// The controller is told about the search before the table is started with the new
				// criteria.
				RemediationSearchPane.this.ctrl.execute(className + "_Search");
				
				RemediationSearchPane.this.start(remediationBean);
			}
			
			if (command.equals("cancella")) {
				// Removing and adding are left entirely to the controller handlers for this class
				// name.
				RemediationSearchPane.this.ctrl.execute(className + "_Remove");
			}
			
			if (command.equals("aggiungi")) {
				RemediationSearchPane.this.ctrl.execute(className + "_Add");
			}
		}
	};

	public void navigator_Select() {
		// Row selection is also passed to the controller, as className + "_Select".
		ctrl.execute(className+"_Select");
	}

	public void init(AbstractBean ab) {
		model.init(ab);
	}

	public void refresh() {
		// Empties the table before reloading it with the last search criteria.
		clear();
		start(remediationBean);
	}
	
	/**
	 * Paging runs the className plus _Search command, like the search button.
	 */
	protected Paging updateNavigationTable(Paging paging) {
		ctrl.execute(className + "_Search"); 
		// After the command runs, paging itself is done by the inherited method, and its result is
		// returned unchanged.
		return super.updateNavigationTable(paging);
	}	
}
