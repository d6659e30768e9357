/*
 * Read-only detail pane for one user. The constructor builds a two-column grid of caption labels
 * and empty value labels. init then stores the UserBean and calls refresh, which copies the bean's
 * fields into the value labels. The value labels are created in createDetailPane, so it must run
 * before the first refresh; the constructor keeps that order. The whole pane is disabled, and the
 * edit hooks do nothing.
 */
package com.norterix.provisioning.component.common;

import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class PersonDetailPane extends DefaultDetailPane {
	
	private static final long serialVersionUID = 1078632902759100015L;


	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	/**
	 * Value label for the organizational unit name; its tooltip carries the unit code.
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
	 * Set by init and read by every refresh. It stays null until init runs, and refresh fails on
	 * null.
	 */
	private UserBean userBean;

	public PersonDetailPane(UserBean ub, boolean isEditable, String title) {
        // Both extents are 10. The editable flag is passed to the superclass even though the pane
        // is disabled below.
        super(isEditable, new Extent(10), new Extent(10));
        // The grid has to exist before init, because init's refresh writes into the value labels
        // it creates.
        setMainScreen(createDetailPane(title));
        init(ub);
        // detail-pane is shown as disabled
        setEnabled(false);
    }

    /**
     * Builds the grid and also assigns every value-label field as a side effect, so a second call
     * replaces the labels that refresh writes to. Each row is a bold caption followed by a value
     * label aligned middle-left.
     */
    public Component createDetailPane(String title) {
    	Grid grid;
    	// Two columns: 20% of the width for captions and 80% for values.
    	float[] relativeWidths = { 0.2f, 0.8f };
        grid = Grid.provideGrid(2, relativeWidths);
        grid.setWidth(100, Sizeable.Unit.PERCENTAGE);

        // An undefined height lets the grid grow with its twelve rows.
        grid.setHeightUndefined();
        grid.setMargin(false);
        grid.setSpacing(true);
        grid.setStyleName("Default.LayoutGrid");
        
        // Row order is OU, name, surname, code, user type, address, locality, email, nation,
        // zipcode, country and phone. It is set only by the order of the adds.
        Label labelOU = new Label(Messages.getString("user.detail.ou"));
        labelOU.setStyleName("display-label-bold");
        grid.add(labelOU);
        lblOU = new Label();
        lblOU.setStyleName("Default.Label.10");
        grid.add(lblOU);
        grid.setComponentAlignment(lblOU, Alignment.MIDDLE_LEFT);
        
        Label lblNome = new Label (Messages.getString("user.detail.name"));
        lblNome.setStyleName("display-label-bold");
        grid.add(lblNome);
        fieldNome = new Label();
        fieldNome.setStyleName("Default.Label.10");
        grid.add(fieldNome);
        grid.setComponentAlignment(fieldNome, Alignment.MIDDLE_LEFT);
        
        Label lblSurname = new Label (Messages.getString("user.detail.surname"));
        lblSurname.setStyleName("display-label-bold");
        grid.add(lblSurname);
        fieldSurname = new Label();
        fieldSurname.setStyleName("Default.Label.10");
        grid.add(fieldSurname);
        grid.setComponentAlignment(fieldSurname, Alignment.MIDDLE_LEFT);
        
        Label lblID = new Label (Messages.getString("user.detail.code"));
        lblID.setStyleName("display-label-bold");
        grid.add(lblID);
        fieldCode = new Label();
        fieldCode.setStyleName("Default.Label.10");
        grid.add(fieldCode);
        grid.setComponentAlignment(fieldCode, Alignment.MIDDLE_LEFT);
        
        Label lblTipoUtente = new Label (Messages.getString("user.detail.usertype"));
        lblTipoUtente.setStyleName("display-label-bold");
        grid.add(lblTipoUtente);
        fieldTipoUtente = new Label();
        fieldTipoUtente.setStyleName("Default.Label.10");
        grid.add(fieldTipoUtente);
        grid.setComponentAlignment(fieldTipoUtente, Alignment.MIDDLE_LEFT);

        Label lblIndirizzo = new Label (Messages.getString("user.detail.address"));
        lblIndirizzo.setStyleName("display-label-bold");
        grid.add(lblIndirizzo);
        fieldIndirizzo = new Label();
        fieldIndirizzo.setStyleName("Default.Label.10");
        grid.add(fieldIndirizzo);
        grid.setComponentAlignment(fieldIndirizzo, Alignment.MIDDLE_LEFT);
        
        Label lblLocality = new Label (Messages.getString("user.detail.locality"));
        lblLocality.setStyleName("display-label-bold");
        grid.add(lblLocality);
        fieldLocality = new Label();
        fieldLocality.setStyleName("Default.Label.10");
        grid.add(fieldLocality);
        grid.setComponentAlignment(fieldLocality, Alignment.MIDDLE_LEFT);
        Label lblEmail = new Label (Messages.getString("user.detail.email"));
        lblEmail.setStyleName("display-label-bold");
        grid.add(lblEmail);
        fieldEmail = new Label();
        fieldEmail.setStyleName("Default.Label.10");
        grid.add(fieldEmail);
        grid.setComponentAlignment(fieldEmail, Alignment.MIDDLE_LEFT);
        Label lblNation = new Label (Messages.getString("user.detail.nation"));
        lblNation.setStyleName("display-label-bold");
        grid.add(lblNation);
        fieldNation = new Label();
        fieldNation.setStyleName("Default.Label.10");
        grid.add(fieldNation);
        grid.setComponentAlignment(fieldNation, Alignment.MIDDLE_LEFT);
        
        Label lblZipcode = new Label (Messages.getString("user.detail.zipcode"));
        lblZipcode.setStyleName("display-label-bold");
        grid.add(lblZipcode);
        fieldZipcode = new Label();
        fieldZipcode.setStyleName("Default.Label.10");
        grid.add(fieldZipcode);
        grid.setComponentAlignment(fieldZipcode, Alignment.MIDDLE_LEFT);
        
        Label lblCountry = new Label (Messages.getString("user.detail.country"));
        lblCountry.setStyleName("display-label-bold");
        grid.add(lblCountry);
        fieldCountry = new Label();
        fieldCountry.setStyleName("Default.Label.10");
        grid.add(fieldCountry);
        grid.setComponentAlignment(fieldCountry, Alignment.MIDDLE_LEFT);
        
        Label lblPhoneNumber = new Label (Messages.getString("user.detail.phonenumber"));
        lblPhoneNumber.setStyleName("display-label-bold");
        grid.add(lblPhoneNumber);
        fieldPhoneNumber = new Label();
        fieldPhoneNumber.setStyleName("Default.Label.10");
        grid.add(fieldPhoneNumber);
        grid.setComponentAlignment(fieldPhoneNumber, Alignment.MIDDLE_LEFT);
        return grid;
    }

	/**
	 * Nothing is edited in this pane, so switching to view mode has no work to do.
	 */
	@Override
	public void setViewMode() {
		// ignored
	}

	@Override
	public AbstractBean getModifiedBean() {
		// ignored
		return null;
	}

	@Override
	public void refresh() {

			viewDettagliUtente();
	}

	
	/**
	 * Each getter's null result becomes "", so a label never keeps text from a previously shown
	 * user or displays null. The order of the fields does not matter because each write is
	 * independent.
	 */
	public void viewDettagliUtente() {
		String appo = "";
		String tmp = userBean.getEmail();
		appo = (tmp != null) ? tmp : "";
		fieldEmail.setText(appo);
		
		tmp = userBean.getNation();
		appo = (tmp != null) ? tmp : "";
		fieldNation.setText(appo);
		
		tmp = userBean.getZipcode();
		appo = (tmp != null) ? tmp : "";
		fieldZipcode.setText(appo);
		
		tmp = userBean.getCountry();
		appo = (tmp != null) ? tmp : "";
		fieldCountry.setText(appo);
		
		tmp = userBean.getPhoneNumber();
		appo = (tmp != null) ? tmp : "";
		fieldPhoneNumber.setText(appo);
		
		tmp = userBean.getCode();
		appo = (tmp != null) ? tmp : "";
		fieldCode.setText(appo);
		
		tmp = userBean.getAddress();
		appo = (tmp != null) ? tmp : "";
		fieldIndirizzo.setText(appo);
		
		tmp = userBean.getLocality();
		appo = (tmp != null) ? tmp : "";
		fieldLocality.setText(appo);
		
		tmp = userBean.getName();
		appo = (tmp != null) ? tmp : "";
		fieldNome.setText(appo);
		
		tmp = userBean.getSurname();
		appo = (tmp != null) ? tmp : "";
		fieldSurname.setText(appo);
		
		tmp = userBean.getPersontype_name();
		appo = (tmp != null) ? tmp : "";
		fieldTipoUtente.setText(appo);
		
		// A user with no unit name shows "---" instead of a blank.
		String ouUserName = userBean.getOrganizationalunit_name();
		if (ouUserName != null) {
			lblOU.setText(ouUserName);
		}
		else {
			lblOU.setText("---");
		}
		
		// A code is formatted into the "ouCode" message for the tooltip. With no code the tooltip
		// is set to "", which also clears the previous user's tooltip.
		String ouUserCode = userBean.getOrganizationalunit_code();
		if (ouUserCode != null) {
			appo = Messages.getFormattedString("ouCode", new String[] {ouUserCode});
		}
		else {
			appo = "";
		}
		lblOU.setDescription(appo);
	}
	@Override
	public void init(AbstractBean ab) {
		// The cast means any bean other than a UserBean throws ClassCastException. The labels are
		// refreshed right away.
		this.userBean = (UserBean)ab;
		this.refresh();
	}

	@Override
	public void clear() {
		// ignored

	}

}
