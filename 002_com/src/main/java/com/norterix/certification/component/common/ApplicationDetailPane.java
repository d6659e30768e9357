/*
 * Shows one application's details as caption and value rows in a two-column grid. The constructor
 * first reloads the application through MdApplication.find, using the passed bean as criteria, and
 * builds the grid from the first result. If find throws ExceptionConsole, the error is logged and
 * the pane is left empty, with no margin set. Each row is a bold caption label followed by a value
 * component, and the grid's two columns place them in pairs.
 */
package com.norterix.certification.component.common;

import com.norterix.certification.logger.ApplicationLogger;
import com.norterix.certification.resource.ACCStyle;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.vaadin.ui.Component;

public class ApplicationDetailPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = -5821835939341743006L;

	/**
	 * Marked transient, so it is left out when the pane is serialized; it is assigned at
	 * declaration.
	 */
	private transient ILogger logger = ApplicationLogger.getLogger();

	public ApplicationDetailPane(Ctrl ctrl, ApplicationBean applicationBean) {
		MdApplication mdApplication = new MdApplication();
		try {
			// reload the full application details
			BeanList<ApplicationBean> result = mdApplication.find(applicationBean, new Paging(2));
			applicationBean = result.get(0);
		} catch (ExceptionConsole e) {
			logger.error("Unexpected error finding the application " + e);
			// Returning here skips both add and setMargin.
			return;
		}
		add(createMainScreen(applicationBean));
		setMargin(true);
	}

	/**
	 * Creates the screen associated to this Pane.
	 * 
	 * @return the main screen associated to this Pane
	 */
	private Component createMainScreen(ApplicationBean applicationBean) {

		Column mainColumn = new Column();
		// Grid(2) gives two columns, captions at 30 percent and values at 70 percent; each pair of
		// add calls fills one row.
		Grid grid = new Grid(2);
		grid.setWidth(new Extent(100, Extent.PERCENT));
		grid.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$
		grid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		grid.setColumnWidth(1, new Extent(70, Extent.PERCENT));

		Label lblNome = new Label(Messages.getString("application.name")); //$NON-NLS-1$
		lblNome.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblNome);
		Label fieldNome = new Label();
		fieldNome.setStyleName("Default.Label.10"); //$NON-NLS-1$
		fieldNome.setText(applicationBean.getName());
		grid.add(fieldNome);

		Label lblOwner = new Label(Messages.getString("ownerCode")); //$NON-NLS-1$
		lblOwner.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblOwner);
		Label fieldOwner = new Label();
		fieldOwner.setStyleName("Default.Label.10"); //$NON-NLS-1$
		// The owner text is built only when a person code exists, and a missing name or surname
		// becomes an empty string. Example: name Ana, no surname and code P1 give "Ana  [P1]" with
		// two spaces.
		if (applicationBean.getPerson_code() != null) {
			String nameO = applicationBean.getPerson_name() != null ? applicationBean.getPerson_name() : ""; //$NON-NLS-1$
			String surnameO = applicationBean.getPerson_surname() != null ? applicationBean.getPerson_surname() : ""; //$NON-NLS-1$
			fieldOwner.setText(nameO + " " + surnameO + " [" + applicationBean.getPerson_code() + "]");
		}
		// The value label is added even when it is blank, so the following caption and value pairs
		// stay aligned.
		grid.add(fieldOwner);

		Label lblDescription = new Label(Messages.getString("description")); //$NON-NLS-1$
		lblDescription.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblDescription);
		TextArea fieldDescription = new TextArea();
		fieldDescription.setWidth(100, Extent.PERCENT);
		fieldDescription.setText(applicationBean.getDescription());
		// A disabled TextArea shows the description without letting it be edited.
		fieldDescription.setEnabled(false);
		grid.add(fieldDescription);

		Label lblAccount = new Label(Messages.getString("account")); //$NON-NLS-1$
		lblAccount.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblAccount);
		Label fieldAccount = new Label();
		fieldAccount.setStyleName("Default.Label.10"); //$NON-NLS-1$
		fieldAccount.setText(applicationBean.getPwdcfg_name());
		grid.add(fieldAccount);

		Label lblAdministrative = new Label(Messages.getString("application.isadmin")); //$NON-NLS-1$
		lblAdministrative.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblAdministrative);
		Label fieldAdministrative = new Label();
		fieldAdministrative.setStyleName("Default.Label.10"); //$NON-NLS-1$
		// The icon appears only when getAdministrative() is exactly 1; null or any other value
		// leaves the field without an icon.
		fieldAdministrative.setIcon((applicationBean.getAdministrative() != null && applicationBean.getAdministrative() == 1) ? ACCStyle.IMG_DEFAULT_VAADIN : null);
		grid.add(fieldAdministrative);

		Label lblTarget = new Label(Messages.getString("application.target")); //$NON-NLS-1$
		lblTarget.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblTarget);
		Label fieldTarget = new Label();
		fieldTarget.setStyleName("Default.Label.10"); //$NON-NLS-1$
		// Name, then value in brackets, then a trailing space. Example: T1 and 10 give "T1 [10] ".
		// A null part is concatenated as the text null.
		String targetInfo = applicationBean.getTarget_name() + " [" + applicationBean.getTarget_value() + "] ";
		fieldTarget.setText(targetInfo);
		grid.add(fieldTarget);

		mainColumn.add(grid);

		return mainColumn;
	}
}
