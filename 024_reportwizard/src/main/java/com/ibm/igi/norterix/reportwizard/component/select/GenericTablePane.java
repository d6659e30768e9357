/*
 * Multi-select table of beans with an optional filter form above it. The private constructor
 * builds the columns from the given names and, when filtering is on, a name/surname/code form
 * whose visible rows depend on the bean's type. The button-row listener handles the search command
 * itself and forwards every other command to the external listener. Search copies the filter
 * values into bean attributes and restarts the table with that bean. init, refresh and
 * EVENT_SEARCH share the same bean field, so refresh reloads with whatever filter attributes the
 * last search set.
 */
package com.ibm.igi.norterix.reportwizard.component.select;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.List;

public class GenericTablePane extends DefaultPMPaneTable<AbstractBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -7633878309528480404L;

	protected AbstractBean bean;
	public static String EVENT_ADD = "aggiungi";
	public static String EVENT_REMOVE = "cancella";
	protected TextField field, field1, fieldCode;
	protected ActionListener al;

	/**
	 * There is no filter form and no bean, so the main screen gets zero height.
	 */
	public GenericTablePane(final IModel model, List columnLeftName, ActionListener al) {
		this(model, columnLeftName, false, null, al, null);
	}
	
	public GenericTablePane(final IModel model, List columnLeftName, AbstractBean bean, ActionListener al) {
		this(model, columnLeftName, true, bean, al, null);
	}

	public GenericTablePane(final IModel model, List columnLeftName, AbstractBean bean, ActionListener al, BasicTableCellRenderer renderer) {
		this(model, columnLeftName, true, bean, al, renderer);
	}

	private GenericTablePane(final IModel model, List<String> columnLeftName, boolean filter, AbstractBean bean,
			ActionListener al, BasicTableCellRenderer renderer) {
		super(model, bean);
		this.bean = bean;
		this.al = al;
		// mainActionProcessor is an instance field initializer, which has already run once super
		// returns, so the listener passed here is not null.
		setBottonRow(mainActionProcessor, 20, true);
		// Filter area height is 50 by default and 60 for a UserBean, whose form shows the extra
		// surname row.
		int extent = 50;
		if (bean != null && bean instanceof UserBean) {
			extent = 60;
		}
		if (filter) {
			setMainScreen(createMainScreen(), new Extent(extent));
		} else {
			setMainScreen(null, new Extent(0));
		}

		if (bean != null && bean instanceof UserBean) {
			setSuffisso("table.header.column.user.");
		}

		PMTableColumns colTable = new PMTableColumns();

		// Each name becomes one table column, in list order, and the table model resolves headers
		// through Messages.
		for (String col : columnLeftName) {
			colTable.addColumn(col);
		}

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);

		if (renderer != null) {
			setTable(tabModel, renderer, null);
		} else {
			setTable(tabModel, new BasicTableCellRenderer(), null);
		}

		setSelezioneMultipla(true);
	}

	protected Component createMainScreen() {
		// The grid has two columns, labels in the first and fields in the second, so each
		// label/field pair added below forms one row (name, surname, code). The columns take
		// widths in the ratio 15 to 84.
		Grid grid = new Grid(2, 1);
		grid.setStyleName("Default.LayoutGrid");

		grid.setColumnExpandRatio(0, 15);
		grid.setColumnExpandRatio(1, 84);

		Label lblNome = new Label(Messages.getString("generic.name"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);
		field = new TextField();
		field.setStyleName("Default.TextField");
		field.setWidth(new Extent(99, Extent.PERCENT));
		grid.add(field);

		Label lblSurname = new Label(Messages.getCommonString("user.surname"));
		lblSurname.setStyleName("display-label-bold");
		grid.add(lblSurname);
		field1 = new TextField();
		field1.setStyleName("Default.TextField");
		field1.setWidth(new Extent(99, Extent.PERCENT));
		grid.add(field1);
		// The surname and code rows are always built but start hidden, so EVENT_SEARCH can read
		// their fields. They are shown only for the bean types checked below.
		lblSurname.setVisible(false);
		field1.setVisible(false);

		Label lblCode = new Label(Messages.getString("generic.code"));
		lblCode.setStyleName("display-label-bold");
		grid.add(lblCode);
		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
		fieldCode.setWidth(new Extent(99, Extent.PERCENT));
		grid.add(fieldCode);
		lblCode.setVisible(false);
		fieldCode.setVisible(false);

		if (bean != null && bean instanceof UserBean) {
			lblNome.setText(Messages.getCommonString("user.name"));

			lblCode.setText(Messages.getCommonString("user.code"));
			lblSurname.setVisible(true);
			field1.setVisible(true);
		}

		// The code row shows for UserBean and EntitlementBean, and surname only for UserBean. For
		// example, an EntitlementBean form shows name and code rows.
		if (bean instanceof UserBean || bean instanceof EntitlementBean) {
			lblCode.setVisible(true);
			fieldCode.setVisible(true);
		}
		return grid;
	}

	protected ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 8718241512294223018L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// search is handled here, every other command goes to the external listener
			if (command.equals("ricerca")) {
				EVENT_SEARCH();
				return;
			}
			al.actionPerformed(e);
		}
	};
	
	public void navigator_Select() {
		
	}
	
	@Override
	public void init(AbstractBean ab) {
		bean = ab;
	}

	@Override
	public void refresh() {
		this.start(bean);
	}
	
	public void setExternalActionListener(ActionListener al) {
		this.al = al;
	}

	protected SelectField fieldHierarchies = null;

	protected void EVENT_SEARCH() {
		// A filter that trims to an empty string becomes null. For example, a name of three spaces
		// is stored as null rather than blank, and the same applies to code and surname.
		String name = normalizedString(field.getText());
		if (name != null && name.trim().equalsIgnoreCase("")) {
			name = null;
		}

		String code = normalizedString(fieldCode.getText());
		if (code != null && code.trim().equalsIgnoreCase("")) {
			code = null;
		}

		String surname = normalizedString(field1.getText());
		if (surname != null && surname.trim().equalsIgnoreCase("")) {
			surname = null;
		}

		// All three attributes are overwritten on every search, so clearing a field drops that
		// filter on the next start.
		bean.setAttribute("NAME", name);
		bean.setAttribute("CODE", code);
		bean.setAttribute("SURNAME", surname);

		this.start(bean);
	}

}
