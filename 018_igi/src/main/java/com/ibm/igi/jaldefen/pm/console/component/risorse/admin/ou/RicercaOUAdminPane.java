package com.ibm.igi.jaldefen.pm.console.component.risorse.admin.ou;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.TreeModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

/**
 * Classe che genera i pannelli relativi alla modifica delle risorse associate
 */
public class RicercaOUAdminPane extends DefaultPMPaneTable<GroupBean> {

	private static final long serialVersionUID = 3620706400621490089L;

	public static final String COPYRIGHT 	= 
			"Licensed Materials - Property of IBM\n"+
					"5725-T18\n"+
					"(C)Copyright IBM Corp. 2014-2016.\n"+
					"US Government Users Restricted Rights - Use, duplication or\n"+
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
					"\n";

	private static final String EVENT_UP = "up";
	private static final String EVENT_OU = "ou_root";
	public static final String EVENT_SELECTED_OU_CHANGED = "OrgUnitPane_sel_ou_changed";

	// campi di ricerca
	private TextField textFieldName, textFieldCode;
	private Label labelRoot, lblRoot;

	// Memorizza il controller di riferimento	
	private final Ctrl ctrl;

	private final Button buttonUp; 

	private final IModel modelSearch;

	/**
	 * modelSearch is cast to both MdOUSearch and TreeModel in this class, so it must implement
	 * both.
	 */
	public RicercaOUAdminPane(final Ctrl ctrl,final IModel modelSearch,final ActionListener buttonUP){
		super(modelSearch);
		this.ctrl = ctrl;
		this.modelSearch = modelSearch;

		// Pulsante per la gestione del cambio di ricerca radice: dal/al db delle OU
		final Button buttonRoot = new Button();
		buttonRoot.setIcon(PMCStyle.IMG_OU_GEN);
		buttonRoot.setActionCommand(EVENT_OU);
		// buttonOUEvent and mainActionProcessor are field initializers. They run after
		// super(modelSearch) returns, so both are set by the time they are registered here.
		buttonRoot.addActionListener(buttonOUEvent);
		buttonRoot.setDescription(Messages.getString("ou.root"));
		addButton(buttonRoot, false);

		// Pulsante per la gestione di risalire con l'OU
		buttonUp = new Button();	

		buttonUp.setIcon(Styles.IMG_DIR);
		buttonUp.setDisabledIcon(PMCStyle.IMG_DIR_DIS);
		buttonUp.setActionCommand(EVENT_UP);
		// The up listener belongs to the owning pane; this pane only fires the "up" command.
		buttonUp.addActionListener(buttonUP);
		buttonUp.setDescription(Messages.getString("ou.titolo.visualizza.tooltip"));
		addButton(buttonUp, false);		

		setBottonRow(mainActionProcessor, 22, true);

		setMainScreen(createMainScreen(),new Extent(100));

		// colonne della tabella dei risultati della ricerca
		final PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("CODE");

		final IdeasTableModel tabModel = new IdeasTableModel(colTable, PMCStyle.IMG_OU_GEN);

		// selezione del nodo visibile
		setTable(tabModel, null,null);						

	}

	/* 
	 * Gestione dell'editing nella radice delle OU: recaptito o di default	
	 */
	private final ActionListener buttonOUEvent = new ActionListener() {
		private static final long serialVersionUID = 6137640097244527809L;
		public void actionPerformed(ActionEvent event)  {
			final String command = event.getActionCommand();
			if(command.equals(EVENT_OU)){
				((MdOUSearch)RicercaOUAdminPane.this.modelSearch).init(null);				
				// reset della ricerca
				setLabelRoot();
				RicercaOUAdminPane.this.clearSelection();
			}
		}
	};

	public void disabilitaUp(){
		// The up button is hidden, not just disabled.
		buttonUp.setVisible(false);
		controlloBottoni();
	}	
	
	public void disabilitaRoot(){
		labelRoot.setVisible(false);
		lblRoot.setVisible(false);
	}

	/**
	 * The label comes from the search model's current root, not from the argument.
	 */
	public void init(AbstractBean ou){
		setLabelRoot();
	}

