/*
 * Hosts the email jobs list: initComponent wraps a new EmailJobsPane in a full-size, marginless
 * vertical layout and adds that layout to this container.
 */
package com.ibm.igi.jaldefen.job.console.component.email;

import com.ibm.igi.engiweb.job.console.component.jobs.JobsContainerPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.VerticalLayout;

import java.util.List;

public class EmailJobsContainerPane extends JobsContainerPane {

	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -8635193119698754040L;

	public EmailJobsContainerPane(Ctrl ctrl, IModel model, String className) {
		super(ctrl, model, className);
	}

	/**
	 * Must be called after construction to create the content; the column list, key and cell
	 * renderer go unchanged to the pane together with the ctrl, model and className given to the
	 * parent constructor.
	 */
	public void initComponent(List<String> colTable, String key,
			BasicTableCellRenderer cellRenderer) {
		VerticalLayout splitMainGroovy = new VerticalLayout();
		splitMainGroovy.setMargin(false);
		splitMainGroovy.setSizeFull();
		splitMainGroovy.setStyleName("DefaultVerticalResizable");

		// The 30-pixel progress bar is handed to the pane rather than added to this layout.
		ProgressBar progress = new ProgressBar(0.0f);
		progress.setHeight(30.0f, Sizeable.Unit.PIXELS);
		
		jobPane = new EmailJobsPane(colTable, key, cellRenderer,
				ctrl, model, progress, className);
		
		((EmailJobsPane) jobPane).setSizeFull();
		setMargin(false);
		splitMainGroovy.addComponent(jobPane);
		this.addComponent(splitMainGroovy);

	}

}
