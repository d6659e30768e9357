/*
 * Builds a search-and-list panel for one kind of item chosen by a TemplateEnum: people,
 * organisational units, applications, entitlements, risks or accounts. The constructor picks the
 * bean class for the base table and adds the remove buttons, plus tree-view and remove-hierarchy
 * buttons for organisational units. createPane then lays out a filter form and table columns that
 * match the kind. A search or refresh sets the kind and list type on the shared MdTemplate model,
 * turns the form into a filter bean through initializeAbean and passes it to start. Remove and
 * tree actions are forwarded to the Ctrl as command names built from the kind's getName plus a
 * suffix.
 */
package com.ibm.igi.norterix.certification.component.template.list;

import com.norterix.certification.common.bean.TemplateBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.RiskTypeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.enums.TemplateEnum;
import com.ibm.igi.norterix.certification.enums.TemplateListEnum;
import com.ibm.igi.norterix.certification.model.template.MdTemplate;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.component.risk.RiskTableRenderer;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRiskType;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Pannello centrale per la lista generica degli elementi.
 * Non gestisce i menu contestuali
 *
 */
public class ListElements extends DefaultPMPaneTable {


public static final String COPYRIGHT =
    "Licensed Materials - Property of IBM\n" +
    "5725-T18\n" +
    "(C)Copyright IBM Corp. 2014-2016.\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 371520866826593878L;
	
	/**
	 * Action commands for the two remove buttons; mainActionProcessor compares incoming commands
	 * against these exact strings.
	 */
	private static final String EVENT_REMOVE_ALL = "remove_all";
	private static final String EVENT_REMOVE_HIER = "remove_hier";
	
	/**
	 * Action command of the tree-view button, which exists only for organisational units; left
	 * null for every other kind.
	 */
	protected static final String EVENT_UP = "up";
	/**
	 * Template bean stored by init and handed to mdTemplate.init before each search; null until
	 * init has been called.
	 */
	private TemplateBean beanTmp;
	/**
	 * Same object as the model passed to super, kept under its concrete type so the
	 * template-specific setters can be called on it.
	 */
	private final MdTemplate mdTemplate;
	
	
	
	/**
	 * Chooses the bean class, form, columns, filter bean and command prefix; setBeanType can
	 * change it later, but the form, table and buttons built in the constructor stay as they were.
	 */
	protected TemplateEnum templateEnum = null;
	/**
	 * Null until setListType is called; passed to the model unchanged on every search and refresh.
	 */
	protected TemplateListEnum templateListEnum = null;
	protected Ctrl ctrl = null;
  
  // Zona Ricerca
  private TextField fieldNome;
  /**
   * Search inputs shared by all forms; each form creates only its own subset, so the rest stay
   * null for that instance and fieldNome is reused by every form.
   */
  private TextField fieldCognome;
  private TextField fieldIdentificativo;
  private TextField fieldDesc;
  private SelectField sfType;
  private TextField fieldApplication;
  // Bottoni
   private final Button buttonRemoveAll;
   /**
    * Only created for organisational units; null otherwise.
    */
   private Button buttonRemoveHier;
   protected Button buttonUp;
    
   private IdeasTableModel tabModel;
   /**
    * Select entries and hashRiskType share positions: entry i of the select belongs to
    * hashRiskType element i.
    */
   private SelectField selectRiskType;
   /**
    * Used only to load the risk types offered in the risk form.
    */
   private final IModel modelRiskType = new MdRiskType();
   private ArrayList hashRiskType;