	// Modifica il label della radice delle ricerche delle OU in base al dato associato alla classe MdOUSearch
	private void setLabelRoot(){
		AbstractBean parent = ((TreeModel)modelSearch).getInit();
		if (parent != null) {

			// A root holding neither NAME nor CODE is looked up again to load them. The first
			// result is used, and the current OU in the model is cleared.
			if (parent.getAttribute("NAME")==null && parent.getAttribute("CODE")==null)
				try {
					BeanList found = modelSearch.find(parent, null);
					parent = (AbstractBean) found.get(0);
					((MdOUSearch)modelSearch).setCurrentOU(null);
				} catch (ExceptionConsole e) {
					// non dovrebbe accadere
					lblRoot.setText("---");
					textFieldName.setText("");
					return;
				}			

			// For NAME "Sales" and CODE "S01" this gives "Sales [S01]". The name filter is emptied,
			// as the search already runs under the root.
			final String tmp = (String) parent.getAttribute("NAME")+" ["+(String) parent.getAttribute("CODE")+"]";
			lblRoot.setText(tmp);
			textFieldName.setText("");
		}			
		else {
			// With no root, the label shows a placeholder and the name filter is emptied.
			lblRoot.setText("---");
			textFieldName.setText("");			
		}
	}	

	@Override
	public void clear() {
		super.clear();
		textFieldName.setText("");
		textFieldCode.setText("");
	}

	@Override
	public void refresh() {
	}

	private final ActionListener mainActionProcessor = new ActionListener(){
		private static final long serialVersionUID = -571101846289157532L;
		public void actionPerformed(ActionEvent event)  {
			final String command = event.getActionCommand();	
			if(command.equals("ricerca")){
				String str = null;
				final GroupBean ou = new GroupBean();

				// Blank or null inputs leave the criterion unset, so they do not restrict the
				// search.
				str = normalizedString(textFieldName.getText());
				if(str != null && !str.equals(""))
					ou.setName(str);

				str = normalizedString(textFieldCode.getText());
				if(str != null && !str.equals(""))
					ou.setCode(str);

				start(ou);
				return;			
			}
			// Add and remove are delegated to the controller, which acts on the current selection.
			if(command.equals("aggiungi")){
				// aggiunge le selezioni
				ctrl.execute("OrgUnitPane_add");
			} else if(command.equals("cancella")){
				// cancella le selezioni
				ctrl.execute("OrgUnitPane_remove");
			} else if (command.equals(EVENT_SELECTED_OU_CHANGED)){
				selectOU();
			}
		}};

		/**
		 * ritorna il pannello per la gestione delle funzioni di ricerca
		 * @return la griglia con i campi di ricerca
		 */
		private Component createMainScreen() {

			// Pannello per la ricerca nell'alberatura delle OU
			final Grid searchGrid = new Grid(2);
			searchGrid.setWidth(new Extent(95, Extent.PERCENT));
			searchGrid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
			searchGrid.setColumnWidth(1, new Extent(70, Extent.PERCENT));
			// NOME
			final Label labelName = new Label();
			labelName.setWidthUndefined();
			labelName.setText(Messages.getString("nome"));
			labelName.setStyleName("display-label-bold");
			searchGrid.add(labelName);

			textFieldName = new TextField();
			textFieldName.setWidth(99, Sizeable.Unit.PERCENTAGE);
			searchGrid.add(textFieldName);

			// IDENTIFICATIVO
			final Label labelCode = new Label();
			labelCode.setWidthUndefined();
			labelCode.setText(Messages.getString("ou.dettaglio.identificativo"));
			labelCode.setStyleName("display-label-bold");
			searchGrid.add(labelCode);

			textFieldCode = new TextField();
			textFieldCode.setWidth(99, Sizeable.Unit.PERCENTAGE);
			searchGrid.add(textFieldCode);

			// RADICE
			labelRoot = new Label();
			labelRoot.setText(Messages.getString("ou.search.root"));
			labelRoot.setWidthUndefined();
			labelRoot.setStyleName("display-label-bold");
			searchGrid.add(labelRoot);

			lblRoot = new Label();
			lblRoot.setStyleName("display-label-bold");
			lblRoot.setWidthUndefined();
			searchGrid.add(lblRoot);

			return searchGrid;
		}

		/* Notifica al controller il cambio dell'OU selezionata
		 */
		public void navigator_Select() {			

			ctrl.execute(EVENT_SELECTED_OU_CHANGED);
		}

		/* Aggiorna la ricerca con gli elementi puntati
		 */	
		public void selectOU(){

			// The selected row becomes the search model's new root.
			AbstractBean b = this.getSelectedBean();
			modelSearch.init(b);

		}	


	}
