/*
 * Builds a small input panel with a bold message row above a row that pairs a bold name label with
 * a full-width text field; getRoleName returns whatever text was typed into that field.
 */
package com.ibm.igi.jaldefen.ccs.frontend.ctrl;

import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;

class SapNameInputPane2 extends ContentPane {
	Label roleNameLbl = new Label(Messages.getString("name"));
	TextField roleNameTxt = new TextField();
	
	public SapNameInputPane2() {
		final Grid gridUp = new Grid(2);

		Label textMessage = new Label(Messages.getString("sap.role.download.window.message"));
		textMessage.setStyleName("display-label-bold");
		gridUp.add(textMessage);
		
		// The empty label fills the second column of the top grid, so the message stands alone in
		// its row.
		Label emptyLabel = new Label("");
		gridUp.add(emptyLabel);
		
		
		final Grid gridDown = new Grid(2);
		// Column 1, which holds the text field, takes all spare width, and the label's undefined
		// width keeps column 0 as narrow as its text.
		gridDown.setColumnExpandRatio(1, 1);
		gridDown.setSpacing(true);
		gridDown.setSizeFull();
				
		gridDown.setMargin(new MarginInfo(false, true, false, true));
		
		roleNameLbl.setStyleName("display-label-bold");
		roleNameLbl.setWidthUndefined();
		gridDown.add(roleNameLbl);
		gridDown.setComponentAlignment(roleNameLbl, Alignment.TOP_CENTER);
		
		roleNameTxt.setStyleName("Default.TextField");
		roleNameTxt.setWidth(new Extent(100, Extent.PERCENT));
		gridDown.add(roleNameTxt);
		
		add(gridUp);
		add(gridDown);
		
	}
	
	public String getRoleName() {
		return roleNameTxt.getText();
	}
	
}
