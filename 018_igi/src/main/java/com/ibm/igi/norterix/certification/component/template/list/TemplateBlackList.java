/*
 * Panel for the black-list elements of a template: it reuses the ListElements behaviour unchanged
 * and only fixes which list the inherited code works on, by setting templateListEnum to
 * BLACK_LIST.
 */
package com.ibm.igi.norterix.certification.component.template.list;

import com.ibm.igi.norterix.certification.enums.TemplateEnum;
import com.ibm.igi.norterix.certification.enums.TemplateListEnum;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

/**
 * <p> Pannello degli elementi della black list di un template.
 */
public class TemplateBlackList extends ListElements {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -5200109387761176597L;

	public TemplateBlackList(IModel mod, TemplateEnum templateEnum, Ctrl ct) {
		super(ct, mod, templateEnum);
		// Runs after the ListElements constructor returns, so the list kind is in place for later
		// calls but is not seen during construction.
		templateListEnum = TemplateListEnum.BLACK_LIST;
	}

}
