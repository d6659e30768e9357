/*
 * Renders cells of a job table. For OPERATION, STATE and COUNT, getColumnRenderer returns a
 * ComponentRenderer, and getComponent builds a localized label for the operation code or state, or
 * a progress bar with "progress/total" text. The three time columns are formatted as date and time
 * strings, and every other column falls through to the superclass. Column names are compared in
 * upper case to match the names listed in craftedValueColumns.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.operations;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.progressbar.vaadin.StaticProgressBar;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class CCSJobsPaneRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
			+ "5725-T18\n" + "(C)Copyright Examplesoft Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

	public CCSJobsPaneRenderer() {
		super(0);
	}

	public Renderer getColumnRenderer(String property) {
		// Upper-casing makes a property such as "state" match the stored name "STATE".
		if (getCraftedColumns().contains(property.toUpperCase())) {
			return new ComponentRenderer();
		} else {
			return super.getColumnRenderer(property);
		}

	}

	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("OPERATION");
		craftedColumns.add("STATE");
		craftedColumns.add("COUNT");

		return craftedColumns;
	}

	protected Component getComponent(AbstractBean currentBean, String columnName) {
		JobBean job = (JobBean) currentBean;

		Component c = null;

		if (columnName.equalsIgnoreCase("OPERATION")) {
			int operation = job.getOperation().intValue();
			String msgOperation = "ccs.jobs.operation.";

			// The message key is the prefix plus the numeric code, for example operation 11 gives
			// "ccs.jobs.operation.11".
			c = new Label(Messages.getString(msgOperation + operation));
			return c;
		}

		if (columnName.equalsIgnoreCase("STATE")) {
			int state = job.getState().intValue();

			// Only codes 0 to 3 have labels; any other state leaves c null, and null is returned.
			switch (state) {
			case 0:
				c = new Label(Messages.getString("jobs.state.pending"));
				break;
			case 1:
				c = new Label(Messages.getString("jobs.state.running"));
				break;
			case 2:
				c = new Label(Messages.getString("jobs.state.completed"));
				break;
			case 3:
				c = new Label(Messages.getString("jobs.state.error"));
				break;
			}

			return c;
		}

		if (columnName.equalsIgnoreCase("COUNT")) {

			Label lbl = new Label();
			// Concatenating with "" turns a null progress or total into the text "null", but the
			// null check below then replaces the whole count with "-- / --".
			String progress = "" + job.getProgress();
			String total = "" + job.getTotal();

			String count = progress + "/" + total;


			long operation = 0;

			if (job.getOperation() != null) {
				operation = job.getOperation();
			}

			if (null != job.getProgress() && null != job.getTotal()) {
				// these two operations always run in six steps
				if (operation == 11
						|| operation == 12) {
					count = progress + "/6";
				}
			} else {
				count = "-- / --";
			}

			lbl.setText(count);

			String parziale = "";
			String totale = "";

			Float prog = new Float(0);
			Float tot = new Float(0);

			// The count text is parsed back into numbers for the bar. "3/10" gives 3 and 10, and
			// "3/6" gives 3 and 6. For "-- / --" the parse throws NumberFormatException, so both
			// stay 0.
			try {
				StringTokenizer token = new StringTokenizer(count, "/");

				while (token.hasMoreTokens()) {
					parziale = token.nextToken();
					totale = token.nextToken();
				}

				prog = new Float(parziale);
				tot = new Float(totale);
			} catch (NumberFormatException e) {
			}

			StaticProgressBar bar = new StaticProgressBar();
			bar.setHeight("18");
			// intValue truncates any fractional part before the bar percentage is computed.
			bar.setBarPercentage(prog.intValue(), tot.intValue());
			Row rowBar = new Row();
			rowBar.add(bar);
			rowBar.add(lbl);

			return rowBar;
		}

		return super.getComponent(currentBean, columnName);
	}

	protected Object getColumnValue(AbstractBean currentBean, String columnName) {

		JobBean job = (JobBean) currentBean;

		// All three time columns use the same date-and-time-with-seconds pattern, and a missing
		// date gives a null cell value.
		if (columnName.equalsIgnoreCase("ENQUEUETIME")) {
			SimpleDateFormat sdf = new SimpleDateFormat(
					com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
			Date date = job.getEnqueueTime();
			if (date != null) {
				return sdf.format(date);
			} else
				return null;
		}

		if (columnName.equalsIgnoreCase("STARTTIME")) {
			SimpleDateFormat sdf = new SimpleDateFormat(
					com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
			Date date = job.getStartTime();
			if (date != null) {
				return sdf.format(date);
			} else
				return null;
		}

		if (columnName.equalsIgnoreCase("ENDTIME")) {
			SimpleDateFormat sdf = new SimpleDateFormat(
					com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
			Date date = job.getEndTime();
			if (date != null) {
				return sdf.format(date);
			} else
				return null;
		}

		return super.getColumnValue(currentBean, columnName);
	}
}
