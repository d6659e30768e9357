/*
 * Shows one scheduler read-only, with its name and description in disabled fields above a
 * properties table, split by a horizontal separator. init stores the bean, and refresh either
 * fills the view or clears it. The pane and the properties table are built with the same IModel.
 * Filling or clearing calls model.init with the scheduler, or with null, before refreshing the
 * table, so the table refresh comes after the model is set.
 */
package com.ibm.igi.scheduler.console.component.scheduler;

import com.norterix.scheduler.common.frontendbean.SchedulerBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class SchedulerDetailPane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -7585180450415728537L;

	private TextField fieldName;

	private TextArea areaDescription;

	private TwoHorizontalPane twoHorizontalPane;

	private SchedulerPropTablePane schedulerAttributesTablePane;

	private Ctrl ctrl;

	private IModel model;

	private SchedulerBean schedulerBean = new SchedulerBean();

	public SchedulerDetailPane(Ctrl ctrl, IModel model) {
		this.ctrl = ctrl;
		this.model = model;
		// No bottom button row.
		this.setBottonRow(null, 0, false);

		setMainScreen(createDettagliPane());
	}

	private Component createDettagliPane() {

		// Two columns, filled left to right by add: name label, name field, description label,
		// description area; ratios 1:5 give the inputs most of the width.
		Grid leftGrid = new Grid(2, 2);
		leftGrid.setStyleName("Default.LayoutGrid");
		
		Label name = new Label(Messages.getString("scheduler.name"));
		name.addStyleName("display-label-bold");
		leftGrid.add(name);
		fieldName = new TextField();
		fieldName.setEnabled(false);
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth("98%");
		leftGrid.add(fieldName);

		Label description = new Label(Messages.getString("scheduler.description"));
		description.addStyleName("display-label-bold");
		leftGrid.add(description);
		areaDescription = new TextArea();
		areaDescription.setEnabled(false);
		areaDescription.setStyleName("Default.TextArea");
		areaDescription.setWidth("98%");
		areaDescription.setHeight("70px");
		leftGrid.add(areaDescription);
		
		leftGrid.setWidth("100%");
		
		leftGrid.setColumnExpandRatio(0, 1);
		leftGrid.setColumnExpandRatio(1, 5);
		
		

		//scheduler Properties Table Pane
		schedulerAttributesTablePane = new SchedulerPropTablePane(ctrl,model);
		// Properties are shown only; rows cannot be selected.
		schedulerAttributesTablePane.setSelectionBehavior(DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);
		schedulerAttributesTablePane.setStyleName("scheduler-prop-table");
		schedulerAttributesTablePane.setSizeFull();
		schedulerAttributesTablePane.setWidth("98%");

		//divide scheduler info and properties Table Pane
		twoHorizontalPane = new TwoHorizontalPane(leftGrid, schedulerAttributesTablePane);
		// 120 pixels leave room for the name row and the 70px description area.
		twoHorizontalPane.setSeparatorPosition(120);    //scheduler info size

		return twoHorizontalPane;

	}

	/**
	 * Any bean other than a SchedulerBean fails the cast; a null bean reaches clear through
	 * refresh.
	 */
	public void init(AbstractBean bean) {
		schedulerBean = (SchedulerBean) bean;
		refresh();

	}

	/**
	 * Null name or description are shown as empty text; model.init must run before the table
	 * refresh so the table reads this scheduler.
	 */
	public void viewDetail() {
		String tmp = "";
		if (schedulerBean.getName() != null)
			tmp = schedulerBean.getName();
		else
			tmp = new String("");
		fieldName.setText(tmp);

		if (schedulerBean.getDescription() != null)
			tmp = schedulerBean.getDescription();
		else
			tmp = new String("");
		areaDescription.setText(tmp);
		
		model.init(schedulerBean);
		schedulerAttributesTablePane.refresh();
	}

	/**
	 * @return the WorkAttributesTablePane
	 */

	public SchedulerPropTablePane getWorkAttributesTablePane() {
		return schedulerAttributesTablePane;
	}

	/**
	 * @param workAttributesTablePane the workAttributesTablePane to set
	 */
	public void setWorkAttributesTablePane(
			SchedulerPropTablePane workAttributesTablePane) {
		this.schedulerAttributesTablePane = workAttributesTablePane;
	}

	/**
	 * @return the SchedulerBean
	 */
	public SchedulerBean getSchedulerBean() {
		return schedulerBean;
	}

	/**
	 * @param schedulerBean the schedulerBean to set
	 */
	public void setWorkBean(SchedulerBean schedulerBean) {
		this.schedulerBean = schedulerBean;
	}

	/**
	 * A null or empty bean clears the view instead of filling it.
	 */
	public void refresh() {

		if (schedulerBean != null && !schedulerBean.isEmpty()) {
			viewDetail();
		} else {
			clear();
		}

	}

	/**
	 * Sets schedulerBean to null, so getSchedulerBean returns null afterwards and a later refresh
	 * without init stays cleared.
	 */
	public void clear() {
		schedulerBean = null;
		fieldName.setText("");
		areaDescription.setText("");

		model.init(null);
		schedulerAttributesTablePane.refresh();

	}

}
