/*
 * Shows a form for creating a user account: a configuration table at the top and, below it, fields
 * for a master UID and an expiration date. The constructor builds both parts in initComponent, so
 * the fields and the table exist before any getter is called. The getters read the current
 * selection and input on demand, each time they are called, and nothing is cached. The table is
 * opened with its add and remove actions disabled and is refreshed once at build time.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.Date;

/**
 * Pannello per la creazione di un nuovo utente account
 */
@Deprecated
public class NewUserAccountPane extends ContentPane
{
	private static final long serialVersionUID = 3772941728622975973L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			   "5725-T18\n" +
			   "(C)Copyright IBM Corp. 2014-2016.\n" +
			   "US Government Users Restricted Rights - Use, duplication or\n" +
			   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Components created by initComponent and read later by the three public getters.
	 */
	private ConfTablePane confPane;
	private TextField fieldMasterUID;
	private EngiDateField fieldExpirationDate;

	public NewUserAccountPane()
	{
		super();
		add(initComponent());
	}

	private Component initComponent()
	{
		VerticalSplitPanel split = new VerticalSplitPanel();
		

		// The split position is set to 30 with the reverse flag true, then the table becomes the
		// first component and the account form the second.
		split.setSplitPosition(30, true);
		split.addComponent(createTableConfiguration());
		split.addComponent(createAccountPane());
		
		return split;
	}

	private Component createTableConfiguration()
	{
		confPane = new ConfTablePane();
		// Add and remove are disabled before the refresh so the table is shown only for choosing a
		// configuration.
		confPane.disabilitaRemove();
		confPane.disabilitaAdd();
		confPane.refresh();
		return confPane;
	}

	private Component createAccountPane()
	{
		Grid grid = new Grid(2);
		grid.setColumnWidth(0, new Extent(150));
		// Four empty labels fill two rows of the two-column grid, pushing the input fields down as
		// spacing.
		grid.add(new Label());
		grid.add(new Label());
		grid.add(new Label());
		grid.add(new Label());
		
		Label lblCode = new Label(Messages.getString("utente.account.dettaglio.masteruid"));
		lblCode.setStyleName("display-label-bold");
		lblCode.setWidthUndefined();
		grid.add(lblCode);
		grid.setComponentAlignment(lblCode, Alignment.MIDDLE_RIGHT);
		
		this.fieldMasterUID = new TextField();
		this.fieldMasterUID.setStyleName("Default.TextField");
		fieldMasterUID.setWidthOverride(new Extent(150));
		grid.add(this.fieldMasterUID);
		
        //Data di scadenza account
		Label lblScadenza = new Label(Messages.getString("account.scadenza.data"));
		lblScadenza.setStyleName("display-label-bold");
		lblScadenza.setWidthUndefined();
		grid.add(lblScadenza);
		grid.setComponentAlignment(lblScadenza, Alignment.MIDDLE_RIGHT);
		
		this.fieldExpirationDate = new EngiDateField();
		grid.add(this.fieldExpirationDate);
		
		return grid;
	}
	
	/**
	 * Returns whatever bean ConfTablePane reports as selected at call time; no check is made here
	 * that a row is selected.
	 */
	public AbstractBean getSelectedConfiguration()
	{
		return confPane.getSelectedBean();
	}
	
	/**
	 * Returns the text currently typed in the master UID field.
	 */
	public String getMasterUID()
	{
		return fieldMasterUID.getText();
	}
	
	/**
	 * Returns the date currently held by the expiration field, with no validation here.
	 */
	public Date getExpireDate()
	{
		return fieldExpirationDate.getDate();
	}
}
