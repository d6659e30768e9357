/*
 * Renders name cells of a tree table that mixes application and entitlement rows. Columns whose
 * localized headers match the "nome" or "NAMEI18N" message keys get a component renderer. For
 * those columns, getComponent unwraps any TreeTable.Wrapper and builds a label from the row bean:
 * application rows show only their name, while entitlement rows show a row holding a type icon and
 * a styled localized name. Every other column, and any other bean type, goes to
 * DefaultTreeCellRenderer.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.render;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ExternalResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class EntAppTreeCellRender extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = -2262754514381576537L;

	public static final String	COPYRIGHT = "Licensed Materials - Property of Example Corp\n" + "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	
	/**
	 * Entries are upper-cased so they match lookups made with an upper-cased column name, whatever
	 * the case of the header.
	 */
	public Set<String> craftedValueColumns() {
		 Set<String> craftedColumns = new HashSet<String>();
		 craftedColumns.add(Messages.getString("nome").toUpperCase());
		 craftedColumns.add(Messages.getString("NAMEI18N").toUpperCase());
		 return craftedColumns;
	}

	public Renderer getColumnRenderer(String columnName) {
		// The column name is upper-cased before the lookup, so "Name" and "NAME" both get a
		// ComponentRenderer. Any other column keeps the inherited renderer.
		return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
	}

	public Component getComponent(AbstractBean currentBean, String columnName) {
		Row r = new Row();
		r.setSpacing(true);

		Label lIcon = new Label();
		Label lText = new Label();

		if (columnName.equalsIgnoreCase(Messages.getString("NAMEI18N"))
				|| columnName.equalsIgnoreCase(Messages.getString("nome"))) {
			// gestione dell'eventuale wrapper del pattern decorator
			if (currentBean instanceof TreeTable.Wrapper) {
				// After unwrapping, the instanceof checks below see the real bean, and the
				// unwrapped bean is also what reaches the superclass fallback.
				currentBean = (AbstractBean) ((TreeTable.Wrapper) currentBean).getItem();
			}

			AbstractBean eBean = currentBean;
			ExternalResource iconRef = null;
			// Application rows return the bare label, without the spacing row or an icon.
			if (eBean != null && eBean instanceof ApplicationBean) {
				ApplicationBean appBean = (ApplicationBean) eBean;
				lText.setText(appBean.getName());
	            
				return lText;
			} else if (eBean != null && eBean instanceof EntitlementBean) {
				EntitlementBean entitlementBean = (EntitlementBean) eBean;
				lText.setText(entitlementBean.getNameI18n());
				// The icon comes from the entitlement's type. When none is found, the icon label
				// is still added empty, which keeps the text in the second slot.
				iconRef = getTreeIcon(entitlementBean);
				lText.addStyleName(Styles.getAttrPermRequiredColor(entitlementBean));
				if (iconRef != null)
					lIcon.setIcon(iconRef);

				r.add(lIcon);
				r.add(lText);
	            
				return r;
			}
		}
		// Reached for columns other than the two name columns, and for null beans or beans of any
		// other type in those columns.
		return super.getComponent(currentBean, columnName);
	}

	private ExternalResource getTreeIcon(EntitlementBean entitlementBean) {
		return Styles.getEntitlementTypeImage(entitlementBean, true);
	}

}
