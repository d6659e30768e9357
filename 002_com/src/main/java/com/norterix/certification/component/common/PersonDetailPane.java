/*
 * Shows one user's details read-only as a two-column grid of bold captions and value labels:
 * organizational unit, name, surname, code, user type, address, locality, email, nation, zipcode,
 * country and phone. The constructor builds the grid first, which creates the value labels held in
 * fields. Then init stores the bean and refresh copies its values into those labels. The grid must
 * exist before any refresh, or the label fields are still null. Null bean values are shown as
 * empty text, and a missing organizational unit is shown as "---". The editing hooks do nothing.
 */
package com.norterix.certification.component.common;

import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.vaadin.ui.Component;

public class PersonDetailPane extends DefaultDetailPane
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
    + "\n";

    private static final long serialVersionUID = -527135591225586137L;

    /**
     * Value label for the organizational unit name. Unlike the other values it sits inside a Row,
     * and it also carries the unit code as its description text.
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
     * Set only through init. viewDettagliUtente reads it, so a refresh before init would
     * dereference null.
     */
    private UserBean userBean;

    /**
     * The order matters: createDetailPane creates the labels that init, through refresh, then
     * fills.
     */
    public PersonDetailPane(UserBean ub, boolean isEditable)
    {
        super(isEditable);
        setMainScreen(createDetailPane());
        init(ub);
        // The pane is disabled after it is filled, whatever isEditable was.
        setEnabled(false);
    }

    public Component createDetailPane()
    {
        // Two columns split 30% to 70%. Each block below adds a bold caption and then its value
        // label, so the order of the blocks is the order in which the fields are shown.
        Grid grid = new Grid(2);
        grid.setStyleName("Default.LayoutGrid");      
        grid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
        grid.setColumnWidth(1, new Extent(70, Extent.PERCENT));
        
        
      	Label labelOU = new Label(Messages.getString("user.detail.ou"));
        labelOU.setStyleName("display-label-bold");
        grid.add(labelOU);
        // Unlike the other values, the organizational unit label is wrapped in a Row before it
        // goes into the grid.
        Row rowOu = new Row();
        lblOU = new Label();
        lblOU.setStyleName("Default.Label.10");
        rowOu.add(lblOU);
        grid.add(rowOu);
        
   
        Label lblNome = new Label(Messages.getString("user.detail.name"));
        lblNome.setStyleName("display-label-bold");
        grid.add(lblNome);
        fieldNome = new Label();
        fieldNome.setStyleName("Default.Label.10");
        grid.add(fieldNome);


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
        
        Label lblTipoUtente = new Label(Messages.getString("user.detail.usertype"));
        lblTipoUtente.setStyleName("display-label-bold");
        grid.add(lblTipoUtente);
        fieldTipoUtente = new Label();
        fieldTipoUtente.setStyleName("Default.Label.10");
        grid.add(fieldTipoUtente);
        
        Label lblIndirizzo = new Label(Messages.getString("user.detail.address"));
        lblIndirizzo.setStyleName("display-label-bold");
        grid.add(lblIndirizzo);
        fieldIndirizzo = new Label();
        fieldIndirizzo.setStyleName("Default.Label.10");
        grid.add(fieldIndirizzo);

        Label lblLocality = new Label(Messages.getString("user.detail.locality"));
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
        
        Label lblZipcode = new Label(Messages.getString("user.detail.zipcode"));
        lblZipcode.setStyleName("display-label-bold");
        grid.add(lblZipcode);
        fieldZipcode = new Label();
        fieldZipcode.setStyleName("Default.Label.10");
        grid.add(fieldZipcode);
        
        Label lblCountry = new Label(Messages.getString("user.detail.country"));
        lblCountry.setStyleName("display-label-bold");
        grid.add(lblCountry);
        fieldCountry = new Label();
        fieldCountry.setStyleName("Default.Label.10");
        grid.add(fieldCountry);
        
        Label lblPhoneNumber = new Label(Messages.getString("user.detail.phonenumber"));
        lblPhoneNumber.setStyleName("display-label-bold");
        grid.add(lblPhoneNumber);
        fieldPhoneNumber = new Label();
        fieldPhoneNumber.setStyleName("Default.Label.10");
        grid.add(fieldPhoneNumber);
       

        return grid;
    }

    public void setViewMode()
    {
    }

    /**
     * Returns no bean, because the pane never edits the user.
     */
    public AbstractBean getModifiedBean()
    {
        return null;
    }

    /**
     * Re-reads every field from the stored bean, so it shows the bean's current state each time it
     * is called.
     */
    public void refresh()
    {
        viewDettagliUtente();
    }

    public void viewDettagliUtente()
    {
        // Each block below turns a null getter result into "" before setting the label. This keeps
        // stale text from a previous refresh from surviving; for example, a null email clears
        // fieldEmail.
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

        tmp = userBean.getPersontype_name();
        appo = tmp;
        if (tmp != null)
            appo = tmp;
        else
            appo = "";
        fieldTipoUtente.setText(appo);

        // A null unit name shows the placeholder "---" instead of an empty label.
        String ouUserName = userBean.getOrganizationalunit_name();
        if (ouUserName != null)
        {
            lblOU.setText(ouUserName);
        }
        else
        {
            lblOU.setText("---");
        }
        
        // The unit code goes into the label's description through the "ouCode" message pattern. A
        // null code clears the description to "".
        String ouUserCode = userBean.getOrganizationalunit_code();
        if (ouUserCode != null)
        {
            appo = Messages.getFormattedString("ouCode",new String[]{ouUserCode});
        }
        else
        {
            appo = "";
        }
        lblOU.setDescription(appo);

    }

    /**
     * The cast means any bean that is not a UserBean throws ClassCastException here, before
     * refresh runs.
     */
    public void init(AbstractBean ab)
    {
        userBean = (UserBean) ab;
        refresh();
    }

    public void clear()
    {
    }

}
