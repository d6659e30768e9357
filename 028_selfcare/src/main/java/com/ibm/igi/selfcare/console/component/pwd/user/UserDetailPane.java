/*
 * Shows one user's details as a read-only panel: a titled group holding a two-column grid of
 * caption and value labels, whose values come from a UserBean. The constructor builds the layout
 * first and installs it as the main screen. It then calls init, which stores the bean and calls
 * refresh to copy each bean field into its value label. That order is required because refresh
 * writes into the label fields that createDetailPane creates. The pane ends up disabled, so its
 * labels cannot be interacted with.
 */
package com.ibm.igi.selfcare.console.component.pwd.user;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.selfcare.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class UserDetailPane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4663346393728437668L;
	/**
	 * Value label for the organizational unit. Unlike the other value labels it also gets a
	 * tooltip, holding the unit code.
	 */
	private Label lblOU;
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
	 * Source of every displayed value. It is set only by init and read only by viewDettagliUtente.
	 */
	private UserBean userBean;

	public UserDetailPane(UserBean ub, boolean isEditable) {
		super(isEditable, new Extent(2), new Extent(2));
		Component mainScreen = createDetailPane();
		setMainScreen(mainScreen);

		// Runs after setMainScreen, and the style goes on the group's parent container rather than
		// on the group itself.
		mainScreen.getParent().addStyleName("v-scrollable");

		init(ub);
		// Disabling comes after init, so the labels are already filled when the pane is locked.
		setEnabled(false);

	}

	public Component createDetailPane() {

		// crea la grid

		Grid grid = Grid.provideGrid(2, new float[] { 0.2f, 0.8f });
		// The grid's two columns are weighted 0.2 and 0.8. Components are added in caption/value
		// pairs, caption first, so each pair shares one row; adding a single extra component would
		// shift every later pair.
		grid.setWidth(100, Sizeable.Unit.PERCENTAGE);
		grid.setHeightUndefined();
		grid.setMargin(false);
		grid.setSpacing(true);
		grid.setStyleName("Default.LayoutGrid");

		Label labelOU = new Label(Messages.getString("user.detail.ou"));
		labelOU.setStyleName("display-label-bold");
		grid.add(labelOU);
		// Only this first caption is given an explicit vertical alignment.
		grid.setComponentAlignment(labelOU, Alignment.MIDDLE_LEFT);
		// The text is left empty here and filled in by viewDettagliUtente.
		lblOU = new Label();
		lblOU.setStyleName("Default.Label.10");
		grid.add(lblOU);

		Label lblNome = new Label(Messages.getString("user.detail.name"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);

		fieldNome = new Label();
		fieldNome.setStyleName("Default.Label.10");
		grid.add(fieldNome);

		// SURNAME
		Label lblSurname = new Label(Messages.getString("user.detail.surname"));
		lblSurname.setStyleName("display-label-bold");
		grid.add(lblSurname);

		fieldSurname = new Label();
		fieldSurname.setStyleName("Default.Label.10");
		grid.add(fieldSurname);

		Label lblID = new Label(Messages.getString("user.detail.code"));
		lblID.setStyleName("display-label-bold");
		grid.add(lblID);

		fieldCode = new Label();
		fieldCode.setStyleName("Default.Label.10");
		grid.add(fieldCode);

		// TIPO UTENTE
		Label lblTipoUtente = new Label(
				Messages.getString("user.detail.usertype"));
		lblTipoUtente.setStyleName("display-label-bold");
		grid.add(lblTipoUtente);

		fieldTipoUtente = new Label();
		fieldTipoUtente.setStyleName("Default.Label.10");
		grid.add(fieldTipoUtente);

		// Indirizzo
		Label lblIndirizzo = new Label(
				Messages.getString("user.detail.address"));
		lblIndirizzo.setStyleName("display-label-bold");
		grid.add(lblIndirizzo);

		fieldIndirizzo = new Label();
		fieldIndirizzo.setStyleName("Default.Label.10");
		grid.add(fieldIndirizzo);

		Label lblLocality = new Label(
				Messages.getString("user.detail.locality"));
		lblLocality.setStyleName("display-label-bold");
		grid.add(lblLocality);

		fieldLocality = new Label();
		fieldLocality.setStyleName("Default.Label.10");
		grid.add(fieldLocality);

		Label lblEmail = new Label(Messages.getString("user.detail.email"));
		lblEmail.setStyleName("display-label-bold");
		grid.add(lblEmail);

		fieldEmail = new Label();
		fieldEmail.setStyleName("Default.Label.10");
		grid.add(fieldEmail);

		Label lblNation = new Label(Messages.getString("user.detail.nation"));
		lblNation.setStyleName("display-label-bold");
		grid.add(lblNation);

		fieldNation = new Label();
		fieldNation.setStyleName("Default.Label.10");
		grid.add(fieldNation);

		Label lblZipcode = new Label(
				Messages.getString("user.detail.zipcode"));
		lblZipcode.setStyleName("display-label-bold");
		grid.add(lblZipcode);

		fieldZipcode = new Label();
		fieldZipcode.setStyleName("Default.Label.10");
		grid.add(fieldZipcode);

		Label lblCountry = new Label(
				Messages.getString("user.detail.country"));
		lblCountry.setStyleName("display-label-bold");
		grid.add(lblCountry);

		fieldCountry = new Label();
		fieldCountry.setStyleName("Default.Label.10");
		grid.add(fieldCountry);

		Label lblPhoneNumber = new Label(
				Messages.getString("user.detail.phonenumber"));
		lblPhoneNumber.setStyleName("display-label-bold");
		grid.add(lblPhoneNumber);

		fieldPhoneNumber = new Label();
		fieldPhoneNumber.setStyleName("Default.Label.10");
		grid.add(fieldPhoneNumber);

		// The returned group, not the grid, is what the constructor installs as the main screen.
		Group userDetails = new Group();
		userDetails.setTitle(Messages.getString("ruoli.group.info"));
		userDetails.add(grid);

		return userDetails;
	}

	@Override
	public void setViewMode() {
	}

	@Override
	public AbstractBean getModifiedBean() {
		return null;
	}

	@Override
	public void refresh() {
		// Repaints from the currently stored bean and does not fetch new data, so callers must
		// update the bean through init to show different values.
		viewDettagliUtente();
	}

	/**
	 * Requires init to have stored a bean first, or the first getter call throws a
	 * NullPointerException. Each getter's result goes into one label, with null replaced by an
	 * empty string.
	 */
	public void viewDettagliUtente() {

		// Scratch variable reused for every field; each branch reassigns it before use.
		String appo = "";
		String tmp = userBean.getEmail();
		if (tmp != null)
			appo = tmp;
		else
			appo = "";
		fieldEmail.setText(appo);

		tmp = userBean.getNation();
		if (tmp != null)
			appo = tmp;
		else
			appo = "";
		fieldNation.setText(appo);

		tmp = userBean.getZipcode();
		if (tmp != null)
			appo = tmp;
		else
			appo = "";
		fieldZipcode.setText(appo);

		tmp = userBean.getCountry();
		if (tmp != null)
			appo = tmp;
		else
			appo = "";
		fieldCountry.setText(appo);

		tmp = userBean.getPhoneNumber();
		if (tmp != null)
			appo = tmp;
		else
			appo = "";
		fieldPhoneNumber.setText(appo);

		tmp = userBean.getCode();
		if (tmp != null)
			appo = tmp;
		else
			appo = "";
		fieldCode.setText(appo);

		tmp = userBean.getAddress();
		if (tmp != null)
			appo = tmp;
		else
			appo = "";

		fieldIndirizzo.setText(appo);

		tmp = userBean.getLocality();
		if (tmp != null)
			appo = tmp;
		else
			appo = "";
		fieldLocality.setText(appo);

		tmp = userBean.getName();
		if (tmp != null)
			appo = tmp;
		else
			appo = "";
		fieldNome.setText(appo);

		tmp = userBean.getSurname();
		if (tmp != null)
			appo = tmp;
		else
			appo = "";
		fieldSurname.setText(appo);

		// Same null-to-empty rule, written as a conditional expression.
		tmp = userBean.getPersontype_name();

		appo = (tmp != null) ? tmp : "";
		fieldTipoUtente.setText(appo);

		String ouUserName = userBean.getOrganizationalunit_name();
		String ouUserCode = userBean.getOrganizationalunit_code();
		// Builds the OU tooltip from the groupCode message with the unit code as its single
		// argument, using an empty string when the code is null.
		appo = Messages.getFormattedString("groupCode",
				new String[] { (ouUserCode != null) ? ouUserCode : "" });

		// A missing unit name shows "---" rather than the empty string used for other fields.
		if (ouUserName != null)
			lblOU.setText(ouUserName);
		else
			lblOU.setText("---");

		lblOU.setDescription(appo);

	}

	@Override
	public void init(AbstractBean ab) {
		// Any bean that is not a UserBean fails here with a ClassCastException. The refresh that
		// follows fills the labels from the new bean.
		this.userBean = (UserBean) ab;
		refresh();
	}

	@Override
	public void clear() {
	}
}
