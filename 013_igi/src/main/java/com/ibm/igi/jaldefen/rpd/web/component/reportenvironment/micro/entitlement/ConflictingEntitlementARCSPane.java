/*
 * ARCS variant of the conflicting entitlement pane: it swaps in a two-column name and description
 * table and fills the type combo with three localised labels after an empty entry. It also
 * rebuilds the search bean from the form with its own mapping of combo index to type and family.
 */
package com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.micro.entitlement;

import com.ibm.igi.engiweb.rpd.web.component.reportenvironment.micro.entitlement.ConflictingEntitlementPaneRenderer;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;

/**
 * this is the pane showing the conflicting entitlements view of the ARCS environment comparison
 */
public class ConflictingEntitlementARCSPane extends ConflictingEntitlementPane
{
	
	public ConflictingEntitlementARCSPane(Ctrl ctrl, IModel mode)
	{
		// The base constructor builds the search form and calls the overridden getListEntType
		// before the body below runs.
		super(ctrl,mode);
		
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("DESCRIPTION");
		IdeasTableModel tabModel = new IdeasTableModel(colTable,Styles.IMG_ROLE);		
		// Replaces the base table with plain NAME and DESCRIPTION columns, whatever the language
		// setting.
		setTable(tabModel, new ConflictingEntitlementPaneRenderer(), null);	
		
		initialBean = new EntitlementBean();
	}
	
	/**
	 * 
	 * for ARCS entitlements this populates the combo with the entitlement types (the first entry is empty)
	 * 
	 */
	@Override
	protected DefaultListModel getListEntType(){
		// Runs during the base constructor, so it must not rely on fields set in this class's
		// constructor; index 0 is the empty entry that leaves the type unset in setFilterSearch.
		String[] types = new String[4];
		
		types[0] = "";
		types[1] = Messages.getString("entitlement.ccs.type.0");
		types[2] = Messages.getString("entitlement.ccs.type.1");
		types[3] = Messages.getString("entitlement.ccs.type.2");
		
		DefaultListModel lm = new DefaultListModel(types);
		return lm;
	}	
	
	@Override
	protected void setFilterSearch() 
	{
		ruoliRicerca = new EntitlementBean();

		// Unlike the base pane, the text is stored as the name, not as the generic filter.
		if (fieldName.getText() != null && ! fieldName.getText().equals("") )
			ruoliRicerca.setName(fieldName.getText());
		
		int type = sfEntType.getSelectedIndex();
		// Index to filter: 1 sets type 1; 2 sets type 2 with family 1; 3 sets type 2 with family
		// 2; 0 sets neither.
		if(type>0)
		{
			if(type == 3)
			{
				ruoliRicerca.setType(new Long(2));
				ruoliRicerca.setEntitlementFamily_id(new Long(2));
			}
			if(type == 2){
				ruoliRicerca.setType(new Long(type));
				ruoliRicerca.setEntitlementFamily_id(new Long(1));
			}
			if(type == 1){
				ruoliRicerca.setType(new Long(type));
			}
		}

		if(appBean!=null)
		{
			ruoliRicerca.setApplication_id(appBean.getId());
			ruoliRicerca.setApplication_name(appBean.getName());
		}
		ruoliRicerca.setIncompEnvDiff(sfSearchType.getSelectedIndex());
		refresh();
	}
}
