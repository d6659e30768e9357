/*
 * Renders a tree node as a label whose text is the bean's NAME attribute when the bean is a
 * TaskBean, always with the task icon.
 */
package com.norterix.provisioning.component.common;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.resource.Styles;

public class ActivityTreeCellRenderer extends DefaultTreeCellRenderer {
	
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n"
            + "5725-T18\n"
            + "(C)Copyright Acme Ltd. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n"
            + "\n";
	
	private static final long serialVersionUID = 7575655082359857053L;

    public Object getTreeCellRendererComponent(Tree t, AbstractBean currentBean) {

		Label l = new Label();
		TaskBean ab = null;
		// A bean that is not a TaskBean still gets a label with the task icon, but no text.
		if (currentBean instanceof TaskBean) {
			ab = (TaskBean) currentBean;
			String name = (String) ab.getAttribute("NAME");
			l.setText(name);
		}
		// TODO ricorrere ad una mappatura per classe di oggetto per definire l'icona
		l.setIcon(Styles.IMG_TASK_VAADIN);
		return l;
	}
}
