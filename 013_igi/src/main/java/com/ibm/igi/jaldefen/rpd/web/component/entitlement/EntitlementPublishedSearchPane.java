/*
 * Builds a search pane for entitlements: a filter form (entitlement type, an application picked
 * from a popup, name text, search type and three incompatibility-level checkboxes) sits above a
 * paged table drawn by EntitlementPublishedTableCellRenderer. Every button and the search-type
 * select report to the one mainActionProcessor, which dispatches on the action command string. A
 * search copies the form into a fresh EntitlementBean, switches the table model to the published
 * or the incompatible model according to the search type, starts it and runs the controller's
 * search command. Refresh and paging run that same command. The form components are built inside
 * the constructor before the checkbox state is set, because enableIncompChechbox and startSearch
 * read them.
 */
package com.ibm.igi.jaldefen.rpd.web.component.entitlement;

import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.hier.EntitlementParentHierPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementChild;
import com.ibm.igi.jaldefen.rpd.web.model.entitlement.MdEntitlementIllegal;
import com.ibm.igi.jaldefen.rpd.web.model.entitlement.MdEntitlementPublished;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.List;

public class EntitlementPublishedSearchPane extends DefaultPMPaneTable<EntitlementBean> {

	public EntitlementPublishedSearchPane(Ctrl ctrl, IModel model, IModel modelApp) {
		super(model);
		this.ctrl = ctrl;
		this.modelApp = modelApp;
		// Costruzione dei button, configurazione dell'ingombro ed aggiunta al layout
		Button btnHier = new Button();
		btnHier.setDescription(Messages.getString("button.tooltip.entitlementreport.childhierarchy"));
		btnHier.setText(Messages.getString("button.text.entitlementreport.childhierarchy"));
		btnHier.setActionCommand(EVENT_HIER);
		btnHier.addActionListener(mainActionProcessor);
		addButton(btnHier, false);
		setBottonRow(mainActionProcessor, 30,true);
		// createMainScreen() is evaluated as the first argument, so grid exists before
		// grid.getComponentCount() is read. The form height is 17 units per component in the grid.
		setMainScreen(createMainScreen(), new Extent(grid.getComponentCount() * 17));
		
		// Columns in display order are the SOD maximum, the localized name, CODE (only for
		// multi-language installs not running ACCESSRISKCONTROLS4SAP) and the application name.
		// Headers are looked up with the table.header.entitlement. prefix.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("SODMAX");
		colTable.addColumn("NAMEI18N");
		if (Console.getApp().getAuth().isMultiLanguage() && !Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName()))
			colTable.addColumn("CODE");
		colTable.addColumn("APPLICATION_NAME");
		setSuffisso("table.header.entitlement.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, new EntitlementPublishedTableCellRenderer(), null);
		
		// sfSearchType starts on index 1, the incompatibility entry, so on a fresh pane the level
		// checkboxes start enabled.
		if (sfSearchType != null && sfSearchType.getSelectedItem() != null) {
			String selectedType = (String) sfSearchType.getSelectedItem();
			if (selectedType.equalsIgnoreCase(Messages.getString("report.entity.incomp"))) {
				enableIncompChechbox(true);
			} else {
				enableIncompChechbox(false);
			}
		}else{
			enableIncompChechbox(false);
		}
		
	}

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	protected static final String EVENT_POP_APPL = "EVENT_POP_APPL";
	protected static final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";
	protected static final String EVENT_HIER ="EVENT_HIER";
	protected static final String EVENT_SEARCHTYPE = "EVENT_SEARCHTYPE";

	protected final Ctrl ctrl;

	protected final IModel modelApp;
	/**
	 * Application chosen in the popup. Null means no application filter, and EVENT_POP_CLEAN
	 * resets it.
	 */
	protected ApplicationBean appBean;

	/**
	 * Filter of the latest search. startSearch replaces it on every call, so a bean passed to init
	 * lasts only until the next search or refresh.
	 */
	protected EntitlementBean entitlementBean;
	
	protected TextField fieldName;
	protected SelectField sfType;
	protected TextField fieldApplication;
	protected SelectField sfSearchType;
	protected Label livello;
	protected CheckBox checkLowLevel;
	protected CheckBox checkMediumLevel;
	protected CheckBox checkHighLevel;

	protected Row appRow;
	protected Grid grid;

