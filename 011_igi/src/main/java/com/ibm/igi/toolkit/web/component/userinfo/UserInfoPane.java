/*
 * Builds a read-only panel that shows the signed-in user's details and login history as captions
 * beside values, in two titled groups. The constructor creates the layout and keeps every value
 * label in a field. The labels stay empty until initUserInfo is called. That method reads each
 * value from the current application's Auth object and writes it into the matching label. Any
 * failure while reading is logged and shown as an error dialog, so some labels may stay blank.
 */
package com.ibm.igi.toolkit.web.component.userinfo;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Component;

/**
 * User Info Pane
 */
public class UserInfoPane extends ContentPane {
	public final static String COPYRIGHT = "Licensed Materials - Property of Northwind Systems"						+ "\n" +
											"5725-T18"													+ "\n" +
											"(C)Copyright Northwind Systems 2014-2016." 						+ "\n" +
											"US Government Users Restricted Rights - Use, duplication or" + "\n" +
											"disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."
											+ "\n\n";

	private static final long serialVersionUID = -4003624240946530533L;

	/**
	 * Value labels, created during construction and filled later by initUserInfo; each is non-null
	 * once the constructor returns.
	 */
	private Label labelNameValue;
	private Label labelSurnameValue;
	private Label labelCodeValue;
	private Label labelLastLoginValue;
	private Label labelLastWrongLoginValue;
	private Label labelLastChangePwdValue;

	private Label labelUserTypeValue;
	private Label labelUserBirthdayValue;

	private Label labelUserEmailValue;

	private Label labelUserOUCodeValue;
	private Label labelUserOUNameValue;
	private Label labelUserOUDescValue;

	private Label labelOUValue;

	/**
	 * Transient, so the logger is left out when the pane is serialized.
	 */
	protected transient ILogger logger = LogConsole.getLogger();

	/**
	 * Inizializza il pannello con le informazioni dell'utente
	 */
	@SuppressWarnings("deprecation")
	public UserInfoPane() {
		setStyleName("content-box");
	    // The whole layout is built here, so the value-label fields are set before any caller can
	    // reach initUserInfo.
	    add(createUserInfoPane());
	}

	@SuppressWarnings("deprecation")
	private Component createUserInfoPane() {		
		// A vertical stack with the user group above the login group.
		com.ibm.igi.toolkit.web.component.layout.Column col = new com.ibm.igi.toolkit.web.component.layout.Column();
		
		// Building the grids assigns the value-label fields as a side effect, so both calls must
		// happen before initUserInfo.
		Grid gridUser = addUserInfo();
			
		Grid gridLogin = addLoginInfo();
		
		Group userGroup = new Group();
		userGroup.setTitle(IdeasMessages.getString("group.userinfo"));
		userGroup.setStyleName("DefaultGroup");
		userGroup.add(gridUser);
		
		Group loginGroup = new Group();
		loginGroup.setTitle(IdeasMessages.getString("group.logininfo"));
		loginGroup.setStyleName("DefaultGroup");
		loginGroup.add(gridLogin);
		
		col.add(userGroup);
		col.add(loginGroup);
		
		// The column is wrapped in a plain inner ContentPane, and that pane is what gets added to
		// this one.
		ContentPane p = new ContentPane();
		p.add(col);
		
		return p;
	}

	/**
	 * Restituisce un oggetto di tipo {@link Grid}
	 * contenente le informazioni dell'ultimo login.
	 * 
	 * @return
	 */
	private Grid addLoginInfo() {
		// Four columns hold two caption/value pairs per row, with widths of 20% + 30% + 20% + 30%
		// = 100% of the grid.
		Grid gridLogin = new Grid(4);
		gridLogin.setWidth(new Extent(100, Extent.PERCENT));
		gridLogin.setColumnWidth(0, new Extent(20, Extent.PERCENT));
		gridLogin.setColumnWidth(1, new Extent(30, Extent.PERCENT));
		gridLogin.setColumnWidth(2, new Extent(20, Extent.PERCENT));
		gridLogin.setColumnWidth(3, new Extent(30, Extent.PERCENT));
		
		// Captions come from the message bundle by key and use the bold style; their values use
		// the default style and start empty.
		Label labelLastLogin = new Label(IdeasMessages.getString("lastlogin"));
		labelLastLogin.setStyleName("display-label-bold");
		// Cells are added in order, caption then value, so each caption lands beside its value;
		// three pairs leave the second row half used.
		gridLogin.add(labelLastLogin);
		labelLastLoginValue = new Label();
		labelLastLoginValue.setStyleName("Default-Label");
		gridLogin.add(labelLastLoginValue);
		
		Label labelLastWrongLogin = new Label(IdeasMessages.getString("lastwronglogin"));
		labelLastWrongLogin.setStyleName("display-label-bold");
		gridLogin.add(labelLastWrongLogin);
		labelLastWrongLoginValue = new Label();
		labelLastWrongLoginValue.setStyleName("Default-Label");
		gridLogin.add(labelLastWrongLoginValue);
	
		Label labelLastChangePwd = new Label(IdeasMessages.getString("lastchangepwd"));
		labelLastChangePwd.setStyleName("display-label-bold");
		gridLogin.add(labelLastChangePwd);
		labelLastChangePwdValue = new Label();
		labelLastChangePwdValue.setStyleName("Default-Label");
		gridLogin.add(labelLastChangePwdValue);
		
		return gridLogin;
	}

