/*
 * Provides one language tab that shows an entitlement's technical description beside an editable
 * translated description. initComponent lays out both text areas in a two-column grid, init fills
 * them from the bean, and getModifiedBean copies the translation back into that same bean.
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
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;

public class DescriptionLanguagesPane extends LanguagesPane{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + 
			"\n5725-T18" + 
			"\n(C)Copyright IBM Corp. 2014-2016." + 
			"\nUS Government Users Restricted Rights - Use, duplication or" + 
			"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." + 
			"\n\n";
	private static final long serialVersionUID = -8015553317455426679L;
	
	private TextArea technicalDescription;
	private TextArea fieldLanguagesDesc;
	
	/**
	 * The most characters the translated description field accepts.
	 */
	private final int DESCRIPTION_LENGTH = 3999; 

	private FrontendBean bean; 
	
	public DescriptionLanguagesPane(IdeasLanguage language){
		super(language);
		initComponent();
	}
	
	private void initComponent() {
		Column col = new Column();
		Grid grid = new Grid(2);
		grid.setMargin(true);
		grid.setWidth(new Extent(100, Extent.PERCENT));
		// Column 1 takes all spare width, so the text areas stretch while the labels keep their
		// natural width.
		grid.setColumnExpandRatio(1, 1f);	

		Label lblTechnicalDesc = new Label(Messages.getString("entitlement.languages.description.technical"));
		lblTechnicalDesc.setStyleName("display-label-bold");
		lblTechnicalDesc.setWidthUndefined();
		grid.add(lblTechnicalDesc);

		technicalDescription = new TextArea();
		technicalDescription.setStyleName("Default.TextArea");
		technicalDescription.setWidth(new Extent(100, Extent.PERCENT));
		// Disabled, so the technical description is shown but cannot be edited.
		technicalDescription.setEnabled(false);
		grid.add(technicalDescription);	
		
		Label lblLanguagesDesc = new Label(Messages.getString("entitlement.languages.description")); //$NON-NLS-1$
		lblLanguagesDesc.setWidthUndefined();
		lblLanguagesDesc.setStyleName("display-label-bold");
		grid.add(lblLanguagesDesc);
		
		fieldLanguagesDesc = new TextArea();
		fieldLanguagesDesc.setMaximumLength(DESCRIPTION_LENGTH);
		fieldLanguagesDesc.setStyleName("Default.TextArea");
		fieldLanguagesDesc.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldLanguagesDesc);
		
		col.add(grid);
		this.add(col);		
	}

	/**
	 * The bean must be an EntitlementBean; with null, both areas stay empty.
	 */
	public void init(AbstractBean bean) {
	    this.bean = (FrontendBean) bean;
		if(this.bean != null) {
			technicalDescription.setText(((EntitlementBean) this.bean).getDescription());
			fieldLanguagesDesc.setText(((EntitlementBean) this.bean).getDescriptionI18n());
		}
	}

	@Override
	public FrontendBean getModifiedBean() {
		if (fieldLanguagesDesc.getText()!=null && !fieldLanguagesDesc.getText().equals(""))
			((EntitlementBean) this.bean).setDescriptionI18n(fieldLanguagesDesc.getText());
		return this.bean;
	}
}
