/*
 * Shows email-service jobs in a filterable table with retry actions. The constructor builds a
 * filter form for id, state, retry flag and start and end date, then a bottom button row whose
 * listener, emailActionProcessor, also serves the two retry buttons. That listener turns the form
 * into a JobBean filter, passes it to model.init and refreshes, or sends retry commands to ctrl
 * named after className. refresh enables the buttons only while the table holds beans, and sort
 * orders loaded beans by the first entry of the inherited orderbyMap, comparing state by its label
 * and elapsed time by duration.
 */
package com.ibm.igi.jaldefen.job.console.component.email;

import com.jaldefen.job.backend.scheduler.JobStatus;
import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsPane;
import com.ibm.igi.engiweb.job.console.component.email.JobDatePane;
import com.ibm.igi.job.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.ProgressBar;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EmailJobsPane extends JobsPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 1941028474155852260L;

	/**
	 * These two command strings are what the listener matches to tell the retry buttons apart.
	 */
	private static final String EVENT_RETRY_SELECTED = "EVENT_RETRY_SELECTED";

	private static final String EVENT_RETRY_ALL = "EVENT_RETRY";

	private Button actionRetrySelected;
	private Button actionRetryAll;

	private TextField fieldId;
	private SelectField<AbstractMap.SimpleEntry<String, Long>> selectStatus;
	private SelectField<AbstractMap.SimpleEntry<String, String>> selectRetry;
	private EngiDateField startDate;
	private EngiDateField endDate;

	/**
	 * Search is removed and remove disabled before the custom form becomes the main screen with an
	 * extent of 60; emailActionProcessor can already be passed to setBottonRow because field
	 * initializers run after super returns and before this body.
	 */
	public EmailJobsPane(List<String> colTable, String key,
			BasicTableCellRenderer cellRenderer, Ctrl ctrl, IModel model,
			ProgressBar progress, String classRiferimento) {
		super(colTable, key, cellRenderer, ctrl, model, progress,
				classRiferimento);

		removeSearch();
		disabilitaRemove();
		com.vaadin.ui.Component mainScreen = createMainScreen();

		setMainScreen(mainScreen, new Extent(60));

		setBottonRow(emailActionProcessor, 20, true);
		actionRetrySelected = new Button();
		actionRetrySelected.setText(Messages.getString("button.retry"));
		actionRetrySelected.setActionCommand(EVENT_RETRY_SELECTED);
		actionRetrySelected.addActionListener(emailActionProcessor);
		actionRetrySelected.setDescription(Messages
				.getCommonString("button.retry"));

		// The retry buttons take slots 1 and 2 of the bottom row.
		addButton(actionRetrySelected, 1, true);

		actionRetryAll = new Button();
		actionRetryAll.setText(Messages.getString("button.retry.all"));
		actionRetryAll.setActionCommand(EVENT_RETRY_ALL);
		actionRetryAll.addActionListener(emailActionProcessor);
		actionRetryAll.setDescription(Messages
				.getCommonString("button.retry.all"));

		addButton(actionRetryAll, 2, true);

		disabilitaAdd();

	}

	/**
	 * Lays out two grids side by side in a row of undefined size: the left one, half the width,
	 * holds label and field pairs for id, state and retry flag, and the right one, 40 percent
	 * wide, holds the start and end dates. The fields are kept in instance fields so the listener
	 * can read them later.
	 */
	private com.vaadin.ui.Component createMainScreen() {

		Row mainRow = new Row();
		mainRow.setSpacing(true);

		mainRow.setSizeUndefined();

		// colonna di sinistra
		Grid gridLeft = new Grid(2, 2);

		gridLeft.setStyleName("Default.LayoutGrid");
		gridLeft.setWidth(50, Extent.PERCENT);
		// Ratios 19 and 59 give the field column about three times the label column's share.
		gridLeft.setColumnExpandRatio(0, (float) 19);
		gridLeft.setColumnExpandRatio(1, (float) 59);

		mainRow.add(gridLeft);

		Label lid = new Label(Messages.getString("table.header.column.email.id"));
		lid.setStyleName("display-label-bold");
		lid.setWidthUndefined();
		gridLeft.add(lid);

		fieldId = new TextField();
		fieldId.setStyleName("Default.TextField");
		fieldId.setWidth(250, Sizeable.Unit.PIXELS);
		gridLeft.add(fieldId);

		Label lstatus = new Label(
				Messages.getString("emanager.eventoout.stato"));
		lstatus.setStyleName("display-label-bold");
		lstatus.setWidthUndefined();
		gridLeft.add(lstatus);

		// Each option pairs a displayed label (key) with a job state value (value); the renderer
		// shows the key, and null for the empty choice.
		selectStatus = new SelectField<AbstractMap.SimpleEntry<String, Long>>(getStatus());
		selectStatus
				.setCellRenderer(new ListCellRenderer() {

					@SuppressWarnings("unchecked")
					@Override
					public String getListCellRendererComponent(Object obj) {
						return (obj != null ? ((AbstractMap.SimpleEntry<String, Long>) obj)
								.getKey() : null);

					}
				});
		selectStatus.setStyleName("Default.SelectField");
		selectStatus.setWidth(250, Sizeable.Unit.PIXELS);
		// The empty choice is allowed and preselected, so by default no state filter is applied.
		selectStatus.setNullSelectionAllowed(true);
		selectStatus.setSelectedItem(null);
		gridLeft.add(selectStatus);

		Label label_retry = new Label(
				Messages.getString("table.header.column.email.attr4"));
		label_retry.setWidthUndefined();
		label_retry.setStyleName("display-label-bold");
		gridLeft.add(label_retry);

		// Same pattern as the state list, but the values are the strings "true" and "false" from
		// getRetry.
		selectRetry = new SelectField<AbstractMap.SimpleEntry<String, String>>(getRetry());
		selectRetry
				.setCellRenderer(new ListCellRenderer() {

					@SuppressWarnings("unchecked")
					@Override
					public String getListCellRendererComponent(Object obj) {
						return (obj != null ? ((AbstractMap.SimpleEntry<String, String>) obj)
								.getKey() : null);

					}
				});
		selectRetry.setStyleName("Default.SelectField");
		selectRetry.setWidth(250, Sizeable.Unit.PIXELS);
		selectRetry.setNullSelectionAllowed(true);
		selectRetry.setSelectedItem(null);
		gridLeft.add(selectRetry);

		Grid gridDataColumn = new Grid(2, 2);
		gridDataColumn.setWidth(40, Extent.PERCENT);
		gridDataColumn.setColumnExpandRatio(0, (float) 29);
		gridDataColumn.setColumnExpandRatio(1, (float) 69);
		gridDataColumn.setStyleName("Default.LayoutGrid3");

		mainRow.add(gridDataColumn);
		mainRow.setComponentAlignment(gridDataColumn, Alignment.TOP_LEFT);

		Label labelStartDate = new Label(
				Messages.getString("jobs.startTime.from"));
		labelStartDate.setWidthUndefined();
		labelStartDate.setStyleName("display-label-bold");
		gridDataColumn.add(labelStartDate);

		startDate = new EngiDateField();
		startDate.setWidth(250, Sizeable.Unit.PIXELS);

		// Both dates show day, month, year, hours and minutes and start empty; an empty field
		// leaves that bound null in the filter.
		startDate.setDateFormat(new SimpleDateFormat("dd/MM/yyyy HH:mm"));
		startDate.setDate(null);

		gridDataColumn.add(startDate);

		Label labelEndDate = new Label(Messages.getString("jobs.endTime.to"));
		labelEndDate.setWidthUndefined();
		labelEndDate.setStyleName("display-label-bold");
		gridDataColumn.add(labelEndDate);

		endDate = new EngiDateField();
		endDate.setWidth(250, Sizeable.Unit.PIXELS);
		endDate.setDateFormat(new SimpleDateFormat("dd/MM/yyyy HH:mm"));
		endDate.setDate(null);

		gridDataColumn.add(endDate);

		return mainRow;
	}

	/**
	 * Runs the parent refresh first so getAllBeans reflects the new data, then enables remove,
	 * retry-selected and retry-all only when at least one bean is loaded; with an empty table all
	 * three are disabled.
	 */
	public void refresh() {
		super.refresh();

		// check grid contents
		boolean enableButtons = !getAllBeans().isEmpty();

		// enable buttons
		buttonRemove.setEnabled(enableButtons);
		actionRetrySelected.setEnabled(enableButtons);
		actionRetryAll.setEnabled(enableButtons);
	}

	/**
	 * Commands that match none of the branches below fall through and do nothing.
	 */
	protected ActionListener emailActionProcessor = new ActionListener() {

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			final String actionCommand = e.getActionCommand();
			int total;

			// Search: the filter bean is created once and reused, so each search overwrites the
			// fields it sets, putting null where the form is empty so earlier values do not carry
			// over; the class name is filled in only when the bean has none.
			if (actionCommand.equals("ricerca")) {
				if (filterJob == null) {
					filterJob = new JobBean();
				}

				// Solo email

				if (filterJob.getClassName() == null) {
					filterJob.setClassName("com.norterix.email.job.EmailServiceJob");
				}

				// Id

				Long id = null;

				if ((fieldId.getValue() != null)
						&& (!"".equalsIgnoreCase(fieldId.getValue()))) {
					// A non-numeric id such as "12a" throws here; the user sees an error and the
					// method returns before the id, state and dates are applied and before the
					// model is reloaded.
					try {
						id = Long.valueOf(fieldId.getValue());
					} catch (NumberFormatException nfx) {
						logger.error("Error parsing id "
								+ fieldId.getValue());
						
						Util.showMessageDialog(Messages
								.getString("email.job.id.error"));
						return;
					}
				}

				filterJob.setId(id);

				// stato

				AbstractMap.SimpleEntry<String, Long> statoLabel = selectStatus
						.getSelectedItem();
				if (statoLabel != null) {
					// The value is the JobStatus value chosen in getStatus, e.g. the error entry
					// filters on JOB_ERROR's value.
					filterJob.setState(statoLabel.getValue());
				} else {
					filterJob.setState(null);
				}

				// retry

				AbstractMap.SimpleEntry<String, String> retryLabel = selectRetry
						.getSelectedItem();
				if (retryLabel != null) {
					// Stores "true" or "false", the same text the renderer tests when deciding on
					// the retry icon.
					filterJob.setAttr4(retryLabel.getValue());
				} else {
					filterJob.setAttr4(null);
				}

				// date recovery

				filterJob.setStartTime(startDate.getDate());
				filterJob.setEndTime(endDate.getDate());

				// The model is re-initialised with the filter before refresh so the table and
				// button states follow the new query.
				model.init(filterJob);
				refresh();
			} else if (actionCommand.equals("cancella")) {
				// Clear is delegated to the inherited mainActionProcessor.
				mainActionProcessor.actionPerformed(e);
			} else if (actionCommand
					.equals(com.ibm.igi.jaldefen.job.console.component.email.EmailJobsPane.EVENT_RETRY_SELECTED)) {
				// Sends a command named after className, e.g. className X gives X_RetrySelected;
				// no selection is read here.
				ctrl.execute(className + "_RetrySelected");
			}

			else if (actionCommand
					.equals(com.ibm.igi.jaldefen.job.console.component.email.EmailJobsPane.EVENT_RETRY_ALL)) {

				// With no loaded beans a message is shown and no dialog opens.
				total = getAllBeans().size();

				if (total == 0) {
					Util.showMessageDialog(Messages
							.getString("message.date.current"));

				} else {

					// Yes/cancel dialog around a JobDatePane; the date it returns becomes the
					// parameter of the retry command.
					MD2 mdDate = new MD2(
							Messages.getString("selection.data"),
							MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, new JobDatePane()) {

						private static final long serialVersionUID = 7080259368017604781L;

						@Override
						public void OK() {
							JobDatePane dp = (JobDatePane) getPanel();

							Date chosenDate = dp.getStartDate();

							// After a message for a missing date or one not before today the
							// dialog stays open, so the user can choose again.
							if (chosenDate == null) {
								Util.showMessageDialog(Messages
										.getString("message.date.current"));
								return;
							}

							if (!dp.isBeforeToday(chosenDate)) {
								Util.showMessageDialog(Messages
										.getString("message.date.after"));
								return;

							}

							// Only a valid date closes the dialog and sends X_RetryAllFailed (for
							// className X) with the date as its sole parameter.
							close();

							ctrl.executeParams(className + "_RetryAllFailed",
									new Object[] { chosenDate });

						}

						@Override
						public void KO() {
							close();

						}

					};

					mdDate.setResizable(false);
					mdDate.setWidth(400);
					mdDate.setHeight(200);

					mdDate.show();
				}

			}
			
			

		}
	};

	/**
	 * Builds the five state options in display order: pending, running, error, retry completed,
	 * completed. JOB_ERROR_BUT_RESENT has no entry of its own, so it cannot be picked as a filter
	 * even though the table shows it with the error label.
	 */
	private DefaultListModel<AbstractMap.SimpleEntry<String, Long>> getStatus() {

		@SuppressWarnings({ "unchecked", "rawtypes" })
		final AbstractMap.SimpleEntry<String, Long>[] entry = new AbstractMap.SimpleEntry[5];

		entry[0] = new AbstractMap.SimpleEntry(
				Messages.getString("jobs.state.pending"),
				JobStatus.JOB_PENDING.getValue());
		entry[1] = new AbstractMap.SimpleEntry(
				Messages.getString("jobs.state.running"),
				JobStatus.JOB_EXECUTING.getValue());
		entry[2] = new AbstractMap.SimpleEntry(
				Messages.getString("jobs.state.error"),
				JobStatus.JOB_ERROR.getValue());
		entry[3] = new AbstractMap.SimpleEntry(
				Messages.getString("jobs.state.retry.completed"),
				JobStatus.JOB_RETRY_COMPLETED.getValue());
		entry[4] = new AbstractMap.SimpleEntry(
				Messages.getString("jobs.state.completed"),
				JobStatus.JOB_EXECUTED.getValue());
		return new DefaultListModel<AbstractMap.SimpleEntry<String, Long>>(
				entry);
	}

	/**
	 * Yes and no options whose values are Boolean.TRUE and Boolean.FALSE as strings, "true" and
	 * "false", the text the search writes into attr4.
	 */
	private DefaultListModel<AbstractMap.SimpleEntry<String, String>> getRetry() {

		@SuppressWarnings({ "unchecked", "rawtypes" })
		final AbstractMap.SimpleEntry<String, String>[] retry = new AbstractMap.SimpleEntry[2];

		retry[0] = new AbstractMap.SimpleEntry(Messages.getString("si"),
				String.valueOf(Boolean.TRUE));

		retry[1] = new AbstractMap.SimpleEntry(Messages.getString("no"),
				String.valueOf(Boolean.FALSE));

		return new DefaultListModel<AbstractMap.SimpleEntry<String, String>>(
				retry);
	}

	/**
	 * Sorts the beans in place by the first key of orderbyMap; a value of 1 reverses the
	 * comparator and any other value keeps ascending order. Null or empty input, or a null or
	 * empty order map, leaves the list untouched.
	 */
	@SuppressWarnings("unchecked")
	protected void sort(@SuppressWarnings("rawtypes") BeanList items) {

		if (items == null || items.isEmpty()) {
			return;
		}

		Map<String, Integer> orderby = super.orderbyMap;

		if (orderby == null || orderby.isEmpty()) {
			return;
		}

		// Only the first key counts; with several entries the map's iteration order decides which
		// one is used.
		String attribute = orderby.keySet().iterator().next();

		Comparator<AbstractBean> comparator = provideComparator(attribute);

		switch (orderby.get(attribute).intValue()) {
		case 1:
			comparator = Collections.reverseOrder(comparator);
			break;
		default:
			break;
		}

		Collections.sort(items, comparator);

	}

	/**
	 * The returned comparator puts null values after non-null ones, so with order 1 the reversal
	 * in sort moves them to the front; two non-null values go through the table's
	 * COMPARABLE_COMPARATOR.
	 */
	@SuppressWarnings("unused")
	private Comparator<AbstractBean> provideComparator(final String attribute) {

		Comparator<AbstractBean> uiComparator = new Comparator<AbstractBean>() {

			@Override
			public int compare(AbstractBean bean1, AbstractBean bean2) {
				Object attribute1 = null;
				Object attribute2 = null;

				// trasformo lo stato in  una stringa 
				if (attribute.equalsIgnoreCase("STATE")) {

					// State is compared by its localized label, so the order is alphabetical by
					// displayed text rather than by state number, and the two error states compare
					// equal.
					JobBean job1 = JobBean.class.cast(bean1);

					attribute1 = this.getJobStatus(job1.getState());

					JobBean job2 = JobBean.class.cast(bean2);

					attribute2 = this.getJobStatus(job2.getState());
				}
              // durata in millisecondi
				else if (attribute.equalsIgnoreCase("elapsedTime")) {

					// Elapsed time is end minus start in milliseconds, e.g. a start 5 seconds
					// before the end gives 5000; either date missing gives null, which sorts last
					// in ascending order.
					JobBean job1 = JobBean.class.cast(bean1);

					Date eTime1 = job1.getEndTime();

					Date sTime1 = job1.getStartTime();

					attribute1 = (eTime1 == null || sTime1 == null) ? null
							: TimeUnit.MILLISECONDS.toMillis(eTime1
									.getTime() - sTime1.getTime());

					JobBean job2 = JobBean.class.cast(bean2);

					Date eTime2 = job2.getEndTime();

					Date sTime2 = job2.getStartTime();

					attribute2 = (eTime2 == null || sTime2 == null) ? null
							: TimeUnit.MILLISECONDS.toMillis(eTime2
									.getTime() - sTime2.getTime());
				}
              // usa i bean
				else {
					// Any other column is read generically through getAttribute.
					attribute1 = bean1.getAttribute(attribute);
					attribute2 = bean2.getAttribute(attribute);
				}

				int val = 0;

				if (attribute1 == null && attribute2 == null) {
					val = 0;
				} else if (attribute1 == null) {
					val = 1;
				} else if (attribute2 == null) {
					val = -1;
				} else {
					val = DefaultPMPaneTable.COMPARABLE_COMPARATOR.compare(attribute1,
							attribute2);
				}

				return val;

			}

			// Maps a state number to the same label the renderer shows; null input, or a status
			// without a case, yields null.
			private Object getJobStatus(Long jobState) {
				Object attributeValue = null;
				if (jobState == null)
					return attributeValue;

				JobStatus jobStatus = JobStatus.get(jobState);

				switch (jobStatus) {
				case JOB_PENDING:
					attributeValue = Messages.getString("jobs.state.pending");

					break;
				case JOB_EXECUTING:
					attributeValue = Messages.getString("jobs.state.running");
					break;
				case JOB_EXECUTED:
					attributeValue = Messages
							.getString("jobs.state.completed");
					break;
				case JOB_ERROR:
				case JOB_ERROR_BUT_RESENT:
					attributeValue = Messages.getString("jobs.state.error");
					break;
				case JOB_RETRY_COMPLETED:
					attributeValue = Messages
							.getString("jobs.state.retry.completed");
					break;
				default:
					break;
				}

				return attributeValue;

			}
		};

		return uiComparator;
	}

}
