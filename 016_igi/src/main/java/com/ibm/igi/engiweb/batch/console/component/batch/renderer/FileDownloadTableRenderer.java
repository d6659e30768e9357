/*
 * Renders a job table: date columns become formatted text, the numeric state becomes a localized
 * label, progress becomes a bar with a percentage, and two columns hold download buttons for the
 * job's input spreadsheet and its log. Every bean is cast to JobBean, so only job rows may be
 * passed in. The buttons send ActionDownload events to the constructor's listener, and a button is
 * also fired once while it is rendered when its file can already be fetched.
 */
package com.ibm.igi.engiweb.batch.console.component.batch.renderer;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.icu.text.NumberFormat;
import com.ibm.igi.bulkload.console.resource.localization.vaadin.Messages;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.engiweb.job.console.resource.JobStyle;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.server.FileDownloader;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class FileDownloadTableRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -6633379238525946231L;

	/**
	 * May be null; the buttons are then still built, but no events reach anyone, not even the one
	 * fired at render time.
	 */
	private final ActionListener listener;

	public FileDownloadTableRenderer(ActionListener actionListener) {

		listener = actionListener;
	}

	/**
	 * Keys are upper-case column names: the text columns get a TextRenderer, and the progress
	 * column and both file columns get a ComponentRenderer, matching the Component values
	 * getComponent returns for them.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {

		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		// For column Name which render as default message
		craftedColumns.put("ENQUEUETIME", new TextRenderer()); //$NON-NLS-1$
		craftedColumns.put("STARTTIME", new TextRenderer()); //$NON-NLS-1$
		craftedColumns.put("ENDTIME", new TextRenderer()); //$NON-NLS-1$
		craftedColumns.put("PERCENTCOMPLETE", new ComponentRenderer()); //$NON-NLS-1$
		craftedColumns.put("STATE", new TextRenderer()); //$NON-NLS-1$
		craftedColumns.put("XLS", new ComponentRenderer()); //$NON-NLS-1$
		craftedColumns.put("LOG", new ComponentRenderer()); //$NON-NLS-1$

		return craftedColumns;

	}

	/**
	 * Column names are compared ignoring case, so "enqueueTime" here matches the "ENQUEUETIME" key
	 * above. Missing dates and states become empty strings, and columns not handled here return
	 * null.
	 */
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		JobBean job = (JobBean) currentBean;
		Component c = null;

		if (columnName.equalsIgnoreCase("enqueueTime")) { //$NON-NLS-1$
			if (job.getEnqueueTime() == null) {
				return ""; //$NON-NLS-1$
			}
			return new SimpleDateFormat(
					com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS)
							.format(job.getEnqueueTime());

		} else if (columnName.equalsIgnoreCase("startTime")) { //$NON-NLS-1$
			if (job.getStartTime() == null) {
				return ""; //$NON-NLS-1$
			}
			return new SimpleDateFormat(
					com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS)
							.format(job.getStartTime());

		} else if (columnName.equalsIgnoreCase("endTime")) { //$NON-NLS-1$
			if (job.getEndTime() == null) {
				return ""; //$NON-NLS-1$
			}
			return new SimpleDateFormat(
					com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS)
							.format(job.getEndTime());

		} else if (columnName.equalsIgnoreCase("state")) { //$NON-NLS-1$
			String label = ""; //$NON-NLS-1$
			if (job.getState() == null) {
				return label;
			}

			// State codes: 0 pending, 1 running, 2 and 4 completed, 3 error, 5 stopped; for
			// example, 3 yields the error label, and any other code leaves the empty string.
			switch (job.getState().intValue()) {
			case 0:
				label = Messages.getString("table.column.batchstatus.pending"); //$NON-NLS-1$
				break;
			case 1:
				label = Messages.getString("table.column.batchstatus.running"); //$NON-NLS-1$
				break;
			case 2:
				label = Messages.getString("table.column.batchstatus.completed"); //$NON-NLS-1$
				break;
			case 3:
				label = Messages.getString("table.column.batchstatus.error"); //$NON-NLS-1$
				break;
			case 4:
				label = Messages.getString("table.column.batchstatus.completed"); //$NON-NLS-1$
				break;
			case 5:
				label = Messages.getString("table.column.batchstatus.stopped"); //$NON-NLS-1$
				break;
			default:
				break;
			}

			return label;
		}
		return null;
	}

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		JobBean job = (JobBean) currentBean;

		Component c = null;

		if (columnName.equalsIgnoreCase("xls")) { //$NON-NLS-1$

			// The button shows an xlsx file-type icon; its id holds the job id as text, and its
			// fileType attribute is "input", which marks it as the job's input-file button.
			c = new Button(JobStyle.getFileTypeImage("xlsx")); //$NON-NLS-1$

			((Button) c).setId("" + job.getId()); //$NON-NLS-1$

			((Button) c).setDescription(Messages.getString("download.inputfile.tooltip")); //$NON-NLS-1$

			((Button) c).set("fileType", "input"); //$NON-NLS-1$ //$NON-NLS-2$

			if (listener != null) {
				((Button) c).addActionListener(listener);
			}

			((Button) c).setActionCommand("ActionDownload"); //$NON-NLS-1$

			// Each cell gets its own FileDownloader, stored on the button under "downloader" and
			// extended onto it.
			FileDownloader filedownloader_xls = new FileDownloader(DeskStyles.getImage("/images/igi/images16x16/download.gif")); //$NON-NLS-1$

			((Button) c).set("downloader", filedownloader_xls);// $NON-NLS-1$

			filedownloader_xls.extend((Button) c);

			filedownloader_xls.setOverrideContentType(true);

		}

		if (columnName.equalsIgnoreCase("log")) { //$NON-NLS-1$

			// The log button mirrors the input one, with a txt icon and fileType "output"; it is
			// fired at render time only when the state is 2 or higher, so a running job (state 1)
			// gets the button but no early event.
			c = new Button(JobStyle.getFileTypeImage("txt")); //$NON-NLS-1$

			((Button) c).setId("" + job.getId()); //$NON-NLS-1$

			((Button) c).setDescription(Messages.getString("download.logfile.tooltip")); //$NON-NLS-1$

			((Button) c).set("fileType", "output"); //$NON-NLS-1$ //$NON-NLS-2$

			// no log download for jobs in error state
			if (job.getState() != null && job.getState().intValue() == 3) {
				// A disabled button also skips the event fired at render time, so an errored job's
				// log is never prepared in advance.
				c.setEnabled(false);
			}
			if (listener != null) {
				((Button) c).addActionListener(listener);
			}

			((Button) c).setActionCommand("ActionDownload"); //$NON-NLS-1$

			FileDownloader filedownloader_log = new FileDownloader(
					DeskStyles.getImage("/images/igi/images16x16/download.gif")); //$NON-NLS-1$

			((Button) c).set("downloader", filedownloader_log);// $NON-NLS-1$

			filedownloader_log.extend((Button) c);

			filedownloader_log.setOverrideContentType(true);

		}

		// a file is made ready at once, so that the first click downloads it (the output once the job has ended)
		if (c instanceof Button && ((Button) c).get("fileType") != null && listener != null && c.isEnabled()
				&& ("input".equals(((Button) c).get("fileType")) || (job.getState() != null && job.getState() >= 2)))
			listener.actionPerformed(new ActionListener.ActionEvent(c, "ActionDownload"));

		// The progress column skips the button logic above, because c stays null for it, and
		// returns its own row.
		if (columnName.equalsIgnoreCase("percentComplete")) { //$NON-NLS-1$
			Double num = new Double(0);

			// Percent format with no fraction digits: a progress of 3 out of 4 gives 0.75, shown
			// as 75% in an English locale.
			NumberFormat defaultFormat = NumberFormat.getPercentInstance();
			defaultFormat.setMaximumFractionDigits(0);

			Row row = new Row();
			ProgressBar bar = new ProgressBar(new Float(0));

			Label l = new Label();

			// The bar and label are added to the row only when both total and progress are set;
			// with a null total or a null progress, the returned row is empty.
			if (job.getTotal() == null) {
				l.setText(defaultFormat.format(num));
			} else if (job.getProgress() != null) {
				// Float division, so 1 of 3 gives about 0.333 rather than 0.
				Float val = new Float((job.getProgress()).floatValue() / job.getTotal().floatValue());

				bar.setValue(val);

				num = val.doubleValue();

				l.setText(defaultFormat.format(num));

				row.addComponent(bar);

				row.setComponentAlignment(bar, Alignment.MIDDLE_CENTER);
				row.addComponent(l);

			}

			return row;

		}

		return c;
	}

}
