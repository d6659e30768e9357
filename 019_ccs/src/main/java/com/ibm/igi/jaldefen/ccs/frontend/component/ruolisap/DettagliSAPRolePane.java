/*
 * Shows the details of one entitlement bean in a read-only two-column form of labels and disabled
 * text fields. init stores the bean, hands it to the role property model and calls refresh, which
 * copies the bean's name, description, family, creation and last-change data into the fields
 * through viewDettagliRuoli. clear swaps in a new empty bean and blanks the form. The save action
 * writes the shown name and description back into the same bean that getCurrent returns, then runs
 * a controller command; the cancel action redisplays the bean.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.role.MdRoleProperty;
import com.ibm.igi.jaldefen.pm.console.component.property.ProprietaPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class DettagliSAPRolePane extends DefaultPMPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = 2765926257997083930L;
	/**
	 * Pattern the raw creation and change timestamps are parsed with, e.g. "05/03/2015 14:30" is
	 * read as 5 March 2015 at 14:30 before being reformatted for display.
	 */
	private final String sapFormatter = "dd/MM/yyyy HH:mm";

	private TextField fieldDescrizione;
	private TextField fieldNome;
	private Label fieldFamily;
	private TextField fieldCreationUser;
	private TextField fieldCreationDate;
	private TextField fieldLastModUser;
	private TextField fieldLastModTime;
	/**
	 * Bean on display; null until init or clear is called. The save action and getCurrent use this
	 * same object, so edits land in the bean passed to init.
	 */
	private EntitlementBean ruoli;
	private final ProprietaPane propertyPane;
	private final MdRoleProperty mdRoleProp;
	private final Ctrl ctrl;

	/**
	 * costruttore
	 */
	public DettagliSAPRolePane(final Ctrl ct) {
		super();

		this.ctrl = ct;

		this.mdRoleProp = new MdRoleProperty();
		// The property pane is built around mdRoleProp, which init later fills with the same bean.
		this.propertyPane = new ProprietaPane(ct, this.mdRoleProp, true, 50.0f);
		// default e' disabilitato - abilito comunque ad aprire la dialog
		this.propertyPane.enableAdd(true);

		// mainActionProcessor is set by its field initializer, which runs after super() and before
		// this body, so it is not null when passed here.
		this.setBottonRow(this.mainActionProcessor, 100, true);

		// The form must exist before any init or clear call, since viewDettagliRuoli writes into
		// these fields.
		this.setMainScreen(this.createDettagliRuoli());

		// questi pulsanti spiccicati sopra non servono per la vista
		this.setSaveButtonVisible(false);
		this.setCancelButtonVisible(false);
	}

	/**
	 * "salva" stamps the bean as an ITROLE entitlement, copies the name and description fields
	 * into its NAME and DESCRIPTION attributes and asks the controller to save; it does nothing
	 * while no bean is set. "annulla" redraws the bean's values over whatever the fields hold.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 3279718738337851465L;

		@Override
		public void actionPerformed(final ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("salva") && DettagliSAPRolePane.this.ruoli != null) {
				DettagliSAPRolePane.this.ruoli.setType(EntitlementType.ITROLE.getCode());
				DettagliSAPRolePane.this.ruoli.setAttribute("NAME", DettagliSAPRolePane.this.fieldNome.getText());
				DettagliSAPRolePane.this.ruoli.setAttribute("DESCRIPTION",
						DettagliSAPRolePane.this.fieldDescrizione.getText());
				DettagliSAPRolePane.this.ctrl.execute("DettagliRuoliPane_Save");
			}

			if (command.equals("annulla")) {
				DettagliSAPRolePane.this.refresh();
			}

		}
	};

	/**
	 * Each grid row pairs a bold label with a disabled value field; the family is shown as a plain
	 * label instead of a text field.
	 */
	private Component createDettagliRuoli() {

		final Grid layoutGrid = new Grid(2);
		// Only the value column grows, so labels keep their natural width.
		layoutGrid.setColumnExpandRatio(1, 1.0f);
		layoutGrid.setSizeFull();
		layoutGrid.setMargin(new MarginInfo(false, true, false, true));
		// Comes after setSizeFull, so it replaces the full height with 80 percent.
		layoutGrid.setHeight(80.0f, Sizeable.Unit.PERCENTAGE);

		// Nome
		final Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();
		layoutGrid.add(lblNome);
		layoutGrid.setComponentAlignment(lblNome, Alignment.TOP_CENTER);

		this.fieldNome = new TextField();
		this.fieldNome.setEnabled(false);
		this.fieldNome.setStyleName("Default.TextField");
		this.fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(this.fieldNome);

		// Descrizione
		final Label lblDescrizione = new Label(Messages.getString("descrizione"));
		lblDescrizione.setStyleName("display-label-bold");
		lblDescrizione.setWidthUndefined();
		layoutGrid.add(lblDescrizione);
		layoutGrid.setComponentAlignment(lblDescrizione, Alignment.TOP_CENTER);

		this.fieldDescrizione = new TextField();
		this.fieldDescrizione.setEnabled(false);
		this.fieldDescrizione.setStyleName("Default.TextField");
		this.fieldDescrizione.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(this.fieldDescrizione);

		final Label lblFamily = new Label(Messages.getString("entitlement.family"));
		lblFamily.setStyleName("display-label-bold");
		lblFamily.setWidthUndefined();
		layoutGrid.add(lblFamily);
		layoutGrid.setComponentAlignment(lblFamily, Alignment.TOP_CENTER);

		this.fieldFamily = new Label();
		this.fieldFamily.setStyleName("display-label-bold");
		layoutGrid.add(this.fieldFamily);

		final Label lblCreatedBy = new Label(Messages.getString("table.header.column.role.creationUser"));
		lblCreatedBy.setWidthUndefined();
		lblCreatedBy.setStyleName("display-label-bold");
		layoutGrid.add(lblCreatedBy);
		layoutGrid.setComponentAlignment(lblCreatedBy, Alignment.TOP_CENTER);

		this.fieldCreationUser = new TextField();
		this.fieldCreationUser.setEnabled(false);
		this.fieldCreationUser.setStyleName("Default.TextField");
		this.fieldCreationUser.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(this.fieldCreationUser);

		final Label lblCreationDate = new Label(Messages.getString("table.header.column.role.creationDate"));
		lblCreationDate.setStyleName("display-label-bold");
		lblCreationDate.setWidthUndefined();
		layoutGrid.add(lblCreationDate);
		layoutGrid.setComponentAlignment(lblCreationDate, Alignment.TOP_CENTER);

		this.fieldCreationDate = new TextField();
		this.fieldCreationDate.setEnabled(false);
		this.fieldCreationDate.setStyleName("Default.TextField");
		this.fieldCreationDate.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(this.fieldCreationDate);

		final Label lblLastModUser = new Label(Messages.getString("table.header.column.role.lastModUser"));
		lblLastModUser.setStyleName("display-label-bold");
		lblLastModUser.setWidthUndefined();
		layoutGrid.add(lblLastModUser);
		layoutGrid.setComponentAlignment(lblLastModUser, Alignment.TOP_CENTER);

		this.fieldLastModUser = new TextField();
		this.fieldLastModUser.setEnabled(false);
		this.fieldLastModUser.setStyleName("Default.TextField");
		this.fieldLastModUser.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(this.fieldLastModUser);

		final Label lblLastModTime = new Label(Messages.getString("table.header.column.role.lastModTime"));
		lblLastModTime.setStyleName("display-label-bold");
		lblLastModTime.setWidthUndefined();
		layoutGrid.add(lblLastModTime);
		layoutGrid.setComponentAlignment(lblLastModTime, Alignment.TOP_CENTER);

		this.fieldLastModTime = new TextField();
		this.fieldLastModTime.setEnabled(false);
		this.fieldLastModTime.setStyleName("Default.TextField");
		this.fieldLastModTime.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(this.fieldLastModTime);

		return layoutGrid;
	}

	/**
	 * Needs ruoli to be non-null. Null strings become empty text so no field keeps a previous
	 * bean's value.
	 */
	private void viewDettagliRuoli() {
		String appo = "";
		if (this.ruoli.getDescription() != null) {
			appo = this.ruoli.getDescription();
		} else {
			appo = "";
		}
		this.fieldDescrizione.setText(appo);

		if (this.ruoli.getName() != null) {
			appo = this.ruoli.getName();
		} else {
			appo = "";
		}
		this.fieldNome.setText(appo);

		// Family ids 1, 2 and 3 get their own label text; any other id, or a missing one, falls
		// back to the generic role label.
		if (this.ruoli.getEntitlementFamily_id() != null) {
			final int roleType = this.ruoli.getEntitlementFamily_id().intValue();
			switch (roleType) {
			case 1:
				appo = Messages.getString("entitlement.family.1");
				break;
			case 2:
				appo = Messages.getString("entitlement.family.2");
				break;
			case 3:
				appo = Messages.getString("entitlement.family.3");
				break;
			default:
				appo = Messages.getString("entitlement.type.role");
			}
		} else {
			appo = Messages.getString("entitlement.type.role");
		}
		this.fieldFamily.setText(appo);

		if (this.ruoli.getAttr2() != null) {
			appo = this.ruoli.getAttr2();
		} else {
			appo = "";
		}
		this.fieldCreationUser.setText(appo);

		// attr3 holds the creation time as text in sapFormatter's pattern; it is parsed and
		// reformatted with the toolkit's date-and-time pattern. If parsing fails the exception is
		// swallowed and the text stays empty, e.g. "2015-03-05" shows nothing.
		if (this.ruoli.getAttr3() != null) {
			appo = "";
			try {
				final SimpleDateFormat sapDateFormat = new SimpleDateFormat(this.sapFormatter);
				final Date date = sapDateFormat.parse(this.ruoli.getAttr3());
				final com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat dateFormat = new com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat(
						DatePattern.DATE_AND_TIME, false);
				appo = dateFormat.format(date);
			} catch (final Exception e) {
				// nop
			}
			// For an Arabic locale the text goes through the bidi date helper, even when parsing
			// left it empty.
			if (BIDIUtils.isArabic(Console.getApp().getLocale())) {
				appo = BIDIUtils.processBidiDate(appo, "STARTDATE", Console.getApp().getLocale());
			}
		} else {
			appo = "";
		}
		this.fieldCreationDate.setText(appo);

		if (this.ruoli.getAttr4() != null) {
			appo = this.ruoli.getAttr4();
		} else {
			appo = "";
		}
		this.fieldLastModUser.setText(appo);

		// attr5, the last change time, goes through the same parse, reformat and bidi steps as the
		// creation date.
		if (this.ruoli.getAttr5() != null) {
			appo = "";
			try {
				final SimpleDateFormat sapDateFormat = new SimpleDateFormat(this.sapFormatter);
				final Date date = sapDateFormat.parse(this.ruoli.getAttr5());
				final com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat dateFormat = new com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat(
						DatePattern.DATE_AND_TIME, false);
				appo = dateFormat.format(date);
			} catch (final Exception e) {
				// nop
			}
			if (BIDIUtils.isArabic(Console.getApp().getLocale())) {
				appo = BIDIUtils.processBidiDate(appo, "STARTDATE", Console.getApp().getLocale());
			}
		} else {
			appo = "";
		}
		this.fieldLastModTime.setText(appo);
	}

	@Override
	public void refresh() {
		if (this.ruoli != null)
			if (!this.ruoli.isEmpty()) {
				this.viewDettagliRuoli();
			}
	}

	@Override
	public void init(final AbstractBean ab) {
		this.ruoli = (EntitlementBean) ab;
		this.mdRoleProp.init(this.ruoli);
		this.refresh();
	}

	@Override
	public void clear() {
		this.ruoli = new EntitlementBean();
		this.viewDettagliRuoli();
	}

	public AbstractBean getCurrent() {
		return this.ruoli;
	}

}
