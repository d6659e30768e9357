/*
 * Shows a paged table of changelog synchronization history, filtered by a start-date range and
 * four status checkboxes. The constructor sets the shared search bean to a window from seven days
 * back to the browser's current date. It then builds the filter form and sets up five columns
 * whose cells are drawn as Label components. When the button row fires the "ricerca" command, the
 * action listener checks the dates, copies them and a status-letter string into the search bean,
 * and calls refresh, which copies the dates back into the fields and starts the query. After each
 * navigation update, a notice appears when the page count equals 200.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring;

import com.norterix.ideasconnector.common.bean.IBChangeLogSynchBean;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.date.DateUtil;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public class ChangelogSyncHistoryPane extends DefaultPMPaneTable<AbstractBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" + //$NON-NLS-1$
			"5725-T18" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
			"(C)Copyright IBM Corp. 2014-2016." + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
			"US Government Users Restricted Rights - " + "Use, duplication or" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
			"\n"; //$NON-NLS-1$

	private static final long serialVersionUID = 6737575579085685578L;

	/** Event used to clear all the history of connector synchronization **/
	private static final String EVENT_CLEAR_ALL = "EVENT_CLEAR_ALL";

	/** Event uset to clear the selected history of connector synchronization **/
	private static final String EVENT_CLEAR_SELECTED = "EVENT_CLEAR_SELECTED";

	/**
	 * Icon to render the execution status of the connector
	 **/
	private static final String COLUMN_NAME_STATUS = "status";

	/**
	 * Identifier associated to the synchronization execution
	 **/
	private static final String COLUMN_NAME_REQUEST_ID = "requestId";

	/**
	 * Execution start time
	 **/
	private static final String COLUMN_NAME_STARTED = "started";

	/**
	 * Execution completions time
	 **/
	private static final String COLUMN_NAME_COMPLETED = "completed";

	/**
	 * Details for the user
	 **/
	private static final String COLUMN_NAME_REQ_DETAILS = "requestDetails";

	/**
	 * Button to delete all the rows
	 **/
	private Button buttonClearAll;

	/**
	 * Button to delete the selected rows
	 **/
	private Button buttonClearSelected;

	/** Check box to filter the success status */
	private CheckBox checkboxSuccess;

	/** Check box to filter the failed status */
	private CheckBox checkboxFailed;

	/** Check box to filter the warning status */
	private CheckBox checkboxWarning;

	/** Check box to filter the canceled status */
	private CheckBox checkboxCanceled;

	/**
	 * Sits in the hidden button row and shows the result-limit notice set by
	 * updateNavigationTable, or empty text otherwise.
	 */
	private Label msgLabel;

	protected Ctrl ctrl;

	/** Filter Date from */
	private EngiDateField selectdateFrom;
	/** Filter Date to */
	private EngiDateField selectdateTo;

	private HashMap<String, Integer> resultModelValues;

	/**
	 * Search criteria shared by the form and the query: the action listener writes dates and the
	 * status filter into it, init may replace it, and refresh passes it to start. After init(null)
	 * it is null, so refresh skips syncing the fields and starts with null criteria.
	 */
	private IBChangeLogSynchBean searchBean;

	public ChangelogSyncHistoryPane(Ctrl ctrl, IModel mdChangelogSyncHistory) {

		super(mdChangelogSyncHistory, IBChangeLogSynchBean.class);

		searchBean = new IBChangeLogSynchBean();
		// The same seven-day default is given to the date fields in createMainScreen, so the first
		// query matches what the form shows.
		searchBean.setStartDateFrom(DateUtil.getEarlierDate(7));
		searchBean.setStartDateTo(getCurrentBrowserDate());

		this.ctrl = ctrl;
		// mainActionProcessor is a field initializer, which Java runs before this constructor
		// body, so it is already non-null when passed here.
		setBottonRow(mainActionProcessor, 0, true);
		setSelezioneMultipla(false);
		// Add and remove not allowed
		disabilitaAdd();
		disabilitaRemove();

		setMainScreen(createMainScreen(), new Extent(90));

		msgLabel = new Label();
		msgLabel.setStyleName("display-label-bold");
		hideBtnRow.add(msgLabel);

		/* Visible column definition */
		PMTableColumns colTable = new PMTableColumns();
		// These names must match the COLUMN_NAME constants that the renderer checks, and none of
		// the columns can be sorted.
		colTable.addColumn(COLUMN_NAME_STATUS, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn(COLUMN_NAME_REQUEST_ID, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn(COLUMN_NAME_STARTED, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn(COLUMN_NAME_COMPLETED, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn(COLUMN_NAME_REQ_DETAILS, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		setSuffisso("table.header.column.changelog.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		// Rows cannot be selected, and the render field supplies the component cells.
		setTable(tabModel, SelectionBehavior.NO_SELECTION, render, null);

	}

	/**
	 * Left empty, so a page change does nothing extra in this pane.
	 */
	@Override
	protected void isPageChanged() {

	}

	private Component createMainScreen() {
		// Labels and inputs are added in pairs, so the order of the add calls puts each label
		// beside its input across the two equal-width columns.
		final Grid grid = Grid.provideGrid(2, new float[] { 0.5F, 0.5F });
		grid.setStyleName("Default.LayoutGrid");
		grid.setWidth(95, Extent.PERCENT);

		// Date From
		final Label dateFrom = new Label(
				Messages.getString("connector.changelog.history.search.start.date.from")); //$NON-NLS-1$
		dateFrom.setStyleName("display-label-bold");
		grid.add(dateFrom);

		selectdateFrom = new EngiDateField();
		selectdateFrom.setStyleName("Default.TextField");
		selectdateFrom.setEnabled(true);
		// The from-date field cannot be typed into, while the to-date field keeps its default
		// editability.
		selectdateFrom.setEditable(false);
		selectdateFrom.setDate(DateUtil.getEarlierDate(7));
		selectdateFrom.setInputWidth(new Extent(207));
		grid.add(selectdateFrom);

		// Date to
		final Label dateTo = new Label(
				Messages.getString("connector.changelog.history.search.start.date.to")); //$NON-NLS-1$
		dateTo.setStyleName("display-label-bold");
		grid.add(dateTo);

		selectdateTo = new EngiDateField();
		selectdateTo.setStyleName("Default.TextField");
		selectdateTo.setEnabled(true);
		// Uses the browser's clock, like the constructor's search bean, so the form and criteria
		// start in agreement.
		selectdateTo.setDate(getCurrentBrowserDate());
		selectdateTo.setInputWidth(new Extent(207));
		grid.add(selectdateTo);

		// Status
		final Label result = new Label(
				Messages.getString("connector.changelog.history.search.status")); //$NON-NLS-1$
		result.setStyleName("display-label-bold");
		grid.add(result);

		// All four checkboxes start visible and selected, so the first search includes every
		// status.
		Grid gridResults = new Grid(4, 1);
		checkboxSuccess = createCheckBox(
				"connector.changelog.sync.status.success", "Default.Check", true, true); //$NON-NLS-1$
		checkboxFailed = createCheckBox(
				"connector.changelog.sync.status.failed", "Default.Check", true, true); //$NON-NLS-1$
		checkboxWarning = createCheckBox(
				"connector.changelog.sync.status.warning", "Default.Check", true, true); //$NON-NLS-1$
		checkboxCanceled = createCheckBox(
				"connector.changelog.sync.status.canceled", "Default.Check", true, true); //$NON-NLS-1$

		gridResults.add(checkboxSuccess);
		gridResults.add(checkboxFailed);
		gridResults.add(checkboxWarning);
		gridResults.add(checkboxCanceled);

		grid.add(gridResults);

		Column column = new Column();
		Column contentColumn = new Column();
		column.add(contentColumn);

		contentColumn.add(grid);
		return column;
	}

	@Override
	protected Paging updateNavigationTable(Paging paging) {
		Paging p = super.updateNavigationTable(paging);
		int maxNumberOfHistoryReturned = 200;
		if (p.getCount() == maxNumberOfHistoryReturned) {

			// Spacing is turned on only in this branch and is not reset when the label is cleared
			// later.
			hideBtnRow.setSpacing(true);
			msgLabel.setText(Messages.getString(
					"connector.changelog.sync.history.message.maxNumberOfHistoryReturned") +" "+//$NON-NLS-1$
							maxNumberOfHistoryReturned);

		} else {
			msgLabel.setText(""); //$NON-NLS-1$
		}

		return p;
	}

	private Date getCurrentBrowserDate() {
		// Vaadin's WebBrowser reports the client's clock, so the default end date follows the
		// user's machine, not the server.
		Date date = Console.getApp().getUI().getPage().getWebBrowser().getCurrentDate();
		return date;
	}

	private CheckBox createCheckBox(String labelKey, String style, boolean visible, boolean selected) {
		CheckBox cb = new CheckBox(Messages.getString(labelKey));
		cb.setStyleName(style);
		cb.setVisible(visible);
		cb.setSelected(selected);

		return cb;
	}

	/**
	 * Builds a text-only button that sends EVENT_CLEAR_SELECTED to the shared action listener and
	 * adds it to the button row.
	 */
	private void addClearSelectedButton() {
		buttonClearSelected = new Button(Messages.getString("connectorhistory.search.button.clearselected")); //$NON-NLS-1$
		buttonClearSelected
				.setToolTipText(Messages.getString("connectorhistory.search.button.clearselected.tooltip")); //$NON-NLS-1$
		buttonClearSelected.setStyleName("Icon-Button-TextOnly");
		buttonClearSelected.setActionCommand(EVENT_CLEAR_SELECTED);
		buttonClearSelected.addActionListener(mainActionProcessor);
		addButton(buttonClearSelected, true);
	}

	/**
	 * Main processor of buttons click
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 2268556357998657692L;

		// Handles only the "ricerca" command; any other command falls through and nothing happens.
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {

				Date fromDate = selectdateFrom.getDate();
				Date toDate = selectdateTo.getDate();
				// Rejects a range whose start is after its end, for example from the 10th to the
				// 3rd, by showing a dialog and returning before any query runs. Equal dates pass,
				// and a null on either side skips the check.
				if (fromDate != null && toDate != null && fromDate.after(toDate)) {
					Util.showExceptionDialog(Messages
							.getString("connector.changelog.sync.history.message.dateOutOfBound")); //$NON-NLS-1$
					return;
				}
				if (searchBean != null) {
					searchBean.setStartDateFrom(fromDate);
					searchBean.setStartDateTo(toDate);

					// Letters are appended in the fixed order S, W, F, C, not in the on-screen
					// order. Success plus failed gives "SF", and no boxes checked gives an empty
					// string.
					String filter = ""; //$NON-NLS-1$

					if (checkboxSuccess.isSelected()) {
						filter = filter + "S"; //$NON-NLS-1$
					}
					if (checkboxWarning.isSelected()) {
						filter = filter + "W"; //$NON-NLS-1$
					}
					if (checkboxFailed.isSelected()) {
						filter = filter + "F"; //$NON-NLS-1$
					}
					if (checkboxCanceled.isSelected()) {
						filter = filter + "C"; //$NON-NLS-1$
					}

					searchBean.setStatusFilter(filter);

				}

				// Runs even when searchBean is null, so the query then starts with null criteria.
				refresh();
			}
		}
	};

	@Override
	public void clear() {
		imodel.init(null);
		start(null);
		super.hideFilter();
		super.enableFilterButton(false);
		InspectEdit.setEdit(false);

	}

	/**
	 * Replaces the criteria without refreshing. A non-null bean of another type throws
	 * ClassCastException, and null is accepted.
	 */
	public void init(AbstractBean ab) {
		searchBean = (IBChangeLogSynchBean) ab;

	}

	/**
	 * Copies only non-null bean dates into the fields, so a null date leaves the field unchanged,
	 * then leaves edit mode and runs the query.
	 */
	public void refresh() {
		if (searchBean != null && searchBean.getStartDateFrom() != null) {
			selectdateFrom.setDate(searchBean.getStartDateFrom());
		}
		if (searchBean != null && searchBean.getStartDateTo() != null) {
			selectdateTo.setDate(searchBean.getStartDateTo());
		}
		InspectEdit.setEdit(false);
		start(searchBean);
	}

	public void navigator_Select() {

	}

	private final BasicTableCellRenderer render = new BasicTableCellRenderer() {
		@Override
		public Renderer getColumnRenderer(String columnName) {
			// Column names are compared in upper case, the form craftedValueColumns stores them
			// in. Matching columns use ComponentRenderer, so the Labels from getComponent are
			// displayed.
			return getCraftedColumns().contains(columnName.toUpperCase())
					? new ComponentRenderer()
					: super.getColumnRenderer(columnName);
		}

		public Set<String> craftedValueColumns() {
			HashSet<String> craftedColumns = new HashSet<String>();
			craftedColumns.add(ChangelogSyncHistoryPane.COLUMN_NAME_STATUS.toUpperCase());
			craftedColumns.add(ChangelogSyncHistoryPane.COLUMN_NAME_REQUEST_ID.toUpperCase());
			craftedColumns.add(ChangelogSyncHistoryPane.COLUMN_NAME_STARTED.toUpperCase());
			craftedColumns.add(ChangelogSyncHistoryPane.COLUMN_NAME_COMPLETED.toUpperCase());
			craftedColumns.add(ChangelogSyncHistoryPane.COLUMN_NAME_REQ_DETAILS.toUpperCase());
			return craftedColumns;
		}

		@Override
		protected Component getComponent(AbstractBean currentBean, String columnName) {
			IBChangeLogSynchBean cHistoryBean = (IBChangeLogSynchBean) currentBean;
			// Start and completion times are shown as day/month/year with 24-hour time.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"); //$NON-NLS-1$
			SimpleDateFormat sdfHours = new SimpleDateFormat("HH:mm:ss"); //$NON-NLS-1$
			if (columnName.equalsIgnoreCase(COLUMN_NAME_STATUS)) {

				Label statusLabel = new Label();
				statusLabel.setStyleName("Default-Label");
				// The tooltip key is built from the raw status: "success" gives the same key as
				// the success checkbox label, and a null status gives a key ending in "null".
				statusLabel.setDescription(Messages
						.getString("connector.changelog.sync.status." + cHistoryBean.getStatus())); //$NON-NLS-1$
				statusLabel.setIcon(getStatusIcon(cHistoryBean.getStatus()));

				return statusLabel;

			} else if (columnName.equalsIgnoreCase(COLUMN_NAME_REQUEST_ID)) {

				Label reqIdLabel = new Label();
				reqIdLabel.setStyleName("Default-Label");
				reqIdLabel.setText(cHistoryBean.getRequestId());
				reqIdLabel.setHeight("100%"); //$NON-NLS-1$
				return reqIdLabel;

			} else if (columnName.equalsIgnoreCase(COLUMN_NAME_STARTED)) {
				Label startDateLabel = new Label();
				startDateLabel.setStyleName("Default-Label");
				sdfHours.setTimeZone(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$

				Date started = cHistoryBean.getStarted();
				// A null start time leaves the cell empty rather than failing.
				if (started != null) {
					startDateLabel.setText(sdf.format(started.getTime()));
				}
				return startDateLabel;

			} else if (columnName.equalsIgnoreCase(COLUMN_NAME_COMPLETED)) {
				Label completedDateLabel = new Label();
				completedDateLabel.setStyleName("Default-Label");
				sdfHours.setTimeZone(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$

				Date completed = cHistoryBean.getCompleted();
				// A null completion time also leaves the cell empty.
				if (completed != null) {

					completedDateLabel.setText(sdf.format(completed.getTime()));
				}
				return completedDateLabel;

			}

			else if (columnName.equalsIgnoreCase(COLUMN_NAME_REQ_DETAILS)) {

				Label reqDetailsLabel = new Label();
				reqDetailsLabel.setStyleName("Default-Label");
				reqDetailsLabel.setText(cHistoryBean.getRequestDetails());
				return reqDetailsLabel;

			}

			return super.getComponent(currentBean, columnName);
		}

	};

	/**
	 * Matches six status words ignoring case, so "FAILED" gets the failed icon. A null or
	 * unrecognized status gets the unknown icon.
	 */
	private ThemeResource getStatusIcon(String status) {

		if (status == null) {
			return Styles.IMG16_VAADIN_STATUS_UNKNOWN;
		} else if (status.equalsIgnoreCase("success")) { //$NON-NLS-1$
			return Styles.IMG16_VAADIN_STATUS_SUCCESS;
		} else if (status.equalsIgnoreCase("failed")) { //$NON-NLS-1$
			return Styles.IMG16_VAADIN_STATUS_FAILED;
		} else if (status.equalsIgnoreCase("warning")) { //$NON-NLS-1$
			return Styles.IMG16_VAADIN_STATUS_WARNING;
		} else if (status.equalsIgnoreCase("canceled")) { //$NON-NLS-1$
			return Styles.IMG16_VAADIN_STATUS_CANCELED;
		} else if (status.equalsIgnoreCase("running")) { //$NON-NLS-1$
			return Styles.IMG16_VAADIN_STATUS_RUNNING;
		} else {
			return Styles.IMG16_VAADIN_STATUS_UNKNOWN;
		}

	}

}
