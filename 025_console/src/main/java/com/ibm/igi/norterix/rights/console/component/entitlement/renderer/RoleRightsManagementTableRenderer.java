/*
 * Renders the cells of a table whose rows are ServiceAttributeBean objects. getColumnRenderer
 * picks a ComponentRenderer for the crafted columns, and getComponent builds the component for
 * each bean and column: lookup and multi-value flag icons, the name with a required-or-not icon,
 * edit/show/clear buttons, and a value-type status icon. Every button reports to the one listener
 * given to the constructor, which tells the buttons apart by action command and gets the row's
 * bean from the button.
 */
package com.ibm.igi.norterix.rights.console.component.entitlement.renderer;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.rights.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

/**
 * The Class RoleRightsManagementTableRenderer.
 */
public class RoleRightsManagementTableRenderer extends BasicTableCellRenderer {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -1571966867519241330L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n5725-T18\n(C)Copyright Northwind Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Software.\n\n";
	/**
	 * Action commands set on the edit, show and clear buttons; the listener compares against these
	 * values.
	 */
	public static final String EVENT_EDIT = "EVENT_EDIT";
	public static final String EVENT_SHOW = "EVENT_SHOW";
	public static final String EVENT_CLEAR = "EVENT_CLEAR";

	/**
	 * Shared by every button built in getComponent, so one listener gets the clicks of all rows.
	 */
	ActionListener mainActionProcessor;


	/**
	 * Instantiates a new role rights management table renderer.
	 * 
	 * @param mainActionProcessor
	 *            the main actionProcessor
	 */
	public RoleRightsManagementTableRenderer(ActionListener mainActionProcessor) {
		this.mainActionProcessor = mainActionProcessor;
	}

	@Override
	public Renderer getColumnRenderer(String columnName) {

		// The column name is upper-cased before the lookup, so only upper-case entries in the
		// crafted set can match, whatever case the caller uses.
		if (getCraftedColumns().contains(columnName.toUpperCase())) {
			return new ComponentRenderer();
		} else {
			return super.getColumnRenderer(columnName);
		}

	}

	/**
	 * Upper-case names of the columns that getComponent builds itself, matching the
	 * equalsIgnoreCase checks there.
	 */
	public Set<String> craftedValueColumns() {
		return new HashSet<String>() {
			{
				add("COLUMN_MV_LK");
				add("COLUMN_ACTIONS");
				add("COLUMN_STATUS");
				add("NAME");
			}
		};
	}

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {

		try {

			// Any bean that is not a ServiceAttributeBean throws here and ends in the catch, which
			// gives an empty cell.
			ServiceAttributeBean sab = (ServiceAttributeBean) currentBean;

			if (columnName.equalsIgnoreCase("COLUMN_MV_LK")) {
				Row r = new Row();
				r.setHeight("100%");
				r.setDefaultComponentAlignment(Alignment.BOTTOM_CENTER);
				Label mv = new Label();
				// The first icon marks a multi-valued attribute and the second a lookup attribute;
				// when a flag is not 1, the label stays in place with no icon, so the two
				// positions do not shift.
				mv.setIcon(sab.getMultiple() == 1 ? Styles.IMG_DEFAULT : null);
				Label lk = new Label();
				lk.setIcon(sab.getLookup() == 1 ? Styles.IMG_DEFAULT : null);
				r.add(mv);
				r.add(lk);
				return r;
			}

			if (columnName.equalsIgnoreCase("NAME")) {
				Row r = new Row();
				r.setHeight("100%");
				Label mv = new Label();

				mv.addStyleName("wrapping");
				// getRequired is checked for null first, so a bean with no required flag shows the
				// plain rights icon instead of failing on unboxing.
				mv.setIcon((sab.getRequired() != null && sab.getRequired() == 1) ? Styles.IMG_RIGHTS_REQUIRED_VAADIN : Styles.IMG_RIGHTS);
				Label lk = new Label();
				lk.setText(sab.getName());
				r.add(mv);
				r.add(lk);
				return r;
			}

			if (columnName.equalsIgnoreCase("COLUMN_ACTIONS")) {
				Row r = new Row();
				r.setHeight(90, Extent.PERCENT);
				r.setSpacing(true);
				Button edit = new Button();
				edit.setHeight(90, Extent.PERCENT);
				edit.setStyleName("Icon-Button-TextOnly");
				edit.setText(Messages.getString("button.edit.name"));
				edit.setToolTipText(Messages.getString("button.edit.tooltip"));
				edit.setActionCommand(EVENT_EDIT);
				// The row's bean rides on each button under "sAttrBean", so the shared listener
				// knows which row was clicked.
				edit.set("sAttrBean", currentBean);
				edit.addActionListener(mainActionProcessor);
				Button show = new Button();

				show.setStyleName("Icon-Button-TextOnly");
				show.setHeight(90, Extent.PERCENT);
				show.setText(Messages.getString("button.show.name"));
				show.setToolTipText(Messages.getString("button.show.tooltip"));
				show.setActionCommand(EVENT_SHOW);
				show.set("sAttrBean", currentBean);
				show.addActionListener(mainActionProcessor);
				Button clear = new Button();
				clear.setHeight(90, Extent.PERCENT);
				// Clear is enabled only for a set attr1 other than "-1": for example "0" enables
				// it, while null or "-1" leave it disabled and showing IMG_CLEAR_DIS.
				clear.setEnabled(sab.getAttr1()!= null && !sab.getAttr1().equals("-1"));
				clear.setToolTipText(Messages.getString("button.clear.tooltip"));
				clear.setIcon(Styles.IMG_CLEAR);
				clear.setDisabledIcon(Styles.IMG_CLEAR_DIS);
				clear.setActionCommand(EVENT_CLEAR);
				clear.set("sAttrBean", currentBean);
				clear.addActionListener(mainActionProcessor);
				r.add(edit);
				r.add(show);
				r.add(clear);
				return r;
			}

			if (columnName.equalsIgnoreCase("COLUMN_STATUS")) {
				Label status = new Label();

				// attr1: "0" fixed, "1" restricted, anything else user-defined
				if (sab.getAttr1() != null) {
					String valueTypeLink = sab.getAttr1();
					status.setIcon(valueTypeLink.equalsIgnoreCase("0") ? Styles.IMG_FIX : valueTypeLink.equalsIgnoreCase("1") ? Styles.IMG_RESTRICT : Styles.IMG_USER);
					status.setDescription(valueTypeLink.equalsIgnoreCase("0") ? Messages.getString("rights.entitlement.status.fix") :
							(valueTypeLink.equalsIgnoreCase("1") ? Messages.getString("rights.entitlement.status.restrict") :
									Messages.getString("rights.entitlement.status.none")));
					return status;

				} else {
					status.setIcon(Styles.IMG_USER);
					status.setDescription(Messages.getString("rights.entitlement.status.none"));
					return status;
				}
			}

			return super.getComponent(currentBean, columnName);
		} catch (java.lang.Throwable t) {
			return new Label("");
		}
	}

}
