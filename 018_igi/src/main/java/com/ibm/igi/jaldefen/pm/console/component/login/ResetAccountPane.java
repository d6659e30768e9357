/*
 * Shows two checkboxes in a column and exposes whether each is selected, so a caller can read
 * which reset options the user chose; the pane itself performs no reset.
 */
package com.ibm.igi.jaldefen.pm.console.component.login;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;

	public class ResetAccountPane extends ContentPane {
		private static final long serialVersionUID = -6376698378378810810L;
		
		public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +
				"(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
				"\n";		
		
		/**
		 * Both checkboxes are created in createWindow, which the constructor calls, so the getters
		 * can be used as soon as the pane exists.
		 */
		private CheckBox checkResetLastLogin;
		private CheckBox checkResetErrorLogin;

		public ResetAccountPane() {
			createWindow();
		}

		/**
		 * Setup page
		 */
		private void createWindow() {

			Column column1 = new Column();

			/* 1) Create Field */

			this.checkResetLastLogin = new CheckBox(Messages.getString("utente.account.dettaglio.resetlastlogin"));
			checkResetLastLogin.setStyleName("display-label-bold");
			column1.add(checkResetLastLogin);
			
			this.checkResetErrorLogin = new CheckBox(Messages.getString("utente.account.dettaglio.reseterrorlogin"));
			checkResetErrorLogin.setStyleName("display-label-bold");
			column1.add(checkResetErrorLogin);

			this.add(column1);
		}

		/**
		 * Get Reset Login value
		 */
		public boolean getResetLogin() {
			// Reads the last-login checkbox, despite the shorter method name.
			return checkResetLastLogin.isSelected();
		}
		
		/**
		 * Get Reset Error Login value
		 */
		public boolean getResetErrorLogin() {
			return checkResetErrorLogin.isSelected();
		}

	}
