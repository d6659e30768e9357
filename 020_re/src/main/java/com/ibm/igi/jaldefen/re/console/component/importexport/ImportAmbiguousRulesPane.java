/*
 * Dialog body for an import check that reports conflicting rules, built once from the
 * RuleCheckBean given to the constructor. It shows a warning line only for one message code, then,
 * if the check returned rules, a heading and a RuleTablePane listing them.
 * getRulesToExcludeFromImport answers from that table when it exists and from the check's own rule
 * list otherwise.
 */
package com.ibm.igi.jaldefen.re.console.component.importexport;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.RuleBean;
import com.jaldefen.ruleengine.common.bean.RuleCheckBean;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Component;

public class ImportAmbiguousRulesPane extends DefaultCustomPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = 2382504619660433394L;
	protected ILogger logger = LogConsole.getLogger();
	private RuleCheckBean ruleChekBean;
	private RuleTablePane ruleTablePane;
	/**
	 * The bean must be stored before setCustomComponent runs createComponent, which reads it; the
	 * superclass gets no model and the main screen is set to null.
	 */
	public ImportAmbiguousRulesPane(RuleCheckBean ruleChekBean) {
		super(null);
		this.ruleChekBean = ruleChekBean;
		setMainScreen(null);
		setCustomComponent(createComponent());
	}

	private Component createComponent() {
		Column col = new Column();
		col.setSpacing(true);
		Label warningMessage;
		// Any code other than 1025 adds no warning line, so the column may hold only the rule
		// table, or nothing at all.
		int warning = ruleChekBean.getMessageCode();
		// 1025: le regole importate hanno un tipo di flusso diverso
		if (warning == 1025) {
			warningMessage = new Label(
					Messages.getString("rules.import.ambiguous.differentflowtype"));
			warningMessage.setStyleName("Default.Label.Bold.10");
			col.add(warningMessage);
		} 
		
		BeanList<RuleBean> blRules = ruleChekBean
				.getObjList();

		// A null or empty list leaves ruleTablePane null, which getRulesToExcludeFromImport tests
		// for.
		if (blRules != null && !blRules.isEmpty()) {
			Label alreadyPresentMessage = new Label(
					Messages.getString("rules.import.ambiguous.alredypresentrules"));
			alreadyPresentMessage.setStyleName("display-label-bold");
			col.add(alreadyPresentMessage);

			ruleTablePane = new RuleTablePane(blRules);
			col.add(ruleTablePane);
		}
		return col;
	}

	/**
	 * When the table exists, the selection made there decides the result; otherwise the check's
	 * list is returned as is, which may be null or empty.
	 */
	public BeanList<RuleBean> getRulesToExcludeFromImport() {
		if (ruleTablePane == null) {
			// No rules were listed by the check, so there is nothing to exclude.
			return ruleChekBean.getObjList();
		}
		return ruleTablePane.getRulesToExcludeFromImport();
	}

	/**
	 * Content is fixed at construction, so there is nothing to reload here.
	 */
	public void refresh() {
	}

	public void init(AbstractBean ab) {
	}

}
