/*
 * Wizard step for one visibility entity, wrapping a SelectTablePane that holds a left and a right
 * table. The main constructor builds that pane from models and column definitions and swaps in a
 * hierarchy table on the right for the hierarchy entity; the shorter constructor delegates to it,
 * and a third takes ready-made panes. getCurrentBean turns the left table's rows, or a default set
 * when that table is empty, into AttributesBean entries. It stores them on the shared
 * WebVisibilityBean and returns that same bean.
 */
package com.ibm.igi.norterix.reportwizard.component;

import com.norterix.crossreport.common.bean.AttributesBean;
import com.norterix.crossreport.common.bean.webreport.WebVisibilityBean;
import com.norterix.crossreport.common.enums.Entities;
import com.norterix.crossreport.common.enums.ScopeType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.reportwizard.component.select.GenericTabPane;
import com.ibm.igi.norterix.reportwizard.component.select.GenericTablePane;
import com.ibm.igi.norterix.reportwizard.component.select.SelectTablePane;
import com.ibm.igi.norterix.reportwizard.component.visibilities.hierarchy.VisibilityHierarchyPane;
import com.ibm.igi.norterix.reportwizard.model.GenericModel;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.ThemeResource;

import java.util.ArrayList;
import java.util.List;

public class VisibilitiesTablePane extends WizardStepPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 7752192443949129063L;

	private final SelectTablePane selectPane;
	private final WebVisibilityBean currentVB;

	private GenericModel modelVisibility;

	/**
	 * 
	 * @param currentVB
	 *            Visibility object rapresent the current selected visibility
	 *            bean.
	 * @param modelVisibility
	 *            Model linked to the current visibility tab
	 * @param modelVisibilitySelect
	 *            Model linked to the current select Visibility windows
	 * @param img
	 *            Tab image
	 * @param columnName
	 *            Pair list of column visibility : fieldName fieldType
	 * @param beanRight
	 *            Right panel visibility form
	 */
	public VisibilitiesTablePane(Ctrl ctrl, WebVisibilityBean currentVB, IModel modelVisibility, IModel modelVisibilitySelect,
			ThemeResource img, List columnName, AbstractBean beanRight) {

		// Delegates with a null renderer.
		this(ctrl, currentVB, modelVisibility, modelVisibilitySelect, img, columnName, beanRight, null);
	}

	/**
	 * 
	 * @param currentVB
	 *            Visibility object rapresent the current selected visibility
	 *            bean.
	 * @param modelVisibility
	 *            Model linked to the current visibility tab
	 * @param modelVisibilitySelect
	 *            Model linked to the current select Visibility windows
	 * @param img
	 *            Tab image
	 * @param columnName
	 *            Pair list of column visibility : fieldName fieldType
	 * @param beanRight
	 *            Right panel visibility form
	 * @param renderer
	 *            Custom table renderer for table
	 */
	public VisibilitiesTablePane(Ctrl ctrl, WebVisibilityBean currentVB, IModel modelVisibility, IModel modelVisibilitySelect,
			ThemeResource img, List columnName, AbstractBean beanRight, BasicTableCellRenderer renderer) {
		// The second part of the title comes from a message key ending in the upper-cased entity
		// name, so each entity needs its own localized entry.
		super(Messages.getString("report.wizard.visibilities.title") + " - "
				+ Messages.getString("report.wizard.visibilities.entities." + currentVB.getEntity_name().toUpperCase()),
				img, ctrl, modelVisibility);
		// The model is cast to GenericModel because getCurrentBean calls getAllIdVisibilities on
		// it; any other IModel fails here with ClassCastException.
		this.modelVisibility = (GenericModel) modelVisibility;
		this.currentVB = currentVB;

		selectPane = new SelectTablePane(modelVisibilitySelect, modelVisibility, columnName, beanRight, currentVB, renderer);

		String name = this.currentVB.getEntity_name();
		// For the hierarchy entity, matched without regard to case, the right table is replaced by
		// a VisibilityHierarchyPane.
		if (name.equalsIgnoreCase(Entities.HIERARCHY.getName())) {
			GenericTablePane rightTable = new VisibilityHierarchyPane(modelVisibility, columnName, beanRight, null);
			selectPane.setRightTable(rightTable);

		}

		setMainScreen(selectPane);
		disableTitleBar();
	}

	public VisibilitiesTablePane(Ctrl ctrl, IModel modelVisibility, WebVisibilityBean currentVB, String title, GenericTablePane left,
			GenericTabPane right) {
		// No model is passed to the superclass here, yet the model is still kept for
		// getCurrentBean's default lookup.
		super(title, null, ctrl, null);

		this.currentVB = currentVB;
		this.modelVisibility = (GenericModel) modelVisibility;

		selectPane = new SelectTablePane(left, right, currentVB);
		setMainScreen(selectPane);
		disableTitleBar();

	}

	public void setTableCellRender(BasicTableCellRenderer render) {
		selectPane.setTableCellRender(render);
	}

	@Override
	public AbstractBean getCurrentBean() {
		List list = selectPane.getLeftTableElement();
		ArrayList<AttributesBean> attrsList = new ArrayList<>();
		// Se sono vuoti aggiungo tutti gli elementi disponibili
		if (list == null || list.size() == 0) {
			try {
				// An exception from the scope lookup or the model call is caught below and logged,
				// and it leaves an empty list.
				ScopeType scopeType = ScopeType.get(this.currentVB.getVisType());
				switch (scopeType) {
				case SELECT_FROM_VISIBILITY:
				case VISIBILITY:
					// For the two visibility scopes every available visibility is loaded, and an
					// AttributesBean built from -1 and "$" is inserted at index 0 so it comes
					// first. Other scopes get an empty list.
					list = this.modelVisibility.getAllIdVisibilities();
					list.add(0, new AttributesBean(Long.valueOf(-1), "$", "$", false));
					break;
				default:
					list = new BeanList<AbstractBean>();
					break;
				}

			} catch (Exception e) {
				logger.error("getAllIdVisibilities", e);
				list = new BeanList<AbstractBean>();
			}
		}

		attrsList = new ArrayList<AttributesBean>();
		AbstractBean bean = null;
		AttributesBean attrBean = null;
		String identifier = null;
		// Each row becomes an AttributesBean keyed by its ID. For users, tasks and entitlements
		// the label gets the code in brackets, so NAME Admin with CODE A01 gives "Admin [A01]";
		// the value always holds the bare NAME.
		Entities entity = Entities.get(this.currentVB.getEntity_name());
		for (int i = 0; i < list.size(); i++) {
			bean = (AbstractBean) list.get(i);
			identifier = (String) bean.getAttribute("NAME");
			switch (entity) {
			case USER:
			case TASK:
			case ENTITLEMENT:
				identifier += " [" + (String) bean.getAttribute("CODE") + "]";
				break;
			}
			attrBean = new AttributesBean((Long) bean.getAttribute("ID"), identifier, null, false);
			attrBean.setValue((String) bean.getAttribute("NAME"));
			attrsList.add(attrBean);
		}

		// The entries are written into the shared currentVB and that same object is returned, so
		// each call replaces its selected data.
		this.currentVB.setSelectedData(attrsList);

		return this.currentVB;
	}

	@Override
	public boolean isValidForNextStep() {
		return true;
	}

	public void clear() {

	}

	@Override
	public void init(AbstractBean ab) {

	}

	public void refresh() {

	}

	public void onload() {

	}

	@Override
	public BeanList<AbstractBean> getCurrentBeanList() {
		// Returns the left table's rows as they are, without the default list that getCurrentBean
		// fills in when the table is empty.
		return this.selectPane.getLeftTableElement();

	}

}
