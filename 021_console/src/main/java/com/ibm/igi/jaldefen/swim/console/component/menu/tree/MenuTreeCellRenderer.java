/*
 * Renders menu tree nodes. Each node's caption is its localized message for the default language,
 * falling back to the node's plain label. Every leaf gets one fixed icon and every expandable node
 * gets another. The renderer also holds one node, stored through setNodeDisabled, for callers to
 * read back with getNodeDisabled.
 */
package com.ibm.igi.jaldefen.swim.console.component.menu.tree;

import com.norterix.pd.common.bean.localization.LanguageBean;
import com.norterix.pd.common.bean.menu.MNTreeBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.swim.console.model.language.MdLanguage;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Resource;

import java.util.Map;

public class MenuTreeCellRenderer extends DefaultTreeCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor Inc. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	private static final long serialVersionUID = 5697805311876524847L;
	/**
	 * Holds the node passed to setNodeDisabled, already cast to MNTreeBean; it is null until that
	 * setter is called.
	 */
	private MNTreeBean nodeDisabled;
	private ActionListener popUpActionListner;

	public MenuTreeCellRenderer( ActionListener popUpActionListner ) {
		this.popUpActionListner = popUpActionListner;
	}

	@Override
	public Label getTreeCellRendererText( Tree tree, Object node, boolean sel, boolean expanded, boolean leaf ) {
		// Supplies no Label component; the text for a node is provided by getCaption instead.
		return null;
	}

	@Override
	public String getCaption( AbstractBean bean ) {
		// The cast throws ClassCastException when the bean is not an MNTreeBean, so only menu tree
		// beans may reach this renderer.
		MNTreeBean treeBean = (MNTreeBean) bean;
		return getDefaultLabel( treeBean );
	}

	@Override
	public Resource getTreeCellRendererLeafIcon( Tree tree, AbstractBean value ) {
		return Styles.IMG_LEAF;
	}

	@Override
	public Resource getTreeCellRendererExpandIcon( Tree tree, AbstractBean value ) {
		return Styles.IMG_TREE_FOLDER_CLOSE; 
	}

	/**
	 * Looks up the bean's localized map with the default language as key. If the map maps that
	 * language to "Utenti", the result is "Utenti". If the map is null, has no entry for that
	 * language, or the lookup throws, the result is getLabel(), which may itself be null.
	 */
	private String getDefaultLabel( MNTreeBean treeBean ) {
		String label = null;
		Map<LanguageBean, String> map = treeBean.getLocalizatedMessage();
		  try {
			  MdLanguage mdLanguage = new MdLanguage();
			  LanguageBean language = mdLanguage.getDefaultLanguage();
			  if (map!=null) {
				  label =  map.get(language);
			  }
		  }
		  catch (Exception ex) {}
		  // Any exception while resolving the default language is swallowed above, so label stays
		  // null and this fallback is used.
		  if (label==null) {
			  label = treeBean.getLabel();
		  }
		  return label;
	}

	public void setNodeDisabled( Object nodeDisabled ) {
		// Accepts null, but any value that is not an MNTreeBean throws ClassCastException.
		this.nodeDisabled = (MNTreeBean) nodeDisabled;
	}

	public MNTreeBean getNodeDisabled() {
		return nodeDisabled;
	}

	
}
