/*
 * Static message panel for rule import: one bold localized label in a spaced column, built once in
 * the constructor.
 */
package com.ibm.igi.jaldefen.re.console.component.importexport;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Component;

public class ImportRulePane extends ContentPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = -3756357856246492884L;
	protected ILogger logger = LogConsole.getLogger();
	private String filePath;
	public ImportRulePane() {
		super();
		add(initComponent());
	}

	/**
	 * Builds a column holding only the import message label; no input controls are added.
	 */
	private Component initComponent() {
		Column col = new Column();
		col.setSpacing(true);
		
		Label label = new Label(Messages.getString("rules.import.msg"));
		label.setStyleName("display-label-bold");
		
		col.add(label);
		
		return col;
	}

	public String getFilePath() {
		return filePath;
	}
}
