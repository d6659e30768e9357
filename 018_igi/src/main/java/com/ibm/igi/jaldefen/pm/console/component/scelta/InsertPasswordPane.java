/*
 * Shows a password field and a confirmation field in a two-column grid and checks them before the
 * value is used. Callers are expected to call checkPwd first and, when it returns without
 * throwing, read the value with getPwd. clear empties both fields.
 */
package com.ibm.igi.jaldefen.pm.console.component.scelta;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class InsertPasswordPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	private static final long serialVersionUID = -7858945042595802574L;

	private PasswordField pwd;
	private PasswordField confermaPwd;
	protected ILogger logger = LogConsole.getLogger();

	public InsertPasswordPane() {
		initComponents();
	}

	private void initComponents() {
		// Columns at 20% and 80% of the full width put each label to the left of its field, giving
		// two rows.
		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(100, Extent.PERCENT));
		griglia.setColumnWidth(0, new Extent(20, Extent.PERCENT));
		griglia.setColumnWidth(1, new Extent(80, Extent.PERCENT));

		Label lblPwd = new Label(Messages
				.getCommonString("cambiapwdwin.password") + "*");
		lblPwd.setStyleName("display-label-bold");
		griglia.add(lblPwd);

		pwd = new PasswordField();
		pwd.setStyleName("Default.TextField");
		pwd.setWidth(new Extent(40, Extent.PERCENT));
		griglia.add(pwd);

		Label lblConfermaPwd = new Label(Messages
				.getCommonString("cambiapwdwin.confermapwd") + "*");//$NON-NLS-1$
		lblConfermaPwd.setStyleName("display-label-bold");
		griglia.add(lblConfermaPwd);

		confermaPwd = new PasswordField();
		confermaPwd.setStyleName("Default.TextField");
		confermaPwd.setWidth(new Extent(40, Extent.PERCENT));
		griglia.add(confermaPwd);

		add(griglia);
	}

	/**
	 * Reports problems by throwing an Exception with a localized message instead of returning a
	 * flag. If both texts are null, or both are empty, it throws the "pwdnull" message. Otherwise
	 * it compares them with equals, which is case-sensitive, so "abc" against "ABC" throws the
	 * "pwddiverse" message.
	 */
	public void checkPwd() throws Exception {
		String pwd1 = pwd.getText();
		String pwd2 = confermaPwd.getText();
		
		if((pwd1 ==null && pwd2 == null) || ("".equalsIgnoreCase(pwd1) && "".equalsIgnoreCase(pwd2))){
			throw new Exception(Messages.getCommonString("cambiapwdwin.msg.pwdnull"));
		}
		if(!pwd1.equals(pwd2))
			throw new Exception(Messages.getCommonString("cambiapwdwin.msg.pwddiverse"));
	}

	/**
	 * Returns only the first field; the confirmation is read only by checkPwd.
	 */
	public String getPwd() {
		return pwd.getText();
	}

	public void clear() {
		pwd.clear();
		confermaPwd.clear();
	}
	
}
