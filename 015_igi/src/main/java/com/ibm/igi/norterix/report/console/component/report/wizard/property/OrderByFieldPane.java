/*
 * Manages a report wizard's ORDER BY choice with two list boxes: the left one lists every
 * orderable column name from the bean list passed in, and the right one holds chosen entries
 * written as column[condition]. The add and remove buttons share one listener, which tells them
 * apart by action command. Adding opens a small dialog whose OK handler appends the new entry.
 * refresh builds both list models from the bean list, sorting that list in place by order
 * position, and getSelectedOrderByFields parses the right list back into new beans whose position
 * is the entry's index.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard.property;

import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * This class is responsible for sort or order by condition as per
 * requirement of selected filter.
 * 
 * */
@SuppressWarnings("rawtypes")
public class OrderByFieldPane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1241997566144232965L;

	private static final String EVENT_ADD_FIELD = "add_field"; //$NON-NLS-1$

	private static final String EVENT_REMOVE_FIELD = "remove_field"; //$NON-NLS-1$

	private Ctrl ctrl;

	private ListBox reportFieldList;

	private ListBox selectedReportFieldList;
	
	/**
	 * Shared with the caller: getOrderedFields sorts this same list in place, so the caller's list
	 * is reordered as well.
	 */
	private BeanList<ReportFieldBean> reportOrderableFields;

	public OrderByFieldPane(Ctrl ctrl, IModel model, BeanList<ReportFieldBean> reportFields) {
		this.ctrl = ctrl;
		this.reportOrderableFields = reportFields;

		// mainActionProcessor is an initialized field, so it is already set here. The screen must
		// be built before refresh, because refresh writes into both list boxes that
		// createMainScreen2 creates.
		setBottonRow(mainActionProcessor, 0, false);
		setMainScreen(this.createMainScreen2());
		refresh();
	}
	
	/**
	 * Matches only the exact, case-sensitive texts column[ASC] and column[DESC]. For NAME it looks
	 * for NAME[ASC] and NAME[DESC], so an entry with other condition text or other letter case is
	 * not found.
	 */
	public boolean columnAlreadyExists(String column) {
		String ascColumn = column+"[ASC]";
		String descColumn = column+"[DESC]";
		int ascColumnPosition = DefaultListModel.class.cast(this.selectedReportFieldList.getModel()).indexOf(ascColumn);
		if(ascColumnPosition!=-1) {
			return true;
		}
		int descColumnPosition = DefaultListModel.class.cast(this.selectedReportFieldList.getModel()).indexOf(descColumn);
		if(descColumnPosition!=-1) {
			return true;
		}
		return false;
	}
	
	private ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4964670057777290769L;

		public void actionPerformed(ActionEvent e) {
			final String command = e.getActionCommand();
			final ChooseOrderbyOptionPane chooseOrderBy = new ChooseOrderbyOptionPane();

			// With nothing chosen on the left, a message is shown. A column already on the right
			// in ASC or DESC form is ignored silently, without opening the dialog.
			if (command.equals(EVENT_ADD_FIELD)) {
				final String column = (String) reportFieldList.getSelectedValue();
				if (column == null) {
					Util.showMessageDialog(Messages.getString("pane.notselected"));
					return;
				}

				if(columnAlreadyExists(column)) {
					return;
				}
				
				MD2 md = new MD2(Messages.getString("pane.report.orderby.label"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
						chooseOrderBy) {
					private static final long serialVersionUID = 7495388014600494002L;

					@Override
					public void OK() {
						final String orderByCondition = chooseOrderBy.getOrderBy();

						String order = "";
						String ColumnName = column;
						// This check looks only at the items currently selected in the right list,
						// not at every entry. For a selected NAME[DESC], order becomes [DESC]
						// (first [ through last ]), and removing it leaves NAME, which is compared
						// ignoring case.
						Set selectedItems = selectedReportFieldList.getSelectedItems();
						for (Object item : selectedItems) {
							String selectedColumnItem = (String) item;
							order = selectedColumnItem.substring(selectedColumnItem.indexOf("["),
									selectedColumnItem.lastIndexOf("]") + 1);

							if (ColumnName.equalsIgnoreCase(selectedColumnItem.replace(order, ""))) {
								Util.showMessageDialog(Messages.getString("pane.add.already"));
								close();
								return;
							}

						}
						// The condition from the dialog is wrapped in brackets, so NAME with ASC
						// becomes NAME[ASC], the form that columnAlreadyExists and
						// getSelectedOrderByFields expect.
						DefaultListModel.class.cast(selectedReportFieldList.getModel())
								.add(column + "[" + orderByCondition + "]");
						close();
					}

					@Override
					public void KO() {
						close();
					}
				};
				md.setWidth(200);
				md.setHeight(180);
				// The dialog can be neither resized nor closed from its frame, so it ends only
				// through OK or KO, and both call close.
				md.setResizable(false);
				md.setClosable(false);

				md.show();

				return;
			} else if (command.equals(EVENT_REMOVE_FIELD)) {
				// An empty right list returns silently. A missing selection, or any failure
				// reading it, shows the not-selected message and removes nothing.
				if (selectedReportFieldList.getSize() == 0) {
					return;
				}

				String column = null;
				try {
					column = (String) selectedReportFieldList.getSelectedValue();
					if(column==null){
						Util.showMessageDialog(Messages.getString("pane.notselected"));	
						return;
					}
				} catch (Throwable e1) {
					Util.showMessageDialog(Messages.getString("pane.notselected"));
					return;
				}

				// Removes the entry by its text, then clears the selection so the next remove
				// needs a fresh choice.
				DefaultListModel.class.cast(selectedReportFieldList.getModel()).remove(column);
				selectedReportFieldList.deselectAll();
			}
		}
	};

	@SuppressWarnings("unchecked")
	private Component createMainScreen2() {
		Grid griglia = new Grid(3);
		griglia.setSpacing(true);
		griglia.setWidth(new Extent(99, Extent.PERCENT));
		griglia.setColumnWidth(0, new Extent(250));
		griglia.setColumnWidth(1, new Extent(20));
		griglia.setColumnWidth(2, new Extent(250));

		Column cld = new Column();
		cld.setDefaultComponentAlignment(Alignment.MIDDLE_LEFT);

		// Colonna 1 (sinistra)
		Column colAllReportField = new Column();
		Label lblOrderbyFields = new Label(Messages.getString("pane.configuration.orderby.all.field"));
		lblOrderbyFields.setStyleName("display-label-bold");
		colAllReportField.add(lblOrderbyFields);

		reportFieldList = new ListBox();
		reportFieldList.setMultiSelect(false);
		reportFieldList.setWidth(99.5f, com.vaadin.server.Sizeable.Unit.PERCENTAGE);
		reportFieldList.setHeight(250.0f, com.vaadin.server.Sizeable.Unit.PIXELS);
		reportFieldList.setStyleName("Default.ListBox");
		reportFieldList.setNullSelectionAllowed(false);
		colAllReportField.add(reportFieldList);

		// Colonna 2
		Column colBtn = new Column();
		Button btnRight = new Button();
		btnRight.setIcon(Styles.IMG_NEXTPAGE);
		// mainActionProcessor switches on this command: this button adds and btnLeft removes.
		btnRight.setActionCommand(EVENT_ADD_FIELD);
		btnRight.setDescription(Messages.getString("pane.configuration.field.tooltip.add"));
		btnRight.addActionListener(mainActionProcessor);
		btnRight.setStyleName("borderless v-button-borderless");
		btnRight.addStyleName("reverseIfRtl");
		btnRight.setWidth(new Extent(18));
		btnRight.setHeight(new Extent(18));

		Button btnLeft = new Button();
		btnLeft.setIcon(Styles.IMG_PREVPAGE);
		btnLeft.setActionCommand(EVENT_REMOVE_FIELD);
		btnLeft.setDescription(Messages.getString("pane.configuration.field.tooltip.remove"));
		btnLeft.addActionListener(mainActionProcessor);
		btnLeft.setStyleName("borderless v-button-borderless");
		btnLeft.addStyleName("reverseIfRtl");
		btnLeft.setWidth(new Extent(18));
		btnLeft.setHeight(new Extent(18));

		btnLeft.addStyleName("no-padding");
		btnRight.addStyleName("no-padding");

		colBtn.add(btnRight);
		colBtn.add(btnLeft);

		// Colonna 3
		Column colSelected = new Column();
		Label lblSelectedOrderbyFields = new Label(Messages.getString("pane.configuration.orderby.selected.field"));
		lblSelectedOrderbyFields.setStyleName("display-label-bold");
		colSelected.add(lblSelectedOrderbyFields);

		selectedReportFieldList = new ListBox();
		selectedReportFieldList.setMultiSelect(false);
		selectedReportFieldList.setWidth(99.0f, com.vaadin.server.Sizeable.Unit.PERCENTAGE);
		selectedReportFieldList.setHeight(250.0f, com.vaadin.server.Sizeable.Unit.PIXELS);
		selectedReportFieldList.setStyleName("Default.ListBox");
		selectedReportFieldList.setNullSelectionAllowed(false);
		colSelected.add(selectedReportFieldList);

		// Add col
		griglia.add(colAllReportField);
		griglia.add(colBtn);
		griglia.setComponentAlignment(colBtn, Alignment.MIDDLE_CENTER);
		griglia.add(colSelected);

		return griglia;
	}

	/**
	 * An empty right list gives an empty result. Each entry is split at its first [ and last ], so
	 * NAME[ASC] at index 2 yields column NAME, condition ASC and position 2. Entries whose column
	 * matches no orderable field (ignoring case) are dropped, and each match yields a new bean
	 * carrying only these three values.
	 */
	public BeanList<ReportFieldBean> getSelectedOrderByFields() {
		BeanList<ReportFieldBean> result = new BeanList<ReportFieldBean>();

		if (selectedReportFieldList.getSize() == 0) {
			return result;
		}
		// each entry has the form column[condition]
		for (int i = 0; i < selectedReportFieldList.getSize(); i++) {
			String selectedElement = (String) selectedReportFieldList.getItemAtIndex(i);
			String selectedColumn = selectedElement.substring(0, selectedElement.indexOf("["));
			String orderByCond = selectedElement.substring(selectedElement.indexOf("[") + 1,
					selectedElement.lastIndexOf("]"));

			for (ReportFieldBean field : reportOrderableFields) {
				if (field.getColumnName().equalsIgnoreCase(selectedColumn)) {
					ReportFieldBean fbean = new ReportFieldBean();
					fbean.setColumnName(selectedColumn);
					fbean.setOrderBy(i);
					fbean.setOrderByCondition(orderByCond);
					result.add(fbean);
				}
			}
		}
		return result;
	}

	/**
	 * Names follow the order of the bean list. If building them throws, the error is logged and
	 * the left list shows a single empty entry.
	 */
	private DefaultListModel getAllOrderableFields() {
		List<String> reportFields = null;
		try {
			reportFields = new ArrayList<String>(reportOrderableFields.size());
			for (ReportFieldBean reportFieldBean : reportOrderableFields) {
				reportFields.add(reportFieldBean.getColumnName());
			}
		} catch (Exception e) {
			logger.error("Error during convert/find report orderable field", e);
			return new DefaultListModel(new String[] { "" });
		}

		return new DefaultListModel(reportFields.toArray());
	}

	/**
	 * This method will give all the ordered fields.
	 * 
	 * */
	private DefaultListModel getOrderedFields() {
		// Fields without a position are skipped. Each remaining field is inserted at the index
		// equal to its position, and ArrayList.add accepts only indexes up to the current size, so
		// sorted positions are expected to run 0, 1, 2 and so on. For example, NAME at position 0
		// with ASC becomes NAME[ASC] at the top.
		List<String> orderedList = new ArrayList<String>();

		BeanList<ReportFieldBean> fields = this.reportOrderableFields;
		Collections.sort(fields, new ReportFieldComparator());

		for (ReportFieldBean reportFieldBean : fields) {
			if (reportFieldBean.getOrderBy() != null) {
				orderedList.add(reportFieldBean.getOrderBy(),
						reportFieldBean.getColumnName() + "[" + reportFieldBean.getOrderByCondition() + "]");
			}
		}
		return new DefaultListModel(orderedList.toArray());
	}

	public void clear() {
	}

	public void removeBean(ReportFieldBean bean) {
	}

	/**
	 * The argument is not used; both lists are reloaded from the bean list given to the
	 * constructor.
	 */
	public void init(AbstractBean ab) {
		refresh();
	}

	public void refresh() {
		reportFieldList.setModel(getAllOrderableFields());
		selectedReportFieldList.setModel(getOrderedFields());
	}

	/**
	 * For Sort the ReportFieldBeans
	 * 
	 */
	public class ReportFieldComparator<T> implements Comparator<ReportFieldBean> {
		/**
		 * A missing position counts as -1, so those fields sort ahead of all others. Positions 3,
		 * null and 1 sort as null, 1, 3.
		 */
		@Override
		public int compare(ReportFieldBean o1, ReportFieldBean o2) {
			Integer p1 = o1.getOrderBy();
			Integer p2 = o2.getOrderBy();
			if (p1 == null)
				p1 = -1;
			if (p2 == null)
				p2 = -1;

			return p1.compareTo(p2);
		}

	}
}
