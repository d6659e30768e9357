/*
 * Provides one language tab that shows an entitlement's technical name and an editable translated
 * name. initComponent builds a two-column grid of label and value, init fills both from the bean,
 * and getModifiedBean writes the translation back into that bean.
 */
package com.ibm.igi.jaldefen.pm.console.component.languages;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.common.enums.IdeasLanguage;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.server.Sizeable;

public class NameLanguagesPane extends LanguagesPane{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + 
			"\n5725-T18" + 
			"\n(C)Copyright IBM Corp. 2014-2016." + 
			"\nUS Government Users Restricted Rights - Use, duplication or" + 
			"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." + 
			"\n\n";
	private static final long serialVersionUID = 1966955650880043545L;

	private Label technicalName;
	private TextField fieldLanguagesName;

	private FrontendBean bean; 

	public NameLanguagesPane(IdeasLanguage language){
		super(language);
		initComponent();
	}
	
	private void initComponent() {
		Column col = new Column();
		Grid grid = new Grid(2);
		
		Label lblTechnicalName = new Label(Messages.getString("entitlement.languages.name.technical"));
		lblTechnicalName.setStyleName("display-label-bold");
		grid.add(lblTechnicalName);		
		// A Label, so the technical name is shown but cannot be edited; its width is fixed at 100
		// pixels.
		technicalName = new Label();
		technicalName.setWidth(100, Sizeable.Unit.PIXELS);
		technicalName.setStyleName("display-label-bold");
		grid.add(technicalName);
		
		Label lblLanguagesName = new Label(Messages.getString("entitlement.languages.name")); //$NON-NLS-1$
		lblLanguagesName.setStyleName("display-label-bold");
		grid.add(lblLanguagesName);		
		// No maximum length is set here, unlike the 3999-character limit on the description pane.
		fieldLanguagesName = new TextField();
		fieldLanguagesName.setStyleName("Default.TextField");
		fieldLanguagesName.setWidth(new Extent(375, Extent.PX));
		grid.add(fieldLanguagesName);
		
		col.add(grid);
		this.add(col);
	}


	/**
	 * The bean must be an EntitlementBean; with null, both fields stay empty.
	 */
	public void init(AbstractBean bean) {
		this.bean = (FrontendBean) bean;
		if(this.bean != null) {
			technicalName.setText(((EntitlementBean) this.bean).getName());
			fieldLanguagesName.setText(((EntitlementBean) this.bean).getNameI18n());
		}
	}


	@Override
	public FrontendBean getModifiedBean() {
		if (fieldLanguagesName.getText()!=null && !fieldLanguagesName.getText().equals(""))
			((EntitlementBean) this.bean).setNameI18n(fieldLanguagesName.getText());
		return this.bean;
	}


}
