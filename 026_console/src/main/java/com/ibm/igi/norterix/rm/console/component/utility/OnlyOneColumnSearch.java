/*
 * Shows a paged, single-column search table with an optional one-field filter above it. The caller
 * passes the parameter bean through init. refresh copies the bean's attribute into the text field
 * and starts the search, and the "ricerca" command copies the text back into the bean before
 * searching again. Selection and page changes are reported to the Ctrl as named commands built
 * from a configurable prefix.
 */
package com.ibm.igi.norterix.rm.console.component.utility;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class OnlyOneColumnSearch extends DefaultPMPaneTable<RMParamBean> {

	private static final long serialVersionUID = 3172756368171863266L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	private Ctrl ctrl;
	private String prefix = ""; //$NON-NLS-1$
	private String columnName;
	private String suffix;
	private boolean showFilter;
	
	RMParamBean filter;

	private TextField fieldName;

	private Grid layoutGrid;
	
	public OnlyOneColumnSearch(Ctrl ctrl, IModel model, String columnName, String suffix, boolean showFilter) {
		super(model);

		this.ctrl = ctrl;
		this.showFilter = showFilter;
		
		// Null arguments fall back to defaults, so the filter label key becomes
		// "table.header.name" when both are null.
		if(columnName != null)
			this.columnName = columnName;
		else
			this.columnName = "name";
		if(suffix != null)
			this.suffix = suffix;
		else
			this.suffix = "table.header.";

		// mainActionProcessor is a field initializer, so it is already set when passed here.
		setBottonRow(mainActionProcessor, 0, true);
		// createMainScreen runs as the first argument, so layoutGrid exists before getRows is
		// read, and the filter area gets 34 of height per grid row. Without the filter, fieldName
		// and layoutGrid stay null.
		if(showFilter)
			setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 34));
		else 
			setMainScreen(null, new Extent(0));

		List<Object> colTable = new ArrayList<Object>();
		colTable.add(this.columnName);
		List<Object> colType = new ArrayList<Object>();
		colType.add("String");
		setSuffisso(this.suffix);
		// The model has one column, named by columnName and typed "String", with no first-column
		// image.
		IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, null, null);
	}
	
	private Component createMainScreen() {
		layoutGrid = new Grid(2, 1);
		layoutGrid.setStyleName("Default.LayoutGrid");

		Label name = new Label(Messages.getString(suffix + columnName));
		name.setStyleName("display-label-bold");
		name.setLineWrap(true);
		layoutGrid.add(name);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		layoutGrid.add(fieldName);

		// The label and the text field split the width 20 to 80.
		layoutGrid.setColumnExpandRatio(0, 20);
		layoutGrid.setColumnExpandRatio(1, 80);
		return layoutGrid;
	}

	public void setCtrlPrefix(String prefix) {
		if (prefix != null)
			this.prefix = prefix;
	}
	
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 6447395529632897761L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) { //$NON-NLS-1$
				// Without the filter, or without a bean from init, the search still runs with no
				// attribute changed.
				if(showFilter && filter != null)
				{
					if (fieldName != null && fieldName.getText() != null && !"".equals(fieldName.getText())) {
						filter.setAttribute(columnName, normalizedString(fieldName.getText()));
					} else {
						// An empty or null text field clears the attribute to an empty string
						// rather than normalizing it.
						filter.setAttribute(columnName, ""); //$NON-NLS-1$
					}
				}
				
				refreshForSearch();
			}
		}
	};
	
	@Override
	public void clear() {
		super.clear();
	}
	
	public void init(AbstractBean bean) {
		filter = (RMParamBean)bean;
	}
	
	@Override
	public void refresh() {
		if(showFilter && filter != null)
		{
			String appo = ""; //$NON-NLS-1$
			// Any attribute value is shown through string concatenation, so an Integer 42 appears
			// as "42" and null gives an empty field.
			if (filter.getAttribute(columnName) != null) {
				appo = "" + filter.getAttribute(columnName); //$NON-NLS-1$
			} else {
				appo = ""; //$NON-NLS-1$
			}
			fieldName.setText(appo);
		}

		start(filter);
	}
	
	public void refreshForSearch()
	{	
		start(filter);
	}
	
	public void navigator_Select() {
		if (ctrl != null) {
			// With the default empty prefix the command is just "onlyOneColumnSearch_Select".
			// Nothing is sent when no Ctrl was given.
			ctrl.execute(prefix + "onlyOneColumnSearch_Select"); //$NON-NLS-1$
		}
	}
	
	public void isPageChanged() {
		if (ctrl != null) {
			ctrl.execute(prefix + "onlyOneColumnSearch_Search"); //$NON-NLS-1$
		}
	}
}
