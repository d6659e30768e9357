/*
 * Read-only detail panel for one application. The constructor looks the application up again
 * through MdApplication, using the given bean as search criteria, and the first result replaces
 * that bean. createMainScreen then lays out a two-column grid of captions and values: name, owner,
 * description, account configuration, administrative flag and target. If the lookup throws
 * ExceptionConsole, the error is logged and the panel gets no content.
 */
package com.norterix.provisioning.component.common;

import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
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
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

/**
 * Frame di dettaglio di un'applicazione.
 * 
 */
public class ApplicationDetailPane extends ContentPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5725-T18\n"
			+ "(C)Copyright Acme Ltd. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n" + "\n";

	private static final long serialVersionUID = -5821835939341743006L;

	private final Ctrl ctrl;

	/**
	 * Marked transient, so it is left out when the component is serialized.
	 */
	private transient ILogger logger = ApplicationLogger.getLogger();

	public ApplicationDetailPane(Ctrl ctrl, ApplicationBean applicationBean) {
		super();
		this.ctrl = ctrl;

		MdApplication mdApplication = new MdApplication();

		try {
			// The lookup uses a default Paging, and only element 0 of the result is used from here
			// on.
			BeanList<ApplicationBean> result = mdApplication.find(applicationBean, new Paging());
			applicationBean = result.get(0);

		} catch (ExceptionConsole e) {
			logger.error("Unexpected error finding the application " + e);
			// Returning here skips adding the main screen, so the panel stays empty.
			return;
		}

		add(createMainScreen(applicationBean));
	}

	private Component createMainScreen(ApplicationBean applicationBean) {

		Column mainColumn = new Column();

		// Anagrafica
		Grid grid = Grid.provideGrid(2, new float[] { 0.3F, 0.8F });
		// The grid spans the full width, with two columns of relative widths 0.3 and 0.8. Each
		// pair of add calls fills one row, caption then value, so fields must be added or removed
		// in pairs to keep rows aligned.
		grid.setWidth(100, Sizeable.Unit.PERCENTAGE);
		grid.setStyleName("Default.LayoutGrid");
		grid.setMargin(false);
		grid.setSpacing(true);

		// --- Riga 1 --- Applicazione

		Label lblNome = new Label(Messages.getString("application"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);

		Label fieldNome = new Label();
		fieldNome.setStyleName("Default.Label.10");
		fieldNome.setText(applicationBean.getName());
		grid.add(fieldNome);

		// --- Riga 2 --- Proprietario
		Label lblOwner = new Label(Messages.getString("application.owner"));
		lblOwner.setStyleName("display-label-bold");
		grid.add(lblOwner);

		Label fieldOwner = new Label();
		fieldOwner.setStyleName("Default.Label.10");
		// The owner is shown only when a person code exists, and a missing name or surname becomes
		// an empty string. Example: surname "S", name null and code "P1" give "S  [P1]" with two
		// spaces.
		if (applicationBean.getPerson_code() != null) {

			String name = applicationBean.getPerson_name() != null ? applicationBean.getPerson_name() : "";
			String surname = applicationBean.getPerson_surname() != null ? applicationBean.getPerson_surname() : "";
			fieldOwner.setText(surname + " " + name + " [" + applicationBean.getPerson_code() + "]");
		}

		grid.add(fieldOwner);

		// --- Riga 3 --- Descrizione
		Label lblDescription = new Label(Messages.getString("description"));
		lblDescription.setStyleName("display-label-bold");
		grid.add(lblDescription);

		TextArea fieldDescription = new TextArea();
		// Disabled so the description can be read but not edited.
		fieldDescription.setEnabled(false);
		fieldDescription.setWidth(100, Extent.PERCENT);
		fieldDescription.setText(applicationBean.getDescription());
		grid.add(fieldDescription);

		// --- Riga 4 --- Configurazione Account
		Label lblAccount = new Label(Messages.getString("account.configuration"));
		lblAccount.setStyleName("display-label-bold");
		grid.add(lblAccount);

		Label fieldAccount = new Label();
		fieldAccount.setStyleName("Default.Label.10");
		fieldAccount.setText(applicationBean.getPwdcfg_name());
		grid.add(fieldAccount);

		// --- Riga 5 --- Amministrativo
		Label lblAdministrative = new Label(Messages.getString("application.isadmin"));
		lblAdministrative.setStyleName("display-label-bold");
		grid.add(lblAdministrative);

		Label fieldAdministrative = new Label();
		fieldAdministrative.setStyleName("Default.Label.10");
		// Only an administrative value equal to 1 sets the default icon. A null or any other value
		// leaves the label blank.
		fieldAdministrative.setIcon(((applicationBean.getAdministrative() != null)
				&& (applicationBean.getAdministrative() == 1L)) ? APStyle.IMG_DEFAULT_VAADIN : null);

		grid.add(fieldAdministrative);

		// --- Riga 6 --- Targets
		Label lblTarget = new Label(Messages.getString("application.target"));
		lblTarget.setStyleName("display-label-bold");
		grid.add(lblTarget);

		Label fieldTarget = new Label();
		fieldTarget.setStyleName("Default.Label.10");

		String targetValue = "";
		// The target value is bracketed only when it is non-null and non-empty. Example: name "T"
		// with value "V" gives "T [V] "; with an empty value the text is just "T".
		if (applicationBean.getTarget_value() != null && !("").equalsIgnoreCase(applicationBean.getTarget_value())) {
			targetValue = targetValue + " [" + applicationBean.getTarget_value() + "] ";
		}
		String targetInfo = applicationBean.getTarget_name() + targetValue;

		fieldTarget.setText(targetInfo);
		grid.add(fieldTarget);

		// Aggiungo la griglia al main layout

		mainColumn.add(grid);

		return mainColumn;
	}
}