	/**
	 * super must come first, so the item class is worked out by the static provideItemType from
	 * the enum argument rather than from a field. mainActionProcessor and inspectCellRendererOU
	 * are instance field initialisers, which run right after super returns, so both are already
	 * set when the body below uses them.
	 */
	public ListElements(Ctrl ctrl, IModel imodel, TemplateEnum templateEnum) {
		super(imodel,provideItemType(templateEnum),ctrl.getLocale());
		
		this.templateEnum = templateEnum;
		this.ctrl = ctrl;
		
		// The model must be an MdTemplate, otherwise this cast throws ClassCastException.
		this.mdTemplate = (MdTemplate) imodel;
	
		
		// Inserisco il bottone di 'visualizza tree'
		if (templateEnum == TemplateEnum.OU_BEAN) {
		    buttonUp = new Button();
			buttonUp.setText(Messages.getString("button.ou.view.tree")); //$NON-NLS-1$
			buttonUp.setActionCommand(EVENT_UP);
			// Every button shares one listener, which tells them apart only by action command.
			buttonUp.addActionListener(mainActionProcessor);
			buttonUp.setDescription(Messages.getString("ou.titolo.visualizza.tooltip"));
			addButton(buttonUp, false);
		}
		
		// The base row is wired to mainActionProcessor too, so any command it fires goes through
		// the same dispatch; commands not matched there are ignored.
		setBottonRow(mainActionProcessor, 50,true);
		disabilitaAdd();
				
		if (templateEnum == TemplateEnum.OU_BEAN) {
			buttonRemoveHier = new Button();
			buttonRemoveHier.setId("buttonRemoveHier");
			buttonRemoveHier.setText(Messages.getString("button.remove.hier")); //$NON-NLS-1$
			buttonRemoveHier.setActionCommand(EVENT_REMOVE_HIER);
			buttonRemoveHier.setDescription(Messages.getString("button.tooltip.remove.hier")); //$NON-NLS-1$
			buttonRemoveHier.addActionListener(mainActionProcessor);
			buttonRemoveHier.setStyleName("borderless v-button-borderless"); //$NON-NLS-1$
			addButton(buttonRemoveHier, false);

		}
		// Bottone 'Remove all'
		buttonRemoveAll = new Button();
		buttonRemoveAll.setId("buttonRemoveAll");
		buttonRemoveAll.setText(Messages.getString("button.remove.all")); //$NON-NLS-1$
		buttonRemoveAll.setActionCommand(EVENT_REMOVE_ALL);
		buttonRemoveAll.setDescription(Messages.getString("button.tooltip.remove.all")); //$NON-NLS-1$
		buttonRemoveAll.addActionListener(mainActionProcessor);
		buttonRemoveAll.setStyleName("borderless v-button-borderless"); //$NON-NLS-1$
		addButton(buttonRemoveAll, false);
		
		// Needs templateEnum already set, because the form and columns are chosen from it.
		createPane();
		
	}

