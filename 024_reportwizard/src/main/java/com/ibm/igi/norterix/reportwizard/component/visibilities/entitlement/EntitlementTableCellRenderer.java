/*
 * Renders entitlement rows in a table. The NAME and TYPE columns are built as label states and
 * drawn by a LabelIconRenderer. Every other column, and any bean that is not an EntitlementBean,
 * falls back to the base renderer. getColumnType, getColumnValue and getColumnRenderer must agree
 * on these two columns, and each of them compares column names case-insensitively.
 */
package com.ibm.igi.norterix.reportwizard.component.visibilities.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class EntitlementTableCellRenderer extends BasicTableCellRenderer {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1626261787038290552L;

	/**
	 * Returns a new set on each call, holding the two columns this class builds itself, so callers
	 * may modify it freely.
	 */
	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("NAME");
		craftedColumns.add("TYPE");
		return craftedColumns;
	}

	@Override
	protected Class getColumnType(String columnName) {
		if ("NAME".equalsIgnoreCase(columnName)) {
			return LabelState.class;
		} else if ("TYPE".equalsIgnoreCase(columnName)) {
			return LabelState.class;
		}
		return super.getColumnType(columnName);
	}

	public Object getColumnValue(AbstractBean currentBean, String columnName) {
		if (currentBean instanceof EntitlementBean) {
			EntitlementBean eBean = (EntitlementBean) currentBean;
			if (columnName.equalsIgnoreCase("NAME")) {
				LabelState l = new LabelState();
				l.styles = new ArrayList<String>();

				// A published value of 1 adds a bold italic style; null or any other value leaves
				// the name plain.
				if (eBean.getPublished() != null && eBean.getPublished() == 1)
					l.styles.add("label-treetable-bold-italic");

				String foreground = Styles.COLOR_BLACK_STR;

				// An attr2 of "1" or "2" turns the name red, otherwise it stays black; for example
				// attr2 "2" with published 1 gives the styles bold-italic then red.
				if (eBean.getAttr2() != null
						&& (eBean.getAttr2().equalsIgnoreCase("1") || eBean.getAttr2().equalsIgnoreCase("2")))
					foreground = Styles.COLOR_RED_STR;

				l.styles.add(foreground);

				// Caption and text both carry the entitlement name.
				l.caption = eBean.getName();
				l.text = eBean.getName();
				return l;

			} else if (columnName.equalsIgnoreCase("TYPE")) {
				LabelState l = new LabelState();
				l.styles = new ArrayList<String>();
				// TYPE shows only an icon, whose image path the styles helper picks from the bean;
				// no text is set.
				l.resources.put("icon", ResourceReference.create(Styles.getImage(Styles.getEntitlementTypeImagePath(eBean, true)), null, "icon"));
				return l;

			}
		}
		// Other columns and non-entitlement beans go to the superclass getComponent.
		return super.getComponent(currentBean, columnName);
	}

	@Override
	public ValueProvider getValueProvider(String columnName) {
		return super.getValueProvider(columnName);
	}

	@Override
	public Renderer getColumnRenderer(String columnName) {
		if ("type".equalsIgnoreCase(columnName)) {
			return new LabelIconRenderer();
		} else if (columnName.equalsIgnoreCase("NAME")) {
			return new LabelIconRenderer();
		}
		return super.getColumnRenderer(columnName);
	}
}
