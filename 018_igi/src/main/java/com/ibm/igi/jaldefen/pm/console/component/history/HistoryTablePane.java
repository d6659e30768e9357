/*
 * Shows the change history of one selected entity as a non-sortable table of revision, operation,
 * field, old value, new value and modification time, with cell content supplied by
 * HistoryTableCellRenderer. init stores the HistoryBean, loads the release choices from MdHistory
 * and then calls refresh, which runs start. The filter action builds a query bean from the chosen
 * release, the entity's id and type and the chosen date, and starts the table with it. The start
 * and paging paths check historyBean first and clear the table when it is null, and undo is handed
 * to the controller as a named command.
 */
package com.ibm.igi.jaldefen.pm.console.component.history;

import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.history.HistoryBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.history.MdHistory;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class controls the history table and it is responsible for application
 * user interaction and for executing the proper actions.
 * 
 * 
 */
public class HistoryTablePane extends DefaultPMPaneTable<HistoryBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18"
			+ "\n(C)Copyright IBM Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = 8070769725271643057L;
	/**
	 * Component event ID
	 */
	private static final String EVENT_UNDO = "EVENT_UNDO";

	protected final Ctrl ctrl;

	protected final IModel model;

	/**
	 * Entity whose history is shown; set by init, reset to null by clear, and checked before any
	 * search, undo or table load.
	 */
	private HistoryBean historyBean;

	private EngiDateField fieldLastModTime;

	private SelectField selectRelease;

	/**
	 * Releases returned by MdHistory.findRelease; only its keys are used, as the release choices.
	 */
	private Map<Long, String> releaseMap = new HashMap<Long, String>();

	/**
	 * Constructor
	 * 
	 * @param ctrl
	 *            the application controller
	 * @param model
	 *            the application model
	 */
	public HistoryTablePane(Ctrl ctrl, IModel model) {
		super(model);
		this.ctrl = ctrl;
		this.model = model;
		
		Button btnUndo = new Button();
		btnUndo.setStyleName("Icon-Button-TextOnly");
		// The undo button and the bottom row share mainActionProcessor, which dispatches on the
		// action command.
		btnUndo.addActionListener(mainActionProcessor);
		btnUndo.setActionCommand(EVENT_UNDO);
		btnUndo.setText(Messages.getString("history.undo"));
		btnUndo.setEnabled(true);
		addButton(btnUndo,true);

		setBottonRow(mainActionProcessor, 30, true);

		setMainScreen(createMainScreen(), new Extent(30));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("revision");
		colTable.addColumn("operation");
		colTable.addColumn("fieldLbl");
		colTable.addColumn("oldVal");
		colTable.addColumn("newVal");
		colTable.addColumn("lastModTime");

		setSuffisso("table.header.history.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setEnableSorting(false);
		// Sorting is off, and the six column names match those HistoryTableCellRenderer handles,
		// ignoring case.
		setTable(tabModel, new HistoryTableCellRenderer(), null);
	}

	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -2060126541354131075L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Apart from EVENT_UNDO, the only command handled is "ricerca"; it builds a fresh
			// HistoryBean as the filter instead of reusing historyBean.
			if (command.equals("ricerca")) {
				if (historyBean == null) {
					clear();
					Util.showWarningDialog(Messages.getString("history.no.entitlement.selected"));
					return;
				}

				HistoryBean hb = new HistoryBean();

				Long releaseSelected = (Long) selectRelease.getSelectedItem();
				// The -1 placeholder at the top of the list stands for no release, so it becomes a
				// null revision filter.
				if (releaseSelected != null && releaseSelected.intValue() == -1) {
					releaseSelected = null;
				}
				hb.setRevision(releaseSelected);
				hb.setEntId(historyBean.getEntId());
				hb.setEntType(historyBean.getEntType());
				hb.setLastModTime(fieldLastModTime.getDate());
				// start checks the historyBean field, not hb, so this call passes once an entity
				// is selected.
				start(hb);
			} else if (command.equals(EVENT_UNDO)) {
				if (historyBean == null) {
					Util.showWarningDialog(Messages.getString("history.no.entitlement.selected"));
					return;
				}

				// Undo is not carried out here; the controller runs the "HistoryTablePane_Undo"
				// command.
				ctrl.execute("HistoryTablePane_Undo");

			}
		}
	};

	private Component createMainScreen() {

		// GRIGLIA PRINCIPALE 2 X 1

		Grid mainFilterComponent = new Grid(2, 1);
		mainFilterComponent.setSpacing(true);
		mainFilterComponent.setStyleName("Default.LayoutGrid");

		// release
		Label release = new Label(Messages.getString("history.revision"));
		release.setStyleName("display-label-bold");

		selectRelease = new SelectField(new DefaultListModel());
		selectRelease.setWidth(new Extent(200, Extent.PX));
		selectRelease.setStyleName("Default.SelectField");
		selectRelease.setCellRenderer(new ListCellRenderer() {
			private static final long serialVersionUID = -8694551240215670049L;

			// Shows release numbers as text, with null and the -1 placeholder both shown as an
			// empty entry.
			public String getListCellRendererComponent(Object value) {
				if (value == null) {
					return "";
				}
				String release = String.valueOf(value);
				if (release.equals("-1")) {
					return "";
				}
				return release;
			}
		});

		HorizontalLayout releaseLayout = new HorizontalLayout(new Component[] { release, selectRelease });
		releaseLayout.setSpacing(true);
		mainFilterComponent.add(releaseLayout);

		// last modified
		Label lastModTime = new Label(Messages.getString("history.lastModTime"));
		lastModTime.setStyleName("display-label-bold");

		fieldLastModTime = new EngiDateField();
		HorizontalLayout modified = new HorizontalLayout(new Component[] { lastModTime, fieldLastModTime });
		modified.setSpacing(true);
		mainFilterComponent.add(modified);

		return mainFilterComponent;
	}

	private DefaultListModel getEntityReleaseList() {
		ArrayList<Long> list = new ArrayList<Long>();

		try {
			// The inherited imodel must be an MdHistory or the cast throws; a console error shows
			// a dialog and leaves the list empty.
			releaseMap = MdHistory.class.cast(imodel).findRelease(historyBean, new Paging());
		} catch (ExceptionConsole e) {

			Util.showExceptionDialog(e);
			return new DefaultListModel();
		}

		// With no releases the list stays empty, without the -1 placeholder; otherwise the keys
		// follow the placeholder in HashMap order, which is unspecified.
		if (releaseMap.isEmpty()) {
			return new DefaultListModel();
		}

		list.addAll(releaseMap.keySet());
		// -1 is rendered as an empty entry, meaning no release filter
		list.add(0, -1L);

		return new DefaultListModel(list.toArray());
	}

	public void navigator_Select() {

	}

	/**
	 * Initialize this component.
	 * 
	 * @param bean
	 *            the model bean
	 */
	public void init(AbstractBean bean) {
		try {
			// A bean that is not a HistoryBean is logged and ignored, which keeps the previous
			// historyBean and release list.
			historyBean = HistoryBean.class.cast(bean);
		} catch (Throwable e) {
			logger.error("Error initializing history bean " + historyBean, e);
			return;
		}

		// The release list is rebuilt for the new entity before refresh loads its history.
		selectRelease.setModel(getEntityReleaseList());
		refresh();
	}

	/**
	 * Clears the table and forgets the current history bean.
	 */
	@Override
	public void clear() {
		super.clear();
		historyBean = null;
	}

	/**
	 * Reloads the history of the current bean.
	 */
	@Override
	public void refresh() {
		start(historyBean);
	}

	@Override
	public void start(HistoryBean initialBean) {
		// The guard tests the field rather than initialBean, so refresh with no selected entity
		// clears the table and shows a warning.
		if (historyBean == null) {
			clear();
			Util.showWarningDialog(Messages.getString("history.no.entitlement.selected"));
			return;
		}

		super.start(initialBean);
	}

	@Override
	protected Paging updateNavigationTable(Paging paging) {
		// Paging requests with no selected entity clear the table and return null instead of
		// querying.
		if (historyBean == null) {
			clear();
			return null;
		} else {
			return super.updateNavigationTable(paging);
		}
	}
}