	/**
	 * Each case lists column keys, installs the matching filter form with its extent, then builds
	 * the table model and table with a kind-specific cell renderer or none. An unlisted kind
	 * builds no table and leaves tabModel null.
	 */
	private void createPane() {
		PMTableColumns colTable = new PMTableColumns();
		switch (templateEnum) {
		case PERSON_BEAN:
			colTable.addColumn("NAME");
			colTable.addColumn("SURNAME");
			colTable.addColumn("CODE");
			setMainScreen(createMainScreenUser(), new Extent(80));
			tabModel = new IdeasTableModel(colTable);
			setTable(tabModel,null,null);
			break;
		case OU_BEAN:
			colTable.addColumn("NAME");
			colTable.addColumn("CODE");
			colTable.addColumn("HIERARCHY_NAME");
			// Sorting is disabled for DYNAMIC because its value is an icon built by
			// inspectCellRendererOU, not a bean property.
			colTable.addColumn("DYNAMIC", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
			setMainScreen(createMainScreenOrgUnit(), new Extent(60));
			tabModel = new IdeasTableModel(colTable);
			setTable(tabModel,inspectCellRendererOU,null);
			break;
		case APP_BEAN:
			colTable.addColumn("NAME");
			colTable.addColumn("DESCRIPTION");
			setMainScreen(createMainScreenApplication(), new Extent(30));
			tabModel = new IdeasTableModel(colTable);
			setTable(tabModel,null,null);
			break;
		case ENTITLEMENT_BEAN:
			colTable.addColumn("NAMEI18N");
			// CODE is shown only in multi-language mode; otherwise the table has just the
			// localised name and application columns.
			if (Console.getApp().getAuth().isMultiLanguage()) {
				colTable.addColumn("CODE");
			}
			colTable.addColumn("APPLICATION_NAME");
			setMainScreen(createMainScreenEntitlement(), new Extent(80));
			tabModel = new IdeasTableModel(colTable);
			setTable(tabModel,new EntitlementPublishedRenderer(),null);
			break;
		case RISK_BEAN:
			colTable.addColumn("NAME");
			colTable.addColumn("riskType_name");
			colTable.addColumn("riskLevel");
			// Header prefix set before setTable so the risk and account column headers are looked
			// up under their own key prefix.
			setSuffisso("table.header.risk.");
			setMainScreen(createMainScreenRisk(), new Extent(80));
			tabModel = new IdeasTableModel(colTable);
			setTable(tabModel,new RiskTableRenderer(),null);
			break;
		case ACCOUNT_BEAN:
			colTable.addColumn("NAME");
			colTable.addColumn("DESCRIPTION");
			setSuffisso("table.header.account.");
			setMainScreen(createMainScreenAccount(), new Extent(80));
			tabModel = new IdeasTableModel(colTable);
			setTable(tabModel,null,null);
			break;
		default:
			break;
		}
	}
    
	public void navigator_Select() {
	}
	
	@Override
	public void clear() {
		// Only logs; the filter fields and table keep their contents.
		logger.debug("clear" + getClass());
	}
	
	@Override
	public void refresh() {
		mdTemplate.setAList(true);
		mdTemplate.setBeanType(templateEnum);
		mdTemplate.setListType(templateListEnum);
		start(initializeAbean());
	}
	
	public void init(AbstractBean ab) {
		// The bean must be a TemplateBean or this cast throws.
		this.beanTmp = (TemplateBean) ab;
	}
		
	public TemplateEnum getBeanType() {
		return this.templateEnum;
	}
	
	/**
	 * Multi-selection is switched on for any non-null kind except organisational units; it is
	 * never switched off here, and nothing is rebuilt for the new kind.
	 */
	public void setBeanType( TemplateEnum beanType) {
		this.templateEnum = beanType;
		if(beanType!=null){
			if(this.templateEnum!=TemplateEnum.OU_BEAN){
				this.setSelezioneMultipla(true);
			}
		}
	}

	public void setListType( TemplateListEnum listType) {
		this.templateListEnum = listType;
	}
		
	/**
	 * Builds the entitlement filter form with a 30/70 two-column grid; initializeAbean reads
	 * sfType, fieldApplication and fieldNome from it.
	 */
	protected Component createMainScreenEntitlement(){
				
		Grid griglia = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
		griglia.setWidth(new Extent(95, Extent.PERCENT));

		Label lblType = new Label(Messages.getCommonString("entitlement.type"));
		lblType.setStyleName("display-label-bold");

		griglia.add(lblType);
		sfType = new SelectField(getListType());
		sfType.setCellRenderer(new EntitlementTypeRender());
		sfType.setStyleName("Default.SelectField");
		// Index 0 is preselected, so sfType always has a selected item when the entitlement filter
		// is built.
		sfType.setSelectedIndex(0);
		griglia.add(sfType);

		Label lblApp = new Label(Messages.getString("applicazione")); //$NON-NLS-1$
		lblApp.setStyleName("display-label-bold"); //$NON-NLS-1$

		griglia.add(lblApp);
		fieldApplication = new TextField();
		fieldApplication.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		fieldApplication.setStyleName("Default.TextField"); //$NON-NLS-1$
		griglia.add(fieldApplication);

		Label lblNome = new Label(Messages.getString("entitlement.panel.filter.searchentity")); //$NON-NLS-1$
		lblNome.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldNome);

		return griglia;
	}
	
	/**
	 * Application filter: name and description, read into an ApplicationBean by initializeAbean.
	 */
	protected Component createMainScreenApplication() {
		
		Grid griglia = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		
		Label lblNome = new Label(Messages.getString("nome")); //$NON-NLS-1$
		lblNome.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldNome);

