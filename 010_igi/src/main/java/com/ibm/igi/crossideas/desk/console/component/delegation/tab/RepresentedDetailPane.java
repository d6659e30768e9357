/*
 * Shows a read-only summary of the person represented in a delegation. The constructor builds a
 * four-column grid of caption and value label pairs once and keeps the value labels in fields.
 * Calling init stores the DelegationBean and calls refresh. refresh copies the bean's unit, name,
 * surname and code, plus entries from its represented-parameters table, into those labels. Until
 * init runs, refresh reads the empty DelegationBean made by the constructor. Any exception while
 * filling is logged and shown as an error dialog, and labels already set keep their new text.
 */
package com.ibm.igi.crossideas.desk.console.component.delegation.tab;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.desk.console.common.bean.DelegationBean;
import com.ibm.igi.norterix.desk.console.model.MdDelegation;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.Hashtable;

public class RepresentedDetailPane extends DefaultPMPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    private static final long serialVersionUID = 4877534342980203444L;

    private Label labelNameValue;
    private Label labelSurnameValue;
    private Label labelCodeValue;
    private Label labelPlaceOfBirthValue = new Label();
    private Label labelUserTypeValue;
    private Label labelUserBirthdayValue;
    private Label labelUserEmailValue;
    private Label labelUserOUCodeValue;
    private Label labelUserOUNameValue;
    private Label labelUserOUDescValue;
    private Label labelOUValue;

    private Ctrl ctrl;
    private MdDelegation model;
    private DelegationBean delegationBean;

    public RepresentedDetailPane(Ctrl ctrl, IModel model) {
        this.ctrl = ctrl;
        // The model must be an MdDelegation; any other IModel throws ClassCastException here.
        this.model = MdDelegation.class.cast(model);
        delegationBean = new DelegationBean();
        // createMainScreen assigns the value-label fields that refresh writes to, so it has to run
        // before any refresh.
        this.setMainScreen(createMainScreen());
        this.setBottonRow(mainActionProcessor, 0, false);
    }

    ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = -1519713742740379329L;

        @Override
        public void actionPerformed(ActionEvent e) {

            e.getActionCommand();
        }

    };

    private Component createMainScreen() {

        Column col = new Column();
        Grid gridUser = addUserInfo();
        gridUser.setCaption(IdeasMessages.getString("group.userinfo"));
        gridUser.setStyleName("DefaultGroup");
        col.addComponent(gridUser);
        ContentPane p=new ContentPane();
        p.add(col);
        return col;
    }

    /**
     * Adds six caption and value pairs in order. With four columns each row holds two pairs, so
     * the rows read unit|code, name|surname, user type|email.
     */
    private Grid addUserInfo() {
     // 4 column
		Grid gridUser = new Grid(4);
		gridUser.setWidth(new Extent(100, Extent.PERCENT));
		// The expand ratios share the spare width 2:3:2:3, so each value column gets more room
		// than the caption beside it.
		gridUser.setColumnExpandRatio(0, 2f);
		gridUser.setColumnExpandRatio(1, 3f);
		gridUser.setColumnExpandRatio(2, 2f);
		gridUser.setColumnExpandRatio(3, 3f);
		Label labelOUName = new Label(IdeasMessages.getString("ou")); //$NON-NLS-1$
		labelOUName.setStyleName("display-label-bold");
		gridUser.add(labelOUName);
		labelOUValue = new Label();
		labelOUValue.setStyleName("Default-Label");
		gridUser.add(labelOUValue);
		Label labelCode = new Label(IdeasMessages.getString("code")); //$NON-NLS-1$
		labelCode.setStyleName("display-label-bold");
		gridUser.add(labelCode);
		labelCodeValue = new Label();
		labelCodeValue.setStyleName("Default-Label");
		gridUser.add(labelCodeValue);
		Label labelName = new Label(IdeasMessages.getString("name")); //$NON-NLS-1$
		labelName.setStyleName("display-label-bold");
		gridUser.add(labelName);
		labelNameValue = new Label();
		labelNameValue.setStyleName("Default-Label");
		gridUser.add(labelNameValue);
		Label labelSurname = new Label(IdeasMessages.getString("surname")); //$NON-NLS-1$
		labelSurname.setStyleName("display-label-bold");
		gridUser.add(labelSurname);
		labelSurnameValue = new Label();
		labelSurnameValue.setStyleName("Default-Label");
		gridUser.add(labelSurnameValue);
		Label labelUserType = new Label(IdeasMessages.getString("usertype")); //$NON-NLS-1$
		labelUserType.setStyleName("display-label-bold");
		gridUser.add(labelUserType);
		labelUserTypeValue = new Label();
		labelUserTypeValue.setStyleName("Default-Label");
		gridUser.add(labelUserTypeValue);
		Label labelUserEmail = new Label(IdeasMessages.getString("email")); //$NON-NLS-1$
		labelUserEmail.setStyleName("display-label-bold");
		gridUser.add(labelUserEmail);
		labelUserEmailValue = new Label();
		labelUserEmailValue.setStyleName("Default-Label");
		gridUser.add(labelUserEmailValue);
        return gridUser;
    }

    /**
     * Leaves the labels as they are; their text changes only through refresh.
     */
    public void clear() {
    }

    public void init(AbstractBean bean) {
        this.delegationBean = DelegationBean.class.cast(bean);
        refresh();
    }

    public void refresh() {
        try {
            // The parameter table is read by key: PLACE_OF_BIRTH, USER_TYPE_NAME and EMAIL. A
            // missing key gives null label text. If the table itself is null, the first auth.get
            // throws after unit, name, surname and code are already set.
            Hashtable<String, String> auth = delegationBean.getRepresentedParams();
				// Uses the same "name [code]" format as the table's ou column.
				labelOUValue.setText(delegationBean.getOrganizationalunit_name()+" ["+delegationBean.getOrganizationalunit_code()+"]");
            String name = delegationBean.getName();
            labelNameValue.setText(name);
            String surname = delegationBean.getSurname();
            labelSurnameValue.setText(surname);
            String code = delegationBean.getCode();
            labelCodeValue.setText(code);
            String placeOfBirth = auth.get("PLACE_OF_BIRTH");
            labelPlaceOfBirthValue.setText(placeOfBirth);
            String userType = auth.get("USER_TYPE_NAME");
            labelUserTypeValue.setText(userType);
            String email = auth.get("EMAIL");
            labelUserEmailValue.setText(email);
        } catch (Exception e) {
            logger.error("Error during load represented data", e);
            Util.showExceptionDialog(new ExceptionConsole("ERROR_0"));
        }
    }

}
