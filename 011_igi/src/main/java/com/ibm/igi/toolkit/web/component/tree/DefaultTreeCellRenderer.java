package com.ibm.igi.toolkit.web.component.tree;

import java.io.Serializable;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;

/**
 * Draws the nodes of a toolkit Tree: caption, icon and style of each bean. A subclass gives the
 * node either as a component (getTreeCellRendererComponent: a caption String, or a Label with text
 * and icon), as a text Label, or overrides getCaption / getItemIcon directly.
 */
public class DefaultTreeCellRenderer implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The node as a caption String or a Label; null lets getTreeCellRendererText decide.
	 */
	public Object getTreeCellRendererComponent(Tree tree, AbstractBean value) {
		return null;
	}

	/**
	 * The node's text as a Label; by default the bean's own text.
	 */
	public Label getTreeCellRendererText(Tree tree, Object value, boolean sel, boolean expanded, boolean leaf) {
		return new Label(value == null ? "" : value.toString());
	}

	public Resource getTreeCellRendererLeafIcon(Tree tree, AbstractBean value) {
		return null;
	}

	public Resource getTreeCellRendererExpandIcon(Tree tree, AbstractBean value) {
		return null;
	}

	public Resource getTreeCellRendererCollapseIcon(Tree tree, AbstractBean value) {
		return null;
	}

	public String getCaption(AbstractBean value) {
		Object component = getTreeCellRendererComponent(null, value);
		if (component instanceof String) {
			return (String) component;
		}
		if (component instanceof com.vaadin.ui.Label) {
			return ((com.vaadin.ui.Label) component).getValue();
		}
		Label text = getTreeCellRendererText(null, value, false, false, false);
		return text == null ? "" : text.getText();
	}

	/**
	 * The icon of the node's component, else the leaf icon, else the folder icon.
	 */
	public Resource getItemIcon(AbstractBean value) {
		Object component = getTreeCellRendererComponent(null, value);
		if (component instanceof Component && ((Component) component).getIcon() != null) {
			return ((Component) component).getIcon();
		}
		Resource icon = getTreeCellRendererLeafIcon(null, value);
		if (icon == null) {
			icon = getTreeCellRendererExpandIcon(null, value);
		}
		return icon;
	}

	public String getStyle(AbstractBean value) {
		return null;
	}
}