	/**
	 * Restituisce un oggetto di tipo {@link Grid}
	 * contenente le informazioni relative ad un utente.
	 * 
	 * @return
	 */
	private Grid addUserInfo() {
		// Same four-column layout as the login grid, so captions and values line up across both
		// groups.
		Grid gridUser = new Grid(4);
		gridUser.setWidth(new Extent(100, Extent.PERCENT));
		gridUser.setColumnWidth(0, new Extent(20, Extent.PERCENT));
		gridUser.setColumnWidth(1, new Extent(30, Extent.PERCENT));
		gridUser.setColumnWidth(2, new Extent(20, Extent.PERCENT));
		gridUser.setColumnWidth(3, new Extent(30, Extent.PERCENT));

		// organization unit
		Label labelOUName = new Label(IdeasMessages.getString("ou"));
		labelOUName.setStyleName("display-label-bold");
		gridUser.add(labelOUName);
		labelOUValue = new Label();
		labelOUValue.setStyleName("Default-Label");
		gridUser.add(labelOUValue);
		// Two empty labels fill the rest of the organization-unit row, so the following pairs
		// start at the first column and stay paired in rows.
		gridUser.add(new Label());
		gridUser.add(new Label());
		
		Label labelCode = new Label(IdeasMessages.getString("code"));
		labelCode.setStyleName("display-label-bold");
		gridUser.add(labelCode);
		labelCodeValue = new Label();
		labelCodeValue.setStyleName("Default-Label");
		gridUser.add(labelCodeValue);
		
		Label labelName = new Label(IdeasMessages.getString("name"));
		labelName.setStyleName("display-label-bold");
		gridUser.add(labelName);
		labelNameValue = new Label();
		labelNameValue.setStyleName("Default-Label");
		gridUser.add(labelNameValue);

		Label labelSurname = new Label(IdeasMessages.getString("surname"));
		labelSurname.setStyleName("display-label-bold");
		gridUser.add(labelSurname);
		labelSurnameValue = new Label();
		labelSurnameValue.setStyleName("Default-Label");
		gridUser.add(labelSurnameValue);
		
		Label labelUserType = new Label(IdeasMessages.getString("usertype"));
		labelUserType.setStyleName("display-label-bold");
		gridUser.add(labelUserType);
		labelUserTypeValue = new Label();
		labelUserTypeValue.setStyleName("Default-Label");
		gridUser.add(labelUserTypeValue);
		
		Label labelUserEmail = new Label(IdeasMessages.getString("email"));
		labelUserEmail.setStyleName("display-label-bold");
		gridUser.add(labelUserEmail);
		labelUserEmailValue = new Label();
		labelUserEmailValue.setStyleName("Default-Label");
		gridUser.add(labelUserEmailValue);
		
		Label labelUserBithday = new Label(IdeasMessages.getString("birthday"));
		labelUserBithday.setStyleName("display-label-bold");
		gridUser.add(labelUserBithday);
		labelUserBirthdayValue = new Label();
		labelUserBirthdayValue.setStyleName("Default-Label");
		gridUser.add(labelUserBirthdayValue);
		
		return gridUser;
	}

	/**
	 * Fills the value labels from Console.getApp().getAuth() and must run after construction. Most
	 * values are user parameters looked up by fixed key; the login dates and the birthday come
	 * from their own getters.
	 */
	public void initUserInfo() {
		try {					
			Auth auth = Console.getApp().getAuth();
			
			String ouName = auth.getUserParameter("OU_NAME");
			String ouCode = auth.getUserParameter("OU_CODE");
		
			// Shown as "name [code]": for example "Sales" and "S01" give "Sales [S01]". Java
			// string concatenation turns a null part into the text "null".
			labelOUValue.setText(ouName + " [" + ouCode + "]");

			String name = auth.getUserParameter("NAME");
			labelNameValue.setText(name);
			
			String surname = auth.getUserParameter("SURNAME");
			labelSurnameValue.setText(surname);
			
			String code = auth.getUserParameter("CODE");
			labelCodeValue.setText(code);
				
			// ultimo login
			labelLastLoginValue.setText(auth.getLastAccess());
			
			// ultimo login sbagliato
			labelLastWrongLoginValue.setText(auth.getLastWrongLogin());
			
			// ultimo cambio password
			labelLastChangePwdValue.setText(auth.getLastChangePassword());
				
			String userType = auth.getUserParameter("USER_TYPE_NAME");
			labelUserTypeValue.setText(userType);

			String email = auth.getUserParameter("EMAIL");
			labelUserEmailValue.setText(email);
			
			labelUserBirthdayValue.setText(auth.getDateOfBirth());
								
		} 
		catch (Exception e) {
			// Labels set before the failing call keep their values and the rest stay empty; the
			// user sees a dialog built from the fixed key ERROR_1 rather than the exception text.
			logger.error("Error during load user data", e);
			Util.showExceptionDialog(new ExceptionConsole("ERROR_1"));
		}
	}
}
