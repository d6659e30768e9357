/*
 * Read-only pane showing one user's attributes as caption/value rows in a two-column grid inside a
 * titled group. The constructor builds the grid, installs it as the main screen, then init stores
 * the bean and refresh copies each attribute into its value label; finally the whole component is
 * disabled. Null attributes are shown as empty text, and a missing organisational unit name is
 * shown as "---". The edit hooks do nothing.
 */
package com.norterix.provisioning.component.user.detail;

import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class UserDetailPane extends DefaultDetailPane {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 4663346393728437668L;
	/**
	 * Value label for the organisational unit row: its text is the unit name and its description
	 * holds the formatted unit code.
	 */
	private Label lblOU;
	/**
	 * This and the following value labels are created by createDetailPane and rewritten by
	 * viewDettagliUtente, so they must exist before any refresh.
	 */
	private Label fieldNome;
	private Label fieldSurname;
	private Label fieldCode;
	private Label fieldIndirizzo;
	private Label fieldLocality;
	private Label fieldEmail;
	private Label fieldNation;
	private Label fieldZipcode;
	private Label fieldCountry;
	private Label fieldPhoneNumber;
	private Label fieldTipoUtente;

	/**
	 * Set by init; refresh reads it, so it must not be null when refresh runs.
	 */
	private UserBean userBean;

	/**
	 * Crea un pannello per i dettagli di un utente.
	 *
	 * @param ub
	 *            la bean per i dati dell'utente
	 */
	public UserDetailPane(UserBean ub, boolean isEditable) {
		// The isEditable flag only reaches the base class; this pane never builds editors and ends
		// disabled either way.
		super(isEditable, new Extent(2), new Extent(2));

		// Create the details pannel
		Component mainScreen = createDetailPane();

		// Set host screen for this element
		setMainScreen(mainScreen);

		// Add scrollable to mainscreen parent
		mainScreen.getParent().addStyleName("v-scrollable");
		// Must come after createDetailPane: init calls refresh, which writes to the value labels
		// created there.
		init(ub);

		// Disables the component
		this.setEnabled(false);

	}

	/**
	 * Labels are added in caption/value pairs, so each pair fills one row of the two columns;
	 * adding a single extra component would shift every later row by one cell.
	 */
	public Component createDetailPane() {

		// Build the pannel content: grid with 2 columns
		Grid grid = Grid.provideGrid(2, new float[] { .2F, .8F });
		grid.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		grid.setHeightUndefined();
		grid.setMargin(false);
		grid.setSpacing(true);
		grid.setStyleName("Default.LayoutGrid");

		// Row 1
		Label labelOU = new Label(Messages.getString("user.detail.ou")); //$NON-NLS-1$ OU:
		labelOU.setStyleName("display-label-bold");
		grid.add(labelOU);
		// Only the OU caption gets an explicit alignment.
		grid.setComponentAlignment(labelOU, Alignment.MIDDLE_LEFT);

		// Kept in a field, unlike the captions, because viewDettagliUtente later sets its text and
		// description.
		lblOU = new Label();
		lblOU.setStyleName("Default.Label.10");
		grid.add(lblOU);

		// Row 2
		Label lblNome = new Label(Messages.getString("user.detail.name")); //$NON-NLS-1$ Nome:
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);
		fieldNome = new Label();
		fieldNome.setStyleName("Default.Label.10");
		grid.add(fieldNome);

		// Row 3
		Label lblSurname = new Label(Messages.getString("user.detail.surname")); //$NON-NLS-1$ Cognome:
		lblSurname.setStyleName("display-label-bold");
		grid.add(lblSurname);
		fieldSurname = new Label();
		fieldSurname.setStyleName("Default.Label.10");
		grid.add(fieldSurname);

		// Row 4
		Label lblID = new Label(Messages.getString("user.detail.code")); //$NON-NLS-1$ User ID:
		lblID.setStyleName("display-label-bold");
		grid.add(lblID);
		fieldCode = new Label();
		fieldCode.setStyleName("Default.Label.10");
		grid.add(fieldCode);

		// Row 5
		Label lblTipoUtente = new Label(Messages.getString("user.detail.usertype")); //$NON-NLS-1$ User Type:
		lblTipoUtente.setStyleName("display-label-bold");
		grid.add(lblTipoUtente);
		fieldTipoUtente = new Label();
		fieldTipoUtente.setStyleName("Default.Label.10");
		grid.add(fieldTipoUtente);

		// Row 6
		Label lblIndirizzo = new Label(Messages.getString("user.detail.address")); //$NON-NLS-1$ Indirizzo:
		lblIndirizzo.setStyleName("display-label-bold");
		grid.add(lblIndirizzo);
		fieldIndirizzo = new Label();
		fieldIndirizzo.setStyleName("Default.Label.10");
		grid.add(fieldIndirizzo);

		// Row 7
		Label lblLocality = new Label(Messages.getString("user.detail.locality")); //$NON-NLS-1$ Locality:
		lblLocality.setStyleName("display-label-bold");
		grid.add(lblLocality);
		fieldLocality = new Label();
		fieldLocality.setStyleName("Default.Label.10");
		grid.add(fieldLocality);

		// Row 8
		Label lblEmail = new Label(Messages.getString("user.detail.email")); //$NON-NLS-1$ Email:
		lblEmail.setStyleName("display-label-bold");
		grid.add(lblEmail);
		fieldEmail = new Label();
		fieldEmail.setStyleName("Default.Label.10");
		grid.add(fieldEmail);

		// Row 9
		Label lblNation = new Label(Messages.getString("user.detail.nation")); // $NON-NLS-1$ Nation:
		lblNation.setStyleName("display-label-bold");
		grid.add(lblNation);
		fieldNation = new Label();
		fieldNation.setStyleName("Default.Label.10");
		grid.add(fieldNation);

		// Row 10
		Label lblZipcode = new Label(Messages.getString("user.detail.zipcode")); // $NON-NLS-1$ Zipcode:
		lblZipcode.setStyleName("display-label-bold");
		grid.add(lblZipcode);
		fieldZipcode = new Label();
		fieldZipcode.setStyleName("Default.Label.10");
		grid.add(fieldZipcode);

		// Row 11
		Label lblCountry = new Label(Messages.getString("user.detail.country")); // $NON-NLS-1$ Country:
		lblCountry.setStyleName("display-label-bold");
		grid.add(lblCountry);
		fieldCountry = new Label();
		fieldCountry.setStyleName("Default.Label.10");
		grid.add(fieldCountry);

		// Row 12
		Label lblPhoneNumber = new Label(Messages.getString("user.detail.phonenumber")); //$NON-NLS-1$ PhoneNumber:
		lblPhoneNumber.setStyleName("display-label-bold");
		grid.add(lblPhoneNumber);
		fieldPhoneNumber = new Label();
		fieldPhoneNumber.setStyleName("Default.Label.10");
		grid.add(fieldPhoneNumber);

		// Grid Group contenitore grid info
		Group userDetails = new Group();
		// The titled group, not the grid, is returned and becomes the main screen.
		userDetails.setTitle(Messages.getString("ruoli.group.info")); //$NON-NLS-1$ User's information
		userDetails.add(grid);

		return userDetails;
	}

	/**
	 * Nothing to switch: the pane has no edit mode.
	 */
	@Override
	public void setViewMode() {
	}

	/**
	 * Nothing can be edited, so there is never a modified bean.
	 */
	@Override
	public AbstractBean getModifiedBean() {
		return null;
	}

	/**
	 * Redraws from the bean stored by init.
	 */
	@Override
	public void refresh() {
		viewDettagliUtente();
	}

	/**
	 * Aggiorna il valore di tutti i campi con i dati relativi ad un utente
	 */
	public void viewDettagliUtente() {

		String appo = "";
		String tmp = userBean.getEmail();
		if (tmp != null) {
			appo = tmp;
		} else {
			appo = "";
		}
		fieldEmail.setText(appo);
		tmp = userBean.getNation();
		if (tmp != null) {
			appo = tmp;
		} else {
			appo = "";
		}
		fieldNation.setText(appo);
		tmp = userBean.getZipcode();
		if (tmp != null) {
			appo = tmp;
		} else {
			appo = "";
		}
		fieldZipcode.setText(appo);
		tmp = userBean.getCountry();
		if (tmp != null) {
			appo = tmp;
		} else {
			appo = "";
		}
		fieldCountry.setText(appo);
		tmp = userBean.getPhoneNumber();
		if (tmp != null) {
			appo = tmp;
		} else {
			appo = "";
		}
		fieldPhoneNumber.setText(appo);
		tmp = userBean.getCode();
		if (tmp != null) {
			appo = tmp;
		} else {
			appo = "";
		}
		fieldCode.setText(appo);
		tmp = userBean.getAddress();
		if (tmp != null) {
			appo = tmp;
		} else {
			appo = "";
		}
		fieldIndirizzo.setText(appo);
		tmp = userBean.getLocality();
		if (tmp != null) {
			appo = tmp;
		} else {
			appo = "";
		}
		fieldLocality.setText(appo);
		tmp = userBean.getName();
		if (tmp != null) {
			appo = tmp;
		} else {
			appo = "";
		}
		fieldNome.setText(appo);
		tmp = userBean.getSurname();
		if (tmp != null) {
			appo = tmp;
		} else {
			appo = "";
		}
		fieldSurname.setText(appo);
		tmp = userBean.getPersontype_name();
		appo = tmp;
		if (tmp != null) {
			appo = tmp;
		} else {
			appo = "";
		}
		fieldTipoUtente.setText(appo);

		String ouUserName = userBean.getOrganizationalunit_name();
		String ouUserCode = userBean.getOrganizationalunit_code();
		// A null unit code is passed as an empty string. With a null unit name the label reads
		// "---", but the description still gets the formatted code.
		appo = Messages.getFormattedString("groupCode", new String[] { ouUserCode != null ? ouUserCode : "" });

		if (ouUserName != null) {
			lblOU.setText(ouUserName);
		} else {
			lblOU.setText("---");
		}
		lblOU.setDescription(appo);
	}

	/**
	 * Casts to UserBean, so any other AbstractBean subtype fails with ClassCastException before
	 * refresh.
	 */
	@Override
	public void init(AbstractBean ab) {
		userBean = (UserBean) ab;
		refresh();
	}

	/**
	 * Does nothing; the labels keep their last values until the next refresh.
	 */
	@Override
	public void clear() {
	}

}
