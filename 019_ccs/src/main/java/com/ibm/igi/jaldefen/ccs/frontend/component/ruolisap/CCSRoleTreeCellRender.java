/*
 * Builds the cells of an entitlement tree table with three special columns: the SOD dot, the name
 * with a type icon, and the application name. getComponent(...) finds these columns by their
 * localized header names. getTreeCellRendererComponent(...) finds them by position 0, 1 and 2.
 * Both methods first unwrap a TreeTable.Wrapper to reach the bean. Any other column, or a bean
 * that is not an EntitlementBean where the code falls through, is passed to the superclass.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class CCSRoleTreeCellRender extends DefaultTreeCellRenderer {

	static public final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n\n";

	private static final long serialVersionUID = 1338048110102863243L;
	private static final String tablePrefix = "table.header.column.";
	
	/**
	 * The header names are upper-cased so lookups can ignore case: a column named "Name" or "NAME"
	 * matches either way.
	 */
	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add(Messages.getString(tablePrefix + "SOD").toUpperCase());
		craftedColumns.add(Messages.getString(tablePrefix + "NAME").toUpperCase());
		craftedColumns.add(Messages.getString("entitlement.application").toUpperCase());
		return craftedColumns;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Renderer getColumnRenderer(String columnName) {
		// Columns whose upper-cased name is in getCraftedColumns() get a ComponentRenderer, so the
		// Row and Label components from getComponent(...) can be shown; all other columns keep the
		// superclass renderer.
		return (getCraftedColumns().contains(columnName.toUpperCase())?(Renderer) new ComponentRenderer():super.getColumnRenderer(columnName));
	}

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		// Tree rows may hold a wrapper instead of the bean itself; the casts through Object allow
		// the instanceof test against the wrapper type.
		if ((Object) currentBean instanceof TreeTable.Wrapper) {
			currentBean = (AbstractBean) ((TreeTable.Wrapper) (Object) currentBean).getItem();
		}
		EntitlementBean eBean = null;
		if (currentBean instanceof EntitlementBean) {
			eBean = (EntitlementBean) currentBean;
		}

		if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "SOD"))) {
			Row r = new Row();
			Label l = new Label();
			ThemeResource iconRef = null;

			if(eBean != null) {
				// A null incompatibility flag counts as false, so unboxing in the ternary below
				// cannot fail.
				Boolean low = (eBean.getIncompLow() == null) ? Boolean.FALSE : eBean.getIncompLow();
				Boolean medium = (eBean.getIncompMedium() == null) ? Boolean.FALSE : eBean.getIncompMedium();				
				Boolean high = (eBean.getIncompHigh() == null) ? Boolean.FALSE : eBean.getIncompHigh();
				
				// The highest level that is set wins: with low and high both true the dot is red,
				// with only low true it is blue, and with none set no icon is added.
				iconRef = high ? Styles.IMG_DOT_RED : medium ? Styles.IMG_DOT_YELLOW:low ? Styles.IMG_DOT_BLU : null;
	
				if (iconRef != null) {
					l.setIcon(iconRef);
				}
			}
			// Non-entitlement rows still get an empty label inside the row, so the column never
			// falls back to the superclass.
			r.add(l);
			
			return r;
		}
		
		if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "NAME"))) {
			
			// For a bean that is not an EntitlementBean, the name column skips this block, does
			// not match the application header, and ends in the superclass call.
			if(eBean != null) {
				Row r = new Row();
				Label lText = new Label();
				r.setSpacing(true);
				Label lIcon = new Label();
				lText.setText(eBean.getName());
				if (eBean.getPublished() == 1) {
					lText.addStyleName(Styles.COLOR_BLACK_STR);
				} else {
					lText.addStyleName(Styles.COLOR_BLACK_STR);
				}
				lIcon.setIcon(getTreeIcon(eBean.getType(), eBean.getEntitlementFamily_id()));
				r.add(lIcon);
				r.add(lText);
				return r;
			}
		}
		
		if (columnName.equalsIgnoreCase(Messages.getString("entitlement.application"))) {
			Label l = new Label();
			if(eBean != null) {
				l.setText(eBean.getApplication_name());
			}
			// The application column always returns a label, which is empty when there is no
			// entitlement bean.
			return l;
		}
		
		return super.getComponent(currentBean, columnName);
	}

	@Override
	public Object getTreeCellRendererComponent(AbstractBean currentBean, int column, Object value) {

		if ((Object) currentBean instanceof TreeTable.Wrapper) {
			currentBean = (AbstractBean) ((TreeTable.Wrapper) (Object) currentBean).getItem();
		}
		Label l = new Label();

		// SOD (Columna 0)
		if (column == 0) {
			ThemeResource iconRef = null;

			// If column 0 holds a bean that is not an entitlement, no branch returns, and the
			// superclass renders the cell.
			if (currentBean != null && currentBean instanceof EntitlementBean) {
				EntitlementBean entitlementBean = (EntitlementBean) currentBean;
				Boolean low = (entitlementBean.getIncompLow() == null) ? Boolean.FALSE: entitlementBean.getIncompLow();
				Boolean medium = (entitlementBean.getIncompMedium() == null) ? Boolean.FALSE	: entitlementBean.getIncompMedium();				
				Boolean high = (entitlementBean.getIncompHigh() == null) ? Boolean.FALSE: entitlementBean.getIncompHigh();
				
				iconRef = high ? Styles.IMG_DOT_RED : medium ? Styles.IMG_DOT_YELLOW:low ? Styles.IMG_DOT_BLU : null;

				if (iconRef != null) {
					l.setIcon(iconRef);
				}

				return l;
			}
		}

		// NOME (Columna 1)
		if (column == 1) {
			ThemeResource iconRef = null;

			if (currentBean != null && currentBean instanceof EntitlementBean) {
				EntitlementBean entitlementBean = (EntitlementBean) currentBean;
				l.setText(entitlementBean.getName());
				if (entitlementBean.getPublished() == 1) {
					l.addStyleName(Styles.COLOR_BLACK_STR);
				} else {
					l.addStyleName(Styles.COLOR_BLACK_STR);
				}

				// The icon may be null for unknown types; it is then simply not set.
				iconRef = getTreeIcon(entitlementBean.getType(),
						entitlementBean.getEntitlementFamily_id());
			}

			if (iconRef != null) {
				l.setIcon(iconRef);
			}

			return l;
		}

		// APPLICATION (Columna 2)
		if (column == 2) {

			if (currentBean != null && currentBean instanceof EntitlementBean) {
				EntitlementBean entitlementBean = (EntitlementBean) currentBean;
				l.setText(entitlementBean.getApplication_name());
			}

			return l;
		}

		return super.getTreeCellRendererComponent(currentBean, column, value);
	}

	private ThemeResource getTreeIcon(Long typeBean, Long familyID) {

		// A null type becomes -1, which matches no case and yields null.
		int type = -1;
		if (typeBean != null) {
			type = typeBean.intValue();
		}

		switch (type) {
		case 1:
			return Styles.IMG_SAP_A;
		case 2:
			// For type 2 the icon depends on the family: 1 gives the SAP role icon, 2 the
			// collective role, 3 the role cluster, and no family the delete icon. Any other family
			// number leaves the switch and returns null.
			if (familyID == null) {
				return Styles.IMG_DELETE;
			} else if (2L == familyID) {
				return Styles.IMG_COLLECTIVE_ROLE;
			} else if (3L == familyID) {
				return Styles.IMG_ROLE_CLUSTER;
			} else if (1L == familyID) {
				return Styles.IMG_SAP_ROLE;
			}

		}

		return null;
	}
}
