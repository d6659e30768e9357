/*
 * Shows a cart of SwimEntitlementBean rows with no row selection. Its columns are the configured
 * entitlement columns minus ACCOUNT, and the date columns appear only outside modify-view mode.
 * The constructor picks one of three cell renderers from cleanCartOn and entModifyViewMode, and
 * creates a SummaryListener that callers fetch through getActionListener. Rows are added through
 * init with the TO_ADD marker and removed by clear; the EntitlementData is only held here for
 * callers.
 */
package com.norterix.provisioning.component.entitlement;

import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.entitlement.listener.SummaryListener;
import com.norterix.provisioning.component.entitlement.renderer.EntitlementMinimalTableCellRenderer;
import com.norterix.provisioning.component.entitlement.renderer.SummaryTableCellRenderer;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.component.util.SwimTableModel;
import com.norterix.provisioning.data.EntitlementData;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

import java.util.List;

public class EntitlementMinimalTablePane extends 
DefaultMinimalPMPaneTable<SwimEntitlementBean> 
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -9007888840606980163L;

	public SwimTableModel tableModel;
	
    /**
     * Row markers passed to SwimTableModel.addRow; init uses only TO_ADD.
     */
    public static final int TO_ADD = 0;
    public static final int TO_REMOVE = 1;
    public static final int TO_CHANGE = 2;
	
	private EntitlementData entData;
	private final Ctrl ctrl;

	public EntitlementMinimalTablePane(IModel model, Ctrl ctrl) {
		// Defaults are clean-cart off, right button shown and modify-view mode on, so STARTDATE
		// and ENDDATE are left out of the table.
		this(model, ctrl, false, true, true);
	}
	
	protected ActionListener mainActionProcessor;
	private BasicTableCellRenderer inspectCellRenderer;

	// CLEAN CART
	protected boolean cleanCartOn = false;

	public EntitlementMinimalTablePane(IModel model, Ctrl ctrl, boolean cleanCartOn, boolean showRightButton, boolean entModifyViewMode) {
		super(model);
		addStyleName("UpdatedStructureTable");
		this.ctrl = ctrl;
		this.cleanCartOn = cleanCartOn;
		
    	BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.ENTITLEMENT);
		setMainScreen(null, new Extent(40));
		
		mainActionProcessor = new SummaryListener(this.ctrl, this);
    	
	    PMTableColumns colTable = new PMTableColumns();
	    
	    
		// cleanCartOn takes precedence and selects the summary renderer whatever entModifyViewMode
		// is. Otherwise modify-view mode selects the three-argument renderer and its absence the
		// two-argument one.
		if (cleanCartOn) {
			inspectCellRenderer = new SummaryTableCellRenderer(this);
		} else {
		    if(entModifyViewMode) {
				inspectCellRenderer = new EntitlementMinimalTableCellRenderer(this, showRightButton, true);
		    } else {
				inspectCellRenderer = new EntitlementMinimalTableCellRenderer(this, showRightButton);
		    }
		}
		

	    // Every column added is also kept from ordering, either through DISABLE_ORDER or through
	    // setDisableColumnmOrder. The unbraced else covers only the addColumn line, but each
	    // earlier branch ends in continue, so setDisableColumnmOrder runs only for columns added
	    // by that else.
	    for(CfgDisplayEntityFieldBean column : columns) {
    		if(column.getName().equalsIgnoreCase("ACCOUNT")) {
				continue;
			}else if(column.getName().equalsIgnoreCase("ENDDATE")) {
    			if (!entModifyViewMode) {
		    		
    				colTable.addColumn("ENDDATE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
	    		}
				continue;
			}else if(column.getName().equalsIgnoreCase("STARTDATE")) {
    			if(!entModifyViewMode) {
	    			colTable.addColumn("STARTDATE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
    			}
				continue;
			}else if(column.getName().equalsIgnoreCase("CODE")) {
				colTable.addColumn("CODE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
				continue;
			}
			else
				colTable.addColumn(column.getName());				
						colTable.setDisableColumnmOrder(column.getName());
			}
			
		    
		    
		    
		    tableModel = new SwimTableModel(colTable);

        setTable(tableModel, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION,inspectCellRenderer, null);
        
		 
	}

	public ActionListener getActionListener() {
		return mainActionProcessor;
	}
	
	/**
	 * Each bean is added as a TO_ADD row in list order; a null list throws NullPointerException
	 * and an empty one adds nothing.
	 */
	public void init(List<SwimEntitlementBean> blEntBean) {
		for (SwimEntitlementBean swimEntitlementBean : blEntBean) {
			tableModel.addRow(swimEntitlementBean, TO_ADD);
		}
	}



	public void initEntitlementData(EntitlementData entData) {
		this.entData = entData;
	}

	public EntitlementData getEntitlementData() {
		return entData;
	}

	public void navigator_Select() {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void clear() {
		// Always deletes index 0 until the model is empty, so shifting indices never skip a row;
		// super.clear is not called.
		while(tableModel.getRowCount()!=0){
			tableModel.deleteRow(0);
		}
	}

	public void init(AbstractBean ab) {
	}

}
