/*
 * Offers six radio buttons in one ButtonGroup, with checkOU selected at start and the other five
 * cleared. Each getView method returns whether its own button is selected, so a caller has to test
 * them in turn to learn which choice was made.
 */
package com.ibm.igi.jaldefen.pm.console.component.scelta;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup.RadioButton;

public class SceltaRisorseInternaPane extends ContentPane{
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	private static final long serialVersionUID = 6401775716771518434L;
	
	private RadioButton checkRuoli;
	private RadioButton checkOU;
	private RadioButton checkApplication;
	private RadioButton checkResType;
	private RadioButton checkResFamily;
	private RadioButton checkActivity;
	
	private ButtonGroup buttonGroup;

	public SceltaRisorseInternaPane() {
		createPane();
	}

	private void createPane() {
		Column column = new Column();

		// Created first and the only button preselected, making it the starting choice.
		checkOU = new RadioButton(
				Messages.getString("risorse.risorseInterne.ou")); //$NON-NLS-1$
		checkOU.setStyleName("display-label-bold");
		checkOU.setSelected(true);

		checkRuoli = new RadioButton(
				Messages.getString("risorse.risorseInterne.ruoli")); //$NON-NLS-1$
		checkRuoli.setStyleName("display-label-bold");
		checkRuoli.setSelected(false);
		
		checkApplication = new RadioButton(
				Messages.getString("risorse.risorseInterne.applicazioni")); //$NON-NLS-1$
		checkApplication.setStyleName("display-label-bold");
		checkApplication.setSelected(false);
		
		checkResType = new RadioButton(
				Messages.getString("risorse.risorseInterne.restype")); //$NON-NLS-1$
		checkResType.setStyleName("display-label-bold");
		checkResType.setSelected(false);
		
		checkResFamily = new RadioButton(
				Messages.getString("risorse.risorseInterne.resfamily")); //$NON-NLS-1$
		checkResFamily.setStyleName("display-label-bold");
		checkResFamily.setSelected(false);
		
		checkActivity = new RadioButton(
				Messages.getString("risorse.risorseInterne.resactivity")); //$NON-NLS-1$
		checkActivity.setStyleName("display-label-bold");
		checkActivity.setSelected(false);
		
		// Buttons are added in a different order from the one they were created in, with
		// checkRuoli ahead of checkOU; the preselected button is still checkOU.
		buttonGroup = new ButtonGroup();
		buttonGroup.addButton(checkRuoli);
		buttonGroup.addButton(checkOU);
		buttonGroup.addButton(checkApplication);
		buttonGroup.addButton(checkResType);
		buttonGroup.addButton(checkResFamily);
		buttonGroup.addButton(checkActivity);

		// The group is added as one component holding all six buttons.
		column.addComponent(buttonGroup);

		add(column);
	}

	/**
	 * Reads checkRuoli.
	 */
	public boolean getViewJR() {
		return checkRuoli.isSelected();
	}
	public boolean getViewOU() {
		return checkOU.isSelected();
	}
	public boolean getViewApplication() {
		return checkApplication.isSelected();
	}
	public boolean getViewResType() {
		return checkResType.isSelected();
	}
	public boolean getViewResFamily() {
		return checkResFamily.isSelected();
	}
	public boolean getViewActivity() {
		return checkActivity.isSelected();
	}
}
