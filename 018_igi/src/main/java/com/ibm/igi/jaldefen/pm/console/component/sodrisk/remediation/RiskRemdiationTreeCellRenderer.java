/*
 * Maps nodes of a risk remediation tree to a display caption, icon and CSS style. Each method
 * first unwraps a TreeDataLocal.Wrapper to the bean it holds. It then branches on whether that
 * bean is a RiskBean, TaskBean or RemediationBean. No state is kept between calls, so the methods
 * can be called in any order.
 */
package com.ibm.igi.jaldefen.pm.console.component.sodrisk.remediation;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.model.TreeDataLocal;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Resource;

public class RiskRemdiationTreeCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd.\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure "
			+ "restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	private static final long serialVersionUID = 867770318763678923L;

	public static String TREE_PROPERTY_BEAN = "";
	public static String TREE_PROPERTY_CAPTION = "";
	public static String TREE_PROPERTY_ICON = "";

	public String getCaption(AbstractBean value) {

		// The cast through Object lets this instanceof compile against a parameter declared as
		// AbstractBean. Unwrapping first means the type checks below see the held bean rather than
		// the wrapper.
		if ((Object) value instanceof TreeDataLocal.Wrapper) {
			value = (AbstractBean) ((TreeDataLocal.Wrapper) (Object) value).getItem();
		}
		String caption = null;
		if (value instanceof RiskBean) {

			RiskBean rB = (RiskBean) value;
			caption = rB.getName();
		} else if (value instanceof TaskBean) {
			TaskBean task = (TaskBean) value;
			caption = task.getName();
		} else if (value instanceof RemediationBean) {
			RemediationBean remediation = (RemediationBean) value;
			caption = remediation.getName();

		} else {
			// Any other bean falls back to its toString, so value must not be null here or a
			// NullPointerException is thrown.
			caption = value.toString();
		}
		return caption;
	}

	public Resource getIcon(AbstractBean value) {
		if ((Object) value instanceof TreeDataLocal.Wrapper) {
			value = (AbstractBean) ((TreeDataLocal.Wrapper) (Object) value).getItem();
		}
		Resource icon = null;
		if (value instanceof RiskBean) {
			RiskBean rB = (RiskBean) value;

			// The match is exact and case-sensitive, so a type name of "sod" or a null name gets
			// the generic risk icon.
			if (rB.getRiskType_name() != null
					&& rB.getRiskType_name().equals("SOD"))
				icon = Styles.IMG_CHECK_INCOMP_VAADIN;
			else
				icon = Styles.IMG_RISK_VAADIN;
		} else if (value instanceof TaskBean) {

			TaskBean task = (TaskBean) value;

			icon = DeskStyles.getImage("/images/igi/images16x16/task.png");
		} else if (value instanceof RemediationBean) {
			RemediationBean remediation = (RemediationBean) value;
			icon = Styles.IMG_REMEDIATION_VAADIN;
		} else {
			// Unrecognised beans still get an icon, the tree table's default leaf icon.
			icon = DefaultPMTreeTable.DEFAULT_LEAF_ICON;
		}
		return icon;
	}

	public String getStyle(AbstractBean value) {
		if ((Object) value instanceof TreeDataLocal.Wrapper) {
			value = (AbstractBean) ((TreeDataLocal.Wrapper) (Object) value).getItem();
		}

		if (value instanceof RiskBean) {
			RiskBean rB = (RiskBean) value;
			if (rB.getRiskLevel() != null)
				switch (rB.getRiskLevel().intValue()) {
				case 0:
					return "risk-dot " + Styles.COLOR_TREE_DOT_BLUE;
				case 1:
					return "risk-dot " + Styles.COLOR_TREE_DOT_YELLOW;
				case 2:
					return "risk-dot " + Styles.COLOR_TREE_DOT_RED;
				}
		}

		return null;
	}
}
