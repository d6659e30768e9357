/*
 * Tab container for the reviewer's person views; it adds no behaviour to DefaultTabPane, only
 * exposes localised tab titles and the event names of the detail, tabular and tree views.
 */
package com.norterix.certification.component.reviewer.person;

import com.norterix.certification.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class PersonMultiViewTabPane extends DefaultTabPane
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    private static final long serialVersionUID = -5977320424611024035L;

	/**
	 * The detail title is resolved for each instance, but the tabular title is static and resolved
	 * once, when the class is first used.
	 */
	public String titleDetailView = Messages.getString("view.detail.title");
    public static final String eventDetailView = "PersonView_Detail";
    
	public static String titleDetailTabular = Messages.getString("view.tabular.title");
	public final String eventDetailTabular = "PersonView_Tabular";
	public final String eventTreeTabular = "TreeView_Tabular";

    /**
     * All tab handling comes from DefaultTabPane, built with the caller's controller.
     */
    public PersonMultiViewTabPane(Ctrl ctrl)
    {
    	super(ctrl);
    }

}
