/*
 * Wizard step where the user picks an output format with radio buttons and fills in report filters
 * through a nested FilterFieldsPane. The constructor first builds an empty layout of two grids. It
 * fills the format grid only when a format list is given, and the filter grid only when a filter
 * list is given. Moving on depends on the nested pane's validity, and the choices are read back
 * through getSelectedFormat and getCurrentBeanList.
 */
package com.ibm.igi.norterix.reportwizard.component;

import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.RadioButtonGroup;

import java.util.ArrayList;
import java.util.Collections;

public class FilterPane  extends WizardStepPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -1452650779872641452L;

	private BeanList<ReportFilterBean> filters;

	private ArrayList<String> format;

	private Grid filterGrid;
	private Grid formatGrid;
	private RadioButtonGroup<String> radioGroup;

	private FilterFieldsPane filterFieldsPane;

	public FilterPane(ArrayList<String> format, BeanList<ReportFilterBean> filters, Ctrl ctrl, IModel model) {
		super(Messages.getString("report.wizard.filter.title"), null, ctrl, model);

		this.format = format;

		// createMainScreen has to run before the blocks below, because it creates the formatGrid
		// and filterGrid they add into.
		setMainScreen(createMainScreen());
		disableTitleBar();
		
		// Sorting and then reversing puts the formats in descending natural order, in place on the
		// caller's list. For example, CSV, XLS, PDF becomes XLS, PDF, CSV, and addFormat
		// preselects the first entry, XLS.
		if (format != null) {
			Collections.sort(format);
			Collections.reverse(format);
			formatGrid.add(addFormat(format));
		}
		
		// The nested pane is built even when filters is null, since isValidForNextStep and
		// getCurrentBeanList call it without a check; only adding it to the grid is skipped.
		filterFieldsPane = new FilterFieldsPane(filters);
		if (filters!= null) {
			filterGrid.add(filterFieldsPane);
		}
		
	}

	private Component createMainScreen() {
		
		Column column = new Column();
		column.setSpacing(true);
		column.setHeightUndefined();
		
		formatGrid = new Grid(2);
		formatGrid.setWidth(new Extent(95, Extent.PERCENT));
		formatGrid.setColumnExpandRatio(0, 19f);
		formatGrid.setColumnExpandRatio(1, 80f);
		
		filterGrid= new Grid(2);
		filterGrid.setWidth(new Extent(95, Extent.PERCENT));
		filterGrid.setColumnWidth(0, new Extent(100, Extent.PX));

		column.add(filterGrid);
		column.add(formatGrid);
		return column;
	}

	private Component addFormat(ArrayList<String> formats) {

		// The label and the returned radio group form one row of the two-column formatGrid: the
		// label is added here and the group by the caller.
		Label lblFormat = new Label(Messages.getString("report.wizard.attribute.format"));
		lblFormat.setStyleName("display-label-bold");
		formatGrid.add(lblFormat);
		formatGrid.setComponentAlignment(lblFormat, Alignment.MIDDLE_LEFT);

		radioGroup = new RadioButtonGroup<String>();
		radioGroup.setItems(formats);
		radioGroup.setSelectedItem(format.get(0));
		radioGroup.setEnabled(true);	
		radioGroup.setStyleName("display-label-bold");

		return radioGroup;
	}

	@Override
	public AbstractBean getCurrentBean() {
		return null;
	}


	@Override
	public boolean isValidForNextStep() {
		return filterFieldsPane.isValid();
	}

	public void onload() {

	}

	public void clear() {

	}

	@Override
	public void init(AbstractBean ab) {

	}

	public void refresh() {

	}

	@Override
	public BeanList<AbstractBean> getCurrentBeanList() {
		// Each filter bean is copied into a new raw BeanList so the list can be returned under the
		// AbstractBean element type.
		BeanList result = new BeanList();
		for (ReportFilterBean bean : filterFieldsPane.getCurrentBeanList()) {
			result.add(bean);
		}
		return result;
	}

	public String getSelectedFormat() {
		// Without formats no radio group was created, so null is returned before radioGroup is
		// touched.
		if ((format==null) || (format.size()==0))  {
			return null;
		} else {
			return radioGroup.getSelectedItem().get();
		}
	}


}