	/**
	 * Single listener for the hierarchy button, the bottom row, the search-type select and both
	 * application buttons. It dispatches on the action command, and an unknown command does
	 * nothing.
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {

		public void actionPerformed(ActionListener.ActionEvent e) {

			String command = e.getActionCommand();


			/*
			 * EVENT_SEARCHTYPE
			 */
			if (command.equals(EntitlementPublishedSearchPane.EVENT_SEARCHTYPE)) {

				String selectedType = (String) sfSearchType.getSelectedItem();

				// Compares against the all entry, so any other selection (the incompatibility
				// entry) enables the checkboxes. Disabling them also clears them.
				if (selectedType.equalsIgnoreCase(Messages.getString("report.entity.tutti"))) {

					enableIncompChechbox(false);

				} else {

					enableIncompChechbox(true);
				}

				return;
			}

			/*
			 * SEARCH
			 */
			else if (command.equals("ricerca")) {

				startSearch();
				return;
			}
			
			/**
			 * Caso del Button del Child dei
			 * Permessi.
			 */			
			else if (command.equals(EntitlementPublishedSearchPane.EVENT_HIER)){
				
				// The hierarchy popup needs one selected row. With none, the user gets a message
				// and nothing opens.
				AbstractBean ab = getSelectedBean();
				if (ab == null) {
					Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
					return;
				}
				
				EntitlementBean eB = (EntitlementBean)ab;
				
				MdEntitlementChild mdHierParent = new MdEntitlementChild();
				// The selected entitlement is both the parent of the child model and the visible
				// root of the tree. The tree is loaded by refresh before the popup is shown.
				mdHierParent.initParent(eB);
				final EntitlementParentHierPane hierPane = new EntitlementParentHierPane(ctrl,mdHierParent);
				hierPane.setRootVisible(true);
				hierPane.setRoot(eB);
				hierPane.refresh();
				
				final MD2 mdDate = new MD2(Messages.getString("entitlement.hier.titolo"),MD2.POPUP_TYPE.TYPE_CLOSE,null,hierPane) {
					public void KO() {
						close();
					}
				};
				mdDate.setWidth(500);
				mdDate.setHeight(300);
				mdDate.setResizable(true);
				mdDate.show();
			}
			
