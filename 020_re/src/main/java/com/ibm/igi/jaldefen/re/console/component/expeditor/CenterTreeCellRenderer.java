/*
 * Supplies the caption and icon for each item in the expression-editor tree, based on the object
 * wrapped in its ExpEditorBean. Reflected methods and classes take their display name as caption;
 * methods get the node icon and classes get the package icon.
 */
package com.ibm.igi.jaldefen.re.console.component.expeditor;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.re.bean.expeditor.ExpEditorBean;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Resource;

import java.lang.reflect.Method;

public class CenterTreeCellRenderer extends DefaultTreeCellRenderer  {
	/**
	 * <p><b>Nome:</b> CenterTreeCellRenderer.java</p>
	 * <p><b>Descrizione:</b> Classe per il renderer della label centrale dell area Expeditor</p>
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	private static final long serialVersionUID = -3762470259155822733L;
	private Label label;
	public String getCaption(AbstractBean currentBean) {
		// The item must be an ExpEditorBean; any other AbstractBean makes this cast throw
		// ClassCastException.
		ExpEditorBean ab= (ExpEditorBean) currentBean;
		Object ob = ab.getObj();
		// Creo label almeno non va nullppointer
		label = new Label();
		// Only Method and Class objects set the display name; for any other object the caption is
		// the fresh label's default text.
		if (ob instanceof  Method)
		{
			 label.setText(ab.getDisplayName());
		}
		else if (ob instanceof Class)	
		{
			label.setText(ab.getDisplayName());
		}
		label.addStyleName("italics-times");

		return label.getText();
	}

	
	public Resource getItemIcon(AbstractBean currentBean) {
		
		ExpEditorBean ab= (ExpEditorBean) currentBean;
		Object ob = ab.getObj();
		
		if (ob instanceof  Method)
		{
			return Styles.IMG_RULES_NODE;
		}
		else if (ob instanceof Class)	
		{
			return Styles.IMG_RULES_PKG;
		}
		
  		// Objects that are neither a Method nor a Class get no icon.
  		return null;
	}

}
