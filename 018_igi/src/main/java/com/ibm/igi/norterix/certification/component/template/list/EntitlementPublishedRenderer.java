/*
 * Renders entitlement table cells. The NAMEI18N column becomes HTML markup built from a type icon,
 * the localized name and a tooltip, and rows whose enabled value is 0 get a disabled text style.
 * The column key is matched case-insensitively, and craftedValueColumns names it as the one
 * HTML-built column. Every other column falls back to the base renderer. Each row bean is cast to
 * EntitlementBean, so the table must only hold such beans.
 */
package com.ibm.igi.norterix.certification.component.template.list;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class EntitlementPublishedRenderer extends BasicTableCellRenderer{


	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"+

			"US Government Users Restricted Rights - Use, duplication or\n"+

			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+"\n\n";

	private static final long serialVersionUID = -2244558397152158214L;

	
	protected Class getColumnType(String columnName) {
		return super.getColumnType(columnName);

	}


	@Override
	public Renderer getColumnRenderer(String columnName) {
		
		// HtmlRenderer shows the markup from getColumnValue as HTML instead of escaped text.
		if("NAMEI18N".equalsIgnoreCase(columnName)){
			return new HtmlRenderer();
		} 
			
		
		return super.getColumnRenderer(columnName);
	}
	
	/**
	 * Metodo che instanzia il set delle colonne cable in HTML
	 */
	public Set<String> craftedValueColumns() {
		// Builds a new set on each call, so callers can change it without affecting other calls.
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("NAMEI18N");
		
		return craftedColumns;
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		final EntitlementBean entBean = (EntitlementBean) currentBean;
		
		if(columnName.equalsIgnoreCase("NAMEI18N")){			
			EntitlementType.get(entBean.getType());
			String label = entBean.getNameI18n();
			String tooltip = entBean.getNameI18n();
			// A missing name gives an empty tooltip, while the label is passed on unchanged.
			if (tooltip == null)
				tooltip = "";

			String imagePath =Styles.getEntitlementTypeImagePath(entBean, true);
			return getMarkup(imagePath, label, "", tooltip);
			
			
		}
			
			return super.getColumnValue(currentBean, columnName);
		
	}
	
	@Override
	protected String getStyle(AbstractBean currentBean, String columnName) {
		
		String styles = null;
		final EntitlementBean eBean = (EntitlementBean) currentBean;
		
		// Example: enabled 0 gives "disabled_text"; enabled 1 or null falls through to the base
		// style.
		if (eBean.getEnabled() != null && eBean.getEnabled().longValue() == 0) {//disabilitato
			styles = "disabled_text";
		}

		if (styles != null)
			return styles;
		
		
		return super.getStyle(currentBean, columnName);
		
	
	}
	

}
