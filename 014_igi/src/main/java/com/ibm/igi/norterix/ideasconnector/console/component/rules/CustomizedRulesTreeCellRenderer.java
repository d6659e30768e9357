/*
 * Draws each node of a rules tree as a label showing the bean's NAME attribute, with an icon
 * picked from the bean's class. The checks run in a fixed order and the first match sets the icon,
 * so a bean matching none of the six types shows as text without an icon.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.rules;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.FlowProcess;
import com.jaldefen.ruleengine.common.bean.RuleBean;
import com.jaldefen.ruleengine.common.bean.RuleGroupBean;
import com.jaldefen.ruleengine.common.bean.SplitBean;
import com.jaldefen.ruleengine.common.bean.SplitconstrainBean;
import com.jaldefen.ruleengine.common.bean.WorkspaceBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class CustomizedRulesTreeCellRenderer extends DefaultTreeCellRenderer {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5725-T18\n" +
	"(C)Copyright IBM Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -3762470259155822733L;


	@Override
	public Component getTreeCellRendererComponent(AbstractBean ab, int column, Object value) {
		// Only the bean is used; column and value are ignored, so the cell depends on the bean
		// alone.
		String name = (String)ab.getAttribute("NAME");
		Label l = new Label(name);
		if ((Object) ab instanceof FlowProcess){
			l.setIcon(Styles.IMG_RULES_FLOWPROCESS);
		}else if ((Object) ab instanceof SplitBean){
			l.setIcon(Styles.IMG_RULES_SPLIT);
		}else if ((Object) ab instanceof SplitconstrainBean) {
			l.setIcon(Styles.IMG_RULES_CONDITION);
		}else if ((Object) ab instanceof RuleGroupBean) {
			l.setIcon(Styles.IMG_RULES_GROUP);
		}else if (ab instanceof WorkspaceBean) {
			l.setIcon(Styles.IMG_RULES_PACKAGE);
		}else if (ab instanceof RuleBean) {
			l.setIcon(Styles.IMG_RULES_RULE);
		}
		return l;
	}

}
