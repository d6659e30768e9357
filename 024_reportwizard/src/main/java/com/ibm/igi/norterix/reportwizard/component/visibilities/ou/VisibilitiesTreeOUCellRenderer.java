/*
 * Supplies the caption and icons for each node of the OU tree: a node is labelled from its NAME
 * attribute, except a "-999" placeholder, which shows "...". Every node, expand and collapse icon
 * uses the same OU image, and leaves use a dot image.
 */
package com.ibm.igi.norterix.reportwizard.component.visibilities.ou;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.Resource;

public class VisibilitiesTreeOUCellRenderer extends DefaultTreeCellRenderer {
	
	/**
	 * The ID is turned into text before the comparison, so a placeholder matches whether ID is
	 * stored as a number or as a string; any other bean must carry a non-null NAME.
	 */
	public String getCaption(AbstractBean ab) {
		// nodes with ID -999 are "more" placeholders
		if(ab.getAttribute("ID")!=null &&(ab.getAttribute("ID")+"").equals("-999"))
			return "...";
		return ab.getAttribute("NAME").toString();
	}
	
	public Resource getItemIcon(AbstractBean value) {
	   	return Styles.getExternalImage(Styles.IMG_OU_GEN_VAADIN);
	}
	
    public ExternalResource getTreeCellRendererLeafIcon(com.ibm.igi.toolkit.web.component.vaadin.extended.Tree t,AbstractBean table) {
        return Styles.getExternalImage(Styles.IMG_DOT_TREE_VAADIN);
    }

    public ExternalResource getTreeCellRendererExpandIcon(com.ibm.igi.toolkit.web.component.vaadin.extended.Tree t,AbstractBean table) {
        return Styles.getExternalImage(Styles.IMG_OU_GEN_VAADIN);
    }
    
    public ExternalResource getTreeCellRendererCollapseIcon(com.ibm.igi.toolkit.web.component.vaadin.extended.Tree t,AbstractBean table) {
        return Styles.getExternalImage(Styles.IMG_OU_GEN_VAADIN);
    }
}
