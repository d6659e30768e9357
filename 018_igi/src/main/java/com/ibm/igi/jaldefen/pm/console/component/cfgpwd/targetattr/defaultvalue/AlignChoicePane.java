/*
 * Builds a padded vertical panel with two mutually exclusive radio buttons, keep-align and
 * align-all, registered in one ButtonGroup. The constructor preselects keep-align, so
 * isKeepAlignSelected reports true until the user picks the other option.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.defaultvalue;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup.RadioButton;
import com.vaadin.ui.VerticalLayout;

public class AlignChoicePane extends VerticalLayout
{
	RadioButton radioAlignAll;
	RadioButton radioAlignKeep;
	public AlignChoicePane()
	{
		super();
		setSpacing(true);
		setMargin(true);
		
		ButtonGroup radioGroup = new ButtonGroup();
		radioAlignKeep = new RadioButton(Messages.getString("cfgpwd.align.now.choice.keepalign"));
		radioAlignKeep.setGroup(radioGroup);
		radioGroup.addButton(radioAlignKeep);

		radioAlignAll = new RadioButton(Messages.getString("cfgpwd.align.now.choice.all"));
		radioAlignAll.setGroup(radioGroup);
		radioGroup.addButton(radioAlignAll);
		
		addComponent(radioGroup);
		
		radioAlignKeep.setSelected(true);
	}
	
	/**
	 * Only the keep-align button is queried; the align-all field is never read by this class.
	 */
	public boolean isKeepAlignSelected()
	{
		return radioAlignKeep.isSelected();
	}

}
