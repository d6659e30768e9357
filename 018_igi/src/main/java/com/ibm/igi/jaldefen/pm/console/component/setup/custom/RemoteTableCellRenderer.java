/*
 * Renders the REQUIRED column of an ExternalMappingBean table as a label carrying an icon when the
 * mapping is required. Every other column is left to BasicTableCellRenderer.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.custom;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class RemoteTableCellRenderer extends BasicTableCellRenderer{

	private static final long serialVersionUID = -8240196169665703869L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" +
			"5725-T18\n" +
			"(C)Copyright Example Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	
	@Override
	public Renderer getColumnRenderer(String columnName) {
			// The column name is upper-cased before the lookup in getCraftedColumns, so "required"
			// and "REQUIRED" match alike. A match gets a ComponentRenderer, which displays what
			// getComponent builds.
			return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
	}
	
	/**
	 * Columns this renderer builds components for. Each call creates a new set.
	 */
	public Set<String> craftedValueColumns() {
		return new HashSet<String>(){
		{
			add("REQUIRED");
		}
		};			
	}
	
	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		if(columnName.equalsIgnoreCase("REQUIRED")&& currentBean instanceof ExternalMappingBean){
			ExternalMappingBean mapBean = (ExternalMappingBean)currentBean;
			Label l = new Label();
			// The icon appears only when required is exactly 1. Null, 0 or any other value yields
			// an empty label.
			if(mapBean.getRequired()!=null&&mapBean.getRequired()==1){
				l.setIcon(PMCStyle.IMG_DEFAULT);
			}
			return l;
		}
		return super.getComponent(currentBean, columnName);
	}
	
	

}
