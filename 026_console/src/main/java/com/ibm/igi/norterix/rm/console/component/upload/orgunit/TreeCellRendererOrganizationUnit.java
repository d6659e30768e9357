/*
 * Draws organization-unit tree nodes, with the caption "name [code]"; for example name Sales and
 * code S1 give "Sales [S1]", and a null part prints as "null". Every method casts value to
 * RMOrgUnitBean and treats a bean whose id equals -999 apart: it gets the dot image, an icon-only
 * Label from getTreeCellRendererComponent and an empty caption. Other beans get the
 * organization-unit image as leaf, expand, collapse and item icon.
 */
package com.ibm.igi.norterix.rm.console.component.upload.orgunit;

import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.Resource;

public class TreeCellRendererOrganizationUnit extends DefaultTreeCellRenderer

{

	private static final long serialVersionUID = 7227844835468675825L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public Object getTreeCellRendererComponent(Tree tree, AbstractBean value) {

		boolean stopTree = false;
		RMOrgUnitBean ab = (RMOrgUnitBean) value;

		String name = ab.getName();
		String code = ab.getCode();


		// The null check guards the equals call; Long.equals compares values, so any Long of -999
		// matches.
		if (ab.getId() !=null && ab.getId().equals(new Long(-999))) {

			Label l = new Label();
			l.setIcon(Styles.getExternalImage(Styles.IMG_DOT_TREE_VAADIN));

			return l;
		}

			return name+" ["+code+"]";
	}

	public ExternalResource getTreeCellRendererLeafIcon(Tree tree, AbstractBean value) {

		RMOrgUnitBean ab = (RMOrgUnitBean) value;
		// The same -999 test as in the other methods, so all icons agree for a node.
		if (ab.getId() !=null && ab.getId().equals(new Long(-999)))
			return Styles.getExternalImage(Styles.IMG_DOT_TREE_VAADIN);

		return Styles.getExternalImage(Styles.IMG_OU_GEN_VAADIN);

	}

	public ExternalResource getTreeCellRendererExpandIcon(Tree tree, AbstractBean value) {
		RMOrgUnitBean ab = (RMOrgUnitBean) value;
		if (ab.getId() !=null && ab.getId().equals(new Long(-999)))
			return Styles.getExternalImage(Styles.IMG_DOT_TREE_VAADIN);

		return Styles.getExternalImage(Styles.IMG_OU_GEN_VAADIN);

	}

	public ExternalResource getTreeCellRendererCollapseIcon(Tree tree, AbstractBean value) {
		RMOrgUnitBean ab = (RMOrgUnitBean) value;
		if (ab.getId() !=null && ab.getId().equals(new Long(-999)))
			return Styles.getExternalImage(Styles.IMG_DOT_TREE_VAADIN);

		return Styles.getExternalImage(Styles.IMG_OU_GEN_VAADIN);

	}

	public String getCaption(AbstractBean value) {
		RMOrgUnitBean ab = (RMOrgUnitBean) value;

		String name = ab.getName();
		String code = ab.getCode();

		// An empty caption here pairs with the icon-only Label, leaving these nodes without text.
		if (ab.getId() !=null && ab.getId().equals(new Long(-999)))
			return "";


		return name+" ["+code+"]";


	}

	public Resource getItemIcon(AbstractBean value) {
		RMOrgUnitBean ab = (RMOrgUnitBean) value;
		if (ab.getId() !=null && ab.getId().equals(new Long(-999)))
			return Styles.getExternalImage(Styles.IMG_DOT_TREE_VAADIN);

		return Styles.getExternalImage(Styles.IMG_OU_GEN_VAADIN);

	}
}
