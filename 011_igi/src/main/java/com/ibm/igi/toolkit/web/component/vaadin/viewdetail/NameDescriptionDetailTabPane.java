/*
 * Ready-made view and edit pair for name and description, built from a read-only and an editable
 * DettagliNameDesPane that share the controller and the description style.
 */
package com.ibm.igi.toolkit.web.component.vaadin.viewdetail;

import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class NameDescriptionDetailTabPane extends DefaultViewEditPane {
	/****************************************************************************************
	 * COPYRIGHT
	 ***************************************************************************************/
	private static final long serialVersionUID = -7116527862534231394L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Corp" + "\n5725-T18" + "\n(C)Copyright Sample Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or" + "\ndisclosure restricted by GSA ADP Schedule Contract with Sample Corp." + "\n\n";

	/****************************************************************************************
	 * COSTRUTTORI
	 ***************************************************************************************/
	public NameDescriptionDetailTabPane(Ctrl ctrl, String title, boolean extendedDescrField) {
		// The view pane comes first and the edit pane second, matching the order of the
		// DefaultViewEditPane constructor's arguments.
		super(ctrl, title, new DettagliNameDesPane(ctrl, false, extendedDescrField), new DettagliNameDesPane(ctrl, true, extendedDescrField));

	}

	public NameDescriptionDetailTabPane(Ctrl ctrl, String title) {
		// Without the flag, both panes use the multi-line description area, which is the
		// DettagliNameDesPane default.
		super(ctrl, title, new DettagliNameDesPane(ctrl, false), new DettagliNameDesPane(ctrl, true));
	}

}