		Label lblDesc = new Label(Messages.getString("description")); //$NON-NLS-1$
		lblDesc.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(lblDesc);
		fieldDesc = new TextField();
		fieldDesc.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldDesc.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldDesc);
		
		return griglia;
	}
	
	/**
	 * Organisational-unit filter: name and identifier, the two fields the OU case of
	 * initializeAbean reads.
	 */
	protected Component createMainScreenOrgUnit() {
		
		Grid griglia = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		
		Label lblNome = new Label(Messages.getString("nome")); 
		lblNome.setStyleName("display-label-bold"); 
		griglia.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldNome);
		
		Label lblTarget = new Label(Messages.getString("ou.dettaglio.identificativo"));
		lblTarget.setStyleName("display-label-bold");
		griglia.add(lblTarget);
		fieldIdentificativo = new TextField();
		fieldIdentificativo.setStyleName("Default.TextField");
		fieldIdentificativo.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldIdentificativo);
		
		return griglia;
	}
	/**
	 * Person filter: name, surname and identifier, read into a UserBean by initializeAbean.
	 */
	protected Component createMainScreenUser(){
		
		Grid griglia = Grid.provideGrid(2, new float[] { 0.3f, 0.7f });
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		
		Label lblNome = new Label(Messages.getString("nome")); //$NON-NLS-1$
		lblNome.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldNome);

		Label lblCognome = new Label(Messages.getString("surname")); //$NON-NLS-1$
		lblCognome.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(lblCognome);
		fieldCognome = new TextField();
		fieldCognome.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldCognome.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldCognome);

		Label lblIdentificativo = new Label(Messages.getString("utente.dettaglio.identificativo")); //$NON-NLS-1$
		lblIdentificativo.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(lblIdentificativo);
		fieldIdentificativo = new TextField();
		fieldIdentificativo.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldIdentificativo.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldIdentificativo);
		
		return griglia;
	}
	
	
	/**
	 * Uses a plain Grid with fixed 100-pixel labels and an expanding second column instead of the
	 * 30/70 grid used by the other forms.
	 */
	protected Component createMainScreenRisk() {

		Grid grid = new Grid(2);
		grid.setColumnExpandRatio(1, 1.0F);
		grid.setStyleName("Default.LayoutGrid");

		Label nome = new Label(Messages.getString("risk.name")); //$NON-NLS-1$
		nome.setStyleName("display-label-bold"); //$NON-NLS-1$
		nome.setWidth(100.0F, Sizeable.Unit.PIXELS);
		grid.add(nome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldNome);

		Label description = new Label(Messages.getString("risk.description")); //$NON-NLS-1$
		description.setStyleName("display-label-bold"); //$NON-NLS-1$
		description.setWidth(100.0F, Sizeable.Unit.PIXELS);
		grid.add(description);
		fieldDesc = new TextField();
		fieldDesc.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldDesc.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldDesc);

		Label lblRiskType = new Label(Messages.getString("risk.type"));
		lblRiskType.setStyleName("display-label-bold"); //$NON-NLS-1$
		lblRiskType.setWidth(100.0F, Sizeable.Unit.PIXELS);
		grid.add(lblRiskType);
		// Also rebuilds hashRiskType as a side effect, which initializeAbean later indexes with
		// the select's selected index.
		selectRiskType = new SelectField(getListRiskType());
		selectRiskType.setWidth(new Extent(100, Extent.PERCENT));
		selectRiskType.setStyleName("Default.SelectField"); //$NON-NLS-1$
		grid.add(selectRiskType);

		return grid;
	}
	
	/**
	 * Loads every risk type, using an empty RiskTypeBean as the filter, sorts them by name and
	 * prepends a blank entry. Example: types named Op and Fin give the entries "", Fin, Op and
	 * hashRiskType [empty bean, Fin bean, Op bean], so selecting index 2 picks the Op bean.
	 */
	private DefaultListModel getListRiskType() {
		hashRiskType = new ArrayList();
		BeanList lista;

		try {
			lista = this.modelRiskType.find(new RiskTypeBean(), null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			// On a load failure the error dialog is shown and null is returned, with hashRiskType
			// already reset to an empty list.
			return null;
		}

		if (lista == null || lista.size() == 0) {
			// With no risk types the select gets an empty model and no blank entry, and
			// hashRiskType stays empty.
			return new DefaultListModel();
		}

		String[] tipi = new String[lista.size()];
		for (int i = 0; i < lista.size(); i++) {
			RiskTypeBean aB = (RiskTypeBean) lista.get(i);
			tipi[i] = aB.getName();
			hashRiskType.add(aB);
		}

		// Both outputs of SortList replace the originals so names and beans keep matching
		// positions after sorting.
		SortList sL = new SortList(tipi, hashRiskType);
		hashRiskType = sL.getListOrd();
		tipi = sL.getKeyOrd();
		
		// Prima voce vuota per "nessun tipo"
		String[] tipiAll = new String[tipi.length + 1];
		tipiAll[0] = "";
		for (int i = 0; i < tipi.length; i++) {
			tipiAll[i + 1] = tipi[i];
		}
		
		RiskTypeBean riskTypeVuoto = new RiskTypeBean();
		// Inserting the blank bean at index 0 mirrors the blank entry in tipiAll, keeping every
		// select index aligned with hashRiskType.
		this.hashRiskType.add(0, riskTypeVuoto);

		DefaultListModel list = new DefaultListModel(tipiAll);
		return list;
	}
	
	/**
	 * Account filter with explicit 30/70 column widths and fields at 92 percent; read into a
	 * PwdCfgBean by initializeAbean.
	 */
	protected Component createMainScreenAccount(){
		
		Grid layoutGrid = new Grid(2);
		layoutGrid.setWidth(new Extent(95, Extent.PERCENT));
		layoutGrid.setColumnWidth(0, new Extent(30,Extent.PERCENT));
		layoutGrid.setColumnWidth(1,new Extent(70,Extent.PERCENT));
		

		Label lblNome = new Label(Messages.getString("nome")); //$NON-NLS-1$
		lblNome.setStyleName("display-label-bold"); //$NON-NLS-1$
		layoutGrid.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldNome.setWidth(new Extent(92, Extent.PERCENT));
		layoutGrid.add(fieldNome);

		Label lblDesc = new Label(Messages.getString("description")); //$NON-NLS-1$
		lblDesc.setStyleName("display-label-bold"); //$NON-NLS-1$
		layoutGrid.add(lblDesc);
		fieldDesc = new TextField();
		fieldDesc.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldDesc.setWidth(new Extent(92, Extent.PERCENT));
		layoutGrid.add(fieldDesc);
		
		return layoutGrid;
	}

	
	/**
	 * Maps the kind to the bean class the base table lists; any unlisted kind falls back to
	 * AbstractBean.
	 */
	private static Class<? extends AbstractBean> provideItemType(TemplateEnum templateEnum) {
		switch (templateEnum) {
		case PERSON_BEAN:
			return UserBean.class;
		case OU_BEAN:
			return GroupBean.class;
		case APP_BEAN:
			return ApplicationBean.class;
		case ENTITLEMENT_BEAN:
			return EntitlementBean.class;
		case RISK_BEAN:
			return RiskBean.class;
		case ACCOUNT_BEAN:
			return PwdCfgBean.class;

		default:
			return AbstractBean.class; 
		}
	}
	
	/**
	 * Turns the current form into a filter bean of the kind's class, most values passed through
	 * normalizedString; an unlisted kind yields null. Each case reads only the fields its own form
	 * created.
	 */
	private AbstractBean initializeAbean() {

		switch (templateEnum) {
		case PERSON_BEAN:
			UserBean userRicerca = new UserBean();
			userRicerca.setName(normalizedString(this.fieldNome.getText()));
			userRicerca.setSurname(normalizedString(this.fieldCognome.getText()));
			userRicerca.setCode(normalizedString(this.fieldIdentificativo.getText()));
			return userRicerca;

		case OU_BEAN:
			GroupBean ouRicerca = new GroupBean();
			ouRicerca.setName(normalizedString(this.fieldNome.getText()));
			ouRicerca.setCode(normalizedString(this.fieldIdentificativo.getText()));
			return ouRicerca;

		case APP_BEAN:
			ApplicationBean appRicerca = new ApplicationBean();
			appRicerca.setName(normalizedString(this.fieldNome.getText()));
			appRicerca.setDescription(normalizedString(this.fieldDesc.getText()));
			return appRicerca;

		case ENTITLEMENT_BEAN:
			EntitlementBean entRicerca = new EntitlementBean();
			// The generic filter takes the raw text, without normalizedString.
			entRicerca.setGenericFilter(this.fieldNome.getText());
			// evita di inviare contesto applicazione con
			// valore "" (vuoto).
			if ((this.fieldApplication.getText() != null)
					&& (this.fieldApplication.getText().length() != 0)) {
				entRicerca.setApplication_name(normalizedString(fieldApplication
						.getText()));
			}
			// NOOP adds no type filter; any other entitlement type sets the filter to that type's
			// code.
			EntitlementType type = (EntitlementType) sfType.getSelectedItem();
			switch (type) {
			case NOOP:
				break; // nessun filtro da visualizzare
			default:
				entRicerca.setType(type.getCode());
			}
			return entRicerca;

		case RISK_BEAN:
			RiskBean riskBean = new RiskBean();

			// Empty strings leave name and description unset, so they do not narrow the risk
			// search.
			if (this.fieldNome != null && !"".equals(this.fieldNome.getText())) {
				riskBean.setName(normalizedString(this.fieldNome.getText()));
			}
			if (this.fieldDesc != null && !"".equals(this.fieldDesc.getText())) {
				riskBean.setDescription(normalizedString(this.fieldDesc
						.getText()));
			}

			Object selectedItem = this.selectRiskType.getSelectedItem();
			// The blank first entry means no risk type; otherwise the bean at the same index
			// supplies the type id and name for the filter.
			if (selectedItem != null && !"".equals(selectedItem)) {
				AbstractBean aB_tipo = (AbstractBean) hashRiskType.get(this.selectRiskType.getSelectedIndex());
				riskBean.setRiskType_id((Long) aB_tipo
						.getAttribute("ID"));
				riskBean.setRiskType_name((String) aB_tipo
						.getAttribute("NAME"));
			}
			return riskBean;

		case ACCOUNT_BEAN:
			PwdCfgBean beanSearch = new PwdCfgBean();
			beanSearch.setName(normalizedString(this.fieldNome.getText()));
			beanSearch.setDescription(normalizedString(this.fieldDesc.getText()));

			return beanSearch;

		default:
			return null;
		}
	}
	
	/**
	 * Shared by all buttons. For a search it sets the model flags, builds the filter bean,
	 * re-inits the model with beanTmp and starts the query. Remove, remove all, remove hierarchy
	 * and tree view send the Ctrl a command made of the kind's getName plus a suffix; for a kind
	 * whose getName gives G, remove all sends G_RemoveAll.
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = 3387725599035773597L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String actionCommand = e.getActionCommand();
			if (actionCommand.equals("ricerca")) {
				mdTemplate.setAList(true);
				mdTemplate.setBeanType(templateEnum);

				mdTemplate.setListType(templateListEnum);

				// The filter bean is built before mdTemplate.init is called, so it reflects the
				// form as it was when the event fired.
				AbstractBean aBean = initializeAbean();
				mdTemplate.init(beanTmp);
				start(aBean);
			} else if (actionCommand.equals("cancella")) {
				ctrl.execute(templateEnum.getName() + "_Remove");
			} else if (actionCommand.equals(EVENT_REMOVE_ALL)) {
				ctrl.execute(templateEnum.getName() + "_RemoveAll");
			} else if (actionCommand.equals(EVENT_REMOVE_HIER)) {
				ctrl.execute(templateEnum.getName() + "_RemoveHier");
			} else if  (actionCommand.equals(EVENT_UP)) {
		           ctrl.execute(templateEnum.getName() + "_EventUp");
		    }

		}
	};
	
	/**
	 * Lists the entitlement types from a new MdEntitlement in the order returned; the form
	 * preselects the first one.
	 */
	private DefaultListModel getListType(){
	    List<EntitlementType> listTypes = new MdEntitlement().getEntitlementType();
	    DefaultListModel lm = new DefaultListModel(listTypes.toArray());
	    return lm;
	  }
	
	 /**
	  * Cell renderer for the organisational-unit table that shows an icon in the DYNAMIC column
	  * and defers every other column to the default behaviour.
	  */
	 BasicTableCellRenderer inspectCellRendererOU = new BasicTableCellRenderer() {
			
			private static final long serialVersionUID = 1L;
			
			@SuppressWarnings("rawtypes")
			@Override
			protected Class getColumnType(String columnName) {
				// Column names are compared ignoring case, here and in the other overrides.
				if ("DYNAMIC".equalsIgnoreCase(columnName)) {
					return LabelState.class;
				} else {
					return super.getColumnType(columnName);
				}
			}
			
			@SuppressWarnings("rawtypes")
			@Override
			public Renderer getColumnRenderer(String columnName) {
				if ("DYNAMIC".equalsIgnoreCase(columnName)) {
					return new LabelIconRenderer();
				} else {
					return super.getColumnRenderer(columnName);
				}
			}

			// Names DYNAMIC as the column whose value is built here rather than read from the
			// bean.
			public Set<String> craftedValueColumns() {
				Set<String> craftedColumns = new HashSet<String>();
				craftedColumns.add("DYNAMIC");
				return craftedColumns;
			}
			
			@Override
			protected Object getColumnValue(AbstractBean currentBean, String columnName) {
				// Every row must be a GroupBean, which holds because this renderer is only
				// installed on the organisational-unit table.
				GroupBean ouBean = (GroupBean) currentBean;
				// Icona per le unità organizzative dinamiche
				if (columnName.equalsIgnoreCase("DYNAMIC") && "1".equalsIgnoreCase(ouBean.getAttr5())) { //$NON-NLS-1$
					LabelState l = new LabelState();
					l.resources.put("icon", ResourceReference.create(Styles.getExternalImage(Styles.IMG_DEFAULT12_VAADIN), null,"icon"));
					return l ;
				} else {
					return super.getColumnValue(currentBean, columnName);
				}
			}		
			
		};
}
