/*
 * Gives each node of a flow-process tree its icon and caption. getItemIcon picks a Styles image
 * from the node bean's class, and getCaption reads the node's NAME attribute.
 */
package com.ibm.igi.jaldefen.re.utility.component.tree;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowRuleBean;
import com.jaldefen.ruleengine.common.bean.RuleGroupBean;
import com.jaldefen.ruleengine.common.bean.SplitBean;
import com.jaldefen.ruleengine.common.bean.SplitconstrainBean;
import com.jaldefen.ruleengine.common.bean.WorkspaceBean;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Resource;

public class CustomizedFlowProcessTreeCellRenderer extends DefaultTreeCellRenderer {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n"
			+ "\n";
	private static final long serialVersionUID = -3762470259155822733L;

	public CustomizedFlowProcessTreeCellRenderer() {
		super();
	}

	/**
	 * The instanceof checks run in order and the first match wins. A null bean, or any class not
	 * listed, leaves resource null. For example, a WorkspaceBean falls through four checks and
	 * gets IMG_RULES_PACKAGE.
	 */
	public Resource getItemIcon(AbstractBean ab) {
		Resource resource = null;
		if( ab instanceof FlowBean ) {
			resource = Styles.IMG_RULES_FLOWPROCESS;
		} else if( ab instanceof SplitBean ) {
			resource = Styles.IMG_RULES_SPLIT;
		} else if (ab instanceof SplitconstrainBean) {
			resource = Styles.IMG_RULES_CONDITION;
		} else if( ab instanceof RuleGroupBean ) {
			if( ((RuleGroupBean)ab).getEnabled() != null && ((RuleGroupBean)ab).getEnabled()) {
			}
			resource = Styles.IMG_RULES_GROUP;
		} else if( ab instanceof WorkspaceBean ) {
			resource = Styles.IMG_RULES_PACKAGE;
		} else if( ab instanceof FlowRuleBean ) {
			resource = Styles.IMG_RULES_RULE;
		}
		return resource;
	}

	public String getCaption(AbstractBean ab) {
		// The NAME attribute is cast to String, so a non-String value throws ClassCastException,
		// and a null bean throws NullPointerException.
		return (String) ab.getAttribute("NAME");
	}

}
