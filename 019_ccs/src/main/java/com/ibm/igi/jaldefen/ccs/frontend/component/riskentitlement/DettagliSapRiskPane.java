/*
 * A read-only detail pane that shows one entitlement bean. The constructor builds a two-column
 * grid of label and text-field pairs, disables every field, and hides the save and cancel buttons
 * of the bottom row. init stores the bean, passes it to the role-property model and calls refresh.
 * refresh copies the name, description, creator, creation date, last modifier and last
 * modification time into the fields, turning nulls into empty strings and formatting the two
 * dates. The action listener writes name and description back into the same bean instance before
 * handing off to the controller, so getCurrent returns the edited object.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.role.MdRoleProperty;
import com.ibm.igi.jaldefen.pm.console.component.property.ProprietaPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class DettagliSapRiskPane extends DefaultPMPane {

public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
		"5725-T18\n" +
		"(C)Copyright IBM Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -3338272381069164032L;
	/**
	 * All six fields are created in createDettagliRuoli, which the constructor calls, so they are
	 * null only while the constructor runs.
	 */
	private TextField fieldDescrizione, fieldNome, fieldCreationUser, fieldCreationDate, fieldLastModUser, fieldLastModTime;
	/**
	 * The bean on display. It is null until init or clear runs, and refresh does nothing while it
	 * is null or reports empty.
	 */
	private EntitlementBean ruoli;

	/**
	 * Built from the controller and mdRoleProp with adding enabled. It shares the same
	 * role-property model that init re-targets.
	 */
	private final ProprietaPane propertyPane;
	private final MdRoleProperty mdRoleProp = new MdRoleProperty();
	private final Ctrl ctrl;

	/**
	 * The listener field is initialised before the constructor body runs, so mainActionProcessor
	 * is already non-null when it is handed to setBottonRow.
	 */
	public DettagliSapRiskPane(Ctrl ct) {
		ctrl = ct;
		propertyPane = new ProprietaPane(ct, mdRoleProp, true, 50f);
		propertyPane.enableAdd(true);
		setBottonRow(mainActionProcessor, 100, true);
		setMainScreen(createDettagliRuoli());
		setSaveButtonVisible(false);
		setCancelButtonVisible(false);
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 3279718738337851465L;
		@Override
		public void actionPerformed(ActionEvent e) {
			final String command = e.getActionCommand();

			// Save only works when a bean is loaded. It stamps the bean with the IT-role type code
			// and copies the NAME and DESCRIPTION attributes from the fields before running the
			// controller command, so the command sees the edited values in the shared bean.
			if (command.equals("salva")) {
				if (ruoli != null) {
					ruoli.setType(EntitlementType.ITROLE.getCode());
					ruoli.setAttribute("NAME", fieldNome.getText());
					ruoli.setAttribute("DESCRIPTION", fieldDescrizione.getText());
					ctrl.execute("DettagliRuoliPane_Save");
				}
			}
			// Cancel throws away any text in the fields by reloading them from the bean.
			if (command.equals("annulla")) {
				refresh();
			}

		}
	};

	 /**
	  * Each label is added just before its field, so the two-column grid fills row by row with
	  * labels in column 0 and fields in column 1. Column 1 gets expand ratio 1 and so takes the
	  * spare width. The MarginInfo order is top, right, bottom, left, so only the left and right
	  * margins are set.
	  */
	 private Component createDettagliRuoli(){
		final Grid layoutGrid = new Grid(2);
		layoutGrid.setColumnExpandRatio(1, 1f);
		layoutGrid.setSizeFull();
		layoutGrid.setMargin(new MarginInfo(false, true, false, true));
		layoutGrid.setHeight(80, Sizeable.Unit.PERCENTAGE);

		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();
		layoutGrid.add(lblNome);
		layoutGrid.setComponentAlignment(lblNome, Alignment.TOP_CENTER);
		fieldNome = new TextField();
		// Every field is disabled, so the user cannot type into this pane. The values shown come
		// only from the bean.
		fieldNome.setEnabled(false);
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldNome);

		Label lblDescrizione = new Label(Messages.getString("descrizione"));
		lblDescrizione.setStyleName("display-label-bold");
		lblDescrizione.setWidthUndefined();
		layoutGrid.add(lblDescrizione);
		layoutGrid.setComponentAlignment(lblDescrizione, Alignment.TOP_CENTER);
		fieldDescrizione = new TextField();
		fieldDescrizione.setEnabled(false);
		fieldDescrizione.setStyleName("Default.TextField");
		fieldDescrizione.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldDescrizione);


		Label lblCreatedBy = new Label(Messages.getString("table.header.column.role.creationUser"));
		lblCreatedBy.setStyleName("display-label-bold");
		lblCreatedBy.setWidthUndefined();
		layoutGrid.add(lblCreatedBy);
		layoutGrid.setComponentAlignment(lblCreatedBy, Alignment.TOP_CENTER);
		fieldCreationUser = new TextField();
		fieldCreationUser.setEnabled(false);
		fieldCreationUser.setStyleName("Default.TextField");
		fieldCreationUser.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldCreationUser);

		Label lblCreationDate = new Label(Messages.getString("table.header.column.role.creationDate"));
		lblCreationDate.setStyleName("display-label-bold");
		lblCreationDate.setWidthUndefined();
		layoutGrid.add(lblCreationDate);
		layoutGrid.setComponentAlignment(lblCreationDate, Alignment.TOP_CENTER);
		fieldCreationDate = new TextField();
		fieldCreationDate.setEnabled(false);
		fieldCreationDate.setStyleName("Default.TextField");
		fieldCreationDate.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldCreationDate);


		Label lblLastModUser = new Label(Messages.getString("table.header.column.role.lastModUser"));
		lblLastModUser.setStyleName("display-label-bold");
		lblLastModUser.setWidthUndefined();
		layoutGrid.add(lblLastModUser);
		layoutGrid.setComponentAlignment(lblLastModUser, Alignment.TOP_CENTER);
		fieldLastModUser = new TextField();
		fieldLastModUser.setEnabled(false);
		fieldLastModUser.setStyleName("Default.TextField");
		fieldLastModUser.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldLastModUser);

		Label lblLastModTime = new Label(Messages.getString("table.header.column.role.lastModTime"));
		lblLastModTime.setStyleName("display-label-bold");
		lblLastModTime.setWidthUndefined();
		layoutGrid.add(lblLastModTime);
		layoutGrid.setComponentAlignment(lblLastModTime, Alignment.TOP_CENTER);
		fieldLastModTime = new TextField();
		fieldLastModTime.setEnabled(false);
		fieldLastModTime.setStyleName("Default.TextField");
		fieldLastModTime.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldLastModTime);

		return layoutGrid;}

	/**
	 * The caller must ensure ruoli is non-null, which refresh checks. Each bean value is put into
	 * appo, with null becoming an empty string, and appo is then written to its field.
	 */
	private void viewDettagliRuoli(){
		String appo = "";
		if (ruoli.getDescription() != null){
			appo = ruoli.getDescription();
		} else{ appo= "";
		}
		fieldDescrizione.setText(appo);
		if (ruoli.getName() != null){
			appo = ruoli.getName();
		} else{ appo = "";
		}
		fieldNome.setText(appo);
		if (ruoli.getCreationUser() != null){
			appo = ruoli.getCreationUser();
		} else{ appo = "";
		}
		fieldCreationUser.setText(appo);
		// A creation date is formatted with the date-and-time-with-seconds pattern. Any exception
		// while formatting gives an empty string. For an Arabic locale the text is then passed
		// through processBidiDate with the "STARTDATE" tag.
		if (ruoli.getCreationDate() != null){
			appo = "";
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS, false);
				appo = dateFormat.format(ruoli.getCreationDate());
			} catch (Exception exception) {
				appo = ""; // Nothing to do
			}
			if (BIDIUtils.isArabic(Console.getApp().getLocale())){
				appo = BIDIUtils.processBidiDate(appo, "STARTDATE", Console.getApp().getLocale());
			}
		} else{ appo = "";
		}
		fieldCreationDate.setText(appo);
		if (ruoli.getLastModUser() != null){
			appo = ruoli.getLastModUser();
		} else{ appo = "";
		}
		fieldLastModUser.setText(appo);
		// The last modification time takes the same path as the creation date, including the same
		// "STARTDATE" tag for the bidi step.
		if (ruoli.getLastModTime() != null){
			appo = "";
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS, false);
				appo = dateFormat.format(ruoli.getLastModTime());
			} catch (Exception exception) {
				appo = "";  //Nothing to do
			}
			if (BIDIUtils.isArabic(Console.getApp().getLocale())){
				appo = BIDIUtils.processBidiDate(appo, "STARTDATE", Console.getApp().getLocale());
			}
		}else{ appo = "";
		}
		fieldLastModTime.setText(appo);
	}


	@Override
	public void refresh() {
		// When the bean is null or reports empty, the fields keep whatever they showed before and
		// are not blanked.
		if ((ruoli != null) && (!ruoli.isEmpty())) {
			viewDettagliRuoli();
		}
	}

	@Override
	public void init(AbstractBean ab) {
		// A bean that is not an EntitlementBean throws ClassCastException here. The property model
		// is re-initialised before refresh so both views follow the same bean.
		ruoli = (EntitlementBean)ab;
		mdRoleProp.init(ruoli);
		refresh();
	}

	@Override
	public void clear() {
		// The fields change only if the new bean does not report itself empty. Otherwise the
		// previous values stay on screen.
		ruoli = new EntitlementBean();
		refresh();
	}

	/**
	 * Returns the live bean, the same instance the save branch writes into, not a copy.
	 */
	public AbstractBean getCurrent() {
		return ruoli;
	}
}
