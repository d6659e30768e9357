/*
 * Renders the TYPE and NAME cells of a bean table as labels. TYPE shows an icon chosen by the
 * bean's class, NAME shows the bean's name attribute, and any other column goes to the superclass.
 * Columns found in the crafted-column set get a ComponentRenderer, so the returned labels display
 * as components.
 */
package com.ibm.igi.jaldefen.pm.console.component.administrative.entitlement.requiredres;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class OwnershipPaneCellRenderer extends BasicTableCellRenderer {
    
	private static final long serialVersionUID = 3180836989310899271L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	@Override
    public Renderer getColumnRenderer(String columnName) {
        // Column names are upper-cased before the lookup, so the set must hold upper-case keys
        // such as TYPE.
        return getCraftedColumns().contains(columnName.toUpperCase())? new ComponentRenderer() : super.getColumnRenderer(columnName);
    }
    
    /**
     * Builds a new set holding TYPE and NAME on each call.
     */
    public Set<String> craftedValueColumns() {
        HashSet<String> craftedColumns = new HashSet<String>();
        craftedColumns.add("TYPE");
        craftedColumns.add("NAME");
        return craftedColumns;
    }

    
	@Override
	protected Component getComponent(AbstractBean cBean, String columnName){
		if ( columnName.equalsIgnoreCase("TYPE")){
			Label l = new Label();
			Resource image = getImage(cBean);
			if(image!=null){
				l.setIcon(getImage(cBean));
			}
			return l;
		}
		if ( columnName.equalsIgnoreCase("NAME")){
			Label l = new Label();
			// The name attribute is cast to String, so a value of another type throws
			// ClassCastException here.
			l.setText((String)cBean.getAttribute("name"));
			return l;
		}
		return super.getComponent(cBean, columnName);
	}
	
	/**
	 * Checks bean classes in a fixed order and returns the icon of the first match. A bean of none
	 * of these classes, or an entitlement whose type code maps to no EntitlementType, gets null,
	 * and the label is left without an icon.
	 */
	private Resource getImage(AbstractBean aB){
		if ( aB instanceof OrgUnitBean ){
			return Styles.IMG_OU_GEN_VAADIN;
		}
		if ( aB instanceof EntitlementBean ){
			Long typeBean = ((EntitlementBean) aB).getType();

			EntitlementType entitlementType = EntitlementType.get(typeBean);
			if(entitlementType==null){
				return null;
			}
			return Styles.getEntitlementTypeImage((EntitlementBean) aB, true);
		}
		if ( aB instanceof ApplicationBean ){
			return Styles.IMG_APPLICATION;
		}
		if ( aB instanceof GroupBean ) {
			// A group in hierarchy 1 shows the org-unit icon; groups in any other hierarchy show
			// the attribute-hierarchy icon.
			if (((GroupBean) aB).getHierarchy_id().longValue() == 1){
				return Styles.IMG_OU_GEN;
			}
			return Styles.IMG_ATTRHIER;
		}
		if ( aB instanceof RiskBean) {
		      return Styles.IMG_RISK;
		}
		return null;
	}

}
