package com.ibm.igi.jaldefen.rpd.web.component.task;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.SecurityHandler;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

/**
 * TaskTreeCellRenderer è utilizzato per renderizzare
 * l'albero delle Tasks nella
 * Pagina di dettaglio di Visualizza Attivita'
 */
public class TaskTreeCellRenderer extends DefaultTreeCellRenderer 
{
	 public static final String COPYRIGHT =
	        "Licensed Materials - Property of Sample Vendor\n"
	        + "5725-T18\n"
	        + "(C)Copyright Sample Vendor 2014-2016.\n"
	        + "US Government Users Restricted Rights - Use, duplication or\n"
	        + "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	private static final long serialVersionUID = 7575655082359857053L;
	
	/**
	 * Treats every bean as a TaskBean: any other bean type throws ClassCastException. The label
	 * shows NAME, the tooltip shows CODE after SecurityHandler normalization, and the icon is
	 * always the task icon.
	 */
	@Override
    public Component getTreeCellRendererComponent(final Tree t, final AbstractBean currentBean) {
        final Label l = new Label();
        TaskBean ab = null;
        ab = (TaskBean)currentBean;
        final String name  = (String)ab.getAttribute("NAME");
        l.setText(name);
        //Imposta il CODE come toolTip del Task per il quale
        //viene restituita la Label renderizzata.
        l.setDescription(SecurityHandler.normalizeStringForSecurity((String)ab.getAttribute("CODE")));
        l.setIcon(Styles.IMG_TASK_VAADIN);
        return l;
    }  
}
