/*
 * Renders cells of the entitlement tree table. getColumnRenderer hands a ComponentRenderer to
 * columns found in getCraftedColumns. getComponent builds a Label for each column that
 * craftedValueColumns lists; for the two name columns it builds a row holding a type icon and
 * styled text. Other columns fall back to the parent. getValue returns plain labels with text for
 * four of those columns. Columns are matched case-insensitively against Messages strings, so the
 * match depends on the active message bundle.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class EntitlementMainTreeCellRender extends DefaultTreeCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1338048110102863243L;
			
	/**
	 * Collects the seven localized headers that getComponent handles itself, upper-cased so
	 * lookups can compare upper-case forms.
	 */
	public  Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add(Messages.getString("NAME").toUpperCase());
		craftedColumns.add(Messages.getString("NAMEI18N").toUpperCase());
		craftedColumns.add(Messages.getString("CODE").toUpperCase());
		craftedColumns.add(Messages.getString("APPLICATION_NAME").toUpperCase());
		craftedColumns.add(Messages.getString("DESCRIPTIONI18N").toUpperCase());
		craftedColumns.add(Messages.getString("OWNER_CODE").toUpperCase());
		craftedColumns.add(Messages.getString("entitlementFamily_name").toUpperCase());
		return craftedColumns;
	}

	@Override
	public Renderer getColumnRenderer(String columnName) {
		// The column name is upper-cased before the lookup, so 'Name' and 'NAME' hit the same
		// entry.
		return (getCraftedColumns().contains(columnName.toUpperCase()))?  new ComponentRenderer() :
			super.getColumnRenderer(columnName);
	}

	@Override
	protected Component getComponent(
			AbstractBean currentBean,
			String columnName)  {

		Label l = new Label();
		
		EntitlementBean eBean = null;
		// Rows may arrive wrapped in TreeTable.Wrapper; unwrapping gives the EntitlementBean
		// either way.
		if((Object) currentBean instanceof TreeTable.Wrapper) 
			eBean = ((EntitlementBean)((TreeTable.Wrapper) (Object) currentBean).getItem());
		else
			eBean =  ((EntitlementBean)currentBean);

		if (columnName.equalsIgnoreCase(Messages.getString("NAMEI18N")) || columnName.equalsIgnoreCase(Messages.getString("NAME"))) {
			Row r = new Row();

			Label lText = new Label();
			r.setSpacing(true);
			Label lIcon = new Label();

			lText.setText(eBean.getNameI18n());
			// A published value of 1 gives bold italic; null or any other value keeps the default
			// style.
			if (eBean.getPublished() != null && eBean.getPublished().intValue() == 1) {
				lText.setStyleName("label-treetable-bold-italic");
			}
			lIcon.setIcon(getImage(eBean));

			// se è di tipo pram rosso, se di tipo attr blu
			if (eBean.getAttr2() != null && (eBean.getAttr2()
					.equalsIgnoreCase("1") || eBean.getAttr2().equalsIgnoreCase("2"))) {
				lText.addStyleName(Styles.COLOR_RED_STR);
			}else if (eBean.getAttr2() != null && eBean.getAttr2()
					.equalsIgnoreCase("3")) {
				lText.addStyleName(Styles.COLOR_BLUE_STR);
			} else {
				lText.addStyleName(Styles.COLOR_BLACK_STR);
			}

			// capisco se il campo è necessario a qualche azienda
			lText.addStyleName(Styles.getAttrPermRequiredColor(eBean));

			r.add(lIcon);
			r.add(lText);

			return r;
		} else if (columnName.equalsIgnoreCase(Messages.getString("APPLICATION_NAME"))) {
			l.setText(eBean.getApplication_name());
			return l;
		} else if (columnName.equalsIgnoreCase(Messages.getString("CODE"))) {
			// The code shows only when the authorization reports multi-language; otherwise the
			// cell is an empty label, not the parent's rendering.
			if (Console.getApp().getAuth().isMultiLanguage()) {
				l.setText(eBean.getCode());
				return l;
			} else {
				l.setText("");
				return l;
			}
		} else if (columnName.equalsIgnoreCase(Messages.getString("DESCRIPTIONI18N"))) {
			l.setText(eBean.getDescriptionI18n());
			return l;
		} else if (columnName.equalsIgnoreCase(Messages.getString("OWNER_CODE"))) {
			l.setText(eBean.getOwnerCode());
			return l;
		} else if (columnName.equalsIgnoreCase(Messages.getString("entitlementFamily_name"))) {
			l.setText(eBean.getEntitlementFamily_name());
			return l;
		} else {
			// Any column not matched above, whatever its header, goes to the parent renderer.
			return super.getComponent(currentBean, columnName);
		}

	}

	private Resource getImage(EntitlementBean eBean) {
		return Styles.getEntitlementTypeImage(eBean, true);
	}

	/**
	 * Always returns a Label, not a string. Only application name, description, owner code and
	 * family name get text, so name, code and all other columns give an empty label.
	 */
	public Object getValue(
			AbstractBean currentBean,
			String columnName) {

		Label l = new Label();
		
		EntitlementBean eBean = null;
		if((Object) currentBean instanceof TreeTable.Wrapper) 
			eBean = ((EntitlementBean)((TreeTable.Wrapper) (Object) currentBean).getItem());
		else
			eBean =  ((EntitlementBean)currentBean);
		
		if (columnName.equalsIgnoreCase(Messages.getString("APPLICATION_NAME"))) {
			l.setText(eBean.getApplication_name());
		} else if (columnName.equalsIgnoreCase(Messages.getString("DESCRIPTIONI18N"))) {
			l.setText(eBean.getDescriptionI18n());
		} else if (columnName.equalsIgnoreCase(Messages.getString("OWNER_CODE"))) {
			l.setText(eBean.getOwnerCode());
		} else if (columnName.equalsIgnoreCase(Messages.getString("entitlementFamily_name"))) {
			l.setText(eBean.getEntitlementFamily_name());
		} 

		return l;
	}
}
