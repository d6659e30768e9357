/*
 * Renders scheduled-job rows by putting download buttons in the result-file and error-file
 * columns. Each button wraps a remote file identified by the job bean's key and a file type.
 * Because a wrapper is always set, each button comes out enabled and labelled.
 */
package com.ibm.igi.engiweb.batch.console.component.batch.renderer;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.engiweb.batch.console.component.batch.button.BatchDownloadButton;
import com.ibm.igi.jaldefen.batch.utility.batch.RemoteFileWrapper;
import com.ibm.igi.jaldefen.batch.web.bean.batch.BatchScheduledJobBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class BatchScheduledJobsRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1L;

	public BatchScheduledJobsRenderer() {
		super(0);
	}

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		// Beans of any other type, and any column other than the two file columns, get no
		// component.
		if (!(currentBean instanceof BatchScheduledJobBean)) {
			return null;
		}

		BatchScheduledJobBean bean = (BatchScheduledJobBean) currentBean;

		if ("resultFileName".equals(columnName)) {
			// For a bean with key K, this column builds a wrapper for K's RESULT file; the error
			// column below differs only in using FileType.ERROR.
			RemoteFileWrapper fileWrapper = new RemoteFileWrapper(bean.getKey(), RemoteFileWrapper.FileType.RESULT);

			BatchDownloadButton button = new BatchDownloadButton("Download it");
			button.setFileWrapper(fileWrapper);

			button.addStyleName(Styles.COLOR_BLACK_STR);
			button.addStyleName(Styles.COLOR_GREEN_STR);

			return button;
		}

		if ("errorFileName".equals(columnName)) {
			RemoteFileWrapper fileWrapper = new RemoteFileWrapper(bean.getKey(), RemoteFileWrapper.FileType.ERROR);

			BatchDownloadButton button = new BatchDownloadButton("Download it");
			button.setFileWrapper(fileWrapper);

			button.addStyleName(Styles.COLOR_BLACK_STR);
			button.addStyleName(Styles.COLOR_GREEN_STR);

			return button;
		}

		return null;
	}
}
