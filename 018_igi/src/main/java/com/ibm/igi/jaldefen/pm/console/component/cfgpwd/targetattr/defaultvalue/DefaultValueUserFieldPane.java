/*
 * Stacks a bold instruction label above a table of user fields in a vertical split panel. The
 * divider is set 30 pixels from the top, giving the label a thin strip. refresh and
 * getSelectedField both delegate to the inner DefaultValueUserFieldTablePane, which is built from
 * the constructor's model and is set to multiple selection.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.defaultvalue;

import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.VerticalSplitPanel;

@SuppressWarnings("serial")
public class DefaultValueUserFieldPane extends VerticalSplitPanel
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n0000-X00\n(C)Copyright Example Corp.\nRestricted Rights - Use, duplication or\ndisclosure restricted by contract with Example Corp.\n\n";

	DefaultValueUserFieldTablePane table;
	public DefaultValueUserFieldPane(IModel model)
	{	
		super();
		setSizeFull();
		Label l = new Label();
		l.setStyleName("display-label-bold");
		l.setText(Messages.getString("setup.customtable.attribute.defaultvalue.userfield.message"));
		addComponent(l);
		table = new DefaultValueUserFieldTablePane( model);
		table.setSelezioneMultipla(true);
		addComponent(table);
		this.setSplitPosition(30.0f,  Sizeable.Unit.PIXELS);
	}
	
	public void refresh()
	{
		table.refresh();
	}
	
	@SuppressWarnings("unchecked")
	public BeanList getSelectedField()
	{
		// Returns the table's selected beans through an unchecked conversion to BeanList.
		return table.getSelectedBeans();
	}
}
