/*
 * Builds a form for changing account settings and reports what the user entered. The constructor
 * runs createPane, which creates every field before a caller can reach getChangedValue. The form
 * has three check boxes (force password change, reset last login, reset login errors), an expiry
 * date field and six selectors that each offer the digits 0 to 9. getChangedValue reads those
 * fields and returns a map keyed by the public constants. The map holds only entries that have a
 * value or are checked.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user;

import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.VerticalLayout;

import java.util.HashMap;

@SuppressWarnings("serial")
public class GestAccountUsersPane extends ContentPane {

	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Each control maps to one key of getChangedValue: the check boxes to the flag keys, the date
	 * field to EXPIRE_DATE, and selectPos0 through selectPos5 to BLOCK_0 through BLOCK_5.
	 */
	private CheckBox checkForceChangePwd;
	private EngiDateField  fieldScadenzaAccount;
	private SelectField selectPos0 ;
	private SelectField selectPos1 ;
	private SelectField selectPos2 ;
	private SelectField selectPos3 ;
	private SelectField selectPos4 ;
	private SelectField selectPos5 ;

	private CheckBox checkResetLastLogin;
	private CheckBox checkResetErrorLogin;

	private static final long serialVersionUID = -6814959745703985495L;

	/**
	 * Keys of the map returned by getChangedValue; callers look up entries by these names.
	 */
	public static String FORCE_CHANGE_PWD = "FORCE_CHANGE_PWD";
	public static String EXPIRE_DATE = "EXPIRE_DATE";
	public static String BLOCK_0 = "BLOCK_0";
	public static String BLOCK_1 = "BLOCK_1";
	public static String BLOCK_2 = "BLOCK_2";
	public static String BLOCK_3 = "BLOCK_3";
	public static String BLOCK_4 = "BLOCK_4";
	public static String BLOCK_5 = "BLOCK_5";
	public static String RESET_LAST_LOGIN = "RESET_LAST_LOGIN";
	public static String RESET_LOGIN_ERROR = "RESET_LOGIN_ERROR";

	/**
	 * This is the default constructor
	 */
	public GestAccountUsersPane() {
		super();
		// createPane must run here because getChangedValue dereferences every field it creates
		// without null checks.
		createPane();
	}

	/**
	 * Builds the layout of this pane.
	 *
	 */
	private void createPane() {


		VerticalLayout vl = new VerticalLayout();
		vl.setSizeUndefined();

		Column colCheckboxes = new Column();
		colCheckboxes.setSizeUndefined();
		colCheckboxes.setSpacing(true);
		// MarginInfo takes top, right, bottom and left, so only a bottom margin separates the
		// check boxes from the grid below.
		colCheckboxes.setMargin(new MarginInfo(false, false, true, false));
		vl.addComponent(colCheckboxes);
		vl.setExpandRatio(colCheckboxes, 1.0f);

		checkForceChangePwd = new CheckBox(com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("utente.account.dettaglio.forcechangepwd")) ;
		checkForceChangePwd.setStyleName("display-label-bold");
		checkForceChangePwd.setWidthUndefined();
		colCheckboxes.add( checkForceChangePwd );


		checkResetLastLogin = new CheckBox(  com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("utente.account.dettaglio.resetlastlogin")  );
		checkResetLastLogin.setStyleName("display-label-bold");
		colCheckboxes.add( checkResetLastLogin );

		checkResetErrorLogin  = new CheckBox( com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("utente.account.dettaglio.reseterrorlogin")  );
		checkResetErrorLogin.setStyleName("display-label-bold");
		colCheckboxes.add( checkResetErrorLogin );

		// The four columns hold label, field, label, field. Label columns get an expand ratio of
		// 15 against 30 for field columns, so each field column takes twice a label column's share
		// of extra width.
		Grid grid = new Grid(4);
		grid.setSpacing(true);
		grid.setSizeUndefined();
		grid.setStyleName("Default.LayoutGrid");

		grid.setColumnExpandRatio(0, 15);
		grid.setColumnExpandRatio(1, 30);
		grid.setColumnExpandRatio(2, 15);
		grid.setColumnExpandRatio(3, 30); 

		vl.addComponent(grid);
		vl.setExpandRatio(grid, 2.0f);

		Label lblScadenza = new Label( com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("account.scadenza.data") );
		lblScadenza.setWidthUndefined();
		lblScadenza.setStyleName("display-label-bold");
		grid.add(lblScadenza);
		grid.setComponentAlignment(lblScadenza, Alignment.MIDDLE_RIGHT);

		fieldScadenzaAccount = new EngiDateField();
		fieldScadenzaAccount.setInputWidth(new Extent(120, Sizeable.Unit.PIXELS));
		grid.add(fieldScadenzaAccount);

		// With components added in order, the two 100 px spacers fill the rest of the expiry row.
		// The six block label and selector pairs then follow in three rows of two pairs each.
		Label spacerLabel = new Label();
		spacerLabel.setWidth(100f , Sizeable.Unit.PIXELS);
		grid.add(spacerLabel);

		Label spacerLabel2 = new Label();
		spacerLabel2.setWidth(100f , Sizeable.Unit.PIXELS);
		grid.add(spacerLabel2);

		Label lblPos0 = new Label( com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("utente.dettaglio.account.blocco.pos0")  );
		lblPos0.setStyleName("display-label-bold");
		lblPos0.setWidthUndefined();
		grid.add(lblPos0);
		grid.setComponentAlignment(lblPos0, Alignment.MIDDLE_RIGHT);

		// Each selector gets its own model from getCodiceBloccoAccount. Selecting index 0
		// preselects "0", so the block has a value even if the user never touches it.
		selectPos0 = new SelectField(getCodiceBloccoAccount());
		selectPos0.setStyleName("Default.SelectField");
		selectPos0.setWidth(new Extent(120, Sizeable.Unit.PIXELS));
		selectPos0.setSelectedIndex(0);
		grid.add(selectPos0); // Pos0

		Label lblPos1 = new Label( com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("utente.dettaglio.account.blocco.pos1")  );
		lblPos1.setStyleName("display-label-bold");
		lblPos1.setWidthUndefined();
		grid.add(lblPos1); 
		grid.setComponentAlignment(lblPos1, Alignment.MIDDLE_RIGHT);

		selectPos1 = new SelectField(getCodiceBloccoAccount());
		selectPos1.setStyleName("Default.SelectField");
		selectPos1.setWidth(new Extent(120, Sizeable.Unit.PIXELS));
		selectPos1.setSelectedIndex(0);
		grid.add(selectPos1);

		Label lblPos2 = new Label( com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("utente.dettaglio.account.blocco.pos2")  );
		lblPos2.setStyleName("display-label-bold");
		lblPos2.setWidthUndefined();
		grid.add(lblPos2); 
		grid.setComponentAlignment(lblPos2, Alignment.MIDDLE_RIGHT);

		selectPos2 = new SelectField(getCodiceBloccoAccount());
		selectPos2.setStyleName("Default.SelectField");
		selectPos2.setWidth(new Extent(120, Sizeable.Unit.PIXELS));
		selectPos2.setSelectedIndex(0);
		grid.add(selectPos2);


		Label lblPos3 = new Label(  com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("utente.dettaglio.account.blocco.pos3")  );
		lblPos3.setStyleName("display-label-bold");
		lblPos3.setWidthUndefined();
		grid.add(lblPos3); 
		grid.setComponentAlignment(lblPos3, Alignment.MIDDLE_RIGHT);

		selectPos3 = new SelectField(getCodiceBloccoAccount());
		selectPos3.setStyleName("Default.SelectField");
		selectPos3.setWidth(new Extent(120, Sizeable.Unit.PIXELS));
		selectPos3.setSelectedIndex(0);
		grid.add(selectPos3);

		Label lblPos4 = new Label(  com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("utente.dettaglio.account.blocco.pos4")  );
		lblPos4.setStyleName("display-label-bold");
		lblPos4.setWidthUndefined();
		grid.add(lblPos4); 
		grid.setComponentAlignment(lblPos4, Alignment.MIDDLE_RIGHT);

		selectPos4 = new SelectField(getCodiceBloccoAccount());
		selectPos4.setStyleName("Default.SelectField");
		selectPos4.setWidth(new Extent(120, Sizeable.Unit.PIXELS));
		selectPos4.setSelectedIndex(0);
		grid.add(selectPos4);

		Label lblPos5 = new Label(  com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("utente.dettaglio.account.blocco.pos5")  );
		lblPos5.setStyleName("display-label-bold");
		lblPos5.setWidthUndefined();
		grid.add(lblPos5); 
		grid.setComponentAlignment(lblPos5, Alignment.MIDDLE_RIGHT);

		selectPos5 = new SelectField(getCodiceBloccoAccount());
		selectPos5.setStyleName("Default.SelectField");
		selectPos5.setWidth(new Extent(120, Sizeable.Unit.PIXELS));
		selectPos5.setSelectedIndex(0);
		grid.add(selectPos5);

		// Only the outer layout is added to the pane; the check box column and the grid are
		// already inside it.
		add(vl);
	}



	/**
	 * Builds a new ten-item model on each call, listing the digits 0 to 9 as text, so no two
	 * selectors share one model instance.
	 */
	private DefaultListModel getCodiceBloccoAccount() {
		String[]  blocco  =  { "0","1","2","3","4","5","6","7","8","9"};
		return new DefaultListModel(blocco);
	}


	@SuppressWarnings({ "rawtypes", "unchecked" })
	public HashMap<String,String> getChangedValue() {

		// The map is raw because flag entries hold Boolean.TRUE while the date and block entries
		// hold strings. A caller that casts a flag value to String gets a ClassCastException, so
		// flags are best tested by key presence.
		HashMap result = new  HashMap();

		String appo =  fieldScadenzaAccount.getDateString();
		// A null or blank date string adds no EXPIRE_DATE entry.
		if(appo!=null && appo.trim().length()>0) {
			result.put(EXPIRE_DATE, appo);
		}
		int indx = selectPos0.getSelectedIndex();
		// An index of -1 means no item is selected, and the key is left out. With the preselection
		// in createPane, each block normally reports "0" or the chosen digit.
		if(indx>-1) {
			result.put(BLOCK_0, selectPos0.getSelectedItem());
		}
		indx = selectPos1.getSelectedIndex();
		if(indx>-1) {
			result.put(BLOCK_1, selectPos1.getSelectedItem());
		}
		indx = selectPos2.getSelectedIndex();
		if(indx>-1) {
			result.put(BLOCK_2, selectPos2.getSelectedItem());
		}
		indx = selectPos3.getSelectedIndex();
		if(indx>-1) {
			result.put(BLOCK_3, selectPos3.getSelectedItem());
		}
		indx = selectPos4.getSelectedIndex();
		if(indx>-1) {
			result.put(BLOCK_4, selectPos4.getSelectedItem());
		}
		indx = selectPos5.getSelectedIndex();
		if(indx>-1) {
			result.put(BLOCK_5, selectPos5.getSelectedItem());
		}

		boolean selected = checkForceChangePwd.isSelected();
		// Unchecked boxes add nothing, so an absent flag key means false.
		if(selected) {
			result.put(FORCE_CHANGE_PWD, Boolean.TRUE);
		}

		selected = checkResetLastLogin.isSelected();
		if(selected) {
			result.put(RESET_LAST_LOGIN, Boolean.TRUE);
		}


		selected = checkResetErrorLogin.isSelected();
		if(selected) {
			result.put(RESET_LOGIN_ERROR, Boolean.TRUE);
		}


		return result;

	}


}
