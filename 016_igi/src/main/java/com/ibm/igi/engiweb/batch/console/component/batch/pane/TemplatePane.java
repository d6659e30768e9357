/*
 * A pane offering one template download for a batch operation: a bold description built from the
 * bean, then a download button wired to a FileDownloader. The button raises a TemplateDownload
 * action when clicked, and also once during construction, so the listener can prepare the file
 * before the user's first click. With a null bean, or with the no-argument constructor, the pane
 * stays empty.
 */
package com.ibm.igi.engiweb.batch.console.component.batch.pane;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.bulkload.console.resource.localization.vaadin.Messages;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.jaldefen.batch.web.bean.batch.BatchOperationBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.server.FileDownloader;
import com.ibm.igi.toolkit.web.resource.Styles;

public class TemplatePane extends DefaultPMPane {
	
	/**
	 * Created with each pane instance and attached to its single template button; it is kept as a
	 * field so the same downloader can also be stored on the button.
	 */
	FileDownloader filedownloader = new FileDownloader(DeskStyles.getImage("/images/igi/images16x16/download.gif")); //$NON-NLS-1$

	private static final long serialVersionUID = -6990068691666245358L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public TemplatePane() {
	}

	public TemplatePane(ActionListener listener, BatchOperationBean bean) {
		super();

		// A null bean returns before setMainScreen, so the pane shows nothing.
		if (bean == null) {
			return;
		}

		final Grid griglia = new Grid(1);
		griglia.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$
		griglia.setWidth(new Extent(90, Extent.PERCENT));

		// The bean's description fills the first placeholder of the localized text.
		Label labelJobName = new Label(Messages.getFormattedString("batch.label.template.description", //$NON-NLS-1$
				new String[] { bean.getDescription() }));
		labelJobName.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(labelJobName);

		Button templateButton = new Button();		
		templateButton.setIcon(Styles.IMG_DOWNLOAD);
		templateButton.setDisabledIcon(Styles.IMG_DOWN_DIS);

		templateButton.setText(Messages.getString("download.button.name")); //$NON-NLS-1$
		templateButton.setDescription(Messages.getString("download.button.tooltip")); //$NON-NLS-1$
		templateButton.setActionCommand("TemplateDownload"); //$NON-NLS-1$
		templateButton.addActionListener(listener);
		templateButton.setEnabled(true);

		templateButton.addStyleName(Styles.BOLD);
		templateButton.addStyleName(Styles.HELVETICA);

		
		
		
		// Stored on the button under the key "downloader", the same key FileDownloadTableRenderer
		// uses for its download buttons.
		templateButton.set("downloader",filedownloader);
		
		filedownloader.extend(templateButton);
		
		filedownloader.setOverrideContentType(true);
		// the template is made ready at once, so that the first click downloads it
		listener.actionPerformed(new ActionListener.ActionEvent(templateButton, "TemplateDownload"));
		
		griglia.add(templateButton);

		setMainScreen(griglia);
	}

	@Override
	public void refresh() {

	}

	@Override
	public void init(AbstractBean bean) {

	}

	@Override
	public void clear() {
	}
}
