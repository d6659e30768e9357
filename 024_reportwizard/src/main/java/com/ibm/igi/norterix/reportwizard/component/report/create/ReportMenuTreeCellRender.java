/*
 * Supplies captions and icons for the report menu tree, treating every value as a ReportTreeBean.
 * In titles, the placeholder "${as.text}" is replaced by the localized "as" word. The root gets an
 * empty caption and a domain icon, nodes with children get the closed-node icon, and childless
 * nodes get the report icon. The leaf, expand and collapse icons are fixed images.
 */
package com.ibm.igi.norterix.reportwizard.component.report.create;

import com.norterix.crossreport.common.bean.webreport.menu.ReportTreeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.Resource;

public class ReportMenuTreeCellRender extends DefaultTreeCellRenderer {
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Works\n5725-T18\n(C)Copyright Acme Works 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Works\n\n";
	private static final long serialVersionUID = -8378467459855370897L;

	public Object getTreeCellRendererComponent(Tree tree, AbstractBean value) {

		ReportTreeBean treeBean = (ReportTreeBean) value;
		// Example: the title "Audit ${as.text} Manager" becomes "Audit <localized as> Manager". A
		// null title throws here, because String.valueOf only wraps the already computed
		// replacement.
		return String.valueOf(treeBean.getTitle().replace("${as.text}",Messages.getString("message.as")));

	}

	@Override
	public ExternalResource getTreeCellRendererLeafIcon(Tree tree,
			AbstractBean value) {

		// This is the same report image that getItemIcon uses for childless nodes.
		return Styles.getImage("/images/igi/images16x16/reportwizard/report.png");
	}

	@Override
	public ExternalResource getTreeCellRendererExpandIcon(Tree tree,
			AbstractBean value) {

		return Styles.getImage("/images/igi/images16x16/node_open.png");
	}

	@Override
	public ExternalResource getTreeCellRendererCollapseIcon(Tree tree,
			AbstractBean value) {

		return Styles.getImage("/images/igi/images16x16/node_close.png");
	}

	public String getCaption(AbstractBean value) {

		ReportTreeBean treeBean = (ReportTreeBean) value;
		// The root gets an empty caption, so only its domain icon identifies it.
		if (treeBean.isRoot()) {
			return "";
		}
		return String.valueOf(treeBean.getTitle().replace("${as.text}",Messages.getString("message.as")));
	}

	public Resource getItemIcon(AbstractBean value) {

		ReportTreeBean treeBean = (ReportTreeBean) value;
		// The children list is read before the root check. It must not be null, because isEmpty is
		// called on it for every non-root node.
		BeanList<ReportTreeBean> children = treeBean.getChildren();

		if (treeBean.isRoot()) {
			return Styles.getImage("/images/igi/images16x16/domain.gif");
		}
		if (!children.isEmpty()) {
			return Styles.getImage("/images/igi/images16x16/node_close.png");
		}
		return Styles.getImage("/images/igi/images16x16/reportwizard/report.png");
	}

}
