/*
 * Entitlement search pane. An upper grid holds an optional application field with search and clear
 * buttons plus a name filter field, and a lower table lists entitlements with no row selection. An
 * EntitlementListener built from this pane and the application model receives the bottom-row and
 * button actions, and callers fetch it through getActionListener. Beans kept in blToAdd are handed
 * out by getToAdd, each marked with the ADD operation.
 */
package com.norterix.provisioning.component.entitlement;

import com.norterix.ap.backend.util.enums.EntityRequestOperation;
import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.entitlement.listener.EntitlementListener;
import com.norterix.provisioning.component.entitlement.renderer.EntitlementTableCellRenderer;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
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
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.HashMap;

public class EntitlementPane extends DefaultPMPaneTable<EntitlementBean> 
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -4356446316497083464L;

    // Tasti
    private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
    private static final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";
    protected static final String EVENT_DETTAGLI = "EVENT_DETTAGLI";
	
    public final Ctrl ctrl;


    // Campi
    private Button btnPopAppl;
    private Button cleanApp;

    public TextField fieldName;
    public TextField fieldApplication;
    public SelectField sfEnabled;

    public boolean showAddButton = true;

    public ApplicationBean appBean;

    public IdeasTableModel tabModel;

	/**
	 * Keyed by Long, so a second bean stored under the same key replaces the first.
	 */
	public HashMap<Long,SwimEntitlementBean> blToAdd = new HashMap<Long,SwimEntitlementBean>();

	private SwimEntitlementBean entitlementBean ;

	protected ActionListener mainActionProcessor;

	private EntitlementType roleToManage = null;
    
    
    /**
     * Costruttore Main Panel
     */
    public EntitlementPane(Ctrl ctrl, IModel model,IModel modelApp, EntitlementType roleToManage) {
	super(model);
	this.ctrl = ctrl;
	this.roleToManage  = roleToManage;

	BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.ENTITLEMENT,true);
	
	// The listener must exist before createMainScreen runs, because getApplicationRow registers it
	// on both buttons. roleToManage must likewise be set first, since createMainScreen switches on
	// it.
	mainActionProcessor = new EntitlementListener(this,modelApp);
	
	setBottonRow(mainActionProcessor, 0,true);
	setMainScreen(createMainScreen(), new Extent(50));

	PMTableColumns colTable = new PMTableColumns();

	// Hierarchy, group and organization-unit columns are dropped, with names matched ignoring
	// case; every other configured column is added in order.
	for(CfgDisplayEntityFieldBean column : columns) {
		if(column.getName().equalsIgnoreCase("HIERARCHY_NAME") ||
				column.getName().equalsIgnoreCase("GROUP_NAME") ||
				column.getName().equalsIgnoreCase("OU_DESC") ||
				column.getName().equalsIgnoreCase("OU_OWNER") )
			continue;
		else
			colTable.addColumn(column.getName());
	}

	tabModel = new IdeasTableModel(colTable);

	setTable(tabModel, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION,new EntitlementTableCellRenderer(this),null);

    }
    
    
    public ActionListener getActionListener() {
    	return mainActionProcessor;
    }

    /**
     * Pannello di ricerca Applicazioni
     */
    private Component createMainScreen() {
		Grid grid = new Grid(2);
		
		grid.setStyleName("Default.LayoutGrid");
		
		// Business roles and groups get no application row, which leaves fieldApplication null. A
		// null roleToManage throws NullPointerException here. Every other type adds the
		// application label and row before the name filter.
		switch(roleToManage) {
		case BUSINESS_ROLE:
		case GROUP:
			break;
		default:
		{
			Label lblApp = new Label(Messages.getString("applicazione"));
			lblApp.setStyleName("display-label-bold");
			grid.add(lblApp);
			Row appRow = getApplicationRow();
			grid.add(appRow);
		}
			break;
		}
		
	    Label lblNome = new Label(Messages.getString("entitlement.generic.fiter"));
	    lblNome.setStyleName("display-label-bold");
	    grid.add(lblNome);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidthOverride(new Extent(200,Extent.PX));
		grid.add(fieldName);	    
		
		return grid;

    }

  	
    /**
     * Builds the text field plus an inner row of two buttons. The search button carries
     * EVENT_POP_APPL and the clear button EVENT_POP_CLEAN, and both report to mainActionProcessor.
     */
    private Row getApplicationRow() {
		Row r = new Row();
		fieldApplication = new TextField();
		fieldApplication.setStyleName("Default.TextField");
		fieldApplication.setWidthOverride(new Extent(200,Extent.PX));
	
		r.add(fieldApplication);
	
		Row rInner = new Row();
		btnPopAppl = new Button();
		btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnPopAppl.setToolTipText(Messages.getString("applicazione"));
		btnPopAppl.setActionCommand(EVENT_POP_APPL);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setEnabled(true);
		rInner.add(btnPopAppl);
	
		this.cleanApp = new Button();
		cleanApp.setToolTipText(Messages.getCommonString("button.tooltip.annulla"));
		cleanApp.setIcon(Styles.IMG_CLEAR_VAADIN);
		cleanApp.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
	
		cleanApp.setActionCommand(EVENT_POP_CLEAN);
		cleanApp.addActionListener(mainActionProcessor);
		cleanApp.setEnabled(true);
		rInner.add(cleanApp);
	
		r.add(rInner);
	
		return r;
    }


	public BeanList<SwimEntitlementBean> getToAdd() {
	    BeanList<SwimEntitlementBean> result = new BeanList<SwimEntitlementBean> ();
	    SwimEntitlementBean swimEnt;
	    // Sets the operation on the stored beans themselves, so the beans left in blToAdd stay
	    // marked ADD afterwards. The result order follows HashMap iteration, not insertion order.
	    for (SwimEntitlementBean swimEntLoop : this.blToAdd.values()) {
	    	swimEnt = swimEntLoop;
	    	swimEnt.setOperation(EntityRequestOperation.ADD.getValue());
	    	
	    	result.add(swimEnt);
		}
	    
	    return result;
	}
    
    
	public void navigator_Select() {}

	
    public void init(AbstractBean bean) {}

	@Override
	public void refresh() {
		// fieldApplication is null for business roles and groups; when it exists and is enabled it
		// is blanked before the search restarts.
		if(fieldApplication!=null && fieldApplication.isEnabled()){
			fieldApplication.setText("");
		}
		// Restarts the inherited search, passing the entitlementBean field.
		start(entitlementBean);
	}

	@Override
	public void clear(){
		super.clear();
	}
 
}