			/**
			 * Selezione APP
			 */
			else if (command.equals(EVENT_POP_APPL)) {
				final ApplicazioniPane aP = new ApplicazioniPane(ctrl, modelApp);				
				// Add and remove are disabled, so the popup can only pick an existing application.
				aP.disabilitaRemove();
				aP.disabilitaAdd();


				aP.refresh();

				MD2 pop = new MD2(Messages.getString("applicazione.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) {
					public void OK() {
						// OK copies the selected application and shows its NAME attribute. With no
						// selection, the bean becomes null and the field is emptied, the same as
						// EVENT_POP_CLEAN.
						appBean = (ApplicationBean) aP.getSelectedBean();

						if (appBean != null) {
							fieldApplication.setText((String) aP.getSelectedBean().getAttribute("NAME"));
						} else {
							fieldApplication.setText("");
						}
						this.setVisible(false);
					}

					public void KO() {
						this.setVisible(false);
					}
				};

				pop.setWidth(500);
				pop.setHeight(500);
				pop.show();

				return;
			}
			/**
			 * Cleaning APP
			 */
			else if (command.equals(EVENT_POP_CLEAN)) {
				appBean = null;
				fieldApplication.setText("");
				return;
			}

		}
	};

	/**
	 * Rebuilds the whole filter from the current form on every call, so no value from an earlier
	 * search is carried over.
	 */
	private void startSearch() {

		entitlementBean = new EntitlementBean();
		
		entitlementBean.setGenericFilter(fieldName.getText());
		EntitlementType type = (EntitlementType) sfType.getSelectedItem();
		// The type select is filled from getListType with index 0 preselected, so its item is an
		// EntitlementType.
		entitlementBean.setType(type.getCode());

		// The application filter is set only when an application with an id was chosen. Otherwise
		// both fields are explicitly set to null.
		if (appBean != null && appBean.getId() != null) {
			entitlementBean.setApplication_id(appBean.getId());
			entitlementBean.setApplication_name(appBean.getName());

		}
		else {
			entitlementBean.setApplication_id(null);
			entitlementBean.setApplication_name(null);
		}

		String selectedType = (String) sfSearchType.getSelectedItem();
		// The all entry uses the published model, and the incompatibility entry uses
		// MdEntitlementIllegal. The model is switched before start, so the search runs on the
		// matching model.
		if (selectedType.equalsIgnoreCase(Messages.getString("report.entity.tutti"))) {
			MdEntitlementPublished mdEntitlement = new MdEntitlementPublished();
			setModel(mdEntitlement);

		} else {
			setModel(new MdEntitlementIllegal());
			// The three blocks run in the order high, medium, low, and the last checked one wins.
			// It sets its own flag and those above it from the checkbox states and leaves the
			// lower ones null. For example, medium and low checked gives high=false, medium=true,
			// low=true; only high gives high=true, medium=null, low=null; with none checked, no
			// flag is set.
			if (checkHighLevel.isSelected()) {
				entitlementBean.setIncompHigh(checkHighLevel.isSelected());
				entitlementBean.setIncompMedium(null);
				entitlementBean.setIncompLow(null);
			}

			if (checkMediumLevel.isSelected()) {
				entitlementBean.setIncompHigh(checkHighLevel.isSelected());
				entitlementBean.setIncompMedium(checkMediumLevel.isSelected());
				entitlementBean.setIncompLow(null);
			}
			if (checkLowLevel.isSelected()) {
				entitlementBean.setIncompHigh(checkHighLevel.isSelected());
				entitlementBean.setIncompMedium(checkMediumLevel.isSelected());
				entitlementBean.setIncompLow(checkLowLevel.isSelected());
			}
		}

		// start runs the search with this bean, and then the controller's search command follows.
		start(entitlementBean);

		ctrl.execute("EntitlementPublishedSearchPane_Search");
	}
	
	
	/**
	 * Builds a two-column label/value grid in which column 1 takes the spare width. The rows are
	 * type, application, name, search type and levels.
	 */
	private Component createMainScreen() {

		grid = new Grid(2);
		grid.setColumnExpandRatio(1, 1.0f);

		/**
		 * Type
		 */
		Label lblType = new Label(Messages.getCommonString("entitlement.type"));
		lblType.setStyleName("display-label-bold");
		lblType.setWidth("150px");

		grid.add(lblType);
		sfType = new SelectField(getListType());

		sfType.setCellRenderer(new EntitlementTypeRender());
		sfType.setStyleName("Default.SelectField");
		sfType.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
		sfType.setSelectedIndex(0);
		
		grid.add(sfType);
		
		
		/**
		 * Application
		 */
		Label lblApp = new Label(Messages.getString("entitlement.application"));
		lblApp.setStyleName("display-label-bold");
		lblApp.setWidth("150px");

		grid.add(lblApp);

		appRow = getApplicationRow();
		grid.add(appRow);

		/**
		 * Name
		 */
		Label lblNome = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
		lblNome.setStyleName("display-label-bold");

		grid.add(lblNome);

		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldName);

		/**
		 * Search type
		 */
		Label lblSearchType = new Label(Messages.getString("report.entity.type"));
		lblSearchType.setStyleName("display-label-bold");

		grid.add(lblSearchType);

		sfSearchType = new SelectField(getListSeachType());
		sfSearchType.setStyleName("Default.SelectField");
		sfSearchType.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
		// Index 1 is the incompatibility entry, following the order in getListSeachType.
		sfSearchType.setSelectedIndex(1);
		sfSearchType.setActionCommand(EVENT_SEARCHTYPE);
		sfSearchType.addActionListener(mainActionProcessor);
		grid.add(sfSearchType);

		livello = new Label(Messages.getString("utenti.ricerca.livello"));
		livello.setStyleName("display-label-bold");
		grid.add(livello);

		Row row = new Row();
		row.setWidth("100%");
		Row rowLivello = new Row();
		rowLivello.setSpacing(true);
		// Labels livelli.0, livelli.1 and livelli.2 belong to the low, medium and high checkboxes
		// read in startSearch.
		checkLowLevel = new CheckBox(Messages.getString("livelli.0"));
		checkLowLevel.setStyleName("display-label-bold");
		rowLivello.add(checkLowLevel);

		checkMediumLevel = new CheckBox(Messages.getString("livelli.1"));
		checkMediumLevel.setStyleName("display-label-bold");
		rowLivello.add(checkMediumLevel);

		checkHighLevel = new CheckBox(Messages.getString("livelli.2"));
		checkHighLevel.setStyleName("display-label-bold");
		rowLivello.add(checkHighLevel);
		row.add(rowLivello);
		grid.add(row);

		return grid;

	}

	/**
	 * Holds the application field plus a search button that opens the picker and a clear button,
	 * both routed to mainActionProcessor.
	 */
	private Row getApplicationRow() {
		Row r = new Row();

		r.setWidth("100%");
		r.setSpacing(true);

		fieldApplication = new TextField();
		fieldApplication.setStyleName("Default.TextField");
		fieldApplication.setWidth(new Extent(100, Extent.PERCENT));
		// Disabled, so typing cannot change the filter; startSearch reads appBean, not this text.
		fieldApplication.setEnabled(false);
		r.add(fieldApplication);
		r.setExpandRatio(fieldApplication, 1f);

		Button btnPopAppl = new Button();
		btnPopAppl.setStyleName("borderless v-button-borderless");
		btnPopAppl.setActionCommand(EVENT_POP_APPL);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setDescription(Messages.getString("button.tooltip.setapplication"));
		btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopAppl.setEnabled(true);

		Button buttonClear = new Button();
		buttonClear.setIcon(Styles.IMG_CLEAR_VAADIN);
		buttonClear.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		buttonClear.setStyleName("borderless v-button-borderless");
		buttonClear.addActionListener(mainActionProcessor);
		buttonClear.setActionCommand(EntitlementPublishedSearchPane.EVENT_POP_CLEAN);

		Row tRow = new Row();
		tRow.add(btnPopAppl);
		tRow.add(buttonClear);
		r.add(tRow);

		return r;

	}
	/**
	 * Template method: metodo che fornisce la lista di tipi di entitlement da
	 * mostrare nel <b>SelectField</b>.
	 * 
	 * @return <code>DefaultListModel</code> (la lista di tipi di entitlement)
	 */
	protected DefaultListModel getListType() {
		// GROUP is removed, so group entitlements cannot be chosen as a type.
		List<EntitlementType> listTypes = EntitlementType.getListValues();
		listTypes.remove(EntitlementType.GROUP);
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());
		return lm;
	}

	/**
	 * Order matters: index 0 is the all entry and index 1 is the incompatibility entry, which
	 * createMainScreen selects by default.
	 */
	protected DefaultListModel getListSeachType() {

		String all = Messages.getString("report.entity.tutti");
		String incomp = Messages.getString("report.entity.incomp");

		String[] level = { all, incomp };
		DefaultListModel lm = new DefaultListModel(level);
		return lm;
	}

	/**
	 * Enables or disables all three level checkboxes together. Disabling also unchecks them and
	 * swaps the dark grey style for light grey, while enabling swaps it back. The checkboxes must
	 * already exist, so this only works after createMainScreen.
	 */
	protected void enableIncompChechbox(boolean enable) {
		checkHighLevel.setEnabled(enable);
		checkMediumLevel.setEnabled(enable);
		checkLowLevel.setEnabled(enable);

		if (!enable) {
			checkHighLevel.setSelected(enable);
			checkMediumLevel.setSelected(enable);
			checkLowLevel.setSelected(enable);
			checkHighLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
			checkMediumLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
			checkLowLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
			checkHighLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
			checkMediumLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
			checkLowLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);

		} else {
			checkHighLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
			checkMediumLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
			checkLowLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
			checkHighLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);
			checkMediumLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);
			checkLowLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);

		}
	}

	/**
	 * Runs the controller's select command when the navigator selects a row.
	 */
	public void navigator_Select() {
		ctrl.execute("EntitlementPublishedSearchPane_Select");
	}

	/**
	 * Reruns the controller's search command before letting the superclass apply the new paging.
	 */
	@Override
	protected Paging updateNavigationTable(Paging paging) {
		ctrl.execute("EntitlementPublishedSearchPane_Search");
		return super.updateNavigationTable(paging);
	}

	/**
	 * Casts to EntitlementBean and stores the result. The form fields are not updated from it.
	 */
	public void init(AbstractBean bean) {
		this.entitlementBean = (EntitlementBean)bean;
		
	}

	/**
	 * Reruns the search from the current form values.
	 */
	public void refresh() {
		startSearch();		
	}

}
