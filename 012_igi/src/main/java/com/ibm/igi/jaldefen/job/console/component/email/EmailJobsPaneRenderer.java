/*
 * Supplies the email jobs table with display values for three columns and leaves the rest to
 * JobsPaneRenderer: attr4 becomes icon markup, STATE a localized label and endTime a formatted
 * timestamp. attr4 is also the one column given an HtmlRenderer, so its markup is drawn as HTML
 * rather than as text.
 */
package com.ibm.igi.jaldefen.job.console.component.email;

import com.jaldefen.job.backend.scheduler.JobStatus;
import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.engiweb.job.console.component.jobs.JobsPaneRenderer;
import com.ibm.igi.job.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.Date;

public class EmailJobsPaneRenderer extends JobsPaneRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	public EmailJobsPaneRenderer(ActionListener l, int table) {
		super(l, table);
	}

	/**
	 * Column names are matched ignoring case; the bean is cast to JobBean for every column,
	 * including those passed on to the parent.
	 */
	protected Object getColumnValue(AbstractBean currentBean,
			String columName) {

		JobBean job =  (JobBean) currentBean;
		
		if (columName.equalsIgnoreCase("attr4")) {

			String imagePath = null;

			// The icon path is set only when attr4 is exactly "true"; any other text, blank or
			// null leaves it null, and getMarkup is then called with a null path.
			if (((job.getAttr4() != null) && (!job.getAttr4().trim()
					.isEmpty()) && (String.valueOf(Boolean.TRUE)
					.equals(job.getAttr4())))) {

				imagePath = "/VAADIN/themes/igi/"
						+ Styles.IMG_ACCOUNT_ACTIVE_VAADIN;
			}

			return getMarkup(imagePath, null, "", "");
		}  else if (columName.equalsIgnoreCase("STATE")) {
			String presentation = null;
            // Same state-to-label mapping as the sort comparator, so sorting by state follows the
            // text shown; a state with no case leaves the label null.
            JobStatus jobStatus = JobStatus.get(job.getState());
			
            switch (jobStatus) {
			case JOB_PENDING:
				presentation = Messages.getString("jobs.state.pending");
				
				break;
			case JOB_EXECUTING:
				presentation = Messages.getString("jobs.state.running");
				break;
			case JOB_EXECUTED:
				presentation = Messages.getString("jobs.state.completed");
				break;
			case JOB_ERROR:
			case JOB_ERROR_BUT_RESENT:
					presentation = Messages.getString("jobs.state.error");
				break;
			case JOB_RETRY_COMPLETED:
				presentation = Messages.getString("jobs.state.retry.completed");
				break;	
			default:
				break;
			}

			// The label is returned as the first element of a two-element array whose second
			// element is null.
			return new String [] {presentation, null};

		} else if (columName.equalsIgnoreCase("endTime")) {

			// End times are formatted with date, time and seconds; a missing end time yields null.
			SimpleDateFormat sdf = new SimpleDateFormat(
					com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);

			Date date = job.getEndTime();

			if (date != null) {

				return sdf.format(date);

			} else {
				return null;
			}

		}

		return super.getColumnValue(currentBean, columName);
	}

	public Renderer getColumnRenderer(String columnName) {

		if ("attr4".equalsIgnoreCase(columnName)) {
			return new HtmlRenderer();
		}

		return super.getColumnRenderer(columnName);

	}

}
