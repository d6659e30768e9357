/*
 * Base for selectable panes used by the wizard's selection screens. Subclasses supply
 * getSelectedBeans, which GenericTabPane and SelectPane call when moving beans. A subclass may
 * also add a text-only Add button whose events go to a listener the caller passes in.
 */
package com.ibm.igi.norterix.reportwizard.component.select;

import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;

public abstract class GenericPane extends DefaultCustomPane{

	private static final long serialVersionUID = -7151452442528729270L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+"US Government Users Restricted Rights - Use, duplication or\n"
			+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public GenericPane() {
		super(null);
	}
	
    /**
     * The button's command is GenericTablePane.EVENT_ADD, so the given listener can tell it apart
     * from other commands. The same localized string is used for both tooltip and caption, and the
     * button is kept in the inherited buttonAdd field.
     */
    public void addAddButton(ActionListener mainActionProcessor) {
    	 buttonAdd = new Button();
         buttonAdd.setId("buttonAdd");
         buttonAdd.setActionCommand(GenericTablePane.EVENT_ADD);
         buttonAdd.addActionListener(mainActionProcessor);
         buttonAdd.setDescription(IdeasMessages.getCommonString("button.tooltip.add"));
         buttonAdd.setText(IdeasMessages.getCommonString("button.tooltip.add"));
         buttonAdd.setStyleName("Icon-Button-TextOnly");
         addButton(buttonAdd, false);
	}
	
	public abstract BeanList getSelectedBeans();

}
