/*
 * Search form over a paged, read-only table of entitlements compared between two environments. The
 * form collects an entitlement type, an application chosen through a popup, a text filter and a
 * comparison state. The search command turns them into a fresh EntitlementBean whose state index
 * goes into incompEnvDiff, and refresh then starts the table on that bean. Subclasses override
 * getListEntType and setFilterSearch to change the type list and how it maps to the bean. Row
 * selection and paging run controller commands.
 */
package com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.micro.entitlement;

import com.ibm.igi.engiweb.rpd.web.component.reportenvironment.micro.entitlement.ConflictingEntitlementPaneRenderer;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.rpd.web.component.application.ApplicationSearchPane;
import com.ibm.igi.jaldefen.rpd.web.model.MdApplication;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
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
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.List;

/**
 * this is the pane used to show the variations between entitlements on two different environments, so the resume view of the analysis.
 * it gets slightly modified into the ARCS version.
 */
public class ConflictingEntitlementPane extends DefaultPMPaneTable<EntitlementBean> 
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems\n5725-T18\n"
			+ "(C)Copyright Acme Systems 2014-2016." + "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems\n\n";

	private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
	private static final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";

	/**
	 * Criteria handed to start on each refresh; a search, clear or init replaces it.
	 */
	protected EntitlementBean ruoliRicerca = null;
	private final Ctrl ctrl;
	
	private Label searchType;
	protected SelectField sfSearchType;
	
	/**
	 * Application picked in the popup; null means setFilterSearch adds no application filter.
	 */
	protected ApplicationBean appBean;
	protected TextField fieldName;
	protected SelectField sfEntType;
	private TextField fieldApplication;
	
	public ConflictingEntitlementPane(Ctrl ctrl, IModel mode) 
	{
		super(mode, new EntitlementBean());
		
		this.ctrl = ctrl;
		
		// Add and remove are both disabled, so no entries can be added or removed from this pane.
		setBottonRow(mainActionProcessor, 0, true);
		disabilitaAdd();
		disabilitaRemove();

		// The search form gets a fixed extent of 130.
		setMainScreen(getSearchComponent(),new Extent(130));
		
		PMTableColumns colTable = new PMTableColumns();
		// Multi-language installs show the localised name and description plus the code, while
		// others show the plain name and description; header keys use the suffix set below.
		if (Console.getApp().getAuth().isMultiLanguage()) 
		{
			colTable.addColumn("NAMEI18N");
			colTable.addColumn("DESCRIPTIONI18N");
			colTable.addColumn("CODE");
		} 
		else
		{
			colTable.addColumn("NAME");
			colTable.addColumn("DESCRIPTION");
		}
		setSuffisso("table.header.role.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable,Styles.IMG_ROLE);		
		setTable(tabModel, new ConflictingEntitlementPaneRenderer(), null);

	}

	ActionListener mainActionProcessor = new ActionListener() 
	{
		private static final long serialVersionUID = 5178563174390178018L;

		public void actionPerformed(ActionEvent e) 
		{
			String command = e.getActionCommand();
			// Search rebuilds the criteria from the form and reloads the table.
			if (command.equals("ricerca"))
				setFilterSearch();

			if (command.equals(EVENT_POP_APPL)) 
			{
				
				// A new picker with its own model is built on each click, with add and remove
				// disabled, and loaded before the popup opens.
				final ApplicationSearchPane aP = new ApplicationSearchPane(ctrl, new MdApplication());
				aP.disabilitaRemove();
				aP.disabilitaAdd();
				aP.refresh();

				MD2 pop = new MD2(Messages.getString("applicazione.popup.title"),
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aP) 
				{
					public void OK() 
					{
						// A null selection empties the field and also sets appBean back to null.
						appBean = (ApplicationBean) aP.getSelectedBean();
						
						fieldApplication.setText(appBean != null ? appBean.getName() : "");
						
						setVisible(false);
					}

					public void KO() 
					{
						setVisible(false);
					}
				};
				pop.setWidth(500);
				pop.setHeight(500);
				pop.show();
			}
			
			// Clears only the application filter; the table changes at the next search.
			if (command.equals(EVENT_POP_CLEAN)) 
			{
				//clean
				appBean = null;
				fieldApplication.setText("");
			}
		}
	};
	
	private Component getSearchComponent() 
	{
		
		Grid grid = new Grid(2);
		grid.setColumnExpandRatio(1, 1.0f);
		
		Label lblEntType = new Label(Messages.getCommonString("entitlement.type"));
		lblEntType.setStyleName("display-label-bold");
		lblEntType.setWidth("150px");
		grid.add(lblEntType);

		// getListEntType may be overridden, and it is called here during construction.
		sfEntType = new SelectField(getListEntType());
		// the type renderer is not used in the SAP application
		if(!Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName()))
			sfEntType.setCellRenderer(new EntitlementTypeRender());
		
		sfEntType.setStyleName("Default.SelectField");
		sfEntType.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
		// Index 0 is selected at start, so setFilterSearch always finds a selected item.
		sfEntType.setSelectedIndex(0);
		grid.add(sfEntType);
		
		Label lblApp = new Label(Messages.getString("entitlement.application"));
		lblApp.setStyleName("display-label-bold");
		lblApp.setWidth("150px");
		grid.add(lblApp);
		
		Row appRow = getApplicationRow();
		grid.add(appRow);

		Label lblNome = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);

		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldName);

		searchType = new Label(Messages.getString("environment.compare.conflicting.state"));
		searchType.setStyleName("display-label-bold");
		grid.add(searchType);

		sfSearchType = new SelectField(getListType());
		sfSearchType.setStyleName("Default.SelectField");
		sfSearchType.setWidth(new Extent(100,Sizeable.Unit.PERCENTAGE));
		sfSearchType.setSelectedIndex(0);
		grid.add(sfSearchType);

		return grid;
	}

	private Row getApplicationRow()
	{
		Row r = new Row();
		r.setWidth("100%");
		r.setSpacing(true);
		
    	fieldApplication = new TextField();
    	fieldApplication.setStyleName("Default.TextField");
    	fieldApplication.setWidth(new Extent(100,Extent.PERCENT));
    	// Read-only text; only the popup's OK and the clear button change it.
    	fieldApplication.setEnabled(false);
    	r.add(fieldApplication);
    	r.setExpandRatio(fieldApplication, 1.0f);
    	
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
		buttonClear.setActionCommand(EVENT_POP_CLEAN);
    	
		Row tRow = new Row();
		tRow.add(btnPopAppl);
		tRow.add(buttonClear);
		r.add(tRow);
		
		return r;
	}
	
	@Override
	public void clear() 
	{
		// Resets the criteria to an empty bean and reloads the table with it.
		super.clear();
		ruoliRicerca = new EntitlementBean();
		refresh();
	}

	public void init(AbstractBean ab) 
	{
		// Only stores the criteria; the table reloads on the next refresh.
		ruoliRicerca = (EntitlementBean) ab;
	}

	public void refresh() 
	{
		// Runs the table query with the current criteria; the bean is still null if no search,
		// clear or init has run.
		start(ruoliRicerca);
	}

	public void navigator_Select() 
	{
		// Row selection is handled by the controller command, not here.
		ctrl.execute("ConflictingJobRolePane_Select");

	}
	
	@Override
	protected Paging updateNavigationTable(Paging paging) 
	{
		// Runs the comparison search command on the controller before the base class pages the
		// table.
		ctrl.execute("EnvComparison_Search");
		return super.updateNavigationTable(paging);
	}
	
	/**
	 * used to populate entitlement type combo.
	 * it will show every type except GROUP
	 */
	protected DefaultListModel getListEntType(){
		List<EntitlementType> listTypes = EntitlementType.getListValues();
		listTypes.remove(EntitlementType.GROUP);
		
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());

		return lm;
	}
	
	private DefaultListModel getListType()
	{
		String all = Messages.getString("environment.compare.conflicting.all");
		String unvaried = Messages.getString("environment.compare.conflicting.unvaried");
		String varied = Messages.getString("environment.compare.conflicting.varied");
		String better = Messages.getString("environment.compare.conflicting.better");
		String worst = Messages.getString("environment.compare.conflicting.worst");

		// Order matters because the selected index, not the text, is stored as incompEnvDiff; for
		// example, varied is index 2.
		String[] sincro = { all, unvaried, varied, better, worst };

		return new DefaultListModel(sincro);
	}

	protected void setFilterSearch() 
	{
		ruoliRicerca = new EntitlementBean();

		if (fieldName.getText() != null && ! fieldName.getText().equals("") )
			ruoliRicerca.setGenericFilter(fieldName.getText());
	
		// Expects the combo to hold EntitlementType items, as this class's getListEntType builds
		// it; a subclass that fills it with other items must also override this method.
		EntitlementType entitlementType = (EntitlementType) sfEntType.getSelectedItem();
		ruoliRicerca.setType(entitlementType.getCode());

		if(appBean!=null)
		{
			ruoliRicerca.setApplication_id(appBean.getId());
			ruoliRicerca.setApplication_name(appBean.getName());
		}
		ruoliRicerca.setIncompEnvDiff(sfSearchType.getSelectedIndex());
		refresh();
	}

}
